package com.oplus.wallpapers.themes.edit

import com.oplus.wallpapers.host.ShadowBuiltInDisplays
import com.oplus.wallpapers.host.ShadowPlainPaths
import com.oplus.wallpapers.host.await
import com.oplus.wallpapers.host.bindRoomInvalidationService
import android.app.WallpaperManager
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.viewpager.COUIViewPager2
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.viewholder.DesktopViewHolder
import com.oplus.wallpapers.business.themeedit.viewholder.LockViewHolder
import java.io.File
import kotlin.math.abs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Opens the editor as its callers do and waits until its pages are loaded (Apply then acts). */
internal fun openEditor(vararg extras: Pair<String, Any>): ThemeEditActivity {
    System.setProperty("robolectric.createActivityContexts", "true")
    val app = RuntimeEnvironment.getApplication()
    bindRoomInvalidationService(app)
    // The UX design app's preview service isn't installed here: binding fails, as on such a device.
    shadowOf(app).declareActionUnbindable("com.oplus.uxdesign.action.SURFACE_PREVIEW")
    // The device's keyguard clock plug-ins (theme thumbnails render their clock) and colour engine (Apply checks it).
    (listOf("base", "big", "magazine", "graffiti", "gallery").map { "com.oplus.keyguard.clock.$it" } + "com.heytap.colorfulengine")
        .forEach { pkg -> shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg; applicationInfo = ApplicationInfo().apply { packageName = pkg } }) }
    val intent = Intent(app, ThemeEditActivity::class.java).putExtras(bundleOf(*extras))
    val activity = Robolectric.buildActivity(ThemeEditActivity::class.java, intent).setup().get()
    // Loaded: the lock page has a wallpaper (the default one when the theme has none) and every part has reported.
    return await("the pages") {
        activity.takeIf { it.aggrViewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.lockWallpaper?.isNotEmpty() == true && it.isEditModeAvailable() }
    }
}

/** Taps Apply once a user can (it is enabled) and, once the editor has closed, returns the home and lock wallpapers (null: none set). */
internal fun applyInEditor(activity: ThemeEditActivity): List<Bitmap?> {
    await("Apply to be enabled") { activity.findViewById<View>(R.id.btn_done).takeIf { it.isEnabled } }.performClick()
    await("the editor to close") { activity.isFinishing.takeIf { it } }
    System.clearProperty("robolectric.createActivityContexts")
    val wallpapers = shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication()))
    return listOf(wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM), wallpapers.getBitmap(WallpaperManager.FLAG_LOCK))
}

/** A one-colour picture saved under the app's files as [path] (folders made), as the app finds a picture it is handed. */
internal fun savedPicture(path: String, colour: Int): Pair<Bitmap, File> {
    val file = File(RuntimeEnvironment.getApplication().filesDir, path).apply { parentFile!!.mkdirs() }
    val picture = Bitmap.createBitmap(720, 1600, Bitmap.Config.ARGB_8888).apply { eraseColor(colour) }
    file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return picture to file
}

/** The default picture the lock page falls back to when the theme has no lock wallpaper. */
internal fun defaultPicture(): Bitmap = BitmapFactory.decodeFile(File(RuntimeEnvironment.getApplication().filesDir, "lock_default_image").path)

/** Whether two pictures show the same centre colour (the screen-sized copies and crops applied shift it a little). */
internal fun Bitmap?.looksLike(other: Bitmap) = this != null && listOf(this, other).map { it.getPixel(it.width / 2, it.height / 2) }
    .let { (a, b) -> listOf(16, 8, 0).all { abs((a shr it and 255) - (b shr it and 255)) <= 4 } }

/**
 * The theme editor: it loads the theme it edits into its lock and desktop pages, each page shows its own tools, and
 * Apply sets the edited wallpapers and closes it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowBuiltInDisplays::class, ShadowPlainPaths::class])
class ThemeEditActivityTest {
    @Test
    fun editorOpenedPlainlyAppliesItsThemeOnBothScreens() {
        val activity = openEditor()
        // Reading the lock picture's colour information on the way in leaves no file open behind it.
        assertTrue(File("/proc/self/fd").listFiles()!!.none { runCatching { it.canonicalFile.name }.getOrNull().orEmpty().startsWith("lock_wallpaper_copy_") })
        val pager = activity.findViewById<COUIViewPager2>(R.id.theme_edit_view_pager)
        val pages = pager.getChildAt(0) as RecyclerView
        assertEquals(View.VISIBLE, pager.visibility)
        assertTrue(pages.findViewHolderForAdapterPosition(0) is LockViewHolder)
        val lockTools = activity.findViewById<View>(R.id.theme_edit_lock_utils_scroll_view)
        val desktopTools = activity.findViewById<View>(R.id.theme_edit_desktop_utils_scroll_view)
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(lockTools.visibility, desktopTools.visibility))
        pager.setCurrentItem(1, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(pages.findViewHolderForAdapterPosition(1) is DesktopViewHolder)
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(lockTools.visibility, desktopTools.visibility))
        pager.setCurrentItem(0, false)

        // The theme has no wallpaper of its own here: the lock page falls back to the default picture, the desktop
        // follows the lock screen, and Apply sets that picture on both screens.
        assertTrue(applyInEditor(activity).all { it.looksLike(defaultPicture()) })
    }

    @Test
    fun clearingUnusedVideosKeepsTheEditedThemesNewVideo() {
        // Folding or unfolding runs this clean-up; the picked video is only in the theme being edited, not yet saved.
        val activity = openEditor()
        val video = File(activity.filesDir, "picked.mp4").apply { writeText("video") }
        activity.aggrViewModel.themeData!!.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.playableMediaVideoUri = video.path

        ThemeEditActivity::class.java.getDeclaredMethod("clearUnusedVideos").apply { isAccessible = true }.invoke(activity)
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }

        assertTrue(video.exists())
    }
}
