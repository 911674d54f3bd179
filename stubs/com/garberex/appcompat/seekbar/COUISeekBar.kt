// Stand-in for the maker's UI library class COUISeekBar: an AppCompatSeekBar with the library's change listener.
package com.garberex.appcompat.seekbar

import android.content.Context
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar

open class COUISeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.seekBarStyle
) : AppCompatSeekBar(context, attrs, defStyleAttr) {

    /** b: tracking starts; d: progress changed (from the user when the flag is set); f: tracking stops. */
    interface l {
        fun b(seekBar: COUISeekBar)
        fun d(seekBar: COUISeekBar, progress: Int, fromUser: Boolean)
        fun f(seekBar: COUISeekBar)
    }

    private var adaptiveVibrator = false

    /** When enabled, each step the user drags through gives a haptic tick. */
    fun setEnableAdaptiveVibrator(enable: Boolean) {
        adaptiveVibrator = enable
    }

    fun setOnSeekBarChangeListener(listener: l?) {
        if (listener == null) {
            setOnSeekBarChangeListener(null as OnSeekBarChangeListener?)
            return
        }
        setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser && adaptiveVibrator) performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
                listener.d(this@COUISeekBar, progress, fromUser)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) = listener.b(this@COUISeekBar)

            override fun onStopTrackingTouch(seekBar: SeekBar) = listener.f(this@COUISeekBar)
        })
    }
}
