/*
 * A one-shot layout listener. After the list is first laid out, it works out the pager's width
 * from the list width, the screen width, the left value in triple and offset, and records that
 * width with triple's third value as the pager's size. For the main pager it also resizes the
 * surface and the shaders to match.
 */
package com.oplus.wallpapers.themes.edit

import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.viewpager.COUIViewPager2
import com.oplus.wallpapers.rely.utils.DisplayUtils

class ViewPagerLayoutListener(
    private val list: RecyclerView,
    private val offset: Int,
    private val triple: Triple<Float, Int, Int>,
    private val activity: ThemeEditActivity,
    private val pager: COUIViewPager2
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        kotlin.run {
            // Unregistering first makes the measurement run only once, on the first layout after
            // registration.
            list.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
        val width = list.width
        val screenWidth = DisplayUtils.getScreenWidth(list.context)
        val (_, left, _) = triple
        val newRight = screenWidth - left - offset
        val finalWidth = width - offset - newRight
        activity.recordViewPagerSize(pager, finalWidth, triple.third)
        if (activity.isMainViewPager(pager)) {
            activity.setSurfaceSize(finalWidth, triple.third)
            activity.animHelper?.resizeShaders()
        }
    }
}
