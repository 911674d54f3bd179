package com.oplus.wallpapers.core.data.model.themes

import android.os.Parcel
import android.os.Parcelable

/**
 * Background of the lock screen theme: material, photo frame colours and masks, AI matting layers,
 * texture and fashion sticker. Embedded in the theme row, so every field is a nullable column of
 * the same name.
 */
data class BackgroundStyle(
    var materialStyle: Int? = null,
    var backgroundColor: String? = null,
    var photoFrame: String? = null,
    var photoFrameStartColor: String? = null,
    var photoFrameEndColor: String? = null,
    var photoFrameFrontMask: String? = null,
    var photoFrameBackMask: String? = null,
    var lock2AodVideo: String? = null,
    var aod2LockVideo: String? = null,
    var stickyAnimConfig: String? = null,
    var aiUnitCoreWallpaper: String? = null,
    var aiUnitCoreWallpaperWithSupplement: String? = null,
    var aiUnitOriginWallpaper: String? = null,
    var textureStyle: Int? = null,
    var styleType: Int? = null,
    var photoFrameCropFrontMask: String? = null,
    var photoFrameCropBackMask: String? = null,
    var styleVersion: Int? = null,
    var fashionStickyUri: String? = null,
    var landFashionStickyUri: String? = null,
    var colorItemType: Int? = null,
    var colorChangeWay: Int? = null,
) : Parcelable {
    /** Order must match writeToParcel. */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Int::class.java.classLoader) as Int?,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(materialStyle)
        parcel.writeString(backgroundColor)
        parcel.writeString(photoFrame)
        parcel.writeString(photoFrameStartColor)
        parcel.writeString(photoFrameEndColor)
        parcel.writeString(photoFrameFrontMask)
        parcel.writeString(photoFrameBackMask)
        parcel.writeString(lock2AodVideo)
        parcel.writeString(aod2LockVideo)
        parcel.writeString(stickyAnimConfig)
        parcel.writeString(aiUnitCoreWallpaper)
        parcel.writeString(aiUnitCoreWallpaperWithSupplement)
        parcel.writeString(aiUnitOriginWallpaper)
        parcel.writeValue(textureStyle)
        parcel.writeValue(styleType)
        parcel.writeString(photoFrameCropFrontMask)
        parcel.writeString(photoFrameCropBackMask)
        parcel.writeValue(styleVersion)
        parcel.writeString(fashionStickyUri)
        parcel.writeString(landFashionStickyUri)
        parcel.writeValue(colorItemType)
        parcel.writeValue(colorChangeWay)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BackgroundStyle> {
        override fun createFromParcel(parcel: Parcel): BackgroundStyle {
            return BackgroundStyle(parcel)
        }

        override fun newArray(size: Int): Array<BackgroundStyle?> {
            return arrayOfNulls(size)
        }
    }
}
