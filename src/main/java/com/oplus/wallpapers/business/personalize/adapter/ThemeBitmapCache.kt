/*
 * Builds, per caller-supplied key, the colors and blurred backdrop for an apply button drawn over
 * a theme preview item, and keeps them for reuse. getEntry returns a stored entry or calls
 * buildCacheEntry. buildCacheEntry runs on the default dispatcher: it sizes the drawable to the
 * item, crops the button's area from it, blurs that crop, and picks the colors. The colors depend
 * on isApply and on a dark-background flag taken from the unblurred crop. Only entries with a
 * bitmap are stored, and clear empties the store so later calls rebuild.
 */
package com.oplus.wallpapers.business.personalize.adapter

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.Drawable
import com.oplus.wallpapers.business.personalize.R
import com.oplus.wallpapers.business.personalize.utils.BitmapBlurUtil
import com.oplus.wallpapers.core.data.utils.BitmapUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ThemeBitmapCache(private val context: Context) {

    /**
     * Only entries whose crop produced a bitmap are put here, so a key whose crop fails is rebuilt
     * on every call.
     */
    private val cache = mutableMapOf<String, CacheEntry>()

    /**
     * The colors are resolved color ints; bitmap is the twice-blurred crop, or null when cropping
     * returned nothing.
     */
    inner class CacheEntry(
        val textColor: Int,
        val backgroundColor: Int,
        val bitmap: Bitmap?
    )

    companion object {
        private val TAG = ThemeBitmapCache::class.java.simpleName
    }

    /**
     * On a hit, the drawable and isApply passed now are ignored, so a key keeps the colors chosen
     * for its first isApply value until clear is called.
     */
    suspend fun getEntry(key: String, drawable: Drawable, isApply: Boolean): CacheEntry {
        return cache[key] ?: buildCacheEntry(key, drawable, isApply)
    }

    fun clear() {
        cache.clear()
    }

    /**
     * Centers the button horizontally and puts its bottom the edit top margin above the item's
     * bottom. For example, width 300 and max width 200 give left 50 and right 250; height 400,
     * margin 20 and button height 40 give top 340 and bottom 380.
     */
    private fun computeButtonRect(resources: Resources): Rect {
        val wallpaperWidth = resources.getDimensionPixelSize(R.dimen.wallpaper_my_theme_item_width)
        val maxWidth = resources.getDimensionPixelSize(R.dimen.apply_button_max_width)
        val left = (wallpaperWidth - maxWidth) / 2
        val top = resources.getDimensionPixelSize(R.dimen.wallpaper_my_theme_item_height) -
                resources.getDimensionPixelSize(R.dimen.my_theme_edit_magintop) -
                resources.getDimensionPixelSize(R.dimen.my_theme_apply_height)
        return Rect(
            left, top,
            left + resources.getDimensionPixelSize(R.dimen.apply_button_max_width),
            top + resources.getDimensionPixelSize(R.dimen.my_theme_apply_height)
        )
    }

    private suspend fun buildCacheEntry(key: String, drawable: Drawable, isApply: Boolean): CacheEntry =
        withContext(Dispatchers.Default) {
            val resources = context.resources
            val btnRect = computeButtonRect(resources)
            // Sizing the drawable to the whole item makes btnRect line up with where the button
            // sits; this changes the bounds of the drawable instance the caller passed in.
            drawable.setBounds(
                0, 0,
                resources.getDimensionPixelSize(R.dimen.wallpaper_my_theme_item_width),
                resources.getDimensionPixelSize(R.dimen.wallpaper_my_theme_item_height)
            )

            val bitmap = BitmapUtil.cropDrawableToBitmap(
                drawable,
                resources.getDimensionPixelSize(R.dimen.wallpaper_my_theme_item_width),
                resources.getDimensionPixelSize(R.dimen.wallpaper_my_theme_item_height),
                null, btnRect
            )

            // The fallback uses the not-applying, light colors whatever isApply is, and it is not
            // cached.
            if (bitmap == null) {
                return@withContext CacheEntry(
                    resolveTextColor(false, false),
                    resolveBackgroundColor(false, false),
                    null
                )
            }

            // The cropped area is blurred twice
            val blurredBitmap = BitmapBlurUtil.blurBitmap(
                context,
                BitmapBlurUtil.blurBitmap(
                    context,
                    bitmap,
                    25f,
                    0.3f
                ),
                25f,
                0.3f
            )
            // The check runs on the sharp crop, not the blurred one, and its result becomes the
            // dark-background flag.
            val isDarkBg = BitmapUtil.isColorDistinguishable(
                bitmap, resources.getColor(R.color.edit_btn_background_color_night)
            )
            val entry = CacheEntry(
                resolveTextColor(isApply, isDarkBg),
                resolveBackgroundColor(isApply, isDarkBg),
                blurredBitmap
            )
            cache[key] = entry
            entry
        }

    /**
     * Applying picks the applying night or light color; otherwise it picks the apply dark or light
     * color, in each case by isDarkBg.
     */
    private fun resolveBackgroundColor(isApply: Boolean, isDarkBg: Boolean): Int = if (isApply) {
        if (isDarkBg) context.resources.getColor(
            R.color.applying_btn_bgcolor_night, context.theme
        )
        else context.resources.getColor(R.color.applying_btn_bgcolor_light, context.theme)
    } else {
        if (isDarkBg) context.resources.getColor(
            R.color.apply_btn_gbcolor_dark, context.theme
        )
        else context.resources.getColor(R.color.apply_btn_gbcolor_light, context.theme)
    }

    /**
     * isDarkBg matters only while applying; otherwise the text is always the primary label light
     * color.
     */
    private fun resolveTextColor(isApply: Boolean, isDarkBg: Boolean): Int = if (isApply) {
        if (isDarkBg) context.resources.getColor(
            R.color.applying_btn_textcolor_night, context.theme
        )
        else context.resources.getColor(R.color.applying_btn_textcolor_light, context.theme)
    } else {
        context.resources.getColor(
            com.support.appcompat.R.color.coui_color_label_primary_light, context.theme
        )
    }
}
