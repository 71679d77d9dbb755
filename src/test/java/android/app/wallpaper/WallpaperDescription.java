package android.app.wallpaper;

/**
 * Test host support: Robolectric 4.18.1's wallpaper shadow names this API 36 class, which the
 * API 35 android-all lacks; without it WallpaperManager can't load under Robolectric.
 */
public final class WallpaperDescription {
}
