/*
 * Reads a JSON asset into an EffectConfig of named blur and blur-region entries, each holding a
 * list of parameter sets keyed by layout size. load opens and reads the asset, then parseConfig
 * walks the blurs and blurRegions arrays through parseArray into parseBlur or parseBlurRegion.
 * Each entry's props are sorted by layout width, then height, through LayoutProp. One StageTimer
 * times the steps of each load call, and its summary is logged at debug level.
 */
package com.oplus.uiphy.effect.tiltshiftblur.params

import android.content.res.AssetManager
import com.oplus.uiphy.utils.tiltshiftblur.GlassLogger
import com.oplus.uiphy.utils.tiltshiftblur.StageTimer
import org.json.JSONArray
import org.json.JSONObject

class TiltShiftBlurConfigLoader(
    private val assetManager: AssetManager
) {

    /**
     * Each load call starts a stage on this one timer and records three laps into it before
     * logging its description.
     */
    private val timer = StageTimer()

    fun load(configPath: String): EffectConfig {
        timer.startStage("[load]")
        // Errors from opening or reading the asset are not caught here and reach the caller; only
        // parsing errors become an empty config.
        val contentString = assetManager.open(configPath).bufferedReader().also {
            timer.recordLap("openFile($configPath)")
        }.use {
            it.readText()
        }.also {
            timer.recordLap("readText")
        }
        return parseConfig(contentString).also {
            timer.recordLap("convertToEffectConfig")
            GlassLogger.debug(TAG) { timer.describe() }
        }
    }

    /**
     * Any exception in this block, such as a missing name, props, level or radius key, is logged
     * and replaces the whole result with an empty EffectConfig, so one bad entry drops every
     * entry.
     */
    private fun parseConfig(contentString: String): EffectConfig = runCatching {
        val jsonParams = JSONObject(contentString)
        // An absent or non-array blurs key gives an empty list rather than an error.
        val blurs = jsonParams.optJSONArray("blurs")?.let {
            it.parseArray(::parseBlur)
        } ?: emptyList()
        val blurRegions = jsonParams.optJSONArray("blurRegions")?.let {
            it.parseArray(::parseBlurRegion)
        } ?: emptyList()
        EffectConfig(blurs, blurRegions)
    }.onFailure { e ->
        GlassLogger.info(TAG, e) { "[convertToEffectConfig] failed, ${e.message}" }
    }.getOrElse { EffectConfig() }

    private fun parseBlur(jsonObject: JSONObject): Blur {
        val name = jsonObject.getString("name")
        val propsArray = jsonObject.getJSONArray("props")
        // Props without layoutWidth or layoutHeight get Int.MAX_VALUE, so they sort last: widths
        // 1080, absent and 720 sort to 720, 1080, MAX_VALUE.
        val props = (0 until propsArray.length()).map {
            propsArray.getJSONObject(it).run {
                BlurProp(
                    layoutWidth = optInt("layoutWidth", Int.MAX_VALUE),
                    layoutHeight = optInt("layoutHeight", Int.MAX_VALUE),
                    level = getInt("level"),
                    radius = getInt("radius")
                )
            }
        }.sorted()
        return Blur(name, props)
    }

    private fun parseBlurRegion(jsonObject: JSONObject): BlurRegion {
        val name = jsonObject.getString("name")
        val propsArray = jsonObject.getJSONArray("props")
        // The three fractions are read as doubles and narrowed to Float; a missing one throws and
        // empties the whole config through parseConfig.
        val props = (0 until propsArray.length()).map {
            propsArray.getJSONObject(it).run {
                BlurRegionProp(
                    layoutWidth = optInt("layoutWidth", Int.MAX_VALUE),
                    layoutHeight = optInt("layoutHeight", Int.MAX_VALUE),
                    heightPercentOnLayout = getDouble("heightPercentOnLayout").toFloat(),
                    centerOffsetOnLayout = getDouble("centerOffsetOnLayout").toFloat(),
                    smoothPercentOnBlurRegion = getDouble("smoothPercentOnBlurRegion").toFloat()
                )
            }
        }.sorted()
        return BlurRegion(name, props)
    }

    private fun <T> JSONArray.parseArray(transform: (JSONObject) -> T): List<T> =
        (0 until length()).map { transform(getJSONObject(it)) }

    data class EffectConfig(
        val blurs: List<Blur> = emptyList(),
        val blurRegions: List<BlurRegion> = emptyList()
    )

    data class Blur(val name: String, val props: List<BlurProp>)

    data class BlurProp(
        override val layoutWidth: Int,
        override val layoutHeight: Int,
        val level: Int,
        val radius: Int
    ) : LayoutProp

    data class BlurRegion(val name: String, val props: List<BlurRegionProp>)

    data class BlurRegionProp(
        override val layoutWidth: Int,
        override val layoutHeight: Int,
        val heightPercentOnLayout: Float,
        val centerOffsetOnLayout: Float,
        val smoothPercentOnBlurRegion: Float
    ) : LayoutProp

    /**
     * 带布局的参数：先按 layoutWidth 升序比较，宽度相同时再按 layoutHeight 升序比较。
     */
    interface LayoutProp : Comparable<LayoutProp> {
        val layoutWidth: Int
        val layoutHeight: Int

        /**
         * Example: (1080, 2400) against (1080, Int.MAX_VALUE) ties on width and returns -1 on
         * height; equal pairs return 0, and sorted keeps such pairs in input order.
         */
        override fun compareTo(other: LayoutProp): Int = when {
            layoutWidth < other.layoutWidth -> -1
            layoutWidth > other.layoutWidth -> 1
            layoutHeight < other.layoutHeight -> -1
            layoutHeight > other.layoutHeight -> 1
            else -> 0
        }
    }

    private companion object {
        private const val TAG = "TiltShiftBlurConfigLoader"
    }
}
