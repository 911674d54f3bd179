package com.oplus.wallpapers.model.themes

import android.content.AttributionSource
import android.content.ContentProvider
import android.net.Uri
import android.os.Binder
import android.os.Bundle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The theme provider other apps call: it answers a known caller and refuses one that gives no package. */
@RunWith(RobolectricTestRunner::class)
class InspirationThemeProviderTest {
    private val app = RuntimeEnvironment.getApplication()
    private val uri = Uri.parse("content://com.oplus.wallpapers.InspirationThemeProvider")

    private fun call(method: String, caller: String?): Bundle? {
        if (caller != null) {
            // Robolectric's transport reports no calling package; give the one a binder call would carry.
            val provider = app.contentResolver.acquireContentProviderClient(uri)!!.localContentProvider!!
            ContentProvider::class.java.getDeclaredMethod("setCallingAttributionSource", AttributionSource::class.java)
                .apply { isAccessible = true }
                .invoke(provider, AttributionSource.Builder(Binder.getCallingUid()).setPackageName(caller).build())
        }
        return app.contentResolver.call(uri, method, null, null)
    }

    @Test
    fun videoWallpaperSupportIsAnsweredOnlyToACallerWithAPackage() {
        assertNull(call("support_video_wallpaper", null))
        val result = call("support_video_wallpaper", app.packageName)!!
        assertTrue(result.containsKey("video_wallpaper_result"))
        val param = result.getBundle("video_wallpaper_param")!!
        assertTrue(param.getBoolean("support_trim"))
        assertEquals(3000L, param.getLong("max_duration"))
    }

    @Test
    fun styleStatisticsRunOnTheProvidersOwnScope() {
        // The provider's scope exists from construction; the call returns without a result bundle.
        assertNull(call("statistic_style_info", app.packageName))
    }
}
