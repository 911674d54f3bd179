package com.oplus.wallpapers.themes.edit

import com.oplus.wallpapers.host.bindRoomInvalidationService
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.viewpager.COUIViewPager2
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.viewholder.DesktopViewHolder
import com.oplus.wallpapers.business.themeedit.viewholder.LockViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The theme editor: it loads the current theme into its lock and desktop pages, reveals them with Apply enabled, and each page shows its own tools. */
@RunWith(RobolectricTestRunner::class)
class ThemeEditActivityTest {
    private fun idle(rounds: Int) = repeat(rounds) { Thread.sleep(500); shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun editorLoadsTheThemeIntoLockAndDesktopPages() {
        System.setProperty("robolectric.createActivityContexts", "true")
        try {
            val app = RuntimeEnvironment.getApplication()
            bindRoomInvalidationService(app)
            // The UX design app's preview service isn't installed here: binding fails, as on such a device.
            shadowOf(app).declareActionUnbindable("com.oplus.uxdesign.action.SURFACE_PREVIEW")
            val activity = Robolectric.buildActivity(ThemeEditActivity::class.java, Intent(app, ThemeEditActivity::class.java)).setup().get()
            idle(8)
            assertFalse(activity.isFinishing)
            assertNotNull(activity.aggrViewModel.themeData)
            val pager = activity.findViewById<COUIViewPager2>(R.id.theme_edit_view_pager)
            val pages = pager.getChildAt(0) as RecyclerView
            // The loading mask is complete (lock wallpaper, desktop wallpaper and lock template reported): the pager
            // shows and Apply is enabled.
            assertEquals(View.VISIBLE, pager.visibility)
            assertTrue(activity.findViewById<View>(R.id.btn_done).isEnabled)
            assertEquals(2, pages.adapter!!.itemCount)
            assertTrue(pages.findViewHolderForAdapterPosition(0) is LockViewHolder)
            val lockTools = activity.findViewById<View>(R.id.theme_edit_lock_utils_scroll_view)
            val desktopTools = activity.findViewById<View>(R.id.theme_edit_desktop_utils_scroll_view)
            assertEquals(View.VISIBLE, lockTools.visibility)
            assertEquals(View.GONE, desktopTools.visibility)
            pager.setCurrentItem(1, false)
            idle(2)
            assertTrue(pages.findViewHolderForAdapterPosition(1) is DesktopViewHolder)
            assertEquals(View.VISIBLE, desktopTools.visibility)
            assertEquals(View.GONE, lockTools.visibility)
        } finally {
            System.clearProperty("robolectric.createActivityContexts")
        }
    }
}
