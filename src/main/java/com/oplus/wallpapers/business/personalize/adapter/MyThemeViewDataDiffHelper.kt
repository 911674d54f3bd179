/*
 * Tells DiffUtil how to compare MyThemeViewData items, and marks updates where isInUse changes and
 * both thumbnails stay the same with a payload.
 */
package com.oplus.wallpapers.business.personalize.adapter

import androidx.recyclerview.widget.DiffUtil
import com.oplus.wallpapers.business.personalize.bean.MyThemeViewData

class MyThemeViewDataDiffHelper : DiffUtil.ItemCallback<MyThemeViewData>() {
    /**
     * Identity needs the id and both thumbnails to match, so a thumbnail change is treated as a
     * different item.
     */
    override fun areItemsTheSame(oldItem: MyThemeViewData, newItem: MyThemeViewData): Boolean {
        return oldItem.outScreenThumbnail == newItem.outScreenThumbnail &&
                oldItem.thumbnail == newItem.thumbnail &&
                oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: MyThemeViewData, newItem: MyThemeViewData): Boolean {
        return oldItem == newItem
    }

    /**
     * Returns 0 when isInUse changed and neither thumbnail did; otherwise returns null, which
     * triggers a full rebind.
     */
    override fun getChangePayload(oldItem: MyThemeViewData, newItem: MyThemeViewData): Any? {
        return if (oldItem.isInUse != newItem.isInUse &&
            oldItem.thumbnail == newItem.thumbnail &&
            oldItem.outScreenThumbnail == newItem.outScreenThumbnail
        ) {
            0
        } else {
            null
        }
    }

}
