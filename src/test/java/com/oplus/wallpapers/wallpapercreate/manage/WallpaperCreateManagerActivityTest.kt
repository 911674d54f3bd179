/*
 * Fills the created-wallpaper folder with PNG files and checks the manager screen's list, its bulk
 * delete and its touch selection. The folder path is the files folder's absolute path with the
 * name appended directly, without a separator, so the folder sits beside the files folder rather
 * than inside it. openLaidOut starts the screen and lays it out at a fixed 1080 by 2400 so the
 * grid creates child views. The touch test dispatches raw MotionEvents at child centres and reads
 * the selection from the WallpaperGridAdapter.
 */
package com.oplus.wallpapers.wallpapercreate.manage

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.bottomnavigation.COUINavigationView
import com.garberex.appcompat.toolbar.COUIToolbar
import com.oplus.wallpapers.R
import grid.WallpaperGridAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.time.Duration

/**
 * The created wallpapers (saved by the creation screen next to the files folder, in "…had_used_wallpaper") are listed;
 * selecting all and deleting removes their files and shows the empty page.
 */
@RunWith(RobolectricTestRunner::class)
class WallpaperCreateManagerActivityTest {
    @Test
    fun listsTheCreatedWallpaperAndDeletesIt() {
        System.setProperty("robolectric.createActivityContexts", "true")
        try {
            val app = RuntimeEnvironment.getApplication()
            // For a files folder ending in "/files" this gives a folder ending in
            // "/fileshad_used_wallpaper".
            val dir = File(app.filesDir.absolutePath + "had_used_wallpaper").apply { mkdirs() }
            val created = savePicture(File(dir, "20261214_120000.png"))
            // A text file beside the picture must stay off the list, which is why the count below
            // is 1, not 2.
            File(dir, "notes.txt").writeText("not a wallpaper")

            val activity = openLaidOut()
            val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
            // With one item the list is visible and the empty view is gone.
            assertEquals(View.VISIBLE, list.visibility)
            assertEquals(View.GONE, activity.findViewById<View>(R.id.empty_view).visibility)
            assertEquals(1, list.adapter!!.itemCount)
            // One laid-out child, so the item was actually bound, not only counted.
            assertEquals(1, list.childCount)

            // Edit, select all, delete, confirm.
            shadowOf(activity).clickMenuItem(R.id.select)
            // Select all is an action view on the toolbar menu, so its view is clicked rather than
            // the item.
            activity.findViewById<COUIToolbar>(R.id.toolbar).menu.findItem(R.id.select_all).actionView!!.performClick()
            // Delete lives in the bottom navigation menu; performIdentifierAction runs it as a tap
            // would.
            activity.findViewById<COUINavigationView>(R.id.navi_tool).menu.performIdentifierAction(R.id.delete, 0)
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertTrue(dialog.isShowing)
            // The neutral button confirms, and idling lets the deletion and the list update run.
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
            ShadowLooper.idleMainLooper()
            // The file is gone from disk, and with zero rows the list is hidden and the empty view
            // shown.
            assertFalse(created.exists())
            assertEquals(0, list.adapter!!.itemCount)
            assertEquals(View.GONE, list.visibility)
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.empty_view).visibility)
        } finally {
            System.clearProperty("robolectric.createActivityContexts")
        }
    }

    @Test
    fun aSwipeAfterALiftedLongPressSelectsNoRange() {
        System.setProperty("robolectric.createActivityContexts", "true")
        try {
            val app = RuntimeEnvironment.getApplication()
            val dir = File(app.filesDir.absolutePath + "had_used_wallpaper").apply { mkdirs() }
            (1..3).forEach { i -> savePicture(File(dir, "20261214_12000$i.png")) }
            val activity = openLaidOut()
            val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
            val adapter = list.adapter as WallpaperGridAdapter
            // Three laid-out children are needed so the centres below exist.
            assertEquals(3, list.childCount)
            // Child bounds are relative to the RecyclerView, which is the same space
            // dispatchTouchEvent on the list expects.
            fun centre(i: Int) = list.getChildAt(i).let { floatArrayOf((it.left + it.right) / 2f, (it.top + it.bottom) / 2f) }
            fun send(action: Int, at: FloatArray, downTime: Long) {
                // All events of one gesture share its down time, while the event time is now; the
                // last argument is the meta state.
                val e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, at[0], at[1], 0)
                list.dispatchTouchEvent(e)
                e.recycle()
            }
            // Long-press the first wallpaper and lift the finger without moving: selection mode, one item selected.
            var down = SystemClock.uptimeMillis()
            // The gesture starts with the finger on the first item's centre.
            send(MotionEvent.ACTION_DOWN, centre(0), down)
            // Advances the looper clock 100 ms past the long-press timeout so the long press fires
            // while the finger is still down.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100L))
            // Lifted at the same point without any move.
            send(MotionEvent.ACTION_UP, centre(0), down)
            // The long press alone selected exactly one item.
            assertEquals(1, adapter.selectedCount)
            // Then swipe from the second wallpaper over the third: that is a scroll, not a range selection.
            down = SystemClock.uptimeMillis()
            // A new gesture with its own down time, on the second item's centre.
            send(MotionEvent.ACTION_DOWN, centre(1), down)
            // The finger moves onto the third item's centre twice before lifting.
            send(MotionEvent.ACTION_MOVE, centre(2), down)
            send(MotionEvent.ACTION_MOVE, centre(2), down)
            send(MotionEvent.ACTION_UP, centre(2), down)
            // The count is still one: the drag added neither the second nor the third item.
            assertEquals(1, adapter.selectedCount)
        } finally {
            System.clearProperty("robolectric.createActivityContexts")
        }
    }

    /** A created wallpaper as the creation screen saves it: a green PNG. */
    private fun savePicture(file: File) = file.also { f ->
        Bitmap.createBitmap(90, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }
            .let { picture -> f.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }

    /** The manager opened with the plain intent and laid out on the 1080 x 2400 screen. */
    private fun openLaidOut(): WallpaperCreateManagerActivity {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(WallpaperCreateManagerActivity::class.java,
            Intent(app, WallpaperCreateManagerActivity::class.java)).setup().get()
        val root = activity.window.decorView
        // EXACTLY specs force the decor view to the full 1080 by 2400, whatever the window's own
        // size, so the grid has room to lay out its children.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
        // Layout after measure places the views, and only then do the RecyclerView's children and
        // their bounds exist.
        root.layout(0, 0, 1080, 2400)
        return activity
    }
}
