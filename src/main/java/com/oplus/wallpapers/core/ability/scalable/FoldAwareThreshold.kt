/*
 * Supplies a threshold that is re-evaluated on each call: 400 when fold display remapping is
 * disabled, otherwise 300.
 */
package com.oplus.wallpapers.core.ability.scalable

import com.oplus.wallpapers.rely.utils.FeatureFlags

private class FoldAwareThreshold {
    companion object: () -> Float {
        override fun invoke(): Float {
            return if (FeatureFlags.isFoldRemapDisplayDisabled()) {
                400.0f
            } else {
                300.0f
            }
        }
    }
}
