package com.oplus.uiphy.glengine.patternglass.gl;

import android.graphics.Bitmap;

/**
 * Extends ImageTarget with bitmap, alpha and a readiness check.
 */
public interface Attachable extends ImageTarget {
    void setTargetBitmap(Bitmap bitmap);
    void setAlpha(int alpha);
    boolean isReady();
}
