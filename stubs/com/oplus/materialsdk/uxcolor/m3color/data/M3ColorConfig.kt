// Stand-in for the maker's colour SDK class M3ColorConfig: the colour roles an app theme reads from a Material 3 scheme.
package com.oplus.materialsdk.uxcolor.m3color.data

data class M3ColorConfig(
    val primaryMain: Int,
    val primaryRest: Int,
    val surfaceMain: Int,
    val casualMain: Int,
    val surface3Main: Int,
    val surfaceTabMask: Int,
    val surfaceBtnMask: Int,
    val error: Int,
    val primaryContainer: Int,
    val tertiaryMain: Int,
    val tertiaryRest: Int,
    val primaryMainInverse: Int,
    val sliderRest: Int,
    val editMask: Int,
    val fixedButtonMask: Int
)
