/*
 * A FrameLayout that runs DensityUtils.applyDensity on its context before every getResources call
 * and then returns the inherited resources.
 */
package com.oplus.wallpapers.business.personalize.view

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.widget.FrameLayout

import com.oplus.wallpapers.rely.utils.DensityUtils

class FixedDensityFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    override fun getResources(): Resources {
        DensityUtils.applyDensity(context)
        return super.getResources()
    }
}
