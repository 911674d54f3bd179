/*
 * Applies a chosen font to the graffiti text view when run as a no-argument callback: it calls the
 * template's initNeedRefresh, sets the typeface built from the FontOption with the option's own
 * size, then animates the container.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen

import android.view.View
import com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti.FontOption
import com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti.createFreehandTypeface
import com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti.createTypeface
import com.oplus.wallpapers.core.base.view.GraffitiTextView

class ApplyGraffitiTextAction(
    private val template: GraffitiLockscreenTemplate,
    private val view: GraffitiTextView,
    private val fontOption: FontOption,
    private val container: View
) : () -> Unit {

    override fun invoke() {
        template.initNeedRefresh()
        view.setTypefaceAndSize(
            fontOption.createTypeface(template.context),
            fontOption.size
        )
        // Ends with a no-op callback, so unlike the alignment action no playback resume follows
        // this animation.
        template.animateScaleAndAlpha(container, 0.9f, 1f, 1f, 1f, EmptyAnimationEndAction)
    }
}
