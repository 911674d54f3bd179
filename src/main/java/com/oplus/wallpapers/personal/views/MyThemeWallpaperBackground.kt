/*
 * Shows a blurred wallpaper behind the page, fading between two bitmaps stacked in one
 * LayerDrawable with a solid color drawn over both. setBitmap moves the top layer's bitmap into
 * the bottom layer, then starts a background load that decodes or fetches from cache, blurs, and
 * assigns the result to the top layer on the main thread. Callers drive the crossfade with the two
 * alpha setters. Loading needs a view-tree lifecycle owner, so calls made before the view has one
 * change nothing.
 */
package com.oplus.wallpapers.personal.views

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.oplus.wallpapers.business.personalize.R
import com.oplus.wallpapers.business.personalize.bean.MyThemeViewData
import com.oplus.wallpapers.business.personalize.manager.PersonalizeManager
import com.oplus.wallpapers.business.personalize.utils.BitmapBlurUtil
import com.oplus.wallpapers.business.personalize.utils.ItemLayoutHelper
import com.oplus.wallpapers.core.data.utils.AssetsUtil
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyThemeWallpaperBackground @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    companion object {
        private val TAG = MyThemeWallpaperBackground::class.java.simpleName
    }

    /**
     * Top layer, because it comes after currentDrawable in the LayerDrawable array; it receives
     * each newly loaded bitmap.
     */
    private val nextDrawable: BitmapDrawable = BitmapDrawable()
    /**
     * Bottom layer; it holds the previously shown bitmap so something stays visible while the next
     * one loads.
     */
    private val currentDrawable: BitmapDrawable = BitmapDrawable()

    init {
        // Array order sets drawing order: currentDrawable is drawn first and nextDrawable is
        // painted over it.
        val drawables = arrayOf<Drawable>(currentDrawable, nextDrawable)
        val layerDrawable = LayerDrawable(drawables)
        setImageDrawable(layerDrawable)
        applyForegroundColor()
    }

    private fun applyForegroundColor() {
        (context ?: return).apply {
            // The foreground is drawn over both layers, and its color comes from the home-page
            // reflection feature flag.
            foreground = if (AppFeatureUtil.isHomePageReflectionEffect()) {
                ColorDrawable(
                    ContextCompat.getColor(
                        this, R.color.page_dark_effect_background
                    )
                )
            } else {
                ColorDrawable(
                    ContextCompat.getColor(
                        this, R.color.page_dark_background
                    )
                )
            }
        }
    }

    /**
     * Load Wallpaper Background
     */
    private fun BitmapDrawable.loadBackgroundBitmap(data: MyThemeViewData) {
        (this@MyThemeWallpaperBackground.findViewTreeLifecycleOwner() ?: return).lifecycleScope.launch(
            Dispatchers.IO
        ) {
            (context ?: return@launch).run {
                // Load Wallpaper Path , If outScreenThumbnail available, use outScreenThumbnail.
                val wallpaperPath = if (ItemLayoutHelper.isItemAvailable(this, data)) {
                    data.outScreenThumbnail
                } else data.thumbnail
                // Load Bitmap Form Cache
                val cachedBitmap = if (PersonalizeManager.hasCachedThumbnail(wallpaperPath)) {
                    PersonalizeManager.getCachedThumbnail(wallpaperPath).apply {
                        AppLogger.log(TAG, "load background bitmap from cache, $this")
                    }
                } else null
                // On a cache miss the path is decoded and blurred on the IO thread; if decoding
                // returns null, the top layer keeps its old bitmap.
                if (cachedBitmap == null) {
                    // Blur Bitmap
                    AssetsUtil.decodeBitmapFromAnySource(this, wallpaperPath)?.let {
                        // Uses the same blur arguments as the cached branch, so both sources look
                        // alike.
                        val blurredBitmap = BitmapBlurUtil.blurBitmap(this, it, 20f, .2f)
                        // Display Blurred Bitmap
                        withContext(Dispatchers.Main) {
                            this@loadBackgroundBitmap.bitmap = blurredBitmap
                        }
                    }
                } else {
                    // Blur the cached bitmap on the main thread and display it
                    withContext(Dispatchers.Main) {
                        this@loadBackgroundBitmap.bitmap =
                            BitmapBlurUtil.blurBitmap(this@run, cachedBitmap, 20f, .2f)
                    }
                }
            }
        }
    }

    fun setBitmap(data: MyThemeViewData) {
        // Copy first, then load, so the old image moves to the bottom layer before the top layer
        // is replaced. Overlapping calls each launch their own load, and whichever finishes last
        // sets the top bitmap.
        currentDrawable.bitmap = nextDrawable.bitmap
        nextDrawable.loadBackgroundBitmap(data)
    }

    // Set alpha value
    fun setCurrentDrawableAlpha(alpha: Float) {
        // Maps 0..1 to 0..255 and clamps it, for example 0.2 gives 51, which becomes 100, and 1.5
        // gives 382, which becomes 255. The layer therefore never drops below about 39% opacity.
        currentDrawable.alpha = (alpha * 255).toInt().coerceIn(100, 255)
    }

    // Set alpha value
    fun setNextDrawableAlpha(alpha: Float) {
        nextDrawable.alpha = (alpha * 255).toInt().coerceIn(100, 255)
    }

}
