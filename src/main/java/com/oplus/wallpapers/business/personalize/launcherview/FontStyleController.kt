/*
 * Renders the font-display preview view from FontDisplayItemController into a bitmap drawable and
 * keeps it both in memory and in DrawableCacheUtil. The cache key carries the current night-mode
 * value, so light and dark snapshots are stored apart. createCropDrawable loads or renders the
 * snapshot, while onHide only preloads a stored one. The configuration listener registered in
 * onRelease re-renders when the night mode changes, until onShow removes it. nightMode is shared
 * by these paths and by the listener, and it is updated under the instance lock.
 */
package com.oplus.wallpapers.business.personalize.launcherview

import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import com.garberex.appcompat.darkmode.DarkModeHelper
import com.oplus.settingstilelib.settings.FontDisplayItemController
import com.oplus.wallpapers.business.personalize.bean.CropConfigEntity
import com.oplus.wallpapers.business.personalize.controller.WallpaperCropController
import com.oplus.wallpapers.business.personalize.utils.DrawableCacheUtil
import com.oplus.wallpapers.core.data.utils.BitmapUtil
import com.oplus.wallpapers.personal.R
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.utils.WallpaperLog

class FontStyleController : FontDisplayItemController(),
    WallpaperCropController {

    companion object {
        private const val TAG = "FontStyleController"
    }

    private val context: Context = AbsWallpapersApp.getInstance()
    /**
     * In-memory snapshot state. Each returned drawable is a new instance built from it, so callers
     * never share one Drawable's bounds or alpha.
     */
    private var cachedDrawable: Drawable.ConstantState? = null
    private var configCallbacks: ComponentCallbacks? = null
    private var nightMode: Int

    init {
        val configuration: Configuration =
            AbsWallpapersApp.getInstance().resources.configuration
        // Masks uiMode down to its night-mode bits. The listener applies the same mask, so the two
        // values stay comparable.
        synchronized(this) { nightMode = configuration.uiMode and 0x30 }
    }

    /**
     * config is not read. With isCache true, the snapshot comes from memory first, then from the
     * persistent cache, and is rendered only if neither has it. With isCache false, a fresh render
     * always replaces both copies.
     */
    override fun createCropDrawable(config: CropConfigEntity?, isCache: Boolean): Drawable? {
        if (cachedDrawable == null && isCache) {
            val cacheKey = "preference_font_display_$nightMode"
            if (DrawableCacheUtil.hasCachedDrawable(cacheKey)) {
                //内部判断是否存在缓存，有缓存获取缓存drawable
                val drawable = DrawableCacheUtil.loadCachedDrawable(cacheKey)
                cachedDrawable = drawable?.constantState
            }
        }

        // Reached when nothing was found, or when the caller forces a re-render. The new bitmap
        // overwrites the stored entry for the current night mode.
        if (cachedDrawable == null || !isCache) {
            val view = createView(context, null)
            val bitmapDrawable = BitmapUtil.captureViewAsDrawable(view)
            val cacheKey = "preference_font_display_$nightMode"
            DrawableCacheUtil.cacheDrawable(bitmapDrawable, cacheKey)
            cachedDrawable = bitmapDrawable.constantState
        }
        return cachedDrawable?.newDrawable()
    }

    /**
     * Plain fill that matches the current dark-mode state. config and isCache are ignored.
     */
    override fun createPreviewDrawable(config: CropConfigEntity?, isCache: Boolean): Drawable {
        return if (DarkModeHelper.isNightMode(context)) {
            ColorDrawable(Color.BLACK)
        } else {
            ColorDrawable(Color.WHITE)
        }
    }

    /**
     * Returns null in light mode, so the caller gets no default drawable there.
     */
    override fun getDefaultDrawable(): Drawable? {
        return if (DarkModeHelper.isNightMode(context)) {

            ColorDrawable(
                context.getColor(R.color.breath_screen_cover_color)
            )
        } else {
            null
        }
    }

    /**
     * Only preloads a stored snapshot into memory. Unlike createCropDrawable, it never renders the
     * view.
     */
    override fun onHide() {
        WallpaperLog.logVerbose("InnerWallpaper", TAG, "initCacheDrawable")
        val cacheKey = "preference_font_display_$nightMode"
        if (cachedDrawable == null) {
            if (DrawableCacheUtil.hasCachedDrawable(cacheKey)) {
                //内部判断是否存在缓存，有缓存获取缓存drawable
                val drawable = DrawableCacheUtil.loadCachedDrawable(cacheKey)
                cachedDrawable = drawable?.constantState
            }
        }
    }

    /**
     * Drops the configuration listener, so no re-render happens while the item is shown.
     */
    override fun onShow() {
        configCallbacks?.let {
            AbsWallpapersApp.getInstance().unregisterComponentCallbacks(it)
            configCallbacks = null
        }
    }

    /**
     * Registers at most one listener; the configCallbacks check stops repeated calls from stacking
     * registrations.
     */
    override fun onRelease() {
        if (configCallbacks == null) {
            val configurationCallbacks: ComponentCallbacks = object : ComponentCallbacks {
                override fun onConfigurationChanged(configuration: Configuration) {
                    synchronized(this@FontStyleController) {
                        val nightMode = configuration.uiMode and 0x30
                        // Re-renders only on an actual night-mode switch. Other configuration
                        // changes, such as rotation, leave the snapshot untouched.
                        if (nightMode != this@FontStyleController.nightMode) {
                            this@FontStyleController.nightMode = nightMode
                            createCropDrawable(null, false)
                        }
                    }
                }

                override fun onLowMemory() {
                    WallpaperLog.logVerbose("InnerWallpaper", TAG, "configuration onLowMemory")
                }
            }
            configCallbacks = configurationCallbacks
            AbsWallpapersApp.getInstance().registerComponentCallbacks(configCallbacks)
        }
    }
}
