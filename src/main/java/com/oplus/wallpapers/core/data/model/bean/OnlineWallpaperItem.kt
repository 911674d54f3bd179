/*
 * Models one online wallpaper as a Room row plus in-memory download state, and adapts it to the
 * wallpaper list, the home list and the download UI. Download flags are derived from the status of
 * the attached DownloadInfo and from whether local resource paths are set. Two DiffUtil callbacks
 * compare items by id and by local paths, thumbnail path and download info. When something
 * changed, they return an integer bitmask payload so bound views can refresh only the affected
 * parts.
 */
package com.oplus.wallpapers.core.data.model.bean

import android.content.Context
import android.content.res.Configuration

import androidx.recyclerview.widget.DiffUtil
import androidx.room.ColumnInfo
import androidx.room.Ignore

import com.oplus.wallpapers.core.data.model.download.DownloadInfo
import com.oplus.wallpapers.rely.ResourceType
import com.oplus.wallpapers.rely.utils.DisplayUtils

data class OnlineWallpaperItem @JvmOverloads constructor(
    @ColumnInfo(name = "_id")
    val id: String,
    val aid: String,
    val name: String,
    val category: OnlineWallpaperCategory,
    val format: WallpaperFormat,
    @ColumnInfo(name = "sub_category")
    val subCategory: String?,
    @ColumnInfo(name = "thumbnail_urls")
    val thumbnailUrls: UrlSet,
    @ColumnInfo(name = "thumbnail_local_path")
    val thumbnailLocalPath: String?,
    @ColumnInfo(name = "thumbnail_info_urls")
    val thumbnailInfoUrls: UrlSet?,
    @ColumnInfo(name = "thumbnail_info_local_path")
    val thumbnailInfoLocalPath: String?,
    @ColumnInfo(name = "resource_size")
    val fileSize: Long,
    @ColumnInfo(name = "resource_local_path")
    val localPath: String?,
    @ColumnInfo(name = "resource_local_video_path")
    val localVideoPath: String?,
    @ColumnInfo(name = "versionCode")
    val versionCode: String?,
    @Ignore val isMeetMobileDataLimit: Boolean = false,
    @Ignore var downloadInfo: DownloadInfo<String>? = null,
    @ColumnInfo(defaultValue = "1")
    override var resourceType: ResourceType,
) : HomeListItem, WallpaperListItem, DownloadableStatus {

    override val listItemType: WallpaperListItem.Type
        get() = WallpaperListItem.Type.ONLINE

    override val homItemType: HomeListItem.Type
        get() = HomeListItem.Type.ONLINE_WALLPAPER

    /**
     * status is null when there is no downloadInfo, so isSuccess, isPaused and isError are all
     * false in that case.
     */
    override val isSuccess: Boolean
        get() = status == DownloadInfo.Status.SUCCESS

    /**
     * Reports 0 when no download has been attached.
     */
    override val progress: Int
        get() = downloadInfo?.progress ?: 0

    override val isPaused: Boolean
        get() = status == DownloadInfo.Status.PAUSED

    override val isError: Boolean
        get() = status == DownloadInfo.Status.ERROR

    // A finished download whose local paths are not set yet still counts as downloading
    override val isDownloading: Boolean
        get() = downloadInfo?.status?.let { DownloadInfo.isDownloading(it) } ?: false ||
            !isDownloaded && status == DownloadInfo.Status.SUCCESS

    /**
     * Only the main and video resource paths count; a thumbnail saved on the device does not mark
     * the item as downloaded.
     */
    override val isDownloaded: Boolean
        get() = localPath != null || localVideoPath != null

    /**
     * True only when the item is neither downloading nor downloaded, as combined by isDownload.
     */
    override val isNotDownload: Boolean
        get() = !isDownload()

    /**
     * Items of other WallpaperListItem types never match; online items match when their ids are
     * equal.
     */
    override fun isSameItem(item: WallpaperListItem) = item is OnlineWallpaperItem && DiffHelper.areItemsTheSame(this, item)

    override fun isSameContent(item: WallpaperListItem): Boolean = item is OnlineWallpaperItem && DiffHelper.areContentsTheSame(this, item)

    /**
     * Items of another type produce no payload, so the adapter falls back to a full rebind.
     */
    override fun getChangePayload(item: WallpaperListItem): Any? = if (item is OnlineWallpaperItem) {
        DiffHelper.getChangePayload(this, item)
    } else {
        null
    }

    override val downloadId: String
        get() = id

    /**
     * Maps the category to an integer, for example STATIC gives 2 and LIVE gives 3; every other
     * category gives 0.
     */
    override val type: Int
        get() = when (category) {
            OnlineWallpaperCategory.STATIC -> 2
            OnlineWallpaperCategory.LIVE -> 3
            else -> 0
        }

    override val homeItemDiffCallback: DiffUtil.ItemCallback<HomeListItem>
        get() = HomeDiffHelper

    /**
     * Shared source for the status-based flags above, so they all read the same DownloadInfo.
     */
    val status: DownloadInfo.Status?
        get() = downloadInfo?.status

    val thumbnailUrl: String
        get() = thumbnailUrls.manual
    val thumbnailInfoUrl: String?
        get() = thumbnailInfoUrls?.manual

    val staticWallpaperGroupId: String?
        get() = subCategory

    /**
     * 视频壁纸数据是否完整
     */
    val isVideoItem: Boolean
        get() = resourceType != ResourceType.STATIC_WALLPAPER && localVideoPath != null && thumbnailLocalPath != null

    override fun shouldDelayClickNotice(): Boolean {
        return true
    }

    fun isDownload() = isDownloading || isDownloaded

    override fun toSafeString(): String {
        return "OnlineWallpaperItem(id=$id, aid=$aid, category=$category, format=$format, resourceType=${resourceType})"
    }

    /**
     * Home-list callback that treats any online wallpaper as the same slot, so a different
     * wallpaper in that slot arrives as a content change and not as a remove plus insert.
     */
    object HomeDiffHelper : DiffUtil.ItemCallback<HomeListItem>() {

        override fun areItemsTheSame(oldItem: HomeListItem, newItem: HomeListItem): Boolean {
            return oldItem is OnlineWallpaperItem && newItem is OnlineWallpaperItem
        }

        /**
         * The casts depend on DiffUtil calling this only for pairs where areItemsTheSame returned
         * true, which means both items are OnlineWallpaperItem.
         */
        override fun areContentsTheSame(oldItem: HomeListItem, newItem: HomeListItem): Boolean {
            oldItem as OnlineWallpaperItem
            newItem as OnlineWallpaperItem
            return DiffHelper.areItemsTheSame(oldItem, newItem) &&
                DiffHelper.areContentsTheSame(
                    oldItem,
                    newItem,
                )
        }

        /**
         * If the ids differ, PAY_LOAD_ITEM_CHANGE asks for a whole-item refresh; otherwise the
         * finer bitmask from DiffHelper is returned, or null.
         */
        override fun getChangePayload(oldItem: HomeListItem, newItem: HomeListItem): Any? {
            oldItem as OnlineWallpaperItem
            newItem as OnlineWallpaperItem
            return if (DiffHelper.areItemsTheSame(oldItem, newItem)) {
                DiffHelper.getChangePayload(oldItem, newItem)
            } else {
                PAY_LOAD_ITEM_CHANGE
            }
        }
    }

    object DiffHelper : DiffUtil.ItemCallback<OnlineWallpaperItem>() {
        /**
         * Name, URLs, file size and resource type are not compared, so changes to them alone are
         * not reported as content changes.
         */
        override fun areContentsTheSame(oldItem: OnlineWallpaperItem, newItem: OnlineWallpaperItem): Boolean {
            return (
                oldItem.localPath == newItem.localPath &&
                    oldItem.downloadInfo == newItem.downloadInfo &&
                    oldItem.thumbnailLocalPath == newItem.thumbnailLocalPath &&
                    oldItem.localVideoPath == newItem.localVideoPath
                )
        }

        override fun areItemsTheSame(oldItem: OnlineWallpaperItem, newItem: OnlineWallpaperItem): Boolean {
            return oldItem.id == newItem.id
        }

        /**
         * Builds a bitmask of what changed, and null when nothing relevant did.
         */
        override fun getChangePayload(oldItem: OnlineWallpaperItem, newItem: OnlineWallpaperItem): Any? {
            // For static wallpapers only the image path counts as a resource change.
            val localPathChange =
                newItem.resourceType == ResourceType.STATIC_WALLPAPER && (
                    oldItem.localPath != newItem
                        .localPath
                    )
            // For any other resource type, a change to either the video path or the image path
            // counts.
            val videoPathChange =
                newItem.resourceType != ResourceType.STATIC_WALLPAPER && (
                    oldItem.localVideoPath != newItem.localVideoPath || oldItem.localPath != newItem.localPath
                    )
            val needLocalPathChange = localPathChange || videoPathChange
            val dowloadInfoChange = oldItem.downloadInfo != newItem.downloadInfo
            val imagePathChange = oldItem.thumbnailLocalPath != newItem.thumbnailLocalPath
            // Example: the same id with new downloadInfo and a new thumbnail path gives 134217728
            // or 67108864, which is 201326592, and PAY_LOAD_RESOURCE stays unset.
            return if (needLocalPathChange || dowloadInfoChange || imagePathChange) {
                var result = 0
                if (needLocalPathChange) {
                    result = result or PAY_LOAD_RESOURCE
                }
                if (dowloadInfoChange) {
                    result = result or PAY_LOAD_DOWNLOAD_INFO_CHANGE
                }
                if (imagePathChange) {
                    result = result or PAY_LOAD_THUMBNAIL_LOCAL_PATH_CHANGE
                }
                result
            } else {
                null
            }
        }
    }

    override val isPairedWallpaper: Boolean get() {
        return super.isPairedWallpaper
    }

    companion object {
        private const val NAME_PREVIEW = "preview"
        private const val NAME_PREVIEW_LAND = "preview_land"
        /**
         * Each flag is a distinct power of two, so getChangePayload can OR several of them into
         * one Int.
         */
        const val PAY_LOAD_DOWNLOAD_INFO_CHANGE = 134217728
        const val PAY_LOAD_ITEM_CHANGE = 2
        const val PAY_LOAD_RESOURCE = 1
        const val PAY_LOAD_THUMBNAIL_LOCAL_PATH_CHANGE = 67108864

        /**
         * Returns "preview_land" on a pad in landscape or on a fold-only device that is unfolded,
         * and "preview" in every other case.
         */
        fun getPreviewName(context: Context): String {
            return if ((DisplayUtils.isPadDevice() && context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) ||
                (DisplayUtils.isFoldOnlyDeviceState(context) && DisplayUtils.isSystemFoldingOpen(context))
            ) {
                NAME_PREVIEW_LAND
            } else {
                NAME_PREVIEW
            }
        }
    }
}
