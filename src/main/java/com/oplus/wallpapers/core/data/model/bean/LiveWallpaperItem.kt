/*
 * A live wallpaper entry whose parcel form keeps only its type and its WallpaperInfo. The
 * thumbnails, online id and online item are marked @Transient and are not written, so they come
 * back null after a parcel round trip and must be set again.
 */
package com.oplus.wallpapers.core.data.model.bean

import android.app.WallpaperInfo
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable

data class LiveWallpaperItem(
    override val type: Int,
    @Transient var info: WallpaperInfo? = null,
) : WallpaperItem, Parcelable {

    @Transient
    var thumbnail: Drawable? = null

    @Transient
    var smallThumbnail: Drawable? = null

    @Transient
    var onlineId: String? = null

    @Transient
    var onlineWallpaperItem: OnlineWallpaperItem? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        // Only these two values are written, and createFromParcel reads them back in the same
        // order.
        parcel.writeParcelable(info, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LiveWallpaperItem> {
        override fun createFromParcel(parcel: Parcel): LiveWallpaperItem {
            return LiveWallpaperItem(parcel.readInt(), parcel.readParcelable(LiveWallpaperItem::class.java.classLoader))
        }

        override fun newArray(size: Int): Array<LiveWallpaperItem?> {
            return arrayOfNulls(size)
        }
    }


}
