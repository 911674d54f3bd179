// Stand-in for the maker's framework class OplusPathAdapter: adds rounded rectangles to the wrapped Path.
package com.oplus.graphics;

import android.graphics.Path;
import android.graphics.RectF;

public class OplusPathAdapter {
    private final Path mPath;

    public OplusPathAdapter(Path path, int type) {
        mPath = path;
    }

    public void addSmoothRoundRect(RectF rect, float rx, float ry, Path.Direction dir) {
        mPath.addRoundRect(rect, rx, ry, dir);
    }

    public void addSmoothRoundRect(RectF rect, float[] radii, Path.Direction dir) {
        mPath.addRoundRect(rect, radii, dir);
    }
}
