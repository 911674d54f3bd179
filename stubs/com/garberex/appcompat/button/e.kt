// Stand-in for the maker's UI library button press helper e: gives a view the press-scale feedback of the given type.
package com.garberex.appcompat.button

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.garberex.appcompat.pressfeedback.b_2

@SuppressLint("ClickableViewAccessibility")
class e(view: View, type: Int) {
    private val feedback = b_2(view, type)

    init {
        // Returns false so the view still handles the touch and its click listener runs.
        view.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> if (v.isEnabled) feedback.e(true)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> feedback.e(false)
            }
            false
        }
    }
}
