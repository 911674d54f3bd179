/*
 * Callback that tells the template's view model, through LayoutEvents, that layout has started.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen

import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.LayoutEvents

internal class LayoutStartedCallback(
    private val template: BaseLockscreenTemplate,
) : () -> Unit {

    override fun invoke() {
        LayoutEvents.notifyStarted(template.viewModel)
    }
}
