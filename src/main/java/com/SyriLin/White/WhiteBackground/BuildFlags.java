package com.SyriLin.White.WhiteBackground;

/** Switches of the grid screen. */
public final class BuildFlags {
    private BuildFlags() {
    }

    /** The wallpaper items are off where the device lets no app set the wallpaper. */
    public static boolean isWallpaperDisabled() {
        return DeviceCheck.isRestrictedDevice();
    }
}
