// Stand-in for the maker's UI library class COUIPrivacyPolicyView: a vertical list of policy sections, each made of titles and paragraphs.
package com.garberex.appcompat.privacypolicy

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView

open class COUIPrivacyPolicyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
    }

    /** One section; its texts are added in call order. */
    inner class Section internal constructor(private val container: LinearLayout) {

        fun addTitle(text: (TextView) -> CharSequence) = add(text, TITLE_SIZE_SP, true)

        fun addBody(text: (TextView) -> CharSequence) = add(text, BODY_SIZE_SP, false)

        fun addBoldBody(text: (TextView) -> CharSequence) = add(text, BODY_SIZE_SP, true)

        private fun add(text: (TextView) -> CharSequence, sizeSp: Float, bold: Boolean): TextView {
            val view = TextView(context)
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
            if (bold) view.setTypeface(view.typeface, Typeface.BOLD)
            view.text = text(view)
            container.addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                topMargin = (PARAGRAPH_GAP_DP * resources.displayMetrics.density).toInt()
            })
            return view
        }
    }

    /** Adds a section built by [build]. */
    fun addSection(build: (Section) -> Unit) {
        val container = LinearLayout(context).apply { orientation = VERTICAL }
        build(Section(container))
        addView(container, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            topMargin = (SECTION_GAP_DP * resources.displayMetrics.density).toInt()
        })
    }

    private companion object {
        const val TITLE_SIZE_SP = 16f
        const val BODY_SIZE_SP = 14f
        const val PARAGRAPH_GAP_DP = 8f
        const val SECTION_GAP_DP = 16f
    }
}
