// Stand-in for the maker's framework class OplusOutlineAdapter: sets a rounded-rect outline on the wrapped Outline.
package com.oplus.graphics;

import android.graphics.Outline;

public class OplusOutlineAdapter {
    private final Outline mOutline;

    public OplusOutlineAdapter(Outline outline, int type) {
        mOutline = outline;
    }

    public void setSmoothRoundRect(int left, int top, int right, int bottom, float radius) {
        mOutline.setRoundRect(left, top, right, bottom, radius);
    }

    public void setSmoothRoundRect(int left, int top, int right, int bottom, float radius, float weight) {
        mOutline.setRoundRect(left, top, right, bottom, radius);
    }
}
