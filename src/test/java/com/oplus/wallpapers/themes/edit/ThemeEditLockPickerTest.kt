/*
 * Walks the editor's own picker from the lock page's change-wallpaper control, through the
 * bottom-sheet panel, to the gallery result, then checks the lock page and Apply. The panel and
 * the lock page's image change arrive asynchronously, so both are polled with await, which retries
 * its block until the block yields a non-null value. The picture must be saved before the gallery
 * result is delivered. The result must also come back for the very intent the panel started.
 */
package com.oplus.wallpapers.themes.edit

import com.oplus.wallpapers.host.ShadowBuiltInDisplays
import com.oplus.wallpapers.host.ShadowPlainPaths
import com.oplus.wallpapers.host.await
import com.oplus.wallpapers.host.layout
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.oplus.wallpapers.business.themeedit.R
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The editor's own wallpaper picker: a gallery picture picked for the lock screen shows on the lock page, and Apply sets it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowBuiltInDisplays::class, ShadowPlainPaths::class])
class ThemeEditLockPickerTest {
    @Test
    fun pictureFromTheLockPickerShowsOnTheLockPageAndIsApplied() {
        val activity = openEditor()
        val (picture, file) = savedPicture("picked.png", Color.MAGENTA)
        // The lookup searches only inside the lock page's scroll view, so the click goes to the
        // checkbox found there.
        activity.findViewById<View>(R.id.theme_edit_lock_utils_scroll_view).findViewById<View>(R.id.change_wallpaper_lock_checkbox).performClick()
        // The picker panel's album entry opens the system gallery, which answers with the picture.
        await("the picker") { (ShadowDialog.getLatestDialog() as? COUIBottomSheetDialog)?.window?.decorView
            ?.let { layout(it); it.findViewById<View>(R.id.fl_choose_picture) } }.performClick()
        // Takes the intent the album entry started for a result; receiveResult is given that same
        // intent so the answer is routed back to the editor.
        val gallery = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // The lock page swaps to the picture with an animation, while the main looper's clock moves on.
        val lockPage = activity.findViewById<ImageView>(R.id.layer_wallpaper)
        // Each retry advances the main looper's clock by 100 ms so the swap animation can run on.
        // The bitmap is yielded only when it matches the picture and the editor reports its edit
        // mode available in the same retry.
        await("the picture on the lock page") { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            (lockPage.drawable as? BitmapDrawable)?.bitmap?.takeIf { it.looksLike(picture) && activity.isEditModeAvailable() } }
        // Picked through the lock page, yet every bitmap Apply returns must match the picture.
        assertTrue(applyInEditor(activity).all { it.looksLike(picture) })
    }
}
