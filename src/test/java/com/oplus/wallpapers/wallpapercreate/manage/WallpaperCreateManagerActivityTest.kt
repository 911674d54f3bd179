package com.oplus.wallpapers.wallpapercreate.manage

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.bottomnavigation.COUINavigationView
import com.garberex.appcompat.toolbar.COUIToolbar
import com.oplus.wallpapers.R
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
            val dir = File(app.filesDir.absolutePath + "had_used_wallpaper").apply { mkdirs() }
            val created = File(dir, "20261214_120000.png")
            Bitmap.createBitmap(90, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }
                .let { picture -> created.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) } }
            File(dir, "notes.txt").writeText("not a wallpaper")

            val activity = Robolectric.buildActivity(WallpaperCreateManagerActivity::class.java,
                Intent(app, WallpaperCreateManagerActivity::class.java)).setup().get()
            val root = activity.window.decorView
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 2400)
            val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
            assertEquals(View.VISIBLE, list.visibility)
            assertEquals(View.GONE, activity.findViewById<View>(R.id.empty_view).visibility)
            assertEquals(1, list.adapter!!.itemCount)
            assertEquals(1, list.childCount)

            // Edit, select all, delete, confirm.
            shadowOf(activity).clickMenuItem(R.id.select)
            activity.findViewById<COUIToolbar>(R.id.toolbar).menu.findItem(R.id.select_all).actionView!!.performClick()
            activity.findViewById<COUINavigationView>(R.id.navi_tool).menu.performIdentifierAction(R.id.delete, 0)
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertTrue(dialog.isShowing)
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
            ShadowLooper.idleMainLooper()
            assertFalse(created.exists())
            assertEquals(0, list.adapter!!.itemCount)
            assertEquals(View.GONE, list.visibility)
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.empty_view).visibility)
        } finally {
            System.clearProperty("robolectric.createActivityContexts")
        }
    }
}
