// Stand-in for the maker's UI library class COUIPreferenceCategory: an AndroidX PreferenceCategory with an end arrow and a selected-value label.
package com.garberex.appcompat.preference

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceViewHolder

open class COUIPreferenceCategory @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : PreferenceCategory(context, attrs) {

    private var arrowRes = 0
    private var onBound: ((View) -> Unit)? = null
    private var onClick: ((View) -> Unit)? = null

    /** Calls [listener] with the category's view each time it is bound. */
    fun A(listener: (View) -> Unit) {
        onBound = listener
    }

    /** Calls [listener] when the category's view is tapped. */
    fun G(listener: (View) -> Unit) {
        onClick = listener
        notifyChanged()
    }

    /** Shows the drawable [drawableRes] at the end of the title. */
    fun E(drawableRes: Int) {
        arrowRes = drawableRes
        notifyChanged()
    }

    /** Shows [text] as the category's selected value. */
    fun F(text: CharSequence?) {
        summary = text
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        (holder.findViewById(android.R.id.title) as? TextView)
            ?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, arrowRes, 0)
        onClick?.let { click -> holder.itemView.setOnClickListener { click(it) } }
        onBound?.invoke(holder.itemView)
    }
}
