/*
 * Builds a TiltShiftBlurParams from a blur type, a source bitmap and optional caller overrides,
 * with layout size, blur region and blur level resolved lazily. The JSON config asset is loaded
 * once, under a lock, into two maps keyed by blur type name. The first read of the layout size
 * triggers that load, and the config-based region and level lookups only run after reading it, so
 * they always see filled maps. Each lookup takes the first configured prop whose bounds contain
 * the layout size. After close, createRenderer throws, and so does a first initialize.
 */
package com.oplus.uiphy.effect.tiltshiftblur.params

import android.content.Context
import android.graphics.Bitmap
import com.oplus.uiphy.effect.tiltshiftblur.BlurParams2
import com.oplus.uiphy.effect.tiltshiftblur.BlurType
import com.oplus.uiphy.effect.tiltshiftblur.render.TiltShiftBlurParams
import com.oplus.uiphy.utils.tiltshiftblur.GlassLogger
import com.oplus.uiphy.utils.tiltshiftblur.StageTimer

class TiltShiftBlurParamsTransformer(context: Context) : AutoCloseable {
    private val tracer = StageTimer()
    private val assets = context.resources.assets
    private val argsByType = mutableMapOf<String, TiltShiftBlurConfigLoader.Blur>()
    private val regionsByType = mutableMapOf<String, TiltShiftBlurConfigLoader.BlurRegion>()
    private var closed = false
    private var initialized = false
    private val lock = Any()

    private fun buildBlurArgs(
        blurType: BlurType,
        layoutSize: BlurParams2.LayoutSize,
    ): BlurParams2.Blur {
        // The first fitting prop wins, so prop order matters. For example, a 300x500 layout with
        // props [200x800, 400x600] skips the first (300 > 200) and takes the second. A missing
        // type or no fit gives DEFAULT.
        val final = argsByType[blurType.name]
            ?.let { blur ->
                blur.props.firstOrNull {
                    layoutSize.layoutWidth <= it.layoutWidth && layoutSize.layoutHeight <= it.layoutHeight
                }
            }
            ?.let {
                GlassLogger.debug(TAG) { "[buildBlurArgs] blurType=$blurType, layoutSize=$layoutSize, prop=$it" }
                BlurParams2.Blur(it.level, it.radius)
            }
            ?: BlurParams2.Blur.DEFAULT

        return final
    }

    private fun defaultLayoutSize(): BlurParams2.LayoutSize {
        return BlurParams2.LayoutSize.DEFAULT
    }

    private fun buildRegionArgs(
        blurType: BlurType,
        layoutSize: BlurParams2.LayoutSize,
    ): BlurParams2.BlurRegion {
        // Uses the same first-fit rule as buildBlurArgs, but with no match the result is EMPTY
        // rather than a default region.
        val final = regionsByType[blurType.name]
            ?.let { blurRegion ->
                blurRegion.props.firstOrNull {
                    layoutSize.layoutWidth <= it.layoutWidth && layoutSize.layoutHeight <= it.layoutHeight
                }
            }
            ?.let {
                GlassLogger.debug(TAG) { "[buildRegionArgs] blurType=$blurType, layoutSize=$layoutSize, prop=$it" }
                BlurParams2.BlurRegion(it.heightPercentOnLayout, it.centerOffsetOnLayout, it.smoothPercentOnBlurRegion)
            }
            ?: BlurParams2.BlurRegion.EMPTY
        return final
    }

    fun createRenderer(
        blurType: BlurType,
        sourceImage: Bitmap,
        customArgs: List<Any>,
    ): TiltShiftBlurParams {
        checkNotClosed()

        // Matching on the exact javaClass ignores subclasses, and when a type appears more than
        // once the first instance is used.
        val customLayoutSize = customArgs.firstOrNull { it.javaClass == BlurParams2.LayoutSize::class.java } as? BlurParams2.LayoutSize
        val customBlurRegion = customArgs.firstOrNull { it.javaClass == BlurParams2.BlurRegion::class.java } as? BlurParams2.BlurRegion
        val customBlurLevel = customArgs.firstOrNull { it.javaClass == BlurParams2.Blur::class.java } as? BlurParams2.Blur

        // Deferring the config load to this read means a caller-supplied region avoids it; only
        // the config lookups force it.
        val layoutSize = lazy {
            ensureInitialized()
            customLayoutSize ?: defaultLayoutSize()
        }
        val blurRegion = lazy { customBlurRegion ?: buildRegionArgs(blurType, layoutSize.value) }
        // A disabled custom level falls back to the configured one.
        val blurLevel = lazy {
            customBlurLevel?.takeIf { it != BlurParams2.Blur.DISABLED } ?: buildBlurArgs(blurType, layoutSize.value)
        }

        return TiltShiftBlurParams(blurType, sourceImage, customArgs, blurLevel, blurRegion, layoutSize)
    }

    /**
     * Only sets the flag. Params already returned keep resolving, but if the config was never
     * loaded, their first layout-size read throws.
     */
    override fun close() {
        closed = true
    }

    private fun checkNotClosed() {
        if (closed) {
            throw IllegalStateException("Closed, can't call create again")
        }
    }

    private fun ensureInitialized() {
        // Unlocked fast path; initialize checks again under the lock, so concurrent first callers
        // load the config once.
        if (initialized) {
            return
        }
        initialize()
    }

    fun initialize() {
        synchronized(lock) {
            if (initialized) {
                return@synchronized
            }
            tracer.startStage("[init]")
            checkNotClosed()

            val cfg = TiltShiftBlurConfigLoader(assets).load(CONFIG_PATH)
            tracer.recordLap("loadConfig")

            // A name repeated in the config overwrites the earlier entry.
            cfg.blurs.forEach { argsByType[it.name] = it }
            cfg.blurRegions.forEach { regionsByType[it.name] = it }

            tracer.recordLap("mapping")
            GlassLogger.debug(TAG) { "${tracer.describe()}" }
            // Set last, so a load that throws leaves it false and a later call retries.
            initialized = true
        }
    }

    private companion object {
        private const val TAG = "TiltShiftBlurParamsTransformer"
        private const val CONFIG_PATH = "uiphy/tiltshiftblur/config.json"
    }
}
