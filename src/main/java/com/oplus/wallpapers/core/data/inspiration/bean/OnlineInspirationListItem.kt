/*
 * A Room-mapped list row for an online resource, exposing download state derived from its local
 * file paths and from an in-memory download info that Room skips.
 */
package com.oplus.wallpapers.core.data.inspiration.bean

import androidx.room.ColumnInfo
import androidx.room.Ignore
import com.oplus.wallpapers.core.data.inspiration.InspirationListItem
import com.oplus.wallpapers.core.data.model.download.DownloadInfo
import com.oplus.wallpapers.rely.ResourceType
import kotlin.jvm.JvmOverloads

/**
 * JvmOverloads adds a constructor without downloadInfo, so Room can build rows while that field
 * stays null.
 */
data class OnlineInspirationListItem @JvmOverloads constructor(
    val id: String,
    @ColumnInfo(name = "resource_local_path")
    val localPath: String?,
    @ColumnInfo(name = "resource_local_video_path")
    val localVideoPath: String?,
    @Ignore
    var downloadInfo: DownloadInfo<String>? = null,
    @ColumnInfo(defaultValue = "1")
    var resourceType: ResourceType,
) : InspirationListItem {
    override val inspirationType: InspirationListItem.Type get() {
        TODO()
    }

    val status: DownloadInfo.Status?
        get() = downloadInfo?.status
    /**
     * Either path being non-null counts, even if it is empty.
     */
    val isDownloaded: Boolean
        get() = localPath != null || localVideoPath != null
    val isDownloading: Boolean
        get() {
            val status = downloadInfo?.status
            // Also reports downloading when the status is SUCCESS but neither local path is set
            // yet.
            return status != null && DownloadInfo.isDownloading(status) || (!isDownloaded && DownloadInfo.Status.SUCCESS == downloadInfo?.status)
        }
}
