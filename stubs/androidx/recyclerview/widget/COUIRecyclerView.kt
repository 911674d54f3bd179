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
