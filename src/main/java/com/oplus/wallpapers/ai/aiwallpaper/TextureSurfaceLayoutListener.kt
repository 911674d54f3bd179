/*
 * On the first global layout pass, attaches the layout's texture view to the player and starts
 * playing the given file.
 */
package com.oplus.wallpapers.ai.aiwallpaper

import android.view.TextureView
import android.view.View
import android.view.ViewTreeObserver
import com.oplus.wallpapers.business.ai.R
import com.oplus.wallpapers.core.util.LiveVideoPlayer

class TextureSurfaceLayoutListener(
    private val layout: View,
    private val player: LiveVideoPlayer,
    private val filePath: String
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removing itself first makes this run only once, because global layout callbacks fire on
        // every later layout pass.
        layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
        player.attachSurface(layout.findViewById<TextureView>(R.id.texture_custom_surface))
        player.play(filePath)
    }
}
