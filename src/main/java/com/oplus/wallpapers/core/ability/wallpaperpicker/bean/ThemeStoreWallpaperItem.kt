/*
 * Describes a downloadable theme-store wallpaper and serves it both as a list item and as a
 * download status. For list diffing, identity is masterId, and content changes are a different
 * thumbnail or download URI. Download state comes from the transient downloadInfo together with a
 * local file whose directory and name are built from type, masterId, resType and uuid. Parceling
 * writes every constructor field in order, with resourceType written by its enum name, but it
 * never writes downloadInfo.
 */
package com.oplus.wallpapers.core.ability.wallpaperpicker.bean

import android.os.Parcel
import android.os.Parcelable
import com.oplus.wallpapers.core.data.model.bean.DownloadableStatus
import com.oplus.wallpapers.core.data.model.bean.WallpaperListItem
import com.oplus.wallpapers.core.data.model.download.DownloadInfo
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.ResourceType
import com.oplus.wallpapers.rely.utils.BitmapFileUtils
import org.json.JSONObject
import java.io.File

data class ThemeStoreWallpaperItem(
    override val type: Int,
    val masterId: String = "",
    val name: String? = "",
    val resType: Int = -1,
    val source: String = "",
    val jumpAction: String? = "",
    val thumbnailUri: String? = "",
    val uuid: String? = "",
    val remoteDownloadState: Int = 0,
    val downloadUri: String? = "",
    override var resourceType: ResourceType = ResourceType.STATIC_WALLPAPER
) : WallpaperListItem, ResourceItem, DownloadableStatus, Parcelable {
    /**
     * Set from outside. While it is null, progress reads 0 and there is no error, paused or
     * success status. It is dropped when the item is parceled.
     */
    var downloadInfo: DownloadInfo<String>? = null

    /**
     * Reads fields in exactly the order writeToParcel writes them. resourceType is rebuilt from
     * its enum name, so a name that is not in ResourceType makes valueOf throw.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        ResourceType.valueOf(parcel.readString()!!)
    )

    override val listItemType: WallpaperListItem.Type
        get() = WallpaperListItem.Type.BUILD_IN_THEME_STORE

    override fun isSameItem(item: WallpaperListItem): Boolean =
        item is ThemeStoreWallpaperItem && masterId == item.masterId

    override fun isSameContent(item: WallpaperListItem): Boolean =
        item is ThemeStoreWallpaperItem &&
                thumbnailUri == item.thumbnailUri &&
                downloadUri == item.downloadUri

    override val downloadId: String
        get() = masterId

    // Type 3 items are stored in the video directory, all others in the bitmap directory.
    val localFile: File
        get() {
            // For example, masterId "a1", resType 2 and a null uuid give "a1_2_null", because a
            // null uuid is printed as text.
            val fileName = "${masterId}_${resType}_$uuid"
            return if (type == 3) {
                File(BitmapFileUtils.getVideoDir(AbsWallpapersApp.getInstance()), fileName)
            } else {
                File(BitmapFileUtils.getBitmapDir(AbsWallpapersApp.getInstance()), fileName)
            }
        }

    override val progress: Int
        get() = downloadInfo?.progress ?: 0

    override val isDownloaded: Boolean
        get() {
            val file = localFile
            // A file that exists but is empty counts as not downloaded.
            return file.exists() && file.isFile && file.length() > 0L
        }

    /**
     * True while DownloadInfo reports a downloading status. It is also true when the status is
     * already SUCCESS but the local file is missing or empty, so a finished download does not show
     * as done until its file is there.
     */
    override val isDownloading: Boolean
        get() = downloadInfo != null && downloadInfo?.status?.let { DownloadInfo.isDownloading(it) } == true ||
                (!isDownloaded && downloadInfo?.status == DownloadInfo.Status.SUCCESS)

    override val isSuccess: Boolean
        get() = downloadInfo?.status == DownloadInfo.Status.SUCCESS

    override fun shouldDelayClickNotice(): Boolean = true

    override val isError: Boolean
        get() = downloadInfo?.status == DownloadInfo.Status.ERROR

    override val isPaused: Boolean
        get() = downloadInfo?.status == DownloadInfo.Status.PAUSED

    /**
     * isError and isPaused are not checked here; only the file and isDownloading decide.
     */
    override val isNotDownload: Boolean
        get() = !isDownloaded && !isDownloading

    /**
     * Serializes only masterId, uuid and resType. putOpt skips a null uuid, so that key is then
     * absent.
     */
    fun toJsonString(): String = JSONObject().run {
        putOpt("masterId", masterId)
        putOpt("uuid", uuid)
        putOpt("resType", resType)
        toString()
    }

    override fun toString(): String {
        return "masterId=$masterId,name=$name,source=$source,state=$remoteDownloadState,thumbnail=$thumbnailUri,dwUri=$downloadUri"
    }

    override fun toSafeString(): String = super.toString()

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(masterId)
        parcel.writeString(name)
        parcel.writeInt(resType)
        parcel.writeString(source)
        parcel.writeString(jumpAction)
        parcel.writeString(thumbnailUri)
        parcel.writeString(uuid)
        parcel.writeInt(remoteDownloadState)
        parcel.writeString(downloadUri)
        parcel.writeString(resourceType.name)
    }

    companion object CREATOR : Parcelable.Creator<ThemeStoreWallpaperItem> {
        override fun createFromParcel(parcel: Parcel): ThemeStoreWallpaperItem = ThemeStoreWallpaperItem(parcel)

        override fun newArray(size: Int): Array<ThemeStoreWallpaperItem?> = arrayOfNulls(size)
    }
}
