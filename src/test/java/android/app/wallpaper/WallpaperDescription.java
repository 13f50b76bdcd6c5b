package android.app.wallpaper;

/**
 * Stand-in for an SDK 36 class that Robolectric 4.18.1's ShadowWallpaperManager names in its method
 * signatures. The SDK 35 android-all jar lacks it, and without it WallpaperManager can't load here.
 */
public final class WallpaperDescription {
}
