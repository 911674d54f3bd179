// Stand-in for the maker's UI library class COUIHorizontalScrollView: a framework HorizontalScrollView.
package com.garberex.appcompat.scrollview

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

open class COUIHorizontalScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.horizontalScrollViewStyle
) : HorizontalScrollView(context, attrs, defStyleAttr)
