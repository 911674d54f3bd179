/*
 * Joins both contracts; their identical getColoringViews(Rect) needs only one implementation.
 */
package com.oplus.keyguard.color;

public interface FullColoringTarget extends ColoringAreaProvider, ColoringViewTarget {
}
