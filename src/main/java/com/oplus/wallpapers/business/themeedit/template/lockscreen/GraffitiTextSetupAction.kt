/*
 * Callback that marks the template for refresh, builds a typeface from the font option with the
 * template's context, and applies it with the option's style index. It then restores the fashion
 * size and starts a scale animation on the target view whose end callback does nothing.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen

import android.view.View
import com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti.FontOption
import com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti.createFreehandTypeface
import com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti.createTypeface
import com.oplus.wallpapers.core.base.view.GraffitiTextView

/**
 * Applies font style with a scale bounce animation.
 */
internal class GraffitiTextSetupAction(
    private val template: FashionLockscreenTemplate,
    private val textView: GraffitiTextView,
    private val fontOption: FontOption,
    private val targetView: View,
) : () -> Unit {
    override fun invoke() {
        template.initNeedRefresh()
        textView.applyFontStyle(
            fontOption.createTypeface(template.context),
            fontOption.styleIndex,
        )
        template.recoverFashionSizeStatic()
        template.animateViewScale(
            targetView, 0.9f, 1.0f, 1.0f, 1.0f,
            onAnimEnd = NoOpGraffitiTextEnd,
        )
    }
}
