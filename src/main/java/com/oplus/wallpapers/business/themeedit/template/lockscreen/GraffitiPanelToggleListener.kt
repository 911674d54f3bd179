/*
 * Box toggle callback. Opening the box shows the edit panel by one of three routes and then hides
 * the clock box, panel and edit menu. A closed toggle, or a click ClickUtils reports as a
 * duplicate for the box id, returns before anything changes.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen

import com.oplus.wallpapers.business.themeedit.toolkit.view.BoxView
import com.oplus.wallpapers.core.util.ClickUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils

/**
 * Shows the graffiti edit panel when the box view is toggled on.
 */
internal class GraffitiPanelToggleListener(
    private val boxView: BoxView,
    private val template: FashionLockscreenTemplate,
) : (Boolean) -> Unit {
    override fun invoke(isOpen: Boolean) {
        if (!isOpen || ClickUtils.isDuplicateClick(boxView.id)) return
        template.editPanel?.let { panel ->
            when {
                // Order matters: interactive mode wins over the fold-only check, which wins over
                // setting up a font or text panel by segment.
                template.isInteractiveStatic() -> {
                    template.setInteractive(false)
                    panel.show()
                }

                DisplayUtils.isFoldOnlyDevice() -> {
                    template.showEditPanel(true)
                }

                else -> {
                    if (template.brushStyle.segmentSelectIndex == 0) {
                        template.setupFontPanel(panel)
                    } else {
                        template.setupTextPanel(panel)
                    }
                    // Only this route stores a draw listener on the template, and it does so
                    // before the panel shows.
                    template.drawListener = template.addDrawListenerStatic()
                    panel.show()
                }
            }
        }
        // Runs even when editPanel is null, so any open toggle that passes the duplicate check
        // hides these three.
        template.showClockBox(false)
        template.setPanelVisibility(false)
        template.setEditMenuVisibility(false)
    }
}
