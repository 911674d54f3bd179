/*
 * Shows a stick wallpaper's webp and restarts it on request, reloading only when the path changes.
 */
package com.oplus.wallpapers.business.preview.view

import android.content.Context
import android.util.AttributeSet
import java.io.File

/**
 * WebP view of a stick (interactive) flip wallpaper: loads the webp file at a path and plays it
 * again on demand. The caller counts the plays and passes the count in.
 */
class StickWebpImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebpImageView(context, attrs) {

    /**
     * The path of the loaded file, compared on each play to decide between restarting and
     * reloading.
     */
    private var imagePath: String? = null

    /** Number of plays started, as last passed by the caller. */
    private var playCount: Int = 0

    /** Loads the file at [path]; with [autoPlay] the animation starts once loaded. */
    fun setImage(path: String, playLoop: Int, autoPlay: Boolean) {
        playCount = playLoop
        imagePath = path
        // A missing file loads an empty byte array instead of throwing.
        loadWebp(File(path).takeIf { it.exists() }?.readBytes() ?: ByteArray(0))
        if (autoPlay) start()
    }

    /** Plays the loaded image from its first frame; a different path is loaded first. */
    fun playImage(path: String, playLoop: Int) {
        // A new path, or no decoded drawable yet, goes through a full load with autoplay.
        if (path != imagePath || webpDrawable == null) {
            setImage(path, playLoop, true)
            return
        }
        playCount = playLoop
        // Stopping first makes start play from the first frame instead of carrying on from the
        // current one.
        stop()
        start()
    }
}
