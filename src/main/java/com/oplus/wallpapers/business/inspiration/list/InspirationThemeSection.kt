/*
 * Groups a list of TemplateDetail items under one section type as an InspirationListItem;
 * `inspirationType` returns that type, and `copy` builds a new section from the given values.
 */
package com.oplus.wallpapers.business.inspiration.list

import com.oplus.wallpapers.core.data.inspiration.InspirationListItem
import com.oplus.wallpapers.core.data.inspiration.bean.TemplateDetail

class InspirationThemeSection<T : TemplateDetail>(
    var themeList: List<T>,
    val type: InspirationListItem.Type,
) : InspirationListItem {

    fun copy(themeList: List<T>, type: InspirationListItem.Type): InspirationThemeSection<T> {
        return InspirationThemeSection(themeList, type)
    }

    override val inspirationType: InspirationListItem.Type
        get() = type
}
