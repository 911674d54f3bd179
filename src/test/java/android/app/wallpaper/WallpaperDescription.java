// Host-only placeholder for the SDK 36 class android.app.wallpaper.WallpaperDescription: Robolectric's
// ShadowWallpaperManager names it in method signatures, and the SDK 35 runtime (Java 17 host) lacks it.
package android.app.wallpaper;

/**
 * Has no members, so it can only appear as a type; nothing reads a value from it.
 */
public final class WallpaperDescription {
}
