/*
 * Home list rows expose a type and their own DiffUtil callback. DiffHelper is the callback handed
 * to the differ: it compares row types first, then lets the old item's callback decide identity,
 * contents and payload.
 */
package com.oplus.wallpapers.core.data.model.bean

import androidx.recyclerview.widget.DiffUtil

interface HomeListItem {

    /**
     * An item that does not override this uses DefaultItemCallback, so it is reported as changed
     * on every diff, with payload DEFAULT_PAY_LOAD.
     */
    val homeItemDiffCallback: DiffUtil.ItemCallback<HomeListItem>
        get() = DefaultItemCallback

    val homItemType: Type

    /**
     * Items of one type count as the same row, and their contents never differ, so a diff never
     * reports the row as changed.
     */
    object SingletonItemCallback : DiffUtil.ItemCallback<HomeListItem>() {
        override fun areItemsTheSame(oldItem: HomeListItem, newItem: HomeListItem): Boolean {
            return oldItem.homItemType == newItem.homItemType
        }

        override fun areContentsTheSame(oldItem: HomeListItem, newItem: HomeListItem): Boolean {
            return true
        }
    }

    object DefaultItemCallback : DiffUtil.ItemCallback<HomeListItem>() {
        override fun areItemsTheSame(oldItem: HomeListItem, newItem: HomeListItem): Boolean {
            return oldItem.homItemType == newItem.homItemType
        }

        override fun areContentsTheSame(oldItem: HomeListItem, newItem: HomeListItem): Boolean {
            // 这里简单认为不同的 Item 内容不一样了，如果一个 Item 内也有内容不同，只判断其中一项内容不同是不行的
            return false
        }

        override fun getChangePayload(oldItem: HomeListItem, newItem: HomeListItem): Any {
            return DEFAULT_PAY_LOAD
        }
    }

    object DiffHelper : DiffUtil.ItemCallback<HomeListItem>() {

        override fun areItemsTheSame(oldItem: HomeListItem, newItem: HomeListItem): Boolean {
            // Checking the type first means items of different types never match, whatever their
            // own callbacks would say.
            return if (oldItem.homItemType == newItem.homItemType) {
                oldItem.homeItemDiffCallback.areItemsTheSame(oldItem, newItem)
            } else {
                false
            }
        }

        override fun areContentsTheSame(oldItem: HomeListItem, newItem: HomeListItem): Boolean {
            // Only the old item's callback decides contents and payload; the new item's callback
            // is not consulted.
            return oldItem.homeItemDiffCallback.areContentsTheSame(oldItem, newItem)
        }

        override fun getChangePayload(oldItem: HomeListItem, newItem: HomeListItem): Any? {
            return oldItem.homeItemDiffCallback.getChangePayload(oldItem, newItem)
        }
    }

    enum class Type {
        FOLDER,
        ART_WALLPAPER,
        ONLINE_WALLPAPER,
        HEADER,
        HEADER_WITH_SIZE,
        CLASSICAL_WALLPAPER,
        TEXTURE_WALLPAPER,
        SYSTEM_WALLPAPER,
        MORE_WALLPAPER,
        HUMANITIES_WALLPAPER,
        ONLINE_MODULE_WALLPAPER_SET,
        THEME_STORE_WALLPAPER
    }

    companion object {
        const val DEFAULT_PAY_LOAD = 1
    }
}
