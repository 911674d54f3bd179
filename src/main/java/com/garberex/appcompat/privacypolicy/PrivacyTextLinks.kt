/*
 * Builds an e from the given TextView and the receiver string.
 */
package com.garberex.appcompat.privacypolicy

import android.widget.TextView

fun String.createTextLink(
    textView: TextView
): e = e(textView, this)
