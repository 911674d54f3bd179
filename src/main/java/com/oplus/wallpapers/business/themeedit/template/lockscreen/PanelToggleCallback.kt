/*
 * Reacts to a BoxView's edit toggle: when edited and not a repeated click on that view's id, it
 * shows or prepares the template's edit panel, then hides the clock and widget boxes and enters
 * edit mode.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen

import com.oplus.wallpapers.business.themeedit.toolkit.view.BoxView
import com.oplus.wallpapers.core.util.ClickUtils
import com.oplus.wallpapers.rely.utils.DeviceUtil

class PanelToggleCallback(
    private val view: BoxView,
    private val template: GraffitiLockscreenTemplate
) : (Boolean) -> Unit {
    override fun invoke(isEdited: Boolean) {
        if (isEdited && !ClickUtils.isDuplicateClick(view.id)) {
            template.editPanel?.let {
                // Once layout is ready the panel is just shown; otherwise a fold-only device
                // applies the fold layout without showing it here, and other devices open the
                // freehand panel for segment 0 or the fashion panel otherwise.
                if (template.isLayoutReady()) {
                    template.setNeedRefresh(false)
                    it.show()
                } else {
                    if (DeviceUtil.isFoldOnlyDevice()) {
                        template.applyFoldLayout(useVisible = true)
                    } else {
                        if (template.getFreehandStyle().segmentSelectIndex == 0) {
                            template.openFreehandPanel(it)
                        } else {
                            template.openFashionPanel(it)
                        }
                        template.setDrawListener(
                            template.getDrawListener()
                        )
                        it.show()
                    }
                }
            }
            // Runs even when editPanel is null.
            template.showClockBox(false)
            template.applyEditMode(useNone = false)
            template.showWidgetBox(false)
        }
    }
}
