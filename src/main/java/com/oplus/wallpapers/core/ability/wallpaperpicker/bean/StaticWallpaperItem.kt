/*
 * Holds a static wallpaper's file paths, an optional system WallpaperInfo and UI-only state, and
 * lets it pass through a Parcel. writeToParcel and the private Parcel constructor must handle the
 * eight constructor fields in the same order. The thumbnail and preview drawables, payload and
 * resourceType are never written, so an unparcelled copy has them null or STATIC_WALLPAPER.
 */
package com.oplus.wallpapers.core.ability.wallpaperpicker.bean

import android.app.WallpaperInfo
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import com.oplus.wallpapers.rely.ResourceType

data class StaticWallpaperItem(
    override val type: Int,
    val smallThumbnailPath: String? = null,
    val filePath: String = "",
    var realFilePath: String = "",
    @Transient var onlineId: String? = null,
    var info: WallpaperInfo? = null,
    var videoFilePath: String = "",
    private var subDisplayVideoFilePath: String = ""
) : ResourceItem, Parcelable {
    override var resourceType: ResourceType = ResourceType.STATIC_WALLPAPER

    @Transient
    private var thumbnailDrawable: Drawable? = null

    @Transient
    private var previewDrawable: Drawable? = null

    @Transient
    var payload: Any? = null

    fun setThumbnailDrawable(drawable: Drawable?) {
        this.thumbnailDrawable = drawable
    }

    fun setPreviewDrawable(drawable: Drawable?) {
        this.previewDrawable = drawable
    }

    fun setSubDisplayVideoFilePath(subDisplayVideoFilePath: String) {
        this.subDisplayVideoFilePath = subDisplayVideoFilePath
    }

    /**
     * The non-null path fields are read with !! because their properties can never hold null, so
     * writeToParcel always writes a string for them.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readParcelable(StaticWallpaperItem::class.java.classLoader),
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(smallThumbnailPath)
        parcel.writeString(filePath)
        parcel.writeString(realFilePath)
        // onlineId is written even though it is @Transient, because a Parcel carries only what
        // this method writes explicitly.
        parcel.writeString(onlineId)
        // A null info is written as a null parcelable and is read back as null.
        parcel.writeParcelable(info, flags)
        parcel.writeString(videoFilePath)
        parcel.writeString(subDisplayVideoFilePath)
    }

    companion object CREATOR : Parcelable.Creator<StaticWallpaperItem> {
        override fun createFromParcel(parcel: Parcel): StaticWallpaperItem = StaticWallpaperItem(parcel)

        override fun newArray(size: Int): Array<StaticWallpaperItem?> = arrayOfNulls(size)
    }
}
