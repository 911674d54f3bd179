/*
 * Models one online wallpaper entry that can appear in both home and general lists, and works out
 * its download state from its download record and local path. DiffHelper matches entries by id and
 * reports which of three tracked fields changed, as a bit-mask payload. HomeDiffHelper adapts
 * DiffHelper for HomeItem lists. The ListItem overrides delegate to DiffHelper and return null or
 * false for any other item type.
 */
package com.oplus.wallpapers.model.bean

import androidx.recyclerview.widget.DiffUtil
import com.oplus.wallpapers.model.download.DownloadInfo
import v4.HomeItem
import w4.ListItem

/**
 * 线上壁纸列表页item
 */
data class OnlineWallpaperItem @JvmOverloads constructor(

    /**
     * 唯一 id
     */
    val id: String,

    val aid: String,

    /**
     * 类别
     */
    val category: OnlineWallpaperCategory,

    /**
     * 资源格式
     */
    val format: WallpaperFormat,

    /**
     * 缩略图地址
     */
    val thumbnailUrls: UrlSet,

    /**
     * 缩略图本地地址
     */
    val thumbnailLocalPath: String?,

    /**
     * 资源文件大小
     */
    val fileSize: Long,

    /**
     * 资源本地地址。
     */
    val localPath: String?,

    /**
     * 是否满足低于流量下载条件
     */
    val isMeetMobileDataLimit: Boolean = false,

    /**
     * 资源的下载状态
     */
    val downloadInfo: DownloadInfo<String>? = null

) : HomeItem, ListItem {

    /**
     * Payload flags are single bits combined with or: PAY_LOAD_RESOURCE is 0x1,
     * PAY_LOAD_ITEM_CHANGE is 0x2, the thumbnail flag is 0x04000000 and the download info flag is
     * 0x08000000, so a receiver can test each bit independently.
     */
    companion object {

        /**
         * Item 本身发生改变  占用32位状态
         */
        const val PAY_LOAD_ITEM_CHANGE = 0x2 shl 0

        /**
         * 资源本地地址发生改变  占用32位状态
         */
        const val PAY_LOAD_RESOURCE = 0x1 shl 0

        /**
         * Item中的downloadInfo属性发生改变  占用32位状态
         */
        const val PAY_LOAD_DOWNLOAD_INFO_CHANGE = 0x8 shl 24

        /**
         * Item中的thumbnailLocalPath属性发生改变  占用32位状态
         */
        const val PAY_LOAD_THUMBNAIL_LOCAL_PATH_CHANGE = 0x4 shl 24

    }

    val thumbnailUrl: String
        get() = thumbnailUrls.manual

    val status: DownloadInfo.Status?
        get() = downloadInfo?.status

    val isSuccess: Boolean
        get() = DownloadInfo.Status.SUCCESS == status

    val isPaused: Boolean
        get() = DownloadInfo.Status.PAUSED == status

    /**
     * A SUCCESS status with a null localPath counts as downloading, so isDownload stays true for
     * such an entry even though isDownloaded is false.
     */
    val isDownloading: Boolean
        get() = status?.let { DownloadInfo.isDownloading(it) } == true ||
                // 可能是真实的文件删除了，但是我们的下载数据没有删除,处理一下兼容问题
                (!isDownloaded && DownloadInfo.Status.SUCCESS == status)

    val isNotDownload: Boolean
        get() = !isDownload

    /**
     * Downloaded depends only on localPath, never on downloadInfo.
     */
    val isDownloaded: Boolean
        get() = localPath.isNotNull

    /**
     * True while downloading or once downloaded; isNotDownload is its negation.
     */
    val isDownload: Boolean
        get() = isDownloading || isDownloaded

    override val homItemType: HomeItem.HomeItemType
        get() = HomeItem.HomeItemType.ONLINE_WALLPAPER

    override val homeItemDiffCallback: DiffUtil.ItemCallback<HomeItem>
        get() = HomeDiffHelper

    override val listItemType: ListItem.ItemType
        get() = ListItem.ItemType.ONLINE

    /**
     * Returns the interface default unchanged.
     */
    override val isPairedWallpaper: Boolean
        get() = super.isPairedWallpaper

    /**
     * Comparing against a different ListItem type yields no payload.
     */
    override fun getChangePayload(item: ListItem): Any? {
        return if (item is OnlineWallpaperItem) {
            DiffHelper.getChangePayload(this, item)
        } else {
            null
        }
    }

    override fun isSameContent(item: ListItem): Boolean {
        return if (item is OnlineWallpaperItem) {
            DiffHelper.areContentsTheSame(this, item)
        } else {
            false
        }
    }

    override fun isSameItem(item: ListItem): Boolean {
        return if (item is OnlineWallpaperItem) {
            DiffHelper.areItemsTheSame(this, item)
        } else {
            false
        }
    }

    override fun shouldDelayClickNotice() = true

    /**
     * Leaves out URLs, paths, file size and download state.
     */
    override fun toSafeString(): String {
        return "OnlineWallpaperItem(id=$id, aid=$aid, category=$category, format=$format)"
    }

    /**
     * Dispatch updates immediately when the value of [localPath], [downloadInfo], [thumbnailLocalPath] changes.
     */
    object DiffHelper : DiffUtil.ItemCallback<OnlineWallpaperItem>() {

        /**
         * Identity is id only; aid is not compared.
         */
        override fun areItemsTheSame(oldItem: OnlineWallpaperItem, newItem: OnlineWallpaperItem): Boolean {
            return oldItem.id == newItem.id
        }

        /**
         * Only these three fields count as content, so changes to category, format, URLs, fileSize
         * or isMeetMobileDataLimit alone do not trigger a rebind.
         */
        override fun areContentsTheSame(oldItem: OnlineWallpaperItem, newItem: OnlineWallpaperItem): Boolean {
            return oldItem.localPath == newItem.localPath &&
                    oldItem.downloadInfo == newItem.downloadInfo &&
                    oldItem.thumbnailLocalPath == newItem.thumbnailLocalPath
        }

        override fun getChangePayload(oldItem: OnlineWallpaperItem, newItem: OnlineWallpaperItem): Any? {
            // Example: if localPath and thumbnailLocalPath both changed, diff becomes 0x1 or
            // 0x04000000 = 0x04000001; with no change, null is returned.
            var diff = 0
            if (oldItem.localPath != newItem.localPath) {
                diff = diff or PAY_LOAD_RESOURCE
            }
            if (oldItem.downloadInfo != newItem.downloadInfo) {
                diff = diff or PAY_LOAD_DOWNLOAD_INFO_CHANGE
            }
            if (oldItem.thumbnailLocalPath != newItem.thumbnailLocalPath) {
                diff = diff or PAY_LOAD_THUMBNAIL_LOCAL_PATH_CHANGE
            }
            return if (diff == 0) null else diff
        }
    }

    object HomeDiffHelper : DiffUtil.ItemCallback<HomeItem>() {

        override fun areItemsTheSame(oldItem: HomeItem, newItem: HomeItem): Boolean {
            // Any two online entries are treated as the same slot, so an id change appears as a
            // content change with a payload instead of a remove and insert.
            return oldItem is OnlineWallpaperItem && newItem is OnlineWallpaperItem
        }

        override fun areContentsTheSame(oldItem: HomeItem, newItem: HomeItem): Boolean {
            // DiffUtil asks about contents only after areItemsTheSame returned true, which
            // requires both items to be OnlineWallpaperItem, so these casts hold on that path.
            oldItem as OnlineWallpaperItem
            newItem as OnlineWallpaperItem
            return DiffHelper.areItemsTheSame(oldItem, newItem) && DiffHelper.areContentsTheSame(oldItem, newItem)
        }

        override fun getChangePayload(oldItem: HomeItem, newItem: HomeItem): Any? {
            oldItem as OnlineWallpaperItem
            newItem as OnlineWallpaperItem
            // A different id returns PAY_LOAD_ITEM_CHANGE (0x2) so the whole entry rebinds;
            // otherwise the field bit mask, or null, is returned.
            return if (!DiffHelper.areItemsTheSame(oldItem, newItem)) {
                PAY_LOAD_ITEM_CHANGE
            } else {
                DiffHelper.getChangePayload(oldItem, newItem)
            }
        }
    }

}
