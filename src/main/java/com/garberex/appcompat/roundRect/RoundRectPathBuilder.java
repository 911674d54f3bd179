/*
 * Lazily created singleton that turns bounds and a radius into a rounded-rectangle path via
 * RoundRectPaths.
 */
package com.garberex.appcompat.roundRect;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

public
class RoundRectPathBuilder {

    /**
     * Every call resets and returns this same object, so a result a caller keeps is overwritten by
     * the next call.
     */
    private Path path;

    private RoundRectPathBuilder() {
        this.path = new Path();
    }

    public static RoundRectPathBuilder getInstance() {
        return SingletonHolder.instance;
    }

    public Path createPathFromRect(Rect bounds, float radius) {
        RectF src = new RectF(bounds);
        return createPath(src, radius);
    }

    public Path createPath(RectF src, float radius) {
        return RoundRectPaths.createRoundRectPath(this.path, src, radius);
    }

    private static abstract class SingletonHolder {

        static final RoundRectPathBuilder instance = new RoundRectPathBuilder();
    }
}
