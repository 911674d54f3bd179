/*
 * Adapts InspirationTemplatesActivity.onThemeItemClick to a four-argument function type. It can
 * then be passed where a click callback taking a theme, payload, position and item type is
 * expected. invoke forwards all four arguments unchanged through dispatchListItemClick.
 */
package com.oplus.wallpapers.inspiration

import com.oplus.wallpapers.core.data.inspiration.InspirationListItem
import com.oplus.wallpapers.core.data.inspiration.bean.InspirationThemeTemplate

private class ListItemClickReference(
    private val activity: InspirationTemplatesActivity
) : kotlin.jvm.functions.Function4<InspirationThemeTemplate.Theme, Any, Int, InspirationListItem.Type, Unit> {
    fun dispatchListItemClick(
        theme: InspirationThemeTemplate.Theme,
        payload: Any,
        position: Int,
        type: InspirationListItem.Type
    ) = activity.onThemeItemClick(theme, payload, position, type)

    override fun invoke(
        theme: InspirationThemeTemplate.Theme,
        payload: Any,
        position: Int,
        type: InspirationListItem.Type
    ) = dispatchListItemClick(theme, payload, position, type)
}
