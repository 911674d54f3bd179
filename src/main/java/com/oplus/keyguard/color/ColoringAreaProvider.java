/*
 * Supplies rectangles to sample and to color, plus the views to tint per screen rect.
 */
package com.oplus.keyguard.color;

import android.graphics.Rect;
import android.view.View;

public interface ColoringAreaProvider extends Activatable {
    Rect[] getSamplingContentAreas();

    Rect getSamplingColoringArea();

    Rect[] getSlicingColoringAreas();

    View[] getColoringViews(Rect screenSize);
}
