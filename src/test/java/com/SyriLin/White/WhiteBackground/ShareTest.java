/*
 * Checks the two share paths and the asset provider's edge cases. The grid shares an asset through
 * FileAssetProvider's content URI, which must give the asset's bytes, type, name and size. The
 * detail screen shares a copy through the app's file provider with read permission granted, and
 * starts nothing when the copy cannot be written. A missing asset gives a row without a size and a
 * FileNotFoundException carrying the app's message.
 */
package com.SyriLin.White.WhiteBackground;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    static Intent sentIntent(final Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call reads the next share
        // in the order the shares were started.
        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void gridSharesTheAssetThroughFileAssetProvider() throws Exception {
        final Gallery198203 grid = TestSupport.startGrid();
        GridScreenTest.thumbnail(grid, 2).performLongClick();
        TestSupport.chooseContextItem(grid.getString(R.string.photo_context_menu_share));

        final Uri stream = sentIntent(grid).getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI path is the asset path under the provider authority: the gallery, the gallery_0
        // folder, then the file name.
        assertEquals("content://com.SyriLin.White.WhiteBackground.provider.FileAssetProvider/Gallery198203/gallery_0/"
                + TestSupport.FILES[2], stream.toString());
        assertArrayEquals(TestSupport.asset(2), TestSupport.read(resolver.openInputStream(stream)));
        assertEquals("image/jpeg", resolver.getType(stream));
        try (Cursor row = resolver.query(stream, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(TestSupport.FILES[2], row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // The size must equal the asset's byte count, read straight from the assets.
            assertEquals(TestSupport.asset(2).length, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void detailSharesACopyThroughFileProvider() throws Exception {
        final Gallery198203_Content detail = DetailScreenTest.openPhoto(3).get();
        shadowOf(detail).clickMenuItem(R.id.share);
        final Intent fromOptions = sentIntent(detail);
        DetailScreenTest.page(detail, 3).findViewById(R.id.photo).performLongClick();
        TestSupport.chooseContextItem(detail.getString(R.string.photo_context_menu_share));
        // The options share is read first and the context-menu share second, which is the order in
        // which they were started.
        for (final Intent send : new Intent[]{fromOptions, sentIntent(detail)}) {
            assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            final Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("com.SyriLin.White.WhiteBackground.provider", stream.getAuthority());
            assertArrayEquals(TestSupport.asset(3), TestSupport.read(resolver.openInputStream(stream)));
        }
        // Where the copy can't be written (files folder gone), the options item starts nothing.
        final File files = detail.getFilesDir();
        // The folder is emptied first because File.delete removes only an empty folder.
        for (final File copy : files.listFiles()) {
            assertTrue(copy.delete());
        }
        // A plain file now sits where the files folder was, so no copy can be written beneath it.
        assertTrue(files.delete() && files.createNewFile());
        shadowOf(detail).clickMenuItem(R.id.share);
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void providerReportsAMissingAsset() throws Exception {
        final Uri missing = Uri.parse("content://com.SyriLin.White.WhiteBackground.provider.FileAssetProvider/Gallery198203/none.jpg");
        try (Cursor row = resolver.query(missing, null, null, null, null)) {
            // A missing asset gives a cursor without the SIZE column rather than null or an
            // exception.
            assertEquals(-1, row.getColumnIndex(OpenableColumns.SIZE));
        }
        try {
            resolver.openInputStream(missing);
            fail();
        } catch (final FileNotFoundException e) {
            // The message is the unable_to_open_file string formatted with the missing URI.
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
    }
}
