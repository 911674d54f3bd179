/*
 * Applies a text alignment chosen by index to the graffiti text view, then animates the container
 * and resumes playback through NotifyEventAction once the animation ends.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen

import android.view.View
import com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti.FontAlignmentController
import com.oplus.wallpapers.core.base.view.GraffitiTextView

class ApplyTextAlignAction(
    private val template: GraffitiLockscreenTemplate,
    private val index: Int,
    private val view: GraffitiTextView,
    private val container: View
) : () -> Unit {

    override fun invoke() {
        template.initNeedRefresh()
        val alignments = FontAlignmentController.textAlignments
        // Indices inside the list are applied with the second argument 0; a larger index is
        // shifted back by 3 and applied with 1, e.g. an index of 5 past the end reads
        // alignments[2].
        if (index < alignments.size) {
            view.setTextAlign(alignments[index], 0)
        } else {
            view.setTextAlign(
                alignments[index - 3],
                1
            )
        }
        template.animateScaleAndAlpha(
            container, 0.9f, 1f, 1f, 1f,
            NotifyEventAction(template)
        )
    }
}
