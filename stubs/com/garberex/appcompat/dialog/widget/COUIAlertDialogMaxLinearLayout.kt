// Stand-in for the maker's UI library class COUIAlertDialogMaxLinearLayout: a LinearLayout no wider than a set maximum.
package com.garberex.appcompat.dialog.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

open class COUIAlertDialogMaxLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var maxWidth = 0

    fun setMaxWidth(maxWidth: Int) {
        this.maxWidth = maxWidth
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = View.MeasureSpec.getSize(widthMeasureSpec)
        val spec = if (maxWidth > 0 && size > maxWidth) {
            View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.getMode(widthMeasureSpec))
        } else {
            widthMeasureSpec
        }
        super.onMeasure(spec, heightMeasureSpec)
    }
}
