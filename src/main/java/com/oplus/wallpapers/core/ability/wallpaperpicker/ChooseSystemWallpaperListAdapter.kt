/*
 * Supplies a RecyclerView with wallpaper tiles, each drawn into an InspirationTemplateLayout, for
 * a list of ResourceItem. Holders come from a stack that is pre-filled in the background. Binding
 * picks a thumbnail source by item kind, shows or hides the mix and download overlays, and wires a
 * debounced click that reports the item's type, the item and groupId to itemClick. Theme-store
 * thumbnails load through Glide straight into the view. Other items decode through a custom
 * target, are scaled to the item dimensions off the main thread, and are applied only if the
 * holder still shows that item. Partial rebinds with payloads refresh only the download state.
 */
package com.oplus.wallpapers.core.ability.wallpaperpicker

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Trace
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.oplus.wallpapers.core.ability.R
import com.oplus.wallpapers.core.ability.view.InspirationRoundImageView
import com.oplus.wallpapers.core.ability.view.InspirationTemplateLayout
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.LiveWallpaperItem
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.ResourceItem
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.StaticWallpaperItem
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.ThemeStoreWallpaperItem
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.toWebpUrl
import com.oplus.wallpapers.core.data.model.bean.DownloadableStatus
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItem
import com.oplus.wallpapers.rely.ResourceType
import com.oplus.wallpapers.rely.model.ZipImageModel
import com.oplus.wallpapers.rely.utils.BitmapUtils2
import com.oplus.wallpapers.rely.utils.GlideOptionsUtils
import com.oplus.wallpapers.rely.utils.GlideUtils
import com.oplus.wallpapers.rely.utils.ItemSizeHelper
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.MixWallpaperIconHelper
import com.oplus.wallpapers.rely.utils.bitwiseOrAll
import com.oplus.wallpapers.rely.utils.isFoldingMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Stack

class ChooseSystemWallpaperListAdapter(
    private val context: Context,
    var itemList: List<ResourceItem>,
    private val groupId: String,
    private val itemClick: (Int, ResourceItem, String) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holders built ahead of time by the init coroutine; onCreateViewHolder pops one when any are
     * present and builds a new one otherwise.
     */
    private val holderPool = Stack<RecyclerView.ViewHolder>()
    private val logTag = "ChooseSystemWallpaperListAdapter"
    /**
     * Time of the last accepted click in epoch milliseconds, read by onItemClick to drop clicks
     * that come less than 200 ms apart.
     */
    private var lastClickTime: Long = 0

    init {
        // Builds seven holders on a Default-dispatcher coroutine so early onCreateViewHolder calls
        // can take one from the pool instead of constructing a layout.
        CoroutineScope(Dispatchers.Default).launch {
            repeat(7) {
                holderPool.add(ItemViewHolder(InspirationTemplateLayout(context)))
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list means a full rebind; otherwise the payloads are OR-ed into one Int
        // and only the download overlay is refreshed.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else if (holder is ItemViewHolder) {
            holder.bindPayload(getItem(position), payloads.bitwiseOrAll())
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        Trace.beginSection("ChooseBindViewHolder")
        if (holder !is ItemViewHolder) {
            return
        }
        val itemView = holder.itemView
        val layout = itemView as InspirationTemplateLayout
        val template = itemList[position]
        // Recorded so the asynchronous decode in loadThumbnail can tell whether this holder still
        // shows the same item when its bitmap is ready.
        holder.boundItem = template
        // thumbnail
        val imageModel = when (template) {
            is StaticWallpaperItem -> {
                template.realFilePath
            }

            is LiveWallpaperItem -> if (template.icon != null
                && itemView.context.isFoldingMode()
            ) {
                template.icon
            } else {
                template.preview
            }

            is ThemeStoreWallpaperItem -> {
                template.thumbnailUri
            }

            else -> null
        }

        if (template.resourceType == ResourceType.MIX_WALLPAPER) {
            layout.icMixWallpaper.visibility = View.VISIBLE
        } else {
            layout.icMixWallpaper.visibility = View.GONE
        }

        // bind download status
        val isNormalWallpaper = template is ThemeStoreWallpaperItem
        // Only theme-store items whose source is not "2" show download state; every other item has
        // the overlay hidden, so a recycled holder does not keep an earlier item's overlay.
        if (template is ThemeStoreWallpaperItem && template.source != "2") {
            holder.bindDownloadStatus(template)
        } else {
            layout.hideDownloadOverlay()
        }
        if (isNormalWallpaper) {
            // Theme-store thumbnails go straight into the image view; the URI is converted with
            // toWebpUrl using the layout's width and height, and a null URI loads null.
            GlideUtils.getSafeRequestManager(layout.themeThumbnail)?.let { manager ->
                GlideUtils.applyItemViewSize(
                    manager.load(
                        (template as ThemeStoreWallpaperItem).thumbnailUri?.let { uri ->
                            uri.toWebpUrl(
                                layout.layoutParams.width,
                                layout.layoutParams.height
                            )
                        }
                    ), holder.itemView
                )?.dontAnimate()?.dontTransform()
                    ?.apply(GlideOptionsUtils.createRequestOptions(layout.context).centerCrop())
                    ?.into(layout.themeThumbnail)
            }
        } else {
            // String paths are first tried as a ZipImageModel with the preview name; if that load
            // fails, the callback retries with the plain string and no further fallback, so at
            // most two attempts are made.
            if (imageModel is String) {
                val zipImageModel = ZipImageModel(
                    imageModel, OnlineWallpaperItem.getPreviewName(layout.context)
                )
                loadThumbnail(holder, layout.themeThumbnail, zipImageModel, template) {
                    loadThumbnail(holder, layout.themeThumbnail, imageModel, template, null)
                }
            } else {
                loadThumbnail(holder, layout.themeThumbnail, imageModel, template, null)
            }
        }

        // The listener is replaced on every bind so that it captures the item now bound at this
        // position.
        itemView.setOnClickListener {
            onItemClick(template)
        }
        Trace.endSection()
    }

    override fun getItemCount() = itemList.size

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        // Holders are not built per viewType; the pool is drained first, then new layouts are
        // created.
        return if (holderPool.isEmpty()) {
            ItemViewHolder(InspirationTemplateLayout(context))
        } else holderPool.pop()
    }

    private fun loadThumbnail(
        holder: RecyclerView.ViewHolder,
        thumbnail: InspirationRoundImageView,
        imageModel: Any?,
        template: ResourceItem,
        loadFail: (() -> Unit)? = null
    ) {
        // Disk caching is off for these loads, and the result goes to a custom target rather than
        // the view, so Glide never sets the drawable on the view itself.
        GlideUtils.getSafeRequestManager(thumbnail)?.let { manager ->
            GlideUtils.applyItemViewSize(
                manager.load(imageModel).dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE),
                holder.itemView
            )?.dontTransform()
                ?.apply(GlideOptionsUtils.createRequestOptions(context).centerCrop())
                ?.into(object : CustomTarget<Drawable?>() {
                    override fun onResourceReady(
                        resource: Drawable, transition: Transition<in Drawable?>?
                    ) {
                        // The drawable is turned into a bitmap and fitted to the item width and
                        // height dimensions on an IO coroutine, then applied on Main.
                        CoroutineScope(Dispatchers.IO).launch {
                            val limitedBitmap = BitmapUtils2.fitBitmapToView(
                                BitmapUtils2.drawableToBitmap(resource),
                                context.resources.getDimensionPixelSize(R.dimen.inspiration_template_item_width),
                                context.resources.getDimensionPixelSize(R.dimen.inspiration_template_item_height)
                            )
                            LogUtils.info(
                                logTag,
                                "limitedBitmap size ${limitedBitmap.width} * ${limitedBitmap.height}"
                            )
                            withContext(Dispatchers.Main) {
                                // The identity comparison against boundItem drops the bitmap if
                                // the holder was rebound to another item while decoding ran.
                                if ((holder as? ItemViewHolder)?.boundItem === template) {
                                    thumbnail.setImageBitmap(limitedBitmap)
                                }
                            }
                        }
                    }

                    // Only logs; the view keeps whatever bitmap was last set on it.
                    override fun onLoadCleared(placeholder: Drawable?) {
                        LogUtils.info(logTag, "onLoadCleared")
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        // Runs the caller's fallback, which for String models in onBindViewHolder
                        // is the retry with the raw path.
                        loadFail?.invoke()
                        LogUtils.error(
                            logTag,
                            "onLoadFailed: $errorDrawable, data=$imageModel, item=$template"
                        )
                    }
                })
        }
    }

    private fun onItemClick(
        template: ResourceItem
    ) {
        // Debounce: a click within 200 ms of the last accepted one is ignored. For example, clicks
        // at 1000 and 1150 ms report only once, because lastClickTime updates only after an
        // accepted click.
        if (System.currentTimeMillis() - lastClickTime < 200) {
            return
        }
        itemClick.invoke(template.type, template, groupId)
        lastClickTime = System.currentTimeMillis()
    }

    /**
     * service for holder
     */
    fun getItem(position: Int): ResourceItem? {
        // Returns null for positions outside the list, such as position 3 in a three-item list,
        // which bindPayload then treats as nothing to refresh.
        if (position in itemList.indices) {
            return itemList[position]
        }
        return null
    }

    /**
     * holder class
     */
    private inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The cast requires every itemView to be an InspirationTemplateLayout, which both the pool
         * and onCreateViewHolder supply.
         */
        private val layout = itemView as InspirationTemplateLayout
        var boundItem: ResourceItem? = null

        init {
            updateItemViewSize()
            val downloadMask = layout.downloadMask
            val maskDrawable = downloadMask.background
            // Only a GradientDrawable background gets the small-item corner radius; any other
            // drawable is reassigned unchanged.
            if (maskDrawable is GradientDrawable) {
                maskDrawable.cornerRadius =
                    downloadMask.context.resources.getDimension(R.dimen.home_small_item_radius)
            }
            downloadMask.background = maskDrawable
            MixWallpaperIconHelper.setupMixWallpaperIcon(layout.icMixWallpaper)
        }

        fun bindDownloadStatus(item: DownloadableStatus) {
            // The first true flag wins, so the order matters: an item flagged as both paused and
            // error shows paused. If no flag is true, the overlay is left as it was.
            when {
                item.isDownloaded -> {
                    LogUtils.info(logTag, "bindDownloadView, isDownloaded item.id=${item.downloadId}")
                    layout.hideDownloadOverlay()
                }

                item.isPaused -> {
                    LogUtils.info(logTag, "bindDownloadView, isPaused item.id ${item.downloadId}")
                    layout.showPaused()
                }

                item.isError -> {
                    LogUtils.info(logTag, "bindDownloadView, isError item.id=${item.downloadId}")
                    layout.showNotDownloaded()
                }

                item.isNotDownload -> {
                    LogUtils.info(logTag, "bindDownloadView,isNotDownload item.id=${item.downloadId}")
                    layout.showDownloadOverlay()
                }

                item.isDownloading -> {
                    LogUtils.info(logTag, "bindDownloadView,isSuccess=${item.isSuccess},item.id=${item.downloadId}")
                    // A downloading item that is already marked as successful gets the overlay
                    // hidden instead of showing progress.
                    if (item.isSuccess) {
                        layout.hideDownloadOverlay()
                    } else {
                        layout.showDownloading(item)
                    }
                }
            }
        }

        fun bindPayload(item: ResourceItem?, payload: Int) {
            // Applies the same eligibility rule as the full bind, so a payload update touches only
            // the overlay of theme-store items whose source is not "2".
            if (item is ThemeStoreWallpaperItem && item.source != "2") {
                bindDownloadStatus(item)
            }
        }

        fun updateItemViewSize() {
            Trace.beginSection("updateItemViewSize")
            // Sizes the item view through ItemSizeHelper with flexible height; this runs from
            // init, before the holder is first bound.
            ItemSizeHelper.applyItemSize(
                itemView,
                useFlexibleHeight = true
            )
            Trace.endSection()
        }
    }

    companion object
}
