/*
 * Refreshes the template's style from its current startColor, endColor and defaultH, and also
 * syncs it on a style switch.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen

/** Helper for [PhotoFrameLockscreenTemplate] handling Coroutine logic. */
internal suspend fun PhotoFrameLockscreenTemplate.refreshTemplate(
    isSwitchStyle: Boolean
) {
    setNeedsRefresh(true)
    refreshStyle(startColor, endColor, defaultH)
    if (isSwitchStyle) {
        syncTemplate(
            hideAllBox = false,
            type = 1
        )
    }
}
