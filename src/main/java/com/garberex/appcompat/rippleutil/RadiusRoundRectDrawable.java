/*
 * Round-rect drawable whose corner radius is fixed at construction and written into the shared
 * state on every draw.
 */
package com.garberex.appcompat.rippleutil;

import android.graphics.Canvas;

import com.garberex.appcompat.roundRect.RoundRectDrawable;

public class RadiusRoundRectDrawable extends RoundRectDrawable {

    private int radius;

    RadiusRoundRectDrawable(int radius) {
        this.radius = radius;
    }

    @Override
    public void draw(Canvas canvas) {
        // The new radius reaches the outline only when the parent rebuilds its paths.
        setRadius(radius);
        super.draw(canvas);
    }

}
