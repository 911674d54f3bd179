// Stand-in for the maker's framework class OplusOutline: sets a rounded-rect outline on the wrapped Outline.
package com.oplus.graphics;

import android.graphics.Outline;
import android.graphics.Rect;

public class OplusOutline {
    private final Outline mOutline;

    public OplusOutline(Outline outline) {
        mOutline = outline;
    }

    public void setSmoothRoundRect(int left, int top, int right, int bottom, float radius, float weight) {
        mOutline.setRoundRect(left, top, right, bottom, radius);
    }

    public void setSmoothRoundRect(Rect rect, float radius, float weight) {
        mOutline.setRoundRect(rect, radius);
    }
}
