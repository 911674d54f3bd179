/*
 * Shows one horizontal row of wallpaper thumbnails and reports taps to the caller. Binding picks a
 * thumbnail source from the item's kind and the small-thumbnail setting. It loads that source
 * through Glide into a custom target, then decodes and downscales the result off the main thread
 * before showing it. Each holder records the item it was last bound to, and the background job
 * sets the bitmap only while that record still matches, so a recycled row does not show a previous
 * item's image. Taps pass through a short debounce before reaching the callback.
 */
package com.oplus.wallpapers.business.themeedit.choosewallpaper

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.oplus.aiunit.vision.DebugLog
import com.oplus.aiunit.vision.GlideRequestManagers
import com.oplus.aiunit.vision.GlideRequestOptions
import com.oplus.aiunit.vision.buildImageModel
import com.oplus.aiunit.vision.inflate
import com.oplus.aiunit.vision.limit
import com.oplus.aiunit.vision.setInsetPadding
import com.oplus.aiunit.vision.toBitmap
import com.oplus.aiunit.vision.useSmallThumbnail
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.core.base.view.InspirationRoundImageView
import com.oplus.wallpapers.core.data.model.bean.LiveWallpaperItem
import com.oplus.wallpapers.core.data.model.bean.StaticWallpaperItem
import com.oplus.wallpapers.core.data.model.bean.WallpaperItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ChooseSystemWallpaperListAdapter(
    private val context: Context,
    private val itemList: List<WallpaperItem>,
    private val type: Int,
    private val itemClick: (Int, WallpaperItem) -> Unit
) :
    androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Minimum gap in milliseconds between two accepted clicks.
         */
        private const val CLICK_INTERVAL_TIME = 200L
    }

    private val logTag: String = "ChooseSystemWallpaperListAdapter"
    /**
     * Time of the last accepted click; dropped clicks do not move it, so the window always counts
     * from the last click that got through.
     */
    private var lastClickTime = 0L

    /**
     * Example: a click at 1000 ms is passed on, one at 1150 ms is dropped because 150 is under
     * 200, and one at 1210 ms is passed on because the stored time is still 1000.
     */
    private fun onItemClick(item: WallpaperItem, view: View) {
        // Ignore repeated clicks within the interval
        if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL_TIME) {
            return
        }
        itemClick.invoke(type, item)
        // The timestamp is taken after the callback returns, so time spent inside the callback
        // also counts toward the gap.
        lastClickTime = System.currentTimeMillis()
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, index: Int) {
        // onCreateViewHolder only builds ThumbnailViewHolder, so this check passes for every
        // holder this adapter creates.
        if (holder is ThumbnailViewHolder) {
            val item = itemList[index]
            // Recorded before the load starts; the completion job compares against it by identity,
            // so an image that arrives after the holder was rebound is dropped.
            holder.boundItem = item
            val staticWallpaperItem = item as? StaticWallpaperItem
            val thumbnail = if (staticWallpaperItem != null) {
                // The small thumbnail is used only when the item has one and useSmallThumbnail
                // allows it; otherwise the full file path is loaded.
                val thumbWallpaper = if (staticWallpaperItem.smallThumbnailPath != null && useSmallThumbnail(
                        holder.itemView.context
                    )
                ) staticWallpaperItem.smallThumbnailPath else staticWallpaperItem.filePath
                // Only a non-empty path is wrapped into an image model, with the flag set to true
                // when small thumbnails are off; a null or empty path is handed to Glide
                // unchanged.
                if (thumbWallpaper?.isNotEmpty() == true) {
                    buildImageModel(
                        holder.itemView.context,
                        thumbWallpaper,
                        !useSmallThumbnail(holder.itemView.context)
                    )
                } else {
                    thumbWallpaper
                }
            } else {
                val liveWallpaperItem = item as? LiveWallpaperItem
                if (liveWallpaperItem != null) {
                    // Live items follow the same rule with their ready-made thumbnails, and any
                    // other item type gives a null model.
                    if (liveWallpaperItem.smallThumbnail != null && useSmallThumbnail(holder.itemView.context)) {
                        liveWallpaperItem.smallThumbnail
                    } else {
                        liveWallpaperItem.thumbnail
                    }
                } else {
                    null
                }
            }

            // The manager may be null, in which case nothing is loaded, but the click listener
            // below is still set.
            val requestManager = GlideRequestManagers.get(holder.imageView)
            // Disk caching, animation and transforms are turned off, and only the center crop from
            // the shared options applies. The drawable goes to the custom target instead of
            // straight into the view.
            requestManager?.load(thumbnail)?.dontAnimate()?.diskCacheStrategy(DiskCacheStrategy.NONE)
                ?.dontTransform()
                ?.apply(GlideRequestOptions.create(context).centerCrop())
                ?.into(object : CustomTarget<Drawable>() {
                    // Only logs; the image view keeps whatever bitmap it was last given.
                    override fun onLoadCleared(placeholder: Drawable?) {
                        DebugLog.debug(logTag, "onLoadCleared")
                    }

                    private fun scaleAndShow(resourceDrawable: Drawable, transition: Transition<in Drawable>?) {
                        // Decoding and downscaling to the template item dimensions run on Default.
                        // Only setImageBitmap runs on Main, and only while the holder is still
                        // bound to this item.
                        CoroutineScope(Dispatchers.Default)
                            .launch {
                                val originBitmap = resourceDrawable.toBitmap()
                                val limitBitmap = limit(
                                    originBitmap,
                                    context.resources.getDimensionPixelSize(R.dimen.inspiration_template_item_width),
                                    context.resources.getDimensionPixelSize(R.dimen.inspiration_template_item_height)
                                )
                                DebugLog.debug(logTag, "limitedBitmap size ${limitBitmap.width} * ${limitBitmap.height}")
                                withContext(Dispatchers.Main) {
                                    if (holder.boundItem === item) holder.imageView.setImageBitmap(limitBitmap)
                                }
                            }
                    }

                    // Glide calls this on success; the transition is passed along, but
                    // scaleAndShow does not read it.
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        scaleAndShow(resource, transition)
                    }

                    // Failure only logs the error drawable; this code sets no placeholder image.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        DebugLog.error(logTag, "onLoadFailed: $errorDrawable")
                    }
                })

            // The listener captures this binding's item, so rebinding a recycled holder replaces
            // it with a listener for the new item.
            holder.imageView.setOnClickListener { view -> onItemClick(item, view) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        val view = inflate(parent, R.layout.choose_wallpaper_list_item)
        return ThumbnailViewHolder(view)
    }

    private class ThumbnailViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        /**
         * The rounded image view that receives both the thumbnail bitmap and the click listener.
         */
        val imageView: InspirationRoundImageView = itemView.findViewById(R.id.my_window_item_img)
        /**
         * Item most recently bound to this holder, null until the first bind; the background image
         * job reads it before setting a bitmap.
         */
        var boundItem: WallpaperItem? = null

        /**
         * Insets are applied once when the holder is created, not on each bind.
         */
        init {
            applyInsetPadding()
        }

        fun applyInsetPadding() {
            itemView.setInsetPadding(
                roundStyle = true,
            )
            imageView.setInsetPadding(
                roundStyle = true
            )
        }
    }
}
