/*
 * Keeps an int progress clamped to n..m and a thumb x, F, derived from it. positionOf and
 * progressAt convert between the two over the track c0, whose ends are inset by half its height so
 * the round thumb stays inside. c0 is laid out only in G during onDraw, so conversions before the
 * first draw see an empty track, and G then recomputes F. A touch starts a drag from the thumb's
 * position and reports changes to the listener. On release it calls onThumbReleased, the hook a
 * subclass pairs with isSettling to move the thumb to its resting place.
 */
package com.oplus.wallpapers.wallpaperpreview.nativecoui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * The app's own seek bar in the style of the UI library's, drawn on a plain View so subclasses can
 * take over the drawing. The track fills the padded bounds ({@link #c0}); the thumb centre
 * ({@link #F}) runs between the track's rounded ends and follows the finger while dragging, then
 * settles on the position of the whole-number progress between {@link #n} and {@link #m}.
 */
public class NativeCOUISeekBar extends View {

    /** Told about progress changes made by the user and about the start and end of a drag. */
    public interface NativeSeekBarChangeListener {
        void onProgressChanged(NativeCOUISeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(NativeCOUISeekBar seekBar);

        void onStopTrackingTouch(NativeCOUISeekBar seekBar);
    }

    /** Upper end of the range. */
    protected int m = 100;
    /** Lower end of the range. */
    protected int n = 0;
    /** Thumb centre x. */
    protected float F;
    /** Thumb centre x in the current drag. */
    protected float V;
    /** Thumb centre x when the current drag started. */
    protected float a0;
    /** Track bounds. */
    protected final RectF c0 = new RectF();

    /**
     * Always within n..m, because every write goes through setProgressInternal.
     */
    private int progress;
    private float touchDownX;
    /**
     * True from ACTION_DOWN until up or cancel; while it is true, progress changes leave F to the
     * touch code.
     */
    private boolean dragging;
    /**
     * Set once the finger passes maxMovingDistance; an up without it counts as a tap.
     */
    private boolean moved;
    /**
     * 0 by default, so any movement at all starts a drag.
     */
    private int maxMovingDistance;
    private ColorStateList progressColor = ColorStateList.valueOf(Color.GRAY);
    /**
     * Shared by the track and the thumb, so each draw sets the colour before using it.
     */
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private NativeSeekBarChangeListener listener;

    public NativeCOUISeekBar(Context context) {
        this(context, null);
    }

    public NativeCOUISeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeCOUISeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public NativeCOUISeekBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setClickable(true);
        setFocusable(true);
    }

    public void setOnSeekBarChangeListener(NativeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Changing either end re-clamps the current progress without telling the listener: progress 80
     * with a new max of 50 becomes 50.
     */
    public void setLocalMax(int max) {
        m = max;
        setProgressInternal(progress, false);
    }

    public void setLocalMin(int min) {
        n = min;
        setProgressInternal(progress, false);
    }

    public int getMax() {
        return m;
    }

    public void setMax(int max) {
        setLocalMax(max);
    }

    public int getMin() {
        return n;
    }

    public int getProgress() {
        return progress;
    }

    /** Sets the progress without telling the listener. */
    public void setProgress(int value) {
        setProgressInternal(value, false);
    }

    public void setProgressColor(ColorStateList color) {
        progressColor = color;
        invalidate();
    }

    /** How far (px) a finger must move before a press counts as a drag rather than a tap. */
    public void setMaxMovingDistance(int distance) {
        maxMovingDistance = distance;
    }

    /**
     * The width inside the horizontal padding; G lays the track out over it.
     */
    public int getSeekBarWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    public int getSeekBarCenterY() {
        return getHeight() / 2;
    }

    /**
     * Each track end is inset by the thumb radius, half the track height, so the thumb's edge
     * meets the rounded end.
     */
    private float trackStart() {
        return c0.left + c0.height() / 2f;
    }

    private float trackEnd() {
        return c0.right - c0.height() / 2f;
    }

    /** Thumb centre x of a progress value. */
    protected float positionOf(int value) {
        // Math.max keeps an empty range from dividing by zero, and with m equal to n every value
        // maps to trackStart. Example: padding 0 on a view 200 px wide and 20 px high gives a
        // track from 10 to 190. On 0..100, progress 50 maps to 10 + 180 × 50 / 100 = 100.
        int range = Math.max(1, m - n);
        return trackStart() + (trackEnd() - trackStart()) * (value - n) / range;
    }

    /** Nearest progress value of a thumb centre x. */
    protected int progressAt(float x) {
        float length = trackEnd() - trackStart();
        // Before the first draw the track is empty, so every x maps to the lower end.
        if (length <= 0f) {
            return n;
        }
        // x is clamped to the track and the result rounded to the nearest whole value. On the
        // track above, x 150 gives 140 / 180 ≈ 0.78 of 100, so progress 78.
        float fraction = Math.max(0f, Math.min(1f, (x - trackStart()) / length));
        return n + Math.round(fraction * (m - n));
    }

    private void setProgressInternal(int value, boolean fromUser) {
        // changed is measured against the clamped value, so an out-of-range request that clamps to
        // the current progress counts as no change.
        int clamped = Math.max(n, Math.min(m, value));
        boolean changed = clamped != progress;
        progress = clamped;
        // During a drag, F follows the finger instead of jumping to the rounded position.
        if (!dragging) {
            F = positionOf(progress);
        }
        // Only user changes that actually move the value are reported, always with fromUser true.
        if (changed && fromUser && listener != null) {
            listener.onProgressChanged(this, progress, true);
        }
        invalidate();
    }

    /** Lays out the track for the given width and draws the progress part of it. */
    protected void G(Canvas canvas, int seekBarWidth) {
        float left = getPaddingLeft();
        // The track is rebuilt from the padding on every draw, so size and padding changes are
        // picked up without a layout hook.
        c0.set(left, getPaddingTop(), left + seekBarWidth, getHeight() - getPaddingBottom());
        // Outside a drag or a subclass's settle, F snaps to the progress position; a settle
        // animation relies on isSettling to keep its own F.
        if (!dragging && !isSettling()) {
            F = positionOf(progress);
        }
        progressPaint.setColor(progressColor.getColorForState(getDrawableState(), progressColor.getDefaultColor()));
        float radius = c0.height() / 2f;
        // The filled part runs from the left end to the thumb's right edge and is never narrower
        // than one full circle: with the thumb at trackStart, F + radius equals c0.left + 2 ×
        // radius.
        canvas.drawRoundRect(c0.left, c0.top, Math.max(c0.left + 2 * radius, F + radius), c0.bottom, radius, radius,
                progressPaint);
    }

    /** Draws the thumb. */
    protected void H(Canvas canvas) {
        progressPaint.setColor(Color.WHITE);
        canvas.drawCircle(F, getSeekBarCenterY(), c0.height() / 2f, progressPaint);
    }

    /** Whether the thumb is still moving to its resting place after a release. */
    protected boolean isSettling() {
        // The base class has no settle, so G snaps F to the progress position straight away.
        return false;
    }

    /** Called after a release with the thumb's current x; the thumb goes to the progress position. */
    protected void onThumbReleased(float releasedX) {
        // Without an animation, the thumb jumps to the progress position.
        F = positionOf(progress);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // G runs first because it lays out c0 and sets F, both of which H uses.
        G(canvas, getSeekBarWidth());
        H(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar consumes nothing, so touches fall through to the parent.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                ViewParent parent = getParent();
                if (parent != null) {
                    // Stops a scrolling parent from taking over the gesture once the finger moves
                    // sideways.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                dragging = true;
                moved = false;
                touchDownX = event.getX();
                // The drag is relative: the thumb moves by the finger's offset from where it went
                // down, so a touch away from the thumb does not make it jump.
                a0 = F;
                V = F;
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves from a gesture this view did not start are not handled.
                if (!dragging) {
                    return false;
                }
                // Moves within the threshold are swallowed, so that a tap stays a tap.
                if (!moved && Math.abs(event.getX() - touchDownX) <= maxMovingDistance) {
                    return true;
                }
                moved = true;
                // Example: with the thumb at 100 at touch-down, a finger going from 120 to 170
                // puts V at 150, clamped to the track ends.
                V = Math.max(trackStart(), Math.min(trackEnd(), a0 + event.getX() - touchDownX));
                F = V;
                // Progress rounds to the nearest whole value while F stays under the finger.
                setProgressInternal(progressAt(V), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                // Cleared before the tap jump, so that setProgressInternal also moves F to the
                // tapped value.
                dragging = false;
                // A cancel without movement changes nothing; a cancel after a drag keeps the
                // progress reached.
                if (!moved && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // A tap jumps to the step under the finger.
                    setProgressInternal(progressAt(event.getX()), true);
                    performClick();
                }
                // After a tap, F already sits on the progress position; after a drag, it is where
                // the finger left it, and onThumbReleased gets that as its start.
                float releasedX = F;
                // The drag positions reset to the release point for the next gesture.
                a0 = F;
                V = F;
                onThumbReleased(releasedX);
                // The stop callback comes after onThumbReleased, so it sees the final progress
                // while a subclass's animation may still be running.
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                // Other actions, such as extra pointers, go to the default View handling.
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
