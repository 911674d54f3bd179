// Stand-in for the maker's UI library class FollowHandUtil: places a popup next to the view or point the user touched, inside the visible display frame.
package com.garberex.appcompat.uiutil

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.view.View

object FollowHandUtil {
    private val anchor = Rect()
    private val displayFrame = Rect()
    private val windowOffset = IntArray(2)

    /** Anchors to the whole of [view]. */
    @JvmStatic
    fun setAnchorView(view: View) {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        anchor.set(location[0], location[1], location[0] + view.width, location[1] + view.height)
        updateFrames(view)
    }

    /** Anchors to the point ([x], [y]) inside [view]. */
    @JvmStatic
    fun setAnchorPoint(view: View, x: Int, y: Int) {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        anchor.set(location[0] + x, location[1] + y, location[0] + x, location[1] + y)
        updateFrames(view)
    }

    private fun updateFrames(view: View) {
        view.getWindowVisibleDisplayFrame(displayFrame)
        view.rootView.getLocationOnScreen(windowOffset)
    }

    @JvmStatic
    fun getDisplayFrame(): Rect = displayFrame

    /** Screen position of the anchor's window. */
    @JvmStatic
    fun getWindowOffset(): IntArray = windowOffset

    /** Whether the anchor's window is not at the screen origin (split screen or a floating window). */
    @JvmStatic
    fun shouldOffsetWindow(context: Context): Boolean = windowOffset[0] != 0 || windowOffset[1] != 0

    @JvmStatic
    fun getTopBound(): Int = displayFrame.top

    /**
     * Screen position for a [width] x [height] popup: centred on the anchor, below it when it
     * fits (and [preferAbove] is false), otherwise above it, kept inside the display frame.
     */
    @JvmStatic
    fun calculateFinalPosition(context: Context, width: Int, height: Int, preferAbove: Boolean): Point {
        val x = (anchor.centerX() - width / 2)
            .coerceAtMost(displayFrame.right - width)
            .coerceAtLeast(displayFrame.left)
        val fitsBelow = anchor.bottom + height <= displayFrame.bottom
        val y = if (fitsBelow && !preferAbove) {
            anchor.bottom
        } else {
            (anchor.top - height).coerceAtLeast(displayFrame.top)
        }
        return Point(x, y)
    }
}
