/*
 * A single shared instance that leaves any section it receives exactly as it was.
 */
package com.oplus.wallpapers.privacypolicy

import com.garberex.appcompat.privacypolicy.COUIPrivacyPolicyView

/**
 * 不做任何配置的 SectionBuilder
 */
object NoOpSectionBuilder : (COUIPrivacyPolicyView.Section) -> Unit {
    override fun invoke(section: COUIPrivacyPolicyView.Section) {
        // no-op placeholder
    }

}
