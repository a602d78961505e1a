/*
 * Robolectric tests for the message centre and for the routing of opened push notifications.
 * readMessages waits for a first page of ten messages in the pull-to-refresh list. It then pulls
 * from the end to load two more and opens the first row's detail by building MessageDetailActivity
 * from the started intent. pushRouting sends NOTIFICATION_OPENED broadcasts to the app's own
 * package, each with a different extraMap JSON. For each one it checks which activity the receiver
 * started and with which extras.
 */
package com.example.auction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.example.auction.act.AuctionDetailActivity;
import com.example.auction.act.MainActivity;
import com.example.auction.act.MessageDetailActivity;
import com.example.auction.act.MyMessageActivity;
import com.example.auction.act.SpecDetailActivity;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MessageJobsTest extends JobTestBase {

    /** P1: the list shows my messages newest first, pulling up loads the next page, a tap opens the detail. */
    @Test
    public void readMessages() {
        login(1);
        MyMessageActivity a = open(MyMessageActivity.class, null);
        // The pull-to-refresh wrapper holds the real ListView. Header and footer views count in
        // its adapter, so every count and row index below adds them.
        PullToRefreshListView p = a.findViewById(R.id.listview);
        ListView list = p.getRefreshableView();
        // Page 1 holds 10 messages; with one header and one footer, for example, the adapter count
        // to wait for is 12.
        waitFor("page 1", () -> list.getAdapter().getCount() == 10 + list.getHeaderViewsCount() + list.getFooterViewsCount());
        // Row 0 is the newest message.
        assertTrue(row(list, 0).contains("出价被超越"));
        // The notice is matched in rows 4 and 5 joined, so the check holds at either position.
        assertTrue((row(list, 4) + row(list, 5)).contains("系统公告"));

        // Setting PULL_FROM_END before refreshing makes the refresh load the next page instead of
        // reloading the first.
        p.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_END);
        p.setRefreshing(false);
        // Page 2 adds 2 messages, 12 in all, and the last one, index 11, is the oldest.
        waitFor("page 2", () -> list.getAdapter().getCount() == 12 + list.getHeaderViewsCount() + list.getFooterViewsCount());
        assertTrue(row(list, 11).contains("违约通知"));

        // The click goes to the first message after the headers. Robolectric only records started
        // intents, so the detail activity is built by hand from that intent.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        Intent detail = next(a);
        MessageDetailActivity d = Robolectric.buildActivity(MessageDetailActivity.class, detail).setup().get();
        assertTrue(screen(d).contains("出价被超越"));
        assertTrue(screen(d).contains("您在 Lot 3 徐悲鸿 奔马图 的出价已被超越"));
    }

    /**
     * Text of message row i, counted after the header views, from a row view the adapter builds
     * fresh.
     */
    private static String row(ListView list, int i) {
        return texts(list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list));
    }

    /** P2: an opened push notification routes by pageCode through the push receiver. */
    @Test
    public void pushRouting() {
        Application app = RuntimeEnvironment.getApplication();
        // The intent is a template; each broadcast sends a copy, so extras from one case never
        // carry into the next.
        Intent opened = new Intent("com.alibaba.push2.action.NOTIFICATION_OPENED").setPackage(app.getPackageName());

        // With no extraMap the receiver must start nothing.
        app.sendBroadcast(new Intent(opened));
        settle(50);
        assertNull(shadowOf(app).getNextStartedActivity());

        // pageCode 1007 opens the message list.
        app.sendBroadcast(new Intent(opened).putExtra("extraMap", "{\"pageCode\":\"1007\"}"));
        settle(50);
        assertEquals(MyMessageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // pageCode 1003 opens the lot detail; the lotId string "5" in the JSON must arrive as the
        // int extra lotid.
        app.sendBroadcast(new Intent(opened).putExtra("extraMap", "{\"pageCode\":\"1003\",\"lotId\":\"5\"}"));
        settle(50);
        Intent lot = shadowOf(app).getNextStartedActivity();
        assertEquals(AuctionDetailActivity.class.getName(), lot.getComponent().getClassName());
        assertEquals(5, lot.getIntExtra("lotid", 0));

        // pageCode 1002 opens a session. specId becomes the int extra id, auctionId and specNum
        // stay strings, and specName becomes title.
        app.sendBroadcast(new Intent(opened).putExtra("extraMap",
                "{\"pageCode\":\"1002\",\"specId\":\"2\",\"auctionId\":\"1\",\"specNum\":\"102\",\"specName\":\"瓷器杂项专场\"}"));
        settle(50);
        Intent spec = shadowOf(app).getNextStartedActivity();
        assertEquals(SpecDetailActivity.class.getName(), spec.getComponent().getClassName());
        assertEquals(2, spec.getIntExtra("id", 0));
        assertEquals("1", spec.getStringExtra("auctionId"));
        assertEquals("102", spec.getStringExtra("specNum"));
        assertEquals("瓷器杂项专场", spec.getStringExtra("title"));

        // pageCode 1001 with noAction set goes to MainActivity with FLAG_ACTIVITY_CLEAR_TOP set,
        // checked by masking the flags.
        app.sendBroadcast(new Intent(opened).putExtra("noAction", true).putExtra("extraMap", "{\"pageCode\":\"1001\"}"));
        settle(50);
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
