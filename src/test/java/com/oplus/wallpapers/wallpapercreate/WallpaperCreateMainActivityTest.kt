/*
 * Opens the creation start page, checks the texts shown in the fragment container, then follows
 * the gallery entry through a picked result to the confirm screen. The expected texts are read
 * from the app's own string resources, and their order must match the list texts returns. The
 * gallery entry is located by its visible text with find. The picked content URI must reach the
 * confirm screen with a read grant.
 */
package com.oplus.wallpapers.wallpapercreate

import com.oplus.wallpapers.host.texts
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.oplus.wallpapers.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The creation start page: the activity shows the creation fragment's guide and its ways on; a picture picked from
 * the gallery goes to the confirm screen.
 */
@RunWith(RobolectricTestRunner::class)
class WallpaperCreateMainActivityTest {
    @Test
    fun showsTheGuideAndHandsAPickedPictureToConfirm() {
        System.setProperty("robolectric.createActivityContexts", "true")
        try {
            val app = RuntimeEnvironment.getApplication()
            val activity = Robolectric.buildActivity(WallpaperCreateMainActivity::class.java,
                Intent(app, WallpaperCreateMainActivity::class.java)).setup().get()
            // Idles so the fragment is attached and its views exist before the texts are read.
            ShadowLooper.idleMainLooper()
            val shown = texts(activity.findViewById(R.id.fl_container))
            // The same label both checks the shown texts and locates the view to click.
            val gallery = app.getString(R.string.create_talkback_to_gallery)
            assertEquals(listOf(R.string.create_wallpaper_guid_title, R.string.create_wallpaper_guid_content,
                R.string.create_talkback_to_gallery, R.string.create_talkback_take_photo, R.string.create_talkback_to_manage)
                .map { app.getString(it) }, shown)

            // Clicking the view with the gallery label must start an ACTION_GET_CONTENT request
            // for a result.
            find(activity.findViewById(R.id.fl_container), gallery)!!.performClick()
            val pick = shadowOf(activity).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
            // Any content URI serves; only its arrival in the confirm intent is checked, never its
            // content.
            val picked = Uri.parse("content://media/external/images/media/7")
            shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picked))
            // The result is handled through the main looper, so it is idled before looking for the
            // started activity.
            ShadowLooper.idleMainLooper()
            val confirm = shadowOf(activity).nextStartedActivity
            assertEquals(WallpaperConfirmActivity::class.java.name, confirm.component!!.className)
            assertEquals(picked, confirm.getParcelableExtra<Uri>("CREATE_IMAGE_URL"))
            // The read-grant flag hands permission on the content URI to the confirm screen.
            assertTrue(confirm.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        } finally {
            System.clearProperty("robolectric.createActivityContexts")
        }
    }

    /**
     * Depth-first search that tries children in index order and returns the first TextView whose
     * text equals the given string, or null if none does.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
