/*
 * Single no-argument callback that signals a new frame is available.
 */
package com.oplus.vfxsdk.naive.coe.api;

/**
 * FrameAvailableListener - 帧就绪监听
 */
public interface FrameAvailableListener {
    void onFrameAvailableListener();
}
