/*
 * Stands for a one-of-a-kind home row by its type alone and shares SingletonItemCallback for list
 * diffing.
 */
package com.oplus.wallpapers.home

import androidx.recyclerview.widget.DiffUtil
import com.oplus.wallpapers.core.data.model.bean.HomeListItem

/**
 * A home row of which the list holds at most one of its type (classical, textured, humanities).
 */
class SingletonHomeItem(override val homItemType: HomeListItem.Type) : HomeListItem {
    /**
     * The getter returns one shared callback, so every instance diffs the same way.
     */
    override val homeItemDiffCallback: DiffUtil.ItemCallback<HomeListItem>
        get() = HomeListItem.SingletonItemCallback
}
