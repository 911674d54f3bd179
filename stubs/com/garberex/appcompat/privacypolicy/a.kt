// Stand-in for the maker's UI library policy text functions a: start a text builder e for a TextView.
package com.garberex.appcompat.privacypolicy

import android.widget.TextView

fun a(text: String, textView: TextView): e = e(textView, text)

@JvmName("aOf")
fun String.a(textView: TextView): e = e(textView, this)
