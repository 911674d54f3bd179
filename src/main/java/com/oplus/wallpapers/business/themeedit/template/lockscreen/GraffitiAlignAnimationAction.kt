/*
 * Callback that marks the template for refresh, sets the text view's alignment from
 * FontAlignmentController.textAlignments, restores the fashion size, then starts a scale animation
 * on the target view whose end callback does nothing.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen

import android.view.View
import com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti.FontAlignmentController
import com.oplus.wallpapers.core.base.view.GraffitiTextView

/**
 * Applies text alignment with a scale bounce animation.
 */
internal class GraffitiAlignAnimationAction(
    private val template: FashionLockscreenTemplate,
    private val index: Int,
    private val textView: GraffitiTextView,
    private val targetView: View,
) : () -> Unit {
    override fun invoke() {
        template.initNeedRefresh()
        // An index at or past the list size reuses entry index - 3 with second argument 1. If the
        // list has three entries, index 4 gives entry 1 with 1, while index 1 gives entry 1 with
        // 0.
        if (index < FontAlignmentController.textAlignments.size) {
            textView.applyTextAlign(FontAlignmentController.textAlignments[index], 0)
        } else {
            textView.applyTextAlign(FontAlignmentController.textAlignments[index - 3], 1)
        }
        template.recoverFashionSizeStatic()
        template.animateViewScale(
            targetView, 0.9f, 1.0f, 1.0f, 1.0f,
            onAnimEnd = NoOpGraffitiAlignEnd,
        )
    }
}
