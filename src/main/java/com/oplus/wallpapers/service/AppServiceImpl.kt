/*
 * Implements IAppService by forwarding to shared app objects: the Gson instances come from
 * SingletonProvider, the region check from PipelineRegion, and wallpaper captures from the glass
 * effect function. The preload list is built here.
 */
package com.oplus.wallpapers.service

import android.graphics.Bitmap
import android.view.View
import com.google.gson.Gson
import com.oplus.uxdesign.common.PipelineRegion
import com.oplus.wallpapers.SingletonProvider
import com.oplus.wallpapers.business.personalize.R
import com.oplus.wallpapers.business.themeedit.edit.func.impl.GlassEffectFunction
import com.oplus.wallpapers.core.ability.scalable.ScalableView
import com.oplus.wallpapers.rely.service.IAppService

class AppServiceImpl: IAppService {
    /**
     * Read from SingletonProvider on every access; nothing is cached in this class.
     */
    override val jsonHelper: Gson
        get() = SingletonProvider.wallpaperGson

    override val themeJsonHelper: Gson
        get() = SingletonProvider.themeGson

    override fun isEurope(): Boolean = PipelineRegion.isEuex()

    /**
     * Only a ScalableView can be captured, and isMain is passed through unchanged; any other View
     * yields null.
     */
    override fun getTargetBitmap(wallpaperView: View, isMain: Boolean): Bitmap? {
        return when (wallpaperView) {
            is ScalableView -> {
                GlassEffectFunction.captureBitmap(wallpaperView, isMain)
            }
            else -> null
        }
    }

    /**
     * A new list is built on each call and holds item_picture three times, so callers iterating it
     * see that id three times.
     */
    override fun getPreloadLayoutIds(): List<Int> {
        return mutableListOf(
            R.layout.item_picture,
            R.layout.item_picture,
            R.layout.item_picture
        )
    }
}
