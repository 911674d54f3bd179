/*
 * Callbacks from the native engine for render start and quit, events, animation start, update and
 * end, and per-frame updates; @Keep protects it from shrinking.
 */
package com.oplus.vfxsdk.naive.coe.engine;

import androidx.annotation.Keep;

import com.oplus.vfxsdk.naive.coe.engine.Event.Event;

@Keep
public interface NativeCallback {

    /**
     * Empty defaults, so implementers override only the render hooks they need.
     */
    default void onRenderStart() {
    }

    default void onRenderQuit() {
    }

    void onEvent(Event e);

    void onStart();

    void onAnimStart(String anim);

    void onAnimEnd(String anim);

    void onUpdate(double ts);

    void onAnimUpdate(String anim, double deltaTime, float... p);

    int getID();
}
