// Empty stand-in: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class; without it on
// SDK 35 every WallpaperManager call fails with NoClassDefFoundError.
package android.app.wallpaper;

public class WallpaperDescription {
}
