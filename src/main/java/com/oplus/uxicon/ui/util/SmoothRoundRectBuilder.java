/*
 * Builds rounded-rectangle Paths with smoothly blended corners. createRoundRect first tries the
 * platform OplusPath through reflection and falls back to buildSmoothRoundRect. That fallback
 * traces the outline itself with three cubic curves per rounded corner, scaled from a 100-unit
 * reference shape. buildSmoothRoundRect reuses the shared path field, resetting it at the start
 * and returning a copy, so overlapping calls would corrupt each other. The create methods are
 * synchronized on the instance, but buildSmoothRoundRect is public and not synchronized.
 * createDefaultRoundRect and createConfiguredRoundRect take the smoothness from ConfigHelper.
 */
package com.oplus.uxicon.ui.util;

import android.graphics.Path;
import android.util.Log;

import com.oplus.uxicon.helper.ConfigHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class SmoothRoundRectBuilder {
    public static SmoothRoundRectBuilder instance;
    /**
     * Scratch path reused by every buildSmoothRoundRect call; it keeps the last outline built
     * until the next reset.
     */
    public Path path;

    public SmoothRoundRectBuilder() {
        this.path = new Path();
    }

    public static synchronized SmoothRoundRectBuilder getInstance() {
        if (instance == null) {
            instance = new SmoothRoundRectBuilder();
        }
        return instance;
    }

    /**
     * Goes straight to the local builder with all four corners rounded, skipping OplusPath.
     */
    public synchronized Path createSmoothRoundRect(float left, float top, float right, float bottom, float smoothValue) {
        return buildSmoothRoundRect(left, top, right, bottom, smoothValue, true, true, true, true);
    }

    /**
     * Wraps a new Path in OplusPath and adds a smooth round rect. The call passes the bounds,
     * smoothValue twice, then smoothness, drawn clockwise. Any reflection failure, including the
     * class being absent, is logged and returns null, which createRoundRect takes as the signal to
     * fall back.
     */
    public final Path createOplusRoundRect(float left, float top, float right, float bottom, float smoothValue,
                                           float smoothness) {
        Path result = new Path();
        try {
            Class oplusPathClass = Class.forName("com.oplus.graphics.OplusPath");
            Constructor constructor = oplusPathClass.getDeclaredConstructor(new Class[]{Path.class});
            Object oplusPath = constructor.newInstance(new Object[]{result});
            Method addMethod;
            addMethod = oplusPathClass.getDeclaredMethod("addSmoothRoundRect",
                    Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE,
                    Float.TYPE, Float.TYPE, Float.TYPE, Path.Direction.class);
            addMethod.setAccessible(true);
            addMethod.invoke(oplusPath, new Object[]{left, top, right, bottom,
                    smoothValue, smoothValue, smoothness, Path.Direction.CW});
            return result;
        } catch (Exception e) {
            Log.e("UxRoundRectUtil", "getOplusPath error:" + e.getMessage());
            return null;
        }
    }

    /**
     * Traces clockwise from the top edge's midpoint through the top-right, bottom-right,
     * bottom-left and top-left corners. A corner whose flag is false becomes a straight line to
     * the rectangle's corner point. A negative smoothValue is clamped to 0, which shrinks every
     * curve to the corner point and gives square corners.
     */
    public Path buildSmoothRoundRect(float left, float top, float right, float bottom, float smoothValue,
                                     boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        path.reset();
        if(smoothValue < 0.0F) {
            smoothValue = 0.0F;
        }

        float width = right - left;
        float height = bottom - top;
        float halfWidth = width / 2.0F;
        float halfHeight = height / 2.0F;
        // Shorten the straight part and widen the control handles as the radius approaches half the size
        float lengthScale;
        // For a 200 by 200 box with smoothValue 70, the ratio is 0.7. That gives lengthScale 1 -
        // 0.5 * 0.13877845 ≈ 0.9306 and controlScale 1 + (0.1 / 0.3) * 0.042454004 ≈ 1.0142. From
        // a ratio of 0.9 up, both stay at their limits, about 0.8612 and 1.0425.
        if((double)(smoothValue / Math.min(halfWidth, halfHeight)) > 0.5D) {
            lengthScale = 1.0F - Math.min(1.0F, (smoothValue / Math.min(halfWidth, halfHeight) - 0.5F) / 0.4F) * 0.13877845F;
        } else {
            lengthScale = 1.0F;
        }
        float controlScale = smoothValue / Math.min(halfWidth, halfHeight) > 0.6F
                ? 1.0F + Math.min(1.0F, (smoothValue / Math.min(halfWidth, halfHeight) - 0.6F) / 0.3F) * 0.042454004F
                : 1.0F;

        path.moveTo(left + halfWidth, top);
        if(!topRight) {
            path.lineTo(left + width, top);
        } else {
            // Curve sizes scale linearly from the 100-unit reference; for example, smoothValue 50
            // gives scale 0.5 and cornerLength 64.095 before lengthScale is applied.
            float scale = smoothValue / 100.0F;
            float cornerLength = scale * 128.19F * lengthScale;
            // Taking the max with halfWidth stops the straight run at the midpoint where the path
            // began, so a large cornerLength cannot send the edge backwards.
            path.lineTo(Math.max(halfWidth, width - cornerLength) + left, top);
            float rightEdge = left + width;
            float outerControl = scale * 83.62F * controlScale;
            float outerMid = scale * 67.45F;
            float outerInset = scale * 4.64F;
            float midFar = scale * 51.16F;
            float midNear = scale * 13.36F;
            // The three cubics run from the top edge, across the diagonal, to the right edge.
            // Their near and far offsets are swapped between halves, so the corner is symmetric
            // about its 45-degree line.
            path.cubicTo(rightEdge - outerControl, top, rightEdge - outerMid, top + outerInset,
                    rightEdge - midFar, top + midNear);
            float innerFar = scale * 34.86F;
            float innerNear = scale * 22.07F;
            path.cubicTo(rightEdge - innerFar, top + innerNear, rightEdge - innerNear, top + innerFar,
                    rightEdge - midNear, top + midFar);
            path.cubicTo(rightEdge - outerInset, top + outerMid, rightEdge, top + outerControl,
                    rightEdge, top + Math.min(halfHeight, cornerLength));
        }

        if(!bottomRight) {
            path.lineTo(left + width, top + height);
        } else {
            // Mirror of the top-right construction, running from the right edge to the bottom
            // edge.
            float rightEdge = left + width;
            float scale = smoothValue / 100.0F;
            float cornerLength = scale * 128.19F * lengthScale;
            path.lineTo(rightEdge, Math.max(halfHeight, height - cornerLength) + top);
            float bottomEdge = top + height;
            float outerControl = scale * 83.62F * controlScale;
            float outerInset = scale * 4.64F;
            float outerMid = scale * 67.45F;
            float midNear = scale * 13.36F;
            float midFar = scale * 51.16F;
            path.cubicTo(rightEdge, bottomEdge - outerControl, rightEdge - outerInset, bottomEdge - outerMid,
                    rightEdge - midNear, bottomEdge - midFar);
            float innerNear = scale * 22.07F;
            float innerFar = scale * 34.86F;
            path.cubicTo(rightEdge - innerNear, bottomEdge - innerFar, rightEdge - innerFar, bottomEdge - innerNear,
                    rightEdge - midFar, bottomEdge - midNear);
            path.cubicTo(rightEdge - outerMid, bottomEdge - outerInset, rightEdge - outerControl, bottomEdge,
                    left + Math.max(halfWidth, width - cornerLength), bottomEdge);
        }

        if(!bottomLeft) {
            path.lineTo(left, top + height);
        } else {
            // Same construction mirrored to the left, running from the bottom edge up the left
            // edge.
            float scale = smoothValue / 100.0F;
            float cornerLength = scale * 128.19F * lengthScale;
            float cornerStart = Math.min(halfWidth, cornerLength) + left;
            float bottomEdge = top + height;
            path.lineTo(cornerStart, bottomEdge);
            float outerControl = scale * 83.62F * controlScale;
            float outerMid = scale * 67.45F;
            float outerInset = scale * 4.64F;
            float midFar = scale * 51.16F;
            float midNear = scale * 13.36F;
            path.cubicTo(left + outerControl, bottomEdge, left + outerMid, bottomEdge - outerInset,
                    left + midFar, bottomEdge - midNear);
            float innerFar = scale * 34.86F;
            float innerNear = scale * 22.07F;
            path.cubicTo(left + innerFar, bottomEdge - innerNear, left + innerNear, bottomEdge - innerFar,
                    left + midNear, bottomEdge - midFar);
            path.cubicTo(left + outerInset, bottomEdge - outerMid, left, bottomEdge - outerControl,
                    left, top + Math.max(halfHeight, height - cornerLength));
        }

        if(!topLeft) {
            path.lineTo(left, top);
        } else {
            // Last corner, running from the left edge back to the top edge; its end meets the
            // starting midpoint when cornerLength reaches halfWidth.
            float scale = smoothValue / 100.0F;
            float cornerLength = 128.19F * scale * lengthScale;
            path.lineTo(left, Math.min(halfHeight, cornerLength) + top);
            float outerControl = 83.62F * scale * controlScale;
            float outerInset = 4.64F * scale;
            float outerMid = 67.45F * scale;
            float midNear = 13.36F * scale;
            float midFar = 51.16F * scale;
            path.cubicTo(left, top + outerControl, left + outerInset, top + outerMid,
                    left + midNear, top + midFar);
            float innerNear = 22.07F * scale;
            float innerFar = scale * 34.86F;
            path.cubicTo(left + innerNear, top + innerFar, left + innerFar, top + innerNear,
                    left + midFar, top + midNear);
            path.cubicTo(left + outerMid, top + outerInset, left + outerControl, top,
                    Math.min(halfWidth, cornerLength) + left, top);
        }

        path.close();
        // Returns a copy so the caller keeps its outline after the next call resets the shared
        // path.
        return new Path(this.path);
    }

    /**
     * The corner flags reach only the fallback; the OplusPath route is not given them.
     */
    public synchronized Path createRoundRect(float left, float top, float right, float bottom, float smoothValue,
                                             boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight,
                                             float smoothness) {
        Path result = createOplusRoundRect(left, top, right, bottom, smoothValue, smoothness);
        return result != null ? result
                : buildSmoothRoundRect(left, top, right, bottom, smoothValue, topLeft, topRight, bottomLeft, bottomRight);
    }

    public synchronized Path createDefaultRoundRect(float left, float top, float right, float bottom, float smoothValue) {
        return createConfiguredRoundRect(left, top, right, bottom, smoothValue, true, true, true, true);
    }

    public synchronized Path createRoundRectWithRadius(float left, float top, float right, float bottom,
                                                       float smoothValue, float smoothness) {
        return createRoundRect(left, top, right, bottom, smoothValue, true, true, true, true, smoothness);
    }

    /**
     * smoothness is read from ConfigHelper.getSmoothWeight on each call; nesting through the other
     * synchronized methods is fine because the lock is reentrant.
     */
    public synchronized Path createConfiguredRoundRect(float left, float top, float right, float bottom, float smoothValue,
                                                       boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        return createRoundRect(left, top, right, bottom, smoothValue, topLeft, topRight, bottomLeft, bottomRight,
                ConfigHelper.getSmoothWeight());
    }
}
