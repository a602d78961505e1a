/*
 * Drives the account screens under Robolectric against server, checking both what the screens show
 * and what the server records. Each test types into fields, clicks, then waits for a toast, a
 * session change or a server table change. It follows started intents with start. The session
 * lives in the LoginManager singleton and is read through session(). SMS codes are read back from
 * smsCodes under keys of type and phone: "1:" for login and binding, "2:" for password reset. The
 * server's token table maps each access token to its user id.
 */
package com.example.auction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.auction.act.BundPhoneActivity;
import com.example.auction.act.ChoiceCardActivity;
import com.example.auction.act.FindPasswordActivity;
import com.example.auction.act.LoginActivity;
import com.example.auction.act.MainActivity;
import com.example.auction.act.NoPasswordLoginActivity;
import com.example.auction.act.RealNameActivity;
import com.example.auction.act.SettingActivity;
import com.example.auction.act.UserInfoActivity;
import com.example.auction.act.UserKnowActivity;
import com.example.auction.app.LoginManager;
import com.example.auction.entity.LoginUserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

public class AccountJobsTest extends JobTestBase {

    /**
     * Reads LoginManager on every call, so a lambda given to waitFor sees the session as it is at
     * each check rather than an earlier copy.
     */
    private static LoginUserInfo session() {
        return LoginManager.getInstance().getUserEntity();
    }

    /**
     * Casts the view to EditText; an id naming another widget type throws ClassCastException here
     * rather than failing an assertion.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Brings up whichever activity an intent from next(...) targets, so a test can follow the
     * app's navigation. The intent needs an explicit component; without one getComponent() returns
     * null and this throws NullPointerException.
     */
    private static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        // Class.forName yields Class<?>, so this cast is unchecked. The variable the caller
        // assigns the result to fixes T, and a wrong type fails with ClassCastException at that
        // assignment.
        @SuppressWarnings("unchecked")
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume with this intent, so its
        // views exist when it returns.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** U1: password login stores the session with a token the server accepts; a wrong password shows the server's message. */
    @Test
    public void passwordLogin() {
        LoginActivity a = open(LoginActivity.class, null);
        type(a, R.id.phone_edit, "13800000001");
        type(a, R.id.password_edit, "000000");
        a.findViewById(R.id.bt_login).performClick();
        waitFor("refusal", () -> "用户名或密码错误".equals(toast()));
        // A refused password must leave the session logged out.
        assertFalse(session().isLogin());

        type(a, R.id.password_edit, "123456");
        a.findViewById(R.id.bt_login).performClick();
        waitFor("session", () -> session().isLogin());
        // The token table maps the access token to a user id, so the stored session token must
        // resolve to user 1.
        assertEquals(Long.valueOf(1), server.state().tokens.get(session().getAccess_token()));
        // The user state arrives after the login flag, so it is awaited separately instead of
        // asserted right after the session appears.
        waitFor("state", () -> session().getUserState() == 2);
    }

    /** U1 SMS login (code read from the server's SMS log), then U9 log out clears the session and the server drops the token. */
    @Test
    public void smsLoginThenLogout() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.no_password_login).performClick();
        // The no-password link only queues an intent; next(login) hands it to start, which brings
        // up the SMS login screen.
        NoPasswordLoginActivity a = start(next(login));
        type(a, R.id.phone_edit, "13800000002");
        a.findViewById(R.id.get_validation).performClick();
        // The code is stored under "1:" plus the phone; its presence shows the request reached the
        // server.
        waitFor("sms", () -> server.state().smsCodes.containsKey("1:13800000002"));
        // A made-up code exercises the refusal path before the real code is used.
        type(a, R.id.edit_yz, "bad");
        a.findViewById(R.id.bt_login).performClick();
        waitFor("refusal", () -> "验证码错误或已失效".equals(toast()));
        assertFalse(session().isLogin());

        // A new code is requested after the failed attempt. settle gives that request time to
        // land, so the code read from smsCodes next is the current one.
        a.findViewById(R.id.get_validation).performClick();
        settle(300);
        type(a, R.id.edit_yz, server.state().smsCodes.get("1:13800000002"));
        a.findViewById(R.id.bt_login).performClick();
        waitFor("session", () -> session().isLogin());
        // Captured now because logout clears the token from the session, and the server check
        // below needs the old value.
        String token = session().getAccess_token();
        assertEquals(Long.valueOf(2), server.state().tokens.get(token));

        SettingActivity s = open(SettingActivity.class, null);
        s.findViewById(R.id.bt_logout).performClick();
        // Logout is checked on both sides: the server forgets the token, and the local session
        // loses its login flag and its token.
        waitFor("token dropped", () -> !server.state().tokens.containsKey(token));
        assertFalse(session().isLogin());
        assertNull(session().getAccess_token());
    }

    /** U2: a first WeChat sign-in opens the phone binding; binding 13800000002 logs in as 李四; the next WeChat sign-in logs straight in. */
    @Test
    public void weChatSignInBindsPhone() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.wx_login).performClick();
        Activity entry = start(next(login));   // WeChat answers through the app's wxapi entry
        // One-element array so the waitFor lambdas can store the intent they find; a local
        // assigned inside a lambda would have to be effectively final.
        Intent[] go = new Intent[1];
        waitFor("binding screen", () -> (go[0] = next(entry)) != null);
        BundPhoneActivity b = start(go[0]);
        type(b, R.id.phone_edit, "13800000002");
        b.findViewById(R.id.bt_login).performClick();
        // With no code typed the screen refuses locally, so the toast is asserted at once without
        // waiting for the server.
        assertEquals("请输入验证码", toast());
        type(b, R.id.edit_yz, "bad");
        b.findViewById(R.id.bt_login).performClick();
        waitFor("refusal", () -> "验证码错误或已失效".equals(toast()));
        b.findViewById(R.id.get_validation).performClick();
        waitFor("sms", () -> server.state().smsCodes.containsKey("1:13800000002"));
        type(b, R.id.edit_yz, server.state().smsCodes.get("1:13800000002"));
        b.findViewById(R.id.bt_login).performClick();
        // A completed binding starts the main screen; its intent is kept in go[0] and started
        // below.
        waitFor("main screen", () -> (go[0] = next(b)) != null);
        String token = session().getAccess_token();
        // The binding logs in as user 2, the owner of the bound phone.
        assertEquals(Long.valueOf(2), server.state().tokens.get(token));
        MainActivity main = start(go[0]);
        main.findViewById(R.id.rlT4).performClick();
        // The profile shows once the 我的 tab's load finishes.
        waitFor("my tab", () -> screen(main).contains("李四"));
        // Drops intents queued by the main screen so they are not mistaken for those of the second
        // sign-in.
        shadowOf(main).clearNextStartedActivities();

        LoginActivity again = open(LoginActivity.class, null);
        again.findViewById(R.id.wx_login).performClick();
        Activity entry2 = start(next(again));
        waitFor("second sign-in", () -> (go[0] = next(entry2)) != null);
        // The second sign-in skips the binding screen and goes straight to MainActivity. It issues
        // a new token that still maps to user 2.
        assertEquals(MainActivity.class.getName(), go[0].getComponent().getClassName());
        assertNotEquals(token, session().getAccess_token());
        assertEquals(Long.valueOf(2), server.state().tokens.get(session().getAccess_token()));
    }

    /** U3: the reset code sent to the phone lets a new password be set; the new password logs in. */
    @Test
    public void findPassword() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.forget_password).performClick();
        FindPasswordActivity a = start(next(login));
        type(a, R.id.edit_phone, "13800000003");
        a.findViewById(R.id.get_validation).performClick();
        // Reset codes use the "2:" key prefix, apart from login codes.
        waitFor("sms", () -> server.state().smsCodes.containsKey("2:13800000003"));
        type(a, R.id.edit_num, server.state().smsCodes.get("2:13800000003"));
        type(a, R.id.edit_pass, "654321");
        a.findViewById(R.id.send_code).performClick();
        // The reset is checked on the server's user record, and then the screen must finish
        // itself.
        waitFor("reset", () -> "654321".equals(server.state().user(3).get("password")));
        waitFor("closed", a::isFinishing);
    }

    /** U5: a new nickname and an avatar from the gallery (uploaded through FileDao) reach the server and the session. */
    @Test
    public void editProfile() throws Exception {
        login(2);
        // The first avatar pick runs with storage granted; the second pick below starts without
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).mkdirs();
        UserInfoActivity a = open(UserInfoActivity.class, null);
        EditText nick = a.findViewById(R.id.edit_text);
        // Waits for the profile load so the nickname field holds the server value before it is
        // edited.
        waitFor("profile", () -> "李四".equals(nick.getText().toString()));

        a.findViewById(R.id.circle_image).performClick();
        // The avatar popup is read from the activity's private pop field, and its photo item
        // starts a gallery chooser.
        popup(a).getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        Intent chooser = next(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // No gallery runs, so its answer is delivered by hand as a RESULT_OK intent carrying the
        // temp PNG from image().
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image()));
        // The picked image is uploaded at once, before the profile is saved. settle then gives the
        // screen time to take in the upload reply before the submit.
        waitFor("upload", () -> !server.state().table("uploads").isEmpty());
        settle(300);

        nick.setText("小李");
        a.findViewById(R.id.bt_submit).performClick();
        waitFor("saved", () -> "修改成功".equals(toast()));
        Map<String, Object> u = server.state().user(2);
        assertEquals("小李", u.get("nickname"));
        // The saved avatar is the URL of the uploaded file: it ends in /files/ plus the name
        // recorded in the uploads table.
        assertTrue(String.valueOf(u.get("avatar")).endsWith("/files/" + server.state().table("uploads").get(0).get("name")));
        // The session copy of the user changes too, not only the server record.
        assertEquals("小李", session().getUser_info().getUsername());

        // With storage denied the second pick cannot upload yet. Granting and then replaying the
        // permission answer must resume it, giving a second upload.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(R.id.circle_image).performClick();
        popup(a).getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        shadowOf(a).receiveResult(next(a), Activity.RESULT_OK, new Intent().setData(image()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric shows no permission dialog, so the answer goes straight to
        // onRequestPermissionsResult with request code 1 and a granted result.
        a.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor("upload after the grant", () -> server.state().table("uploads").size() == 2);
    }

    /** U6/U7: the ID-card face check can't pass (the screen says so); another document goes through manual upload → status 1. */
    @Test
    public void realNameVerification() throws Exception {
        login(2);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).mkdirs();
        ChoiceCardActivity c = open(ChoiceCardActivity.class, null);
        type(c, R.id.edit_name, "李四");
        type(c, R.id.edit_phone, "13800000002");
        c.findViewById(R.id.text_address).performClick();
        // Address picking opens three choice dialogs in turn; taking item 0 in the latest one each
        // time fills all three levels.
        for (int i = 0; i < 3; i++) {
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        }
        type(c, R.id.edit_address_detail, "北京市 东城区建国路88号");
        ListView types = c.findViewById(R.id.listview);
        c.findViewById(R.id.card_type).performClick();
        // A fresh row view from the adapter is clicked; row 0 picks the first document type, the
        // one whose check is refused below.
        types.getAdapter().getView(0, null, types).performClick();
        c.findViewById(R.id.submit_bt).performClick();
        waitFor("face check refused", () -> toast() != null && toast().contains("未完成认证"));
        // The refused check leaves examineStatus at 0 on the server.
        assertEquals(0L, ((Number) server.state().user(2).get("examineStatus")).longValue());

        c.findViewById(R.id.text_address1).performClick();
        pickInPopup(1);   // 中国（港澳台）
        c.findViewById(R.id.text_address2).performClick();
        pickInPopup(1);   // 中国澳门
        type(c, R.id.edit_address_detail, "中国澳门 氹仔孙逸仙大马路1号");
        c.findViewById(R.id.card_type).performClick();
        // Row 3 is the passport type, which leads to the manual upload screen; the server later
        // stores it as cardType "3".
        types.getAdapter().getView(3, null, types).performClick();
        assertEquals("外国(地区)护照", ((TextView) c.findViewById(R.id.card_type)).getText().toString());
        c.findViewById(R.id.submit_bt).performClick();
        waitFor("manual page", () -> shadowOf(c).peekNextStartedActivity() != null);
        RealNameActivity r = start(next(c));
        type(r, R.id.cardno, "E12345678");
        // Both sides of the document go through the same popup, gallery result and upload steps.
        int[] views = {R.id.photo_positive, R.id.photo_reverse};
        for (int i = 0; i < 2; i++) {
            r.findViewById(views[i]).performClick();
            popup(r).getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
            shadowOf(r).receiveResult(next(r), Activity.RESULT_OK, new Intent().setData(image()));
            // n is an effectively final copy for the lambda; the uploads table grows by one per
            // side, so it waits for 1 and then 2.
            int n = i + 1;
            waitFor("upload " + n, () -> server.state().table("uploads").size() == n);
            settle(300);
        }
        r.findViewById(R.id.bt_submit).performClick();
        waitFor("submitted", () -> ((Number) server.state().user(2).get("examineStatus")).intValue() == 1);
        Map<String, Object> u = server.state().user(2);
        assertEquals("E12345678", u.get("cartNo"));
        assertEquals("3", u.get("cardType"));
        assertNotNull(u.get("userPicBack"));
        // Submitting also registers the typed address for the user, with the province from the
        // popup choices.
        waitFor("registration address", () -> server.state().filter("addresses", "userId", 2L).size() == 1);
        assertEquals("澳门", server.state().filter("addresses", "userId", 2L).get(0).get("provinceName"));

        server.state().user(2).put("examineStatus", 3);   // refused by the auditor; 个人信息 opens the form again
        RealNameActivity again = open(RealNameActivity.class, null);
        // The reopened form loads the earlier submission, so the card type shows without being
        // picked again.
        waitFor("loaded form", () -> "外国(地区)护照".equals(((TextView) again.findViewById(R.id.card_type)).getText().toString()));
        again.findViewById(R.id.bt_submit).performClick();
        waitFor("resubmitted", () -> ((Number) server.state().user(2).get("examineStatus")).intValue() == 1);
        settle(300);
        assertEquals("3", server.state().user(2).get("cardType"));
        // Resubmitting keeps cardType and adds no second address: the user still has exactly one.
        assertEquals(1, server.state().filter("addresses", "userId", 2L).size());
    }

    /** U8 (with X1 share and X2 notice): the 我的 tab shows the server's bidder number and verification state. */
    @Test
    public void myTab() throws Exception {
        login(1);
        MainActivity m = open(MainActivity.class, null);
        m.findViewById(R.id.rlT4).performClick();
        // The tab is ready once the bidder-number label appears; user 1 is then shown as verified.
        waitFor("user info", () -> screen(m).contains("竞投牌号："));
        assertTrue(screen(m).contains("已实名认证"));

        m.findViewById(R.id.ll_share).performClick();
        // The share chooser is read from the application's started-activity queue rather than the
        // activity's.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends with the share page path on the server's own URL.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(server.url() + "/#/cxShare"));

        m.findViewById(R.id.ll_kehuxuzhi).performClick();
        UserKnowActivity k = start(next(m));
        assertTrue(screen(k).contains("客户须知"));
    }

    private static PopupWindow popup(Activity a) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so pop must be declared there
        // and not in a superclass.
        java.lang.reflect.Field f = a.getClass().getDeclaredField("pop");
        f.setAccessible(true);
        return (PopupWindow) f.get(a);
    }

    private static void pickInPopup(int row) {
        // Uses the latest popup window shown in the app. The row view is built fresh from the
        // adapter and its item child clicked, then the confirm button applies the choice.
        android.view.View v = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView rows = v.findViewById(R.id.listview_pop_date);
        rows.getAdapter().getView(row, null, rows).findViewById(R.id.item).performClick();
        v.findViewById(R.id.queding).performClick();
    }

    private static Uri image() throws Exception {
        File f = File.createTempFile("pick", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A 40 by 40 ARGB bitmap compressed to PNG gives the app a readable image file; the
            // result is a file Uri of that temp file.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }
}
