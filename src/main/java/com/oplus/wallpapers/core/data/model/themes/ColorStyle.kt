/*
 * Holds a color-scheme selection as five values, where -1 (or 0 for twoTone) marks an unset field,
 * and carries it across processes as a Parcel. The Parcel constructor reads the fields in the same
 * order that writeToParcel writes them, so the two must change together. Equality compares
 * selfColor by content, and the hash includes that array only for category 4.
 */
package com.oplus.wallpapers.core.data.model.themes

import android.os.Parcel
import android.os.Parcelable

data class ColorStyle(
    var category: Int = -1,
    var selectIndex: Int = -1,
    var twoTone: Int = 0,
    var customColor: Int = -1,
    var selfColor: IntArray? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.createIntArray(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(category)
        parcel.writeInt(selectIndex)
        parcel.writeInt(twoTone)
        parcel.writeInt(customColor)
        // A null selfColor is written as a negative length, and createIntArray reads that back as
        // null.
        parcel.writeIntArray(selfColor)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ColorStyle> {
        override fun createFromParcel(parcel: Parcel): ColorStyle {
            return ColorStyle(parcel)
        }

        override fun newArray(size: Int): Array<ColorStyle?> {
            return arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        return if (other !is ColorStyle) {
            false
        } else {
            // The arrays are compared by content, and two null selfColor values count as equal.
            category == other.category && selectIndex == other.selectIndex &&
                twoTone == other.twoTone && customColor == other.customColor &&
                selfColor.contentEquals(other.selfColor)
        }
    }

    override fun hashCode(): Int {
        // Example: category 1, selectIndex 2, twoTone 0 and customColor -1 give 1, then 33, then
        // 1023, then 31712.
        var result = category.hashCode()
        result = 31 * result + selectIndex.hashCode()
        result = 31 * result + twoTone.hashCode()
        result = 31 * result + customColor.hashCode()
        // Custom colors (category 4) also depend on the user-picked colors
        if (category == 4) {
            result = 31 * result + selfColor.contentHashCode()
        }
        return result
    }

    fun isEmpty(): Boolean {
        // selfColor is not checked, so a style that holds only picked colors still counts as
        // empty.
        return category == -1 && selectIndex == -1 &&
            customColor == -1 && twoTone == 0
    }

    override fun toString(): String {
        return "ColorStyle(category=$category, selectIndex=$selectIndex, twoTone=$twoTone, customColor=$customColor, selfColor=${
            selfColor?.contentToString()
        })"
    }
}
