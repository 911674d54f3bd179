// Stand-in for the window system's surface for a GL view: Robolectric's SurfaceView never gets one, so its GL thread never starts drawing.
package com.oplus.wallpapers.host

import android.opengl.GLSurfaceView
import org.robolectric.annotation.Filter
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowGLSurfaceView

/**
 * Once a GL view with a renderer is laid out it gets a surface of its size, and a new size on each resize; its GL
 * thread then makes its EGL context (the driver stand-in, com/google/android/gles_jni/EGLImpl) and runs the renderer.
 */
@Implements(GLSurfaceView::class)
class ShadowGLWindowSurface : ShadowGLSurfaceView() {
    @RealObject
    private lateinit var glView: GLSurfaceView

    /**
     * Runs after the real setRenderer, whose GL thread must exist before a surface callback
     * reaches it. The listener is never removed.
     */
    @Filter(order = Filter.Order.AFTER)
    fun setRenderer(renderer: GLSurfaceView.Renderer) {
        // Layout passes that only move the view keep its size and return early, so the renderer
        // sees one change for each real resize.
        glView.addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (right - left == oldRight - oldLeft && bottom - top == oldBottom - oldTop) return@addOnLayoutChangeListener
            val holder = fakeSurfaceHolder
            // An old width of zero marks the first sized layout, so the surface is created before
            // its first change. Example: 0 x 0 to 1080 x 2400 gives created, then changed(1080,
            // 2400).
            if (oldRight == oldLeft) holder.callbacks.forEach { it.surfaceCreated(holder) }
            holder.emitSurfaceChanged(holder.requestedFormat, right - left, bottom - top)
        }
    }
}
