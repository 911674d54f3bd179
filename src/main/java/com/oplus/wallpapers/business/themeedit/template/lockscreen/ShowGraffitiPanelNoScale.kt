/*
 * Runs the same steps as ShowGraffitiPanelAction, but the scale animation uses fixed values 0.9
 * and 1.0 whatever the template's fashion scale, and ends with its own no-op callback.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen

import android.graphics.Bitmap
import com.oplus.wallpapers.rely.utils.LogUtils

/**
 * Renders the fashion artwork and animates with a fixed scale
 * (no fashionScale compensation).
 */
internal class ShowGraffitiPanelNoScale(
    private val template: FashionLockscreenTemplate,
    private val bitmap: Bitmap?,
    private val position: Int,
) : () -> Unit {
    override fun invoke() {
        template.applyFashionStyle(template.fashionView, bitmap)
        template.fashionView?.requestLayout()
        LogUtils.info("FashionLockscreenTemplate", "showGraffitiEditPanel, position = $position")
        template.setTextureStyle(position)
        // As in ShowGraffitiPanelAction, checkNotNull throws IllegalStateException when
        // fashionView is null, after the style and texture are applied.
        template.animateViewScale(
            checkNotNull(template.fashionView),
            0.9f,
            1.0f,
            1.0f,
            1.0f,
            onAnimEnd = NoOpFashionShowEndAlt,
        )
    }
}
