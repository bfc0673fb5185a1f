/*
 * Checks ImageDownloaderCrossFade against a local server that counts requests for a 3×2 red PNG: a
 * first load fetches it into a CrossFadeImageView, a repeat is served from memory with the same
 * Bitmap, after reclaimMemory a disc-cache-enabled view reloads without a new request, and an
 * unreachable URL leaves the view's drawable untouched.
 */
package com.library.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;

import com.library.controls.CrossFadeImageView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ImageDownloaderCrossFadeTest {
    /**
     * getInstance hands every test the same downloader, so its memory cache keeps entries from
     * earlier tests; the per-run URL keeps them from being hit.
     */
    private final ImageDownloaderCrossFade downloader = ImageDownloaderCrossFade.getInstance();
    private final AtomicInteger requests = new AtomicInteger();
    private HttpServer server;
    private String url;

    @Before
    public void serveRedPng() throws Exception {
        // Width 3 and height 2 make the width check and the corner pixel (2, 1) meaningful.
        Bitmap red = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] body = png.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Unique across runs, as the disc cache outlives the test.
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/red.png?" + System.nanoTime();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private CrossFadeImageView view() {
        return new CrossFadeImageView(RuntimeEnvironment.getApplication());
    }

    private Bitmap load(CrossFadeImageView view) throws InterruptedException {
        downloader.loadBitmap(url, view);
        long end = System.currentTimeMillis() + 10000;
        // The load does not set the drawable at once, so the loop idles the main looper until one
        // appears or ten seconds pass.
        while (view.getDrawable() == null) {
            assertTrue("no image in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Drawable shown = view.getDrawable();
        // A view may show a TransitionDrawable; layer 1 is taken as the newly loaded image.
        if (shown instanceof TransitionDrawable) {
            shown = ((TransitionDrawable) shown).getDrawable(1);
        }
        return ((BitmapDrawable) shown).getBitmap();
    }

    @Test
    public void loadsImageFromUrlIntoView() throws Exception {
        Bitmap shown = load(view());
        assertEquals(3, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(2, 1));
        assertEquals(1, requests.get());
    }

    @Test
    public void secondLoadComesFromMemoryCache() throws Exception {
        Bitmap first = load(view());
        CrossFadeImageView second = view();
        // No waiting here: a memory hit sets a plain BitmapDrawable before loadBitmap returns.
        downloader.loadBitmap(url, second);
        assertSame(first, ((BitmapDrawable) second.getDrawable()).getBitmap());
        assertEquals(1, requests.get());
    }

    @Test
    public void afterReclaimMemoryComesFromDiscCache() throws Exception {
        CrossFadeImageView first = view();
        first.setDiscCacheEnabled(true);
        load(first);
        // With memory cleared, the second load can only avoid a request by reading the disc cache,
        // which both views enable.
        downloader.reclaimMemory();
        CrossFadeImageView second = view();
        second.setDiscCacheEnabled(true);
        assertEquals(Color.RED, load(second).getPixel(0, 0));
        // One request in total proves the second image came from disc.
        assertEquals(1, requests.get());
    }

    @Test
    public void unreachableUrlLeavesViewAsItWas() throws Exception {
        CrossFadeImageView view = view();
        Drawable before = new ColorDrawable(Color.BLUE);
        view.setImageDrawable(before);
        // Stopping the server makes the connection fail.
        server.stop(0);
        downloader.loadBitmap(url, view);
        long end = System.currentTimeMillis() + 10000;
        // Waits for the job's report on the main thread, then runs it.
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            assertTrue("no report in time", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The very same drawable object is still set, so a failed load replaces nothing.
        assertSame(before, view.getDrawable());
    }
}
