/*
 * One test follows a gallery picture through WallpaperPreviewActivity. A screen-sized blue PNG is
 * written, the preview service is asked to show it from a plain activity, and the recorded intent
 * is replayed into the real preview. After the window is laid out at the screen size and the
 * picture has loaded, the test taps apply, checks the three scopes in their order and picks lock
 * and desktop. It then waits for the activity's coroutines and checks the cropped file's size and
 * the editor intent. The activity-context property is set on entry and cleared in finally.
 */
package com.oplus.wallpapers.wallpaperpreview

import com.oplus.wallpapers.host.await
import com.oplus.wallpapers.host.bindRoomInvalidationService
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Point
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.oplus.wallpapers.business.preview.R
import com.oplus.wallpapers.core.data.service.IPreviewService
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.BitmapFileUtils
import com.oplus.wallpapers.rely.utils.DisplayUtil
import com.oplus.wallpapers.themes.edit.ThemeEditActivity
import kotlinx.coroutines.job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * A gallery picture: the preview service opens the still-wallpaper preview for it, the picture loads, the apply
 * button offers the screens, and choosing one crops the picture to the screen into the wallpaper cache and hands the
 * picture to the theme editor in that screen's edit mode.
 */
@RunWith(RobolectricTestRunner::class)
class WallpaperPreviewActivityTest {
    @Test
    fun galleryPictureIsPreviewedAndCroppedForTheChosenScreens() {
        System.setProperty("robolectric.createActivityContexts", "true")
        try {
            val app = RuntimeEnvironment.getApplication()
            bindRoomInvalidationService(app)
            // Binding to the surface-preview action fails, so the preview runs without that
            // service.
            shadowOf(app).declareActionUnbindable("com.oplus.uxdesign.action.SURFACE_PREVIEW")
            // The maker's framework lists the phone's screen under its built-in display category, which
            // Robolectric's display manager doesn't know: the app's screen size is the default display's.
            val screen = Point().also { app.getSystemService(WindowManager::class.java).defaultDisplay.getRealSize(it) }
            DisplayUtil.getDisplaySize(app).apply { mainScreenWidth = screen.x.toFloat(); mainScreenHeight = screen.y.toFloat() }
            // The picture matches the screen size, and the crop below is expected to come out at
            // that same size.
            val file = File(app.filesDir, "picture.png")
            Bitmap.createBitmap(screen.x, screen.y, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
                .let { picture -> file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) } }

            // The home screen hands a picked gallery picture to the preview service.
            val home = Robolectric.buildActivity(Activity::class.java).setup().get()
            // Given a file uri, which the started intent must carry unchanged as its data.
            ServiceProvider.getService(IPreviewService::class.java)!!.showPreviewActivityFromGallery(home, Uri.fromFile(file))
            // Polled, because the service may start the preview only after some work.
            val started = await("the preview to start") { shadowOf(home).nextStartedActivity }
            assertEquals(WallpaperPreviewActivity::class.java.name, started.component!!.className)
            assertEquals(Uri.fromFile(file), started.data)

            val activity = Robolectric.buildActivity(WallpaperPreviewActivity::class.java, started).setup().get()
            val root = activity.window.decorView
            // Laid out at the screen size so the preview view has real bounds before the picture
            // is scaled into it.
            root.measure(View.MeasureSpec.makeMeasureSpec(screen.x, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.y, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, screen.x, screen.y)
            val binding = activity.previewActivityBinding
            // await returns once the drawable is non-null, that is, once the picture has loaded.
            await("the picture") { binding.previewScalableView.drawable }
            assertFalse(activity.isFinishing)
            // For a gallery picture, the apply button shows the plain apply label.
            assertEquals(app.getString(R.string.setting_wallpaper_apply), binding.setWallpaperLayout.settingWallpaper.text.toString())

            binding.setWallpaperLayout.settingWallpaper.performClick()
            val dialog = await("the scope dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }
            val list = dialog.listView
            val scopes = (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
            // Unlike the statement test, the exact order matters here: desktop, then lock screen,
            // then both.
            assertEquals(listOf(R.string.desktop, R.string.lockscreen, R.string.lock_and_desktop).map { app.getString(it) }, scopes)
            val both = scopes.indexOf(app.getString(R.string.lock_and_desktop))
            list.performItemClick(list.adapter.getView(both, null, list), both, list.adapter.getItemId(both))
            // The crop is written by the screen's coroutines on a background thread: wait until they are done.
            await("the cropped wallpaper") { activity.coroutineContext.job.children.none { it.isActive }.takeIf { it } }
            // The crop is the only file in the wallpaper cache whose name starts with w_; single
            // fails if there are none or several.
            val crop = BitmapFileUtils.getCacheDir().listFiles { f -> f.name.startsWith("w_") }!!.single()
            val written = BitmapFactory.decodeFile(crop.path)
            // The written crop must be exactly screen.x by screen.y, compared as one pair.
            assertEquals(screen.x to screen.y, written.width to written.height)
            // Then the picture goes to the theme editor, which applies it: lock and desktop is its edit mode 0.
            val editor = shadowOf(activity).nextStartedActivity
            // themeData is the original file uri, not the crop's path.
            assertEquals(listOf(ThemeEditActivity::class.java.name, 0, Uri.fromFile(file).toString()),
                listOf(editor.component!!.className, editor.getIntExtra("editMode", -1), editor.getStringExtra("themeData")))
        } finally {
            System.clearProperty("robolectric.createActivityContexts")
        }
    }
}
