// Stand-in for the maker's VFX engine class SurfaceRenderTexture: a render target drawing into a Surface.
package com.oplus.vfxsdk.naive.coe.engine;

import android.view.Surface;

public class SurfaceRenderTexture {
    private Surface mSurface;

    public SurfaceRenderTexture(Surface surface) {
        mSurface = surface;
    }

    public void release() {
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
    }
}
