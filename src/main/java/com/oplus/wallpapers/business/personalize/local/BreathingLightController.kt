/*
 * Supplies the breathing-light card. Its image comes from a product image file when that file
 * decodes, and from a bundled default drawable otherwise. Its label is the title of a matching
 * settings tile, and its tap target is an intent into the settings app. The three overrides do not
 * depend on each other, and createCropRequest ignores all of its crop arguments.
 */
package com.oplus.wallpapers.business.personalize.local

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.oplus.settingstilelib.TileFactory
import com.oplus.settingstilelib.base.SettingsController
import com.oplus.wallpapers.business.personalize.CardDrawables
import com.oplus.wallpapers.business.personalize.R
import com.oplus.wallpapers.business.personalize.bean.CropConfigEntity
import com.oplus.wallpapers.business.personalize.controller.BaseCropIntentController
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import java.io.File

class BreathingLightController : BaseCropIntentController() {
    companion object

    private val mContext = AbsWallpapersApp.getContext()

    override fun createCropRequest(
        wallpaperBean: CropConfigEntity?,
        lockWallpaperBean: CropConfigEntity?,
        shouldLoadCache: Boolean
    ): CardDrawables? {
        var drawable: Drawable? = null
        val path = "my_product/etc/breathing_light_image.png"
        // A missing file and a file that BitmapFactory cannot decode both leave drawable null, so
        // either case falls through to the default resource.
        if (File(path).exists()) {
            val bitmap = BitmapFactory.decodeFile(path)
            if (null != bitmap) {
                drawable = BitmapDrawable(mContext.resources, bitmap)
            }
        }
        if (null == drawable) {
            drawable = mContext.getDrawable(R.drawable.bg_breathing_light_defualt)
        }
        return CardDrawables(drawable)
    }

    /**
     * Builds every settings tile on each call and returns the title of the tile keyed for the
     * multi-LED suggestion, or null when no tile matches.
     */
    override fun getSourceTag(): String? {
            val suggestion = findBreathingLightSuggestion(mContext)
            return if (null != suggestion) suggestion.getTitle(mContext) else null
        }

    private fun findBreathingLightSuggestion(context: Context): SettingsController? {
        val tiles = TileFactory.createTiles(context)
        for (t in tiles) {
            if ("key_breathing_light_multi_led_suggestion" == t.getItemKey()) {
                return t
            }
        }
        return null
    }

    override fun copyIntent(): Intent? {
        val intent = Intent()
        // The action is read from AppFeatureUtil, and setPackage limits resolution to the settings
        // package.
        intent.action = AppFeatureUtil.getBreathingLightAction()
        intent.setPackage("com.android.settings")
        return intent
    }
}
