/*
 * Window and layout helpers for the creation pages. applyBefore and applyAfter split the setup
 * around super.onCreate: the window style is set first and the decor view's layout direction
 * after. The other methods read the configuration's direction, or set and read view margins.
 */
package util

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowCompat

/**
 * Window layout helpers of the wallpaper creation pages: edge-to-edge windows, layout direction
 * and margins.
 */
object LayoutDirectionUtils {

    /** Before super.onCreate: the page is laid out behind transparent system bars. */
    fun applyBefore(activity: Activity) {
        initWindowStyle(activity)
    }

    /** After super.onCreate: the window follows the layout direction of the current locale. */
    fun applyAfter(activity: Activity) {
        // Copies the configuration's direction onto the decor view so its children inherit it.
        activity.window?.decorView?.layoutDirection = activity.resources.configuration.layoutDirection
    }

    /** The configuration's layout direction: [View.LAYOUT_DIRECTION_RTL] (1) or LTR (0). */
    fun isRtl(activity: Activity): Int = activity.resources.configuration.layoutDirection

    fun initWindowStyle(activity: Activity) {
        val window = activity.window ?: return
        // Content then draws behind the status and navigation bars, so callers must offset their
        // own views, for example with setMarginTop.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
    }

    fun setMarginTop(view: View, top: Int) {
        // A view whose layout params carry no margins is left unchanged.
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.topMargin = top
        // Reassigning the params makes the view request a new layout.
        view.layoutParams = params
    }

    /** Bottom margin of the page's root view inside the content frame, 0 without one. */
    fun getBottomMargin(activity: Activity): Int {
        // The first child of the content frame is the view set by setContentView.
        val root = activity.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0)
        return (root?.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
    }
}
