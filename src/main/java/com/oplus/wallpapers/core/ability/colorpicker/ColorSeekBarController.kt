/*
 * Builds a lightness gradient on a seek bar's progress track and converts between progress and
 * color. updateProgressColorAndRange sets the range to 0..100, fills the GradientDrawable in layer
 * 0 of the progress LayerDrawable with totalSteps colors, and moves progress to midIndex. The
 * colors run from the start lightness, through the chosen lightness at midIndex, to the end
 * lightness. getCurrentColor and setProgressForColor read those same gradient colors back, so each
 * call expects that drawable layout.
 */
package com.oplus.wallpapers.core.ability.colorpicker

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.widget.SeekBar

import androidx.core.graphics.ColorUtils

import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.BitmapUtils

class ColorSeekBarController(
    private val seekBar: SeekBar,
    private var startLightness: Float,
    private var endLightness: Float
) {
    /**
     * midIndex must be below totalSteps, and totalSteps at least 1, or the array writes throw. The
     * value passed as lightness goes into slot 0 of the HSL array, the hue slot, while slot 2
     * holds lightness.
     */
    fun updateProgressColorAndRange(
        defaultColor: Int,
        lightness: Float,
        chosenLightness: Float,
        totalSteps: Int,
        maintainStartAndEnd: Boolean,
        maintainMidRange: Boolean,
        midIndex: Int
    ) {
        resetRange()
        // Both bounds at zero count as unset and become 0.1 and 0.85; because they are fields, the
        // change carries over to later calls.
        if (startLightness == 0.0f && endLightness == 0.0f) {
            startLightness = 0.1f
            endLightness = 0.85f
        }
        // This lower end also stays in the field for later calls.
        if (maintainMidRange) {
            endLightness = 0.75f
        }

        val defaultHsl = BitmapUtils.colorToHsl(defaultColor)
        defaultHsl[0] = lightness
        defaultHsl[2] = startLightness
        val startColor = ColorUtils.HSLToColor(defaultHsl)

        val endHsl = BitmapUtils.colorToHsl(defaultColor)
        endHsl[0] = lightness
        endHsl[2] = endLightness
        val endColor = ColorUtils.HSLToColor(endHsl)

        val colors = IntArray(totalSteps)
        colors[0] = startColor
        colors[totalSteps - 1] = endColor

        val chosenHsl = defaultHsl.copyOf()
        chosenHsl[2] = chosenLightness

        // Interpolate lightness from the start color up to the chosen color at midIndex
        for (i in 1 until midIndex) {
            val currentHsl = defaultHsl.copyOf()

            // Example: start 0.1, chosen 0.5, midIndex 4, i 2 gives 0.1 + 0.4 × 0.5 = 0.3.
            currentHsl[2] = defaultHsl[2] + (chosenLightness - defaultHsl[2]) * (i.toFloat() / midIndex)
            colors[i] = ColorUtils.HSLToColor(currentHsl)
            AppLogger.log("SeekBarController", "updateProgressColorAndRange currentHsl" + currentHsl[2])
        }

        colors[midIndex] = ColorUtils.HSLToColor(chosenHsl)

        // Interpolate lightness from the chosen color towards the end color
        for (i in midIndex + 1 until totalSteps - 1) {
            val currentHsl = defaultHsl.copyOf()
            // Example: chosen 0.5, end 0.85, totalSteps 10, midIndex 4, i 7 gives 0.5 + 0.35 × 3/5
            // = 0.71.
            currentHsl[2] = chosenHsl[2] + (endHsl[2] - chosenLightness) * ((i - midIndex).toFloat() / (totalSteps - 1 - midIndex))
            colors[i] = ColorUtils.HSLToColor(currentHsl)

        }

        val drawable = seekBar.progressDrawable as LayerDrawable
        val gradient = drawable.getDrawable(0) as GradientDrawable
        gradient.colors = colors
        seekBar.progress = midIndex
        AppLogger.log("SeekBarController", "updateProgressColorAndRange default=${lightness} chosenColor=${defaultColor} midColor=${colors[midIndex]} getCurrentColorForSeekBar=${getCurrentColor()}")
    }

    fun getCurrentColor(): Int {
        val drawable = seekBar.progressDrawable as LayerDrawable
        val gradient = drawable.getDrawable(0) as GradientDrawable
        val gradientColors = gradient.colors
        return if (gradientColors != null) {
            // Scales progress onto the color array: progress 50 of 100 with 11 colors gives index
            // 5.
            val index = (seekBar.progress.toFloat() / seekBar.max * (gradientColors.size - 1)).toInt()
            gradientColors[index]
        } else {
            0
        }
    }

    fun setProgress(progress: Int) {
        seekBar.progress = progress
    }

    fun setProgressForColor(color: Int) {
        val drawable = seekBar.progressDrawable as LayerDrawable
        val gradient = drawable.getDrawable(0) as GradientDrawable
        val colors = gradient.colors
        val hslTarget = BitmapUtils.colorToHsl(color)
        val count = colors?.size ?: 1
        if (colors != null) {
            for (i in colors.indices) {
                val currentColor = colors[i]
                val hslCurrent = BitmapUtils.colorToHsl(currentColor)
                // Lightness is compared after truncating to whole percent; each match sets
                // progress, so the last match wins, and no match leaves progress unchanged.
                if ((hslTarget[2] * 100).toInt() == (hslCurrent[2] * 100).toInt()) {
                    // Example: index 3 of 11 colors with max 100 gives progress 30.
                    setProgress(i * seekBar.max / (count - 1))
                }
            }
        }
    }


    fun updateThumbColor(color: Int) {
        val thumbDrawable = seekBar.thumb as LayerDrawable
        // Only layer 3 is tinted, so the thumb must be a LayerDrawable with at least four layers.
        val innerThumbDrawable = thumbDrawable.getDrawable(3)
        innerThumbDrawable.setTint(color)
        AppLogger.log("SeekBarController", "updateThumbColor color=" + color)
    }

    fun setThumbColor(
        color: Int
    ) {
        updateThumbColor(color)
    }

    private fun resetRange() {
        seekBar.apply {
            min = 0
            max = 100
        }
    }

    companion object {
    }
}
