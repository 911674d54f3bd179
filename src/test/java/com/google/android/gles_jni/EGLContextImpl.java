// Stand-in for the GLES binding's context handle: the handle alone, without the GL binding (GLImpl) whose natives the host lacks.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/** The renderer draws with no GL here: getGL answers none. */
public class EGLContextImpl extends EGLContext {
    /**
     * Handle given at construction; EGLImpl hands each new context the next value of its shared
     * counter.
     */
    long mEGLContext;

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    @Override
    public GL getGL() {
        return null;
    }
}
