package android.app.wallpaper;

/**
 * Stand-in for a class of Android 16 that Robolectric 4.18.1's wallpaper shadow names in a
 * signature; SDK 35 lacks it, and without it WallpaperManager does not load under Robolectric.
 */
public final class WallpaperDescription {
}
