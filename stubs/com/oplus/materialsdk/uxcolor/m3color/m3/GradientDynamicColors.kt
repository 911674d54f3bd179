// Stand-in for the maker's colour SDK class GradientDynamicColors: three-stop gradients (primary, secondary, tertiary containers) from a Material 3 scheme.
package com.oplus.materialsdk.uxcolor.m3color.m3

import android.annotation.SuppressLint
import com.oplus.materialsdk.uxcolor.m3color.m3.OriginalAlgorithm.SchemeColor

@SuppressLint("RestrictedApi")
class GradientDynamicColors {
    private val colors = com.google.android.material.color.utilities.MaterialDynamicColors()

    fun lightStart(): SchemeColor = SchemeColor(colors.primaryContainer())

    fun lightCenter(): SchemeColor = SchemeColor(colors.secondaryContainer())

    fun lightEnd(): SchemeColor = SchemeColor(colors.tertiaryContainer())

    fun darkStart(): SchemeColor = SchemeColor(colors.primaryContainer())

    fun darkCenter(): SchemeColor = SchemeColor(colors.secondaryContainer())

    fun darkEnd(): SchemeColor = SchemeColor(colors.tertiaryContainer())
}
