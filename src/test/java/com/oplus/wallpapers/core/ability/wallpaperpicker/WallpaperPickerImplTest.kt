/*
 * Checks that WallpaperPickerImpl.showPicker collapses quick repeat calls. Two back-to-back calls
 * must load through the data source once and add a single bottom-sheet fragment whose child
 * fragments include a ChooseWallpaperPanel. The loader counts loadWallpaperByType calls and
 * returns one item, while its other loads return empty lists. The listener ignores every event.
 * settle() alternates real sleeps with main-looper idling, because the load may finish on another
 * thread and post its result back.
 */
package com.oplus.wallpapers.core.ability.wallpaperpicker

import android.content.Context
import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.ChooseWallpaperItem
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.ChooserAiWallpaperItem
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.ResourceItem
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.utils.MimeType
import java.util.concurrent.atomic.AtomicInteger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WallpaperPickerImplTest {
    /**
     * Sets an AppCompat theme before super.onCreate, because AppCompat components in the activity
     * need an AppCompat theme to inflate.
     */
    class HostActivity : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
            super.onCreate(savedInstanceState)
        }
    }

    /**
     * Atomic because loadWallpaperByType may run on a worker thread while the test thread reads
     * the count.
     */
    private val loads = AtomicInteger()

    private val loader = object : WallpaperDataSource {
        override suspend fun loadWallpaper(context: Context, p: Int): MutableList<ChooseWallpaperItem> = mutableListOf()

        override suspend fun loadWallpaperByType(context: Context, online: Boolean, id: Int): MutableList<ChooseWallpaperItem> {
            loads.incrementAndGet()
            // Returns one item of type 1 with no wallpapers.
            return mutableListOf(ChooseWallpaperItem(type = 1, wallpapers = null))
        }

        override suspend fun loadDefaultWallpaper(context: Context): MutableList<ChooserAiWallpaperItem> = mutableListOf()
    }

    private val listener = object : WallpaperPickerListener {
        override fun createFragment(item: ChooseWallpaperItem, selectCallBack: Function2<in Int, in ResourceItem, Unit>): Fragment? = null
        override fun onWallpaperSelect(position: Int, item: ResourceItem?, autoUpdate: Boolean) = Unit
        override fun onItemRemoved(item: ChooseWallpaperItem) = Unit
        override fun onPageChanged(position: Int) = Unit
        override fun onPickerDismiss() = Unit
    }

    /**
     * Twenty rounds of 50 ms sleep followed by main-looper idling, about one second in all; each
     * round drains whatever background work has posted so far.
     */
    private fun settle() = repeat(20) {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun pickerLoadsTheListAndShowsThePanelOnceForQuickRepeats() {
        // Sets the static application context before the picker is used.
        AbsWallpapersApp.appContext = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val picker = WallpaperPickerImpl()

        picker.showPicker(activity, loader, true, false, MimeType.PICTURE, true, null, listener)
        // Repeats the identical call with no idling in between, as a quick double tap would.
        picker.showPicker(activity, loader, true, false, MimeType.PICTURE, true, null, listener)
        settle()

        // One load despite two calls: the repeat did not start a second load.
        assertEquals(1, loads.get())
        val sheets = activity.supportFragmentManager.fragments.filterIsInstance<COUIBottomSheetDialogFragment>()
        assertEquals(1, sheets.size)
        assertTrue(sheets[0].childFragmentManager.fragments.any { it is ChooseWallpaperPanel })
    }
}
