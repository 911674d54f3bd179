/*
 * Gives a touched view a press effect: the target scales down on DOWN and back to full size on UP
 * or CANCEL, with one interpolator for each direction. applyPressScale and applyScale both go
 * through bindPressEffect with the same view as touch source and target. Each binding makes its
 * own interpolators and a listener that sends every event to handleTouch.
 */
package com.oplus.wallpapers.business.personalize.utils;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.PathInterpolator;

public abstract class PressScaleUtils {
    /**
     * Shrinks a view to 92% of its width and height, e.g. a 100 px card shows at 92 px.
     */
    public static final float PRESSED_SCALE = 0.92f;
    public static final long SCALE_DURATION_UP = 340L;
    public static final int AOD_ANIMATION_DURATION_HALF = 90;
    public static final long SCALE_DURATION_DOWN = 200L;

    /**
     * Always returns false, so the touch is not consumed and the view's own click and press
     * handling still run.
     */
    private static boolean handleTouch(View view, float scale, long duration, PathInterpolator fastOutSlowInInterpolator, PathInterpolator linearOutSlowInInterpolator, View v, MotionEvent event) {
        // Other actions, such as MOVE, are ignored, so the view stays scaled until UP or CANCEL.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new animate() on the same view replaces the scale animation still running, so
                // a quick DOWN after UP shrinks from the current scale without a jump.
                view.animate()
                        .scaleX(scale)
                        .scaleY(scale)
                        .setDuration(duration)
                        .setInterpolator(fastOutSlowInInterpolator)
                        .start();
                // The pressed state goes on the touched view, not the animated one, and the two
                // can differ when bound through bindPressEffect.
                v.setPressed(true);

                break;
            // Unlike CANCEL, UP does not clear the pressed state here. Release always uses
            // SCALE_DURATION_UP, whatever duration the caller passed.
            case MotionEvent.ACTION_UP:
                view.animate()
                        .scaleX(1f)
                        .scaleY(1f)
                        .setInterpolator(linearOutSlowInInterpolator)
                        .setDuration(SCALE_DURATION_UP)
                        .start();
                break;
            case MotionEvent.ACTION_CANCEL:
                v.setPressed(false);
                view.animate()
                        .scaleX(1f)
                        .scaleY(1f)
                        .setInterpolator(linearOutSlowInInterpolator)
                        .setDuration(SCALE_DURATION_UP)
                        .start();
                break;
        }
        return false;
    }

    public static void applyPressScale(View view) {
        // Default press: shrink to PRESSED_SCALE over 200 ms, then spring back over
        // SCALE_DURATION_UP (340 ms).
        applyScale(view, PRESSED_SCALE, SCALE_DURATION_DOWN);
    }

    public static void applyScale(View view, float scale, long duration) {
        bindPressEffect(view, view, scale, duration);
    }

    /**
     * The listener goes on touchView but the animation runs on targetView. This replaces any touch
     * listener already set on touchView.
     */
    public static void bindPressEffect(View touchView, View targetView, float scale, long duration) {
        // Created once per binding and shared by every event that follows.
        PathInterpolator fastOutSlowInInterpolator = new PathInterpolator(0.4f, 0f, 0.2f, 1f);
        // The release curve starts at full speed, with its first control point at (0,0), and eases
        // into its end.
        PathInterpolator linearOutSlowInInterpolator = new PathInterpolator(0f, 0f, 0.2f, 1f);
        touchView.setOnTouchListener((v, event) -> handleTouch(targetView, scale, duration, fastOutSlowInInterpolator, linearOutSlowInInterpolator, v, event));
    }
}
