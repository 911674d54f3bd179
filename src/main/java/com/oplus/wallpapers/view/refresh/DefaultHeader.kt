/*
 * Supplies the default pull-down indicator: an animation view in a fixed-height frame that rotates
 * as the pull grows, becomes ready at the threshold with a haptic tick, and animates while
 * refreshing. State moves from IDLE to READY_TO_REFRESH as onPullOffset passes
 * mDragDistanceThreshold, and back to IDLE if the offset falls to or below it. tryStartRefresh
 * moves it to REFRESHING and onRefreshCompleted to DONE. The asset folder and animation file are
 * chosen once, at construction, from the night-mode setting.
 */
package com.oplus.wallpapers.view.refresh

import android.content.Context
import android.content.res.Resources
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.oplus.anim.EffectiveAnimationView
import com.oplus.wallpapers.R
import darkmode.DarkModeUtil
import device.DeviceUtil

class DefaultHeader(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseLoadingView(context!!, attrs, defStyleAttr) {

    /**
     * Offset at which rotation starts, which defaults to the view height.
     */
    private var beginAnimationDistance: Int = 0
    private var pullDistance: Float = 0f
    /**
     * Fixed height from the default dimension resource. It is also the minimum pull that
     * tryStartRefresh requires.
     */
    private var viewHeight: Int = 0
    private var refreshState: Int = 0
    private val isNightMode: Boolean

    init {
        val res: Resources? = context!!.resources
        viewHeight = res?.getDimensionPixelSize(R.dimen.loading_view_height_default)!!
        beginAnimationDistance = getLoadingViewHeight()
        // The ready threshold defaults to twice the height, for example 240px for a 120px view.
        // BounceLayout.setMDragDistanceThreshold overwrites it.
        mDragDistanceThreshold = getLoadingViewHeight() * 2
        refreshState = STATUS_IDLE
        val view: View = LayoutInflater.from(context).inflate(R.layout.default_header_item, this, false)
        addView(view, FrameLayout.LayoutParams(-1, getLoadingViewHeight()))
        isNightMode = DeviceUtil.isNightMode(context)

        // Forced dark is turned off so that the chosen asset set alone decides the colours.
        DarkModeUtil.setForceDarkAllowed(this, false)
        if (DarkModeUtil.isNightMode(context)) {
            findViewById<EffectiveAnimationView?>(R.id.pull_refresh_loading_view)?.apply {
                setImageAssetsFolder("images_night")
                setAnimation("refresh_loading_night.json")
            }
        } else {
            findViewById<EffectiveAnimationView?>(R.id.pull_refresh_loading_view)?.apply {
                setImageAssetsFolder("images")
                setAnimation("refresh_loading.json")
            }
        }
        findViewById<EffectiveAnimationView?>(R.id.pull_refresh_loading_view)?.apply {
            // Starts at 270 degrees, the same angle onPullOffset resets to at rest.
            setRotation(270.0f)
        }
    }

    /**
     * Night mode uses a different effect id. Both ids go straight to performHapticFeedback.
     */
    private fun performHaptic() {
        if (this.isNightMode) {
            performHapticFeedback(VIBRATION_EFFECT_ID_NIGHT)
        } else {
            performHapticFeedback(VIBRATION_EFFECT_ID)
        }
    }

    /**
     * Adds itself with MATCH_PARENT width and WRAP_CONTENT height, so the parent handles
     * placement.
     */
    override fun setParent(parent: ViewGroup?) {
        val layoutParams = FrameLayout.LayoutParams(-1, -2)
        parent?.addView(this, layoutParams)
    }

    /**
     * A refresh starts only when the indicator is ready or already refreshing and the last offset
     * was at least one view height. A pull that fell back to the threshold or below is already
     * IDLE and returns false.
     */
    override fun tryStartRefresh(): Boolean {
        var refreshStarted = false
        if (refreshState == STATUS_REFRESHING || refreshState == STATUS_READY_TO_REFRESH) {
            if (pullDistance >= getLoadingViewHeight()) {
                refreshState = STATUS_REFRESHING
                findViewById<EffectiveAnimationView?>(R.id.pull_refresh_loading_view)?.clearAnimation()
                refreshStarted = true
            }
        }
        return refreshStarted
    }

    override fun isRefreshPosition(): Boolean {
        // True only when refreshing with the offset exactly at the threshold, which is where
        // BounceLayout's settle scroll ends. computeScroll checks this on each frame.
        return refreshState == STATUS_REFRESHING && pullDistance == mDragDistanceThreshold.toFloat()
    }

    override fun onPullOffset(offset: Float) {
        pullDistance = offset
        if (mCanTranslation) {
            translationY = offset
        }
        // While refreshing, offsets still move the view but do not change state.
        if (refreshState == STATUS_REFRESHING) {
            return
        }
        // Reaching rest resets the rotation and rewinds progress to 0. This is also the only way
        // from DONE back to IDLE.
        if (offset <= 0) {
            refreshState = STATUS_IDLE
            findViewById<EffectiveAnimationView?>(R.id.pull_refresh_loading_view)?.apply {
                visibility = View.VISIBLE
                setRotation(270.0f)
                if (this.o()) {
                    this.s()
                }
                setProgress(0.0f)
            }
        }
        if (refreshState == STATUS_IDLE) {
            // Maps the span from beginAnimationDistance to the threshold onto 270 to 360 degrees.
            // With a begin distance of 120 and a threshold of 240, an offset of 180 gives progress
            // 0.5 and 315 degrees.
            if (offset > beginAnimationDistance) {
                val rotKbgProgress: Float =
                    ((offset - beginAnimationDistance) / (mDragDistanceThreshold - beginAnimationDistance))
                        .coerceAtMost(1f)
                        .coerceAtLeast(0f)
                val rotKbgDegree = rotKbgProgress * 90 + 270
                findViewById<EffectiveAnimationView?>(R.id.pull_refresh_loading_view)?.apply {
                    if (!this.o()) {
                        setRotation(rotKbgDegree)
                    }
                }
            }
            // Crossing the threshold switches the state to ready and fires haptics once, since
            // IDLE is only re-entered when the pull drops back.
            if (offset >= mDragDistanceThreshold) {
                refreshState = STATUS_READY_TO_REFRESH
                performHaptic()
                findViewById<EffectiveAnimationView?>(R.id.pull_refresh_loading_view)?.apply {
                    visibility = View.VISIBLE
                }
            }
        }
        if (refreshState == STATUS_READY_TO_REFRESH) {
            findViewById<EffectiveAnimationView?>(R.id.pull_refresh_loading_view)?.apply {
                // While ready, rotation grows by half a degree per pixel past the threshold, so
                // 40px past gives 20 degrees.
                setRotation((offset - mDragDistanceThreshold) / 2);
            }
            if (offset <= mDragDistanceThreshold) {
                refreshState = STATUS_IDLE
                findViewById<EffectiveAnimationView?>(R.id.pull_refresh_loading_view)?.apply {
                    visibility = View.VISIBLE
                }
            }
        }
    }

    override fun isRefreshing(): Boolean {
        return refreshState == STATUS_REFRESHING
    }

    override fun onRefreshCompleted() {
        // In DONE neither the IDLE nor the ready branch runs, so pulls are ignored until the
        // offset reaches 0.
        refreshState = STATUS_DONE
        findViewById<EffectiveAnimationView?>(R.id.pull_refresh_loading_view)?.apply {
            clearAnimation()
            visibility = View.VISIBLE
        }
    }

    override fun startRefreshAnimation() {
        findViewById<EffectiveAnimationView?>(R.id.pull_refresh_loading_view)?.apply {
            // Runs 100 ms later and looks the view up again when the delay ends.
            postDelayed({
                findViewById<EffectiveAnimationView?>(R.id.pull_refresh_loading_view)?.apply {
                    v()
                }
            }, 100)
        }
    }

    override fun getLoadingViewHeight(): Int {
        return viewHeight
    }

    fun getMDistanceBeginAnimation(): Int {
        return beginAnimationDistance
    }

    fun setMDistanceBeginAnimation(distance: Int) {
        beginAnimationDistance = distance
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        findViewById<EffectiveAnimationView?>(R.id.pull_refresh_loading_view)?.apply {
            // Reattaching during a refresh repeats the call that startRefreshAnimation makes.
            if (refreshState == STATUS_REFRESHING) {
                v()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        findViewById<EffectiveAnimationView?>(R.id.pull_refresh_loading_view)?.apply {
            if (o()) {
                s()
            }
        }
    }

    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>) {
        // Child view state is intentionally not restored
    }

    companion object {
        private const val VIBRATION_EFFECT_ID_NIGHT = 302
    }
}
