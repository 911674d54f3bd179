// Stand-in for the maker's UI library class COUIRecyclerView: an AndroidX RecyclerView.
package androidx.recyclerview.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

open class COUIRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.recyclerview.R.attr.recyclerViewStyle
) : RecyclerView(context, attrs, defStyleAttr) {

    private var dispatchWhileScrolling = false

    /**
     * When on, a tap that lands while the list is still flinging stops the fling and reaches the
     * child under the finger, instead of being consumed by the list.
     */
    fun setDispatchEventWhileScrolling(enable: Boolean) {
        dispatchWhileScrolling = enable
    }

    /** Whether touch events still reach children during an over-scroll (the platform edge glow never holds them back). */
    var isDispatchEventWhileOverScrolling = false
        private set

    fun setDispatchEventWhileOverScrolling(enable: Boolean) {
        isDispatchEventWhileOverScrolling = enable
    }

    /** Over-scroll on or off, through the platform over-scroll mode. */
    fun setOverScrollEnable(enable: Boolean) {
        overScrollMode = if (enable) OVER_SCROLL_ALWAYS else OVER_SCROLL_NEVER
    }

    /**
     * Tension of the overscroll spring-back. The AndroidX list over-scrolls with its edge glow, so
     * the value is only kept here for the list's owner to read back.
     */
    var springBackTension: Float = 0f
        private set

    fun setSpringBackTension(tension: Float) {
        springBackTension = tension
    }

    /** Snap locating after a fling, used when no other fling listener is set. */
    val locateHelper: com.garberex.appcompat.scroll.a_2? = com.garberex.appcompat.scroll.a_2()

    /** Whether the platform over-scroll (edge glow) is used; the AndroidX list always uses it. */
    var isUseNativeOverScroll = true
        private set

    fun setIsUseNativeOverScroll(enable: Boolean) {
        isUseNativeOverScroll = enable
    }

    /** Horizontal fling tuning: the velocity ratio scales fling velocities; friction and duration are kept for reading back. */
    var horizontalFlingFriction = 0f
        private set
    var horizontalFlingVelocityRatio = 1f
        private set
    var horizontalFlingDurationRatio = 1f
        private set

    fun setHorizontalFlingFriction(friction: Float) {
        horizontalFlingFriction = friction
    }

    fun setHorizontalFlingVelocityRatio(ratio: Float) {
        horizontalFlingVelocityRatio = ratio
    }

    fun setHorizontalFlingDurationRatio(ratio: Float) {
        horizontalFlingDurationRatio = ratio
    }

    override fun fling(velocityX: Int, velocityY: Int): Boolean {
        val vx = (velocityX * horizontalFlingVelocityRatio).toInt()
        if (onFlingListener == null && layoutManager?.canScrollHorizontally() == true && Math.abs(vx) >= minFlingVelocity) {
            val target = locateHelper?.locate(vx) ?: -1
            if (target >= 0) {
                smoothScrollToPosition(target)
                return true
            }
        }
        return super.fling(vx, velocityY)
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        val wasSettling = scrollState == SCROLL_STATE_SETTLING
        val intercepted = super.onInterceptTouchEvent(e)
        if (dispatchWhileScrolling && wasSettling && e.actionMasked == MotionEvent.ACTION_DOWN) {
            stopScroll()
            return false
        }
        return intercepted
    }
}
