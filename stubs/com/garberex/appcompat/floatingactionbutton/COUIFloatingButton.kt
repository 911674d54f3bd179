// Stand-in for the maker's UI library class COUIFloatingButton: a round floating action button (an ImageButton in a frame) that reports taps.
package com.garberex.appcompat.floatingactionbutton

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton

/**
 * Holds one 56dp oval ImageButton with a plus icon, centred in the frame. Click listeners, the
 * enabled state and the background colour all go to that inner button rather than to the frame.
 */
open class COUIFloatingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    fun interface OnFloatingButtonClickListener {
        fun onClick()
    }

    private val mainButton = ImageButton(context).apply {
        background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(DEFAULT_COLOR)
        }
        setImageResource(android.R.drawable.ic_input_add)
        elevation = ELEVATION_DP * resources.displayMetrics.density
    }
    private var expandEnabled = true

    init {
        val size = (SIZE_DP * resources.displayMetrics.density).toInt()
        addView(mainButton, LayoutParams(size, size, Gravity.CENTER))
    }

    fun setMainFloatingButtonBackgroundColor(color: ColorStateList?) {
        (mainButton.background as? GradientDrawable)?.color = color
    }

    fun setFloatingButtonClickListener(listener: OnFloatingButtonClickListener?) {
        mainButton.setOnClickListener(listener?.let { l -> OnClickListener { l.onClick() } })
    }

    override fun setOnClickListener(listener: OnClickListener?) = mainButton.setOnClickListener(listener)

    /** Whether a tap opens the button's sub-items; this button has none, so it only records the wish. */
    fun setIsFloatingButtonExpandEnable(enable: Boolean) {
        expandEnabled = enable
    }

    fun setMarginEnd(margin: Int) {
        val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.marginEnd = margin
        layoutParams = params
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        mainButton.isEnabled = enabled
    }

    private companion object {
        const val SIZE_DP = 56f
        const val ELEVATION_DP = 6f
        const val DEFAULT_COLOR = 0xFF2F74FF.toInt()
    }
}
