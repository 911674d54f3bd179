// Stand-in for the maker's UI library clickable span a_2: a COUIClickableSpan whose click runs an a_3 action.
package com.garberex.appcompat.clickablespan

import android.content.Context

open class a_2(context: Context) : COUIClickableSpan(context) {

    /** Action run on click. */
    interface a_3 {
        fun a()
    }

    fun a(action: a_3?) = setStatusBarClickListener(action?.let { SpannableStrClickListener { it.a() } })
}
