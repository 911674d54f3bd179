/*
 * Horizontal scroll view that adds a rubber-band pull at either end. While a drag continues at
 * scroll position 0 or at the maximum, the content child is moved by half the finger distance
 * through layout(). On release it animates back to the bounds saved when the pull began.
 * scrollEnabled, read from a styleable attribute, can turn all touch handling off. The first child
 * is captured in onFinishInflate, and every move event reads it.
 */
package com.oplus.uxicon.ui.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;

import com.oplus.uxicon.ui.R;

public class UxCustomScrollView  extends HorizontalScrollView {
    public View contentView;
    /**
     * Empty while no pull is in progress. From the first edge move until release it holds the
     * content's original layout bounds.
     */
    public Rect originalBounds = new Rect();
    /**
     * 0 marks that no move has been seen since the last release, so the first move only records a
     * position.
     */
    public float lastTouchX;
    public int animationDuration = 200;
    public boolean scrollEnabled = true;

    public UxCustomScrollView(Context context) {
        this(context, null);
    }

    public UxCustomScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public UxCustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UxCustomScrollView, defStyle, 0);
        scrollEnabled = a.getBoolean(R.styleable.UxCustomScrollView_should_scroll, true);
        a.recycle();
    }

    public final void initContentView() {
        View firstChild = getChildAt(0);
        if (firstChild != null) {
            contentView = getChildAt(0);
        }
    }

    public boolean isAtEdge() {
        int maxScrollX = contentView.getMeasuredWidth() - getWidth();
        int currentScrollX = getScrollX();

        // Example: content 1500 px wide in a 1080 px view gives maxScrollX 420, so scroll
        // positions 0 and 420 count as edges.
        return currentScrollX == 0 || currentScrollX == maxScrollX;
    }

    public void animateBack() {
        // The translation runs from the content's current left to its saved left, while the view
        // itself is laid out at the saved bounds at once.
        Animation anim = new TranslateAnimation(contentView.getLeft(), originalBounds.left, 0, 0);
        anim.setDuration(animationDuration);

        contentView.startAnimation(anim);
        contentView.layout(originalBounds.left, originalBounds.top, originalBounds.right, originalBounds.bottom);
    }

    @Override
    public void onFinishInflate() {
        initContentView();
        super.onFinishInflate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true consumes every touch without passing it to HorizontalScrollView, so
        // nothing scrolls.
        if (!scrollEnabled) {
            return true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                if (!originalBounds.isEmpty()) {
                    animateBack();
                    originalBounds.setEmpty();
                }
                lastTouchX = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                final float currentTouchX = ev.getX();
                // A positive dx means the finger moved left.
                final int dx = (int) (lastTouchX - currentTouchX);
                if (isAtEdge() && lastTouchX != 0) {
                    if (originalBounds.isEmpty()) {
                        originalBounds.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
                    }
                    // Shifts the content by half the move: a 20 px move to the right (dx -20)
                    // moves it 10 px right.
                    contentView.layout(contentView.getLeft() - dx / 2, contentView.getTop(), contentView.getRight() - dx / 2, contentView.getBottom());
                }
                lastTouchX = currentTouchX;
        }
        // HorizontalScrollView still handles every event for normal scrolling.
        return super.onTouchEvent(ev);
    }
}
