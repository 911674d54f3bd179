/*
 * Displays wallpaper list items as thumbnails in a RecyclerView, loading each image with Glide and
 * outlining a single selected item. A full bind sets the click handler, sets the selection without
 * animation and loads the image. A selection change only notifies the old and new positions with a
 * flag payload, so only the click handler and the outline state are rebound, with animation. Items
 * are matched with isSameItem rather than by reference. Positions are looked up in currentList
 * each time, so the selection stays correct after list updates.
 */
package com.oplus.wallpapers.business.preview.online.staticw

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.ListAdapter
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.oplus.wallpaper.sdk.WallpaperGetter
import com.oplus.wallpapers.business.preview.R
import com.oplus.wallpapers.core.base.helper.PressAnimateHelper
import com.oplus.wallpapers.core.base.helper.PressScaleHelper
import com.oplus.wallpapers.core.base.utils.loadInto
import com.oplus.wallpapers.core.base.utils.setRoundCorner
import com.oplus.wallpapers.core.base.view.ClickableItemViewHolder
import com.oplus.wallpapers.core.base.view.RoundImageView
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperCategory
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItem
import com.oplus.wallpapers.core.data.model.bean.WallpaperInfo
import com.oplus.wallpapers.core.data.model.bean.WallpaperListItem
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.service.IThemeEditService
import com.oplus.wallpapers.core.data.utils.WallpaperUtilsKt
import com.oplus.wallpapers.rely.ResourceType
import com.oplus.wallpapers.rely.model.ZipImageModel
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.GlideOptionsUtils
import com.oplus.wallpapers.rely.utils.GlideUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.bitwiseOrAll
import com.oplus.wallpapers.rely.utils.getDimenPixelOffset
import com.oplus.wallpapers.rely.utils.getWallpaperDisplayType
import com.oplus.wallpapers.rely.utils.inflateView
import com.oplus.wallpapers.rely.utils.isFoldingMode
import com.support.appcompat.R.dimen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * mCategory only sets the thumbnail content description; the three border values set the outline
 * widths and color on every view holder.
 */
internal class OnlineStaticWallpaperThumbnailListAdapter(
    private val mCategory: OnlineWallpaperCategory,
    private val mDefaultBorderColor: Int,
    private val mDefaultBorderWidth: Int,
    private val mSelectedBorderWidth: Int,
    private val onClick: (item: WallpaperListItem, index: Int) -> Unit,
) : ListAdapter<WallpaperListItem, OnlineStaticWallpaperThumbnailListAdapter.ViewHolder>(
    WallpaperListItem.DiffHelper) {

    /**
     * Kept apart from the list, so it may refer to an item not in currentList; its position is
     * then -1.
     */
    private var selectedItem: WallpaperListItem? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflateView(R.layout.online_wallpaper_preview_thumbnail_item))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, position)
    }

    /**
     * With a non-empty payload list, no image is reloaded: only the click handler and, when the
     * flag is set, the outline are rebound.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            // Full bind.
            onBindViewHolder(holder, position)
            return
        }
        val item = getItem(position)
        val payload = payloads.bitwiseOrAll()
        holder.bindWithPayload(item, position, payload)
    }

    fun setSelectedItem(value: WallpaperListItem?) {
        val old = selectedItem
        // Setting null while already null falls through, but both positions are -1 and nothing is
        // notified.
        if (old != null && value != null && value.isSameItem(old)) {
            // Ignore same item
            return
        }
        selectedItem = value
        val oldPosition = if (old != null) indexOf(old) else -1
        val newPosition = if (value != null) indexOf(value) else -1
        // Example: the old item at index 2 and the new one at index 5 rebind rows 2 and 5; if both
        // are absent, both positions are -1 and no row is notified.
        if (oldPosition != newPosition) {
            notifySelectionChanged(oldPosition)
            notifySelectionChanged(newPosition)
        }
    }

    fun getSelectedItem() = selectedItem

    fun getSelectedPosition(): Int {
        val item = selectedItem ?: return -1
        return indexOf(item)
    }

    private fun notifySelectionChanged(position: Int) {
        // Drops -1 and any index past the current list, so a missing item notifies nothing.
        if (position in 0 until itemCount) {
            // Selection-changed payload flag
            notifyItemChanged(position, 0x10000000)
            LogUtils.d("OnlineStaticWallpaperThumbnailAdapter", "Item $position selection change")
        }
    }

    /**
     * Linear scan that returns the first match by isSameItem, so with duplicates the earliest
     * index wins.
     */
    private fun indexOf(item: WallpaperListItem): Int {
        for ((index, i) in this.currentList.withIndex()) {
            if (i.isSameItem(item)) {
                return index
            }
        }
        return -1
    }

    inner class ViewHolder(itemView: View) : ClickableItemViewHolder(itemView) {

        private val thumbnail: RoundImageView = itemView.findViewById(R.id.wallpaper_thumbnail)
        private val pairedIcon: ImageView = itemView.findViewById(R.id.paired_wallpaper)
        /**
         * Replaced in init from the context; it picks which drawable path a local wallpaper loads.
         */
        private var displayType = WallpaperGetter.WallpaperDisplayType.MAIN_DISPLAY

        init {
            thumbnail.setDefaultOutlineColor(mDefaultBorderColor)
            thumbnail.setDefaultOutlineWidth(mDefaultBorderWidth)
            thumbnail.setSelectedOutlineWidth(mSelectedBorderWidth)
            // Categories other than ONLINE and STATIC are logged and leave the description null.
            thumbnail.contentDescription = when (mCategory) {
                OnlineWallpaperCategory.ONLINE -> itemView.context.getString(R.string.online_wallpaper)
                OnlineWallpaperCategory.STATIC -> itemView.context.getString(R.string.static_wallpaper_title)
                else -> {
                    LogUtils.d("OnlineStaticWallpaperThumbnailAdapter", "Illegal category $mCategory")
                    null
                }
            }
            thumbnail.setRoundCorner(
                radius = thumbnail.context.getDimenPixelOffset(dimen.coui_round_corner_m_radius),
                weight = thumbnail.context.resources.getFloat(dimen.coui_round_corner_m_weight)
            )
            bindClickableView(itemView)
            displayType = itemView.context.getWallpaperDisplayType()
        }

        override fun createPressAnimateHelper(pressType: PressAnimateHelper.ViewType): PressAnimateHelper {
            return PressScaleHelper(pressType)
        }

        fun bind(item: WallpaperListItem, position: Int) {
            bindClick(item, position)
            // Full binds set selection without animation, so a recycled view does not animate from
            // a previous row's state.
            bindSelection(item, false)
            when (item) {
                is OnlineWallpaperItem -> bindOnlineItem(item)
                is WallpaperInfo -> bindLocalWallpaper(item)
                else -> {
                    // Only OnlineWallpaperItem and WallpaperInfo can be shown; any other subtype
                    // crashes the bind.
                    throw IllegalArgumentException("Bind unexpected item ${item.toSafeString()}")
                }
            }
        }

        fun bindWithPayload(item: WallpaperListItem, position: Int, payloads: Int) {
            bindClick(item, position)
            // The selection flag is the only bit checked; a payload without it rebinds only the
            // click handler.
            if (payloads and 0x10000000 != 0) {
                LogUtils.d("OnlineStaticWallpaperThumbnailAdapter", "Bind item $position selection with payload")
                bindSelection(item, true)
            }
        }

        private fun bindClick(item: WallpaperListItem, position: Int) {
            // Rebound on every bind, including payload binds, so the click reports the item and
            // position from the latest bind.
            itemView.setOnClickListener {
                onClick.invoke(item, position)
            }
        }

        private fun bindOnlineItem(item: OnlineWallpaperItem) {
            val thumbnailInfoUrl = item.thumbnailInfoUrl
            // Image source order: the downloaded thumbnail, or a ZipImageModel built from
            // thumbnailInfoUrl; otherwise localPath without disk caching; otherwise thumbnailUrl.
            if (!thumbnailInfoUrl.isNullOrEmpty()) {
                loadImage {
                    it.load(WallpaperUtilsKt.getDownloadedThumbnail(itemView.context, item)
                        ?: ZipImageModel(thumbnailInfoUrl, OnlineWallpaperItem.getPreviewName(
                            itemView.context)))
                }
            } else if (item.localPath != null) {
                loadImage {
                    it.load(item.localPath)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                }
            } else {
                loadImage { it.load(item.thumbnailUrl) }
            }

            // Runs off the main thread after the image request starts. It downloads a thumbnail
            // only for non-static resource types with no thumbnailLocalPath.
            CoroutineScope(Dispatchers.IO).launch {
                if (item.resourceType != ResourceType.STATIC_WALLPAPER && item.thumbnailLocalPath == null) {
                    ServiceProvider.getService(IDataService::class.java)!!
                        .onlineWallpaperRepo.downloadThumbnail(item, itemView.context)
                }
            }
        }

        private fun bindLocalWallpaper(item: WallpaperInfo) {
            loadImage {
                // The file path is chosen by display type and folding mode through
                // IThemeEditService; if that service is absent, the path is null.
                val path = ServiceProvider.getService(IThemeEditService::class.java)
                    ?.transferFilePathForFold(itemView.context,
                        item.getDrawableFilePath(displayType), !itemView.context.isFoldingMode(), false)
                it.load(path)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
            }
        }

        /**
         * If there is no request manager, the block is skipped; the builder is null whenever the
         * block returns null, and it is still passed to loadInto.
         */
        private fun loadImage(block: (request: RequestManager) -> RequestBuilder<Drawable>?) {
            val builder = GlideUtils.getRequestManager(itemView)?.run {
                block(this)
            }?.apply(GlideOptionsUtils.getOptions(itemView.context))
            loadInto(builder, thumbnail)
        }

        private fun bindSelection(item: WallpaperListItem, animate: Boolean) {
            val isSelected = getSelectedItem()?.isSameItem(item) == true
            LogUtils.d("OnlineStaticWallpaperThumbnailAdapter", "Bind selection, isSelected $isSelected, animate $animate")
            if (animate) {
                thumbnail.setSelectedAnimated(isSelected)
            } else {
                thumbnail.isSelected = isSelected
            }
            // Corner radius and weight are reapplied after every selection change, with the same
            // values as in init.
            thumbnail.setRoundCorner(
                radius = thumbnail.context.getDimenPixelOffset(dimen.coui_round_corner_m_radius),
                weight = thumbnail.context.resources.getFloat(dimen.coui_round_corner_m_weight)
            )
        }
    }
}
