/*
 * Starts AuctionServer on a port taken from a URL-like property and points both UrlUtils addresses
 * at it. It then builds MainActivity through its full lifecycle and clicks the chosen tab. The
 * main looper is pumped for four seconds so that replies and UI updates can land before the decor
 * view's texts are printed and drawn into a PNG. The server is stopped in finally, even when
 * building, drawing or writing fails.
 */
package com.example.auction;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.example.auction.act.MainActivity;
import com.example.auction.utils.UrlUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import auctionserver.AuctionServer;

/**
 * The start (README): runs the replacement server on the port of -Dauction.server, launches MainActivity with
 * CustomApplication as Android would, shows tab -Dtab (0-3), prints the screen's texts and writes
 * target/screens/main.png. Run with: mvn -B test -Dtest=StartApp [-Dtab=N]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String address = System.getProperty("auction.server", "http://127.0.0.1:8080");
        AuctionServer server = AuctionServer.start(Integer.parseInt(address.replaceAll("^.*:", "").replaceAll("[^0-9]", "")));
        try {
            // Both fields are assigned before the activity is built, so anything read from them
            // during setup already sees the server's address.
            UrlUtils.online = server.url();
            UrlUtils.online2 = server.url();
            System.out.println("replacement server: " + server.url());
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // A tab outside 0-3 throws ArrayIndexOutOfBoundsException before anything is printed.
            int tab = Integer.parseInt(System.getProperty("tab", "0"));
            int[] tabs = {R.id.rlT1, R.id.rlT2, R.id.rlT3, R.id.rlT4};
            activity.findViewById(tabs[tab]).performClick();
            long end = System.currentTimeMillis() + 4000;
            // A single idle runs only what is queued at that moment; repeating it with short
            // sleeps also runs work posted later from other threads.
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            View decor = activity.getWindow().getDecorView();
            System.out.println("---- MainActivity, tab " + tab + " ----");
            System.out.print(JobTestBase.texts(decor));
            // GraphicsMode NATIVE makes draw produce real pixels; a decor view with zero width or
            // height would make createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/screens/main.png");
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                // Android ignores the quality argument for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
