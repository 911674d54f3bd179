// Stand-in for the maker's colour SDK class M3ColorPalette: the three stops of a gradient.
package com.oplus.materialsdk.uxcolor.m3color.data

data class M3ColorPalette(val startColor: Int, val middleColor: Int, val endColor: Int)
