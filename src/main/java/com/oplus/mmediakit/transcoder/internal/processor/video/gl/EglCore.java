/*
 * Sets up an EGL display and OpenGL ES context, then creates, binds, timestamps and swaps window
 * surfaces against it. setup must run first. It initialises the display, picks the main config
 * from the attribute list that matches its hdr flag, and creates the context. Every other method
 * then works through the shared display and context fields. createWindowSurface can use either the
 * main config or a second config chosen from SDR_ATTRIBS. release tears the display and context
 * down and resets both fields.
 */
package com.oplus.mmediakit.transcoder.internal.processor.video.gl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.view.Surface;

import com.oplus.mmediakit.transcoder.internal.utils.TranscodeLogger;

public class EglCore {
    /**
     * Attribute lists handed to eglChooseConfig; setup picks one of the two according to its hdr
     * argument.
     */
    private static final int[] HDR_ATTRIBS = {12352, 64, 12324, 10, 12323, 10, 12322, 10, 12321, 2, 12344};
    private static final int[] SDR_ATTRIBS = {12352, 64, 12324, 8, 12323, 8, 12322, 8, 12321, 8, 12344};
    /**
     * One-element array holding the main config, filled by setup and used for the context and for
     * surfaces created without useRGBA8888.
     */
    private EGLConfig[] eglConfigs;
    /**
     * Config for surfaces created with useRGBA8888; when setup ran with hdr false this is the same
     * array object as eglConfigs.
     */
    private EGLConfig[] rgba8888Configs;
    private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    private EGLContext context = EGL14.EGL_NO_CONTEXT;

    EGLSurface createWindowSurface(Surface surface, boolean useRGBA8888) {
        TranscodeLogger.info("GLContext", "createWindowSurface: useRGBA8888" + useRGBA8888);
        // Both config arrays stay null until setup has run, so indexing element 0 before then
        // throws NullPointerException.
        EGLSurface eglCreateWindowSurface = EGL14.eglCreateWindowSurface(this.display, useRGBA8888 ? this.rgba8888Configs[0] : this.eglConfigs[0], surface, new int[]{12344}, 0);
        GlUtil.checkEglError("eglCreateWindowSurface");
        if (eglCreateWindowSurface == null) {
            throw new RuntimeException("surface was null");
        }
        return eglCreateWindowSurface;
    }

    void destroySurface(EGLSurface eglSurface) {
        EGL14.eglDestroySurface(this.display, eglSurface);
    }

    public boolean makeCurrent(EGLSurface eglSurface) {
        // The same surface is bound for both drawing and reading; failure throws instead of
        // returning false, so callers only ever receive true.
        if (EGL14.eglMakeCurrent(this.display, eglSurface, eglSurface, this.context)) {
            return true;
        }
        throw new RuntimeException("eglMakeCurrent failed");
    }

    public void release() {
        EGLDisplay eglDisplay = this.display;
        // The fields are reset below, so a repeated release skips every EGL call.
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglDestroyContext(eglDisplay, this.context);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(this.display);
            this.display = EGL14.EGL_NO_DISPLAY;
            this.context = EGL14.EGL_NO_CONTEXT;
        }
    }

    void setPresentationTime(EGLSurface eglSurface, long presentationTimeNs) {
        EGLExt.eglPresentationTimeANDROID(this.display, eglSurface, presentationTimeNs);
    }

    public void setup(boolean hdr) {
        TranscodeLogger.info("GLContext", "setup: hdr " + hdr);
        EGLDisplay eglGetDisplay = EGL14.eglGetDisplay(0);
        this.display = eglGetDisplay;
        if (eglGetDisplay == EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("unable to get EGL14 display");
        }
        int[] major = new int[1];
        int[] minor = new int[1];
        if (!EGL14.eglInitialize(this.display, major, 0, minor, 0)) {
            this.display = null;
            throw new RuntimeException("unable to initialize EGL14");
        }
        TranscodeLogger.debug("GLContext", "egl version: " + major[0] + "." + minor[0]);
        this.eglConfigs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // Requests at most one matching config, written into eglConfigs[0].
        if (!EGL14.eglChooseConfig(this.display, hdr ? HDR_ATTRIBS : SDR_ATTRIBS, 0, this.eglConfigs, 0, 1, numConfigs, 0)) {
            throw new RuntimeException("unable to find RGBA ES3 EGL config");
        }
        // With hdr, a second search over SDR_ATTRIBS yields a separate config for useRGBA8888
        // surfaces; without hdr the main config already comes from SDR_ATTRIBS and is shared.
        if (hdr) {
            this.rgba8888Configs = new EGLConfig[1];
            if (!EGL14.eglChooseConfig(this.display, SDR_ATTRIBS, 0, this.rgba8888Configs, 0, 1, numConfigs, 0)) {
                throw new RuntimeException("unable to find RGBA8888 ES3 EGL config");
            }
        } else {
            this.rgba8888Configs = this.eglConfigs;
        }
        GlUtil.checkEglError("eglChooseConfig");
        // The context is built from the main config and shares objects with no other context.
        this.context = EGL14.eglCreateContext(this.display, this.eglConfigs[0], EGL14.EGL_NO_CONTEXT, new int[]{12440, 3, 12344}, 0);
        GlUtil.checkEglError("eglCreateContext");
        if (this.context == null) {
            throw new RuntimeException("null context");
        }
        // Binding with no surface lets GL calls such as texture creation run before any window
        // surface exists.
        makeCurrent(EGL14.EGL_NO_SURFACE);
    }

    /**
     * Reports failure through the return value, unlike makeCurrent, which throws.
     */
    boolean swapBuffers(EGLSurface eglSurface) {
        return EGL14.eglSwapBuffers(this.display, eglSurface);
    }
}
