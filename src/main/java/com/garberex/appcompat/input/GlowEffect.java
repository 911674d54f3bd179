/*
 * Draws a two-layer glow around a center: an outer gradient path whose scale grows with its alpha,
 * and an inner gradient circle scaled by the caller. animateTo drives both alphas toward 0 or 255
 * with no-bounce springs created on first use. Each spring update stores the alpha and invalidates
 * the view, so the next draw uses it. Radius, max scale and gradients come from the constructor or
 * updateGradients; draw does nothing until a paint and both gradients exist.
 */
package com.garberex.appcompat.input;

import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.view.View;

import androidx.dynamicanimation.animation.FloatValueHolder;

import com.garberex.appcompat.animation.dynamicanimation.COUIDynamicAnimation;
import com.garberex.appcompat.animation.dynamicanimation.SpringAnimation2;
import com.garberex.appcompat.animation.dynamicanimation.SpringConfigBuilder;

class GlowEffect {
    private float outerAlpha;
    private float maxScale;
    private SpringAnimation2 outerAlphaAnimation;
    private float innerAlpha;
    private SpringAnimation2 innerAlphaAnimation;
    private final Matrix matrix;
    private RadialGradient outerGradient;
    private RadialGradient innerGradient;

    private float radius;
    private float scaleBase;
    private final View view;
    private OnValueChangeListener listener;

    public GlowEffect(View view) {
        this(view, 0.0F, 0.0F, null, null);
    }

    public GlowEffect(View view, float radius, float maxScale, RadialGradient innerGradient, RadialGradient outerGradient) {
        this.view = view;
        this.matrix = new Matrix();
        this.radius = radius;
        // The outer glow starts at 60% of maxScale; e.g. maxScale 1.5 gives base 0.9.
        this.scaleBase = 0.6F * maxScale;
        this.maxScale = maxScale;
        this.innerGradient = innerGradient;
        this.outerGradient = outerGradient;
    }

    /**
     * Each spring is built once and starts from the current alpha, so the first animation begins
     * where the glow already is.
     */
    private void ensureAnimations() {
        SpringConfigBuilder config;
        if (this.innerAlphaAnimation == null) {
            config = new SpringConfigBuilder();
            config.setBounce(0.0F);
            config.setResponse(0.3F);
            FloatValueHolder holder = new FloatValueHolder(this.innerAlpha);
            this.innerAlphaAnimation = new SpringAnimation2(holder);
            this.innerAlphaAnimation.setSpring(config);
            this.innerAlphaAnimation.addUpdateListener((animation, value, velocity) -> {
                onInnerAlphaChanged(animation, value, velocity);
            });
        }

        if (this.outerAlphaAnimation == null) {
            config = new SpringConfigBuilder();
            config.setBounce(0.0F);
            config.setResponse(0.3F);
            FloatValueHolder holder = new FloatValueHolder(this.outerAlpha);
            this.outerAlphaAnimation = new SpringAnimation2(holder);
            this.outerAlphaAnimation.setSpring(config);
            this.outerAlphaAnimation.addUpdateListener((animation, value, velocity) -> {
                onOuterAlphaChanged(animation, value, velocity);
            });
        }

    }

    private void onInnerAlphaChanged(COUIDynamicAnimation animation, float value, float velocity) {
        this.innerAlpha = value;
        // Only inner alpha changes reach the listener; outer changes just redraw.
        if (this.listener != null) {
            this.listener.onValueChange(value);
        }

        if (this.view != null) {
            this.view.invalidate();
        }

    }

    private void onOuterAlphaChanged(COUIDynamicAnimation animation, float value, float velocity) {
        this.outerAlpha = value;
        if (this.view != null) {
            this.view.invalidate();
        }

    }

    /**
     * Draws outer then inner; the paint's shader, alpha and LIGHTEN blend mode stay set after
     * return.
     */
    public void draw(Canvas canvas, float scale, Path path, Paint paint, float centerX, float centerY) {
        if (paint != null && this.innerGradient != null && this.outerGradient != null) {
            float max = this.maxScale;
            float base = this.scaleBase;
            // outer glow grows from scaleBase to maxScale as its alpha rises
            float outerScale = (this.outerAlpha / 255.0F * (max - base) + base) / this.maxScale;
            this.matrix.reset();
            // Scaling about the center keeps the gradient centered while it grows.
            this.matrix.setScale(outerScale, outerScale, centerX, centerY);
            this.outerGradient.setLocalMatrix(this.matrix);
            paint.setShader(this.outerGradient);
            // The float alpha is truncated to the paint's 0–255 integer alpha.
            paint.setAlpha((int) this.outerAlpha);
            // LIGHTEN keeps the brighter of glow and existing pixels, and stays set for the inner
            // circle too.
            paint.setBlendMode(BlendMode.LIGHTEN);
            canvas.drawPath(path, paint);
            this.matrix.reset();
            this.matrix.setScale(scale, scale, centerX, centerY);
            this.innerGradient.setLocalMatrix(this.matrix);
            paint.setShader(this.innerGradient);
            paint.setAlpha((int) this.innerAlpha);
            // The circle radius uses the same scale as its gradient.
            canvas.drawCircle(centerX, centerY, this.radius * scale, paint);
        }

    }

    public void animateTo(boolean show) {
        this.ensureAnimations();
        this.innerAlphaAnimation.animateToFinalPosition(show ? 255.0F : 0.0F);
        // Showing fades the outer glow at response 0.3; hiding slows it to 0.6, while the inner
        // spring keeps 0.3.
        this.outerAlphaAnimation.getSpring().setResponse(show ? 0.3F : 0.6F);
        this.outerAlphaAnimation.animateToFinalPosition(show ? 255.0F : 0.0F);
    }

    public void setListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Also resets scaleBase from maxScale; alphas and springs keep their state.
     */
    public void updateGradients(float radius, float maxScale, RadialGradient innerGradient, RadialGradient outerGradient) {
        this.radius = radius;
        this.scaleBase = 0.6F * maxScale;
        this.maxScale = maxScale;
        this.innerGradient = innerGradient;
        this.outerGradient = outerGradient;
    }

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }
}
