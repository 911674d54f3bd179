/*
 * Gives a RoundLinearLayout a smooth rounded-rect outline. The size is fixed when the provider is
 * built, while radius and weight are read from the layout on every getOutline call.
 */
package com.oplus.wallpapers.core.base.view.ui

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.oplus.graphics.OplusOutline

internal class RoundLinearOutlineProvider(
    private val width: Int,
    private val height: Int,
    private val layout: RoundLinearLayout
) : ViewOutlineProvider() {
    override fun getOutline(view: View?, outline: Outline) {
        OplusOutline(outline).setSmoothRoundRect(
            0, 0, width, height,
            layout.roundRadius,
            layout.roundWeight
        )
    }

}
