/*
 * Robolectric tests for the main screen and for how failed answers reach a handler, run against
 * the test server held in server. The first test opens MainActivity and checks the home tab's
 * session names and a lot name read from the server's lots table. It then switches tabs and checks
 * the articles. The second changes the server state so that a newer app version is offered, and
 * walks the update dialog through download and install. The third calls LoginDao.getuserinfo
 * directly, first with no user signed in and then after login.
 */
package com.example.auction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.widget.TextView;

import com.example.auction.act.LoginActivity;
import com.example.auction.act.MainActivity;
import com.example.auction.dao.LoginDao;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.example.auction.view.MyViewPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MainJobsTest extends JobTestBase {

    @Test
    public void startShowsHomeTabFromServerAndTabBarSwitches() {
        MainActivity main = open(MainActivity.class, null);
        waitFor("home data", () -> screen(main).contains("瓷器杂项专场"));
        String shown = screen(main);
        assertTrue(shown, shown.contains("中国书画专场"));
        // The expected lot name is read from the server's lots row with lotId 6, so this check
        // follows the fixture data and not a fixed string.
        assertTrue(shown, shown.contains(String.valueOf(server.state().find("lots", "lotId", 6).get("lotName"))));

        // rlT3 is the third tab entry, and the pager index is zero-based, so the pager must land
        // on item 2.
        main.findViewById(R.id.rlT3).performClick();
        assertEquals(2, ((MyViewPager) main.findViewById(R.id.vp)).getCurrentItem());
        waitFor("articles", () -> screen(main).contains("秋拍预展开幕，精品云集"));
    }

    @Test
    public void updateDialogShowsOnlyForNewerVersion() {
        MainActivity main = open(MainActivity.class, null);
        settle(1500);
        // On first launch the version is not newer, so no dialog may be showing; a null latest
        // dialog also passes.
        Dialog none = ShadowDialog.getLatestDialog();
        assertFalse(none != null && none.isShowing());

        server.state().setNewVersion(true);
        server.state().find("appVersions", "versionId", 2).put("versionNum", "2.0");   // 2.0 is newer than 1.1.6
        // A second MainActivity is opened so the version check runs again against the changed
        // server state.
        MainActivity again = open(MainActivity.class, null);
        waitFor("update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        String dialog = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(dialog, dialog.contains("发现新版本") && dialog.contains("新增限时拍卖") && dialog.contains("立即更新"));

        // the offered package downloads from the server, then 立即安装 hands it to the installer
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The one dialog instance is kept and clicked twice; the only sign that the download
        // finished is the confirm button's text changing.
        Dialog update = ShadowDialog.getLatestDialog();
        update.findViewById(R.id.app_update_confirm).performClick();
        waitFor("download", () -> "立即安装".contentEquals(((TextView) update.findViewById(R.id.app_update_confirm)).getText()));
        update.findViewById(R.id.app_update_confirm).performClick();
        // Install is checked by the MIME type of the next intent the second MainActivity started.
        assertEquals("application/vnd.android.package-archive", shadowOf(again).getNextStartedActivity().getType());
    }

    @Test
    public void failedAnswersReachOnError() {
        // A copy-on-write list, so that callbacks can add entries while the wait condition reads
        // the list.
        List<String> calls = new CopyOnWriteArrayList<>();
        // No user is signed in yet, so the expected result is exactly one onError with code 401
        // and no onSuccess.
        LoginDao.getuserinfo(new UIHandler<String>() {
            public void onSuccess(Result<String> result) {
                calls.add("success");
            }

            public void onError(Result<String> result) {
                calls.add("error " + result.getCode());
            }
        });
        waitFor("401", () -> !calls.isEmpty());
        assertEquals("[error 401]", calls.toString());
        // The 401 also starts LoginActivity, which is recorded on the application's shadow and not
        // on an activity's shadow.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // After login the call succeeds, but onSuccess throws on purpose; the test passes only if
        // that exception still ends in an onError call.
        login(1);
        calls.clear();
        LoginDao.getuserinfo(new UIHandler<String>() {
            public void onSuccess(Result<String> result) {
                throw new IllegalStateException("bad body");
            }

            public void onError(Result<String> result) {
                calls.add("error");
            }
        });
        waitFor("onError after a failed onSuccess", () -> !calls.isEmpty());
    }
}
