/*
 * A rounded-corner image whose height is forced to match the width it is given.
 */
package com.oplus.wallpapers.view

import android.content.Context
import android.util.AttributeSet

class StickIntroductionPanelImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SmoothRoundedCornersImageView(context, attrs, defStyleAttr) {

    /**
     * Replaces the height spec with an exact spec sized from the width spec.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY)
        )
    }

}
