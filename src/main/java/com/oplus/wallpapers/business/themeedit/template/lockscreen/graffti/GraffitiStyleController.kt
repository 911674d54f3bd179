/*
 * Runs the graffiti style picker on the lock screen edit panel. It supplies the list of style
 * thumbnails, and when a style is bound it writes that style's settings into the shared theme
 * objects and reports a preview and a thumbnail bitmap through onItemSelected. refreshItems builds
 * the thumbnails, either from given or magazine bitmaps or from the cached graffiti styles, and
 * sizes the mask caches to match. bindAdapter then takes one of three paths: adapter pattern
 * bitmaps, photo frame masks (from the cache or loaded on IO), or the constructor bitmap lists.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti

import android.content.Context
import android.graphics.Bitmap

import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.template.lockscreen.fashion.MagazineBitmapLoader
import com.oplus.wallpapers.business.themeedit.toolkit.utils.GraffitiUtil
import com.oplus.wallpapers.core.ability.style.StylePicker
import com.oplus.wallpapers.core.ability.style.StylePickerListAdapter
import com.oplus.wallpapers.core.ability.style.StylePickerRecyclerView
import com.oplus.wallpapers.core.data.model.bean.GraffitiInspirationStyle
import com.oplus.wallpapers.core.data.model.themes.InspirationTemplatesCache
import com.oplus.wallpapers.core.data.utils.AssetsUtil
import com.oplus.wallpapers.rely.utils.DeviceUtil
import com.garberex.appcompat.darkmode.a_2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * initialBitmaps and fallbackBitmaps are indexed in step with the style list; a missing list or
 * index gives null for that side of the callback.
 */
internal class GraffitiStyleController(
    private val panel: GraffitiEditPanel,
    private val viewModelAggr: ViewModelAggregator,
    private val initialBitmaps: List<Bitmap?>? = null,
    private val fallbackBitmaps: List<Bitmap?>? = null,
    private val onItemSelected: (previewBitmap: Bitmap?, thumbnailBitmap: Bitmap?, index: Int) -> Unit
) : StylePicker {
    /**
     * Both values are read once at construction, and bindAdapter and the loader change the objects
     * they point to in place.
     */
    private val lockWallpaperStyle = viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle
    /**
     * Null when the extended difference is absent or is not a GraffitiDifference, which skips
     * every per-style path and video update below.
     */
    private val difference = viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle?.difference as? GraffitiDifference?

    private var middleBitmaps: MutableList<Bitmap?>? = null
    /**
     * Per-index mask caches in which a null slot means not yet loaded; both stay null when
     * maskEnabled is false.
     */
    private var stickyBitmaps: MutableList<Bitmap?>? = null

    private val appContext: Context = viewModelAggr.activity.applicationContext
    /**
     * Decides in bindAdapter whether the photo frame mask path is used instead of the constructor
     * bitmaps.
     */
    private val maskEnabled: Boolean = DeviceUtil.isFoldOnlyDeviceState(appContext)

    init {
        // Without an adapter the styles are loaded on IO with this controller as the picker;
        // otherwise the existing rows are redrawn and scrolled to the stored texture index, or to
        // position 0 when none is stored.
        panel.findViewById<StylePickerRecyclerView>(R.id.graffiti_style_list)?.let { recyclerView ->
            if (recyclerView.adapter == null) {
                viewModelAggr.scope().launch(Dispatchers.IO) {
                    recyclerView.loadStyles(this@GraffitiStyleController)
                }
            } else {
                recyclerView.adapter?.notifyDataSetChanged()
                recyclerView.scrollToPosition(getCurrentPosition() ?: 0)
            }
        }
    }

    private fun invokeSelectedBitmaps(index: Int) {
        onItemSelected(
            initialBitmaps?.getOrNull(index),
            fallbackBitmaps?.getOrNull(index),
            index
        )
    }

    private fun invokeTemplateBitmap(index: Int, adapter: StylePickerListAdapter) {
        val templateBitmap = adapter.getPatternBitmap(index)
        onItemSelected(templateBitmap, templateBitmap, index)
    }

    private fun applyPhotoFrameMasks(index: Int) {
        val cachedMiddle = middleBitmaps?.getOrNull(index)
        val cachedSticky = stickyBitmaps?.getOrNull(index)
        // The fast path needs a hit in both caches; for example, a cached middle bitmap at index 3
        // with a null sticky slot still reloads every mask.
        if (cachedMiddle != null && cachedSticky != null) {
            difference?.allMiddleResPath?.get(index)?.let {
                lockWallpaperStyle?.backgroundStyle?.photoFrameBackMask = it
            }
            difference?.allStickyResPath?.get(index)?.let {
                lockWallpaperStyle?.backgroundStyle?.photoFrameFrontMask = it
            }
            onItemSelected(cachedMiddle, cachedSticky, index)
            return
        }
        loadBitmapsAsync(index)
    }

    // Bitmap caches are only kept when mask support is enabled.
    private fun ensureBitmapLists(count: Int) {
        if (!maskEnabled) return
        if (middleBitmaps?.size != count) {
            // A size mismatch replaces the whole list, so a change in item count drops every
            // cached bitmap.
            middleBitmaps = MutableList(count) { null }
        }
        if (stickyBitmaps?.size != count) {
            stickyBitmaps = MutableList(count) { null }
        }
    }

    /**
     * Loads every middle and sticky mask off the main thread, then reports only targetIndex back
     * on Main. Each loaded bitmap goes in with set(index, it), which fills the null slot left at
     * that index by ensureBitmapLists.
     */
    private fun loadBitmapsAsync(targetIndex: Int) {
        viewModelAggr.scope().launch(Dispatchers.IO) {
            val context = appContext
            val defWidth = GraffitiUtil.getGraffitiTextureWidth(context, viewModelAggr)
            difference?.allMiddleResPath?.forEachIndexed { index, path ->
                AssetsUtil.loadBitmapWithFixedWidth(
                    context, path, defWidth, "inspiration_theme_styles", true
                )?.also { middleBitmaps?.set(index, it) }
                // Mask paths are written only for targetIndex, but bitmaps for all indices are
                // cached so later selections can take the fast path in applyPhotoFrameMasks.
                if (index == targetIndex) {
                    lockWallpaperStyle?.backgroundStyle?.photoFrameBackMask = path
                }
            }

            difference?.allStickyResPath?.forEachIndexed { index, path ->
                if (path.isNotEmpty()) {
                    AssetsUtil.loadBitmapWithFixedWidth(
                        context, path, defWidth, "inspiration_theme_styles", true
                    )?.also { stickyBitmaps?.set(index, it) }
                }
                if (index == targetIndex) {
                    // The front mask is set to the path even when the path is empty.
                    lockWallpaperStyle?.backgroundStyle?.photoFrameFrontMask = path
                }
            }

            // The callback runs on Main only after both loops have finished.
            withContext(Dispatchers.Main) {
                onItemSelected(middleBitmaps?.getOrNull(targetIndex), stickyBitmaps?.getOrNull(targetIndex), targetIndex)
            }
        }
    }

    /**
     * Returns the number of sticky resource paths, or null without a difference.
     */
    override fun getSelectedPosition(): Int? {
        return difference?.allStickyResPath?.size
    }

    override fun isSelected(): Boolean {
        return viewModelAggr.themeData?.themeType == 2
    }

    override fun bindAdapter(adapter: StylePickerListAdapter, index: Int) {
        ensureBitmapLists(adapter.itemCount)

        // Per-style values are copied from the index-th entry of each difference list into the
        // live theme objects before the bitmaps are reported; a missing middle height sets
        // cropHeight to 0.
        lockWallpaperStyle?.backgroundStyle?.textureStyle = index
        lockWallpaperStyle?.backgroundStyle?.let { difference?.allStickyAnimConfig?.get(index).orEmpty().also { config ->it.stickyAnimConfig = config } }
        viewModelAggr.themeData?.inspirationTheme?.aodStyle?.let { it.cropHeight = difference?.allMiddleHeight?.get(index) ?: 0 }
        difference?.allAod2LockVideo?.get(index)?.let { difference?.aod2LockVideo = it }
        difference?.allLock2AodVideo?.get(index)?.let { difference?.lock2AodVideo = it }

        // Theme type 2 uses the template bitmaps from the adapter directly.
        if (viewModelAggr.themeData?.themeType == 2) {
            invokeTemplateBitmap(index, adapter)
        } else if (maskEnabled) {
            applyPhotoFrameMasks(index)
        } else {
            invokeSelectedBitmaps(index)
        }
        // Every row is redrawn after each bind.
        adapter.notifyDataSetChanged()
    }

    override suspend fun refreshItems(): List<Bitmap?> {
        val context = viewModelAggr.activity.applicationContext
        if (viewModelAggr.themeData?.themeType == 2) {
            return ArrayList<Bitmap?>().apply {
                // Given initialBitmaps take precedence over MagazineBitmapLoader.
                addAll(initialBitmaps ?: MagazineBitmapLoader.loadBitmaps(context))
            }
        }

        val list = ArrayList<GraffitiInspirationStyle>()
        // Thumbnail order follows the iteration order of graffitiStyleCache.
        InspirationTemplatesCache.graffitiStyleCache.forEach { (_, inspirationStyle) -> list.add(inspirationStyle) }
        val isDark = a_2.a(context)
        val result = ArrayList<Bitmap?>()
        for (item in list) {
            // The value from a_2.a chooses between the patternDark and pattern asset for each
            // style.
            val imageAssetPath = if (isDark) item.patternDark else item.pattern
            val bitmap = AssetsUtil.decodeInspirationBitmap(
                context, imageAssetPath,null, "inspiration_theme_styles", true, false)
            // A failed decode adds null, which keeps positions aligned with the cache entries.
            result.add(bitmap)
        }

        // Sizes the mask caches to the thumbnail count before bindAdapter indexes into them.
        ensureBitmapLists(result.size)
        return result
    }

    override fun getCurrentPosition(): Int? {
        // Reads the texture index that bindAdapter writes, so it reflects the last bound style.
        return viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.backgroundStyle
            ?.textureStyle
    }
}
