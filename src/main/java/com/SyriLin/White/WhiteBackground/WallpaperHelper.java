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

    public static boolean useSetAsChooser() {
        return supportsSetAs();
    }

    /**
     * Whether the device has its own wallpaper picker (ACTION_SET_WALLPAPER) to hand over to when
     * no app takes ACTION_ATTACH_DATA; the photo copied to Pictures can be chosen there.
     */
    public static boolean isSpecialDevice() {
        return hasActivityFor(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static boolean hasFallback() {
        return isSpecialDevice();
    }

    /** Opens the device's wallpaper picker. */
    public static void handleSpecialDevice(final Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void showFallback(final Activity activity) {
        handleSpecialDevice(activity);
    }

    private static boolean hasActivityFor(final Intent intent) {
        return !AndromoApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
