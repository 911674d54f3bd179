/*
 * Tests the full-preview enter transition on a pager inside a Robolectric activity. pagerIn builds
 * a 100 x 150 pager of blank pages in a frame that becomes the content view. Each test idles the
 * main looper so the pager lays out and then starts the transition. It then advances the looper
 * clock two seconds so the animation can end. Last, it checks the shown page's scale or position
 * against the frame's size.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.utils

import android.app.Activity
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.viewpager.COUIViewPager2
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Full preview enlarges the page the pager shows to fill the pager's parent. */
@RunWith(RobolectricTestRunner::class)
class FullPreviewAnimatorTest {
    @Test
    fun enterEnlargesTheCurrentPageAfterSwipingPastTheFirstPages() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val pager = pagerIn(activity, 8)
        val parent = pager.parent as FrameLayout
        pager.setCurrentItem(5, false)
        shadowOf(Looper.getMainLooper()).idle()
        // The pager's first child is its RecyclerView. The holder exists only once the idle above
        // has laid out page 5, and otherwise the !! throws.
        val page = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(5)!!.itemView

        FullPreviewAnimator().playTransition(1, pager, View(activity), null, true, null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        // The expected scale is frame size over page size: a frame 400 wide would give scaleX 4,
        // checked within 0.01.
        assertEquals(parent.width / 100f, page.scaleX, 0.01f)
        assertEquals(parent.height / 150f, page.scaleY, 0.01f)
    }

    @Test
    fun enterOnAFoldingMainScreenCentresTheScaledPage() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        Settings.Global.putInt(activity.contentResolver, "oplus_system_folding_mode", 1)
        val pager = pagerIn(activity, 1)
        val parent = pager.parent as FrameLayout
        shadowOf(Looper.getMainLooper()).idle()
        val page = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0)!!.itemView

        FullPreviewAnimator().playTransition(1, pager, View(activity), null, true, null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        // The sum is the page centre in frame coordinates, where scaling about the page centre
        // leaves the centre in place. It must sit within 1 px of the frame's vertical middle.
        assertEquals(parent.height / 2f, pager.y + page.top + page.translationY + page.height / 2f, 1f)
    }

    /** A 100 x 150 pager of [count] full-size pages, in a frame that is the activity's content. */
    private fun pagerIn(activity: Activity, count: Int): COUIViewPager2 {
        val pager = COUIViewPager2(activity)
        pager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = count
            // -1 is MATCH_PARENT in both directions, so every page takes the pager's full 100 x
            // 150.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                View(parent.context).apply { layoutParams = RecyclerView.LayoutParams(-1, -1) }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        }
        activity.setContentView(FrameLayout(activity).apply { addView(pager, FrameLayout.LayoutParams(100, 150)) })
        return pager
    }
}
