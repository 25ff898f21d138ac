/*
 * Helpers the screen tests share: launching the manifest's launcher activity, idling the main
 * looper until a Glide load lands, matching a photo by its centre pixel, picking a context-menu
 * item and reading asset bytes. FILES and COLOURS are parallel, so index i of each belongs to the
 * same gallery photo, in gallery order.
 */
package com.SyriLin.White.WhiteBackground;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

/** Shared steps of the app's tests. */
final class TestSupport {
    static final String[] FILES = {"red_circle.jpg", "green_square.jpg", "blue_triangle.jpg", "orange_diamond.jpg"};
    /**
     * The colours are plain RGB with no alpha byte, because shows compares only the three colour
     * channels.
     */
    static final int[] COLOURS = {0xD32F2F, 0x388E3C, 0x1976D2, 0xF57C00};

    private TestSupport() {
    }

    /** Starts the app as its launcher does: the manifest's MAIN/LAUNCHER activity. */
    static Gallery198203 startGrid() throws Exception {
        final Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Class.forName with asSubclass keeps the test on whatever class the manifest names; the
        // cast fails if that class is not Gallery198203.
        return (Gallery198203) Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(android.app.Activity.class), launch).setup().get();
    }

    /** Idles the main looper while Glide decodes in the background, until the condition holds. */
    static void idleUntil(final Callable<Boolean> condition) throws Exception {
        // The loop runs at most 200 rounds of idling the main looper and sleeping 10 ms, about two
        // seconds. The sleep gives Glide's background threads time, and the idle runs the results
        // they post.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The condition is checked once more after the loop so that a timeout fails with this
        // message.
        assertTrue("condition not reached", condition.call());
    }

    /** Whether the view shows the photo of that colour: the centre pixel, within JPEG's error. */
    static boolean shows(final ImageView view, final int colour) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        final Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        final int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        for (int shift = 0; shift <= 16; shift += 8) {
            // Shifts 0, 8 and 16 pick blue, green and red. Each channel must be within 24 of the
            // expected value, so 120 against 100 passes and 130 fails; alpha is not compared.
            if (Math.abs((pixel >> shift & 0xFF) - (colour >> shift & 0xFF)) > 24) {
                return false;
            }
        }
        return true;
    }

    /** Picks the item with that title in the context menu that a long-press opened. */
    static void chooseContextItem(final String title) {
        // The latest dialog must be an AlertDialog with a list, or the cast throws.
        final ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                items.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no context item " + title);
    }

    static byte[] read(final InputStream in) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    static byte[] asset(final int index) throws IOException {
        // The path mirrors the provider URI's path, so these bytes are what a share must deliver.
        return read(RuntimeEnvironment.getApplication().getAssets().open("Gallery198203/gallery_0/" + FILES[index]));
    }
}
