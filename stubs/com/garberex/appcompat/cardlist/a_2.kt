// Stand-in for the maker's UI library card-list helper a_2: place of an item in a grouped list and the card background for it.
package com.garberex.appcompat.cardlist

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View

object a_2 {
    const val POSITION_NONE = 0
    const val POSITION_FIRST = 1
    const val POSITION_MIDDLE = 2
    const val POSITION_LAST = 3
    const val POSITION_SINGLE = 4
    private const val RADIUS_DP = 16f

    /** Place of item [index] in a group of [count]. */
    @JvmStatic
    fun a(count: Int, index: Int): Int = when {
        count <= 1 -> POSITION_SINGLE
        index == 0 -> POSITION_FIRST
        index == count - 1 -> POSITION_LAST
        else -> POSITION_MIDDLE
    }

    /** Gives [view] the card background for [position]. */
    @JvmStatic
    fun d(view: View?, position: Int) {
        if (view == null) return
        if (view is COUICardListSelectedItemLayout) {
            view.setPositionInGroup(position)
            return
        }
        val color = when (val bg = view.background) {
            is GradientDrawable -> bg.color?.defaultColor
            is ColorDrawable -> bg.color
            else -> null
        } ?: 0xFFFFFFFF.toInt()
        view.background = GradientDrawable().apply {
            setColor(color)
            cornerRadii = cornerRadii(position, RADIUS_DP * view.resources.displayMetrics.density)
        }
    }

    internal fun cornerRadii(position: Int, radius: Float): FloatArray {
        val top = if (position == POSITION_FIRST || position == POSITION_SINGLE) radius else 0f
        val bottom = if (position == POSITION_LAST || position == POSITION_SINGLE) radius else 0f
        return floatArrayOf(top, top, top, top, bottom, bottom, bottom, bottom)
    }
}
