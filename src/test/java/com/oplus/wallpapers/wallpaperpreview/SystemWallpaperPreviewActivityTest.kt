/*
 * Robolectric tests that drive SystemWallpaperPreviewActivity with wallpapers stored through
 * WallpaperDatas.setCreateBitmap and opened with the extras currentPosition and
 * wallpaper_create_from_flag. The bitmaps must be stored before the activity is built, because the
 * pager reads its pages from that shared store. Each test finds the pager or the setting_wallpaper
 * button and checks either the pager's state or the activity it starts next. Each test ends by
 * releasing the store in a finally block, so no bitmaps carry over into the next test.
 */
package com.oplus.wallpapers.wallpaperpreview

import com.oplus.wallpapers.host.await
import com.oplus.wallpapers.host.buildNativeGraphicsTable
import com.oplus.wallpapers.host.bindRoomInvalidationService
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import com.oplus.wallpapers.business.preview.R
import com.oplus.wallpapers.core.ability.scalable.ScalableView
import com.oplus.wallpapers.core.data.model.WallpaperDatas
import com.oplus.wallpapers.rely.utils.DisplayUtil
import com.oplus.wallpapers.themes.edit.ThemeEditActivity
import com.oplus.wallpapers.wearable.preview.previewall.PreviewAllIncludingWearableActivity
import com.oplus.wallpapers.wearable.preview.previewall.WatchHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The wallpapers just created from a picture: the create screen stores them and opens the swipe preview at the
 * one picked; the pager holds every created wallpaper and shows the picked one, which "lock and desktop" hands, saved as
 * a file, to the theme editor; with a watch connected it goes on to the phone-and-watch preview instead.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SystemWallpaperPreviewActivityTest {
    /**
     * Three distinct colours make the page in view identifiable by its centre pixel, and picking
     * the last index (2) shows the pager moved away from its default first page.
     */
    @Test
    fun createdWallpapersArePagedAtThePickedOneWhichGoesToTheEditorAsAFile() {
        // Set before the activity is built and cleared in finally, so later tests in the same JVM
        // start without it.
        System.setProperty("robolectric.createActivityContexts", "true")
        buildNativeGraphicsTable()
        try {
            val app = RuntimeEnvironment.getApplication()
            bindRoomInvalidationService(app)
            shadowOf(app).declareActionUnbindable("com.oplus.uxdesign.action.SURFACE_PREVIEW")
            // The real display size feeds DisplayUtil here and the explicit measure and layout
            // below, so both agree on one screen size.
            val screen = Point().also { app.getSystemService(WindowManager::class.java).defaultDisplay.getRealSize(it) }
            DisplayUtil.getDisplaySize(app).apply { mainScreenWidth = screen.x.toFloat(); mainScreenHeight = screen.y.toFloat() }
            // The create screen hands its composed wallpapers over, then opens the preview at the picked index.
            val colors = listOf(Color.RED, Color.GREEN, Color.BLUE)
            // Index 0 is red, 1 green and 2 blue, so currentPosition 2 must show blue.
            val created = colors.map { c -> Bitmap.createBitmap(108, 240, Bitmap.Config.ARGB_8888).apply { eraseColor(c) } }
            WallpaperDatas.setCreateBitmap(app, created.toTypedArray<Bitmap?>())
            val open = Intent(app, SystemWallpaperPreviewActivity::class.java)
                .putExtra("currentPosition", 2).putExtra("wallpaper_create_from_flag", true)

            // setup() takes the activity to resumed. Measuring and laying out the decor view gives
            // the pager a width, which it needs to place its pages side by side.
            val activity = Robolectric.buildActivity(SystemWallpaperPreviewActivity::class.java, open).setup().get()
            val root = activity.window.decorView
            root.measure(View.MeasureSpec.makeMeasureSpec(screen.x, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.y, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, screen.x, screen.y)
            val pager = activity.findViewById<ViewPager>(R.id.system_wallpaper_container)
            // The count of 3 matches the three stored bitmaps, and currentItem 2 matches the
            // currentPosition extra.
            assertEquals(3, pager.adapter!!.count)
            assertEquals(2, pager.currentItem)
            // The page in view is the picked wallpaper (its pixels, not just a page).
            val shown = await("the picked page") {
                // The pager keeps neighbouring pages as children too. The one in view is the child
                // whose left edge equals scrollX, and single requires exactly one such child.
                val page = (0 until pager.childCount).map { pager.getChildAt(it) as ScalableView }.single { it.left == pager.scrollX }
                (page.drawable as? BitmapDrawable)?.bitmap
            }
            // The drawable holds the stored ARGB_8888 bitmap, so its centre pixel can be compared
            // with Color.BLUE exactly.
            assertEquals(Color.BLUE, shown.getPixel(shown.width / 2, shown.height / 2))
            assertFalse(activity.isFinishing)

            // "Lock and desktop" (no watch) hands the picked wallpaper, saved as a file, to the theme editor.
            activity.findViewById<View>(R.id.setting_wallpaper).performClick()
            // Waits until the latest dialog is an AlertDialog that is showing, then takes the list
            // of scope options.
            val list = await("the scope dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }.listView
            // The row is found by its label rather than by position, so the order of the options
            // does not matter. If the label is absent, indexOfFirst returns -1.
            val both = (0 until list.adapter.count).indexOfFirst { list.adapter.getItem(it).toString() == app.getString(R.string.lock_and_desktop) }
            // Clicks with a real row view from the adapter, as a tap on that row would.
            list.performItemClick(list.adapter.getView(both, null, list), both, list.adapter.getItemId(both))
            val editor = await("the theme editor") { shadowOf(activity).nextStartedActivity }
            assertEquals(ThemeEditActivity::class.java.name, editor.component!!.className)
            // The themeData extra holds a file path, and decoding it reads back the saved
            // wallpaper.
            val handed = BitmapFactory.decodeFile(editor.getStringExtra("themeData"))
            // A JPEG: blue to within its rounding.
            assertTrue(handed.getPixel(handed.width / 2, handed.height / 2).let { Color.blue(it) > 240 && Color.red(it) < 16 })
        } finally {
            // Runs even when an assertion fails, so the store is never left full for the next
            // test.
            WallpaperDatas.releaseBitmaps()
            System.clearProperty("robolectric.createActivityContexts")
        }
    }

    @Test
    fun aChangeOfTheCreatedWallpapersOnAnotherPageGoesBackToThePickedOne() {
        System.setProperty("robolectric.createActivityContexts", "true")
        buildNativeGraphicsTable()
        try {
            val app = RuntimeEnvironment.getApplication()
            bindRoomInvalidationService(app)
            shadowOf(app).declareActionUnbindable("com.oplus.uxdesign.action.SURFACE_PREVIEW")
            // Builds n blank bitmaps, because only the page count matters here and not the pixels.
            val created = { n: Int -> Array<Bitmap?>(n) { Bitmap.createBitmap(108, 240, Bitmap.Config.ARGB_8888) } }
            WallpaperDatas.setCreateBitmap(app, created(3))
            val activity = Robolectric.buildActivity(SystemWallpaperPreviewActivity::class.java, Intent(app, SystemWallpaperPreviewActivity::class.java)
                .putExtra("currentPosition", 2).putExtra("wallpaper_create_from_flag", true)).setup().get()
            val root = activity.window.decorView
            // A fixed 1080 by 2400 size is used here in place of the real display, and DisplayUtil
            // is left unset.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 2400)
            val pager = activity.findViewById<ViewPager>(R.id.system_wallpaper_container)
            // Moving to the first page means a later return to index 2 can only come from the
            // store update.
            pager.currentItem = 0
            // The create screen hands over one wallpaper more while the user is on the first page.
            WallpaperDatas.setCreateBitmap(app, created(4))
            // Runs the work queued on the main looper, which is where the activity reacts to the
            // new array.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(4, pager.adapter!!.count)
            // With four pages, the pager goes back to the picked index 2 rather than staying on
            // page 0.
            assertEquals(2, pager.currentItem)
        } finally {
            WallpaperDatas.releaseBitmaps()
            System.clearProperty("robolectric.createActivityContexts")
        }
    }

    @Test
    fun withAWatchLockAndDesktopOpensThePhoneAndWatchPreview() {
        // Paired with WatchHost.tearDown in finally. This test neither sets the
        // createActivityContexts property nor binds the invalidation service.
        WatchHost.setUp()
        buildNativeGraphicsTable()
        try {
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app).declareActionUnbindable("com.oplus.uxdesign.action.SURFACE_PREVIEW")
            val screen = Point().also { app.getSystemService(WindowManager::class.java).defaultDisplay.getRealSize(it) }
            DisplayUtil.getDisplaySize(app).apply { mainScreenWidth = screen.x.toFloat(); mainScreenHeight = screen.y.toFloat() }
            // A single red wallpaper, so position 0 is the only valid index.
            WallpaperDatas.setCreateBitmap(app, arrayOf(Bitmap.createBitmap(108, 240, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }))
            // Opened through WatchHost.open instead of Robolectric.buildActivity, and with no
            // explicit measure or layout step.
            val activity = WatchHost.open(SystemWallpaperPreviewActivity::class.java, Intent(app, SystemWallpaperPreviewActivity::class.java)
                .putExtra("currentPosition", 0).putExtra("wallpaper_create_from_flag", true))

            activity.findViewById<View>(R.id.setting_wallpaper).performClick()
            val list = WatchHost.await("the scope dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }.listView
            val both = (0 until list.adapter.count).indexOfFirst { list.adapter.getItem(it).toString() == app.getString(R.string.lock_and_desktop) }
            list.performItemClick(list.adapter.getView(both, null, list), both, list.adapter.getItemId(both))
            val next = WatchHost.await("the phone and watch preview") { shadowOf(activity).nextStartedActivity }
            // With a watch present, the same "lock and desktop" choice starts
            // PreviewAllIncludingWearableActivity instead of ThemeEditActivity.
            assertEquals(PreviewAllIncludingWearableActivity::class.java.name, next.component!!.className)
        } finally {
            WallpaperDatas.releaseBitmaps()
            WatchHost.tearDown()
        }
    }
}
