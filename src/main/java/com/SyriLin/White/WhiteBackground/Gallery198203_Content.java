/*
 * Shows a swipeable, full-screen gallery of photos that are bundled as app assets and listed in a
 * string-array resource. The user can toggle captions, share the current photo, or set it as the
 * wallpaper. The pager adapter builds one fragment per asset and keeps weak references to live
 * fragments, so caption toggles reach only the fragments still in memory; the page-change
 * callbacks push the shared captionsShown flag onto pages as they scroll in. Sharing copies the
 * asset into private storage behind a file-provider URI. The wallpaper flow checks storage
 * permission, exports the asset to the public Pictures folder, registers it with MediaStore and
 * offers a Set-As chooser, falling back to WallpaperManager. A receiver registered in onCreate and
 * removed in onDestroy turns the wallpaperPending flag into a success toast.
 */
package com.SyriLin.White.WhiteBackground;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.SyriLin.White.WhiteBackground.ads.AdPlacement;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery198203_Content extends AndromoActivity implements ViewPager.OnPageChangeListener  {
    /**
     * Static, so every instance of this activity shares one checker; isParentReachable asks it
     * with the key "material".
     */
    private static AndromoActivity.ReachabilityChecker reachabilityChecker = new AndromoActivity.ReachabilityChecker();
    PhotoPagerAdapter pagerAdapter;             // PhotoPagerAdapter responsible for providing the sliding photos
    PhotoViewPager pager;                       // PhotoViewPager responsible for providing the horizontal swiping behavior
    int selectedIndex = -1;
    private boolean restorePosition = true;     // If set to true, allow the activity to navigate to the position specified by a selected photo
    /**
     * Evaluated once per instance at construction. When false, the wallpaper menu and context
     * entries are not offered, and setWallpaper and setPictureAs return without doing anything.
     */
    private boolean wallpaperEnabled = !DeviceCheck.isRestrictedDevice(); // Configuration flag for setting an image as a wallpaper
    private boolean shareEnabled = true;        // Configuration flag for sharing an image
    private boolean captionsEnabled = true;     // Configuration flag for displaying captions
    /**
     * An inner-class instance, so onReceive reads and clears this activity's wallpaperPending.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
    /**
     * Set to true just before a WallpaperManager.setStream call and reset to false if that call
     * throws IOException. The receiver shows the success toast only while this is true, then
     * clears it, so each attempt gives at most one toast.
     */
    private boolean wallpaperPending;
    /**
     * Read later by the rationale dialog's click listener, so it must hold 2, the code that
     * onRequestPermissionsResult handles.
     */
    private int permissionRequestCode;

    @Override
    protected boolean isParentReachable() {
        return reachabilityChecker.isReachable(this, "material");
    }

    /**
     * Detail activities alter the style overrides id for some resources, and hence we need
     * to override getDetailOverridesResId. This method simply returns a different style overrides
     * ID based on the value defined by the default implementation of getDetailOverridesResId
     *
     * @return int - The new detail overrides style ID
     */
    @Override
    protected int getDetailOverridesResId() {
        int defaultID = super.getDetailOverridesResId();
        // Only the two unpinned variants are swapped for their pinned counterparts; any other
        // style id from the superclass is returned unchanged.
        if (defaultID == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            defaultID = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (defaultID == R.style.DetailOverrides_UnpinnedNoImage) {
            defaultID = R.style.DetailOverrides_PinnedNoImage;
        }
        return defaultID;
    }
    /**
     * Field initializers run in textual order, so this copies captionsEnabled (true) at
     * construction; onCreate overwrites it anyway.
     */
    private boolean captionsShown = captionsEnabled;

    @Override
    public String[] getParentClassNamesArray() {
        return (getResources().getStringArray(R.array.activity_000_classes));
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery198203_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    private ImageCache imageCache = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Gallery198203_activity_title);

        // On recreation the saved toggle wins, defaulting to shown if the key is absent; a fresh
        // launch starts from captionsEnabled.
        if (savedInstanceState != null) {
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsShown = captionsEnabled;
        }

        // Assigned before the pager gets its adapter, so every fragment built in getItem receives
        // this cache.
        imageCache = ImageCache.getInstance(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Stays registered for the activity's whole lifetime and must stay paired with the
        // unregisterReceiver call in onDestroy.
        registerReceiver(wallpaperChangeReceiver, filter);

        // Set up the pagerAdapter for the remaining functionality.
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager)findViewById(R.id.pager);
        // Set a margin for the pagerAdapter
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        // The 16dp page margin set above is converted to pixels using the display density, e.g. 32
        // px at density 2.0.
        pager.setAdapter(pagerAdapter);
        // Set up this class as the listener for swiping events
        pager.setOnPageChangeListener(this);

        if (restorePosition) {
            int index = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // The launching intent may carry "index_position". A missing extra, or no extras
                // at all, leaves index at -1, and the pager stays on its first page; a valid index
                // jumps there without animation.
                index = extras.getInt("index_position", -1);
            }
            if (index != -1) {
                // Set the pager to the selected photo
                pager.setCurrentItem(index, false);
            }
        }

        // Load an ad into the AdView
        AdBannerHelper.loadBanner(this,
                (LinearLayout) findViewById(R.id.contentAdLayout),
                AdPlacement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Repeats the banner load from onCreate when the base activity defers ad loading.
        AdBannerHelper.loadBanner(this,
                (LinearLayout) findViewById(R.id.contentAdLayout),
                AdPlacement.CONTENT);
    }

    /**
     * Returns null when sharing is off, when the index maps to no asset, or when any step inside
     * the try throws, since the exception is swallowed. Otherwise the asset is copied into
     * app-private storage so a content URI can be granted to the receiving app.
     */
    private Intent createShareIntent(int index) {
        if (shareEnabled) {
            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");

            String photoPath = getPhotoAssetPath(index);
            if (photoPath != "") {
                // Keeps the dot, e.g. "Gallery198203/gallery_0/sunset.png" gives ".png".
                String extension = photoPath.substring(photoPath.lastIndexOf("."));
                // The millisecond timestamp gives each share its own file name, e.g.
                // "<millis>.png", so an earlier copy is not overwritten.
                String newFileName = System.currentTimeMillis() + extension;
                File toSave = new File(getFilesDir(), newFileName);
                try {
                    final InputStream sourceStream = getAssets().open(photoPath);
                    byte[] buffer = new byte[1024];
                    int size;
                    FileOutputStream fos = new FileOutputStream(toSave);
                    // Copies in chunks of at most 1024 bytes; read returns -1 at end of stream,
                    // which ends the loop.
                    while ((size = sourceStream.read(buffer, 0, 1024)) > 0) {
                        fos.write(buffer, 0, size);
                    }
                    fos.close();
                    sourceStream.close();

                    // Get a shareable URI for the copied file
                    final Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(),
                            getPackageName() + ".provider",
                            toSave);
                    // Lets whichever app the user picks read the content URI without holding a
                    // storage permission of its own.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    return shareIntent;
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }

    private Intent createShareChooser(int index) {
        if (shareEnabled) {
            Intent shareIntent = createShareIntent(index);
            if (shareIntent != null) {
                // A null from createShareIntent passes through, and both callers skip
                // startActivity on null.
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Maps a pager position to an asset path under the fixed gallery folder, e.g. index 0 with
     * first entry "a.jpg" gives "Gallery198203/gallery_0/a.jpg". An out-of-range index returns "",
     * which callers test before opening anything.
     */
    private String getPhotoAssetPath(int index) {
        String photoPath = "";
        final Resources resources = getResources();

        String[] photoNames = resources.getStringArray(R.array.Gallery198203_photo_files);
        if (index >= 0 && index < photoNames.length) {
            String photoName = photoNames[index];
            if (photoName != "") {
                photoPath = "Gallery198203/gallery_0/" + photoName;
            }
        }
        return photoPath;
    }

    // When swiping between different photos, handle auto-hiding an image caption
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // During a drag, position is the leftmost visible page, so both it and the next page may
        // be on screen; both get the current caption state.
        setFragmentCaptionState(position, captionsShown, false);
        // Past the last page, position + 1 is dropped by the range check in
        // setFragmentCaptionState.
        setFragmentCaptionState(position + 1, captionsShown, false);
    }

    // When a new image is selected, update its caption state.
    @Override
    public final void onPageSelected(int position)
    {
        pager.activeItem = null;
        setFragmentCaptionState(position, captionsShown, false);
    }

    private void setFragmentCaptionState(int position, boolean showCaption, boolean earlySet)
    {
        // Positions outside 0..getCount()-1 are ignored. Going through instantiateItem returns the
        // fragment already held for that position, or has the adapter create one, and refreshes
        // its fragmentCache entry.
        if ((position >= 0) && (position < pagerAdapter.getCount())) {
            PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);
            if (fragment != null) {
                fragment.setCaptionState(showCaption, earlySet);
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
    }

    // Called when the options menu in instantiated -- that is, when the user presses the hardware
    // menu button or the software equivalent on a tablet
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            // Is captions enabled?
            if (!captionsEnabled) {
                // Items are removed from the inflated resource menu, so photo_viewer_options_menu
                // must define both captions and set_as_wallpaper for these switches to take
                // effect.
                menu.removeItem(R.id.captions);
            }
            // Is wallpaper enabled?
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled) {
            // The share item is added in code rather than in the menu resource, and is always
            // shown as a toolbar action with the share icon.
            MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    // Called when the user selects an item in the options menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Toggle the caption state
            case R.id.captions:
                // Flips the shared flag. The current page is updated with earlySet true; the loop
                // then updates every other live fragment with earlySet false. Positions never
                // instantiated have no cache entry, and cleared entries return null, so both are
                // skipped; fragments created later pick up captionsShown in getItem.
                captionsShown = !captionsShown;
                int current = pager.getCurrentItem();
                setFragmentCaptionState(current, captionsShown, true);
                for (int i = 0; i < pagerAdapter.getCount(); ++i) {
                    // Only update fragments that are still cached
                    Fragment fragment = null;
                    WeakReference<Fragment> cacheEntry = pagerAdapter.fragmentCache.get(i);
                    if (cacheEntry != null) {
                        fragment = cacheEntry.get();
                    }
                    PhotoViewerFragment pvf = (PhotoViewerFragment)fragment;
                    if ((i != current) && (pvf != null)) {
                        pvf.setCaptionState(captionsShown, false);
                    }
                }
                return true;
            // Change the image to be the wallpaper
            case R.id.set_as_wallpaper:
                setWallpaperWithPermission();
                return true;
            case R.id.share:
                // Shares whichever page is showing when the item is tapped.
                Intent intent = createShareChooser(pager.getCurrentItem());
                if (intent != null) {
                    startActivity(intent);
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setWallpaperWithPermission() {
        permissionRequestCode = 2;

        // Writing to external storage is needed because setPictureAs exports the photo to the
        // public Pictures folder; if the permission is already granted, the wallpaper flow runs at
        // once.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Show an expanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.

                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel shares this listener, so any button other than OK just dismisses
                        // the dialog without requesting the permission.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(
                                    Gallery198203_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode
                            );
                        }
                    }
                };

                String message = getString(R.string.file_save_permission_request);
                // The request is made only after the user accepts the rationale; the result
                // arrives later in onRequestPermissionsResult.
                showPermissionRationale(message, listener);
            } else {
                // No explanation needed, we can request the permission.

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2
                );
            }
        }
        else {
            setWallpaper(pager.getCurrentItem());
        }
    }

    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        // Both buttons use the same listener, which tells them apart by the which argument.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, listener)
            .setNegativeButton(android.R.string.cancel, listener);
        dialogBuilder.create().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Both request paths use code 2. Because the result is asynchronous, the wallpaper is
            // taken from the page current when the result arrives. A denial, or a cancelled
            // request with empty arrays, does nothing.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pager.getCurrentItem());
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    // This method is called whenever the context menu is being built
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The action is carried in the group id: group 1 sets the wallpaper and group 3 shares.
        // Every item id is 0, so onContextItemSelected switches on getGroupId.
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    // This method is called when the user selects an item from the context menu
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int pos = pager.getCurrentItem();
        if (pos != -1) {
            switch (item.getGroupId()) {
                case 1: // Set photo as wallpaper
                    if (wallpaperEnabled) {
                        setWallpaperWithPermission();
                    }
                    return true;

                // Group 2 is never added by onCreateContextMenu; such an item is still consumed
                // here.
                case 2:
                    return true;

                case 3: // Share photo
                    if (shareEnabled) {
                        Intent intent = createShareChooser(pos);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Picks the Set-As chooser path or the direct WallpaperManager path. The direct path is taken
     * only when the SDK is below Gingerbread and WallpaperHelper.supportsSetAs() is false, e.g. on
     * API 9 or later the first test fails, success becomes true, and setPictureAs handles
     * everything.
     */
    private void setWallpaper(int index) {
        if (wallpaperEnabled) {
            boolean success = false;
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperHelper.supportsSetAs()) {
                success = false;
            } else {
                success = true;
                setPictureAs(index);
            }
            if (!success) {
                String photoPath = getPhotoAssetPath(index);
                if (photoPath != "") {
                    try {
                        // Raised before setStream so the wallpaper-changed broadcast finds it set;
                        // the catch lowers it again and shows the failure toast.
                        wallpaperPending = true;
                        InputStream inputStream = getResources().getAssets().open(photoPath);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        try {
                            wallpaperManager.setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }

                        // Analytics tracking
                        getActivityTitleForAnalytics();
                        // Logged only after setStream returns without throwing.
                        AnalyticsTracker.logEvent("Photo", "Set as wallpaper", photoPath);
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Exports the photo, registers it with MediaStore and offers an ACTION_ATTACH_DATA chooser so
     * the user picks a Set-As target. If no activity handles it, WallpaperHelper's fallback is
     * shown where the device has one, and all others fall back to WallpaperManager.setStream.
     */
    private void setPictureAs(int index) {
        if (wallpaperEnabled) {
            String path = getPhotoAssetPath(index);
            if (path != "") {
                // wallpaperEnabled is true here, so the export is renamed to "wallpaper" plus the
                // original extension.
                Uri exportedFileUri = exportPhotoToPictures(index, wallpaperEnabled);
                Uri newUri = findOrInsertMediaUri(this, new File(exportedFileUri.getPath()));
                if (newUri != null) {
                    Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    setAsIntent.setDataAndType(newUri, "image/*");
                    setAsIntent.putExtra("mimeType", "image/*");
                    // Grants the chosen Set-As app read and write access to the MediaStore content
                    // URI.
                    setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    // create a chooser dialog
                    final Intent chooserIntent = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // Analytics tracking
                    getActivityTitleForAnalytics();
                    // Logged before startActivity, so the event is counted even when no activity
                    // can take the chooser.
                    AnalyticsTracker.logEvent("Photo", "Set picture as", path);
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        // No activity can handle attaching the picture, so fall back to setting
                        // the image as the wallpaper and present the corresponding toast to the user.

                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.showFallback(this);
                        } else {

                            try {
                                if (path != "") {
                                    try {
                                        // Same direct WallpaperManager path as in setWallpaper,
                                        // with the same pending-flag handling around setStream.
                                        wallpaperPending = true;
                                        InputStream inputStream = getResources().getAssets().open(path);
                                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                        try {
                                            wallpaperManager.setStream(inputStream);
                                        } finally {
                                            inputStream.close();
                                        }

                                        // Analytics tracking
                                        getActivityTitleForAnalytics();
                                        AnalyticsTracker.logEvent("Photo", "Set as wallpaper", path);

                                    } catch (IOException ioe) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                            }
                        }
                    }
                } else {
                    // Reached when findOrInsertMediaUri returned null, so no chooser is shown.
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Looks up an image row whose DATA column equals the file's absolute path and returns its
     * content URI, e.g. id 42 gives EXTERNAL_CONTENT_URI plus "/42". If there is no row and the
     * file exists, it inserts a row with only DATA set and returns insert's URI; otherwise it
     * returns null. The cursor is closed on both paths.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        String absPath = file.getAbsolutePath();
        String[] columns = { MediaStore.Images.Media._ID };
        // Find a matching URI based on the provided file URI
        Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns,
                MediaStore.MediaColumns.DATA + "=? ",
                new String[] { absPath },
                null);

        if (c != null && c.moveToFirst()) {
            int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
            c.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (c != null) {
            c.close();
        }
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, absPath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return null;
    }

    private Uri exportPhotoToPictures(int index, boolean renameToWallpaper) {
        Uri exportedFileUri = null;

        String assetPath = getPhotoAssetPath(index);
        if (assetPath != "") {
            // Parsed only to take the last path segment, e.g. "Gallery198203/gallery_0/sunset.png"
            // gives "sunset.png".
            Uri uri = Uri.parse(assetPath);
            if (uri != null) {
                File photosDir = null;
                String targetFilePath = null;
                String photoName = uri.getLastPathSegment();
                String photoExt = photoName.substring(photoName.lastIndexOf("."));

                if (renameToWallpaper) {
                    // Set the photo name to be wallpaper
                    if ((photoName == null) || ("".equals(photoName))) {
                        photoName = "wallpaper";
                        photoExt = ".jpg";
                    } else {
                        photoExt = photoName.substring(photoName.lastIndexOf("."));
                        photoName = "wallpaper";
                    }
                } else {
                    if ((photoName == null) || ("".equals(photoName))) {
                        photoName = "image";
                        photoExt = ".jpg";
                    }
                }

                // API 8 and later use the platform's public Pictures directory; older builds build
                // the same layout from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    photosDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "White Background");
                } else {
                    photosDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "White Background");
                }
                if (!photosDir.exists()) {
                    photosDir.mkdirs();
                }
                targetFilePath = photosDir.getAbsolutePath();

                if (targetFilePath != null) {
                    targetFilePath = uniqueFileName(targetFilePath, photoName, photoExt);
                }

                if (targetFilePath != null) {
                    exportedFileUri = Uri.parse(targetFilePath);
                    if (exportedFileUri != null) {
                        // Copy the photo into the Pictures folder and let the media scanner know about it
                        File targetFile = new File(exportedFileUri.getPath());
                        if (targetFile != null) {
                            try {
                                AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
                                copyAssetToFile(afd, targetFile);
                                // Asks the media scanner to index the new file so gallery apps can
                                // see it.
                                Intent scanFile = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, exportedFileUri);
                                sendBroadcast(scanFile);
                            } catch (IOException ioe) {
                                ioe.printStackTrace();
                                // A failed copy prints the stack trace and deletes the partly
                                // written file.
                                targetFile.delete();
                            }
                        }
                    }
                }
            }
        }
        return exportedFileUri;
    }

    private static String uniqueFileName(String basePath, String fileName, String fileExtension) {
        String result = fileName + fileExtension;
        int i = 0;
        File file = new File(basePath, result);
        while (file.exists()) {
            i++;
            result = fileName + i + fileExtension;
            file = new File(basePath, result);
        }
        return "file://" + basePath + File.separator + result;
    }

    /**
     * Copies through an 8192-byte buffer with buffered streams. Any IOException is printed and
     * rethrown so the caller can delete the target. Closing the output stream in finally also
     * flushes its buffer.
     */
    private static void copyAssetToFile(AssetFileDescriptor source, File dest) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] copyBuffer = new byte[8192];
            in = new BufferedInputStream(source.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));
            int read = -1;
            while ((read = in.read(copyBuffer)) != -1) {
                out.write(copyBuffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw(e);
        } finally {
            try {
                if (in != null) { in.close(); }
                if (out != null) { out.close(); }
            } catch (IOException e) {
                e.printStackTrace();
                throw(e);
            }
        }
    }

    /**
     * ACTION_WALLPAPER_CHANGED fires for any wallpaper change; the pending flag limits the toast
     * to changes that follow this activity's own setStream call.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    // Save the caption state so it survives the activity being recreated
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Written under the same "CaptionState" key that onCreate and onRestoreInstanceState
            // read.
            outState.putBoolean("CaptionState", captionsShown);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        if (savedInstanceState != null) {
            // Reads the same key as onCreate, defaulting to shown when it is absent.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Return whether activity is launched to show details of an item.
     */
    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    /**
     * The state-saving pager adapter destroys off-screen fragments and keeps only their saved
     * state. fragmentCache maps each position to a weak reference, so the activity can reach live
     * fragments without keeping them in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Entries are cleared but never removed, so a lookup can return a reference whose get() is
         * null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentCache;
        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();
        }

        @Override
        public final int getCount()
        {
            // Reads the count from the resource array on each call; the title and caption arrays
            // are indexed by the same positions.
            return getResources().getStringArray(R.array.Gallery198203_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position)
        {
            Fragment result = null;
            final Resources resources = getResources();
            if (resources != null) {
                final String[] assetFiles = resources.getStringArray(R.array.Gallery198203_photo_files);
                final String[] titles = resources.getStringArray(R.array.Gallery198203_photo_titles);
                final String[] captions = resources.getStringArray(R.array.Gallery198203_photo_captions);
                if ((assetFiles != null) && (titles != null) && (captions != null)) {
                    // titles and captions are indexed by the same position, so both arrays must be
                    // at least as long as the file array.
                    String photoPath = "Gallery198203/gallery_0/" + assetFiles[position];
                    // New pages take the current captionsShown, so they match the latest toggle.
                    result = PhotoViewerFragment.newInstance(photoPath, titles[position], captions[position], captionsShown, imageCache);
                }
            }
            return result;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {

            // Save off this fragment's state in case the activity is being destroyed.
            super.destroyItem(container, position, object);

            // Clear this fragment's entry in our cache
            WeakReference<Fragment> cacheEntry = fragmentCache.get(position);
            if (cacheEntry != null) {
                // Only clears the reference and leaves the map key; the caption loop then sees
                // null and skips this position.
                cacheEntry.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // Let the superclass create or restore the fragment.
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                PhotoViewerFragment result = (PhotoViewerFragment)object;

                // Replace any cached reference with a weak reference to this fragment.
                WeakReference<Fragment> cacheEntry = fragmentCache.get(position);
                if (cacheEntry != null) {
                    // Any older reference for this position is cleared before being replaced by
                    // one to the fragment returned now.
                    cacheEntry.clear();
                }
                fragmentCache.put(position, new WeakReference<Fragment>(result));
            }
            return object;
        }
    }
}
