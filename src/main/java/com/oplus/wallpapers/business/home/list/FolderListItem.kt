/*
 * Describes the single folder row as a data class over its folder list, so two instances are equal
 * exactly when their folder lists are equal. Its diff callback matches any two rows of this type
 * as the same item and then compares contents through that equality.
 */
package com.oplus.wallpapers.business.home.list

import androidx.recyclerview.widget.DiffUtil
import com.oplus.wallpapers.core.data.model.bean.Folder
import com.oplus.wallpapers.core.data.model.bean.HomeListItem

/**
 * The row of folder entries (recent, gallery, shuffling, AI) at the top of the home list.
 */
data class FolderListItem(val folders: List<Folder>) : HomeListItem {
    override val homItemType: HomeListItem.Type
        get() = HomeListItem.Type.FOLDER

    override val homeItemDiffCallback: DiffUtil.ItemCallback<HomeListItem>
        get() = FolderDiffCallback

    /**
     * There is one folder row, so two are the same item; it is rebound only when a folder changed.
     */
    object FolderDiffCallback : DiffUtil.ItemCallback<HomeListItem>() {
        override fun areItemsTheSame(oldItem: HomeListItem, newItem: HomeListItem): Boolean {
            return oldItem.homItemType == newItem.homItemType
        }

        override fun areContentsTheSame(oldItem: HomeListItem, newItem: HomeListItem): Boolean {
            // Data class equality compares the folders lists element by element, so the row is
            // rebound only when a folder itself differs or the list changes length or order.
            return oldItem == newItem
        }
    }
}
