package com.oplus.uiphy.glengine.tiltshiftblur.gl;

import android.graphics.Bitmap;

/**
 * A GLTexture that takes an integer texture handle and reports readiness through isReady.
 */
public interface TextureUploadRequest extends GLTexture {
    void setTextureHandle(int handle);
    boolean isReady();
}
