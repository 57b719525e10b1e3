// Robolectric 4.18.1's ShadowWallpaperManager names this API 36 class, which the SDK 35 runtime lacks: an empty
// stand-in lets WallpaperManager load under SDK 35 (the SDK 35 code never uses it).
package android.app.wallpaper;

/**
 * Only the package and class name matter; the body can stay empty.
 */
public final class WallpaperDescription {
}
