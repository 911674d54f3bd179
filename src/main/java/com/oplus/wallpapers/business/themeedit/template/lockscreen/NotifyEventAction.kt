/*
 * Resumes playback on the template's view model; used as the end callback after an alignment
 * animation.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen

import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.PlaybackEventHelper

class NotifyEventAction(private val template: GraffitiLockscreenTemplate) : () -> Unit {

    override fun invoke() {
        PlaybackEventHelper.dispatchResume(template.viewModel)
    }
}
