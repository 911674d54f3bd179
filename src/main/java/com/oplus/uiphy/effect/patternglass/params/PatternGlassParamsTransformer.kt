/*
 * Turns a pattern type plus any caller-supplied argument groups into render params, filling each
 * missing group from a JSON config and, for the pattern group, a cropped normal-map bitmap, both
 * read from assets. transform only builds lazy values. The first one read (layout size) runs init,
 * which loads the config once into four name-keyed maps. Each other group then reads the layout
 * size and looks up its map by the blur-variant name, falling back to the base name. Decoded
 * normal maps are cached by path and crop, and close recycles them and stops further config
 * loading.
 */
package com.oplus.uiphy.effect.patternglass.params

import android.content.Context
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.graphics.Rect
import android.util.Log
import com.oplus.uiphy.effect.patternglass.PatternArgs
import com.oplus.uiphy.effect.patternglass.PatternArgs.WrapMode
import com.oplus.uiphy.effect.patternglass.PatternType
import com.oplus.uiphy.effect.patternglass.render.PatternGlassParams
import com.oplus.uiphy.utils.patternglass.GlassLogger
import com.oplus.uiphy.utils.patternglass.StageTimer
import kotlin.Lazy

/**
 * 负责将描述语义的参数（[PatternType] + [PatternArgs]）转换为渲染所需的 [PatternGlassParams]。
 *
 * 转换时静默从 AssetManager 加载配置文件和法线缩略图纹理。
 */
internal class PatternGlassParamsTransformer(context: Context) : AutoCloseable {

    /**
     * Shared by config loading in init and normal-map decoding in getNormalMap.
     */
    private val assetManager: AssetManager = context.resources.assets

    /**
     * Key is the asset name joined with the crop Rect's string form; guarded by its own monitor,
     * which close also takes before recycling every entry.
     */
    private val normalMapCache: MutableMap<String, Bitmap> = HashMap()

    /**
     * Filled only by init, keyed by each config entry's name; a later entry with the same name
     * replaces an earlier one.
     */
    private val effectBlurConfigs: MutableMap<String, PatternGlassConfigLoader.Blur> = LinkedHashMap()
    private val effectLightConfigs: MutableMap<String, PatternGlassConfigLoader.Light> = LinkedHashMap()
    private val effectGlassConfigs: MutableMap<String, PatternGlassConfigLoader.Glass> = LinkedHashMap()
    private val effectPatternConfigs: MutableMap<String, PatternGlassConfigLoader.Pattern> = LinkedHashMap()

    private val timeLogger: StageTimer = StageTimer()

    private val initializerLock = Object()
    /**
     * Becomes true only at the end of a completed init; read without the lock as a fast path and
     * read again inside the lock.
     */
    private var isInitialized: Boolean = false
    private fun checkCloseState() {
        check(!isClosed) { "Closed, can't call create again" }
    }

    /**
     * Set by close; once true, init logs and returns without loading, so every builder finds empty
     * maps and returns its None value.
     */
    private var isClosed: Boolean = false

    // 对 args 和默认值做合并
    fun transform(
        patternType: PatternType,
        sourceImage: Bitmap,
        customArgs: List<PatternArgs>,
        scale: Float
    ): PatternGlassParams {

        // findArgs matches the exact runtime class, so only the first entry of each group is used
        // and a subclass instance is not picked up.
        val layoutSize = findArgs<PatternArgs.LayoutSize>(customArgs)
        val pattern = findArgs<PatternArgs.Pattern>(customArgs)
        val glass = findArgs<PatternArgs.Glass>(customArgs)
        val light = findArgs<PatternArgs.Light>(customArgs)
        val blur = findArgs<PatternArgs.Blur>(customArgs)

        // True for any Blur entry, including BuildIn, and switches every config lookup to the
        // "<type>.Blur" entry first.
        val hasBlur = blur != null

        // Nothing is loaded until a value is read; this lazy runs init even when the caller gave a
        // layout size, and every other group reads it first, so init always precedes any map
        // lookup.
        val layoutSizeArgs: Lazy<PatternArgs.LayoutSize> = lazy {
            initializeIfNeeded()
            layoutSize ?: buildLayoutSizeArgs()
        }
        val patternArgs: Lazy<PatternArgs.Pattern?> =
            lazy { pattern ?: buildPatternArgs(patternType, layoutSizeArgs.value, hasBlur) }
        val glassArgs: Lazy<PatternArgs.Glass> =
            lazy { glass ?: buildGlassArgs(patternType, layoutSizeArgs.value, hasBlur) }
        val lightArgs: Lazy<PatternArgs.Light> =
            lazy { light ?: buildLightArgs(patternType, layoutSizeArgs.value, hasBlur) }
        val blurArgs: Lazy<PatternArgs.Blur?> =
            lazy {
                // BuildIn is turned into null so the config builder runs; any other caller value,
                // None included, is used as given. Example: type X with BuildIn looks up "X.Blur",
                // then "X".
                blur?.takeUnless { it == PatternArgs.Blur.BuildIn }
                    ?: buildBlurArgs(patternType, layoutSizeArgs.value, hasBlur)
            }

        // The lazies themselves are handed over, so config loading and bitmap decoding happen on
        // whichever thread first reads each value.
        return PatternGlassParams(
            patternType = patternType,
            sourceImage = sourceImage,
            glassScale = scale,
            customArgs = customArgs,
            blurArgs = blurArgs,
            lightArgs = lightArgs,
            glassArgs = glassArgs,
            layoutSizeArgs = layoutSizeArgs,
            patternArgs = patternArgs
        )
    }

    private inline fun <reified T : PatternArgs> findArgs(list: List<PatternArgs>): T? {
        return list.find { T::class.java == it.javaClass } as? T
    }

    /**
     * Unlocked fast path; init repeats the check under its lock, so concurrent first reads load
     * the config once.
     */
    private fun initializeIfNeeded() {
        if (isInitialized) {
            return
        }
        init()
    }

    private fun buildLayoutSizeArgs(): PatternArgs.LayoutSize {
        return PatternArgs.LayoutSize.Default
    }

    private fun buildPatternArgs(
        patternType: PatternType,
        layoutSize: PatternArgs.LayoutSize,
        hasBlur: Boolean
    ): PatternArgs.Pattern? {
        var name = patternType.name
        if (hasBlur) {
            name = getNameWhenBlur(patternType)
        }
        // Falls back to the plain type name when there is no blur variant, or when hasBlur is
        // false and both names are the same.
        var config: PatternGlassConfigLoader.Pattern? = effectPatternConfigs[name]
        if (null == config) {
            // config 为空时，回退到基础名称
            config = effectPatternConfigs[patternType.name]
        }
        // Picks the first prop whose bounds cover both layout dimensions, so config order matters.
        // Example: layout 300x200 with props (200x400, 400x400) skips the first (300 > 200) and
        // takes the second. No config, null props or no match gives None.
        val prop = config?.let { c ->
            c.props?.firstOrNull { p ->
                layoutSize.layoutWidth <= p.layoutWidth && layoutSize.layoutHeight <= p.layoutHeight
            }
        } ?: return PatternArgs.Pattern.None

        GlassLogger.debug(TAG) { "[buildPatternArgs] pattern=$patternType, hasBlur=$hasBlur, layoutSize=$layoutSize, prop=$prop" }
        // The region crops the asset at decode time; unknown wrap strings become Repeat.
        return PatternArgs.Pattern(
            normalMap = getNormalMap(config.path, prop.region),
            normalDensity = prop.layoutScale,
            normalWrapXMode = getWrapMode(prop.wrapXMode),
            normalWrapYMode = getWrapMode(prop.wrapYMode),
        )
    }

    /**
     * Same name choice, fallback and first-covering-prop rule as buildPatternArgs, returning
     * Glass.None when nothing matches.
     */
    private fun buildGlassArgs(
        patternType: PatternType,
        layoutSize: PatternArgs.LayoutSize,
        hasBlur: Boolean
    ): PatternArgs.Glass {
        var name = patternType.name
        if (hasBlur) {
            name = getNameWhenBlur(patternType)
        }
        var config: PatternGlassConfigLoader.Glass? = effectGlassConfigs[name]
        if (null == config) {
            // config 为空时，回退到基础名称
            config = effectGlassConfigs[patternType.name]
        }
        val prop = config?.let { c ->
            c.props?.firstOrNull { p ->
                layoutSize.layoutWidth <= p.layoutWidth && layoutSize.layoutHeight <= p.layoutHeight
            }
        } ?: return PatternArgs.Glass.None

        GlassLogger.debug(TAG) { "[buildGlassArgs] pattern=$patternType, hasBlur=$hasBlur, layoutSize=$layoutSize, prop=$prop" }
        return PatternArgs.Glass(
            color = prop.color,
            thickness = prop.thickness,
            refractivity = prop.refractivity,
            specular = prop.specular,
        )
    }

    /**
     * Same lookup rule as the other builders, returning Light.None when nothing matches.
     */
    private fun buildLightArgs(
        patternType: PatternType,
        layoutSize: PatternArgs.LayoutSize,
        hasBlur: Boolean
    ): PatternArgs.Light {
        var name = patternType.name
        if (hasBlur) {
            name = getNameWhenBlur(patternType)
        }
        var config: PatternGlassConfigLoader.Light? = effectLightConfigs[name]
        if (null == config) {
            // config 为空时，回退到基础名称
            config = effectLightConfigs[patternType.name]
        }
        val prop = config?.let { c ->
            c.props?.firstOrNull { p ->
                layoutSize.layoutWidth <= p.layoutWidth && layoutSize.layoutHeight <= p.layoutHeight
            }
        } ?: return PatternArgs.Light.None

        GlassLogger.debug(TAG) { "[buildLightArgs] pattern=$patternType, hasBlur=$hasBlur, layoutSize=$layoutSize, prop=$prop" }
        return PatternArgs.Light(
            color = prop.color,
            strength = prop.strength,
            // 配置中的水平角度以角度给出，需要转化为弧度
            horizontalRadians = Math.toRadians(prop.horizontalAngle.toDouble()).toFloat(),
        )
    }

    /**
     * Same lookup rule; with no match it returns Blur.None, so a BuildIn request for a type
     * without blur config ends up with no blur.
     */
    private fun buildBlurArgs(
        patternType: PatternType,
        layoutSize: PatternArgs.LayoutSize,
        hasBlur: Boolean
    ): PatternArgs.Blur? {
        var name = patternType.name
        if (hasBlur) {
            name = getNameWhenBlur(patternType)
        }
        var config: PatternGlassConfigLoader.Blur? = effectBlurConfigs[name]
        if (null == config) {
            // config 为空时，回退到基础名称
            config = effectBlurConfigs[patternType.name]
        }
        val prop = config?.let { c ->
            c.props?.firstOrNull { p ->
                layoutSize.layoutWidth <= p.layoutWidth && layoutSize.layoutHeight <= p.layoutHeight
            }
        } ?: return PatternArgs.Blur.None

        GlassLogger.debug(TAG) { "[buildBlurArgs] pattern=$patternType, hasBlur=$hasBlur, layoutSize=$layoutSize, prop=$prop" }
        return PatternArgs.Blur(
            step = prop.step,
            radius = prop.radius,
        )
    }

    /**
     * Decoding happens inside the lock, so concurrent requests for one key decode it once, while
     * requests for other keys wait.
     */
    private fun getNormalMap(nameWithExt: String, cropRegion: Rect): Bitmap =
        synchronized(normalMapCache) {
            val key = "$nameWithExt-$cropRegion"
            normalMapCache[key] ?: run {
                timeLogger.startStage("[loadNormalMap]")

                // Path is relative to the assets root, under the same folder as the config file.
                val path = ASSETS_NORMAL_DIR + nameWithExt

                val source = ImageDecoder.createSource(assetManager, path)
                val normalMap = ImageDecoder.decodeBitmap(source, HeaderDecodedListener(cropRegion))
                    .also {
                        timeLogger.recordLap("decode")
                        GlassLogger.debug(TAG) {
                            "${timeLogger.describe()}, normalPath=$nameWithExt, cropRect=$cropRegion"
                        }
                    }

                // The cached bitmap is shared by every params object built with this key until
                // close recycles it.
                normalMapCache[key] = normalMap
                normalMap
            }
        }

    /**
     * Public so callers can load the config ahead of the first transform; later calls return at
     * once.
     */
    fun init() {
        synchronized(initializerLock) {
            if (isInitialized) {
                return@synchronized
            }
            // The stage starts before the closed check, so a closed instance still starts a timing
            // stage.
            timeLogger.startStage("[init]")

            if (isClosed) {
                Log.e(TAG, "params transform is closed")
                return@synchronized
            }

            val loader = PatternGlassConfigLoader(assetManager)
            val config = loader.load(ASSETS_CONFIG_PATH)
            timeLogger.recordLap("loadConfig")
            // Each list is copied into its map by entry name; the builders look entries up later
            // by type name or "<type>.Blur".
            config.blurs.forEach { effectBlurConfigs[it.name] = it }
            config.lights.forEach { effectLightConfigs[it.name] = it }
            config.glasses.forEach { effectGlassConfigs[it.name] = it }
            config.patterns.forEach { effectPatternConfigs[it.name] = it }
            timeLogger.recordLap("mapping")
            GlassLogger.debug(TAG) { timeLogger.describe() }

            // Set last, so if loading throws, the flag stays false and the next lazy read tries
            // again.
            isInitialized = true
        }
    }

    // 这个方法只能在确认不再渲染时调用
    override fun close() {
        // Holding the cache lock means close cannot interleave with a decode in progress; recycled
        // bitmaps are unusable by any params object still holding them.
        synchronized(normalMapCache) {
            isClosed = true

            normalMapCache.forEach { (_, v) ->
                v.recycle()
            }
            normalMapCache.clear()
        }
    }

    /**
     * Applied to every normal-map decode, before the pixels are read.
     */
    private class HeaderDecodedListener(private val crop: Rect) : ImageDecoder.OnHeaderDecodedListener {
        override fun onHeaderDecoded(
            decoder: ImageDecoder,
            info: ImageDecoder.ImageInfo,
            source: ImageDecoder.Source,
        ) {
            // Software allocation gives a CPU-accessible bitmap instead of a hardware one.
            decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
            // Keeps channel values unscaled by alpha, so normal data is stored as encoded.
            decoder.isUnpremultipliedRequired = true
            // An empty Rect means decode the whole image.
            if (!crop.isEmpty) {
                decoder.crop = crop
            }
        }
    }


    private companion object {
        @Deprecated("")
        private const val ASSETS_NORMAL_DIR = "uiphy/patternglass/"
        @Deprecated("")
        private const val ASSETS_CONFIG_PATH = "uiphy/patternglass/config.json"
        @Deprecated("")
        private const val TAG = "PatternGlassParamsTransformer"
        /**
         * Example: a type named X maps to "X.Blur".
         */
        private fun getNameWhenBlur(patternType: PatternType): String {
            return patternType.name + ".Blur"
        }

        /**
         * Matches the config string exactly against enum names, case-sensitive; anything else,
         * including a misspelling, falls back to Repeat.
         */
        private fun getWrapMode(wrapMode: String): WrapMode {
            return when (wrapMode) {
                WrapMode.Stretch.name -> {
                    WrapMode.Stretch
                }

                WrapMode.CropOrStretch.name -> {
                    WrapMode.CropOrStretch
                }

                WrapMode.Repeat.name -> {
                    WrapMode.Repeat
                }

                else -> {
                    WrapMode.Repeat
                }
            }
        }
    }
}
