// Stand-in for the maker's UI library class COUILoadingButton: a COUIButton that can show a loading label with animated dots.
package com.garberex.appcompat.button

import android.content.Context
import android.util.AttributeSet

open class COUILoadingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.buttonStyle
) : COUIButton(context, attrs, defStyleAttr) {

    private var loadingText: String? = null
    private var showLoadingText = false
    private var dots = 0
    private val tick = object : Runnable {
        override fun run() {
            dots = (dots + 1) % (MAX_DOTS + 1)
            text = loadingText.orEmpty() + ".".repeat(dots)
            postDelayed(this, DOT_INTERVAL_MS)
        }
    }

    fun setLoadingText(text: String?) {
        loadingText = text
        if (showLoadingText) restart()
    }

    /** Shows the loading label with animated dots when true; stops it otherwise. */
    fun setShowLoadingText(show: Boolean) {
        showLoadingText = show
        if (show) restart() else removeCallbacks(tick)
    }

    private fun restart() {
        removeCallbacks(tick)
        dots = 0
        text = loadingText
        postDelayed(tick, DOT_INTERVAL_MS)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(tick)
        super.onDetachedFromWindow()
    }

    private companion object {
        const val MAX_DOTS = 3
        const val DOT_INTERVAL_MS = 400L
    }
}
