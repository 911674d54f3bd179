/*
 * A no-argument callback that calls the activity's openStorageSettings, passing the activity
 * itself.
 */
package com.oplus.wallpapers.inspiration

private class ScrollToTopAction(
    private val activity: InspirationTemplatesActivity
) : kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() {
        activity.openStorageSettings(activity)
    }
}
