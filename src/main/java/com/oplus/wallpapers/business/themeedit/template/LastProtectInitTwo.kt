/*
 * Suspending repository extension that logs a last-protect message, then calls the repository's
 * initTheme.
 */
package com.oplus.wallpapers.business.themeedit.template

import com.oplus.wallpapers.rely.utils.LogUtils

// create new data
suspend fun InspirationThemeRepoImpl.LastProtectInitTwo() {
    LogUtils.log("InspirationThemeRepoImpl", "create new data for last protect")
    initTheme()
}
