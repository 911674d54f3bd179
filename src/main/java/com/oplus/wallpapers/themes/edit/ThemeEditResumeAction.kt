/*
 * A suspending action that only calls initData on the given activity.
 */
package com.oplus.wallpapers.themes.edit

class ThemeEditResumeAction(private val activity: ThemeEditActivity) {
    suspend operator fun invoke() {
        activity.initData()
    }
}
