package com.oplus.uxdesign.common

import android.content.Context
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.FeatureFlags
import com.oplus.wrapper.os.SystemProperties

abstract class PipelineRegion private constructor() {
    companion object {
        @JvmStatic
        fun isPipelineDisabled(): Boolean {
            return disabledFlag()
        }

        fun region(): String {
            // An empty property falls back to the literal string "null", so callers never receive
            // null.
            return if (SystemProperties.get("ro.oplus.pipeline.region").isNotEmpty()) {
                SystemProperties.get("ro.oplus.pipeline.region")
            } else "null"
        }

        /**
         * The comparison is case-sensitive against the exact property value.
         */
        fun isEuex(): Boolean {
            return "EUEX" == region()
        }

        /** Regions (EU export) where other stores than the system one must not be offered. */
        @JvmStatic
        fun isRestrictedRegion(): Boolean = isEuex()

        /** Export build: the stock type property lacks "domestic" (also when it is unset). */
        @JvmStatic
        fun isExportVersion(): Boolean =
            !SystemProperties.get("ro.oplus.image.my_stock.type", "").contains("domestic")

        /** Whether the device is in a pipeline region (the region property is set); the context is not used. */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun isInPipelineRegion(context: Context): Boolean = region() != "null"

        fun disabledFlag(): Boolean {
            return false
        }

        /**
         * The context is not used. Either flag alone enables support.
         */
        fun isUxIconSupported(context: Context): Boolean {
            return FeatureFlags.isUxIconExp() || AppFeatureUtil.isUxIconExpEnabled()
        }
    }
}
