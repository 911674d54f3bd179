// Stand-in for the maker's UI library class COUIPreference: an AndroidX Preference whose title colour can be set.
package com.garberex.appcompat.preference

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.content.res.TypedArrayUtils
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder

open class COUIPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = TypedArrayUtils.getAttr(
        context, androidx.preference.R.attr.preferenceStyle, android.R.attr.preferenceStyle
    ),
    defStyleRes: Int = 0
) : Preference(context, attrs, defStyleAttr, defStyleRes) {

    private var titleColor: ColorStateList? = null

    /** Sets the colour of the title text. */
    fun z(color: ColorStateList?) {
        titleColor = color
        notifyChanged()
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val color = titleColor ?: return
        (holder.findViewById(android.R.id.title) as? TextView)?.setTextColor(color)
    }
}
