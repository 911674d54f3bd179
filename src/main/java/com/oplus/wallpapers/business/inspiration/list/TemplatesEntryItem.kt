package com.oplus.wallpapers.business.inspiration.list

import androidx.recyclerview.widget.DiffUtil
import com.oplus.wallpapers.core.data.inspiration.InspirationListItem

/**
 * Entry row wrapping a template list; entryList is private and is not read by the diff callback
 * shown here.
 */
class TemplatesEntryItem (private val entryList: List<ColorOSTemplateItemInfo>) : InspirationListItem {

    override fun getInspirationItemDiffCallback(): DiffUtil.ItemCallback<InspirationListItem> =
        InspirationListItem.InspirationItemHelper.getDefaultItemDiffCallback(this)

    override fun getInspirationType(): InspirationListItem.Type {
        return InspirationListItem.Type.TEMPLATES_ENTRY
    }
}
