// Stand-in for the maker's UI library class COUICircularProgressBar: a determinate circular ProgressBar.
package com.garberex.appcompat.progressbar

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

open class COUICircularProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.progressBarStyle,
    defStyleRes: Int = 0
) : ProgressBar(context, attrs, defStyleAttr, defStyleRes) {

    init {
        isIndeterminate = false
    }

    /** Sets the progress, moving to it smoothly when [animate]. */
    fun f(progress: Int, animate: Boolean) = setProgress(progress, animate)

    /** Resets the progress to the start. */
    fun d() {
        progress = 0
    }
}
