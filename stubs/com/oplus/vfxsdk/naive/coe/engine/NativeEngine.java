// Stand-in for the maker's native VFX engine NativeEngine: keeps the objects made for it; no native library is loaded, so its handle stays 0.
package com.oplus.vfxsdk.naive.coe.engine;

import java.util.ArrayList;
import java.util.List;

public class NativeEngine {
    public final Object mLock = new Object();
    public long mNativeHandle;
    private final List<NativeObject> mObjects = new ArrayList<>();

    public boolean CheckHandle() {
        return mNativeHandle != 0;
    }

    public void setNativeObjectLocked(NativeObject object) {
        mObjects.add(object);
    }
}
