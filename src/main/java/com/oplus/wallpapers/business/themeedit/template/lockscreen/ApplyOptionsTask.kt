/*
 * Forwards an options bundle to the template's view model through WallpaperEvents; invoke
 * suspends, so callers need a coroutine.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen

import android.os.Bundle
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.WallpaperEvents

internal class ApplyOptionsTask(
    private val template: BaseLockscreenTemplate,
    private val options: Bundle,
) {

    suspend operator fun invoke() {
        WallpaperEvents.applyOptions(template.viewModel, options)
    }
}
