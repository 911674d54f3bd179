package com.oplus.wallpapers.business.themeedit.edit.olive

import android.os.Looper
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The AI unit plugin of the live-photo editor: each plugin knows whether its own unit is downloaded. */
@RunWith(RobolectricTestRunner::class)
class AiUnitPluginTest {
    private fun plugin(name: String) = object : AiUnitPlugin(RuntimeEnvironment.getApplication(), name, arrayListOf(1), "downloading") {
        override fun onDownloadSuccess() {}
        override fun onDownloadCancel() {}
        override fun onDownloadFail() {}
    }

    @Test
    fun aDownloadedPluginLeavesAnotherPluginNotDownloaded() {
        val downloaded = plugin("ai_live_photo_insert")
        val other = plugin("ai_other_unit")
        // Not yet installed: initPlugin queries the unit and downloads it.
        downloaded.initPlugin()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(downloaded.hasDownloaded())
        assertFalse(other.hasDownloaded())
    }
}
