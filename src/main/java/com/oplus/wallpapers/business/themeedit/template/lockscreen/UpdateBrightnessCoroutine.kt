/*
 * Passes the template's isNeedRefreshStatic result to boxView2's setBright, if that view exists.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen

private fun updateBrightness(template: GraffitiLockscreenTemplate) {
    template.boxView2?.setBright(template.isNeedRefreshStatic())
}
