/*
 * Models wallpaper filter list entries as a sealed hierarchy. FilerItem carries a name, an icon
 * resource and a mutable type that starts as Type.None.
 */
package com.oplus.wallpapers.business.themeedit.edit.filter

import androidx.recyclerview.widget.DiffUtil

import com.oplus.wallpapers.rely.model.Type

sealed class WallpaperFilterItem {

    class FilerItem(private val id: Int, val name: String, val iconRes: Int) :
        WallpaperFilterItem() {

        object DiffHelper : DiffUtil.ItemCallback<FilerItem>() {
            /**
             * FilerItem is not a data class, so these equality checks compare instances by
             * reference.
             */
            override fun areItemsTheSame(oldItem: FilerItem, newItem: FilerItem)
                    : Boolean = oldItem == newItem

            override fun areContentsTheSame(oldItem: FilerItem, newItem: FilerItem)
                    : Boolean = oldItem != newItem
        }

        var type = Type.None
    }

}
