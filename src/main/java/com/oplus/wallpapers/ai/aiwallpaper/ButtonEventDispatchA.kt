/*
 * When invoked, sets the value of the activity view model's event to AiVideoEvent.Choose.
 */
package com.oplus.wallpapers.ai.aiwallpaper

import com.oplus.wallpapers.business.ai.aimanager.event.AiVideoEvent

private class ButtonEventDispatchA(val activity: AiWallpaperManagerActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModel.event.value = AiVideoEvent.Choose
    }
}
