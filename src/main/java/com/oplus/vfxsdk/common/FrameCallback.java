/*
 * Callback invoked once per frame with a frame timestamp in nanoseconds.
 */
package com.oplus.vfxsdk.common;

/**
 * FrameCallback - 帧回调
 */
public interface FrameCallback {
    void doFrame(long frameTimeNanos);
}
