/*
 * Wraps a single RecyclerView and lets the whole layout slide horizontally past the list's ends,
 * with resistance, then spring back. It calls OnRefreshListener when the released offset passes a
 * threshold. The RecyclerView drives it through nested scrolling: onNestedPreScroll and
 * onNestedScroll turn drag distance into changes of mOffset via computeConsumed and consumeScroll.
 * onNestedPreFling starts either a fling of the layout itself or a nested fling that feeds the
 * list. computeScroll then advances whichever scroller mState selects, while dispatchTouchEvent
 * and onStopNestedScroll end gestures by springing back. mOffset is kept equal to the layout's own
 * x scroll through scrollTo.
 */
package com.oplus.uxicon.ui.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.recyclerview.widget.RecyclerView;

import com.garberex.appcompat.calendar.COUIPickerMathUtils;
import com.oplus.aiunit.vision.BaseOverScroller;
import com.oplus.aiunit.vision.DampedOverScroller;
import com.oplus.aiunit.vision.OnRefreshListener;
import com.oplus.uxicon.ui.R;

public class DragToJumpLayout extends FrameLayout {

    private static final String TAG = "DragToJumpLayout";

    /**
     * Offset in pixels that must be reached on release for shouldRefresh to return true. It is set
     * from a dimension resource in init.
     */
    public int mRefreshDistance = 0;

    /**
     * 1 for left-to-right layout and -1 for right-to-left. An offset whose sign matches it lies on
     * the refresh side.
     */
    public int mDirection = 1;
    /**
     * Set by startNestedFling so that a fling begun inside the list cannot trigger a refresh. It
     * is cleared when the layout goes idle away from the refresh side or when a refresh-side
     * spring-back finishes.
     */
    public boolean mIsLockRefresh = false;

    /**
     * Field initializers run after FrameLayout's constructor, so getContext() is already available
     * here.
     */
    public int mMaxFlingVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
    public int mLastFlingPos = 0;
    public int mFlingVelocity = 0;
    /**
     * Offset at the moment startFling or springBack began. updateScroll uses its sign to decide
     * how the fling position is split with the list.
     */
    public int mPendingOffset = 0;
    /**
     * The part of the fling position that updateScroll has handed to the list instead of the
     * layout.
     */
    public int mChildScrollOffset = 0;
    /**
     * Running total of distance consumed in the current gesture while the list reports an idle
     * scroll state; see onNestedPreScroll.
     */
    public int mAccumulatedScroll = 0;
    // 当前Offset
    public int mOffset = 0;

    // 状态类型： 1 空闲 2 嵌套滚动中 3 fling 4 嵌套fling 5 回弹
    public int mState = 1;

    /**
     * Divides the resistance factor. With 3.0, a pull well inside the view height moves the layout
     * about a third of the finger distance.
     */
    public float dampingFactor = 3.0f;

    public RecyclerView mContentView = null;

    public BaseOverScroller mFlinger;
    public Scroller mSpringBacker;
    public OnRefreshListener mRefreshListener;

    public DragToJumpLayout(Context context) {
        this(context, null);
    }

    public DragToJumpLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragToJumpLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mFlinger = null;
        // Used by springBack for the refresh side, over a fixed 250 ms with this ease curve.
        mSpringBacker = new Scroller(getContext(), new PathInterpolator(0.4f, 0.0f, 0.2f, 1.0f));
        this.mRefreshListener = null;
        // init runs last so that mFlinger, set to null just above, is replaced by the damped
        // scroller before any gesture arrives.
        init();
    }

    /**
     * Advances one animation frame of a fling or a flinger-driven spring-back. It is called from
     * computeScroll only while mFlinger is still running.
     */
    public final void updateScroll() {
        int diff;
        int currOffset;
        int i = this.mState;
        if (i != 3) {
            // Nested fling. mFlinger started at 0, so each frame's difference from mLastFlingPos
            // is one step. The list takes the step while it can scroll that way; otherwise the
            // layout takes it, and as soon as mOffset leaves zero the fling is stopped and a
            // spring-back starts.
            if (i == 4) {
                currOffset = this.mFlinger.getCurrentX();
                diff = currOffset - this.mLastFlingPos;
                this.mLastFlingPos = this.mFlinger.getCurrentX();
                RecyclerView contentView = this.mContentView;
                if (contentView == null || !contentView.canScrollHorizontally(diff)) {
                    this.mOffset += diff;
                    scrollTo(this.mOffset, 0);
                    if (isOverscrolledIn(this.mOffset)) {
                        this.mFlinger.abortAnimation();
                        springBackAndRefreshIfNeed(true);
                    } else {
                        postInvalidateOnAnimation();
                    }
                } else {
                    this.mContentView.scrollBy(diff, 0);
                    postInvalidateOnAnimation();
                }
            } else if (i == 5) {
                // Spring-back driven by mFlinger (offset away from the refresh side): its position
                // is copied straight into the layout.
                this.mOffset = this.mFlinger.getCurrentX();
                scrollTo(this.mOffset, 0);
                postInvalidateOnAnimation();
                return;
            }
            return;
        }
        // Layout fling. If it started overscrolled and the list can still scroll in the fling
        // direction, the offset is clamped so it only travels back to zero, never past it.
        // Otherwise the layout follows the flinger minus what the list has already taken.
        if (this.mPendingOffset >= 0 || this.mContentView == null || !this.mContentView.canScrollHorizontally(this.mFlingVelocity)) {
            currOffset = (this.mPendingOffset <= 0 || this.mContentView == null || !this.mContentView.canScrollHorizontally(this.mFlingVelocity)) ? this.mFlinger.getCurrentX() - this.mChildScrollOffset : this.mFlinger.getCurrentX() > 0 ? this.mFlinger.getCurrentX() : 0;
        } else {
            currOffset = this.mFlinger.getCurrentX() < 0 ? this.mFlinger.getCurrentX() : 0;
        }
        this.mOffset = currOffset;
        scrollTo(this.mOffset, 0);
        // isOverscrolledIn is true when mOffset sits on the side given by the velocity's sign; the
        // fling is then turned into a spring-back.
        if (isOverscrolledIn(this.mFlingVelocity)) {
            this.mFlinger.abortAnimation();
            springBackAndRefreshIfNeed(true);
            return;
        }
        RecyclerView recyclerView = this.mContentView;
        // Whatever the layout did not take is passed to the list with scrollBy, and
        // mChildScrollOffset records the split for the next frame.
        if (recyclerView != null && this.mOffset != this.mFlinger.getCurrentX()) {
            this.mContentView.scrollBy(0, this.mFlinger.getCurrentX() - this.mChildScrollOffset);
            this.mChildScrollOffset = this.mFlinger.getCurrentX() - this.mOffset;
            return;
        }
        postInvalidateOnAnimation();
    }

    /**
     * Animates mOffset back to the given value, which both branches use as the target x position;
     * every call here passes 0. Returns at once if the offset is already 0.
     */
    public final void springBack(int duration) {
        if (this.mOffset == 0) {
            return;
        }
        this.mState = 5;
        this.mPendingOffset = this.mOffset;
        // On the refresh side, mSpringBacker runs a 250 ms eased scroll; elsewhere,
        // mFlinger.springBack settles between a min and max x that both equal the target. Example:
        // offset 60 with target 0 on the refresh side gives startScroll(60, 0, -60, 0, 250).
        if (isSpringingBack()) {
            this.mFlinger.springBack(this.mOffset, 0, duration, duration, 0, 0);
        } else {
            this.mSpringBacker.startScroll(this.mOffset, 0, duration - this.mOffset, 0, 250);
        }
        postInvalidateOnAnimation();
    }

    /**
     * Adds a layout-offset change to consumed[0] and the drag distance used to consumed[1]. When
     * judge and offset share a sign, the drag pushes further out and is scaled by getResistance:
     * at resistance 1/3, a 30 px push adds 10 to [0] and 30 to [1]. Otherwise it pulls back toward
     * zero. The scaled step is applied if it fits within targetPos; if not, the offset is moved
     * back by exactly targetPos and [1] records only the drag that took.
     */
    public final void consumeScroll(int offset, int[] consumed, int judge, int targetPos) {
        float proportion = getResistance(consumed[0] + targetPos);
        if (judge * offset > 0) {
            consumed[0] = (int) (consumed[0] + (offset * proportion));
            consumed[1] = consumed[1] + offset;
            return;
        }
        int available = passThrough(targetPos);
        int canUse = (int) (available / proportion);
        if (Math.abs(canUse) > Math.abs(offset)) {
            int scaled = (int) (offset * proportion);
            consumed[0] = consumed[0] + (Math.abs(scaled) <= Math.abs(available) ? scaled : available);
            consumed[1] = consumed[1] + offset;
        } else {
            consumed[0] = consumed[0] - available;
            consumed[1] = consumed[1] - canUse;
        }
    }

    @Override
    public void computeScroll() {
        int i = this.mState;
        // Called each frame after postInvalidateOnAnimation; the branch is chosen by mState.
        if (2 != i && 1 != i) {
            // A refresh-side spring-back runs on mSpringBacker; when it ends, the layout goes idle
            // and refresh is unlocked.
            if (5 == i && isSpringBackActive()) {
                if (this.mSpringBacker.computeScrollOffset()) {
                    this.mOffset = this.mSpringBacker.getCurrX();
                    scrollTo(this.mOffset, 0);
                    postInvalidateOnAnimation();
                    return;
                }
                this.mIsLockRefresh = false;
                this.mState = 1;
            } else if (!this.mFlinger.computeScrollOffset()) {
                int state = this.mState;
                if (5 == state || this.mOffset == 0) {
                    this.mChildScrollOffset = 0;
                    this.mState = 1;
                    if (this.mOffset * this.mDirection <= 0) {
                        this.mIsLockRefresh = false;
                        return;
                    }
                    return;
                }
                springBackAndRefreshIfNeed(true);
            } else {
                updateScroll();
            }
        } else {
            // Idle or dragging: nothing to animate. Refresh is unlocked unless the offset is still
            // on the refresh side.
            this.mChildScrollOffset = 0;
            if (this.mOffset * this.mDirection > 0) {
                return;
            }
            this.mIsLockRefresh = false;
        }
    }

    /**
     * Calls the listener only when the offset has passed mRefreshDistance and no nested fling has
     * locked refresh. It then always springs back to 0.
     */
    public final void springBackAndRefreshIfNeed(boolean freshNeeded) {
        Log.d(TAG, "springBackAndRefreshIfNeed mIsLockRefresh:" + this.mIsLockRefresh);
        if (shouldRefresh(this.mOffset) && !this.mIsLockRefresh) {
            OnRefreshListener listener = this.mRefreshListener;
            if (listener != null) {
                listener.onRefresh();
                if (freshNeeded) {
                    performHapticFeedback(14);
                }
            }
        }
        springBack(0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Tracking runs only when the view is enabled and the children handled the event.
        boolean result = super.dispatchTouchEvent(event);
        if (isEnabled() && result) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_UP /* 1 */:
                    // A finger lifted while idle may have left the layout offset, so spring it
                    // back.
                    if (this.mState == 1) {
                        springBackAndRefreshIfNeed(true);
                        break;
                    }
                    break;
                case MotionEvent.ACTION_DOWN /* 0 */:
                    int i = this.mState;
                    // A new touch stops a fling or spring-back where it is. mOffset is left
                    // unchanged, so the next drag starts from there.
                    if (i == 3 || i == 4 || i == 5) {
                        Log.d(TAG, "Stop scroller on action down");
                        this.mState = 1;
                        this.mFlinger.abortAnimation();
                        this.mSpringBacker.abortAnimation();
                        break;
                    }
                    break;
                case 2:
                default:
                    Log.d(TAG, "dispatch event --- " + event.getActionMasked());
                    break;
                case MotionEvent.ACTION_POINTER_DOWN /* 5 */:
                    // A second finger restarts the running total used by onNestedPreScroll.
                    this.mAccumulatedScroll = 0;
                    break;
            }
        }
        return result;
    }

    public final boolean isRecyclerView(View view) {
        return view instanceof RecyclerView;
    }

    /**
     * Returns its argument unchanged. consumeScroll uses the result as how far the offset may move
     * back toward zero.
     */
    public final int passThrough(int offset) {
        return offset;
    }

    /**
     * Splits a drag distance into a layout-offset change and the distance used; a zero distance
     * returns {0, 0}. First, any overscroll on the side opposite the drag is undone. Then, if the
     * list cannot scroll further in the drag direction, the remainder pushes the layout out with
     * resistance.
     */
    public final int[] computeConsumed(int distance) {
        int[] consumed = {0, 0};
        if (distance == 0) {
            return consumed;
        }
        if (distance > 0) {
            if (isOverscrolledIn(-distance)) {
                consumeScroll(distance, consumed, -1, this.mOffset);
            }
            int distanceLeft = distance - consumed[1];
            RecyclerView recyclerView = this.mContentView;
            if (recyclerView != null && !recyclerView.canScrollHorizontally(distance)) {
                consumeScroll(distanceLeft, consumed, 1, this.mOffset + consumed[0]);
            }
        } else {
            if (isOverscrolledIn(-distance)) {
                consumeScroll(distance, consumed, 1, this.mOffset);
            }
            RecyclerView recyclerView2 = this.mContentView;
            if (recyclerView2 != null && recyclerView2.canScrollHorizontally(distance)) {
                return consumed;
            }
            int distanceLeft2 = distance - consumed[1];
            if (distanceLeft2 < 0) {
                consumeScroll(distanceLeft2, consumed, -1, this.mOffset + consumed[0]);
            }
        }
        return consumed;
    }

    public final float getResistance(int overAmount) {
        // overAmount / getHeight() is integer division. Any magnitude below the height gives 0, so
        // the result is 1/dampingFactor. At or beyond the height the proportion drops to 0 or
        // below and is clamped to 0.001. Example: height 200 with overAmount 150 gives about
        // 0.333, and overAmount 400 gives 0.001.
        float proportion = 1.0f - Math.abs(overAmount / getHeight());
        return Math.max((proportion == 0.0f ? 0.001f : proportion) / this.dampingFactor, 0.001f);
    }

    /**
     * Checks whether mOffset lies on the side named by the sign of offset. A negative sign asks
     * whether mOffset < 0; zero or positive asks whether mOffset > 0. Only a zero mOffset makes
     * both checks false.
     */
    public final boolean isOverscrolledIn(int offset) {
        if (offset < 0) {
            return isBeforeStart();
        }
        return this.mOffset > 0;
    }

    public final boolean isBeforeStart() {
        return this.mOffset < 0;
    }

    /**
     * The threshold is mirrored for right-to-left layouts. Example with mRefreshDistance 24: a
     * left-to-right offset of 30 refreshes, while right-to-left needs -24 or less.
     */
    public final boolean shouldRefresh(int offset) {
        if (!isEnabled()) {
            return false;
        }
        if (COUIPickerMathUtils.isLayoutRtl(this)) {
            if (offset <= (-this.mRefreshDistance)) {
                return true;
            }
            return false;
        } else if (offset >= this.mRefreshDistance) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True whenever mOffset is nonzero.
     */
    public final boolean canSpringBack() {
        return isOverscrolledIn(1) || isOverscrolledIn(-1);
    }

    /**
     * True for a nonzero offset that is away from the refresh side, or for any nonzero offset
     * while the view is disabled. springBack then uses mFlinger.
     */
    public final boolean isSpringingBack() {
        return canSpringBack() && !isSpringBackActive();
    }

    public final boolean isSpringBackActive() {
        // Enabled and the offset is on the refresh side, meaning it has the same sign as
        // mDirection.
        return isEnabled() && this.mOffset * this.mDirection > 0;
    }

    /**
     * Jumps to zero without animation and leaves mState unchanged.
     */
    public final void resetPosition() {
        this.mOffset = 0;
        scrollTo(0, 0);
    }

    /**
     * Stops both scrollers where they are and returns to idle; mOffset is not touched.
     */
    public final void resetState() {
        this.mFlinger.abortAnimation();
        this.mSpringBacker.abortAnimation();
        this.mIsLockRefresh = false;
        this.mState = 1;
    }

    @Override
    public void onDetachedFromWindow() {
        resetState();
        super.onDetachedFromWindow();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The first child must be a RecyclerView. A missing child also fails this check and
        // throws.
        if (!isRecyclerView(getChildAt(0))) {
            throw new IllegalArgumentException("Content view must be RecyclerView");
        }
        this.mContentView = (RecyclerView) getChildAt(0);
    }

    /**
     * Reads the refresh threshold and the layout direction once, at construction.
     */
    public final void init() {
        this.mRefreshDistance = getResources().getDimensionPixelSize(R.dimen.home_item_margin);
        if (COUIPickerMathUtils.isLayoutRtl(this)) {
            this.mDirection = -1;
        } else {
            this.mDirection = 1;
        }
        DampedOverScroller flinger = new DampedOverScroller(getContext());
        this.mFlinger = flinger;
        flinger.setFrictionFactor(3.2f);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        boolean startNestedScroll = true;
        // Accepts nested scrolls only from the content list and only when the horizontal axis bit
        // (1) is set. Each accepted gesture restarts the running total.
        if (target != this.mContentView || (axes & 1) == 0) {
            startNestedScroll = false;
        }
        if (startNestedScroll) {
            this.mAccumulatedScroll = 0;
        }
        return startNestedScroll;
    }

    @Override
    public int getNestedScrollAxes() {
        return 1;
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // The distance the list left unconsumed is fed through computeConsumed. Only the offset
        // part is applied, and the state becomes dragging only if the layout actually moved.
        if (target == this.mContentView && dyUnconsumed != 0) {
            int picked = computeConsumed(dyUnconsumed)[0];
            this.mOffset += picked;
            if (picked != 0) {
                this.mState = 2;
                scrollTo(this.mOffset, 0);
            }
        }
    }

    /**
     * Flings the layout itself from its current offset with no bounds; updateScroll decides frame
     * by frame how far the layout actually moves.
     */
    public final void startFling(int velocity) {
        this.mSpringBacker.forceFinished(true);
        this.mState = 3;
        this.mFlingVelocity = velocity;
        int i = this.mOffset;
        this.mPendingOffset = i;
        this.mFlinger.fling(i, 0, velocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        postInvalidateOnAnimation();
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        int dx2;
        if (target != this.mContentView || dx == 0) {
            return;
        }
        RecyclerView recyclerView = this.mContentView;
        // While the list reports scroll state 0 and dx keeps the sign of the running total, the
        // total already consumed is subtracted from dx. Example: a total of 10 and dx 25 give 15.
        // If the list is dragging or settling, or the direction reverses, the total resets and dx
        // is used as it is.
        if (recyclerView == null || recyclerView.getScrollState() != 0 || dx * this.mAccumulatedScroll < 0) {
            this.mAccumulatedScroll = 0;
            dx2 = dx;
        } else {
            dx2 = dx - this.mAccumulatedScroll;
        }
        int[] computeConsumed = computeConsumed(dx2);
        this.mOffset += computeConsumed[0];
        int consumedY = computeConsumed[1];
        RecyclerView recyclerView2 = this.mContentView;
        // consumed[0] tells the list how much of dx this layout used. In the idle-list case it
        // reports the running total rather than this step's share.
        if (recyclerView2 == null || recyclerView2.getScrollState() != 0) {
            consumed[0] = consumedY;
        } else {
            this.mAccumulatedScroll += consumedY;
            consumed[0] += this.mAccumulatedScroll;
        }
        if (computeConsumed[0] != 0) {
            this.mState = 2;
            scrollTo(this.mOffset, 0);
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        if (target != this.mContentView) {
            return false;
        }
        // Clamps the velocity to the system maximum. For example, 12000 px/s with a maximum of
        // 8000 becomes 8000.
        int v = Math.max(-this.mMaxFlingVelocity, Math.min((int) velocityX, this.mMaxFlingVelocity));
        Log.d(TAG, "Nested pre-fling, v " + v + ", scroll " + this.mOffset);
        // A zero velocity is left to the list.
        if (v == 0) {
            return false;
        }
        // If already overscrolled, the fling is dropped and the layout springs back. Otherwise the
        // layout flings itself when the list cannot scroll that way, or drives the list through a
        // nested fling. In every case returning true keeps the list from flinging on its own.
        if (isOverscrolledIn(-1) || isOverscrolledIn(1)) {
            springBackAndRefreshIfNeed(true);
        } else {
            RecyclerView recyclerView = this.mContentView;
            if (recyclerView == null || !recyclerView.canScrollHorizontally(v)) {
                startFling(v);
            } else {
                startNestedFling(v);
            }
        }
        return true;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    /**
     * Starts mFlinger at 0 so that updateScroll can hand per-frame deltas to the list. Refresh is
     * locked, so reaching the edge this way never refreshes.
     */
    public final void startNestedFling(int velocity) {
        this.mSpringBacker.forceFinished(true);
        this.mIsLockRefresh = true;
        this.mState = 4;
        this.mLastFlingPos = 0;
        this.mFlinger.fling(0, 0, velocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        postInvalidateOnAnimation();
    }

    @Override
    public void onStopNestedScroll(View target) {
        // End of a drag: go idle and spring back if the layout was left offset. A fling or
        // spring-back that is already running is left alone.
        if (this.mState == 2) {
            this.mState = 1;
        }
        if (this.mState == 1 && (isOverscrolledIn(1) || isOverscrolledIn(-1))) {
            springBackAndRefreshIfNeed(true);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Losing window focus stops animations and snaps any offset back to zero without
        // animation.
        if (!hasWindowFocus) {
            resetState();
            if (canSpringBack()) {
                resetPosition();
            }
        }
        super.onWindowFocusChanged(hasWindowFocus);
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.mRefreshListener = refreshListener;
    }
}
