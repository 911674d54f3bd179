/*
 * Turns InspirationTemplatesActivity.onEffectItemClick into a four-argument function value for
 * callers that expect a theme, payload, position and type callback. invoke passes every argument
 * straight on through dispatchMoreItemClick.
 */
package com.oplus.wallpapers.inspiration

import com.oplus.wallpapers.core.data.inspiration.InspirationListItem
import com.oplus.wallpapers.core.data.inspiration.bean.InspirationThemeTemplate

private class MoreItemClickReference(
    private val activity: InspirationTemplatesActivity
) : kotlin.jvm.functions.Function4<InspirationThemeTemplate.Theme, Any, Int, InspirationListItem.Type, Unit> {
    fun dispatchMoreItemClick(
        theme: InspirationThemeTemplate.Theme,
        payload: Any,
        position: Int,
        type: InspirationListItem.Type
    ) = activity.onEffectItemClick(theme, payload, position, type)

    override fun invoke(
        theme: InspirationThemeTemplate.Theme,
        payload: Any,
        position: Int,
        type: InspirationListItem.Type
    ) = dispatchMoreItemClick(theme, payload, position, type)
}
