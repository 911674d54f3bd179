// Stand-in for the maker's UI library policy view function o: adds a section to a COUIPrivacyPolicyView.
package com.garberex.appcompat.privacypolicy

fun COUIPrivacyPolicyView.o(build: COUIPrivacyPolicyView.Section.() -> Unit) = addSection(build)
