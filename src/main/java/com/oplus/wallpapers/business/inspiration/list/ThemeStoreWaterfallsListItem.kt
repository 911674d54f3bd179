/*
 * Wraps one ThemeStoreThemeItemData as a waterfall entry of the inspiration list. The list reads
 * the entry's type and diff callback through the interface properties. The callback narrows both
 * items to this class and hands the wrapped data to ThemeStoreThemeItemData.DiffHelper. Parceling
 * writes the wrapped data first and the type name after it, and the creator reads them back in
 * that order.
 */
package com.oplus.wallpapers.business.inspiration.list

import android.os.Parcel
import android.os.Parcelable
import androidx.recyclerview.widget.DiffUtil
import com.oplus.wallpapers.core.data.inspiration.InspirationListItem

class ThemeStoreWaterfallsListItem(
    val item: ThemeStoreThemeItemData,
    private val inspirationType: InspirationListItem.Type = InspirationListItem.Type.THEME_STORE_WATERFALLS
) : InspirationListItem, Parcelable {

    override val type: InspirationListItem.Type
        get() = inspirationType

    /**
     * Returns the shared singleton callback, so every waterfall entry is diffed the same way.
     */
    override val diffCallback: DiffUtil.ItemCallback<*>
        get() = ThemeStoreWaterfallsItemCallback

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ThemeStoreWaterfallsListItem) return false

        if (item != other.item) return false

        return inspirationType == other.inspirationType
    }

    override fun hashCode(): Int {
        var result = item.hashCode()
        // Combines the two hashes with the usual multiplier of 31, which keeps hashCode consistent
        // with equals comparing both item and type.
        result = 31 * result + inspirationType.hashCode()
        return result
    }

    override fun toString(): String {
        return "ThemeStoreWaterfallsListItem(item=$item, inspirationType=$inspirationType)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The wrapped data's five strings come first, so the creator can pass the same parcel
        // straight to ThemeStoreThemeItemData.CREATOR before it reads the type.
        item.writeToParcel(dest, flags)
        dest.writeString(inspirationType.name)
    }

    companion object {
        @JvmField
        val CREATOR = ThemeStoreWaterfallsListItemCreator()
    }

    object ThemeStoreWaterfallsItemCallback : DiffUtil.ItemCallback<InspirationListItem>() {
        override fun areItemsTheSame(
            oldItem: InspirationListItem,
            newItem: InspirationListItem
        ): Boolean {
            // Any pair where either side is a different list item type is reported as different,
            // so mixed entries are never matched.
            return if (oldItem is ThemeStoreWaterfallsListItem && newItem is ThemeStoreWaterfallsListItem) {
                ThemeStoreThemeItemData.DiffHelper.areItemsTheSame(oldItem.item, newItem.item)
            } else false
        }

        override fun areContentsTheSame(
            oldItem: InspirationListItem,
            newItem: InspirationListItem
        ): Boolean {
            return if (oldItem is ThemeStoreWaterfallsListItem && newItem is ThemeStoreWaterfallsListItem) {
                ThemeStoreThemeItemData.DiffHelper.areContentsTheSame(oldItem.item, newItem.item)
            } else false
        }

        override fun getChangePayload(oldItem: InspirationListItem, newItem: InspirationListItem): Any? {
            return if (oldItem is ThemeStoreWaterfallsListItem && newItem is ThemeStoreWaterfallsListItem) {
                // DiffHelper does not override getChangePayload, so this returns DiffUtil's
                // default null, and a content change rebinds the whole item.
                ThemeStoreThemeItemData.DiffHelper.getChangePayload(oldItem.item, newItem.item)
            } else {
                super.getChangePayload(oldItem, newItem)
            }
        }

    }

    class ThemeStoreWaterfallsListItemCreator : Parcelable.Creator<ThemeStoreWaterfallsListItem> {
        override fun createFromParcel(source: Parcel): ThemeStoreWaterfallsListItem {
            return ThemeStoreWaterfallsListItem(
                ThemeStoreThemeItemData.CREATOR.createFromParcel(source),
                InspirationListItem.Type.valueOf(source.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<ThemeStoreWaterfallsListItem?> {
            return arrayOfNulls(size)
        }

    }
}
