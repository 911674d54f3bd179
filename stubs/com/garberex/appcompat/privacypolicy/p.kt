// Stand-in for the maker's UI library policy section function p: adds a section title.
package com.garberex.appcompat.privacypolicy

import android.widget.TextView

fun COUIPrivacyPolicyView.Section.p(text: (TextView) -> CharSequence) = addTitle(text)
