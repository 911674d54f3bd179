/*
 * Walks the gallery-to-desktop flow on a small xxhdpi screen, with native graphics so pictures
 * decode and draw for real. Each step goes through touch(), which lays out the window at the
 * display size, asserts that every shown leaf control is sized and inside the window, and sends a
 * down/up pair at the target's centre. The next screen is found through started() or await.
 * Activities that the home or the preview start are built here by hand from their recorded
 * intents. The last check compares the system wallpaper bitmap with the saved orange picture.
 */
package com.oplus.wallpapers.home

import android.app.Activity
import android.app.WallpaperManager
import android.content.DialogInterface
import android.graphics.Color
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.oplus.wallpapers.business.preview.R
import com.oplus.wallpapers.host.ShadowBuiltInDisplays
import com.oplus.wallpapers.host.ShadowPlainPaths
import com.oplus.wallpapers.host.await
import com.oplus.wallpapers.host.bindRoomInvalidationService
import com.oplus.wallpapers.host.buildNativeGraphicsTable
import com.oplus.wallpapers.host.layout
import com.oplus.wallpapers.business.themeedit.R as ThemeEditR
import com.oplus.wallpapers.themes.edit.ThemeEditActivity
import com.oplus.wallpapers.themes.edit.looksLike
import com.oplus.wallpapers.themes.edit.openEditor
import com.oplus.wallpapers.themes.edit.savedPicture
import com.oplus.wallpapers.wallpaperpreview.WallpaperPreviewActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The way in from the start on a 360 x 740 dp phone, by touch: the statement, the gallery row, the picture's preview,
 * its apply button and screen choice, the theme editor's Apply. Every control a screen shows has a size and lies on
 * the screen, and each touch reaches its control (the next step happens).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xxhdpi", shadows = [ShadowBuiltInDisplays::class, ShadowPlainPaths::class])
class SmallPhoneWalkTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun galleryPictureIsSetOnTheDesktopByTouchOnASmallPhone() {
        System.setProperty("robolectric.createActivityContexts", "true")
        buildNativeGraphicsTable()
        bindRoomInvalidationService(app)
        // With no package answering this action, its bind fails instead of calling back with a
        // null component.
        shadowOf(app).declareActionUnbindable("com.oplus.uxdesign.action.SURFACE_PREVIEW")
        // savedPicture yields the bitmap and the file it was written to: the file feeds the
        // picker's answer, and the bitmap feeds the final comparison.
        val (picture, file) = savedPicture("walk/orange.png", Color.rgb(255, 128, 0))
        val home = Robolectric.buildActivity(HomeActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        val statement = ShadowDialog.getLatestDialog() as AlertDialog
        touch(statement.getButton(DialogInterface.BUTTON_POSITIVE))
        assertFalse(statement.isShowing)

        touch(textIn(home.window.decorView, app.getString(R.string.self_selected_image_OS16)))
        // No picker runs; its result goes straight back to the home as the file's URI, as if the
        // user had picked it.
        val picker = shadowOf(home).nextStartedActivityForResult ?: error("the gallery row's touch opened no picker")
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, android.content.Intent().setData(Uri.fromFile(file)))
        // The preview is built from the intent the home recorded, then laid out at once so its
        // views have sizes before the wait below.
        val preview = Robolectric.buildActivity(WallpaperPreviewActivity::class.java,
            started(home, WallpaperPreviewActivity::class.java)).setup().get().also { layOut(it.window.decorView) }
        // The picture loads once the view is sized, at the next frame: the clock moves on as on a device.
        await("the picture") { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); preview.previewActivityBinding.previewScalableView.drawable }
        touch(preview.findViewById(R.id.setting_wallpaper))
        // The screen choice is the latest AlertDialog once it shows; until then takeIf yields null
        // and await keeps polling.
        val scopes = await("the screen choice") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }
        touch(textIn(scopes.window!!.decorView, app.getString(R.string.desktop)))

        val start = started(preview, ThemeEditActivity::class.java)
        val editor = openEditor(*start.extras!!.keySet().map { it to start.extras!!.get(it)!! }.toTypedArray())
        // Apply may start disabled while the editor loads, so the touch waits until the button is
        // enabled.
        touch(await("Apply to be enabled") { editor.findViewById<View>(ThemeEditR.id.btn_done).takeIf { it.isEnabled } })
        await("the editor to close") { editor.isFinishing.takeIf { it } }
        System.clearProperty("robolectric.createActivityContexts")
        // Only the home screen's wallpaper (FLAG_SYSTEM) is compared with the picked picture; the
        // lock screen's is not checked.
        assertTrue(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM).looksLike(picture))
    }

    /** The start of a [screen] of the app by [activity] (the pickers' starts are passed over). */
    private fun started(activity: Activity, screen: Class<*>) = await(screen.simpleName) {
        // Drains recorded starts one by one and keeps the first one for the wanted class; the
        // starts read before it, such as pickers, are dropped, and await retries while none
        // matches.
        generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.component?.className == screen.name } }

    /** The view in [root]'s tree showing [text]. */
    private fun textIn(root: View, text: String): View = textsIn(root.rootView).first { it.text.toString() == text }

    /**
     * Collects TextViews depth first, a view before its children, so first() in textIn picks the
     * earliest match in tree order.
     */
    private fun textsIn(view: View): List<TextView> = (if (view is TextView) listOf(view) else emptyList()) +
        ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { textsIn(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Lays the window out on the phone's screen, checks that every control it shows (and [view]) has a size and lies
     * on the screen, then touches [view] at its centre through the window, as a finger does.
     */
    private fun touch(view: View) {
        // Lays out the whole window the view belongs to, so that the sizes and positions checked
        // below are current.
        val root = view.rootView.also { layOut(it) }
        (controlsIn(root) + view).forEach { control ->
            val at = IntArray(2).also { control.getLocationInWindow(it) }
            // The failure message names the control's class, its id's entry name (null when it has
            // none) and its place, so a failing check points at the view.
            val where = "${control.javaClass.simpleName} ${runCatching { app.resources.getResourceEntryName(control.id) }.getOrNull()} " +
                "at ${at.toList()} ${control.width}x${control.height} on ${root.width}x${root.height}"
            assertTrue("shown and with a size: $where", control.isShown && control.width > 0 && control.height > 0)
            // Both corners must be inside the window: on a 1080-pixel-wide window, a control at x
            // 1000 with width 100 fails, since 1100 > 1080.
            assertTrue("on the screen: $where", at[0] >= 0 && at[1] >= 0 && at[0] + control.width <= root.width && at[1] + control.height <= root.height)
        }
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        // The centre is in window coordinates: a control at (100, 200) sized 300 x 80 is touched
        // at (250, 240).
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        // Both events carry the same down time, so together they read as one gesture.
        val down = SystemClock.uptimeMillis()
        // A finger rests a moment; lists act on the lift after the pressed state's time.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { action ->
            MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0).also { root.dispatchTouchEvent(it) }.recycle()
            // The looper clock moves 300 ms after the down and again after the up.
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        }
    }

    /**
     * Uses the display's pixel size, which for w360dp-h740dp-xxhdpi is 1080 x 2220.
     */
    private fun layOut(root: View) = app.resources.displayMetrics.let { layout(root, it.widthPixels, it.heightPixels) }

    /** The clickable views the window shows, but for those in a list or pager that scrolls (they may lie beyond its ends). */
    private fun controlsIn(view: View): List<View> = if (!view.isShown) emptyList() else
        (if (view.isClickable && view !is ViewGroup) listOf(view) else emptyList()) +
            ((view as? ViewGroup)?.takeUnless { g -> listOf(1, -1).any { g.canScrollVertically(it) || g.canScrollHorizontally(it) } }
                ?.let { g -> (0 until g.childCount).flatMap { controlsIn(g.getChildAt(it)) } } ?: emptyList())
}
