/*
 * Callback that tells the template's view model, through LayoutEvents, that layout has stopped.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen

import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.LayoutEvents

internal class LayoutStoppedCallback(
    private val template: BaseLockscreenTemplate,
) : () -> Unit {

    override fun invoke() {
        LayoutEvents.notifyStopped(template.viewModel)
    }
}
