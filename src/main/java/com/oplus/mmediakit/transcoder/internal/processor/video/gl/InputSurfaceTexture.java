/*
 * Gives a producer a Surface whose frames land in an external GL texture, and lets a consumer
 * thread block until each frame arrives before latching it. A private HandlerThread receives
 * onFrameAvailable, which sets frameAvailable under frameLock. awaitFrame waits on the same lock,
 * clears the flag and calls updateTexImage on the calling thread, which must hold the GL context
 * that owns the texture. Only one frame may be pending at a time: the callback throws if the
 * previous frame was not yet consumed.
 */
package com.oplus.mmediakit.transcoder.internal.processor.video.gl;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

public class InputSurfaceTexture implements SurfaceTexture.OnFrameAvailableListener {
    private Surface surface = null;
    private SurfaceTexture surfaceTexture = null;
    private HandlerThread thread = null;
    private int textureId = 0;
    private Object frameLock = new Object();
    private boolean frameAvailable = false;

    public InputSurfaceTexture(int width, int height) {
        this.textureId = GlUtil.createExternalTexture();
        SurfaceTexture surfaceTexture = new SurfaceTexture(this.textureId);
        this.surfaceTexture = surfaceTexture;
        // Passing -1 for either dimension keeps the SurfaceTexture's own default buffer size.
        if (width != -1 && height != -1) {
            surfaceTexture.setDefaultBufferSize(width, height);
        }
        this.surface = new Surface(this.surfaceTexture);
        HandlerThread handlerThread = new HandlerThread("VideoInputSurface Thread");
        this.thread = handlerThread;
        handlerThread.start();
        // Callbacks are posted to the dedicated thread, so they never need the consumer thread's
        // looper and can fire while awaitFrame blocks.
        this.surfaceTexture.setOnFrameAvailableListener(this, new Handler(this.thread.getLooper()));
    }

    public void awaitFrame() {
        synchronized (this.frameLock) {
            while (!this.frameAvailable) {
                try {
                    // Each wait lasts up to 10 seconds; if the flag is still false on waking, the
                    // method throws a timeout error.
                    this.frameLock.wait(10000L);
                    if (!this.frameAvailable) {
                        throw new RuntimeException("Surface frame wait timed out");
                    }
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
            // Cleared before latching so that the next onFrameAvailable is accepted rather than
            // treated as a dropped frame.
            this.frameAvailable = false;
        }
        GlUtil.checkGlError("before updateTexImage");
        this.surfaceTexture.updateTexImage();
    }

    public Surface getSurface() {
        return this.surface;
    }

    public int getTextureId() {
        return this.textureId;
    }

    public float[] getTransformMatrix() {
        float[] matrix = new float[16];
        this.surfaceTexture.getTransformMatrix(matrix);
        return matrix;
    }

    public void release() {
        // Stops the callback thread after its queued messages, then frees the texture, Surface and
        // SurfaceTexture; the zero and null checks make each step run at most once.
        this.thread.quitSafely();
        int textureId = this.textureId;
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            this.textureId = 0;
        }
        Surface surface = this.surface;
        if (surface != null) {
            surface.release();
            this.surface = null;
        }
        SurfaceTexture surfaceTexture = this.surfaceTexture;
        if (surfaceTexture != null) {
            surfaceTexture.release();
            this.surfaceTexture = null;
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        synchronized (this.frameLock) {
            // A second frame arriving before awaitFrame consumed the first would be lost, so this
            // fails loudly instead.
            if (this.frameAvailable) {
                throw new RuntimeException("frameAvailable already set, frame could be dropped");
            }
            this.frameAvailable = true;
            this.frameLock.notifyAll();
        }
    }
}
