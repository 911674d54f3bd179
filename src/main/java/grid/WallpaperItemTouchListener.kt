/*
 * Feeds every touch on the grid to a GestureDetector for taps and long presses, and reports each
 * ACTION_DOWN on an item through onItemTouch. A long press records its item as both ends of a
 * range. While a range is set, onInterceptTouchEvent claims the next move, and RecyclerView then
 * sends the rest of the gesture to onTouchEvent, which widens the range. The range is cleared on
 * every new down and when the gesture ends.
 */
package grid

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Turns touches on the wallpaper grid into item taps, long presses and drag selections: after a
 * long press, dragging over further items reports the range from the pressed item to the one under
 * the finger.
 */
class WallpaperItemTouchListener(
    context: Context,
    private val recyclerView: RecyclerView,
    private val callback: Callback,
) : RecyclerView.OnItemTouchListener {

    interface Callback {
        fun onItemClick(v: View?, position: Int)
        fun onItemRangeSelected(vh: Int, vto: Int, select: Boolean)
        fun onItemTouch(view: View?, position: Int, event: MotionEvent, allowAnim: Boolean): Boolean
        fun onItemLongPress(view: View?, position: Int)
    }

    /**
     * NO_POSITION here means no drag selection is running.
     */
    private var rangeStart = RecyclerView.NO_POSITION
    private var rangeEnd = RecyclerView.NO_POSITION
    /**
     * Only ever set to true, so drags always select and never clear.
     */
    private var rangeSelect = true

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // Taps on the gaps between cells are not consumed.
            val child = recyclerView.findChildViewUnder(e.x, e.y) ?: return false
            val position = recyclerView.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) return false
            callback.onItemClick(child, position)
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            val child = recyclerView.findChildViewUnder(e.x, e.y) ?: return
            val position = recyclerView.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) return
            callback.onItemLongPress(child, position)
            // Both ends start on the pressed item; the first move onto another item widens the
            // range.
            rangeStart = position
            rangeEnd = position
            rangeSelect = true
        }
    })

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        // Each new gesture drops any range left over from the last one.
        if (e.actionMasked == MotionEvent.ACTION_DOWN) {
            rangeStart = RecyclerView.NO_POSITION
            rangeEnd = RecyclerView.NO_POSITION
            val child = rv.findChildViewUnder(e.x, e.y)
            val position = child?.let { rv.getChildAdapterPosition(it) } ?: RecyclerView.NO_POSITION
            if (position != RecyclerView.NO_POSITION) {
                // The down is reported with allowAnim false.
                callback.onItemTouch(child, position, e, false)
            }
        }
        // The detector needs the down and the following moves to time a long press, so it sees
        // every intercepted event.
        gestureDetector.onTouchEvent(e)
        // A drag selection started by a long press keeps the following moves.
        return rangeStart != RecyclerView.NO_POSITION && e.actionMasked == MotionEvent.ACTION_MOVE
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        when (e.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                val child = rv.findChildViewUnder(e.x, e.y) ?: return
                val position = rv.getChildAdapterPosition(child)
                // Staying over the same item reports nothing. For example, a long press on 2 and a
                // move onto 5 reports (2, 5, true); moving back to 3 then reports (2, 3, true).
                if (position == RecyclerView.NO_POSITION || position == rangeEnd) return
                rangeEnd = position
                callback.onItemRangeSelected(rangeStart, rangeEnd, rangeSelect)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                rangeStart = RecyclerView.NO_POSITION
                rangeEnd = RecyclerView.NO_POSITION
            }
        }
    }

    /**
     * Requests from children to stop interception are ignored.
     */
    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) = Unit
}
