/*
 * Starts SystemWallpaperActivity the way callers do, through its show helper on an activity, for
 * the download-setting category, and then builds it from the started intent. It checks that the
 * activity stays open, titles its action bar from the category's name resource, and places a
 * SettingDownloadFragment in its container. After layout, the container's texts must include the
 * download-setting label. The activity-context property is cleared in finally.
 */
package com.oplus.wallpapers.systemwallpaper

import com.oplus.wallpapers.host.texts
import com.oplus.wallpapers.host.bindRoomInvalidationService
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.oplus.wallpapers.business.home.R
import com.oplus.wallpapers.business.home.systemwallpaper.SettingDownloadFragment
import com.oplus.wallpapers.core.data.model.bean.WallpaperSetInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A category screen: show() starts it for the download-setting category, which titles it and lists the download switch. */
@RunWith(RobolectricTestRunner::class)
class SystemWallpaperActivityTest {
    @Test
    fun downloadSettingCategoryShowsItsTitleAndSwitch() {
        System.setProperty("robolectric.createActivityContexts", "true")
        try {
            val app = RuntimeEnvironment.getApplication()
            bindRoomInvalidationService(app)
            // The home screen opens it from an activity, as here.
            val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
            // show is called from an activity, so the start is recorded on that activity's shadow
            // rather than the application's.
            SystemWallpaperActivity.show(caller, WallpaperSetInfo.Category.SETTING_DOWN)
            val started = shadowOf(caller).nextStartedActivity
            val activity = Robolectric.buildActivity(SystemWallpaperActivity::class.java, started).setup().get()
            // Idling runs the fragment transaction and any posted setup before the checks.
            shadowOf(Looper.getMainLooper()).idle()
            // An activity that rejected its intent would already be finishing, so this check comes
            // first.
            assertFalse(activity.isFinishing)
            assertEquals(app.getString(WallpaperSetInfo.Category.SETTING_DOWN.nameResId), activity.supportActionBar!!.title)
            assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment_container) is SettingDownloadFragment)
            val root = activity.window.decorView
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
            // Layout must happen before texts are read, so the fragment's views exist and are
            // measured.
            root.layout(0, 0, 1080, 2400)
            assertTrue(texts(activity.findViewById(R.id.fragment_container)).contains(app.getString(R.string.wallpaper_download_setting)))
        } finally {
            System.clearProperty("robolectric.createActivityContexts")
        }
    }
}
