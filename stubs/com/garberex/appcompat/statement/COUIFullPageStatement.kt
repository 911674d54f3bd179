// Stand-in for the maker's UI library class COUIFullPageStatement: a statement page whose bottom and exit buttons report to a listener.
package com.garberex.appcompat.statement

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

open class COUIFullPageStatement @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface OnButtonClickListener {
        fun onBottomButtonClick()
        fun onExitButtonClick()
    }

    /** Same as OnButtonClickListener. */
    interface f : OnButtonClickListener
}
