/*
 * Defines a photo-frame style record that can be passed through an Android Parcel: theme and style
 * names, a rank, four string fields, portrait and landscape width, height and top margin, and a
 * mask type. writeToParcel writes every field in a fixed order, and the companion CREATOR rebuilds
 * an instance by reading them back in that same order. Theme name, rank and the integer fields
 * have defaults, so callers must supply only the style name and the four strings.
 */
package com.oplus.wallpapers.core.data.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 相框样式模型
 */
data class PhotoFrameInspirationStyle(override val themeName: String = "photo_frame",
                                      override val styleName: String,
                                      override var rank: Int = Int.MAX_VALUE,
                                      val depth: String,
                                      val sticky: String,
                                      val shape: String,
                                      val shapeDark: String,
                                      val width: Int = 0,
                                      val height: Int = 0,
                                      val marginTop: Int = 0,
                                      val widthLand: Int = 0,
                                      val heightLand: Int = 0,
                                      val marginTopLand: Int = 0,
                                      val maskStyleType: Int = 0,
) : AbstractInspirationStyle {
    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int = 0

    /**
     * The write order here must match the read order in createFromParcel exactly; a new field has
     * to be added at the same position in both, or every later value is read into the wrong field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(themeName)
        dest.writeString(styleName)
        dest.writeInt(rank)
        dest.writeString(depth)
        dest.writeString(sticky)
        dest.writeString(shape)
        dest.writeString(shapeDark)
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeInt(marginTop)
        dest.writeInt(widthLand)
        dest.writeInt(heightLand)
        dest.writeInt(marginTopLand)
        dest.writeInt(maskStyleType)
    }

    /**
     * A named companion object is compiled to a static field called CREATOR, which is the name
     * Android looks up to unparcel this type.
     */
    companion object CREATOR : Parcelable.Creator<PhotoFrameInspirationStyle> {
        override fun createFromParcel(parcel: Parcel): PhotoFrameInspirationStyle {
            // Each readString is asserted non-null with !!, which holds because all string
            // properties are non-null and are always written.
            return PhotoFrameInspirationStyle(
                themeName = parcel.readString()!!,
                styleName = parcel.readString()!!,
                rank = parcel.readInt(),
                depth = parcel.readString()!!,
                sticky = parcel.readString()!!,
                shape = parcel.readString()!!,
                shapeDark = parcel.readString()!!,
                width = parcel.readInt(),
                height = parcel.readInt(),
                marginTop = parcel.readInt(),
                widthLand = parcel.readInt(),
                heightLand = parcel.readInt(),
                marginTopLand = parcel.readInt(),
                maskStyleType = parcel.readInt(),
            )
        }

        /**
         * Returns an empty slot array that the caller fills.
         */
        override fun newArray(size: Int): Array<PhotoFrameInspirationStyle?> {
            return arrayOfNulls(size)
        }
    }


}
