/*
 * Button that adds a press animation through PressScaleHelper. The helper is bound in
 * onAttachedToWindow and released in onDetachedFromWindow, so it exists only while the view is
 * attached to a window.
 */
package com.oplus.wallpapers.core.base.view

import android.content.Context
import android.util.AttributeSet
import com.garberex.appcompat.button.COUIButton
import com.oplus.wallpapers.core.base.helper.PressAnimateHelper
import com.oplus.wallpapers.core.base.helper.PressScaleHelper

class EnableButton constructor(context: Context, attrs: AttributeSet) : COUIButton(context, attrs) {

    /**
     * Uses the ICON view type.
     */
    private val pressAnimateHelper: PressAnimateHelper = PressScaleHelper(PressAnimateHelper.ViewType.ICON)

    fun setOnStateChangedListener(listener: ViewMarker) {
        // 监听器暂未使用
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        pressAnimateHelper.init(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pressAnimateHelper.release()
    }
}
