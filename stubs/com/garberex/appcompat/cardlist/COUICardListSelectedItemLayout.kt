// Stand-in for the maker's UI library class COUICardListSelectedItemLayout: a LinearLayout drawn as one card of a grouped list, rounded by its place in the group.
package com.garberex.appcompat.cardlist

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout

open class COUICardListSelectedItemLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val card = GradientDrawable()
    private var radius = DEFAULT_RADIUS_DP * resources.displayMetrics.density
    private var positionInGroup = a_2.POSITION_NONE
    private var marginHorizontal: Int? = null

    init {
        card.setColor(DEFAULT_COLOR)
        background = card
        applyCorners()
    }

    fun setRadius(radius: Float) {
        this.radius = radius
        applyCorners()
    }

    override fun setBackgroundColor(color: Int) {
        card.setColor(color)
        if (background !== card) background = card
    }

    /** One of a_2's POSITION_ values: which corners of the card are rounded. */
    fun setPositionInGroup(position: Int) {
        positionInGroup = position
        applyCorners()
    }

    fun setMarginHorizontal(margin: Int) {
        marginHorizontal = margin
        applyMargin()
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(params)
        applyMargin()
    }

    private fun applyMargin() {
        val margin = marginHorizontal ?: return
        val params = layoutParams as? MarginLayoutParams ?: return
        if (params.marginStart == margin && params.marginEnd == margin) return
        params.marginStart = margin
        params.marginEnd = margin
        super.setLayoutParams(params)
    }

    private fun applyCorners() {
        card.cornerRadii = a_2.cornerRadii(positionInGroup, radius)
        invalidate()
    }

    private companion object {
        const val DEFAULT_RADIUS_DP = 16f
        const val DEFAULT_COLOR = 0xFFFFFFFF.toInt()
    }
}
