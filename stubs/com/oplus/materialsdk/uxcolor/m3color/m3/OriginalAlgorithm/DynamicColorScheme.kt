// Stand-in for the maker's colour SDK class DynamicColorScheme: a Material 3 DynamicScheme from Material's colour utilities.
package com.oplus.materialsdk.uxcolor.m3color.m3.OriginalAlgorithm

import android.annotation.SuppressLint
import com.google.android.material.color.utilities.DynamicScheme

@SuppressLint("RestrictedApi")
class DynamicColorScheme(internal val scheme: DynamicScheme)
