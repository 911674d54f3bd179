/*
 * Maps a stick wallpaper's preview uri to its webp animation and to that animation's autoplay
 * count, and records in WallpaperPrefs what kind of flip wallpaper was applied.
 */
package com.oplus.wallpapers.business.preview.utils

import android.content.Context
import android.net.Uri
import com.oplus.wallpaper.sdk.StickWallpaperFileUtils
import com.oplus.wallpapers.rely.utils.WallpaperPrefs
import java.io.File

/**
 * Preference key shared by the writer below and whoever reads the flag.
 */
private const val KEY_CUSTOM_STICK_WALLPAPER_CHANGED = "custom_stick_wallpaper_changed"

/**
 * Helpers for the stick (interactive) flip wallpapers: a stick wallpaper's preview file sits in
 * the wallpaper's own folder next to its webp animation.
 */
object InteractiveWallpaperUtils {

    /**
     * The webp animation of the stick wallpaper whose preview is [previewUri], or null when the
     * uri is no stick preview file.
     */
    fun getStickWebpPath(previewUri: Uri): String? {
        // A uri without a path, for example an opaque one, gives null before any file lookup.
        val path = previewUri.path ?: return null
        return StickWallpaperFileUtils.getRelativeStickWallpaperFilePtah(File(path))
    }

    /**
     * How many times the animation at [stickPath] plays by itself: the count follows the stick
     * wallpaper's name, which is the name of its folder.
     */
    fun getPlayLoopCount(stickPath: String?): Int {
        // For "/x/stickA/anim.webp" the name is "stickA"; a null path or a path without a parent
        // passes null on to getAutoPlayCount.
        val name = stickPath?.let { File(it).parentFile?.name }
        return getAutoPlayCount(name)
    }
}

/**
 * Records whether the flip wallpaper just applied is a custom, stick or GIF one (true) rather than
 * a built-in still image (false).
 */
fun Context.setCustomStickWallpaperChanged(isCustom: Boolean) {
    WallpaperPrefs.putBoolean(this, KEY_CUSTOM_STICK_WALLPAPER_CHANGED, isCustom)
}
