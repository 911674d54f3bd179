/*
 * Reads a JSON asset through the AssetManager and turns it into an EffectConfig of named blur,
 * light, glass and pattern entries. load reads the whole file as text and hands it to
 * convertToEffectConfig, which walks each top-level array with parseTo and the matching parse
 * method. Every entry's props list is sorted by layout size through LayoutSize, width first and
 * then height. A StageTimer shared across calls times the open, read and convert steps. A parse
 * failure is logged and yields an empty EffectConfig, while errors from opening or reading the
 * asset are not caught here.
 */
package com.oplus.uiphy.effect.patternglass.params

import android.content.res.AssetManager
import android.graphics.Color
import android.graphics.Rect
import com.oplus.uiphy.utils.patternglass.GlassLogger
import com.oplus.uiphy.utils.patternglass.StageTimer
import org.json.JSONArray
import org.json.JSONObject

/**
 * Loads the Pattern Glass configuration and effect parameters
 */
class PatternGlassConfigLoader(private val assetManager: AssetManager) {

    /**
     * One timer instance serves every load call, and each call starts a new stage on it before
     * recording its laps.
     */
    private val timeLogger = StageTimer()

    /**
     * The all-empty defaults are also what convertToEffectConfig returns when parsing fails.
     */
    data class EffectConfig(
        val blurs: List<Blur> = emptyList(),
        val lights: List<Light> = emptyList(),
        val glasses: List<Glass> = emptyList(),
        val patterns: List<Pattern> = emptyList()
    )

    data class Blur(
        val name: String,
        val props: List<BlurProp>
    )

    data class BlurProp(
        override val layoutWidth: Int,
        override val layoutHeight: Int,
        val step: Int,
        val radius: Int
    ) : LayoutSize

    data class Light(
        val name: String,
        val props: List<LightProp>
    )

    data class LightProp(
        override val layoutWidth: Int,
        override val layoutHeight: Int,
        val horizontalAngle: Float,
        val strength: Float,
        val color: Int
    ) : LayoutSize

    data class Glass(
        val name: String,
        val props: List<GlassProp>
    )

    data class GlassProp(
        override val layoutWidth: Int,
        override val layoutHeight: Int,
        val color: Int,
        val thickness: Float,
        val refractivity: Float,
        val specular: Float
    ) : LayoutSize

    data class Pattern(
        val name: String,
        val path: String,
        val props: List<PatternProp>
    )

    data class PatternProp(
        override val layoutWidth: Int,
        override val layoutHeight: Int,
        val layoutScale: Float,
        val wrapXMode: String,
        val wrapYMode: String,
        val region: Rect,
    ) : LayoutSize

    /**
     * Ordering uses only the two sizes, so props with equal sizes compare as 0 even when their
     * other fields differ; the stable sorted() then keeps them in JSON order.
     */
    interface LayoutSize : Comparable<LayoutSize> {
        val layoutWidth: Int
        val layoutHeight: Int

        /**
         * Width decides first and height only breaks ties: (1080, 2400) < (1080, Int.MAX_VALUE) <
         * (1440, 1000). An entry without sizes gets Int.MAX_VALUE for both and sorts after every
         * sized entry.
         */
        override fun compareTo(other: LayoutSize): Int {
            return when {
                layoutWidth < other.layoutWidth -> -1
                layoutWidth > other.layoutWidth -> 1
                layoutHeight < other.layoutHeight -> -1
                layoutHeight > other.layoutHeight -> 1
                else -> 0
            }
        }
    }

    /**
     * A missing top-level array becomes an empty list, but any exception from a single entry
     * discards all four lists. That covers malformed JSON, a missing required key, a wrong type or
     * a bad color string, and runCatching catches every Throwable.
     */
    private fun convertToEffectConfig(configText: String): EffectConfig {
        val config = runCatching {
            val jsonObject = JSONObject(configText)

            val blurs = jsonObject.optJSONArray(PROP_BLURS)?.parseTo {
                parseBlur(it)
            } ?: emptyList()

            val lights = jsonObject.optJSONArray(PROP_LIGHTS)?.parseTo {
                parseLight(it)
            } ?: emptyList()

            val glasses = jsonObject.optJSONArray(PROP_GLASSES)?.parseTo {
                parseGlass(it)
            } ?: emptyList()

            val patterns = jsonObject.optJSONArray(PROP_PATTERNS)?.parseTo {
                parsePattern(it)
            } ?: emptyList()

            EffectConfig(
                blurs = blurs,
                lights = lights,
                glasses = glasses,
                patterns = patterns
            )
        }.onFailure { throwable ->
            GlassLogger.info(TAG, throwable) {
                "[convertToEffectConfig] failed, ${throwable.message}"
            }
        }.getOrNull() ?: EffectConfig()

        return config
    }

    /**
     * name, props, step and radius are required and throw when absent, while layoutWidth and
     * layoutHeight fall back to Int.MAX_VALUE.
     */
    private fun parseBlur(jsonConfig: JSONObject): Blur {
        val name = jsonConfig.getString(PROP_NAME)

        val jsonArray = jsonConfig.getJSONArray(PROP_PROPS)
        val props = (0 until jsonArray.length())
            .map { index ->
                jsonArray.getJSONObject(index).let { jsonObject ->
                    BlurProp(
                        layoutWidth = jsonObject.optInt(PROP_LAYOUT_WIDTH, Int.MAX_VALUE),
                        layoutHeight = jsonObject.optInt(PROP_LAYOUT_HEIGHT, Int.MAX_VALUE),
                        step = jsonObject.getInt(PROP_BLUR_STEP),
                        radius = jsonObject.getInt(PROP_BLUR_RADIUS)
                    )
                }
            }.sorted()

        return Blur(name = name, props = props)
    }

    /**
     * horizontalAngle and strength are read as doubles and narrowed to Float. color must be a
     * string that Color.parseColor accepts, such as "#RRGGBB" or "#AARRGGBB"; anything else throws
     * and fails the whole config.
     */
    private fun parseLight(jsonConfig: JSONObject): Light {
        val name = jsonConfig.getString(PROP_NAME)

        val jsonArray = jsonConfig.getJSONArray(PROP_PROPS)
        val props = (0 until jsonArray.length())
            .map { index ->
                jsonArray.getJSONObject(index).let { jsonObject ->
                    LightProp(
                        layoutWidth = jsonObject.optInt(PROP_LAYOUT_WIDTH, Int.MAX_VALUE),
                        layoutHeight = jsonObject.optInt(PROP_LAYOUT_HEIGHT, Int.MAX_VALUE),
                        horizontalAngle = jsonObject.getDouble(PROP_LIGHT_HORIZONTAL_ANGLE)
                            .toFloat(),
                        strength = jsonObject.getDouble(PROP_LIGHT_STRENGTH).toFloat(),
                        color = Color.parseColor(jsonObject.getString(PROP_LIGHT_COLOR)),
                    )
                }
            }.sorted()

        return Light(name = name, props = props)
    }

    /**
     * Same layout as parseLight: color goes through Color.parseColor, and the three numeric fields
     * are required doubles narrowed to Float.
     */
    private fun parseGlass(jsonConfig: JSONObject): Glass {
        val name = jsonConfig.getString(PROP_NAME)

        val jsonArray = jsonConfig.getJSONArray(PROP_PROPS)
        val props = (0 until jsonArray.length())
            .map { index ->
                jsonArray.getJSONObject(index).let { jsonObject ->
                    GlassProp(
                        layoutWidth = jsonObject.optInt(PROP_LAYOUT_WIDTH, Int.MAX_VALUE),
                        layoutHeight = jsonObject.optInt(PROP_LAYOUT_HEIGHT, Int.MAX_VALUE),
                        color = Color.parseColor(jsonObject.getString(PROP_GLASS_COLOR)),
                        thickness = jsonObject.getDouble(PROP_GLASS_THICKNESS).toFloat(),
                        refractivity = jsonObject.getDouble(PROP_GLASS_REFRACTIVITY).toFloat(),
                        specular = jsonObject.getDouble(PROP_GLASS_SPECULAR).toFloat()
                    )
                }
            }.sorted()

        return Glass(name = name, props = props)
    }

    /**
     * path is required at entry level, next to name, and not per prop. Inside each prop only the
     * wrap modes are optional, since optString never throws for a missing key.
     */
    private fun parsePattern(jsonConfig: JSONObject): Pattern {
        val name = jsonConfig.getString(PROP_NAME)
        val path = jsonConfig.getString(PROP_PATTERN_PATH)

        val jsonArray = jsonConfig.getJSONArray(PROP_PROPS)
        val props = (0 until jsonArray.length())
            .map { index ->
                jsonArray.getJSONObject(index).let { jsonObject ->
                    PatternProp(
                        layoutWidth = jsonObject.optInt(PROP_LAYOUT_WIDTH, Int.MAX_VALUE),
                        layoutHeight = jsonObject.optInt(PROP_LAYOUT_HEIGHT, Int.MAX_VALUE),
                        layoutScale = jsonObject.getDouble(PROP_PATTERN_NORMAL_LAYOUT_SCALE).toFloat(),
                        wrapXMode = jsonObject.optString(PROP_PATTERN_NORMAL_WRAP_X_MODE),
                        wrapYMode = jsonObject.optString(PROP_PATTERN_NORMAL_WRAP_Y_MODE),
                        region = jsonObject.getJSONArray(PROP_PATTERN_NORMAL_REGION).let {
                            // Rect takes left, top, right, bottom, so a region of [0, 0, 100, 50]
                            // becomes a 100 by 50 rectangle at the origin. An array with fewer
                            // than four numbers throws.
                            Rect(
                                it.getInt(REGION_INDEX_0),
                                it.getInt(REGION_INDEX_1),
                                it.getInt(REGION_INDEX_2),
                                it.getInt(REGION_INDEX_3)
                            )
                        },
                    )
                }
            }.sorted()

        return Pattern(name = name, path = path, props = props)
    }

    /**
     * Each element must be a JSON object, because getJSONObject throws on anything else. Results
     * keep the array's order; only the props lists inside them get sorted.
     */
    private fun <T> JSONArray.parseTo(converter: (JSONObject) -> T): List<T> {
        return (0 until this.length()).map {
            val jsonOjbect = getJSONObject(it)
            converter(jsonOjbect)
        }
    }

    /**
     * The openFile lap is recorded right after the reader is created and before any reading, so it
     * covers only opening the asset. use closes the reader once readText has consumed the whole
     * file.
     */
    fun load(configPath: String): EffectConfig {
        timeLogger.startStage("[load]")

        val configText = assetManager.open(configPath)
            .bufferedReader()
            .also { timeLogger.recordLap("openFile($configPath)") }
            .use { it.readText() }.also {
                timeLogger.recordLap("readText")
            }

        val config = convertToEffectConfig(configText).also {
            timeLogger.recordLap("convertToEffectConfig")
        }

        // The timing summary is built inside the lambda given to the verbose logger, after all
        // three laps are recorded.
        GlassLogger.verbose(TAG) {
            timeLogger.describe()
        }

        return config
    }

    private companion object {
        /**
         * The tag string differs from the class name, so log searches must use this value.
         */
        private const val TAG = "PatternGlassParamsLoader"

        private const val PROP_NAME = "name"
        private const val PROP_PROPS = "props"

        private const val PROP_LAYOUT_WIDTH = "layoutWidth"
        private const val PROP_LAYOUT_HEIGHT = "layoutHeight"

        private const val PROP_BLURS = "blurs"
        private const val PROP_BLUR_STEP = "step"
        private const val PROP_BLUR_RADIUS = "radius"

        private const val PROP_LIGHTS = "lights"
        private const val PROP_LIGHT_HORIZONTAL_ANGLE = "horizontalAngle"
        private const val PROP_LIGHT_STRENGTH = "strength"
        private const val PROP_LIGHT_COLOR = "color"

        private const val PROP_GLASSES = "glasses"
        /**
         * Glass and light entries share the JSON key "color" through separate constants, so
         * renaming one does not affect the other.
         */
        private const val PROP_GLASS_COLOR = "color"
        private const val PROP_GLASS_THICKNESS = "thickness"
        private const val PROP_GLASS_REFRACTIVITY = "refractivity"
        private const val PROP_GLASS_SPECULAR = "specular"

        private const val PROP_PATTERNS = "patterns"
        private const val PROP_PATTERN_PATH = "path"
        private const val PROP_PATTERN_NORMAL_LAYOUT_SCALE = "layoutScale"
        private const val PROP_PATTERN_NORMAL_WRAP_X_MODE = "wrapXMode"
        private const val PROP_PATTERN_NORMAL_WRAP_Y_MODE = "wrapYMode"
        private const val PROP_PATTERN_NORMAL_REGION = "region"

        /**
         * Positions in the region array, in the argument order of the Rect constructor.
         */
        private const val REGION_INDEX_0 = 0
        private const val REGION_INDEX_1 = 1
        private const val REGION_INDEX_2 = 2
        private const val REGION_INDEX_3 = 3
    }
}
