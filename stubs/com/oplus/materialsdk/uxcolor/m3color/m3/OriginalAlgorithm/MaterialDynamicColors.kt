// Stand-in for the maker's colour SDK class MaterialDynamicColors: Material 3 colour roles from Material's colour utilities.
package com.oplus.materialsdk.uxcolor.m3color.m3.OriginalAlgorithm

import android.annotation.SuppressLint

@SuppressLint("RestrictedApi")
class MaterialDynamicColors {
    private val colors = com.google.android.material.color.utilities.MaterialDynamicColors()

    fun primary(): SchemeColor = SchemeColor(colors.primary())

    fun onSurface(): SchemeColor = SchemeColor(colors.onSurface())

    fun tertiary(): SchemeColor = SchemeColor(colors.tertiary())

    fun error(): SchemeColor = SchemeColor(colors.error())
}
