/*
 * Edit-mode listener for the depth view: entering edit mode clears the view model's olive flag,
 * leaving sets it, and each change is logged.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen

import com.oplus.wallpapers.rely.utils.LogUtils

internal class DepthEditCallback(
    private val template: BaseLockscreenTemplate,
) : (Boolean) -> Unit {

    override fun invoke(isEditMode: Boolean) {
        template.viewModel.setOliveFlag(!isEditMode)
        LogUtils.d(template.logTag, "depthView editCallBack isEdit $isEditMode")
    }
}
