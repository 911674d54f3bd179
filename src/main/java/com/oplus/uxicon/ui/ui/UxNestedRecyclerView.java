/*
 * Decides, once per touch gesture, whether the parent view may take over the touch stream.
 * dispatchTouchEvent records the down point and blocks parent interception at the start of a
 * gesture. On the first move that leaves the touch slop, shouldIntercept compares horizontal and
 * vertical travel against the layout's scroll orientation, and the result goes to the parent once.
 * The public disallowIntercept field then latches so later moves are ignored, until up or cancel
 * hands interception back to the parent and clears the latch for the next gesture.
 */
package com.oplus.uxicon.ui.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * RecyclerView that decides once per gesture whether its parent may intercept the touch events.
 */
public class UxNestedRecyclerView extends COUIRecyclerView {
    private final static String TAG = "UxNestedRecyclerView";

    /**
     * Down position of the current gesture in view coordinates, set only on ACTION_DOWN.
     */
    public float downX = 0;
    public float downY = 0;
    /**
     * Weight applied to travel along the scroll axis before it is compared with cross-axis travel;
     * values above 1 favour keeping the gesture in this list.
     */
    public float ratio = 1;
    public int touchSlop;
    /**
     * Per-gesture latch meaning the decision has already been sent to the parent; it is not the
     * decision itself.
     */
    public boolean disallowIntercept = false;

    public UxNestedRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public UxNestedRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UxNestedRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Returns null while both offsets from the down point are under touchSlop, meaning no decision
     * yet. Otherwise it returns the value for requestDisallowInterceptTouchEvent: true keeps the
     * gesture here and false lets the parent intercept. For a vertical list with ratio 1, a move
     * of 30 px sideways and 10 px down gives 10 > 30 as false, so it returns false.
     */
    public final Boolean shouldIntercept(MotionEvent ev) {
        float currentX = ev.getX();
        float currentY = ev.getY();
        float shiftX = Math.abs(currentX - downX);
        float shiftY = Math.abs(currentY - downY);
        if (shiftX < touchSlop && shiftY < touchSlop) {
            Log.d(TAG, "Smaller than touch slop, intercept");
            return null;
        }

        // This local shadows the field and starts true, so only the cases below hand the gesture
        // to the parent.
        boolean disallowIntercept = true;
        RecyclerView.LayoutManager manager = getLayoutManager();
        // Layout managers other than the two linear kinds are treated as vertical.
        int orientation = RecyclerView.VERTICAL;
        if (manager instanceof LinearLayoutManager) {
            orientation = ((LinearLayoutManager) manager).getOrientation();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            orientation = ((StaggeredGridLayoutManager) manager).getOrientation();
        }

        // Keep the gesture when it mostly follows the list's own scroll direction.
        if (orientation == RecyclerView.VERTICAL) {
            if (!(ratio * shiftY > shiftX)) disallowIntercept = false;
        } else {
            // A horizontal list gives up the gesture only when it is not already scrolling, so a
            // scroll in progress keeps the touch stream.
            if (getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !(ratio * shiftX > shiftY)) disallowIntercept = false;
        }

        Log.d(TAG, " x:" + shiftX + ", y: " + shiftY + ", ratio: " + ratio + ", result: " + disallowIntercept);
        return disallowIntercept;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Log.d(TAG, "Action down");
                downX = ev.getX();
                downY = ev.getY();
                // Blocking the parent from the first event stops it from taking the gesture before
                // the slop check has run.
                getParent().requestDisallowInterceptTouchEvent(true);
                disallowIntercept = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!disallowIntercept) {
                    Boolean result = shouldIntercept(ev);
                    // The latch is set only once a real decision exists; while the touch is still
                    // inside the slop, the check runs again on the next move.
                    if (result != null) {
                        getParent().requestDisallowInterceptTouchEvent(result);
                        disallowIntercept = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Restores the parent's default so the next gesture starts clean, even if no
                // decision was ever made.
                getParent().requestDisallowInterceptTouchEvent(false);
                disallowIntercept = false;
                break;
            default:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }
}
