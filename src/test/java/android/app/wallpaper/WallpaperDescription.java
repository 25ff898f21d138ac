package android.app.wallpaper;

/**
 * Test-only placeholder for an Android 16 class. Robolectric 4.18.1's ShadowWallpaperManager names
 * it in method signatures, so WallpaperManager fails to load on SDK 35 without it; nothing calls it.
 */
public final class WallpaperDescription {
}
