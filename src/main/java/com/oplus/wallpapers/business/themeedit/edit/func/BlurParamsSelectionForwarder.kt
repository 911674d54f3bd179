/*
 * Forwards every blur parameter selection it receives directly to the lockscreen function view's
 * onBlurChanged handler.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import com.oplus.wallpapers.rely.model.BlurParams

internal class BlurParamsSelectionForwarder(private val view: LockscreenFunctionView) : (BlurParams) -> Unit {
    override fun invoke(param: BlurParams) {
        view.onBlurChanged(param)
    }
}
