/*
 * Sets up each Robolectric test with a fresh AuctionServer and points both app base URLs at it.
 * Subclasses get helpers to log a seeded user in, open activities, wait on the main looper and
 * read the text on screen. A typical test calls login, then open, then waitFor until the server's
 * answer has been drawn, and checks started activities with next. The server and URLs are replaced
 * before every test, so a test may redirect UrlUtils.online without restoring it.
 */
package com.example.auction;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.auction.app.LocalKeeperNew;
import com.example.auction.entity.LoginUserInfo;
import com.example.auction.utils.UrlUtils;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.BooleanSupplier;

import auctionserver.AuctionServer;
import auctionserver.Json;

/** Starts the replacement server for each test and points the app's UrlUtils at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
    protected AuctionServer server;

    @Before
    public void startServer() {
        server = AuctionServer.start(0);
        // Both base URLs get the same address, so requests built on either one reach this server.
        UrlUtils.online = server.url();
        UrlUtils.online2 = server.url();
    }

    @After
    public void stopServer() {
        // Runs after every test, including a failed one, so no server is left running.
        server.stop();
    }

    /** The host binds the live-video service as Android would (SpecDetailActivity binds it on start). */
    protected static void bindVideoService() {
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(RuntimeEnvironment.getApplication(), cn.app.VideoService.class),
                Robolectric.setupService(cn.app.VideoService.class).onBind(null));
    }

    /** Stores a session for a seeded user as the login screen does (token issued by the server). */
    protected LoginUserInfo login(long userId) {
        // The user must be seeded on the server; its examineStatus becomes userState, and
        // Integer.parseInt throws if that value is not a whole number.
        Map<String, Object> u = server.state().user(userId);
        // Map.of rejects null values; String.valueOf turns a missing username into the text null
        // instead of failing.
        String json = new Gson().toJson(Map.of(
                "access_token", server.state().newToken(userId),
                "user_info", Map.of("id", userId, "username", String.valueOf(u.get("username"))),
                "login", true,
                "userState", Integer.parseInt(Json.str(u.get("examineStatus")))));
        // Going through JSON lets Gson fill LoginUserInfo by its field names, exactly as it would
        // for a parsed reply.
        LoginUserInfo info = new Gson().fromJson(json, LoginUserInfo.class);
        // Tests call login again mid-test to switch the user while a page stays open.
        LocalKeeperNew.writeUserInfo(RuntimeEnvironment.getApplication(), info);
        return info;
    }

    protected <T extends Activity> T open(Class<T> cls, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (extras != null) {
            // Only the extras are copied from the given intent, not its component or action; null
            // means no extras.
            intent.putExtras(extras);
        }
        // setup() takes the activity through create, start and resume and makes it visible before
        // returning.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Idles the main looper until cond holds (the app's requests answer on OkHttp's threads). */
    protected static void waitFor(String what, BooleanSupplier cond) {
        // Gives up after 15 seconds of wall-clock time; the condition is checked before any
        // idling, so a condition that already holds returns at once without running queued work.
        long end = System.currentTimeMillis() + 15000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Running the queued main-looper work delivers callbacks posted from OkHttp's threads;
            // the short sleep gives those threads time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the requests in flight finish. */
    protected static void settle(long millis) {
        // Unlike waitFor, this always spends the full time: settle(300) idles the looper about 30
        // times, 10 ms apart.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Every text a view tree shows, one per line. */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // A view that is not VISIBLE hides its whole subtree, so gone or invisible parents drop
        // their children's text too.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add no line.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    protected static String screen(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Intent next(Activity a) {
        // Each call removes the intent it returns, so the following call yields the next one, or
        // null when none is left.
        return shadowOf(a).getNextStartedActivity();
    }
}
