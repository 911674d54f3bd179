// Stand-in for the maker's UI library policy text entry point f: starts a text builder e for a TextView.
package com.garberex.appcompat.privacypolicy

import android.widget.TextView

object f {
    @JvmStatic
    fun a(text: String, textView: TextView): e = e(textView, text)
}
