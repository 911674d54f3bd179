/*
 * Builds closed rounded-rectangle paths into a caller-supplied Path, resetting it first and
 * returning the same object. createSmoothCornerPath traces the outline clockwise from the middle
 * of the top edge, drawing each enabled corner as three cubic curves whose control points scale
 * with the radius and each disabled corner as a sharp angle. When the radius nears half of the
 * shorter side, the corner lengths shrink and the end handles grow.
 * createRoundRectPathWithSmoothing instead fills an eight-value radii array and hands it to the
 * imported smooth-path classes, or to Path.addRoundRect when smoothing is zero.
 */
package com.garberex.appcompat.roundRect;

import android.graphics.Path;
import android.graphics.RectF;

import com.garberex.appcompat.roundcorner.RoundCornerConfig;
import com.oplus.graphics.OplusPath;
import com.oplus.graphics.OplusPathAdapter;

public abstract
class RoundRectPaths {

    public static Path createRoundRectPath(Path src, RectF rect, float radius) {
        return createSmoothCornerPath(src, rect, radius, true, true, true, true);
    }

    public static Path createSmoothCornerPath(Path src, RectF rect, float radius, boolean hasTopLeft, boolean hasTopRight, boolean hasBottomLeft, boolean hasBottomRight) {
        // A negative radius is clamped to 0, which makes every corner offset 0 and yields a plain
        // rectangle.
        if (radius < 0.0F) {
            radius = 0.0F;
        }

        // The caller's path is cleared and refilled, so a cached Path comes back with new
        // contents.
        src.reset();

        float left = rect.left;
        float right = rect.right;
        float bottom = rect.bottom;
        float top = rect.top;
        float width = right - left;
        float height = bottom - top;
        float halfWidth = width / 2.0F;
        float halfHeight = height / 2.0F;

        // Once the radius gets close to half of the shorter side, the corner length shrinks
        // and the curve handles grow so the corners stay smooth
        float multiple = 1.0F;
        float handleMultiple = 1.0F;

        // For a 100 by 40 rect with radius 14 the ratio is 14/20 = 0.7, so multiple = 1 - min(1,
        // 0.2/0.4)*0.13877845 ≈ 0.9306 and handleMultiple = 1 + min(1, 0.1/0.3)*0.042454004 ≈
        // 1.0142; from a ratio of 0.9 up, both factors stay at their limits.
        if (radius / Math.min(halfWidth, halfHeight) > 0.5D) {
            multiple = 1.0F - Math.min(1.0F, (radius / Math.min(halfWidth, halfHeight) - 0.5F) / 0.4F) * 0.13877845F;
        }
        if (radius / Math.min(halfWidth, halfHeight) > 0.6F) {
            handleMultiple = 1.0F + Math.min(1.0F, (radius / Math.min(halfWidth, halfHeight) - 0.6F) / 0.3F) * 0.042454004F;
        }

        // add top and right
        src.moveTo(left + halfWidth, top);
        if (!hasTopRight) {
            src.lineTo(left + width, top);
        } else {
            // All corner offsets are fixed multiples of radius/100; with radius 10 and multiple 1
            // the straight edge stops 12.819 short of the corner.
            float percent = radius / 100.0F;
            float cornerLength = percent * 128.19F * multiple;
            // Taking the max with halfWidth keeps the line from running back past the top midpoint
            // where the path started.
            src.lineTo(Math.max(halfWidth, width - cornerLength) + left, top);
            float edge = left + width;
            float handle = percent * 83.62F * handleMultiple;
            float along1 = percent * 67.45F;
            float across1 = percent * 4.64F;
            float along2 = percent * 51.16F;
            float across2 = percent * 13.36F;
            // The three cubics are mirrored about the corner diagonal: the second and third curves
            // swap each along/across pair used by the first.
            src.cubicTo(edge - handle, top, edge - along1, top + across1, edge - along2, top + across2);
            float along3 = percent * 34.86F;
            float across3 = percent * 22.07F;
            src.cubicTo(edge - along3, top + across3, edge - across3, top + along3, edge - across2, top + along2);
            // The end point is capped at halfHeight so the right edge never begins below its
            // midpoint.
            src.cubicTo(edge - across1, top + along1, edge, top + handle, edge, top + Math.min(halfHeight, cornerLength));
        }

        //add right and bottom
        if (!hasBottomRight) {
            src.lineTo(width + left, top + height);
        } else {
            float edge = left + width;
            float percent = radius / 100.0F;
            float cornerLength = percent * 128.19F * multiple;
            // The same curve rotated onto the bottom-right corner; the line stops no higher than
            // the vertical midpoint.
            src.lineTo(edge, Math.max(halfHeight, height - cornerLength) + top);
            float bottomEdge = top + height;
            float handle = percent * 83.62F * handleMultiple;
            float across1 = percent * 4.64F;
            float along1 = percent * 67.45F;
            float across2 = percent * 13.36F;
            float along2 = percent * 51.16F;
            src.cubicTo(edge, bottomEdge - handle, edge - across1, bottomEdge - along1, edge - across2, bottomEdge - along2);
            float across3 = percent * 22.07F;
            float along3 = percent * 34.86F;
            src.cubicTo(edge - across3, bottomEdge - along3, edge - along3, bottomEdge - across3, edge - along2, bottomEdge - across2);
            src.cubicTo(edge - along1, bottomEdge - across1, edge - handle, bottomEdge, left + Math.max(halfWidth, width - cornerLength), bottomEdge);
        }

        //add bottom and left
        if (!hasBottomLeft) {
            src.lineTo(left, height + top);
        } else {
            float percent = radius / 100.0F;
            float cornerLength = percent * 128.19F * multiple;
            // On the left side the clamps switch to min, because offsets are measured from the
            // left and top edges instead of the right and bottom.
            float startX = Math.min(halfWidth, cornerLength) + left;
            float bottomEdge = top + height;
            src.lineTo(startX, bottomEdge);
            float handle = percent * 83.62F * handleMultiple;
            float along1 = percent * 67.45F;
            float across1 = percent * 4.64F;
            float along2 = percent * 51.16F;
            float across2 = percent * 13.36F;
            src.cubicTo(left + handle, bottomEdge, left + along1, bottomEdge - across1, left + along2, bottomEdge - across2);
            float along3 = percent * 34.86F;
            float across3 = percent * 22.07F;
            src.cubicTo(left + along3, bottomEdge - across3, left + across3, bottomEdge - along3, left + across2, bottomEdge - along2);
            src.cubicTo(left + across1, bottomEdge - along1, left, bottomEdge - handle, left, top + Math.max(halfHeight, height - cornerLength));
        }

        //add left and top
        if (!hasTopLeft) {
            src.lineTo(left, top);
        } else {
            float percent = radius / 100.0F;
            float cornerLength = 128.19F * percent * multiple;
            src.lineTo(left, Math.min(halfHeight, cornerLength) + top);
            float handle = 83.62F * percent * handleMultiple;
            float across1 = 4.64F * percent;
            float along1 = 67.45F * percent;
            float across2 = 13.36F * percent;
            float along2 = 51.16F * percent;
            src.cubicTo(left, top + handle, left + across1, top + along1, left + across2, top + along2);
            float across3 = 22.07F * percent;
            float along3 = percent * 34.86F;
            src.cubicTo(left + across3, top + along3, left + along3, top + across3, left + along2, top + across2);
            src.cubicTo(left + along1, top + across1, left + handle, top, left + Math.min(halfWidth, cornerLength), top);
        }

        // close joins back to the top midpoint; with all four corners disabled the result is the
        // plain rectangle.
        src.close();
        return src;
    }

    public static Path createRoundRectPathWithSmoothing(Path src, RectF rect, float radius, float smoothing) {
        return createRoundRectPathWithSmoothing(src, rect, radius, smoothing, true, true, true, true);
    }

    public static Path createRoundRectPathWithSmoothing(Path src, RectF rect, float radius, float smoothing,
                                                        boolean topLeft, boolean topRight,
                                                        boolean bottomRight, boolean bottomLeft) {
        // A null path or rect returns src unchanged without adding any shape.
        if (src != null && rect != null) {
            float[] radii = new float[8];
            src.reset();
            // The four values are the top-left, top-right, bottom-right and bottom-left radii in
            // that order, each 0 when its corner flag is false.
            float top = topLeft ? radius : 0.0F;
            float topRadius = topRight ? radius : 0.0F;
            float bottomRadius = bottomRight ? radius : 0.0F;
            float bottom = bottomLeft ? radius : 0.0F;
            // Each corner takes an x,y pair in Path.addRoundRect order, so only topLeft true gives
            // {r, r, 0, 0, 0, 0, 0, 0}.
            radii[1] = top;
            radii[0] = top;
            radii[3] = topRadius;
            radii[2] = topRadius;
            radii[5] = bottomRadius;
            radii[4] = bottomRadius;
            radii[7] = bottom;
            radii[6] = bottom;
            if (hasSmoothing(smoothing)) {
                // When RoundCornerConfig reports type 1 the adapter variant is used, and the
                // smoothing amount is not passed to it.
                if (1 != RoundCornerConfig.getRoundCornerType()) {
                    OplusPath oplusPath = new OplusPath(src);
                    oplusPath.addSmoothRoundRect(rect, radii, Path.Direction.CW, smoothing);
                } else {
                    new OplusPathAdapter(src, 1).addSmoothRoundRect(rect, radii, Path.Direction.CW);
                }
            } else {
                // Zero smoothing falls back to the platform round rect with the same per-corner
                // radii.
                src.addRoundRect(rect, radii, Path.Direction.CW);
            }
        }
        return src;
    }

    private static boolean hasSmoothing(float smoothing) {
        return smoothing != 0.0F;
    }
}
