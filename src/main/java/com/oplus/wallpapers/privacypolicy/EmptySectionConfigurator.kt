/*
 * A Section configurator that does nothing, so any Section passed to it is left unchanged.
 */
package com.oplus.wallpapers.privacypolicy

import com.garberex.appcompat.privacypolicy.COUIPrivacyPolicyView

internal object PolicyEndSection : (COUIPrivacyPolicyView.Section) -> Unit {
    override fun invoke(section: COUIPrivacyPolicyView.Section) {
        // Intentional empty-content configurator.
    }
}
