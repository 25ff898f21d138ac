package com.SyriLin.White.WhiteBackground;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    /**
     * Assigned in onCreate and read by query and both open methods.
     */
    private AssetManager assetManager;

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();

        return true;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        // Example: the path /photo.jpg gives the asset name photo.jpg.
        final String path = uri.getPath().substring(1);

        // Stays 0 when openFd throws. That exception is swallowed, and a cursor is still returned.
        long assetsFileLength = 0;

        if (path != null) {

            try {
                final AssetFileDescriptor assetFileDescriptor = assetManager.openFd(path);
                if (assetFileDescriptor != null) {
                    assetsFileLength = assetFileDescriptor.getLength();
                    try {
                        // Only the length is needed, so the descriptor is closed at once. A
                        // failure to close is ignored because the length has already been read.
                        assetFileDescriptor.close();
                    } catch (final IOException ignored) {
                    }
                }
            } catch (final IOException ignored) {
            }
        }

        // A length of 0 leaves the SIZE column out entirely rather than reporting a size of zero.
        final String[] columns = assetsFileLength == 0
                ? new String[]{OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATA}
                : new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATA};
        final MatrixCursor returnCursor = new MatrixCursor(columns);

        if (assetsFileLength == 0) {
            // The name and data columns both hold the last path segment, so /dir/a.jpg gives
            // a.jpg. The MIME type is always image/jpeg, whatever the asset.
            returnCursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg",
                    uri.getLastPathSegment()});
        } else {
            returnCursor.addRow(new Object[]{uri.getLastPathSegment(), assetsFileLength, "image/jpeg",
                    uri.getLastPathSegment()});
        }

        return returnCursor;
    }

    @Override
    public AssetFileDescriptor openAssetFile(final Uri uri, final String mode) throws FileNotFoundException {
        final String path = uri.getPath().substring(1);
        if (path == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        try {
            // The descriptor is returned open, and the caller owns and closes it. The mode
            // argument is not consulted.
            return assetManager.openFd(path);
        } catch (final IOException e) {
            // Any IOException, such as a missing asset, is turned into FileNotFoundException with
            // a localized message that names the URI.
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(final Uri uri, final String mimeTypeFilter, final Bundle opts)
            throws FileNotFoundException {
        final String path = uri.getPath().substring(1);
        if (path == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        try {
            // Same lookup as openAssetFile. mimeTypeFilter and opts are not checked.
            return assetManager.openFd(path);
        } catch (final IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    private static String buildErrorMessage(final Uri uri) {
        // Reads the string resource through the application instance and formats the URI into it.
        return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        return 0;
    }

    @Override
    public ParcelFileDescriptor openFile(final Uri uri, final String mode) throws FileNotFoundException {
        return null;
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        // nothing to do here
        return null;
    }

    /**
     * Every URI reports image/jpeg, matching the MIME type column that query returns.
     */
    @Override
    public String getType(final Uri uri) {
        // See MediaStore.MediaColumns.MIME_TYPE
        return "image/jpeg";
    }
}
