/*
 * Wraps one Android Surface as an EGL window surface of a shared EglCore and forwards binding,
 * presentation timestamps and buffer swaps to that core. The EglCore must already be set up,
 * because the constructor creates the EGL surface at once.
 */
package com.oplus.mmediakit.transcoder.internal.processor.video.gl;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.view.Surface;

public class EglWindowSurface {
    private EglCore eglCore;
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    private Surface surface;

    public EglWindowSurface(Surface surface, EglCore eglCore, boolean useRGBA8888) {
        this.surface = surface;
        this.eglCore = eglCore;
        this.eglSurface = eglCore.createWindowSurface(surface, useRGBA8888);
    }

    public void makeCurrent() {
        if (!this.eglCore.makeCurrent(this.eglSurface)) {
            throw new RuntimeException("eglMakeCurrent failed");
        }
    }

    /**
     * Destroys the EGL surface and also releases the wrapped Surface, which this object therefore
     * owns; the shared EglCore stays alive.
     */
    public void release() {
        this.eglCore.destroySurface(this.eglSurface);
        this.eglSurface = EGL14.EGL_NO_SURFACE;
        Surface surface = this.surface;
        if (surface != null) {
            surface.release();
            this.surface = null;
        }
    }

    public void setPresentationTime(long presentationTimeNs) {
        this.eglCore.setPresentationTime(this.eglSurface, presentationTimeNs);
    }

    public boolean swapBuffers() {
        return this.eglCore.swapBuffers(this.eglSurface);
    }
}
