/*
 * Carries a clock style's data string and package name. Styles are compared by both fields and
 * sent through a Parcel as two strings in a fixed order.
 */
package com.oplus.wallpapers.core.data.model.themes

import android.os.Parcel
import android.os.Parcelable

data class ClockStyle(
    var styleData: String = "",
    var pkgName: String = "",
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Combines both fields with a multiplier of 31, the same fields that equals compares.
     */
    override fun hashCode(): Int {
        return styleData.hashCode() * 31 + pkgName.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return other is ClockStyle && this.styleData == other.styleData && this.pkgName == other.pkgName
    }

    override fun toString(): String {
        return "ClockStyle(styleData=$styleData, pkgName=$pkgName)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(styleData)
        out.writeString(pkgName)
    }

    companion object CREATOR : Parcelable.Creator<ClockStyle> {
        override fun createFromParcel(parcel: Parcel): ClockStyle {
            // Reads styleData and then pkgName, matching the order in writeToParcel. Null strings
            // become empty ones.
            return ClockStyle(parcel.readString() ?: "", parcel.readString() ?: "")
        }

        override fun newArray(size: Int): Array<ClockStyle?> {
            return arrayOfNulls(size)
        }
    }
}
