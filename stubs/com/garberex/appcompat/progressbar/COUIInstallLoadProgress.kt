// Stand-in for the maker's UI library class COUIInstallLoadProgress: a download button that fills with progress while loading.
package com.garberex.appcompat.progressbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

open class COUIInstallLoadProgress @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr) {

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = FILL_COLOR }

    /** [STATE_IDLE], [STATE_LOADING] or [STATE_PAUSED]. */
    var state: Int = STATE_IDLE
        set(value) {
            field = value
            refreshDrawableState()
            invalidate()
        }

    var max: Int = DEFAULT_MAX
        set(value) {
            field = value.coerceAtLeast(1)
            invalidate()
        }

    var progress: Int = 0
        set(value) {
            field = value.coerceIn(0, max)
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        if (state != STATE_IDLE && progress > 0) {
            canvas.drawRect(0f, 0f, width * progress.toFloat() / max, height.toFloat(), fillPaint)
        }
        super.onDraw(canvas)
    }

    companion object {
        const val STATE_IDLE = 0
        const val STATE_LOADING = 1
        const val STATE_PAUSED = 2
        private const val DEFAULT_MAX = 100
        private const val FILL_COLOR = 0x33000000
    }
}
