/*
 * Pull-to-refresh header that turns the drag distance into a rotation of a looping animation view
 * and runs a state machine of IDLE, RELEASE, REFRESHING and COMPLETE held in refreshState. onDrag
 * feeds the distance and moves between IDLE and RELEASE. isReadyToRefresh moves to REFRESHING, and
 * onRefreshCompleted moves to COMPLETE. canStartDrag and the window attach callbacks read the same
 * state. Both thresholds come from loadingHeight: rotation starts at that height and RELEASE is
 * reached at twice it.
 */
package com.oplus.wallpapers.core.base.refresh

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.oplus.anim.EffectiveAnimationView
import com.oplus.wallpapers.core.base.R

class DefaultHeader(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseLoadingView(context, attrs, defStyleAttr) {
    private var loadingHeight: Int
    private var distanceBeginAnimation: Int
    /**
     * Last distance given to onDrag, read later by isReadyToRefresh and isFullyDragged.
     */
    private var dragOffset: Float = 0F
    private var refreshState: Int = 0
    private val useHighHaptic: Boolean

    //加载view
    private val loadingViewLazy = lazy { findViewById<EffectiveAnimationView>(R.id.pull_refresh_loading_view) }
    /**
     * The lazy lookup runs on first access and keeps its result, so the first read must come after
     * the layout is added at addView below.
     */
    private val pullRefreshLoadingView: EffectiveAnimationView by loadingViewLazy

    init {
        val resource = context.resources
        loadingHeight = resource.getDimensionPixelSize(R.dimen.pull_refresh_header_height)
        // Both values are taken from loadingHeight, so it must be read first; a height of 100 px
        // starts rotation at 100 px and reaches RELEASE at 200 px.
        distanceBeginAnimation = getLoadingViewHeight()
        mDragDistanceThreshold = getLoadingViewHeight() * 2
        refreshState = STATE_IDLE
        val container =
            LayoutInflater.from(context).inflate(R.layout.pull_refresh_header_default, this, false)
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getLoadingViewHeight())
        addView(container, layoutParams)
        // Read once here and kept; it chooses between the two feedback constants in performHaptic.
        useHighHaptic = com.garberex.appcompat.vibrateutil.a_2.h(context)
        com.garberex.appcompat.darkmode.a_2.b(this, false)

        // The result of this call picks either the night asset folder and animation or the default
        // pair.
        if (com.garberex.appcompat.darkmode.a_2.a(context)) {
            pullRefreshLoadingView?.apply {
                setImageAssetsFolder("images_night")
                setAnimation("refresh_loading_night.json")
            }
        } else {
            pullRefreshLoadingView?.apply {
                setImageAssetsFolder("images")
                setAnimation("refresh_loading.json")
            }
        }
        // 270 degrees is the resting rotation that onDrag restores and rotates up from.
        pullRefreshLoadingView?.rotation = 270F
    }


    private fun stopLoadingAnimation(header: DefaultHeader) {
        header.pullRefreshLoadingView?.playAnimation()
    }

    override fun getLoadingViewHeight(): Int = loadingHeight

    val mDistanceBeginAnimation: Int
        get() = distanceBeginAnimation

    /**
     * Nothing checks the new value; if it equals the threshold, the division in onDrag gives
     * infinity, which is clamped to 1, so the rotation jumps straight to 360.
     */
    fun setMDistanceBeginAnimation(distance: Int) {
        distanceBeginAnimation = distance

    }

    private fun performHaptic() {
        if (useHighHaptic) {
            performHapticFeedback(
                302
            )
        } else {
            performHapticFeedback(
                301
            )
        }
    }

    /**
     * Succeeds only after the drag passed the threshold (RELEASE) or while already refreshing, and
     * only with an offset of at least one loading height; once REFRESHING, onDrag changes no state
     * until onRefreshCompleted.
     */
    override fun isReadyToRefresh(): Boolean {
        if ((refreshState == STATE_RELEASE || refreshState == STATE_REFRESHING)) {
            if (dragOffset >= getLoadingViewHeight()) {
                refreshState = STATE_REFRESHING
                pullRefreshLoadingView?.clearAnimation()
                return true
            }
        }
        return false
    }

    override fun isFullyDragged(): Boolean {
        return refreshState == STATE_REFRESHING &&
                dragOffset == mDragDistanceThreshold.toFloat()
    }

    override fun onDrag(dragY: Float) {
        dragOffset = dragY
        if (mCanTranslation) {
            translationY = dragY
        }
        // While refreshing, only the translation follows the finger.
        if (refreshState == STATE_REFRESHING) {
            return
        }
        // Dragging back to zero resets any state other than REFRESHING, including COMPLETE, to
        // IDLE and rewinds the animation to its start.
        if (dragY <= 0) {
            refreshState = STATE_IDLE
            pullRefreshLoadingView?.apply {
                visibility = VISIBLE
                rotation = 270F
                if (w()) {
                    cancelAnimation()
                }
                progress = 0F
            }
        }
        if (refreshState == STATE_IDLE) {
            if (dragY > mDistanceBeginAnimation) {
                // With height 100 and threshold 200, a drag of 150 gives (50 / 100) * 90 + 270 =
                // 315 degrees; the fraction is clamped to 0..1, so the rotation stays within
                // 270..360.
                val rotation =
                    ((dragY - mDistanceBeginAnimation) /
                            (mDragDistanceThreshold - mDistanceBeginAnimation))
                        .coerceAtMost(1F)
                        .coerceAtLeast(0f) * 90F +
                            270F
                pullRefreshLoadingView?.apply {
                    if (!w()) {
                        this.rotation = rotation
                    }
                }
            }
            // The RELEASE block below runs in the same call, so at exactly the threshold the state
            // falls back to IDLE; only a drag strictly beyond it stays in RELEASE.
            if (dragY >= mDragDistanceThreshold) {
                refreshState = STATE_RELEASE
                performHaptic()
                pullRefreshLoadingView?.visibility = VISIBLE
            }
        }
        if (refreshState == STATE_RELEASE) {
            // Past the threshold, the rotation tracks half the extra distance: 40 px beyond gives
            // 20 degrees.
            pullRefreshLoadingView?.rotation = (dragY - mDragDistanceThreshold) / 2
            if (dragY <= mDragDistanceThreshold) {
                refreshState = STATE_IDLE
                pullRefreshLoadingView?.visibility = VISIBLE
            }
        }
    }

    /**
     * Drags are accepted only while refreshing.
     */
    override fun canStartDrag(): Boolean {
        return refreshState == STATE_REFRESHING
    }

    override fun dispatchRestoreInstanceState(sparseArray: SparseArray<Parcelable>) {
        // Saved child view state is deliberately ignored.
    }

    /**
     * COMPLETE matches neither the IDLE nor the RELEASE branch of onDrag, so the header stays put
     * until the drag returns to zero.
     */
    override fun onRefreshCompleted() {
        refreshState = STATE_COMPLETE
        pullRefreshLoadingView?.apply {
            clearAnimation()
            visibility = VISIBLE
        }
    }

    override fun onReleased() {
        pullRefreshLoadingView?.apply {
            this.postDelayed({
                this@DefaultHeader.stopLoadingAnimation(this@DefaultHeader)
            }, 100)
        }
    }

    /**
     * With a null group the header is not added anywhere.
     */
    override fun setParent(group: ViewGroup?) {
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        group?.addView(this, layoutParams)
    }

    /**
     * Restarts the animation when the view is attached again in the middle of a refresh.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        pullRefreshLoadingView?.apply {
            if (refreshState == STATE_REFRESHING) {
                playAnimation()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pullRefreshLoadingView?.apply {
            if (w()) {
                cancelAnimation()
            }
        }
    }

    companion object {
        const val STATE_IDLE: Int = 1
        const val STATE_RELEASE: Int = 2
        const val STATE_REFRESHING: Int = 3
        const val STATE_COMPLETE: Int = 4
    }
}
