/*
 * Defines the single header entry of the inspiration list, which carries only its list type.
 * Equality, hashing and parceling all rest on that one enum value, so any two headers with the
 * same type compare equal.
 */
package com.oplus.wallpapers.business.inspiration.list

import android.os.Parcel
import android.os.Parcelable
import com.oplus.wallpapers.core.data.inspiration.InspirationListItem

class ThemeStoreHeaderListItem(
    override val inspirationType: InspirationListItem.Type = InspirationListItem.Type.THEME_STORE_HEADER,
) : InspirationListItem, Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ThemeStoreHeaderListItem) return false

        return inspirationType == other.inspirationType
    }

    override fun hashCode(): Int {
        return inspirationType.hashCode()
    }

    override fun toString(): String {
        return "ThemeStoreHeaderListItem(inspirationType=$inspirationType)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only the enum constant's name is written, so the parcel holds exactly one string for
        // this item.
        dest.writeString(inspirationType.name)
    }

    companion object {
        @JvmField
        val CREATOR = HeaderListItemCreator()
    }

    class HeaderListItemCreator : Parcelable.Creator<ThemeStoreHeaderListItem> {
        override fun createFromParcel(source: Parcel): ThemeStoreHeaderListItem {
            // Reverses writeToParcel by looking the name back up in Type. A null string fails the
            // !! check, and a name that is not in Type makes valueOf throw.
            return ThemeStoreHeaderListItem(InspirationListItem.Type.valueOf(source.readString()!!))
        }

        override fun newArray(size: Int): Array<ThemeStoreHeaderListItem?> {
            return arrayOfNulls(size)
        }
    }
}
