// Stand-in for the device's EGL driver behind EGL10 (this binding's natives): the host loads javax.* outside Robolectric's sandbox, so no shadow reaches it.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * One display with the one config each request asks for, contexts and window surfaces as handles, and a current context
 * per thread: a GL thread that made its context current finds it there, other threads find none. Draws nothing. Only
 * the members GLSurfaceView and the app call; the others are unsupported.
 */
public class EGLImpl implements EGL10 {
    /**
     * Keeps the attribute list the config was chosen with, so eglGetConfigAttrib answers from the
     * request itself.
     */
    private static final class Config extends EGLConfig {
        final int[] attribs;

        Config(int[] attribs) {
            this.attribs = attribs;
        }
    }

    /**
     * Contexts and surfaces draw from this one sequence; pre-increment makes the first handle 2,
     * never the 1 given to the display.
     */
    private static long sHandles = 1;
    /**
     * Starts as EGL_NO_CONTEXT on every thread, so a thread that never called eglMakeCurrent reads
     * no context.
     */
    private static final ThreadLocal<EGLContext> sCurrent = ThreadLocal.withInitial(() -> EGL_NO_CONTEXT);
    /**
     * Every eglGetDisplay call answers this same display, whatever native display is passed.
     */
    private final EGLDisplay mDisplay = new EGLDisplayImpl(1);

    public EGLDisplay eglGetDisplay(Object nativeDisplay) {
        return mDisplay;
    }

    public boolean eglInitialize(EGLDisplay display, int[] version) {
        return true;
    }

    /**
     * Always reports one match. Slot 0 is filled only when there is an array with room, so a count
     * query with null configs still gets 1.
     */
    public boolean eglChooseConfig(EGLDisplay display, int[] attribs, EGLConfig[] configs, int size, int[] count) {
        count[0] = 1;
        if (configs != null && size > 0) configs[0] = new Config(attribs);
        return true;
    }

    /**
     * A config not made by eglChooseConfig here cannot be read, because the attributes come from
     * Config.
     */
    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
        int[] attribs = ((Config) config).attribs;
        value[0] = 0;
        // Walks key/value pairs; an absent attribute leaves 0 and a repeated key keeps its last
        // value. The i + 1 bound skips an unpaired trailing key, such as EGL_NONE. For example,
        // {EGL_RED_SIZE, 8, EGL_NONE} asked for EGL_RED_SIZE gives 8.
        for (int i = 0; i + 1 < attribs.length; i += 2) {
            if (attribs[i] == attribute) value[0] = attribs[i + 1];
        }
        return true;
    }

    /**
     * Share context and attributes are ignored; each call only takes a new handle.
     */
    public synchronized EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share, int[] attribs) {
        return new EGLContextImpl(++sHandles);
    }

    public synchronized EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attribs) {
        return new EGLSurfaceImpl(++sHandles);
    }

    /**
     * Only the context is recorded, per calling thread; surfaces are not kept. Passing
     * EGL_NO_CONTEXT makes later eglGetCurrentContext calls on this thread find none.
     */
    public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
        sCurrent.set(context);
        return true;
    }

    public EGLContext eglGetCurrentContext() {
        return sCurrent.get();
    }

    /**
     * Nothing is drawn or held, so swapping, destroying and terminating only report success.
     */
    public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        return true;
    }

    public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        return true;
    }

    public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
        return true;
    }

    public boolean eglTerminate(EGLDisplay display) {
        return true;
    }

    /**
     * Reports success on every call, since no supported member here records a failure.
     */
    public int eglGetError() {
        return EGL_SUCCESS;
    }

    public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object target) {
        throw new UnsupportedOperationException();
    }

    public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribs) {
        throw new UnsupportedOperationException();
    }

    public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object pixmap, int[] attribs) {
        throw new UnsupportedOperationException();
    }

    public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int size, int[] count) {
        throw new UnsupportedOperationException();
    }

    public EGLDisplay eglGetCurrentDisplay() {
        throw new UnsupportedOperationException();
    }

    public EGLSurface eglGetCurrentSurface(int readdraw) {
        throw new UnsupportedOperationException();
    }

    public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
        throw new UnsupportedOperationException();
    }

    public String eglQueryString(EGLDisplay display, int name) {
        throw new UnsupportedOperationException();
    }

    public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
        throw new UnsupportedOperationException();
    }

    public boolean eglReleaseThread() {
        throw new UnsupportedOperationException();
    }

    public boolean eglWaitGL() {
        throw new UnsupportedOperationException();
    }

    public boolean eglWaitNative(int engine, Object bindTarget) {
        throw new UnsupportedOperationException();
    }
}
