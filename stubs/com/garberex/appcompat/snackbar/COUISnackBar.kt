// Stand-in for the maker's UI library class COUISnackBar: a bar with a message and an optional action, shown at the bottom of a screen for a while.
package com.garberex.appcompat.snackbar

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

class COUISnackBar private constructor(context: Context) : LinearLayout(context) {

    private val message = TextView(context).apply { setTextColor(TEXT_COLOR) }
    private val action = TextView(context).apply {
        setTextColor(ACTION_COLOR)
        visibility = GONE
    }
    private var host: ViewGroup? = null
    private var durationMs = 0
    private val hideRunnable = Runnable { dismiss() }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val density = resources.displayMetrics.density
        val padding = (PADDING_DP * density).toInt()
        setPadding(padding, padding, padding, padding)
        background = GradientDrawable().apply {
            setColor(BACKGROUND_COLOR)
            cornerRadius = CORNER_DP * density
        }
        addView(message, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(action, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            marginStart = padding
        })
    }

    /** Shows [text] as the action; a tap runs [onClick] and hides the bar. */
    fun y(text: CharSequence?, onClick: (View) -> Unit) {
        action.text = text
        action.visibility = if (text.isNullOrEmpty()) GONE else VISIBLE
        action.setOnClickListener {
            onClick(it)
            dismiss()
        }
    }

    /** Shows the bar; it hides itself after its duration. */
    fun z() {
        val parent = host ?: return
        if (this.parent == null) {
            val margin = (MARGIN_DP * resources.displayMetrics.density).toInt()
            parent.addView(this, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
            ).apply { setMargins(margin, margin, margin, margin) })
        }
        removeCallbacks(hideRunnable)
        if (durationMs > 0) postDelayed(hideRunnable, durationMs.toLong())
    }

    fun dismiss() {
        removeCallbacks(hideRunnable)
        (parent as? ViewGroup)?.removeView(this)
    }

    companion object {
        private const val PADDING_DP = 14f
        private const val CORNER_DP = 16f
        private const val MARGIN_DP = 16f
        private const val BACKGROUND_COLOR = 0xF2303030.toInt()
        private const val TEXT_COLOR = 0xFFFFFFFF.toInt()
        private const val ACTION_COLOR = 0xFF66B2FF.toInt()

        /** A bar showing [text] for [durationMs] ms over the screen holding [view]. */
        @JvmStatic
        fun make(view: View, text: CharSequence?, durationMs: Int): COUISnackBar {
            val bar = COUISnackBar(view.context)
            bar.message.text = text
            bar.durationMs = durationMs
            bar.host = findHost(view)
            return bar
        }

        @JvmStatic
        fun w(view: View, text: CharSequence?, durationMs: Int): COUISnackBar = make(view, text, durationMs)

        /** The screen's content frame, or the nearest FrameLayout above [view]. */
        private fun findHost(view: View): ViewGroup? {
            var current: View? = view
            var fallback: ViewGroup? = null
            while (current != null) {
                if (current is FrameLayout) {
                    if (current.id == android.R.id.content) return current
                    if (fallback == null) fallback = current
                }
                current = current.parent as? View
            }
            return fallback ?: view.rootView as? ViewGroup
        }
    }
}
