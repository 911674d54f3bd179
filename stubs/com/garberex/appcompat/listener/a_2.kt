// Stand-in for the maker's UI library touch listener a_2: performs the view's click when a touch ends inside it.
package com.garberex.appcompat.listener

import android.view.MotionEvent
import android.view.View

open class a_2 : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_UP &&
            event.x >= 0 && event.y >= 0 && event.x <= v.width && event.y <= v.height
        ) {
            v.performClick()
        }
        return false
    }
}
