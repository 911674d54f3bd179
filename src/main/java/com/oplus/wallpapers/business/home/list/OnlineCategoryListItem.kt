/*
 * Wraps the online entries shown in one horizontal row, typed ONLINE_MODULE_WALLPAPER_SET. Its
 * diff callback treats any two rows of this type as the same item. It judges contents only by the
 * order of the entries' types, which matches what HomeListAdapter's entry adapter needs to redraw.
 */
package com.oplus.wallpapers.business.home.list

import androidx.recyclerview.widget.DiffUtil
import com.oplus.wallpapers.core.data.model.bean.HomeListItem

/**
 * The row of online wallpaper entries (classical, humanities, textured) under the online header.
 */
data class OnlineCategoryListItem(val items: List<HomeListItem>) : HomeListItem {
    override val homItemType: HomeListItem.Type
        get() = HomeListItem.Type.ONLINE_MODULE_WALLPAPER_SET

    override val homeItemDiffCallback: DiffUtil.ItemCallback<HomeListItem>
        get() = OnlineCategoryDiffCallback

    object OnlineCategoryDiffCallback : DiffUtil.ItemCallback<HomeListItem>() {
        override fun areItemsTheSame(oldItem: HomeListItem, newItem: HomeListItem): Boolean {
            return oldItem.homItemType == newItem.homItemType
        }

        /**
         * Two rows match when their entries have the same types in the same order. For example,
         * [CLASSICAL, TEXTURE] against new entries of those same types is equal even if the entry
         * objects differ. Two items that are not this class both map to null and also compare
         * equal.
         */
        override fun areContentsTheSame(oldItem: HomeListItem, newItem: HomeListItem): Boolean {
            val oldTypes = (oldItem as? OnlineCategoryListItem)?.items?.map { it.homItemType }
            val newTypes = (newItem as? OnlineCategoryListItem)?.items?.map { it.homItemType }
            return oldTypes == newTypes
        }
    }
}
