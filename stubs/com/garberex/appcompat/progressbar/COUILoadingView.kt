// Stand-in for the maker's UI library class COUILoadingView: an indeterminate spinning ProgressBar.
package com.garberex.appcompat.progressbar

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

open class COUILoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.progressBarStyle
) : ProgressBar(context, attrs, defStyleAttr) {
    init {
        isIndeterminate = true
    }
}
