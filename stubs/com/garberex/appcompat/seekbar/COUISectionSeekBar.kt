// Stand-in for the maker's UI library class COUISectionSeekBar: a COUISeekBar that stops on whole steps.
package com.garberex.appcompat.seekbar

import android.content.Context
import android.util.AttributeSet

open class COUISectionSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.seekBarStyle
) : COUISeekBar(context, attrs, defStyleAttr)
