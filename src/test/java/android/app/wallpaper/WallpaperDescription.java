package android.app.wallpaper;

/**
 * For the test host only: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class in
 * its signatures, and SDK 35 has none, so WallpaperManager would not load without it.
 */
public final class WallpaperDescription {
}
