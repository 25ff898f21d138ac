/*
 * Shows a grid of bundled photo assets. A tap opens a detail screen, and a long press offers
 * setting the photo as wallpaper or sharing it. onCreate sizes square thumbnails from the display
 * and attaches PhotoAdapter, whose view holders report taps through PhotoClickListener to
 * openPhotoDetail. The holders also build context menus whose group id picks the action and whose
 * item id is the adapter position. The wallpaper action may wait on a storage permission, then
 * copies the asset into public Pictures and offers an ACTION_ATTACH_DATA chooser. The
 * wallpaperPending flag is shared with WallpaperChangeReceiver, which shows the success toast.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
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

public class Gallery198203 extends AndromoActivity implements PhotoClickListener {

    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    int permissionRequestCode;
    protected RecyclerView recyclerView;
    /**
     * -1 means no index chosen yet; onCreate replaces it with the default from IndexDefaults.
     */
    int sourceIndex = -1;
    /**
     * Static, so it is computed once per process and shared by every instance and by
     * PhotoViewHolder. It gates the wallpaper menu entry and both wallpaper paths.
     */
    private static boolean wallpaperEnabled = !DeviceCheck.isRestrictedDevice();
    /**
     * Gates the share menu entry and the share action; nothing in this class changes it.
     */
    private static boolean shareEnabled = true;
    private static AndromoActivity.ReachabilityChecker reachabilityChecker = new AndromoActivity.ReachabilityChecker();
    /**
     * Adapter position of the photo chosen for wallpaper. It is kept across the asynchronous
     * permission request so onRequestPermissionsResult can finish the job.
     */
    private int pendingItemId;
    private int lastIndex = -1;
    /**
     * Set true just before a wallpaper write and false when the write fails.
     * WallpaperChangeReceiver only toasts success while it is true, so wallpaper changes made
     * elsewhere stay silent.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 0 selects a vertical list and 1 a grid; any other value falls back to the list.
     */
    private int layoutType = 1;

    @Override
    protected boolean isParentReachable() {
        return reachabilityChecker.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery198203_activity_title);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the views are built and unregistered in onDestroy, so the receiver
        // lives exactly as long as the activity.
        registerReceiver(this.wallpaperChangeReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        if (this.sourceIndex == -1) {
            this.sourceIndex = IndexDefaults.getDefaultIndex(this);
        }
        setToolbarTitle(R.string.Gallery198203_activity_title);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Thumbnail size fits at least three across the shorter screen side; columns fill the width
            this.thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // Integer division can drop a partial column; the check below rounds the count up
            // instead.
            this.columnCount = display.getWidth() / this.thumbnailSize;
            // Example for a 1000x1600 display: size is min(333, 533) = 333. 1000/333 = 3, but 3 <
            // 3.003, so columns become 4. For 1080x1920 the size is 360, the division is exact,
            // and columns stay 3.
            if (this.columnCount < (double) display.getWidth() / this.thumbnailSize) {
                this.columnCount++;
            }
            // Shrinks the thumbnail so the rounded-up column count fills the width: 1000/4 = 250
            // in the example above.
            this.thumbnailSize = display.getWidth() / this.columnCount;
            // The item count comes from a fixed resource array, so item changes never resize the
            // RecyclerView itself.
            this.recyclerView.setHasFixedSize(true);
            switch (this.layoutType) {
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    this.layoutManager = new GridLayoutManager(this, this.columnCount);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
            }
            this.recyclerView.setLayoutManager(this.layoutManager);
            // The activity is passed as the click listener, so taps come back to openPhotoDetail.
            this.adapter = new PhotoAdapter(this, this.thumbnailSize, this);

            if (this.layoutType == 1) {
                // Spacing is added only in grid mode; the list layout gets none.
                this.recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0f));
            }
            this.recyclerView.setAdapter(this.adapter);
        }
        // The same banner load is repeated in onDelayedAdLoad.
        AdBannerHelper.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.wallpaperChangeReceiver);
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
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdBannerHelper.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the adapter position stored by onCreateContextMenu. It is -1 when the
        // holder had no position (RecyclerView.NO_POSITION), and such items go to the superclass.
        int itemId = item.getItemId();
        if (itemId == -1) {
            return super.onContextItemSelected(item);
        }
        // Group 1 is the wallpaper entry and group 3 the share entry, as added by PhotoViewHolder.
        // Group 2 is consumed with no action.
        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    // Code 2 must match the case handled in onRequestPermissionsResult.
                    this.permissionRequestCode = 2;
                    this.pendingItemId = itemId;
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // True after an earlier denial. A dialog explains the request first, and
                        // only its positive button goes on to request; cancel leaves the wallpaper
                        // unset.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Gallery198203.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                Gallery198203.this.permissionRequestCode);
                                    }
                                }
                            };
                            new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, dialogListener).setNegativeButton(android.R.string.cancel, dialogListener).create().show();
                        } else {
                            // Uses the literal 2, the same value stored in permissionRequestCode
                            // above.
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    } else {
                        applyWallpaper(this.pendingItemId);
                    }
                }
                // The event is consumed even when wallpaper is disabled or the permission is still
                // pending.
                return true;
            case 2:
                return true;
            case 3:
                if (shareEnabled) {
                    Intent intent = null;
                    // The photo is shared as a content URI: the FileAssetProvider authority
                    // followed by the asset path, such as Gallery198203/gallery_0/ plus the file
                    // name.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    String photoPath = getPhotoPath(itemId);
                    if (photoPath != "") {
                        Uri streamUri = Uri.parse("content://com.SyriLin.White.WhiteBackground.provider.FileAssetProvider/"
                                .concat(photoPath));
                        shareIntent.putExtra(Intent.EXTRA_STREAM, streamUri);
                        intent = Intent.createChooser(shareIntent,
                                getString(R.string.share_using));
                    }
                    // The intent stays null when getPhotoPath gives an empty result, so nothing is
                    // launched.
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 2 is handled here. A denial, or an empty result array from a cancelled
        // request, leaves the wallpaper unset without any message.
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(this.pendingItemId);
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps an adapter position to an asset path through Gallery198203_photo_files, while
     * thumbnails come from Gallery198203_photo_index_files. The two arrays are expected to line up
     * by position, and a position outside the array throws ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int position) {
        String[] photoFiles = getResources()
                .getStringArray(R.array.Gallery198203_photo_files);
        if (photoFiles[position] != "") {
            return "Gallery198203/gallery_0/" + photoFiles[position];
        }
        return "";
    }

    /**
     * When the platform is GINGERBREAD or newer, or WallpaperHelper reports set-as support, the
     * work goes to setPictureAs. Otherwise the asset is streamed straight into WallpaperManager.
     */
    private void applyWallpaper(int position) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.supportsSetAs()) {
                setPictureAs(position);
                return;
            }
            String photoPath = getPhotoPath(position);
            if (photoPath != "") {
                try {
                    // Set before setStream so that the wallpaper-changed broadcast this write
                    // causes finds the flag already true.
                    this.wallpaperPending = true;
                    InputStream stream = getResources().getAssets().open(photoPath);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                    try {
                        wallpaperManager.setStream(stream);
                    } finally {
                        // The asset stream is closed even when setStream throws; the IOException
                        // then reaches the catch below and clears the flag.
                        stream.close();
                    }
                    getActivityTitleForAnalytics();
                    AnalyticsTracker.logEvent("Photo", "Set as wallpaper", photoPath);
                } catch (IOException e) {
                    this.wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper,
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Copies the asset into public Pictures storage and resolves its MediaStore URI. It then
     * offers a chooser for ACTION_ATTACH_DATA so the user picks the app that applies the image.
     * The URI grant flags let the chosen app read and write the image. If no activity can handle
     * the chooser, WallpaperHelper's fallback is shown, or the asset is streamed to
     * WallpaperManager as in applyWallpaper.
     */
    private void setPictureAs(int position) {
        if (wallpaperEnabled) {
            String photoPath = getPhotoPath(position);
            if (photoPath != "") {
                // wallpaperEnabled is always true at this point, so the copy is named wallpaper
                // plus the asset's extension.
                Uri copiedUri = copyPhotoToPictures(position, wallpaperEnabled);
                Uri mediaUri = getMediaStoreUri(this, new File(copiedUri.getPath()));
                if (mediaUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent,
                            getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    // Logged before startActivity, so the event is recorded even when the chooser
                    // cannot start.
                    AnalyticsTracker.logEvent("Photo", "Set picture as", photoPath);
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.showFallback(this);
                        } else {
                            try {
                                if (photoPath != "") {
                                    try {
                                        this.wallpaperPending = true;
                                        InputStream stream = getResources().getAssets().open(photoPath);
                                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                        try {
                                            wallpaperManager.setStream(stream);
                                        } finally {
                                            stream.close();
                                        }
                                        getActivityTitleForAnalytics();
                                        AnalyticsTracker.logEvent("Photo", "Set as wallpaper", photoPath);
                                    } catch (IOException e2) {
                                        this.wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e3) {
                            }
                        }
                    }
                } else {
                    // Reached when the MediaStore lookup found no row and no file existed to
                    // insert, such as after a failed copy.
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Looks up an image row whose _data column equals the file's absolute path and builds its URI
     * by appending the row id. For example, id 42 gives EXTERNAL_CONTENT_URI followed by /42. The
     * cursor is closed on both the found and not-found paths.
     */
    private static Uri getMediaStoreUri(Context context, File file) {
        Uri uri = null;
        String absolutePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"},
                "_data=? ", new String[]{absolutePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
            cursor.close();
            return uri;
        }
        if (cursor != null) {
            cursor.close();
        }
        // Inserts a new row only for a file that exists. Otherwise the result is null and the
        // caller skips the chooser and shows the failure toast.
        if (file.exists()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("_data", absolutePath);
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }
        return uri;
    }

    private Uri copyPhotoToPictures(int position, boolean renameToWallpaper) {
        Uri uri = null;
        String photoPath = getPhotoPath(position);
        File file = null;
        if (photoPath != "") {
            Uri photoUri = Uri.parse(photoPath);
            if (photoUri != null) {
                String lastPathSegment = photoUri.getLastPathSegment();
                String extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                String baseName;
                if (renameToWallpaper) {
                    if (lastPathSegment == null || "".equals(lastPathSegment)) {
                        baseName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        baseName = "wallpaper";
                        extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                    }
                } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
                    baseName = "image";
                    extension = ".jpg";
                } else {
                    baseName = lastPathSegment;
                }
                // From FROYO on, the public Pictures directory is used; on older versions the same
                // path is built from the external storage root.
                File pictureDir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        File.separator + "White Background") : new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "White Background");
                if (!pictureDir.exists()) {
                    pictureDir.mkdirs();
                }
                String absolutePath = pictureDir.getAbsolutePath();
                if (absolutePath != null) {
                    absolutePath = uniqueFileName(absolutePath, baseName, extension);
                }
                if (absolutePath != null) {
                    uri = Uri.parse(absolutePath);
                    if (uri != null) {
                        file = new File(uri.getPath());
                    }
                }
                if (file != null) {
                    try {
                        // openFd works only on assets stored uncompressed and throws an
                        // IOException otherwise. A failure is printed and the partial copy
                        // removed, so the caller finds no file and reports the failure.
                        copyAssetToFile(getResources().getAssets().openFd(photoPath), file);
                        // Asks the media scanner to index the new file, and only after the copy
                        // succeeded.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        file.delete();
                    }
                }
            }
        }
        return uri;
    }

    private static String uniqueFileName(String directory, String baseName, String extension) {
        int i = 0;
        String fileName = baseName + extension;
        File file = new File(directory, fileName);
        while (file.exists()) {
            i++;
            fileName = baseName + i + extension;
            file = new File(directory, fileName);
        }
        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Streams the asset into the file in 8 KB chunks until read returns -1. Both streams are
     * closed in finally, and any IOException is printed and rethrown to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor fileDescriptor, File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(fileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public final void openPhotoDetail(int position) {
        try {
            ActivityLauncher.start(this, new Intent(this, Class.forName("com.SyriLin.White.WhiteBackground.Gallery198203_Content")).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("index_position", position));
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Inner class so it can read and clear the outer wallpaperPending flag. Clearing it means each
     * wallpaper request shows at most one success toast.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery198203.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery198203.this.wallpaperPending = false;
            }
        }
    }

    /**
     * Supplies one square thumbnail per entry of Gallery198203_photo_index_files, which is read
     * once in the constructor. Every holder it creates shares the same size and click listener.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        int photoFilesResId = R.array.Gallery198203_photo_index_files;
        private ImageCache imageCache = null;
        Resources resources;
        String[] files;
        private int size;
        private PhotoClickListener clickListener;

        /**
         * Holds one grid cell. A tap forwards the adapter position to the listener, and a long
         * press builds the wallpaper and share menu.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener listener;

            public PhotoViewHolder(View view, int size, PhotoClickListener clickListener) {
                super(view);
                this.listener = clickListener;
                view.setOnClickListener(this);
                // Without either feature the context menu listener is never set, so a long press
                // shows no menu.
                if (Gallery198203.wallpaperEnabled || Gallery198203.shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Forces the thumbnail to a size-by-size square, matching the column width
                    // computed in onCreate.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public final void onClick(View view) {
                if (this.listener != null) {
                    // getAdapterPosition can be -1 while layout is changing, and that value is
                    // passed on unchanged.
                    this.listener.openPhotoDetail(getAdapterPosition());
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                int adapterPosition = getAdapterPosition();
                if (Gallery198203.wallpaperEnabled) {
                    // Group 1 and the adapter position as item id are what onContextItemSelected
                    // dispatches on.
                    contextMenu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery198203.shareEnabled) {
                    // Group 3 selects the share branch in onContextItemSelected.
                    contextMenu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }

        @Override
        public final int getItemCount() {
            return this.files.length;
        }

        public PhotoAdapter(Context context, int size, PhotoClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
            this.resources = context.getResources();
            this.files = this.resources.getStringArray(this.photoFilesResId);
            this.size = size;
            this.clickListener = clickListener;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflated against the parent for layout parameters but not attached, because
            // RecyclerView attaches views itself.
            return new PhotoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false), this.size, this.clickListener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
            if (holder != null && holder.thumbnail != null) {
                String assetPath = "Gallery198203/gallery_0/" + this.files[position];
                ThumbnailTarget thumbnailTarget = new ThumbnailTarget(holder.thumbnail, assetPath);
                // The tag records which asset this view currently expects. On a cache hit the
                // drawable is set at once and the tag cleared. On a miss the tag stays set and the
                // image is left to thumbnailTarget.
                holder.thumbnail.setTag(assetPath);
                BitmapDrawable bitmapDrawable = this.imageCache.getBitmap(assetPath, thumbnailTarget);
                if (bitmapDrawable != null) {
                    holder.thumbnail.setImageDrawable(bitmapDrawable);
                    holder.thumbnail.setTag(null);
                }
            }
        }
    }
}
