// Stand-in for the maker's UI library policy section function b: adds a paragraph.
package com.garberex.appcompat.privacypolicy

import android.widget.TextView

fun COUIPrivacyPolicyView.Section.b(text: (TextView) -> CharSequence) = addBody(text)
