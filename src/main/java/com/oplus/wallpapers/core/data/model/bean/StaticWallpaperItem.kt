/*
 * A still wallpaper entry made of a type, an optional small thumbnail path and a file path, all
 * three carried through a parcel.
 */
package com.oplus.wallpapers.core.data.model.bean

import android.os.Parcel
import android.os.Parcelable

data class StaticWallpaperItem(
    override val type: Int,
    var smallThumbnailPath: String? = null,
    var filePath: String = "",
) : WallpaperItem, Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(smallThumbnailPath)
        parcel.writeString(filePath)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StaticWallpaperItem> {
        override fun createFromParcel(parcel: Parcel): StaticWallpaperItem {
            // The reads follow the write order in writeToParcel. filePath is written from a
            // non-null String, so its read is expected to be non-null.
            return StaticWallpaperItem(parcel.readInt(), parcel.readString(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<StaticWallpaperItem?> {
            return arrayOfNulls(size)
        }
    }
}
