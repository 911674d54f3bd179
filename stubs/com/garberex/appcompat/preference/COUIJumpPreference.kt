// Stand-in for the maker's UI library class COUIJumpPreference: a COUIPreference that opens another screen when clicked.
package com.garberex.appcompat.preference

import android.content.Context
import android.util.AttributeSet

open class COUIJumpPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : COUIPreference(context, attrs)
