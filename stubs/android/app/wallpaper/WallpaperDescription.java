/*
 * Stand-in for an Android 16 class that Robolectric 4.18.1's WallpaperManager shadow names in its
 * methods. The Android 15 host that runs this app lacks it, and WallpaperManager cannot load
 * without it; nothing here uses it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
    private WallpaperDescription() {
    }
}
