/*
 * Pairs a mask id with an optional path; its DiffUtil callback treats two entries as the same only
 * when both fields are equal, so any change counts as a replacement.
 */
package com.oplus.wallpapers.business.themeedit.edit.filter

import androidx.recyclerview.widget.DiffUtil

data class PhotoFrameMaskItem(
    val id: Int,
    val path: String?
) {
    object DiffHelper : DiffUtil.ItemCallback<PhotoFrameMaskItem>() {
        override fun areItemsTheSame(oldItem: PhotoFrameMaskItem, newItem: PhotoFrameMaskItem)
                : Boolean = oldItem == newItem

        override fun areContentsTheSame(oldItem: PhotoFrameMaskItem, newItem: PhotoFrameMaskItem)
                : Boolean = oldItem == newItem
    }
}
