/*
 * Stateless singleton that passes the EmptyBoldBody provider to c of whatever section it is
 * invoked with.
 */
package com.oplus.wallpapers.privacypolicy

import com.garberex.appcompat.privacypolicy.COUIPrivacyPolicyView
import com.garberex.appcompat.privacypolicy.c

internal object BoldBodySection : (COUIPrivacyPolicyView.Section) -> Unit {
    override fun invoke(section: COUIPrivacyPolicyView.Section) {
        section.c(EmptyBoldBody)
    }
}
