/*
 * Shows a toast naming where the theme was applied, but only when applyDoubleDisplay is set.
 * applyType 1, 2 and 3 each pick their own string resource, and any other value shows nothing.
 */
package com.oplus.wallpapers.business.themeedit.viewmodel

import com.oplus.aiunit.vision.showToast
import com.oplus.wallpapers.business.themeedit.R

internal class ShowApplyToast(private val model: ThemeEditViewModel) {

    operator fun invoke() {
        if (model.applyDoubleDisplay) {
            when (model.applyType) {
                1 -> model.resSaver.context().showToast(R.string.inspiration_apply_to_big)
                2 -> model.resSaver.context().showToast(R.string.inspiration_apply_to_small)
                3 -> model.resSaver.context().showToast(R.string.inspiration_apply_to_out)
            }
        }
    }
}
