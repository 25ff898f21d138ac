/*
 * Reports whether wallpapers cannot be set, using WallpaperManager's two checks on API 24 and up;
 * older devices always count as unrestricted.
 */
package com.SyriLin.White.WhiteBackground;

import android.app.WallpaperManager;
import android.os.Build;

/** Tells devices on which the system lets no app set the wallpaper. */
public final class DeviceCheck {
    private DeviceCheck() {
    }

    public static boolean isRestrictedDevice() {
        // isSetWallpaperAllowed exists only from API 24, so earlier versions skip both checks.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(AndromoApplication.getInstance());
        return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
    }
}
