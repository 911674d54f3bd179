// Stand-in for the maker's UI library class COUITab: one tab of a COUITabLayout, with text or an icon and a red-dot badge.
package com.garberex.appcompat.tablayout

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

class COUITab internal constructor(context: Context, val position: Int) {

    /** The red-dot badge: mode 0 hidden, 1 a dot, 2 a number. */
    class RedDot(context: Context) : TextView(context) {
        private var mode = 0
        private var number = 0

        init {
            setTextColor(0xFFFFFFFF.toInt())
            setTextSize(TypedValue.COMPLEX_UNIT_SP, BADGE_TEXT_SP)
            gravity = Gravity.CENTER
            background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(BADGE_COLOR)
            }
            visibility = GONE
        }

        fun setPointMode(mode: Int) {
            this.mode = mode
            refresh()
        }

        fun setPointNumber(number: Int) {
            this.number = number
            refresh()
        }

        private fun refresh() {
            visibility = if (mode == 0) GONE else VISIBLE
            text = if (mode == 2) number.toString() else ""
        }
    }

    private val textView = TextView(context).apply { gravity = Gravity.CENTER }
    private val redDot = RedDot(context)
    private val view = FrameLayout(context).apply {
        addView(textView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(redDot, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
    }
    private var iconRes = 0

    fun setText(text: CharSequence?): COUITab = apply { textView.text = text }

    fun setIcon(resId: Int): COUITab = apply {
        iconRes = resId
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, resId, 0, 0)
    }

    fun getView(): View = view

    internal fun getTextView(): TextView = textView

    fun getRedDot(): RedDot? = redDot

    fun setVisible(visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Redraws the tab after its properties changed. */
    fun updateView() {
        view.requestLayout()
        view.invalidate()
    }

    private companion object {
        const val BADGE_TEXT_SP = 10f
        const val BADGE_COLOR = 0xFFFF3B30.toInt()
    }
}
