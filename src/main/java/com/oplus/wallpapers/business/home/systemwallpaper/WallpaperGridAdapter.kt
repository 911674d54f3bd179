/*
 * Binds a list of WallpaperListItem, diffed by DiffHelperForHomeList, to identical grid cells.
 * Each bind first resolves a Glide model for the thumbnail, from a local file where one exists and
 * from the remote URL otherwise. For an online item with no local file, it also draws the download
 * state and routes taps through WallpaperClickAction instead of clickListener. The source text and
 * onlineItemListener are read during binding, and clickListener when tapped. The first two should
 * therefore be set before submitting items, or the cells bound before that will not reflect them.
 */
package com.oplus.wallpapers.business.home.systemwallpaper

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.garberex.appcompat.progressbar.COUICircularProgressBar
import com.oplus.wallpapers.business.inspiration.R
import com.oplus.wallpapers.core.data.model.bean.DiffHelperForHomeList
import com.oplus.wallpapers.core.data.model.bean.LiveWallpaper
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItem
import com.oplus.wallpapers.core.data.model.bean.WallpaperInfo
import com.oplus.wallpapers.core.data.model.bean.WallpaperListItem
import com.oplus.wallpapers.rely.ResourceType
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.getSafeRequestManager
import java.io.File

/**
 * Grid of one system wallpaper category (static, live, online). Each cell shows the thumbnail
 * and, for an online wallpaper not on the device yet, its download state. A tap on a cell is
 * reported through [clickListener]; an online cell whose thumbnail must be fetched is reported
 * through the online listener when it is bound.
 */
class WallpaperGridAdapter(
    private val mBorderColor: Int,
    private val mBorderWidth: Int,
) : ListAdapter<WallpaperListItem, WallpaperGridAdapter.ViewHolder>(DiffHelperForHomeList()) {
    companion object {
        private const val TAG = "WallpaperGridAdapter"
    }

    /**
     * Readable from outside the class; it can be set only through setOnItemClickListener.
     */
    var clickListener: ((WallpaperListItem) -> Unit)? = null
        private set
    /**
     * Invoked while a cell is being bound, not on a tap.
     */
    private var onlineItemListener: ((OnlineWallpaperItem) -> Unit)? = null

    /**
     * Where the grid was opened from; read out as each cell's content description prefix.
     */
    private var source: String = ""

    fun setOnItemClickListener(listener: (WallpaperListItem) -> Unit) {
        clickListener = listener
    }

    fun setOnOnlineItemClickListener(listener: (OnlineWallpaperItem) -> Unit) {
        onlineItemListener = listener
    }

    /**
     * Only cells bound after this call get the new text; cells already on screen keep the old one
     * until they rebind.
     */
    fun setSource(source: String) {
        this.source = source
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Every cell uses the same layout, so the adapter declares no view types.
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.downloadable_grid_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItem(getItem(position))
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val thumbnailImage = itemView.findViewById<ImageView>(R.id.image)
        private val downloadContainer = itemView.findViewById<View>(R.id.download_wallpaper_container)
        private val notDownloadIcon = itemView.findViewById<ImageView>(R.id.not_download_iv)
        private val downloadingProgressBar = itemView.findViewById<COUICircularProgressBar>(R.id.downloading_view)
        private val downloadMask = itemView.findViewById<View>(R.id.download_mask)

        init {
            // The thumbnail border: a transparent rectangle with a stroke drawn over the image.
            itemView.foreground = GradientDrawable().apply {
                setStroke(mBorderWidth, mBorderColor)
            }
        }

        fun bindItem(item: WallpaperListItem) {
            itemView.contentDescription = source
            bindThumbnail(item)
            // Only online items without a local file show download state. Their taps go to
            // WallpaperClickAction, which gets the item, this adapter and this holder. Every other
            // item hides the download views and reports taps straight to clickListener.
            if (item is OnlineWallpaperItem && item.localPath == null) {
                bindDownloadState(item)
                itemView.setOnClickListener { WallpaperClickAction(item, this@WallpaperGridAdapter, this).invoke() }
            } else {
                // Hidden explicitly because a recycled cell may still show a previous item's
                // download state.
                downloadContainer.visibility = View.GONE
                itemView.setOnClickListener { clickListener?.invoke(item) }
            }
            itemView.isClickable = true
        }

        private fun bindThumbnail(item: WallpaperListItem) {
            val model: Any? = when (item) {
                is OnlineWallpaperItem -> {
                    // A static online wallpaper uses its full local file as the thumbnail; any
                    // other type uses thumbnailLocalPath. When that path is null, the listener is
                    // told and the remote thumbnail URL is loaded instead.
                    val localPath = if (item.resourceType == ResourceType.STATIC_WALLPAPER) {
                        item.localPath
                    } else {
                        item.thumbnailLocalPath
                    }
                    if (localPath != null) {
                        File(localPath)
                    } else {
                        // Runs on every bind of a cell that has no local file, so scrolling the
                        // same item back into view notifies the listener again.
                        onlineItemListener?.invoke(item)
                        item.thumbnailUrl
                    }
                }
                is WallpaperInfo -> item.drawableFilePath?.let { File(it) } ?: item.thumbnail
                is LiveWallpaper -> item.thumbnailPath?.let { File(it) }?.takeIf { it.exists() } ?: item.thumbnail
                else -> null
            }
            // With no model, the default placeholder is set directly and Glide is not called.
            if (model == null) {
                LogUtils.log(TAG, "No thumbnail for ${item.listItemType}")
                thumbnailImage.setImageResource(R.drawable.placeholder_default)
                return
            }
            // If getSafeRequestManager returns null, the whole chain is skipped.
            // DiskCacheStrategy.NONE means each bind reloads from the file or URL instead of a
            // disk cache. The same drawable serves as both placeholder and error image.
            getSafeRequestManager(itemView)
                ?.load(model)
                ?.diskCacheStrategy(DiskCacheStrategy.NONE)
                ?.placeholder(R.drawable.placeholder_default)
                ?.error(R.drawable.placeholder_default)
                ?.centerCrop()
                ?.into(thumbnailImage)
        }

        /**
         * The branches are checked in order and only the first match applies.
         */
        private fun bindDownloadState(item: OnlineWallpaperItem) {
            // Paused is checked first, so an item that is both paused and not downloaded shows the
            // pause icon. When no branch matches, the cell's views keep their visibility from the
            // last bind.
            when {
                item.isPaused -> {
                    downloadContainer.visibility = View.VISIBLE
                    downloadMask.visibility = View.VISIBLE
                    notDownloadIcon.visibility = View.VISIBLE
                    notDownloadIcon.setImageResource(R.drawable.ic_download_pause)
                    downloadingProgressBar.visibility = View.GONE
                }

                item.isNotDownload -> {
                    downloadContainer.visibility = View.VISIBLE
                    // No mask here, so the to-be-downloaded icon sits over an undimmed thumbnail.
                    downloadMask.visibility = View.GONE
                    notDownloadIcon.visibility = View.VISIBLE
                    notDownloadIcon.setImageResource(R.drawable.ic_to_be_download)
                    downloadingProgressBar.visibility = View.GONE
                }

                item.isDownloading -> {
                    // A downloading item already marked successful hides the whole container,
                    // progress bar included.
                    if (item.isSuccess) {
                        downloadContainer.visibility = View.GONE
                    } else {
                        downloadContainer.visibility = View.VISIBLE
                        downloadMask.visibility = View.VISIBLE
                        downloadingProgressBar.visibility = View.VISIBLE
                        downloadingProgressBar.setProgress(item.progress)
                    }
                    notDownloadIcon.visibility = View.GONE
                }

                // Only the container is hidden; the views inside it keep their last state.
                item.isDownloaded -> downloadContainer.visibility = View.GONE
            }
        }
    }
}
