/*
 * Per-frame callback given the total elapsed time as a double.
 */
package com.oplus.vfxsdk.naive.coe.api;

/**
 * UpdateListener - 每帧更新监听
 */
public interface UpdateListener {
    void onUpdate(double totalTime);
}
