/*
 * Supplies views to color for a screen rect; second target color defaults to -1.
 */
package com.oplus.keyguard.color;

import android.graphics.Rect;
import android.view.View;

public interface ColoringViewTarget extends Activatable {
    View[] getColoringViews(Rect screenSize);

    default int getTargetSecondColor() {
        return -1;
    }
}
