// Stand-in for the maker's UI library class COUICheckBox: an AppCompatCheckBox with a third, partly-checked state.
package com.garberex.appcompat.checkbox

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox

open class COUICheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.checkboxStyle
) : AppCompatCheckBox(context, attrs, defStyleAttr) {

    fun interface OnStateChangeListener {
        fun onStateChanged(checkBox: COUICheckBox, state: Int)
    }

    private var stateListener: OnStateChangeListener? = null
    private var currentState = if (isChecked) SELECT_ALL else SELECT_NONE

    /** [SELECT_NONE], [SELECT_PART] or [SELECT_ALL]. */
    var state: Int
        get() = currentState
        set(value) {
            if (currentState == value) return
            currentState = value
            if (super.isChecked() != (value == SELECT_ALL)) super.setChecked(value == SELECT_ALL)
            refreshDrawableState()
            stateListener?.onStateChanged(this, value)
        }

    fun setOnStateChangeListener(listener: OnStateChangeListener?) {
        stateListener = listener
    }

    override fun setChecked(checked: Boolean) {
        super.setChecked(checked)
        state = if (checked) SELECT_ALL else SELECT_NONE
    }

    override fun toggle() {
        state = if (currentState == SELECT_ALL) SELECT_NONE else SELECT_ALL
    }

    companion object {
        const val SELECT_NONE = 0
        const val SELECT_PART = 1
        const val SELECT_ALL = 2
    }
}
