/*
 * Asks the package manager whether any activity handles the Set-As intent or the wallpaper picker
 * intent, and opens the picker. Each check is true when the query finds at least one activity.
 */
package com.SyriLin.White.WhiteBackground;

import android.app.Activity;
import android.content.Intent;

/** What the device offers for setting a photo as wallpaper. */
public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /** Whether an app on the device takes a photo through the Set-As (ACTION_ATTACH_DATA) chooser. */
    public static boolean supportsSetAs() {
        return hasActivityFor(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /**
     * Whether the device has its own wallpaper picker (ACTION_SET_WALLPAPER) to hand over to when
     * no app takes ACTION_ATTACH_DATA; the photo copied to Pictures can be chosen there.
     */
    public static boolean hasFallback() {
        return hasActivityFor(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    /** Opens the device's wallpaper picker. */
    public static void showFallback(final Activity activity) {
        // Use only when hasFallback is true: startActivity throws ActivityNotFoundException when
        // no activity takes the intent.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean hasActivityFor(final Intent intent) {
        // Needs AndromoApplication.onCreate to have run, since the package manager comes from its
        // instance.
        return !AndromoApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
