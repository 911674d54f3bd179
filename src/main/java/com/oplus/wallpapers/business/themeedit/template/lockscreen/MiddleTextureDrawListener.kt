/*
 * Waits for the graffiti text view to draw, then reapplies the view model's widget color to it
 * through the template, logging each draw.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen

import android.view.ViewTreeObserver
import com.oplus.wallpapers.core.base.view.GraffitiTextView
import com.oplus.wallpapers.rely.utils.AppLogger

class MiddleTextureDrawListener(
    private val view: GraffitiTextView,
    private val template: GraffitiLockscreenTemplate
) : ViewTreeObserver.OnDrawListener {

    override fun onDraw() {
        AppLogger.info("GraffitiLockscreenTemplate",
                    "initMiddleTextureView onDraw same=${view == template.graffitiTextView}, previewByImage=${template.isTextColorFixedStatic()}, color=${template.viewModel.widgetColor}")
            // Removal is deferred with post because a ViewTreeObserver rejects removing an
            // OnDrawListener from inside onDraw.
            view.post {
                view.viewTreeObserver.removeOnDrawListener(this)
                // A view the template has since replaced gets no color.
                if (view != template.graffitiTextView) {
                    return@post
                }
                template.viewModel.widgetColor?.let {
                    template.applyColorWithOptions(
                        it,
                        template.isNeedRefreshStatic(),
                        true
                    )
                }
            }
    }
}
