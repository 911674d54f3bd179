// Stand-in for the maker's UI library haptics helper a_2: whether the device vibrator can play rich haptic effects.
package com.garberex.appcompat.vibrateutil

import android.content.Context
import android.os.Vibrator
import android.os.VibratorManager
import android.os.VibrationEffect

object a_2 {
    @JvmStatic
    fun h(context: Context): Boolean {
        val vibrator: Vibrator = context.getSystemService(VibratorManager::class.java)?.defaultVibrator ?: return false
        return vibrator.hasVibrator() && vibrator.hasAmplitudeControl() &&
            vibrator.areAllPrimitivesSupported(VibrationEffect.Composition.PRIMITIVE_CLICK)
    }
}
