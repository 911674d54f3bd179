// Stand-in for the maker's UI library class COUISwitchPreference: an AndroidX SwitchPreferenceCompat.
package com.garberex.appcompat.preference

import android.content.Context
import android.util.AttributeSet
import androidx.preference.SwitchPreferenceCompat

open class COUISwitchPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwitchPreferenceCompat(context, attrs)
