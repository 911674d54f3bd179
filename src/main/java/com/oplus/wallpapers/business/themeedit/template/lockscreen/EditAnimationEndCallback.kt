/*
 * Picks which panel setup the template runs when the edit-text animation ends, using the fixed
 * editing flag and the shared animating flag read at call time.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen

import com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti.GraffitiEditPanel
import kotlin.jvm.internal.Ref

internal class EditAnimationEndCallback(
    private val isEditing: Boolean,
    private val animating: Ref.BooleanRef,
    private val template: FashionLockscreenTemplate,
    private val panel: GraffitiEditPanel
) : (onShowGraffityEditPanel: Boolean) -> Unit {
    /**
     * The Boolean argument is unused, so only isEditing and animating decide the branch.
     */
    override fun invoke(value: Boolean) {
        if (isEditing && !animating.element) {
            FashionLockscreenTemplate.setupInspirationPanelStatic(template, panel, false)
        } else {
            // While animating, neither setup runs.
            if (!animating.element) {
                FashionLockscreenTemplate.setupEditPanelCallbacksStatic(template, panel, false)
            }
        }
        // Runs in every case, even when both setups were skipped.
        panel.getCustomLayout()?.setIsEditTextAnimating(false)
    }
}
