/*
 * Builds the templates entry row, typed TEMPLATES_ENTRY and diffed through the default callback;
 * as a plain class, not a data class, its equality is by identity.
 */
package com.oplus.wallpapers.business.inspiration.list

import androidx.recyclerview.widget.DiffUtil
import com.oplus.wallpapers.core.data.inspiration.InspirationListItem
import com.oplus.wallpapers.core.data.inspiration.bean.TemplateDetail

class TemplatesEntryItem (private val entryList: List<TemplateDetail>) : InspirationListItem {

    override val inspirationItemDiffCallback: DiffUtil.ItemCallback<InspirationListItem>
        get() = InspirationListItem.DefaultItemCallback

    override val inspirationType: InspirationListItem.Type get() {
        return InspirationListItem.Type.TEMPLATES_ENTRY
    }
}
