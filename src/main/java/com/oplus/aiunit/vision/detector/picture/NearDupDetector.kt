/*
 * Declares the "image_near_dup" detector with duplicate-specific input and output slots, plus
 * DupParameters, which carry threshold, feature length and config type. Parameters are made
 * through Builder, whose fields start at the defaults. applyParam then puts all three into a
 * ParamPackage under custom keys.
 */
package com.oplus.aiunit.vision.detector.picture

import android.content.Context
import com.oplus.aiunit.core.ParamPackage
import com.oplus.aiunit.core.base.FrameDetector
import com.oplus.aiunit.vision.DetectorParameters
import com.oplus.aiunit.vision.slot.picture.DupInputSlot
import com.oplus.aiunit.vision.slot.picture.DupOutputSlot

class NearDupDetector(val context: Context) : FrameDetector<com.oplus.aiunit.vision.InputSlot, com.oplus.aiunit.vision.OutputSlot>(context, "image_near_dup") {

    companion object {}

    override fun createInputSlot() = DupInputSlot(this)

    override fun createOutputSlot() = DupOutputSlot(this)

    override fun getConfigMemoryPool() = intArrayOf(1024, 1024)

    /**
     * The private constructor makes Builder the only path to an instance. The properties are var,
     * so a built instance can still be changed afterwards.
     */
    data class DupParameters private constructor(
        var threshold: Float,
        var featureLength: Int,
        var configType: Int
    ) : DetectorParameters() {

        companion object {
            private const val PARAM_KEY_THRESHOLD = "custom::near_dup_threshold"
            private const val PARAM_KEY_FEATURE_LEN = "custom::near_dup_feature_len"
            private const val PARAM_KEY_CONFIG_TYPE = "custom::near_dup_config_type"

            const val DEFAULT_THRESHOLD = 0.35F
            const val DEFAULT_FEATURE_LEN = 256
            const val DEFAULT_CONFIG_TYPE = 0

            /**
             * Kotlin callers write DupParameters.build { threshold = 0.5F }. Unset fields keep
             * their defaults, so that call yields feature length 256 and config type 0.
             */
            @JvmStatic
            inline fun build(block: Builder.() -> Unit) = Builder().apply(block).build()
        }

        class Builder {
            var threshold = DEFAULT_THRESHOLD
            var featureLength = DEFAULT_FEATURE_LEN
            var configType = DEFAULT_CONFIG_TYPE

            fun build(): DupParameters {
                return DupParameters(threshold, featureLength, configType)
            }
        }

        // copy() makes a new instance holding the same three values, so later changes to the clone
        // leave the original unchanged.
        override fun clone(): DetectorParameters {
            return copy()
        }

        // A new package is built on each call, passing each property's current value with its key
        // to n().
        override fun applyParam(): ParamPackage {
            val pkg = ParamPackage()
            pkg.n(PARAM_KEY_THRESHOLD, threshold)
            pkg.n(PARAM_KEY_FEATURE_LEN, featureLength)
            pkg.n(PARAM_KEY_CONFIG_TYPE, configType)
            return pkg
        }

        override fun toString() =
            "DupParameters[threshold: $threshold, featureLength: $featureLength, configType: $configType]"

    }

}
