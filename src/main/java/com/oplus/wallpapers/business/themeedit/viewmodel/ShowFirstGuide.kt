/*
 * Finishes applying a theme. If the view model reports no live wallpaper, it opens the first-guide
 * activity through the registered IFirstGuideService. Then, in every case, it posts a successful
 * ApplyThemeResult event.
 */
package com.oplus.wallpapers.business.themeedit.viewmodel

import com.oplus.wallpapers.business.themeedit.edit.eventstate.ThemeViewEvent
import com.oplus.wallpapers.core.data.service.IFirstGuideService
import com.oplus.wallpapers.rely.service.ServiceProvider

internal class ShowFirstGuide(private val model: ThemeEditViewModel) {

    operator fun invoke() {
        if (!model.checkIsLiveWallpaper()) {
            val firstGuideService: IFirstGuideService = ServiceProvider.getService(IFirstGuideService::class.java)!!
            firstGuideService.startFirstGuideActivity(model.context)
        }
        model.event.value = ThemeViewEvent.ApplyThemeResult(true)
    }
}
