// Stand-in for the maker's colour SDK colour role type: one Material 3 DynamicColor, resolved against a DynamicColorScheme.
package com.oplus.materialsdk.uxcolor.m3color.m3.OriginalAlgorithm

import android.annotation.SuppressLint
import com.google.android.material.color.utilities.DynamicColor

@SuppressLint("RestrictedApi")
class SchemeColor(private val color: DynamicColor) {
    fun getArgb(scheme: DynamicColorScheme): Int = color.getArgb(scheme.scheme)
}
