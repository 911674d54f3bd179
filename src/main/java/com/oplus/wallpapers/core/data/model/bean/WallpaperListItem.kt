/*
 * Contract for wallpaper list entries shown in a RecyclerView. DiffHelper first compares
 * listItemType and only then delegates to the items' own identity and content checks, so items of
 * different types never match. Change payloads come from the old item and default to
 * PAY_LOAD_DEFAULT unless an implementer overrides getChangePayload.
 */
package com.oplus.wallpapers.core.data.model.bean

import androidx.recyclerview.widget.DiffUtil
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.ResourceItem
import com.oplus.wallpapers.rely.ResourceType

interface WallpaperListItem : ResourceItem {

    val listItemType: Type

    fun isSameItem(item: WallpaperListItem): Boolean

    fun isSameContent(item: WallpaperListItem): Boolean

    fun getChangePayload(item: WallpaperListItem): Any? {
        return PAY_LOAD_DEFAULT
    }

    override var resourceType: ResourceType

    override val type: Int

    val isPairedWallpaper: Boolean
        get() = false

    fun shouldDelayClickNotice(): Boolean

    fun toSafeString(): String

    companion object {

        /**
         * -0x80000000 is Int.MIN_VALUE, the sign bit. With 0x40000000 and 0x20000000, each payload
         * constant is a distinct single bit.
         */
        const val PAY_LOAD_DEFAULT: Int = -0x80000000
        const val PAY_LOAD_ITEM_TYPE_CHANGE: Int = 0x40000000
        const val PAY_LOAD_ITEM_CHANGE: Int = 0x20000000

        fun isSameType(oldItem: WallpaperListItem, newItem: WallpaperListItem) =
            oldItem.listItemType == newItem.listItemType
    }

    object DiffHelper : DiffUtil.ItemCallback<WallpaperListItem>() {
        override fun areItemsTheSame(oldItem: WallpaperListItem, newItem: WallpaperListItem): Boolean =
            if (isSameType(oldItem, newItem)) oldItem.isSameItem(newItem) else false

        override fun areContentsTheSame(oldItem: WallpaperListItem, newItem: WallpaperListItem): Boolean =
            if (isSameType(oldItem, newItem)) oldItem.isSameContent(newItem) else false

        /**
         * DiffUtil calls this only for items that are the same but whose contents differ. The old
         * item builds the payload from the new one.
         */
        override fun getChangePayload(oldItem: WallpaperListItem, newItem: WallpaperListItem): Any? =
            oldItem.getChangePayload(newItem)
    }

    enum class Type {
        BUILT_IN_STATIC,
        BUILT_IN_LIVE,
        ONLINE,
        BUILD_IN_THEME_STORE
    }
}
