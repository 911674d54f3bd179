/*
 * Runs when the edit panel's show or hide animation ends, and always clears the custom layout's
 * edit-text-animating state afterwards.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen

import com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti.GraffitiEditPanel
import kotlin.jvm.internal.Ref

/**
 * 编辑框显示,隐藏动画回调
 */
internal class EditPanelCallback(
    private val animate: Boolean,
    private val flag: Ref.BooleanRef,
    private val template: GraffitiLockscreenTemplate,
    private val panel: GraffitiEditPanel,
) : (Boolean) -> Unit {

    override fun invoke(isShow: Boolean) {
        if (isShow) {
            // flag is a shared reference read at call time; when it is set, the panel is neither
            // shown nor hidden, and otherwise animate chooses between showing and hiding, both
            // without animation.
            if (animate && !flag.element) {
                template.showEditPanel(panel, false)
            } else {
                if (!flag.element) {
                    template.hideEditPanel(panel, false)
                }
            }
        }
        panel.getCustomLayout()?.setIsEditTextAnimating(false)
    }
}
