// Stand-in for the maker's UI library class COUISwitch: an AppCompat SwitchCompat.
package com.garberex.appcompat.couiswitch

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

open class COUISwitch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.switchStyle
) : SwitchCompat(context, attrs, defStyleAttr)
