/*
 * Builds a RoundRectImageView's outline as a path from the size given at creation and the view's
 * current roundRadius.
 */
package com.oplus.wallpapers.core.base.view.ui

import android.graphics.Outline
import android.graphics.Rect
import android.view.View
import android.view.ViewOutlineProvider
import com.garberex.appcompat.roundRect.b_2

internal class RoundRectOutlineProvider(
    private val width: Int,
    private val height: Int,
    private val view: RoundRectImageView
) : ViewOutlineProvider() {
    /**
     * The view argument shadows the field and is unused; this.view supplies the radius.
     */
    override fun getOutline(view: View?, outline: Outline) {
        outline.setPath(
            b_2.a()
                .b(Rect(0, 0, width, height), this.view.roundRadius)
        )
    }

}
