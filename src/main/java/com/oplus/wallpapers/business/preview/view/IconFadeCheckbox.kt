/*
 * The checked state and both icons live in the view. Icons show only after setIconResources, and
 * setChecked cross-fades between them when it can.
 */
package com.oplus.wallpapers.business.preview.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

/**
 * Icon toggle of the preview screen (scroll, blur, scale): a tap flips the checked state, fades
 * from one icon to the other and tells the checked listener. setChecked changes the state and
 * icon without telling the listener.
 */
class IconFadeCheckbox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var checkedIcon: Drawable? = null
    private var uncheckedIcon: Drawable? = null
    private var checked = false
    private var checkedListener: ((IconFadeCheckbox, Boolean) -> Unit)? = null

    init {
        setOnClickListener {
            // The state flips before the listener is called, so the listener always receives the
            // new value.
            setChecked(!checked)
            checkedListener?.invoke(this, checked)
        }
    }

    fun setIconResources(@DrawableRes checkedRes: Int, @DrawableRes uncheckedRes: Int) {
        checkedIcon = ContextCompat.getDrawable(context, checkedRes)
        uncheckedIcon = ContextCompat.getDrawable(context, uncheckedRes)
        setImageDrawable(currentIcon())
    }

    fun isCheckedState(): Boolean = checked

    fun setChecked(isChecked: Boolean) {
        // Setting the same state does nothing: no fade and no redraw.
        if (checked == isChecked) {
            return
        }
        checked = isChecked
        val from = drawable
        val to = currentIcon()
        // With no icon or no window there is nothing to animate, so the target icon is set
        // directly.
        if (from == null || to == null || !isAttachedToWindow) {
            setImageDrawable(to)
            return
        }
        // If a fade is still running, its layer 1 is the icon it was heading to, so quick taps
        // chain fades instead of nesting TransitionDrawables.
        val fromIcon = if (from is TransitionDrawable) from.getDrawable(1) else from
        val transition = TransitionDrawable(arrayOf(fromIcon, to))
        // Cross-fade hides the old icon as the new one appears, so transparent areas never show
        // both icons.
        transition.isCrossFadeEnabled = true
        setImageDrawable(transition)
        transition.startTransition(FADE_DURATION)
    }

    fun setOnCheckedListener(listener: (IconFadeCheckbox, Boolean) -> Unit) {
        checkedListener = listener
    }

    private fun currentIcon(): Drawable? = if (checked) checkedIcon else uncheckedIcon

    private companion object {
        /**
         * Fade length in milliseconds, as startTransition takes it.
         */
        const val FADE_DURATION = 200
    }
}
