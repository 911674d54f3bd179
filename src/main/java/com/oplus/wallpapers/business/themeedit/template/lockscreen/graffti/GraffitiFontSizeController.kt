/*
 * Links the font-size seek bar in the graffiti panel with style.textSize and the middle text view
 * in both directions. Progress 0 to SCALE_SIZE maps linearly onto the text view's minimum to
 * maximum size. Seek-bar changes write style.textSize and, unless syncEnabled was cleared, call
 * onSizeChangeListener. The text view gets a main-looper handler; a progress message clears
 * syncEnabled and moves the seek bar. Edits apply only while segmentSelectIndex is 0.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.garberex.appcompat.seekbar.COUISeekBar
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.core.base.view.GraffitiTextView
import com.oplus.wallpapers.core.data.model.themes.FreehandBrushstrokesStyle
import com.oplus.wallpapers.rely.utils.LogUtils

class GraffitiFontSizeController(
    private val panel: GraffitiEditPanel,
    private val style: FreehandBrushstrokesStyle,
    private val middleTextView: GraffitiTextView,
    private val onSizeChangeListener: (Float) -> Unit
) {
    companion object {
        /**
         * Seek bar range, and the divisor in both size conversions.
         */
        private const val SCALE_SIZE: Int = 100
        private const val HANDLER_MESSAGE_PROGRESS = 0x01
    }

    private var seekBar: COUISeekBar? = null
    private var handler: Handler? = null
    /**
     * A stored size of 0 counts as unset; the text view's default is used and written back to the
     * style in init.
     */
    private val initialTextSize = style.textSize
    private val defaultTextSize =
        if (initialTextSize == 0f) middleTextView.getDefaultTextSize() else initialTextSize
    private val minTextSize = middleTextView.getMinTextSize()
    private val maxTextSize = middleTextView.getMaxTextSize()
    /**
     * Example: with min 20, max 120 and size 70, the result is 50 * 100 / 100 = 50. toInt
     * truncates, and a size below min gives negative progress.
     */
    private val toProgress = fun(size: Float): Int {
        return ((size - minTextSize) * SCALE_SIZE / (maxTextSize - minTextSize)).toInt()
    }

    /**
     * Kotlin runs initializers and init blocks in textual order, so syncEnabled below is assigned
     * true only after initHandler and initSeekBar have run.
     */
    init {
        style.textSize = defaultTextSize
        initHandler()
        initSeekBar()
    }

    //为false时表示字号来自文字控件的缩放，SeekBar回调不再通知外部
    private var syncEnabled: Boolean = true

    private fun initHandler() {
        //在主线程更新SeekBar，所以提供一个消息机制
        handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                // msg.obj must be a Float, otherwise the cast throws.
                if (msg.what == HANDLER_MESSAGE_PROGRESS) {
                    // Cleared before the progress is set; the d override reads the flag and sets
                    // it back to true.
                    syncEnabled = false
                    val textSize = msg.obj as Float
                    seekBar?.setProgress(toProgress.invoke(textSize))
                }
            }
        }
        middleTextView.setHandler(handler!!)//handler传进文字控件中
    }

    private fun initSeekBar() {
        seekBar = panel.findViewById(R.id.graffiti_font_size_seekbar)
        seekBar?.apply {
            // Must be set before progress so that values up to SCALE_SIZE are accepted.
            max = SCALE_SIZE
            progress = toProgress.invoke(defaultTextSize)
            setOnSeekBarChangeListener(object : COUISeekBar.l {
                override fun b(seekBar: COUISeekBar) {
                    seekBar?.clearAnimation()
                }

                override fun d(seekBar: COUISeekBar, progress: Int, fromUser: Boolean) {
                    // Only segment 0 edits the size; in any other segment the bar is put back to
                    // the stored size.
                    if (style.segmentSelectIndex == 0) {
                        val textSize =
                            (minTextSize + (maxTextSize - minTextSize) * progress / SCALE_SIZE.toFloat())
                        LogUtils.debug(
                            "GraffitiFontSizeEditController",
                            "textSize = $textSize"
                        )
                        style.textSize = textSize
                        if (syncEnabled) {
                            onSizeChangeListener.invoke(textSize)
                        }
                        // Reset so that the next change made on the bar notifies the listener
                        // again.
                        syncEnabled = true
                    } else {
                        // Reassigning progress inside the override keeps the bar matching
                        // style.textSize.
                        this@apply.progress = toProgress.invoke(style.textSize)
                    }
                }

                override fun f(seekBar: COUISeekBar) {
                }
            })
        }
    }
}
