/*
 * Adds to ImageTarget a handle setter, a dirty check and Bitmap replacement.
 */
package com.oplus.uiphy.glengine.patternglass.gl;

import android.graphics.Bitmap;

public interface Attachable extends ImageTarget {
    void setHandle(int handle);
    boolean isDirty();
    void updateImage(Bitmap bitmap);
}
