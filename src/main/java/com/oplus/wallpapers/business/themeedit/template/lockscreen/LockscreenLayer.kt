/*
 * Names the layers a LockscreenView returns from getLayers().
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen

enum class LockscreenLayer {

    WALLPAPER,
    WALLPAPER_PREVIEW,
    CLOCK,
    STICKY,
    DEPTH,
    NOTICE,
    INSIDE_COE,
}
