/*
 * Shared stateless text provider that returns an empty string for any TextView.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView

internal object EmptyBoldBody : (TextView) -> CharSequence {
    override fun invoke(textView: TextView): CharSequence = ""
}
