/*
 * Wraps the activity's onOnlineThemeClick as a one-argument function over OnlineThemeItem,
 * forwarding the item unchanged.
 */
package com.oplus.wallpapers.inspiration

import com.oplus.wallpapers.core.data.inspiration.bean.OnlineThemeItem

private class ThumbnailBindReference(
    private val activity: InspirationTemplatesActivity
) : kotlin.jvm.functions.Function1<OnlineThemeItem, Unit> {
    fun dispatchThumbnailBind(theme: OnlineThemeItem) = activity.onOnlineThemeClick(theme)

    override fun invoke(theme: OnlineThemeItem) = dispatchThumbnailBind(theme)
}
