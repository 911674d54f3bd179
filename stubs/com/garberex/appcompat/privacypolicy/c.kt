// Stand-in for the maker's UI library policy section function c: adds a bold paragraph.
package com.garberex.appcompat.privacypolicy

import android.widget.TextView

fun COUIPrivacyPolicyView.Section.c(text: (TextView) -> CharSequence) = addBoldBody(text)
