/*
 * Edit-mode listener for the second wallpaper view: entering edit mode clears the view model's
 * olive flag, leaving sets it, and each change is logged.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen

import com.oplus.wallpapers.rely.utils.LogUtils

internal class WallpaperTwoEditCallback(
    private val template: BaseLockscreenTemplate,
) : (Boolean) -> Unit {

    override fun invoke(isEditMode: Boolean) {
        template.viewModel.setOliveFlag(!isEditMode)
        LogUtils.d(template.logTag, "wallpaperView2 editCallBack isEdit $isEditMode")
    }
}
