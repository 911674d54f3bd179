/*
 * Shows a small copy of the named theme bitmap in the wallpaper image. It takes the bitmap from
 * the memory cache, using a key built from the name and the fold state, or decodes it when the
 * cache has none, and it sets the image on the main thread.
 */
package com.oplus.wallpapers.themes.edit

import android.graphics.Bitmap
import com.oplus.wallpapers.business.themeedit.toolkit.cache.MemoryCacheManager
import com.oplus.wallpapers.core.data.utils.AssetsUtil
import com.oplus.wallpapers.rely.utils.DisplayUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadThemeBitmapTask(
    private val name: String,
    private val activity: ThemeEditActivity
) {
    suspend operator fun invoke() {
        val key = MemoryCacheManager.buildCacheKey(
            name,
            DisplayUtils.isFoldOnlyDeviceState(activity),
            DisplayUtils.isSystemFoldingOpen(activity)
        )
        var bitmap = MemoryCacheManager.loadCachedBitmap(key, true)
        if (bitmap == null) {
            bitmap = AssetsUtil.decodeBitmapFromAnySource(
                activity.binding.wallpaperImage.context,
                name
            )
        }
        val scaled = bitmap?.let {
            // Each side is scaled to 20% and held at 1 pixel or more. A 1080x2400 bitmap becomes
            // 216x480, and a 3-pixel side becomes 1 rather than 0, which createScaledBitmap would
            // reject.
            val w = (it.width * 0.2f).toInt().coerceAtLeast(1)
            val h = (it.height * 0.2f).toInt().coerceAtLeast(1)
            Bitmap.createScaledBitmap(it, w, h, true)
        }
        withContext(Dispatchers.Main) {
            activity.binding.wallpaperImage.setImageBitmap(scaled)
        }
    }
}
