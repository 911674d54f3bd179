/*
 * Round image view whose getResources first calls applyDensity on its context, so every resource
 * lookup made through this view goes through that call before the base class returns its
 * resources.
 */
package com.oplus.wallpapers.core.base.view

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import com.garberex.appcompat.imageview.COUIRoundImageView
import com.oplus.wallpapers.rely.utils.applyDensity

class FixedDensityCOUIRoundImageView : COUIRoundImageView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun getResources(): Resources {
        context.applyDensity()
        return super.getResources()
    }
}
