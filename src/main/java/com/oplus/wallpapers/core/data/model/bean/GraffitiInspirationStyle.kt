/*
 * Holds the string settings and ordering data for one graffiti inspiration style and makes it
 * Parcelable. writeToParcel writes three strings, an int, eight strings and an int. CREATOR reads
 * them back in that same order, so the two must change together.
 */
package com.oplus.wallpapers.core.data.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * rank is a var but still part of the data-class equals and hashCode, so changing it changes how
 * the object hashes. rank defaults to Int.MAX_VALUE and height to 0.
 */
data class GraffitiInspirationStyle(
    override val themeName: String = "graffiti",
    override val styleName: String,
    override var rank: Int = Int.MAX_VALUE,
    val depth: String,
    val sticky: String,
    val aod: String,
    val pattern: String,
    val patternDark: String,
    val lock2AodVideo: String,
    val aod2LockVideo: String,
    val stickyAnimConfig: String,
    val height: Int = 0
) : AbstractInspirationStyle {

    override fun describeContents(): Int = 0

    /**
     * rank is written as its value at the moment of writing.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(themeName)
        parcel.writeString(styleName)
        parcel.writeInt(rank)

        parcel.writeString(depth)
        parcel.writeString(sticky)
        parcel.writeString(aod)
        parcel.writeString(pattern)
        parcel.writeString(patternDark)
        parcel.writeString(lock2AodVideo)
        parcel.writeString(aod2LockVideo)
        parcel.writeString(stickyAnimConfig)
        parcel.writeInt(height)
    }

    companion object CREATOR : Parcelable.Creator<GraffitiInspirationStyle> {
        override fun createFromParcel(parcel: Parcel): GraffitiInspirationStyle {
            // Each readString is asserted non-null. This holds for parcels made by writeToParcel,
            // since every written string property is non-null. The stored themeName replaces the
            // "graffiti" default.
            return GraffitiInspirationStyle(
                themeName = parcel.readString()!!,
                styleName = parcel.readString()!!,
                rank = parcel.readInt(),
                depth = parcel.readString()!!,
                sticky = parcel.readString()!!,
                aod = parcel.readString()!!,
                pattern = parcel.readString()!!,
                patternDark = parcel.readString()!!,
                lock2AodVideo = parcel.readString()!!,
                aod2LockVideo = parcel.readString()!!,
                stickyAnimConfig = parcel.readString()!!,
                height = parcel.readInt(),
            )
        }

        /**
         * Returns a null-filled array of the requested size, as Parcelable array reading expects.
         */
        override fun newArray(size: Int): Array<GraffitiInspirationStyle?> {
            return arrayOfNulls(size)
        }
    }
}
