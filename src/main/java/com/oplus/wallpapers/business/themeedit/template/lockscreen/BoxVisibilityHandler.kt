/*
 * Handles a lock screen box's visibility callback. With visible true, it may dispatch a lock-scene
 * event and hide its box at once. Otherwise it opens the panel and hides the clock, style and
 * widget boxes.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen

import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.FunctionSceneEventHelper
import com.oplus.wallpapers.business.themeedit.toolkit.view.BoxView
import com.oplus.wallpapers.core.util.ClickUtils

/**
 * Callback for a [BoxView] of [PhotoFrameLockscreenTemplate]: either hides the box
 * or shows the panel and hides the other boxes.
 */
internal class BoxVisibilityHandler(
    private val visible: Boolean,
    private val template: PhotoFrameLockscreenTemplate,
    private val boxView: BoxView
) : (Boolean) -> Unit {

    override operator fun invoke(preVisible: Boolean) {
        if (visible) {
            // Nothing happens while getClockView2 is true, so the box stays shown.
            if (!template.viewModel.getClockView2()) {
                FunctionSceneEventHelper.dispatchFunctionScene(
                    viewModel = template.viewModel,
                    event = 1,
                    functionScene = FunctionScene.LOCK
                )
                boxView.setVisibleAnimated(false, animDuration = 0L)
            }
        } else if (preVisible && !ClickUtils.isDuplicateClick(boxView.id)) {
            // Reached only when preVisible was true and ClickUtils did not flag a repeat click for
            // this box id.
            template.showPanel()
            template.showClockBox(false)
            template.showStyleBox(false)
            template.showWidgetBox(false)
        }
    }
}
