/*
 * Wraps a picture wallpaper, made of a type and a URI string, so it can pass through a Parcel:
 * writeToParcel writes type then uri, and the private Parcel constructor reads them back in that
 * order. resourceType is not written, so an unparcelled item always has STATIC_WALLPAPER.
 */
package com.oplus.wallpapers.core.ability.wallpaperpicker.bean

import android.os.Parcel
import android.os.Parcelable
import com.oplus.wallpapers.rely.ResourceType

data class PictureWallpaperItem(
    override val type: Int,
    val uri: String
) : ResourceItem, Parcelable {
    override var resourceType: ResourceType = ResourceType.STATIC_WALLPAPER

    private constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString()!!)

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(uri)
    }

    companion object CREATOR : Parcelable.Creator<PictureWallpaperItem> {
        override fun createFromParcel(parcel: Parcel): PictureWallpaperItem = PictureWallpaperItem(parcel)

        override fun newArray(size: Int): Array<PictureWallpaperItem?> = arrayOfNulls(size)
    }
}
