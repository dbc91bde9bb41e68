package android.app.wallpaper;

/**
 * Stand-in for an Android 16 class that SDK 35's android-all lacks. Robolectric 4.18.1's shadow of
 * WallpaperManager names it in a method used only on SDK 36, and cannot load without it.
 */
public final class WallpaperDescription {
}
