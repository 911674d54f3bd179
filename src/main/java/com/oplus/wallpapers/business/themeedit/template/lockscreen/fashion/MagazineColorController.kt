/*
 * Tints magazine covers through the keyguard ColorController. updateColoring turns a style and a
 * color into a coloring type and tint, then applies the coloring at full alpha. Sampling and
 * coloring events from the base class arrive through the listener registered in init, which
 * updates the ready flag and passes them to every StateListener and to the single optional
 * ColorCallback. Register listeners and the callback before sampling starts, because past events
 * are not replayed.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen.fashion

import android.util.Log
import com.oplus.keyguard.color.ColorController

class MagazineColorController(tag: String, private val needSampling: Boolean) : ColorController("MagazineColorController-${tag}", needSampling) {

    /**
     * A set, so adding an equal listener twice still notifies it once per event.
     */
    private val stateListeners = mutableSetOf<StateListener>()
    private var colorCallback: ColorCallback? = null
    private var coloringReady = false

    init {
        addColoringStateListener(object : ColoringStateListener {
            override fun onColoringApplied() {
                stateListeners.forEach {
                    it.onColoringStopped()
                }
            }

            override fun onColoringStopped() {
                coloringReady = false
                stateListeners.forEach {
                    it.onColoringStopped()
                }
                // The callback hears a failure whenever coloring stops, not only when sampling
                // itself fails.
                colorCallback?.onColorSampleFailed()
            }

            override fun onSamplingSucceeded() {
                Log.d(TAG, "prepareColoringDataSuccessful")
                coloringReady = true
                stateListeners.forEach {
                    it.onColoringReady()
                }
                colorCallback?.onColorSampleSuccess()
            }

            // Clears readiness without notifying anyone, so listeners hear only the next success
            // or stop.
            override fun onSamplingStarted() {
                coloringReady = false
            }
        })
    }

    private fun resolveTintColor(coloringType: Int, sampleColor: Int) =
        when (coloringType) {
            // Example: type 3 with a sampled color of 0 gives PURE_WHITE, so an empty sample still
            // tints white.
            COLORING_TYPE_TO_PURE_COLOR -> if (sampleColor == 0) PURE_WHITE else sampleColor
            4 -> sampleColor
            else -> PURE_WHITE
        }

    private fun requestColoring(coloringType: Int, sampleColor: Int) {
        Log.d(TAG, "requestColoring finalColoringType = $coloringType, primaryColor = $sampleColor")
        var tintColor = sampleColor
        if (coloringType == COLORING_TYPE_TO_PURE_WHITE) {
            // 采色白色模式不需要有颜色参与
            tintColor = PURE_WHITE
        }
        applyColoring(coloringType, 2, tintColor)
        setAlphaLevel(1F, true)
    }

    fun addStateListener(stateListener: StateListener) {
        this.stateListeners.add(stateListener)
    }

    /**
     * Example: style 1 gives type 1 and a white tint whatever color is. Any other style gives type
     * 3 with color passed through, or white when color is 0.
     */
    fun updateColoring(onePlusExportStyle : Int, color: Int) {
        val coloringType = when (onePlusExportStyle) {
            1 -> COLORING_TYPE_TO_PURE_WHITE
            else -> COLORING_TYPE_TO_PURE_COLOR
        }
        val sampleColor = when (onePlusExportStyle) {
            1 -> -1
            else -> color
        }
        requestColoring(coloringType, resolveTintColor(coloringType, sampleColor))
    }

    /** Hears only the sampling outcome, not the coloring applied afterwards. */
    fun setColorCallback(callback: ColorCallback?) {
        colorCallback = callback
    }

    interface ColorCallback {
        fun onColorSampleFailed()
        fun onColorSampleSuccess()
    }

    interface StateListener {
        fun onColoringReady()
        fun onColoringStopped()
    }

    companion object {
        private const val TAG = "ColorController"
        private const val COLORING_TYPE_TO_PURE_WHITE = 1
        private const val COLORING_TYPE_TO_PURE_COLOR = 3
        private const val PURE_WHITE = -1
    }

}
