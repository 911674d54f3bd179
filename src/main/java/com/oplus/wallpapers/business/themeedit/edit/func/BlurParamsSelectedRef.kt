/*
 * Adapts a DesktopFunctionView into a plain callback, so each chosen BlurParams goes to its
 * onBlurParamsSelect.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import com.oplus.wallpapers.rely.model.BlurParams

internal class BlurParamsSelectedRef(
    private val view: DesktopFunctionView
) : (BlurParams) -> Unit {
    override fun invoke(blurParams: BlurParams) = view.onBlurParamsSelect(blurParams)
}
