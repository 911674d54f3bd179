package com.oplus.wallpapers.business.themeedit.toolkit.view

import android.graphics.SurfaceTexture
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The olive photo's video view redraws for every frame its player delivers. */
@RunWith(RobolectricTestRunner::class)
class OliveTextureVideoViewTest {
    @Test
    fun eachPlayerFrameRefreshesTheViewWithoutTheCoeEngine() {
        // Flipping the opaque state is what makes a TextureView take the new frame and redraw.
        val opaqueChanges = mutableListOf<Boolean>()
        val view = object : OliveTextureVideoView(RuntimeEnvironment.getApplication(), null, null) {
            override fun setOpaque(opaque: Boolean) {
                opaqueChanges.add(opaque)
                super.setOpaque(opaque)
            }
        }
        var frameListener: SurfaceTexture.OnFrameAvailableListener? = null
        val texture = object : SurfaceTexture(false) {
            override fun setOnFrameAvailableListener(listener: OnFrameAvailableListener?) {
                frameListener = listener
            }
        }
        view.surfaceTextureListener!!.onSurfaceTextureAvailable(texture, 100, 100)

        frameListener!!.onFrameAvailable(texture)

        assertEquals(listOf(false, true), opaqueChanges)
    }
}
