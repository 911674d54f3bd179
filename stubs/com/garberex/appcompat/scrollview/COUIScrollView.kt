// Stand-in for the maker's UI library class COUIScrollView: a framework ScrollView.
package com.garberex.appcompat.scrollview

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

open class COUIScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.scrollViewStyle
) : ScrollView(context, attrs, defStyleAttr)
