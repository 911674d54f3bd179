/*
 * Overrides two hooks of NativeCOUISeekBar. On release, onThumbReleased animates F from the
 * release x to positionOf the progress, which the drag has already rounded to a whole value.
 * isSettling reports true while that animation runs, so G leaves F alone instead of snapping it to
 * the target.
 */
package com.oplus.wallpapers.wallpaperpreview.nativecoui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

/**
 * A {@link NativeCOUISeekBar} that stops on whole steps: after a release the thumb glides from
 * where the finger left it to the nearest step.
 */
public class NativeCOUISectionSeekBar extends NativeCOUISeekBar {
    /**
     * Length of the glide in ms, with a decelerating curve.
     */
    private static final long SETTLE_DURATION = 200L;

    private ValueAnimator settleAnimator;

    public NativeCOUISectionSeekBar(Context context) {
        this(context, null);
    }

    public NativeCOUISectionSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeCOUISectionSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public NativeCOUISectionSeekBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected boolean isSettling() {
        return settleAnimator != null && settleAnimator.isRunning();
    }

    @Override
    protected void onThumbReleased(float releasedX) {
        // A new release cancels any unfinished glide, which would otherwise keep writing F
        // alongside the new one.
        if (settleAnimator != null) {
            settleAnimator.cancel();
        }
        // Example: range 0..4 on a track from 10 to 190 px; a release at x 80 has rounded to
        // progress 2, so the thumb glides from 80 to 100.
        float target = positionOf(getProgress());
        settleAnimator = ValueAnimator.ofFloat(releasedX, target);
        settleAnimator.setDuration(SETTLE_DURATION);
        settleAnimator.setInterpolator(new DecelerateInterpolator());
        settleAnimator.addUpdateListener(animation -> {
            F = (float) animation.getAnimatedValue();
            invalidate();
        });
        settleAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the glide when the view leaves the window; with isSettling then false, the next
        // draw puts F straight on the target.
        if (settleAnimator != null) {
            settleAnimator.cancel();
        }
    }
}
