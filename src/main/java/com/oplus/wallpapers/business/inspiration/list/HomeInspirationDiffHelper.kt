/*
 * DiffUtil callback for the inspiration home list. Items are matched by inspirationType, and only
 * theme sections are compared in detail, template by template. Every other matched pair counts as
 * unchanged. When the adapter reports an item as animating, the change carries a fade-in payload
 * instead of the default one.
 */
package com.oplus.wallpapers.business.inspiration.list

import androidx.recyclerview.widget.DiffUtil
import com.oplus.wallpapers.core.data.inspiration.InspirationListItem
import com.oplus.wallpapers.core.data.inspiration.bean.TemplateDetail
import com.oplus.wallpapers.rely.utils.LogUtils

object HomeInspirationDiffHelper : DiffUtil.ItemCallback<InspirationListItem>() {

    override fun areContentsTheSame(
        oldItem: InspirationListItem,
        newItem: InspirationListItem
    ): Boolean {
        // Both items must be theme sections. The result and each side's online templates are
        // logged before the same comparison is returned.
        if (oldItem is InspirationThemeSection<*> && newItem is InspirationThemeSection<*>) {
            LogUtils.log(
                "InspirationListAdapter",
                "areContentsTheSame: ${areTemplatesSame(oldItem.themeList, newItem.themeList)}"
            )
            LogUtils.log(
                "InspirationListAdapter",
                "oldItem: ${oldItem.themeList.filter { it.isOnlineTheme }}"
            )
            LogUtils.log(
                "InspirationListAdapter",
                "newItem: ${newItem.themeList.filter { it.isOnlineTheme }}"
            )
            return areTemplatesSame(oldItem.themeList, newItem.themeList)
        } else {
            // Mixed or non-section pairs never report a content change.
            return true
        }
    }

    private fun areTemplatesSame(
        oldList: List<TemplateDetail>,
        newList: List<TemplateDetail>
    ): Boolean {
        // Lists of different lengths count as changed. Equal-length lists are compared by
        // position, so a reorder counts as a change. Download info is compared only by status, and
        // a null downloadInfo matches another null one.
        if (oldList.size != newList.size) {
            return false
        }
        oldList.forEachIndexed { index, oldTemplate ->
            val newTemplate = newList[index]
            if (
                oldTemplate.wallpaper != newTemplate.wallpaper
                || oldTemplate.isOnlineTheme != newTemplate.isOnlineTheme
                || oldTemplate.onlineThemeId != newTemplate.onlineThemeId
                || oldTemplate.downloadInfo?.status != newTemplate.downloadInfo?.status
                || oldTemplate.clockInfo != newTemplate.clockInfo
                || oldTemplate.difference != newTemplate.difference
                || oldTemplate.aiImage != newTemplate.aiImage
                || oldTemplate.inspirationTypeName != newTemplate.inspirationTypeName
                || oldTemplate.inspirationThemeName != newTemplate.inspirationThemeName
            ) return false
        }
        return true
    }

    override fun areItemsTheSame(
        oldItem: InspirationListItem,
        newItem: InspirationListItem
    ): Boolean {
        // Same type means same row: two sections of one type are diffed as one item, even when
        // their templates differ.
        return oldItem.inspirationType == newItem.inspirationType
    }

    override fun getChangePayload(
        oldItem: InspirationListItem,
        newItem: InspirationListItem
    ): Any? {
        // The default ItemCallback payload is null, so a non-animating change is rebound without a
        // payload.
        return if (shouldAnimate(newItem)) {
            "ANIMATE_FADE_IN"
        } else {
            super.getChangePayload(oldItem, newItem)
        }
    }

    private fun shouldAnimate(item: InspirationListItem): Boolean {
        return InspirationListAdapter.isAnimating(item)
    }
}
