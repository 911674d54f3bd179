/*
 * Callback that redraws the fashion view from the bitmap, requests layout and applies the texture
 * style for the position. It then starts a scale animation whose first two values sit 0.05 apart;
 * at a fashion scale of 0.8 they are 0.75 and 0.8.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen

import android.graphics.Bitmap
import com.oplus.wallpapers.rely.utils.LogUtils

/**
 * Renders the fashion artwork and animates the view's scale
 * relative to the fashion scale.
 */
internal class ShowGraffitiPanelAction(
    private val template: FashionLockscreenTemplate,
    private val bitmap: Bitmap?,
    private val position: Int,
) : () -> Unit {
    override fun invoke() {
        template.applyFashionStyle(template.fashionView, bitmap)
        template.fashionView?.requestLayout()
        LogUtils.info("FashionLockscreenTemplate", "showGraffitiEditPanel, position = $position")
        template.setTextureStyle(position)
        // checkNotNull throws IllegalStateException if fashionView is null here, after the style
        // and texture have already been applied.
        template.animateViewScale(
            checkNotNull(template.fashionView),
            template.fashionScaleStatic - 0.05f,
            template.fashionScaleStatic,
            1.0f,
            1.0f,
            onAnimEnd = NoOpFashionShowEnd,
        )
    }
}
