package com.oplus.wallpapers.business.themeedit.template.lockscreen

/**
 * Synchronizes the box view's brightness with the wallpaper brightness.
 */
internal fun ApplyBrightnessCoroutine(template: FashionLockscreenTemplate) {
    // Does nothing while boxView is null.
    template.boxView?.let { boxView ->
        boxView.isBright = template.isBrightWallpaperStatic()
    }
}
