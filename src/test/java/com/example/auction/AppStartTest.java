/*
 * Checks that the app boots under Robolectric from its manifest, and that a simple screen builds
 * its content inside the shared base layout.
 */
package com.example.auction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.auction.act.MessageDetailActivity;
import com.example.auction.app.CustomApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsFromManifest() {
        // The manifest's application class is the one created, and its static accessors are set
        // during startup.
        assertTrue(RuntimeEnvironment.getApplication() instanceof CustomApplication);
        assertNotNull(CustomApplication.getAppContext());
        assertNotNull(CustomApplication.getInstance());
    }

    @Test
    public void screenOpensInsideBaseRoot() {
        // The title and content extras are what the message detail screen must show.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDetailActivity.class)
                .putExtra("title", "系统消息").putExtra("content", "您的拍品已发货");
        MessageDetailActivity activity = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
        LinearLayout root = activity.findViewById(R.id.flRoot);
        // The screen's own layout becomes the single child of the flRoot container, under a
        // visible title bar.
        assertEquals(1, root.getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_title).getVisibility());
        assertEquals("系统消息", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("您的拍品已发货", ((TextView) activity.findViewById(R.id.content)).getText().toString());
    }
}
