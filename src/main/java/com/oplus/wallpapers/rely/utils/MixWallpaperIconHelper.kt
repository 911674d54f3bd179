/*
 * Fills a container with the mixed-wallpaper icon layout, inflated under a COUI theme whose uiMode
 * is forced to not-night, then gives the icon a rectangular outline. The layout is inflated only
 * into an empty container. Later calls reuse the existing child and only reapply the outline
 * setup.
 */
package com.oplus.wallpapers.rely.utils

import android.content.Context
import android.content.res.Configuration
import android.graphics.Outline
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import com.garberex.appcompat.uiutil.h
import com.oplus.wallpapers.rely.R

object MixWallpaperIconHelper {

    @JvmStatic
    fun setupMixWallpaperIcon(mixWallpaperIcon: ViewGroup) {
        // With a null parent the layout root's own layout params are not applied, so addView gives
        // it default ones.
        if (mixWallpaperIcon.childCount == 0) {
            val context = mixWallpaperIcon.context
            mixWallpaperIcon.addView(
                LayoutInflater.from(createNightThemedContext(context))
                    .inflate(R.layout.ic_mix_wallpaper_layout, null)
            )
        }

        val imageView = mixWallpaperIcon.findViewById<View>(R.id.ic_mix_wallpaper)
        imageView.setOutlineProvider(object : ViewOutlineProvider() {
            // The outline covers the view's full current bounds.
            override fun getOutline(view: View, outline: Outline) {
                outline.setRect(0, 0, view.getWidth(), view.getHeight())
            }
        })
        h.e(imageView, 2)
    }

    @JvmStatic
    private fun createNightThemedContext(context: Context): Context {
        val configuration = Configuration().apply {
            // Only uiMode is set, so the derived context keeps the rest of the base configuration
            // but resolves resources as not-night.
            uiMode = Configuration.UI_MODE_NIGHT_NO
        }
        val darkContext = context.createConfigurationContext(configuration)
        return ContextThemeWrapper(darkContext, com.support.appcompat.R.style.Theme_COUI_Main)
    }
}
