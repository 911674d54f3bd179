/*
 * Wraps one theme store column so it can sit in the inspiration list as a header entry and travel
 * in a Parcel. Parceling hands the column to its own writer first and then appends the type's enum
 * name, and CREATOR reads them back in that same order. Equality and hashing use both the column
 * data and the type.
 */
package com.oplus.wallpapers.core.data.themestore

import android.os.Parcel
import android.os.Parcelable
import com.oplus.wallpapers.core.data.inspiration.InspirationListItem

class ThemeColumnHeaderItem(
    val data: ThemeStoreColumnData,
    override val inspirationType: InspirationListItem.Type = InspirationListItem.Type.THEME_STORE_HEADER
) : InspirationListItem, Parcelable {
    override val inspirationItemDiffCallback
        get() = InspirationListItem.DefaultItemCallback

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ThemeColumnHeaderItem) return false

        if (data != other.data) return false
        if (inspirationType != other.inspirationType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = data.hashCode()
        result = 31 * result + inspirationType.hashCode()
        return result
    }

    override fun toString(): String {
        return "ThemeColumnHeaderItem(item=$data, inspirationType=$inspirationType)"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The column's fields come first, then the type name, and createFromParcel consumes them in
     * exactly this order, so the two methods must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        data.writeToParcel(parcel, flags)
        parcel.writeString(inspirationType.name)
    }

    companion object CREATOR : Parcelable.Creator<ThemeColumnHeaderItem> {
        override fun createFromParcel(parcel: Parcel): ThemeColumnHeaderItem {
            return ThemeColumnHeaderItem(
                ThemeStoreColumnData.CREATOR.createFromParcel(parcel),
                InspirationListItem.Type.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<ThemeColumnHeaderItem?> {
            return arrayOfNulls(size)
        }
    }
}
