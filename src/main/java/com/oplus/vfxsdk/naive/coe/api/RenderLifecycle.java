/*
 * Hooks for a renderer's lifecycle: initialize and release, render start and quit, start, pause
 * and resume.
 */
package com.oplus.vfxsdk.naive.coe.api;

/**
 * RenderLifecycle - 渲染生命周期
 */
public interface RenderLifecycle {
    void initialize();
    void release();
    void onRenderStart();
    void onRenderQuit();
    void onStart();
    void resumeRender();
    void pauseRender();
}
