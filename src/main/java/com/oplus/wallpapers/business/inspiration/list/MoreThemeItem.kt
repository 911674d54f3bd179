/*
 * Builds a list row typed MORE_THEME with a visibility value and optional title; data-class
 * equality covers both, and diffing uses the shared default callback.
 */
package com.oplus.wallpapers.business.inspiration.list

import androidx.recyclerview.widget.DiffUtil
import com.oplus.wallpapers.core.data.inspiration.InspirationListItem

data class MoreThemeItem(
    var itemVisibility: Int,
    val title: String? = null,
) : InspirationListItem {

    override val inspirationItemDiffCallback: DiffUtil.ItemCallback<InspirationListItem>
        get() = InspirationListItem.DefaultItemCallback

    override val inspirationType: InspirationListItem.Type get() {
        return InspirationListItem.Type.MORE_THEME
    }
}
