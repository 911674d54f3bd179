// Stand-in for the maker's VFX engine base class NativeObject: an object that may own a handle in the native engine.
package com.oplus.vfxsdk.naive.coe.engine;

public abstract class NativeObject {
    protected final Object mLock = new Object();
    protected NativeEngine mEngine;
    protected long mNativeHandle;
}
