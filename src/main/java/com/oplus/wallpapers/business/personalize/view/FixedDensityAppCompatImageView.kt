/*
 * Each getResources call first runs DensityUtils.applyDensity on the view's context, so this image
 * view resolves resources only after that call.
 */
package com.oplus.wallpapers.business.personalize.view

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet

import com.oplus.wallpapers.rely.utils.DensityUtils

class FixedDensityAppCompatImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : androidx.appcompat.widget.AppCompatImageView(context, attrs, defStyleAttr) {
    override fun getResources(): Resources {
        DensityUtils.applyDensity(context)
        return super.getResources()
    }
}
