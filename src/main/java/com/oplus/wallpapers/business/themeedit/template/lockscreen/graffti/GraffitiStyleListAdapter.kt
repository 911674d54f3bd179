/*
 * Shows graffiti pattern thumbnails in a RecyclerView. Tapping one copies that pattern's settings
 * from GraffitiDifference into the theme's lock wallpaper and AOD styles, then passes its middle
 * and sticky bitmaps to onClick. The lists in GraffitiDifference are read at the same index as
 * allPattern. The selected index lives in textureStyle, which all holders share, and a full
 * notifyDataSetChanged redraws the selection. Bitmaps are cached per index. On a first tap they
 * are loaded from assets on the IO dispatcher, and the callback and refresh are then posted back
 * to the main thread.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.oplus.aiunit.vision.ScreenScaleUtil
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.viewmodel.ThemeEditViewModel
import com.oplus.wallpapers.core.data.model.themes.LockWallpaperStyle
import com.oplus.wallpapers.core.data.utils.AssetsUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GraffitiStyleListAdapter(
    private val viewModel: ThemeEditViewModel,
    private val context: Context,
    private val allPattern: List<Bitmap>,
    private val onClick: (Bitmap?, Bitmap?, Int) -> Unit,
    private val scrollToPosition : (Int) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object


    override fun getItemCount() = allPattern.size

    /**
     * This is read once at construction, and clicks change this same object, so the edits go
     * straight into viewModel.themeData.
     */
    val lockWallpaperStyle : LockWallpaperStyle? =
        viewModel.themeData?.inspirationTheme?.lockWallpaperStyle
    val graffitiDifference: GraffitiDifference? =
        lockWallpaperStyle?.difference as? GraffitiDifference

    /**
     * Holds the index of the selected pattern, or 0 when any link in the chain is null. Each bind
     * compares it with the holder's position to set the selected state.
     */
    var textureStyle :Int = viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.backgroundStyle?.textureStyle?:0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.graffiti_style_thumbnail_item, parent, false)
        return ViewHolder(itemView)
    }

    /**
     * Only updates the selection and asks the host to scroll. The click handler notifies the
     * adapter after it has applied the pattern's settings.
     */
    fun selectPattern(value: Int) {
        textureStyle = value
        scrollToPosition.invoke(value)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? ViewHolder)?.bind(position)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val imageView: ImageView = itemView.findViewById(R.id.item_imageview)
        /**
         * Index this holder last showed, or -1 before its first bind. Rebinding at the same index
         * only refreshes the selected state and keeps the current bitmap and listener.
         */
        private var position = -1

        fun bind(inPosition: Int) {
            imageView.isSelected = (textureStyle == inPosition)
            if(position == inPosition) return
            // Positions beyond the sticky resources fall back to the first pattern
            val index =
                if(graffitiDifference?.allStickyResPath != null && inPosition >= (graffitiDifference?.allStickyResPath?.size?:0)) 0
                else inPosition
            position = index
            imageView.setImageBitmap(allPattern[index])
            // The listener captures index, so every write below reads the same slot of each list
            // in graffitiDifference.
            imageView.setOnClickListener {
                selectPattern(position)
                lockWallpaperStyle?.backgroundStyle?.textureStyle = index

                lockWallpaperStyle?.backgroundStyle?.stickyAnimConfig =
                    graffitiDifference?.allStickyAnimConfig?.let { it[index] } ?: ""

                viewModel.themeData?.inspirationTheme?.aodStyle?.cropHeight =
                    graffitiDifference?.allMiddleHeight?.let { it[index] } ?: 0

                // A video is replaced only when its entry at index is non-null. Otherwise the
                // previous video stays.
                graffitiDifference?.allAod2LockVideo?.let { it[index]?.let { it1 -> graffitiDifference?.aod2LockVideo = it1 } }
                graffitiDifference?.allLock2AodVideo?.let { it[index]?.let { it1 -> graffitiDifference?.lock2AodVideo = it1 } }

                // Cache hit: both bitmaps were loaded on an earlier tap, so the masks and the
                // callback are applied at once on the main thread.
                if (middleBitmaps[index] != null && stickyBitmaps[index] != null) {
                    graffitiDifference?.allMiddleResPath?.let {
                        it[index]?.let { it1 ->
                            lockWallpaperStyle?.backgroundStyle?.photoFrameBackMask = it1
                        }
                    }
                    graffitiDifference?.allStickyResPath?.get(index)?.let { it1 ->
                        lockWallpaperStyle?.backgroundStyle?.photoFrameFrontMask = it1
                    }
                    onClick.invoke(middleBitmaps[index], stickyBitmaps[index], index)
                    notifyDataSetChanged()
                } else {
                    // Cache miss: decoding runs on IO in the view model's scope, so it is tied to
                    // the view model's lifetime rather than to this view.
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        val scale = ScreenScaleUtil.getScale(context, viewModel)
                        var sticky: Bitmap? = null
                        var middle: Bitmap? = null
                        graffitiDifference?.allMiddleResPath?.get(index)?.let {
                            middle = AssetsUtil.loadBitmap(
                                context, it,
                                scale,
                                "inspiration_theme_styles", true,
                            )
                            lockWallpaperStyle?.backgroundStyle?.photoFrameBackMask = it
                        }
                        graffitiDifference?.allStickyResPath?.get(index)?.let {
                            sticky = AssetsUtil.loadBitmap(
                                context, it,
                                scale,
                                "inspiration_theme_styles", true,
                            )
                            lockWallpaperStyle?.backgroundStyle?.photoFrameFrontMask = it
                        }
                        // The cache is filled even when a path is missing, which stores null. Such
                        // an index takes this slower path again on every tap.
                        middleBitmaps[index] = middle
                        stickyBitmaps[index] = sticky
                        // A child coroutine switches to Main because the callback and adapter
                        // notification touch views.
                        launch(Dispatchers.Main) {
                            onClick.invoke(middle, sticky, index)
                            notifyDataSetChanged()
                        }
                    }

                }

            }
        }

    }
    /**
     * Per-index caches sized like allPattern, all null at first and filled by clicks.
     */
    val middleBitmaps = MutableList<Bitmap?>(allPattern.size){ null}
    val stickyBitmaps = MutableList<Bitmap?>(allPattern.size){ null}
}
