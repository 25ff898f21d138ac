/*
 * Robolectric tests drive the set-as-wallpaper flow from both the grid and the detail screen.
 * chooseWallpaperItem starts the flow from the grid, answer replies to the storage request the
 * screen must make with code 2, and assertOffered checks the result. A successful set copies the
 * asset into Pictures/White Background, inserts a MediaStore row and starts a chooser that wraps
 * ATTACH_DATA. The tests also cover a refused rationale, a denial, the direct WallpaperManager
 * fallback and the menu on devices that forbid wallpapers.
 */
package com.SyriLin.White.WhiteBackground;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * The only permission the screens may request before copying; answer checks the request
     * against it.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Destination folder for copies; assertOffered reads files here, and the denial test checks
     * that nothing was written.
     */
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "White Background");

    /**
     * The long-click opens the context menu, and the item is then picked by its label, so the
     * label must match the wallpaper string resource.
     */
    private static void chooseWallpaperItem(final Gallery198203 grid, final int position) {
        GridScreenTest.thumbnail(grid, position).performLongClick();
        TestSupport.chooseContextItem(grid.getString(R.string.photo_context_menu_wallpaper));
    }

    /** Answers the storage request the screen made, as the system does. */
    private void answer(final Activity activity, final int result) {
        final ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);
        if (result == PackageManager.PERMISSION_GRANTED) {
            // Granting on the application before the callback makes later permission checks pass,
            // so a second set in the same test copies without asking again; a denial leaves the
            // permission ungranted.
            shadowOf(app).grantPermissions(STORAGE);
        }
        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{result});
    }

    /** The photo was copied to Pictures, entered in MediaStore and offered to ATTACH_DATA. */
    private void assertOffered(final Activity activity, final String fileName, final int photo) throws Exception {
        final File copy = new File(folder, fileName);
        // The copy must equal the asset at the index the test chose, e.g. grid position 2 is
        // compared with asset(2).
        assertArrayEquals(TestSupport.asset(photo), Files.readAllBytes(copy.toPath()));
        final List<ShadowContentResolver.InsertStatement> rows = shadowOf(app.getContentResolver()).getInsertStatements();
        // Only the newest insert is checked, because earlier sets in the same test left rows of
        // their own.
        final ShadowContentResolver.InsertStatement row = rows.get(rows.size() - 1);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        assertEquals(copy.getAbsolutePath(), row.getContentValues().getAsString(MediaStore.MediaColumns.DATA));

        // getNextStartedActivity consumes the intent, so each call sees the next launch; the
        // second assertOffered in the first test reads the second chooser.
        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        final Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The data URI is checked by prefix: dropping its last segment, e.g. .../images/media/5
        // becomes .../images/media, must leave the external images URI.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString(),
                attach.getData().toString().substring(0, attach.getData().toString().lastIndexOf('/')));
    }

    @Test
    public void gridCopiesThePhotoAndOffersItOnceStorageIsGranted() throws Exception {
        final Gallery198203 grid = TestSupport.startGrid();
        chooseWallpaperItem(grid, 2);
        answer(grid, PackageManager.PERMISSION_GRANTED);
        assertOffered(grid, "wallpaper.jpg", 2);
        // Granted now, the next set copies at once, under a name of its own.
        chooseWallpaperItem(grid, 2);
        // wallpaper.jpg already exists, so the second copy must not overwrite it.
        assertOffered(grid, "wallpaper1.jpg", 2);
    }

    @Test
    public void detailCopiesThePhotoShownAndOffersIt() throws Exception {
        final Gallery198203_Content detail = DetailScreenTest.openPhoto(1).get();
        shadowOf(detail).clickMenuItem(R.id.set_as_wallpaper);
        answer(detail, PackageManager.PERMISSION_GRANTED);
        assertOffered(detail, "wallpaper.jpg", 1);
    }

    @Test
    public void onlyTheRationalesPositiveButtonAsksAndADenialCopiesNothing() throws Exception {
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        final Gallery198203 grid = TestSupport.startGrid();
        chooseWallpaperItem(grid, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs whatever the button click posted to the main looper before the test checks
        // for a request.
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button must close the rationale without any permission request.
        assertNull(shadowOf(grid).getLastRequestedPermission());
        chooseWallpaperItem(grid, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        answer(grid, PackageManager.PERMISSION_DENIED);
        // After the denial, no file may exist and no MediaStore row may be inserted.
        assertFalse(new File(folder, "wallpaper.jpg").exists());
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
    }

    @Test
    public void withNoAppForAttachDataThePhotoIsSetDirectly() throws Exception {
        // With activity checking on, starting an intent that nothing resolves fails, so the
        // ATTACH_DATA chooser cannot open and the screen must set the bitmap itself.
        shadowOf(app).checkActivities(true);
        // Granted in advance, so choosing the item sets the wallpaper at once with no request to
        // answer.
        shadowOf(app).grantPermissions(STORAGE);
        final Gallery198203 grid = TestSupport.startGrid();
        chooseWallpaperItem(grid, 0);
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // Two change broadcasts must still produce only one success toast.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(grid.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailOffersNoWallpaperWhereTheDeviceAllowsNone() {
        shadowOf(WallpaperManager.getInstance(app)).setIsSetWallpaperAllowed(false);
        final Gallery198203_Content detail = DetailScreenTest.openPhoto(0).get();
        final Menu menu = shadowOf(detail).getOptionsMenu();
        // Disallowed wallpapers remove only this item; the captions item shows that the menu was
        // still built.
        assertNull(menu.findItem(R.id.set_as_wallpaper));
        assertNotNull(menu.findItem(R.id.captions));
    }
}
