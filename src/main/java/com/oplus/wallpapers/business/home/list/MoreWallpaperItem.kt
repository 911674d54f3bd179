/*
 * Marks the trailing "more wallpapers" row and carries a count that callers update in place.
 * Because setCount mutates the instance instead of creating a new one, the same object keeps its
 * identity in the list while its count changes.
 */
package com.oplus.wallpapers.business.home.list

import androidx.recyclerview.widget.DiffUtil
import com.oplus.wallpapers.core.data.model.bean.HomeListItem

/**
 * The "more wallpapers" row at the end of the home list; [count] is how many entries the theme
 * store offers behind it (0 while unknown).
 */
class MoreWallpaperItem : HomeListItem {
    private var mCount: Int = 0

    val count: Int
        get() = mCount

    override val homItemType: HomeListItem.Type
        get() = HomeListItem.Type.MORE_WALLPAPER

    override val homeItemDiffCallback: DiffUtil.ItemCallback<HomeListItem>
        get() = HomeListItem.SingletonItemCallback

    /**
     * Changes this instance in place; no new item is produced for the list differ to compare.
     */
    fun setCount(count: Int) {
        mCount = count
    }
}
