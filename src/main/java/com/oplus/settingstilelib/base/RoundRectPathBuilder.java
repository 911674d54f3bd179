/*
 * Builds closed Path outlines of rounded rectangles whose corners are each made of three cubic
 * curves rather than a circular arc. One lazily created instance is shared, and it holds a single
 * Path that every build call resets and returns, so a returned path is overwritten by the next
 * call and must be copied if kept. The two convenience methods forward to
 * createRoundRectPathCorners with all four corners rounded.
 */
package com.oplus.settingstilelib.base;

import android.graphics.Path;
import android.graphics.RectF;

public class RoundRectPathBuilder {
    private static volatile RoundRectPathBuilder instance = null;
    private Path path;

    private RoundRectPathBuilder() {
        this.path = new Path();
    }

    public static RoundRectPathBuilder getInstance() {
        if (instance == null) {
            synchronized (RoundRectPathBuilder.class) {
                if (instance == null) {
                    instance = new RoundRectPathBuilder();
                }
            }
        }
        return instance;
    }

    public Path createRoundRectPath(float left, float top, float right, float bottom, float rad) {
        return createRoundRectPathCorners(left, top, right, bottom, rad, true, true, true, true);
    }

    /**
     * Builds a smoothly curved rounded rectangle, starting at the top center and going clockwise.
     * Corners whose flag is false are drawn square.
     */
    public Path createRoundRectPathCorners(float left, float top, float right, float bottom, float rad,
            boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        path.reset();
        float radius = 0.0f;
        // A negative radius is clamped to 0, which makes every offset below 0, so the corners come
        // out square.
        if (!(rad < 0.0f)) {
            radius = rad;
        }
        float width = right - left;
        float height = bottom - top;
        float halfWidth = width / 2.0f;
        float halfHeight = height / 2.0f;
        // The radius is compared with half the shorter side; for example, radius 20 on a 100 by
        // 100 rect gives 20 / 50 = 0.4.
        float ratio = radius / Math.min(halfWidth, halfHeight);
        // Above ratio 0.5 the edge offset shrinks linearly, capped once the ratio reaches 0.9; for
        // example, radius 50 on that rect gives ratio 1, so edgeScale = 1 - 0.13877845 ≈ 0.861.
        float edgeScale = ratio > 0.5 ? 1.0f - Math.min(1.0f, (ratio - 0.5f) / 0.4f) * 0.13877845f : 1.0f;
        // Likewise, above ratio 0.6 the outermost control offset grows, with its cap reached at
        // ratio 0.9; at ratio 1, curveScale ≈ 1.042.
        float curveScale = ratio > 0.6f ? 1.0f + Math.min(1.0f, (ratio - 0.6f) / 0.3f) * 0.042454004f : 1.0f;
        path.moveTo(left + halfWidth, top);
        // All offsets scale with the radius in hundredths; for example, radius 20 gives unit 0.2
        // and edgeOffset = 128.19 × 0.2 ≈ 25.64.
        float unit = radius / 100.0f;
        float edgeOffset = 128.19f * unit * edgeScale;
        // The straight top and bottom runs end here, never left of the center; with width 100 and
        // edgeOffset 25.64, that point is 74.36 from left.
        float maxX = Math.max(halfWidth, width - edgeOffset);
        float rightX = left + width;
        float offset8362 = 83.62f * unit * curveScale;
        float offset6745 = unit * 67.45f;
        float offset3486 = unit * 34.86f;
        float offset5116 = unit * 51.16f;
        float offset2207 = unit * 22.07f;
        float offset1336 = unit * 13.36f;
        float offset464 = unit * 4.64f;
        // Capping at half the height means the upper and lower corners on a side meet at the
        // vertical center at most.
        float minY = Math.min(halfHeight, edgeOffset);
        // Each corner either goes straight to the rectangle's corner point, or runs its edge to
        // where the curve starts and then adds three mirrored cubics ending where the next edge
        // begins.
        if (!topRight) {
            path.lineTo(rightX, top);
        } else {
            path.lineTo(left + maxX, top);
            path.cubicTo(rightX - offset8362, top, rightX - offset6745, top + offset464,
                    rightX - offset5116, top + offset1336);
            path.cubicTo(rightX - offset3486, top + offset2207, rightX - offset2207, top + offset3486,
                    rightX - offset1336, top + offset5116);
            path.cubicTo(rightX - offset464, top + offset6745, rightX, top + offset8362, rightX, top + minY);
        }
        float maxY = Math.max(halfHeight, height - edgeOffset);
        float bottomY = top + height;
        if (!bottomRight) {
            path.lineTo(rightX, bottomY);
        } else {
            path.lineTo(rightX, top + maxY);
            path.cubicTo(rightX, bottomY - offset8362, rightX - offset464, bottomY - offset6745,
                    rightX - offset1336, bottomY - offset5116);
            path.cubicTo(rightX - offset2207, bottomY - offset3486, rightX - offset3486, bottomY - offset2207,
                    rightX - offset5116, bottomY - offset1336);
            path.cubicTo(rightX - offset6745, bottomY - offset464, rightX - offset8362, bottomY, left + maxX, bottomY);
        }
        float minX = Math.min(halfWidth, edgeOffset);
        if (!bottomLeft) {
            path.lineTo(left, bottomY);
        } else {
            path.lineTo(left + minX, bottomY);
            path.cubicTo(left + offset8362, bottomY, left + offset6745, bottomY - offset464,
                    left + offset5116, bottomY - offset1336);
            path.cubicTo(left + offset3486, bottomY - offset2207, left + offset2207, bottomY - offset3486,
                    left + offset1336, bottomY - offset5116);
            path.cubicTo(left + offset464, bottomY - offset6745, left, bottomY - offset8362, left, top + maxY);
        }
        if (!topLeft) {
            path.lineTo(left, top);
        } else {
            path.lineTo(left, top + minY);
            path.cubicTo(left, top + offset8362, left + offset464, top + offset6745,
                    left + offset1336, top + offset5116);
            path.cubicTo(left + offset2207, top + offset3486, left + offset3486, top + offset2207,
                    left + offset5116, top + offset1336);
            path.cubicTo(left + offset6745, top + offset464, left + offset8362, top, left + minX, top);
        }
        path.close();
        return path;
    }

    public Path createRoundRectPathForRect(RectF rect, float rad) {
        return createRoundRectPath(rect.left, rect.top, rect.right, rect.bottom, rad);
    }
}
