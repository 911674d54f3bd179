/*
 * Snaps a PersonalMyThemeRecyclerView so that one item settles in place after a drag or fling,
 * with subclasses choosing the snap view and the pixel distance to it. setRecyclerView registers a
 * scroll listener, a touch listener and this object as the view's fling listener. The scroll
 * listener sums horizontal movement into totalScrollDx, and both snapFromFling and
 * snapToTargetExistingView read its sign to choose between neighbouring positions. Flings in a
 * middle speed band are handled here; slower or faster ones fall through to the view's own fling
 * and are snapped once scrolling goes idle.
 */
package com.oplus.wallpapers.personal.views;

import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.garberex.appcompat.animation.i;
import com.oplus.wallpapers.rely.utils.LogUtils;

public abstract class MySnapHelper extends RecyclerView.OnFlingListener {
    private static final String TAG = "MySnapHelper";
    /**
     * Tuning values are static and non-final, so every instance shares them; RESULT_SPEED is
     * rewritten whenever a smooth scroller computes its speed.
     */
    private static float DAMPING_X_FIRST = 0.9f;
    private static float DAMPING_X_SECOND = 0.6f;
    private static int SPRING_VALUE_MAX = 3000;
    private static int SPRING_VALUE_MIN = 80;
    private static int SPRING_BACK_VALUE = 80;
    private static float MILLISECONDS_PER_INCH = 100.0f;
    private static int DURATION = 400;
    private static float INTERPOLATOR_FACTOR = 1.5f;
    private static float INTERPOLATOR_X1 = 0.4f;
    private static float INTERPOLATOR_Y1 = 0.4f;
    private static float INTERPOLATOR_X2 = 0.5f;
    private static float INTERPOLATOR_Y2 = 1.0f;
    private static float TIME_1 = 1.5f;
    private static float TOTAL_TIME_1 = 1.5f;
    private static float RESULT_SPEED;
    private static float COUI_ONE_1 = 1.0f;
    private static float COUI_TWO_1 = 0.0f;
    private static float COUI_THREE_1 = 1000.0f;
    /**
     * Null until setRecyclerView runs; calculateScrollDistance also needs the scroller created
     * there.
     */
    PersonalMyThemeRecyclerView recyclerView;
    private Scroller scroller;
    protected OnSnapListener listener;
    // 添加速度跟踪
    private VelocityTracker velocityTracker;
    /**
     * Horizontal speed in pixels per second from the last UP or CANCEL event;
     * snapToTargetExistingView reads it only for logging.
     */
    private int lastVelocityX = 0;
    // 获取当前滚动方向
    private int getScrollDirection() {
        // Gives -1, 0 or 1. A zero (no recorded movement) counts as forward in snapFromFling but
        // takes the backward branch in snapToTargetExistingView.
        return Integer.compare(totalScrollDx, 0);
    }
    /**
     * Passing the view already attached does nothing. The old view is detached first, and the new
     * one is snapped at once so it starts aligned.
     */
    public void setRecyclerView(PersonalMyThemeRecyclerView recyclerView) {
        if (this.recyclerView == recyclerView) {
            return;
        }
        if (this.recyclerView != null) {
            destroyCallbacks();
        }
        this.recyclerView = recyclerView;
        if (this.recyclerView != null) {
            setupCallbacks();
            // 初始化Scroller
            scroller = new Scroller(this.recyclerView.getContext(),
                    new DecelerateInterpolator());
            // 初始滚动到最近位置
            snapToTargetExistingView();
        }
    }
    /**
     * Removes exactly the three hooks that setupCallbacks adds.
     */
    private void destroyCallbacks() {
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.setOnFlingListener(null);
        recyclerView.removeOnItemTouchListener(touchListener);
    }
    private void setupCallbacks() {
        // The check comes before any registration, so a failure leaves nothing half-registered on
        // the view.
        if (recyclerView.getOnFlingListener() != null) {
            throw new IllegalStateException("An instance of OnFlingListener already set.");
        }
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setOnFlingListener(this);
        recyclerView.addOnItemTouchListener(touchListener);
    }
    /**
     * May return null; snapToTargetExistingView then does nothing.
     */
    public abstract View findSnapView(RecyclerView.LayoutManager layoutManager);
    /**
     * Must return at least two elements, read as {dx, dy} in pixels.
     */
    public abstract int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView);
    /**
     * snapFromFling passes an X velocity already scaled by DAMPING_X_FIRST.
     */
    public abstract int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY);
    @Override
    public boolean onFling(int velocityX, int velocityY) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) return false;
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter == null) return false;

        int minFlingVelocity = recyclerView.getMinFlingVelocity();
        LogUtils.d(TAG, "onFling velocityX: " + velocityX + " DAMPING_X_FIRST :" + DAMPING_X_FIRST + " DAMPING_X_SECOND :" + DAMPING_X_SECOND);
        return (Math.abs(velocityY) > minFlingVelocity || Math.abs(velocityX) > minFlingVelocity)
                && snapFromFling(layoutManager, velocityX, velocityY);
    }

    private int totalScrollDx = 0;

    // 添加滚动监听器跟踪拖动过程
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Stops an idle transition with no movement, such as a tap, from triggering another snap.
        boolean hasScrolled = false;

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                // Reset at each drag start. isDragging stays true through SETTLING until IDLE, so
                // movement after release is added to the total as well.
                totalScrollDx = 0;
                isDragging = true;
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE && hasScrolled) {
                hasScrolled = false;
                isDragging = false;
                // While the view reports overscroll, its own rebound is left alone and no snap
                // starts.
                if(MySnapHelper.this.recyclerView.isOverScrolling()) return;
                snapToTargetExistingView(); // 轻滑惯性结束后吸附
            }

        }
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // Zero-delta callbacks are ignored so they neither mark movement nor change the total.
            if (dx == 0 && dy == 0) {
                return;
            }
            hasScrolled = true;
            if (isDragging) {
                totalScrollDx += dx;
            }
        }
    };
    private boolean isDragging = false;
    // 添加触摸监听器来记录抬起时的横向速度
    private final RecyclerView.OnItemTouchListener touchListener = new RecyclerView.SimpleOnItemTouchListener() {

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            // 在拦截事件中始终更新速度跟踪器
            if (velocityTracker == null) {
                // Obtained lazily once per gesture and recycled at UP or CANCEL, so each gesture
                // starts with an empty tracker.
                velocityTracker = VelocityTracker.obtain();
            }

            // 添加当前事件
            velocityTracker.addMovement(e);

            // 如果是抬起事件，计算最终速度
            if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
                // Units of 1000 make the velocity pixels per second.
                velocityTracker.computeCurrentVelocity(1000); // 计算1秒内的速度
                lastVelocityX = (int) velocityTracker.getXVelocity();
                // 回收速度跟踪器
                velocityTracker.recycle();
                velocityTracker = null;

            }
            return false;
        }
    };

    private boolean snapFromFling(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return false;
        }
        // This damped target is only logged; the position actually scrolled to comes from the snap
        // view and the drag direction below.
        int targetPosition = findTargetSnapPosition(layoutManager, (int) (velocityX * DAMPING_X_FIRST), velocityY);
        LogUtils.d(TAG, "snapFromFling velocityX " + velocityX + " targetPosition " + targetPosition + " SPRING_VALUE_MAX " + SPRING_VALUE_MAX + " SPRING_VALUE_MIN " + SPRING_VALUE_MIN);
        // Accepts only 80 < |vx| < 5000. For example vx = 4000 gives 2400 < 3000 and is handled,
        // while vx = 6000 gives 3600 and is passed to the default fling.
        if (Math.abs(velocityX) * DAMPING_X_SECOND >= SPRING_VALUE_MAX || Math.abs(velocityX) <= SPRING_VALUE_MIN) {
            LogUtils.d(TAG, "snapFromFling return false");
            return false;
        }
        RecyclerView.SmoothScroller smoothScroller = createSmoothScroller(layoutManager);
        if (smoothScroller == null) {
            return false;
        }
        View snapView = findSnapView(layoutManager);
        int snapPosition = layoutManager.getPosition(snapView);
        int direction = getScrollDirection();
        int lightTargetPosition;
        // Negative total drag means backward by one item; zero or positive means forward by one.
        if (direction < 0) {
            // 拖动到右侧，滚动到上一个位置（左侧）
            lightTargetPosition = snapPosition - 1;
        } else {
            // 拖动到左侧，滚动到下一个位置（右侧）
            lightTargetPosition = snapPosition + 1;
        }
        // Going back from position 0 gives -1, which equals NO_POSITION, so both ends of the list
        // are refused and the default fling takes over.
        if (lightTargetPosition == RecyclerView.NO_POSITION || lightTargetPosition >= layoutManager.getItemCount()) {
            return false;
        }
        smoothScroller.setTargetPosition(lightTargetPosition);
        layoutManager.startSmoothScroll(smoothScroller);
        LogUtils.d(TAG, "snapPosition: " + lightTargetPosition);
        // Listeners get the position the scroll is heading to, before it arrives.
        if (listener != null) {
            listener.onSnap(false, lightTargetPosition);
        }
        LogUtils.d(TAG, "snapFromFling lightTargetPosition " + lightTargetPosition + (direction > 0 ? "LEFT (total dx:" : "RIGHT (total dx:") + totalScrollDx + ")");
        return true;
    }
    // 根据速度计算滚动距离
    public int[] calculateScrollDistance(int velocityX, int velocityY) {
        scroller.fling(0, 0, velocityX, velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
        int finalX = scroller.getFinalX();
        int finalY = scroller.getFinalY();
        return new int[]{finalX, finalY};
    }
    /**
     * Overridable hook; the default returns null for layout managers without a scroll vector.
     */
    protected RecyclerView.SmoothScroller createSmoothScroller(RecyclerView.LayoutManager layoutManager) {
        return createLinearSmoothScroller(layoutManager);
    }
    protected LinearSmoothScroller createLinearSmoothScroller(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return null;
        }
        return new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(@NonNull DisplayMetrics displayMetrics) {
                // Milliseconds per pixel: at 480 dpi, 100 / 480 ≈ 0.208 ms per pixel.
                RESULT_SPEED =  MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                return RESULT_SPEED;
            }

            @Override
            public int calculateTimeForScrolling(int dx) {
                int originalValue = super.calculateTimeForScrolling(dx);
                // Stretches every duration this scroller computes by 1.5, including the one from
                // calculateTimeForDeceleration in onTargetFound.
                return (int) (originalValue * TOTAL_TIME_1);
            }

            @Override
            protected void onTargetFound(@NonNull View targetView, @NonNull RecyclerView.State state, @NonNull RecyclerView.SmoothScroller.Action action) {
                // The helper may have been detached while this scroll was running.
                if (recyclerView == null) {
                    return;
                }
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int[] snapDistances = calculateDistanceToFinalSnap(layoutManager, targetView);
                int dx = snapDistances[0];
                int dy = snapDistances[1];
                // The larger pixel distance stands in as the input to the duration calculation.
                int time = (int) Math.max(Math.abs(dx), Math.abs(dy));
                final int totalTime = (int) (time * TIME_1);
                // The deceleration time goes through the overridden calculateTimeForScrolling, so
                // both the density speed and the 1.5 factor apply. For example dx = 300 gives
                // totalTime = 450 px of input.
                final int time2 = calculateTimeForDeceleration(totalTime);
                // Zero only when the target is already aligned; the action is then left unchanged.
                if (time2 > 0) {
                    action.update(dx, dy, time2, new i(COUI_ONE_1, COUI_TWO_1, COUI_THREE_1, time2));
                    LogUtils.d(TAG, "dx:" + dx + " time_2:" + time2 + " MILLISECONDS_PER_INCH_2:" + MILLISECONDS_PER_INCH + " resultSpeed_2:" + RESULT_SPEED + " INTERPOLATOR_FACTOR_2:" + INTERPOLATOR_FACTOR + " TIME_2:" + TIME_1 + " TOTAL_TIME_2:" + TOTAL_TIME_1);
                    LogUtils.d(TAG, "COUISpringInterpolator" + COUI_ONE_1 + " " + COUI_TWO_1 + " " + COUI_THREE_1 + " " + time2);
                }
            }
        };
    }

    void snapToTargetExistingView() {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        View snapView = findSnapView(layoutManager);
        int targetPosition = recyclerView.getChildPosition(snapView);
        LogUtils.d(TAG, "smoothScrollBy targetPosition is " + targetPosition);
        // Returns when no snap view exists, before any listener call.
        if (snapView == null) return;
        LogUtils.d(TAG, "Last X velocity: " + lastVelocityX + " direction: " + (lastVelocityX > 0 ? "RIGHT" : "LEFT"));
        // 获取主滚动方向（从 totalScrollDx）
        int direction = getScrollDirection();
        LogUtils.d(TAG, "Main scroll direction: " + (direction > 0 ? "LEFT (total dx:" : "RIGHT (total dx:") + totalScrollDx + ")");

        int[] snapDistances = calculateDistanceToFinalSnap(layoutManager, snapView);

        PathInterpolator interpolator = new PathInterpolator(INTERPOLATOR_X1, INTERPOLATOR_Y1, INTERPOLATOR_X2, INTERPOLATOR_Y2);

        // When already aligned no scroll starts, but the listener is still told the current
        // position.
        if (snapDistances[0] != 0 || snapDistances[1] != 0) {
            LogUtils.d(TAG, "smoothScrollBy:" + snapDistances[0] + " SPRING_BACK_VALUE:" + SPRING_BACK_VALUE + " DURATION: " + DURATION + " interpolator "+ INTERPOLATOR_X1 + " " + INTERPOLATOR_Y1 + " " +INTERPOLATOR_X2 + " " + INTERPOLATOR_Y2);
            // Offsets over 80 px move with a smooth scroller to an item position; smaller ones use
            // a 400 ms path-eased smoothScrollBy.
            if (Math.abs(snapDistances[0]) > SPRING_BACK_VALUE ) {
                RecyclerView.SmoothScroller smoothScroller = createSmoothScroller(layoutManager);
                if (smoothScroller == null) {
                    LogUtils.d(TAG, "smoothScrollBy smoothScroller is null");
                    return;
                }
                targetPosition = layoutManager.getPosition(snapView);
                // Example: after a forward drag (positive total) with the snap view 150 px ahead
                // (-150), the next item becomes the target; after a backward or zero drag with
                // +150, the previous item does. Otherwise the snap view itself is the target.
                if (direction > 0) {
                    // 拖动到左侧，必要时滚动到下一个位置（右侧）
                    if (snapDistances[0] < 0) {
                        targetPosition = targetPosition + 1;
                    }
                } else {
                    // 拖动到右侧，必要时滚动到上一个位置（左侧）
                    if (snapDistances[0] > 0) {
                        targetPosition = targetPosition - 1;
                    }
                }
                LogUtils.d(TAG, "getItemCount: " + layoutManager.getItemCount() + " targetPosition: " + targetPosition);
                // Only -1 and positions past the end are refused; in that case the method returns
                // without notifying the listener.
                if (targetPosition != RecyclerView.NO_POSITION && targetPosition < layoutManager.getItemCount()) {
                    smoothScroller.setTargetPosition(targetPosition);
                    layoutManager.startSmoothScroll(smoothScroller);
                } else {
                    LogUtils.d(TAG, "smoothScrollBy targetPosition is null");
                    return;
                }
            } else {
                recyclerView.smoothScrollBy(snapDistances[0], snapDistances[1], interpolator, DURATION);
            }
        }
        // targetPosition is the snap view's child position, or the adjusted neighbour when a
        // smooth scroller was started.
        if (listener != null) {
            listener.onSnap(false, targetPosition);
        }
    }

    public void setSnapListener(OnSnapListener listener) {
        this.listener = listener;
    }

    /**
     * Every call shown passes false for isSnap; targetPosition is an adapter position.
     */
    public interface OnSnapListener {
        void onSnap(boolean isSnap, int targetPosition);
    }
}
