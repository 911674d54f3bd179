/*
 * Tells DiffUtil how home list items relate. Online wallpaper items are matched by id and take
 * their payload from their own diff helper. Other items use their own same-item, content and
 * payload checks.
 */
package com.oplus.wallpapers.core.data.model.bean

import androidx.recyclerview.widget.DiffUtil

class DiffHelperForHomeList : DiffUtil.ItemCallback<WallpaperListItem>() {
    /**
     * In the else branch the condition reduces to same class plus isSameItem, so items of
     * different classes never match.
     */
    override fun areItemsTheSame(oldItem: WallpaperListItem, newItem: WallpaperListItem): Boolean {
        // 对于 OnlineWallpaperItem，比较 id
        return if (oldItem is OnlineWallpaperItem && newItem is OnlineWallpaperItem) {
            oldItem.id == newItem.id
        } else {
            // 对于其他类型，比较 isSameItem 结果和类型
            oldItem.javaClass == newItem.javaClass && (oldItem.javaClass != newItem.javaClass || oldItem.isSameItem(
                newItem
            ))
        }
    }

    /**
     * Contents match only when type, identity and content all agree.
     */
    override fun areContentsTheSame(
        oldItem: WallpaperListItem,
        newItem: WallpaperListItem
    ): Boolean {
        // 比较类型、isSameItem 结果和内容
        return WallpaperListItem.isSameType(
            oldItem,
            newItem
        ) && oldItem.isSameItem(newItem) && oldItem.isSameContent(newItem)
    }

    override fun getChangePayload(oldItem: WallpaperListItem, newItem: WallpaperListItem): Any? {
        return if (oldItem is OnlineWallpaperItem && newItem is OnlineWallpaperItem) {
            // A payload that is not an Int becomes 0.
            val result =
                OnlineWallpaperItem.DiffHelper.getChangePayload(oldItem, newItem) as? Int ?: 0
            oldItem.downloadInfo?.status
            newItem.downloadInfo?.status
            result
        } else {
            // 对于其他类型，比较类型、isSameItem 结果和内容
            if (!WallpaperListItem.isSameType(oldItem, newItem)) {
                // The type check runs first, so a type change always yields this fixed payload.
                1073741824
            } else if (!oldItem.isSameItem(newItem)) {
                536870912
            } else {
                // The item computes its own payload only when type and identity both match.
                oldItem.getChangePayload(newItem)
            }
        }
    }
}
