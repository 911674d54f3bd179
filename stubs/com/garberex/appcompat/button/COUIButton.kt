// Stand-in for the maker's UI library class COUIButton: an AppCompatButton with press scaling and a disabled colour.
package com.garberex.appcompat.button

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.ViewCompat

open class COUIButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr) {

    private var scaleEnable = true
    /** Colour of the button body while enabled (null: the theme's). */
    var drawableColor: Int? = null
        set(value) {
            field = value
            applyTint()
        }

    /** Colour of the button body while disabled (null: the enabled colour). */
    var disabledColor: Int? = null
        set(value) {
            field = value
            applyTint()
        }

    fun setScaleEnable(enable: Boolean) {
        scaleEnable = enable
        if (!enable) {
            scaleX = 1f
            scaleY = 1f
        }
    }

    /** Colour of the button body while enabled. */
    fun setDrawableColor(color: Int) {
        drawableColor = color
    }

    /** Colour of the button body while disabled. */
    fun setDisabledColor(color: Int) {
        disabledColor = color
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        applyTint()
    }

    private fun applyTint() {
        val normal = drawableColor
        val disabled = disabledColor
        if (normal == null && disabled == null) return
        val current = if (isEnabled) normal else disabled ?: normal
        if (current != null) ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(current))
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (scaleEnable && isEnabled) {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> animate().scaleX(PRESS_SCALE).scaleY(PRESS_SCALE).setDuration(PRESS_DURATION).start()
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> animate().scaleX(1f).scaleY(1f).setDuration(PRESS_DURATION).start()
            }
        }
        return super.onTouchEvent(event)
    }

    private companion object {
        const val PRESS_SCALE = 0.92f
        const val PRESS_DURATION = 200L
    }
}
