// Stand-in: part of the replacement of the auction backend, which can't be had here (README, "The replacement server").
package auctionserver;

import cn.hutool.crypto.Mode;
import cn.hutool.crypto.Padding;
import cn.hutool.crypto.symmetric.AES;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static auctionserver.Json.asLong;
import static auctionserver.Json.fail;
import static auctionserver.Json.map;
import static auctionserver.Json.ok;
import static auctionserver.Json.str;
import static auctionserver.Model.id;

/** Part 1 routes: accounts (api.md §1), app version (§13), files (§14), images and PDFs; the rest in CatalogRoutes/BidRoutes. */
final class Routes {
    private Routes() {
    }

    /** The app's AesUtils.Encrypt key and mode. */
    private static final byte[] AES_KEY = "YOUR_AES_KEY_16B".getBytes(StandardCharsets.UTF_8);
    private static final Map<String, byte[]> IMAGES = new HashMap<>();

    static void register(AuctionServer s) {
        s.route("POST", "/auth/oauth/token", Routes::passwordLogin);
        s.route("POST", "/auth/mobile/token/sms", Routes::smsLogin);
        s.route("POST", "/auth/mobile/token/social", Routes::socialLogin);
        s.route("DELETE", "/auth/token/logout", r -> {
            String t = r.token();
            return t != null && r.state().tokens.remove(t) != null ? ok(true, "退出成功") : fail("未登录");
        });
        s.route("GET", "/customer/user/sendSmsCode", Routes::sendSms);
        s.route("POST", "/customer/user/bindPhone", Routes::bindPhone);
        s.route("PUT", "/customer/user/resetPassword", Routes::resetPassword);
        s.route("GET", "/customer/user/info", r -> ok(userInfo(r.state(), r.requireUser())));
        s.route("PUT", "/customer/user/edit", Routes::editUser);
        s.route("POST", "/customer/user/realName", Routes::realName);
        s.route("GET", "/customer/user/getVerifyToken", r -> {
            Map<String, Object> u = r.requireUser();
            String t = UUID.randomUUID().toString().replace("-", "");
            u.put("verifyToken", t);
            return ok(map("verifyToken", t));
        });
        s.route("GET", "/customer/user/verifyResult", r -> {
            Map<String, Object> u = r.requireUser();
            // the face check happens at the identity provider, which can't be had: only test code may set verifyPassed
            if (u.get("verifyToken") == null || !Boolean.TRUE.equals(u.get("verifyPassed"))) return fail("认证失败，人脸核验未通过");
            u.put("examineStatus", 2);
            return ok(null, "认证成功");
        });
        s.route("GET", "/customer/user/getRongToken", r -> {
            Map<String, Object> u = r.requireUser();
            String t = str(r.state().config.getOrDefault("rongTokenPrefix", "rong-")) + u.get("id") + "-" + UUID.randomUUID();
            u.put("rongToken", t);
            return ok(t);
        });
        s.route("GET", "/manage/blacklist/getBlackByUserId", r -> {
            r.requireUser();
            String uid = r.param("userId");
            if (uid == null || uid.isEmpty()) return fail("缺少用户ID");
            return ok(r.state().find("blacklist", "userId", uid) != null ? 1 : 0);
        });
        s.route("GET", "/customer/appversion/latestversion", r -> {
            Map<String, Object> best = null;
            for (Map<String, Object> v : r.state().table("appVersions")) {
                if (Boolean.TRUE.equals(v.get("newer")) && !r.state().isNewVersion()) continue;
                if (best == null || versionNum(v) > versionNum(best)) best = v;
            }
            return best == null ? fail("暂无版本信息") : ok(Model.copy(best, "versionNum", "versionExplain", "downloadUrl", "isForce"));
        });
        s.route("POST", "/customer/file/upload", Routes::upload);
        s.route("GET", "/files/{name}", r -> {
            Json.Raw f = r.state().files.get(r.var("name"));
            return f != null ? f : new Json.Raw(404, "application/json;charset=UTF-8",
                    Json.GSON.toJson(fail("文件不存在")).getBytes(StandardCharsets.UTF_8));
        });
        s.route("GET", "/img/{name}", r -> Json.raw("image/png", image(r.var("name"))));
        s.route("GET", "/pdf/{name}", r -> Json.raw("application/pdf", pdf(r.var("name"))));
        CatalogRoutes.register(s);
        BidRoutes.register(s);
    }

    // ---- login (api.md §1.10: OAuth style answer, no envelope) ----

    private static Object tokenAnswer(State s, Map<String, Object> u) {
        String token = s.newToken(id(u, "id"));
        return map("access_token", token, "token_type", "bearer", "refresh_token", UUID.randomUUID().toString(),
                "expires_in", 43199, "scope", "server",
                "user_info", map("id", id(u, "id"), "username", u.get("username"), "avatar", u.get("avatar")));
    }

    /** Decodes AesUtils.Encrypt (AES/CBC/ZeroPadding, Base64); null when it is not such a text. */
    static String decrypt(String b64) {
        if (b64 == null || b64.isEmpty()) return null;
        try {
            AES aes = new AES(Mode.CBC, Padding.ZeroPadding, AES_KEY, AES_KEY);
            String plain = aes.decryptStr(b64.replace(' ', '+'), StandardCharsets.UTF_8);
            int end = plain.length();
            while (end > 0 && plain.charAt(end - 1) == '\0') end--;
            return plain.substring(0, end);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A query parameter that may hold Base64: '+' kept (the app does not URL-encode its query strings). */
    private static String base64Param(Req r, String name) {
        String raw = r.rawParam(name);
        return raw != null ? Req.decode(raw.replace("+", "%2B")) : r.param(name);
    }

    private static Object passwordLogin(Req r) {
        State s = r.state();
        String phone = r.param("username");
        String pwd = decrypt(base64Param(r, "password"));
        Map<String, Object> u = phone == null ? null : s.find("users", "phone", phone);
        if (u == null || pwd == null || !pwd.equals(str(u.get("password")))) return fail("用户名或密码错误");
        return tokenAnswer(s, u);
    }

    private static String afterAt(String v) {
        return v == null ? null : v.substring(v.indexOf('@') + 1);
    }

    private static Object smsLogin(Req r) {
        State s = r.state();
        String phone = afterAt(r.param("mobile"));
        if (phone == null || phone.isEmpty()) return fail("请输入手机号");
        if (!s.checkSms(phone, "1", r.param("code"))) return fail("验证码错误或已失效");
        Map<String, Object> u = s.find("users", "phone", phone);
        if (u == null) u = newUser(s, phone, "86");
        return tokenAnswer(s, u);
    }

    private static Object socialLogin(Req r) {
        State s = r.state();
        String mobile = r.param("mobile");
        if (mobile == null || !mobile.contains("@")) return fail("参数错误");
        String type = mobile.substring(0, mobile.indexOf('@')), openid = afterAt(mobile);
        Map<String, Object> u = openid.isEmpty() ? null : s.find("users", "WX".equals(type) ? "wxOpenid" : "aliOpenid", openid);
        return u == null ? fail("该账号尚未绑定手机号") : tokenAnswer(s, u);
    }

    private static Map<String, Object> newUser(State s, String phone, String countryCode) {
        long id = s.nextId("users");
        String name = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        Map<String, Object> u = map("id", id, "phone", phone, "password", null, "countryCode", countryCode,
                "username", name, "nickname", name, "avatar", null, "examineStatus", 0);
        s.table("users").add(u);
        return u;
    }

    private static Object sendSms(Req r) {
        State s = r.state();
        String phone = r.param("mobile"), type = r.param("type") == null ? "1" : r.param("type");
        if (phone == null || !phone.matches("\\d{5,15}")) return ok(false, "请输入正确的手机号");
        if ("2".equals(type) && s.find("users", "phone", phone) == null) return ok(false, "该手机号尚未注册");
        s.sendSms(phone, type);
        return ok(true, "验证码已发送");
    }

    private static Object bindPhone(Req r) {
        State s = r.state();
        String phone = r.bodyStr("phone"), code = r.bodyStr("code") != null ? r.bodyStr("code") : r.bodyStr("smsCode");
        String wx = r.bodyStr("wxOpenid"), ali = r.bodyStr("aliOpenid");
        if (phone == null || phone.isEmpty()) return fail("请输入手机号");
        if ((wx == null || wx.isEmpty()) && (ali == null || ali.isEmpty())) return fail("缺少第三方账号信息");
        if (!s.checkSms(phone, "1", code)) return fail("验证码错误或已失效");
        Map<String, Object> u = s.find("users", "phone", phone);
        if (u == null) u = newUser(s, phone, r.bodyStr("countryCode") == null ? "86" : r.bodyStr("countryCode"));
        if (wx != null && !wx.isEmpty()) u.put("wxOpenid", wx);
        if (ali != null && !ali.isEmpty()) u.put("aliOpenid", ali);
        return ok(null, "绑定成功");
    }

    private static Object resetPassword(Req r) {
        State s = r.state();
        String phone = r.bodyStr("mobile"), pwd = r.bodyStr("newPassword");
        Map<String, Object> u = phone == null ? null : s.find("users", "phone", phone);
        if (u == null) return fail("该手机号尚未注册");
        if (pwd == null || pwd.isEmpty()) return fail("请输入新密码");
        if (!s.checkSms(phone, "2", r.bodyStr("code"))) return fail("验证码错误或已失效");
        String plain = decrypt(pwd);
        u.put("password", plain != null && !plain.isEmpty() ? plain : pwd);
        return ok(null, "密码修改成功");
    }

    static Map<String, Object> userInfo(State s, Map<String, Object> u) {
        Map<String, Object> m = Model.copy(u, "id", "username", "nickname", "realname", "cartNo", "avatar", "userPicFront",
                "userPicBack", "phone", "receiver", "area", "receiveAddress", "cardType");
        m.put("examineStatus", id(u, "examineStatus"));
        m.put("signNo", Model.signNo(s, id(u, "id"), Model.auctionId(s, null)));
        return m;
    }

    private static Object editUser(Req r) {
        Map<String, Object> u = r.requireUser();
        String nick = r.bodyStr("nickname"), avatar = r.bodyStr("avatar");
        if ((nick == null || nick.trim().isEmpty()) && avatar == null) return fail("没有要修改的内容");
        if (nick != null && !nick.trim().isEmpty()) {
            if (nick.trim().length() > 20) return fail("昵称不能超过20个字");
            u.put("nickname", nick.trim());
            u.put("username", nick.trim());
        }
        if (avatar != null && !avatar.isEmpty()) u.put("avatar", avatar);
        return ok(null, "修改成功");
    }

    private static Object realName(Req r) {
        Map<String, Object> u = r.requireUser();
        long st = id(u, "examineStatus");
        if (st == 1) return fail("实名信息审核中，请耐心等待");
        if (st == 2) return fail("您已通过实名认证");
        String name = r.bodyStr("realname"), card = r.bodyStr("cartNo");
        if (name == null || name.trim().isEmpty()) return fail("请输入真实姓名");
        if (card == null || card.trim().isEmpty()) return fail("请输入证件号码");
        String type = r.bodyStr("cardType");
        if ((type == null || "0".equals(type)) && !card.trim().matches("\\d{17}[\\dXx]")) return fail("身份证号码格式不正确");
        for (String k : new String[]{"realname", "cartNo", "userPicFront", "userPicBack", "receiver", "phone", "cardType", "receiveAddress"}) {
            String v = r.bodyStr(k);
            if (v != null && !(k.equals("phone") && v.isEmpty())) u.put(k.equals("phone") ? "contactPhone" : k, v.trim());
        }
        u.put("examineStatus", 1);
        return ok(null, "提交成功，请等待审核");
    }

    private static long versionNum(Map<String, Object> v) {
        String[] parts = String.valueOf(v.get("versionNum")).split("\\.");
        long n = 0;
        for (int i = 0; i < 3; i++) n = n * 1000 + (i < parts.length ? asLong(parts[i], 0) : 0);
        return n;
    }

    // ---- files ----

    private static Object upload(Req r) {
        r.requireUser();
        Req.Part p = r.part("file");
        if (p == null || p.bytes.length == 0) return fail("请选择要上传的文件");
        String ext = p.filename != null && p.filename.contains(".") ? p.filename.substring(p.filename.lastIndexOf('.')).toLowerCase() : ".jpg";
        if (!ext.matches("\\.[a-z0-9]{1,5}")) ext = ".bin";
        String name = "upload-" + r.state().nextId("uploads") + "-" + UUID.randomUUID().toString().substring(0, 8) + ext;
        String type = p.contentType != null ? p.contentType : ext.equals(".png") ? "image/png" : "image/jpeg";
        r.state().files.put(name, new Json.Raw(200, type, p.bytes));
        r.state().table("uploads").add(map("uploadId", asLong(name.split("-")[1], 0), "name", name, "userId", r.userId(), "size", p.bytes.length));
        return ok(map("fileName", "/files/" + name), "上传成功");
    }

    /** A solid-colour 400×300 PNG whose colour follows the name (a placeholder for every image path). */
    static synchronized byte[] image(String name) throws IOException {
        byte[] b = IMAGES.get(name);
        if (b == null) {
            BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.8f));
            g.fillRect(0, 0, 400, 300);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            IMAGES.put(name, b = out.toByteArray());
        }
        return b;
    }

    /** The package offered for an app version: a zip, as an APK is, that names the version. */
    static byte[] apk(Map<String, Object> version) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(String.valueOf(version.get("versionNum")).getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    /** A one-page PDF that shows the title (ASCII). */
    static byte[] pdf(String title) {
        String text = title.replaceAll("[^A-Za-z0-9 ._-]", "");
        String content = "BT /F1 18 Tf 50 780 Td (Auction document: " + text + ") Tj ET";
        List<String> objs = new ArrayList<>();
        objs.add("<< /Type /Catalog /Pages 2 0 R >>");
        objs.add("<< /Type /Pages /Kids [3 0 R] /Count 1 >>");
        objs.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>");
        objs.add("<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream");
        objs.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objs.size(); i++) {
            offsets.add(sb.length());
            sb.append(i + 1).append(" 0 obj\n").append(objs.get(i)).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objs.size() + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) sb.append(String.format("%010d 00000 n \n", off));
        sb.append("trailer\n<< /Size ").append(objs.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
