/*
 * An open COUIButton whose getResources first runs DensityUtils.applyDensity on its context, so
 * every resource lookup through the button happens after that call.
 */
package com.oplus.wallpapers.business.personalize.view

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet

import com.garberex.appcompat.button.COUIButton
import com.oplus.wallpapers.rely.utils.DensityUtils

open class FixedDensityCOUIButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : COUIButton(context, attrs, defStyleAttr) {
    override fun getResources(): Resources {
        DensityUtils.applyDensity(context)
        return super.getResources()
    }
}
