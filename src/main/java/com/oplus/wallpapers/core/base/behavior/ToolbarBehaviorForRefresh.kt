/*
 * Recomputes a toolbar's fade and width from the on-screen Y of the first visible child of the
 * scrolling view. updateLayout picks that child and turns its screen Y into locationY, measured
 * relative to the RecyclerView once that child is not the adapter's first item. It then maps
 * locationY through two ranges: the alpha range sets the animated view's opacity, and the width
 * range shrinks its left and right margins. Fields such as scrollView, the range bounds and
 * animatedViewParams come from ToolbarBehavior.
 */
package com.oplus.wallpapers.core.base.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Behavior for refresh components
 */
class ToolbarBehaviorForRefresh(context: Context, attrs: AttributeSet?) :
    ToolbarBehavior(context, attrs) {
    /**
     * Reused buffer for the RecyclerView's screen position, so each layout pass avoids an
     * allocation.
     */
    private val location = IntArray(2)

    override fun updateLayout() {
        // Nothing is measured until a scroll view is attached.
        val dependency = scrollView ?: return
        // Stays the scroll view itself when it has no children or none of them is visible.
        var childChild = dependency
        if (dependency is ViewGroup) {
            val childCount = dependency.childCount
            if (childCount > 0) {
                for (i in 0 until childCount) {
                    // Find first visible child
                    if (dependency.getChildAt(i).visibility == View.VISIBLE) {
                        childChild = dependency.getChildAt(i)
                        break
                    }
                }
            }
        }
        childChild.getLocationOnScreen(childLocation)
        locationY = childLocation[1]
        // Measure relative to the RecyclerView when its first item is no longer the visible child
        if (dependency is RecyclerView && childChild != dependency && dependency.getChildAdapterPosition(childChild) != 0) {
            dependency.getLocationOnScreen(location)
            locationY -= location[1]
        }
        // Update offset
        newOffset = if (locationY < alphaChangeEndY) alphaChangeOffset else if (locationY > alphaChangeStartY) 0 else alphaChangeStartY - locationY
        currentOffset = newOffset
        // Update alpha
        if (locationY > alphaChangeEndY) {
            alphaRatio = Math.abs(currentOffset).toFloat() / alphaChangeOffset
            animatedView?.alpha = alphaRatio
        } else {
            animatedView?.alpha = 1f
        }
        // apply transform
        val offset = if (locationY < widthChangeEndY) widthChangeOffset else if (locationY > widthChangeStartY) 0 else widthChangeStartY - locationY
        newOffset = offset
        currentOffset = newOffset
        // Shrink horizontal margins as the width ratio grows
        widthRatio = Math.abs(currentOffset).toFloat() / widthChangeOffset
        animatedViewParams?.apply {
            setMargins(
                (horizontalMargin * (1 - widthRatio)).toInt(),
                topMargin,
                (horizontalMargin * (1 - widthRatio)).toInt(),
                bottomMargin
            )
        }
        animatedView?.layoutParams = animatedViewParams
    }
}
