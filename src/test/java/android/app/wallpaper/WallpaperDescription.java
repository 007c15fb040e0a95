package android.app.wallpaper;

/**
 * Host fix, not app code: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class
 * in its method signatures, and the SDK 35 framework jar lacks it, so WallpaperManager fails to
 * load under SDK 35 without this empty placeholder.
 */
public final class WallpaperDescription {
}
