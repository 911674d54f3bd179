// Stand-in for the maker's UI library class COUIPanelPercentFrameLayout: the FrameLayout that holds a panel's sheet.
package com.garberex.appcompat.panel

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

open class COUIPanelPercentFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
