/*
 * ImageView whose getResources first calls applyDensity on its context. The @JvmOverloads
 * constructor also provides the context-and-attributes form that layout inflation uses.
 */
package com.oplus.wallpapers.core.base.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.widget.ImageView
import com.oplus.wallpapers.rely.utils.applyDensity

@SuppressLint("AppCompatCustomView")
class FixedDensityImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {
    override fun getResources(): Resources {
        context.applyDensity()
        return super.getResources()
    }
}
