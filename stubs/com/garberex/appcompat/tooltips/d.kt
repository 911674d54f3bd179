// Stand-in for the maker's UI library tooltip d: a PopupWindow showing a c's title, icon, text and a dismiss button next to an anchor view.
package com.garberex.appcompat.tooltips

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

open class d(context: Context, config: c) : PopupWindow(context) {

    init {
        val density = context.resources.displayMetrics.density
        val padding = (PADDING_DP * density).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            background = GradientDrawable().apply {
                setColor(BACKGROUND_COLOR)
                cornerRadius = CORNER_DP * density
            }
        }
        val header = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }
        if (config.iconRes != 0) {
            header.addView(ImageView(context).apply { setImageResource(config.iconRes) })
        }
        config.title?.let { header.addView(TextView(context).apply { text = it; setTextColor(TEXT_COLOR); setTypeface(typeface, Typeface.BOLD) }) }
        root.addView(header)
        config.content?.let { root.addView(TextView(context).apply { text = it; setTextColor(TEXT_COLOR) }) }
        config.buttonText?.let { label ->
            root.addView(Button(context).apply {
                text = label
                setOnClickListener { dismiss() }
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.END
            })
        }
        contentView = root
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(null)
    }

    /** A tip with no content yet (empty title, text and button). */
    constructor(context: Context) : this(context, c.b().g())

    /** Runs [listener] once the shown tip goes away. */
    fun U(listener: () -> Unit) {
        setOnDismissListener { listener() }
    }

    /** Whether a touch outside the tip dismisses it. */
    fun T(dismissOnTouchOutside: Boolean) {
        isOutsideTouchable = dismissOnTouchOutside
        isFocusable = dismissOnTouchOutside
    }

    /**
     * Shows the tip next to [anchor]: above it for [DIRECTION_ABOVE], below otherwise, moved by
     * [xOffset]/[yOffset]; [withArrow] is accepted for the arrowed style.
     */
    fun Y(anchor: View, direction: Int, withArrow: Boolean, xOffset: Int, yOffset: Int) {
        val content = contentView
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val y = if (direction == DIRECTION_ABOVE) -(anchor.height + content.measuredHeight) + yOffset else yOffset
        showAsDropDown(anchor, xOffset, y)
    }

    companion object {
        const val DIRECTION_ABOVE = 128
        private const val PADDING_DP = 12f
        private const val CORNER_DP = 12f
        private const val BACKGROUND_COLOR = 0xF2303030.toInt()
        private const val TEXT_COLOR = 0xFFFFFFFF.toInt()
    }
}
