/*
 * Runs LivePhotoTransformUtil under Robolectric, where no media pipeline exists. transformVideo
 * must still finish by delivering its error result through the callback, and createZoomCropEffect
 * must still build an effect object. The callback arrives through the main looper, so the test
 * idles that looper before reading the result.
 */
package com.oplus.wallpapers.business.themeedit.utils.livephoto

import android.os.Looper
import com.oplus.mmediakit.media3.effect.h1
import com.oplus.wallpapers.core.data.model.bean.OLivePhotoFileInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LivePhotoTransformUtilTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun exportWithoutPipelineEndsInTheErrorResult() {
        // coverTimeUS 1_000_000 is one second in microseconds; the frame rate is 30.
        val info = OLivePhotoFileInfo(coverTimeUS = 1_000_000L, videoFrameRate = 30)
        var result: List<Any>? = null
        // The callback receives path, code, message and cost, which are kept in a list to be
        // checked after the looper runs.
        LivePhotoTransformUtil.transformVideo(context, info, "/in.jpg", "/out.mp4", 0L, null) { path, code, msg, cost ->
            result = listOf(path, code, msg, cost)
        }
        // Runs the tasks queued on the main looper. Without this the callback never fires, result
        // stays null and !! fails.
        shadowOf(Looper.getMainLooper()).idle()
        val r = result!!
        assertEquals("", r[0])
        // The error result is code -1 and cost -1, with a non-empty message.
        assertEquals(-1, r[1])
        assertTrue((r[2] as String).isNotEmpty())
        assertEquals(-1L, r[3])
    }

    @Test
    fun zoomCropEffectIsBuiltForTheRotatedFrame() {
        // Source 1920 x 1080, rotation 90, scale 1.1 on both axes. The test only checks that an
        // effect is returned.
        val effect: h1 = LivePhotoTransformUtil.createZoomCropEffect(1920, 1080, 90, 1.1f, 1.1f)
        assertNotNull(effect)
    }
}
