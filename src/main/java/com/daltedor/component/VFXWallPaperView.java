/*
 * Sets up a GL surface with an OpenGL ES 3 context that is kept across pauses and renders only on
 * request. The renderer draws nothing. Its only work is to pass each surface size to the
 * registered listeners on the GL thread. Listeners are added through addListener. When the view is
 * detached, all of them are notified and then dropped.
 */
package com.daltedor.component;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.daltedor.paletteengine.PaletteEngine;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GL surface the palette engine draws on. Listeners hear when the surface is created or changed
 * and when the view leaves its window; work for the GL thread goes through queueEvent.
 */
public class VFXWallPaperView extends GLSurfaceView {
    /**
     * Copy-on-write, so the GL thread can iterate while listeners are added from another thread
     * without a ConcurrentModificationException.
     */
    private final List<PaletteEngine.VFXEngineListener> mListeners = new CopyOnWriteArrayList<>();

    public VFXWallPaperView(Context context) {
        this(context, null);
    }

    public VFXWallPaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(3);
        setPreserveEGLContextOnPause(true);
        setRenderer(new Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            }

            // Each listener gets onSurfaceCreated with the new size and then onSurfaceChanged, on
            // every size change and not only the first.
            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                for (PaletteEngine.VFXEngineListener listener : mListeners) {
                    listener.onSurfaceCreated(width, height);
                    listener.onSurfaceChanged();
                }
            }

            @Override
            public void onDrawFrame(GL10 gl) {
            }
        });
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public void addListener(PaletteEngine.VFXEngineListener listener) {
        // Null and already added listeners are ignored, so each listener is notified once per
        // event.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        for (PaletteEngine.VFXEngineListener listener : mListeners) {
            listener.onDetachedFromWindow();
        }
        // Cleared before the superclass detaches, so after a reattach no listener hears anything
        // until listeners are added again.
        mListeners.clear();
        super.onDetachedFromWindow();
    }
}
