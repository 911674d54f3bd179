/*
 * Adds a per-screen shader layer config and stroke settings; by default strokes are off, with
 * color -1 and no highlight stroke.
 */
package com.oplus.keyguard.color;

import android.graphics.Rect;

import com.oplus.keyguard.HighlightStrokes;

public interface MixColoringListener extends ColoringAreaProvider {
    ShaderLayersConfig getColoringConfig(Rect screenSize);

    default int getStrokeColor(Rect rect) {
        return -1;
    }

    default boolean isStrokeEnabled() {
        return false;
    }

    default StrokeConfig getHighlightStroke(Rect rect) {
        return HighlightStrokes.NO_HIGHLIGHT_STROKE;
    }

    /**
     * A new six-value array is built on each call, so callers may modify it.
     */
    default float[] getStrokeParams(Rect rect) {
        return new float[]{1.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f};
    }
}
