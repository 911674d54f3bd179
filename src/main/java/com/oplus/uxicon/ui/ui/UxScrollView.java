/*
 * Vertical ScrollView whose touch scrolling can be switched off with setCanScroll. When it is off,
 * onTouchEvent reports each touch as handled without scrolling.
 */
package com.oplus.uxicon.ui.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class UxScrollView extends ScrollView {
    public boolean canScroll = true;

    public UxScrollView(Context context) {
        this(context, null);
    }

    public UxScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UxScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canScroll) {
            return super.onTouchEvent(event);
        }else {
            // Returning true consumes the event, so touches are neither scrolled here nor passed
            // back up to the parent.
            return true;
        }
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }
}
