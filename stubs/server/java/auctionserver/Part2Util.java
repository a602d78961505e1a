// Stand-in: part of the replacement of the auction backend, which can't be had here (README, "The replacement server").
package auctionserver;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Part of the replacement backend (part 2): the payment-notice documents (PDF, PNG) and the payment payloads the app
 * hands to the Alipay / WeChat SDKs. No merchant key can be had, so the payloads carry no merchant signature (the
 * WeChat "sign" is a plain MD5 digest of the fields); offline the SDKs answer unpaid anyway.
 */
final class Part2Util {
    private Part2Util() {
    }

    /** Alipay app-pay order info (the string PayTask.payV2 takes). */
    static String alipayOrderInfo(State st, String payNo, double amount, String subject) {
        String biz = Json.GSON.toJson(Json.map("out_trade_no", payNo, "total_amount", String.format("%.2f", amount),
                "subject", subject, "product_code", "QUICK_MSECURITY_PAY"));
        Map<String, String> p = new TreeMap<>();
        p.put("app_id", String.valueOf(st.config.getOrDefault("alipayAppId", "auction-local")));
        p.put("biz_content", biz);
        p.put("charset", "utf-8");
        p.put("format", "json");
        p.put("method", "alipay.trade.app.pay");
        p.put("notify_url", st.baseUrl + "/pay/notify");
        p.put("timestamp", State.now());
        p.put("version", "1.0");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet())
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
        return sb.toString();
    }

    /** WeChat PayReq fields as a JSON string (appid, partnerid, prepayid, package, noncestr, timestamp, sign). */
    static String wechatPayload(State st, String payNo) {
        Map<String, String> p = new TreeMap<>();
        p.put("appid", String.valueOf(st.config.getOrDefault("wechatAppId", "wx-auction-local")));
        p.put("partnerid", "auction-local");
        p.put("prepayid", payNo);
        p.put("package", "Sign=WXPay");
        p.put("noncestr", java.util.UUID.randomUUID().toString().replace("-", ""));
        p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        p.put("sign", md5(sb.toString()));
        return Json.GSON.toJson(p);
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A one-page A4 PDF with the lines (Chinese through the standard CJK font STSong-Light, UCS-2 encoded). */
    static byte[] pdf(List<String> lines) {
        StringBuilder content = new StringBuilder();
        int y = 780;
        for (int i = 0; i < lines.size(); i++) {
            StringBuilder hex = new StringBuilder();
            for (char c : lines.get(i).toCharArray()) hex.append(String.format("%04X", (int) c));
            content.append("BT /F1 ").append(i == 0 ? 20 : 11).append(" Tf ").append(i == 0 ? 250 : 50).append(' ').append(y)
                    .append(" Td <").append(hex).append("> Tj ET\n");
            y -= i == 0 ? 40 : 22;
        }
        List<String> objs = new ArrayList<>();
        objs.add("<< /Type /Catalog /Pages 2 0 R >>");
        objs.add("<< /Type /Pages /Kids [3 0 R] /Count 1 >>");
        objs.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>");
        objs.add("<< /Length " + content.length() + " >>\nstream\n" + content + "endstream");
        objs.add("<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H /DescendantFonts [6 0 R] >>");
        objs.add("<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light /CIDSystemInfo << /Registry (Adobe) "
                + "/Ordering (GB1) /Supplement 2 >> /FontDescriptor 7 0 R /DW 1000 >>");
        objs.add("<< /Type /FontDescriptor /FontName /STSong-Light /Flags 6 /FontBBox [-25 -254 1000 880] /ItalicAngle 0 "
                + "/Ascent 880 /Descent -120 /CapHeight 880 /StemV 93 >>");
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

    /** The lines drawn on a white PNG (the first as the title). */
    static byte[] png(List<String> lines) throws IOException {
        BufferedImage img = new BufferedImage(750, 120 + lines.size() * 36, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(new Color(0xA5, 0x7A, 0x43));
        g.fillRect(0, 0, img.getWidth(), 8);
        g.setColor(Color.BLACK);
        int y = 70;
        for (int i = 0; i < lines.size(); i++) {
            g.setFont(new Font(Font.SANS_SERIF, i == 0 ? Font.BOLD : Font.PLAIN, i == 0 ? 30 : 18));
            g.drawString(lines.get(i), i == 0 ? 300 : 30, y);
            y += i == 0 ? 50 : 36;
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
