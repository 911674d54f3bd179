/*
 * Composites a foreground shader input with a background bitmap on the GPU, and keeps a
 * Kotlin-side record of the values it sends so that changes can be logged. Each public setter does
 * two things: it stores the value in the ShaderState mirror, then pushes the matching uniform, so
 * the uniform name strings must match the declarations in getShaderSource. notifyShaderInfoChanged
 * compares the mirror with the last values it reported and writes one warning line listing the
 * fields that differ. The class owns the background bitmap it is given. It recycles the previous
 * bitmap when a different one arrives, so callers must not reuse a bitmap after replacing it.
 */
package com.oplus.keyguard.color

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Color
import android.graphics.Rect
import android.graphics.RuntimeShader
import android.graphics.Shader
import android.util.Log
import com.oplus.keyguard.ClockConfigs
import com.oplus.keyguard.HighlightStrokes
import com.oplus.keyguard.util.ext.GaussianBlurLevel

/**
 * Log tag for the change report and for the background texture error and debug lines.
 */
private const val TAG = "OplusKeyguardColorController-MixColorRuntimeShader"

/**
 * Runtime shader that mixes a foreground texture with the background texture,
 * applying blend layer colors, a gradient color and an optional outline glow.
 */
public class MixColorRuntimeShader(coloringArea: Rect) : RuntimeShader(getShaderSource()) {

    /**
     * Only used to identify this instance in the change log line; it has no effect on rendering.
     */
    private val area: Rect = coloringArea

    /**
     * Holds a pair of fields for each tracked input: the current value, written by the outer
     * setters, and the last* value as of the previous report. The setters below only store values
     * and do no comparison. It is an inner class because reportChanges reads the outer
     * backgroundTexture and the outer hashCode.
     */
    private inner class ShaderState() {

        /**
         * Starts as null, so the first report always flags backgroundTexture when the texture is
         * not HARDWARE. This holds even when the texture is null, because null is compared against
         * the hash fallback 0.
         */
        private var lastBackgroundTextureHashValue: Int? = null
        private var foregroundResolution: Pair<Float, Float>? = null
        private var lastForegroundResolution: Pair<Float, Float>? = null
        private var screenResolution: Pair<Float, Float>? = null
        private var lastScreenResolution: Pair<Float, Float>? = null
        private var foregroundOffset: Pair<Float, Float>? = null
        private var lastForegroundOffset: Pair<Float, Float>? = null
        private var gradientProgress: Float? = null
        private var lastGradientProgress: Float? = null
        private var targetGradientColor: Int? = null
        private var lastTargetGradientColor: Int? = null
        private var textureDisplayAlpha: Float? = null
        private var lastTextureDisplayAlpha: Float? = null
        private var blendMode: Int? = null
        /**
         * Despite its name, this stores the last reported blendMode. It is written at the snapshot
         * step and compared against blendMode when changes are detected.
         */
        private var lastBackgroundTextureHash: Int? = null
        private var bottomColor: Int? = null
        private var lastBottomColor: Int? = null
        private var midColor: Int? = null
        private var lastMidColor: Int? = null
        private var topColor: Int? = null
        private var lastTopColor: Int? = null
        private var staticWallpaper: Int? = null
        private var lastStaticWallpaper: Int? = null
        /**
         * The caller's array reference is stored without copying, and the snapshot shares the same
         * reference. If a caller mutates one array in place between reports, the current and last
         * values are the same object and contentEquals sees no change.
         */
        private var foregroundScaleAndTranslations: FloatArray? = null
        private var lastForegroundScaleAndTranslations: FloatArray? = null
        private var highlightStokeEnable: Int? = null
        private var highlightStokeOffset: Pair<Float, Float>? = null
        private var highlightStokeScale: Pair<Float, Float>? = null
        private var highlightStokeBlurStrength: Float? = null
        private var highlightStokeColor: Int? = null
        private var highlightStokeFrontBlurStrength: Float? = null
        private var highlightStokeOutLineAlpha: Float? = null
        private var lastHighlightStokeEnable: Int? = null
        private var lastHighlightStokeOffset: Pair<Float, Float>? = null
        private var lastHighlightStokeScale: Pair<Float, Float>? = null
        private var lastHighlightStokeBlurStrength: Float? = null
        private var lastHighlightStokeColor: Int? = null
        private var lastHighlightStokeFrontBlurStrength: Float? = null
        private var lastHighlightStokeOutLineAlpha: Float? = null
        private var darkerProcess: Float? = null
        private var lastDarkerProcess: Float? = null

        fun setForegroundResolution(value: Pair<Float, Float>) {
            foregroundResolution = value
        }

        fun setScreenResolution(value: Pair<Float, Float>) {
            screenResolution = value
        }

        fun setForegroundOffset(offset: Pair<Float, Float>) {
            foregroundOffset = offset
        }

        fun setGradientProgress(progress: Float?) {
            gradientProgress = progress
        }

        fun setTargetGradientColor(color: Int?) {
            targetGradientColor = color
        }

        fun setTextureDisplayAlpha(alpha: Float?) {
            textureDisplayAlpha = alpha
        }

        fun setBlendMode(mode: Int?) {
            blendMode = mode
        }

        fun setBottomColor(color: Int?) {
            bottomColor = color
        }

        fun setMidColor(color: Int?) {
            midColor = color
        }

        fun setTopColor(color: Int?) {
            topColor = color
        }

        fun setStaticWallpaper(enabled: Int?) {
            staticWallpaper = enabled
        }

        fun setForegroundScaleAndTranslations(values: FloatArray) {
            foregroundScaleAndTranslations = values
        }

        fun setHighlightStokeEnable(value: Int?) {
            highlightStokeEnable = value
        }

        fun setHighlightStokeOffset(value: Pair<Float, Float>) {
            highlightStokeOffset = value
        }

        fun setHighlightStokeScale(value: Pair<Float, Float>) {
            highlightStokeScale = value
        }

        fun setHighlightStokeBlurStrength(value: Float?) {
            highlightStokeBlurStrength = value
        }

        fun setHighlightStokeColor(value: Int?) {
            highlightStokeColor = value
        }

        fun setHighlightStokeFrontBlurStrength(value: Float?) {
            highlightStokeFrontBlurStrength = value
        }

        fun setHighlightStokeOutLineAlpha(value: Float?) {
            highlightStokeOutLineAlpha = value
        }

        fun setDarkerProcess(value: Float?) {
            darkerProcess = value
        }

        /**
         * Averages only the bottom row of the bitmap, channel by channel. It returns null for a
         * recycled, empty or HARDWARE bitmap, because getPixels cannot read those. Example: a row
         * of 0xFF102030 and 0xFF203040 sums R to 0x30, G to 0x50 and B to 0x70. Dividing by 2
         * gives 0xFF182838.
         */
        private fun computeLastRowAverageColor(bitmap: Bitmap): Int? {
            if (bitmap.isRecycled) return null
            if (bitmap.width <= 0 || bitmap.height <= 0) return null
            if (bitmap.config == Bitmap.Config.HARDWARE) return null

            val width = bitmap.width
            val height = bitmap.height
            val rowPixels = IntArray(width)
            // Reads exactly one row at y = height - 1 into rowPixels, using a stride equal to the
            // width.
            bitmap.getPixels(rowPixels, 0, width, 0, height - 1, width, 1)

            // Long sums cannot overflow: each channel adds at most 255 per pixel, however wide the
            // bitmap is.
            var sumA = 0L
            var sumR = 0L
            var sumG = 0L
            var sumB = 0L
            for (pixel in rowPixels) {
                // ushr followed by the 0xFF mask keeps alpha unsigned (0..255) even though an
                // opaque pixel is a negative Int. A plain shr would sign-extend the value.
                sumA += (pixel ushr 24) and 0xFF
                sumR += (pixel ushr 16) and 0xFF
                sumG += (pixel ushr 8) and 0xFF
                sumB += pixel and 0xFF
            }

            val count = width.toLong()
            if (count <= 0L) return null

            // Integer division truncates, so an average of 127.5 becomes 127.
            val avgA = (sumA / count).toInt()
            val avgR = (sumR / count).toInt()
            val avgG = (sumG / count).toInt()
            val avgB = (sumB / count).toInt()
            return Color.argb(avgA, avgR, avgG, avgB)
        }

        /**
         * Builds a list of field names whose current value differs from the last reported one.
         * Pairs and boxed numbers compare by value, and the array compares by content. It logs one
         * warning only when the list is non-empty, and only in that case copies every current
         * value into its last* partner. Calling this repeatedly with no setter calls in between
         * therefore logs once at most.
         */
        fun reportChanges() {
            val changeSet = mutableListOf<String>()


            // Reads the outer field once, so the config check and the hash check see the same
            // bitmap.
            val currentBackgroundTexture = backgroundTexture
            // A HARDWARE texture is never flagged here. A null texture counts as hash 0, so
            // switching from a bitmap to null is flagged, but staying null after the first report
            // is not.
            if (currentBackgroundTexture?.config != Bitmap.Config.HARDWARE
                && lastBackgroundTextureHashValue != (currentBackgroundTexture?.hashCode() ?: 0)) {
                changeSet.add("backgroundTexture")
            }
            if (foregroundResolution != lastForegroundResolution) {
                changeSet.add("foregroundResolution")
            }
            if (screenResolution != lastScreenResolution) {
                changeSet.add("screenResolution")
            }

            if (foregroundOffset != lastForegroundOffset) {
                changeSet.add("foregroundOffset")
            }
            if (textureDisplayAlpha != lastTextureDisplayAlpha) {
                changeSet.add("textureDisplayAlpha")
            }
            if (blendMode != lastBackgroundTextureHash) {
                changeSet.add("blendMode")
            }
            if (bottomColor != lastBottomColor) {
                changeSet.add("bottomColor")
            }
            if (midColor != lastMidColor) {
                changeSet.add("midColor")
            }
            if (topColor != lastTopColor) {
                changeSet.add("topColor")
            }
            if (staticWallpaper != lastStaticWallpaper) {
                changeSet.add("staticWallpaper")
            }
            // This is the nullable-array contentEquals, so two nulls are equal and null against
            // any array is a change.
            if (!foregroundScaleAndTranslations.contentEquals(lastForegroundScaleAndTranslations)) {
                changeSet.add("foregroundScaleAndTranslations")
            }
            if (highlightStokeEnable != lastHighlightStokeEnable) {
                changeSet.add("highlightStokeEnable")
            }
            if (highlightStokeOffset != lastHighlightStokeOffset) {
                changeSet.add("highlightStokeOffset")
            }
            if (highlightStokeScale != lastHighlightStokeScale) {
                changeSet.add("highlightStokeScale")
            }
            if (highlightStokeBlurStrength != lastHighlightStokeBlurStrength) {
                changeSet.add("highlightStokeBlurStrength")
            }
            if (highlightStokeColor != lastHighlightStokeColor) {
                changeSet.add("highlightStokeColor")
            }
            if (highlightStokeFrontBlurStrength != lastHighlightStokeFrontBlurStrength) {
                changeSet.add("highlightStokeFrontBlurStrength")
            }
            if (changeSet.isNotEmpty()) {
                // Each segment is appended only if its name is in changeSet, so the line lists
                // just the changed fields, joined by "|".
                val msg = buildString {
                    // The outer hashCode tells apart several shader instances that log under the
                    // same tag.
                    append("MixColorRuntimeShader#${this@MixColorRuntimeShader.hashCode()} --> ")
                    append("shaderInfoChanged : area:${this@MixColorRuntimeShader.area}")
                    if (changeSet.contains("backgroundTexture")) {
                        // This reads the field again. If the texture is null, backgroundTexture
                        // was flagged but no segment is appended for it.
                        backgroundTexture?.apply {
                            val w = this.width
                            val h = this.height
                            val cfg = this.config
                            val hash = this.hashCode()
                            append("|backgroundTexture:${w}x${h} $cfg $hash")
                            if (this.config != Bitmap.Config.HARDWARE) {
                                // 避免 Bitmap.Config.HARDWARE 下调用 getPixels 抛异常
                                val lastRowAvgColor = computeLastRowAverageColor(this)
                                // Int.toString(16) is signed. Any color whose alpha is 0x80 or
                                // higher, including opaque colors, prints as a negative hex number
                                // with a leading minus sign. The same applies to the other colors
                                // logged below.
                                append("|lastRowAverageColor:${lastRowAvgColor?.toString(16) ?: "null"}")
                            }
                           
                        }
                    }
                    if (changeSet.contains("foregroundResolution")) {
                        append("|foregroundResolution:${foregroundResolution?.let { "${it.first},${it.second}" } ?: "null"}")
                    }
                    if (changeSet.contains("screenResolution")) {
                        append("|screenResolution:${screenResolution?.let { "${it.first},${it.second}" } ?: "null"}")
                    }
                    if (changeSet.contains("foregroundOffset")) {
                        append("|foregroundOffset:${foregroundOffset?.let { "${it.first},${it.second}" } ?: "null"}")
                    }
                    if (changeSet.contains("gradientProgress")) {
                        append("|gradientProgress:${gradientProgress ?: "null"}")
                    }
                    if (changeSet.contains("targetGradientColor")) {
                        append("|targetGradientColor:${targetGradientColor?.toString(16) ?: "null"}")
                    }
                    if (changeSet.contains("textureDisplayAlpha")) {
                        append("|textureDisplayAlpha:${textureDisplayAlpha ?: "null"}")
                    }
                    if (changeSet.contains("blendMode")) {
                        append("|blendMode:${blendMode ?: "null"}")
                    }
                    if (changeSet.contains("bottomColor")) {
                        append("|bottomColor:${bottomColor?.toString(16) ?: "null"}")
                    }
                    if (changeSet.contains("midColor")) {
                        append("|midColor:${midColor?.toString(16) ?: "null"}")
                    }
                    if (changeSet.contains("topColor")) {
                        append("|topColor:${topColor?.toString(16) ?: "null"}")
                    }
                    if (changeSet.contains("staticWallpaper")) {
                        append("|staticWallpaper:${staticWallpaper ?: "null"}")
                    }
                    if (changeSet.contains("foregroundScaleAndTranslations")) {
                        // Prints the elements separated by " , " inside brackets, or [null] when
                        // no array has been set.
                        append("|foregroundScaleAndTranslations:[${foregroundScaleAndTranslations?.joinToString(" , ") ?: "null"}]")
                    }
                    if (changeSet.contains("highlightStokeEnable")) {
                        append("|highlightStokeEnable:${highlightStokeEnable ?: "null"}")
                    }
                    if (changeSet.contains("highlightStokeOffset")) {
                        append("|highlightStokeOffset:${highlightStokeOffset?.let { "${it.first},${it.second}" } ?: "null"}")
                    }
                    if (changeSet.contains("highlightStokeScale")) {
                        append("|highlightStokeScale:${highlightStokeScale?.let { "${it.first},${it.second}" } ?: "null"}")
                    }
                    if (changeSet.contains("highlightStokeBlurStrength")) {
                        append("|highlightStokeBlurStrength:${highlightStokeBlurStrength ?: "null"}")
                    }
                    if (changeSet.contains("highlightStokeColor")) {
                        append("|highlightStokeColor:${highlightStokeColor?.toString(16) ?: "null"}")
                    }
                    if (changeSet.contains("highlightStokeFrontBlurStrength")) {
                        append("|highlightStokeFrontBlurStrength:${highlightStokeFrontBlurStrength ?: "null"}")
                    }
                    if (changeSet.contains("highlightStokeOutLineAlpha")) {
                        append("|highlightStokeOutLineAlpha:${highlightStokeOutLineAlpha ?: "null"}")
                    }
                }
                // This is a warning-level log, emitted at most once per reportChanges call.
                Log.w(TAG, msg.trimMargin())
                // 更新 lastChanges

                lastBackgroundTextureHashValue = backgroundTexture?.hashCode() ?: 0

                // All last* fields are updated together, so the next report compares against the
                // state at this moment, not field by field.
                lastForegroundResolution = foregroundResolution
                lastScreenResolution = screenResolution

                lastForegroundOffset = foregroundOffset
                lastGradientProgress = gradientProgress
                lastTargetGradientColor = targetGradientColor
                lastTextureDisplayAlpha = textureDisplayAlpha
                lastBackgroundTextureHash = blendMode
                lastBottomColor = bottomColor
                lastMidColor = midColor
                lastTopColor = topColor
                lastStaticWallpaper = staticWallpaper
                lastForegroundScaleAndTranslations = foregroundScaleAndTranslations
                lastHighlightStokeEnable = highlightStokeEnable
                lastHighlightStokeOffset = highlightStokeOffset
                lastHighlightStokeScale = highlightStokeScale
                lastHighlightStokeBlurStrength = highlightStokeBlurStrength
                lastHighlightStokeColor = highlightStokeColor
                lastHighlightStokeFrontBlurStrength = highlightStokeFrontBlurStrength
                lastHighlightStokeOutLineAlpha = highlightStokeOutLineAlpha
                lastDarkerProcess= darkerProcess
            }
        }
    }

    /**
     * Must be declared before the init block, because init calls setters that write to state.
     * Properties initialize in source order, so moving this below init would leave it null at that
     * point.
     */
    private val state = ShaderState()
    companion object {
        // The name of the foreground shader uniform in the AGSL source. This class binds only
        // u_background itself; the foreground input is set with this name through setInputShader.
        const val MIX_COLOR_SHADER_FLAG_FOREGROUND = "u_foreground"

        // Lives in the companion so it can run as the superclass constructor argument before the
        // instance exists. main samples the foreground at fragCoord, maps fragCoord to background
        // coordinates, and runs the blend recipe chosen by u_blendMode. It then mixes toward
        // u_gradientColor, multiplies by foreground alpha and crossfades to the background by
        // u_show. Finally it adds the optional outline glow and darkens by uDarkerProcess. Uniform
        // names used by the setters must exist here, because RuntimeShader rejects unknown names
        // with IllegalArgumentException.
        private fun getShaderSource(): String = """
                uniform float2 uOffset;
                uniform float2 uScale;
                uniform float uFrontBlurStrength;
                uniform float uBlurStrength;
                uniform float uEnableOutlineGlow;
                uniform float uOutlineAlpha;
                layout(color) uniform float4 uOutlineGlowColor;
                uniform float uDarkerProcess;

                uniform shader u_foreground;
                uniform shader u_background;
                uniform vec2 u_foregroundResolution;
                uniform vec2 u_foregroundLeftTop;
                uniform vec2 u_screenResolution;
                uniform vec2 u_backgroundResolution;
                uniform vec2 scaleCenter;
                uniform float u_gradientProgress;
                uniform vec2 u_scale;
                uniform vec2 u_translation;
                uniform float u_show;
                uniform int u_staticWallpaper;
                layout(color) uniform half4 u_gradientColor;
                uniform int u_blendMode;//0:none 1: A 2:BC
                layout(color) uniform half4 u_bottomColor;
                layout(color) uniform half4 u_midColor;
                layout(color) uniform half4 u_topColor;
                //颜色加深
                vec3 colorBurn( vec3 s, vec3 d ) {
                    return 1.0 - (1.0 - d) / s;
                }
                //颜色减淡
                vec3 colorDodge(vec3 s, vec3 d) {
                    return d / (1.0 - s);
                }

                vec3 plusLighter( vec3 s, vec3 d ) {
                    return max(s,d);
                }

                vec3 plusDarker( vec3 s, vec3 d ) {
                    return min(s,d);
                }
                vec2 scaleAndTranslateAroundCenter(vec2 coord, vec2 center, vec2 scale, vec2 translation) {
                    return center + (coord - center) * scale+translation;
                }
                vec3 luminosity(vec3 s, vec3 d) {
                     float dLum = dot(d, vec3(0.3, 0.59, 0.11));
                     float sLum = dot(s, vec3(0.3, 0.59, 0.11));
                     float lum = sLum - dLum;
                     vec3 c = d + lum;
                     float minC = min(min(c.x, c.y), c.z);
                     float maxC = max(max(c.x, c.y), c.z);
                     if(minC < 0.0) {
                        return sLum + ((c - sLum) * sLum) / (sLum - minC);
                     } else if(maxC > 1.0) {
                         return sLum + ((c - sLum) * (1.0 - sLum)) / (maxC - sLum);
                     } else {
                         return c;
                     }
                }
                vec3 plusLighter16( vec3 s, vec3 d ) {
                    return min(vec3(1.0),s + d);
                }
                vec4 blur5x5(vec2 uv, float strength) {
                    vec4 color = vec4(0.0);
                    float sampleCount = 25.0;
                    for (int y = 0; y < 5; y++) {
                        for (int x = 0; x < 5; x++) {
                            vec2 offset = vec2(float(x) - 2.0, float(y) - 2.0);
                            color += u_foreground.eval(uv + offset * strength);
                        }
                    }
                    return color / sampleCount;
                }
                // 9x9采样核心版本 - 更强的模糊效果
                vec4 blur9x9(vec2 uv, float strength) {
                    vec4 color = vec4(0.0);
                    const int halfSize = 4;
                    // 权重分布，中心权重最大，向外逐渐减小
                    float weights[5];
                    weights[4] = 0.03;  // weight_4
                    weights[3] = 0.06;  // weight_3
                    weights[2] = 0.09;  // weight_2
                    weights[1] = 0.12;  // weight_1
                    weights[0] = 0.16;  // weight_center

                    for (int y = 0; y < 9; y++) {
                        for (int x = 0; x < 9; x++) {
                            vec2 offset = vec2(float(x) - float(halfSize), float(y) - float(halfSize));
                            int idxX = int(abs(float(x - halfSize)));
                            int idxY = int(abs(float(y - halfSize)));
                            float weightX = weights[0];
                            if(idxX == 1){
                                weightX = weights[1];
                            } else if(idxX == 2){
                                weightX = weights[2];
                            } else if(idxX == 3){
                                weightX = weights[3];
                            } else if(idxX == 4){
                                weightX = weights[4];
                            }
                            float weightY = weights[0];
                            if(idxY == 1){
                                weightY = weights[1];
                            } else if(idxY == 2){
                                weightY = weights[2];
                            } else if(idxY == 3){
                                weightY = weights[3];
                            } else if(idxY == 4){
                                weightY = weights[4];
                            }
                            color += weightX * weightY * u_foreground.eval(uv + offset * strength);
                        }
                    }
                    return color;  // 权重总和接近1.0，无需额外归一化
                }
                float2 getUVOffset() {
                    return uOffset * u_foregroundResolution;
                }
                half4 main(float2 fragCoord) {
                    float4 outlineGlow = float4(0.0);
                    // 内高光
                    if (uEnableOutlineGlow > 0.5) {
                        float2 uv = fragCoord;
                        half2 blurUV = uv + getUVOffset();      // 计算模糊使用uv
                        blurUV -= u_foregroundResolution/2.0;
                        blurUV /= uScale;
                        blurUV += u_foregroundResolution/2.0;

                        float4 originalTexture = u_foreground.eval(uv);
                        float4 blurredOriginalTexture = originalTexture;
                        float4 blurredTexture = originalTexture;
                        if (originalTexture.a > 0.01) {
                            blurredOriginalTexture = blur5x5(uv, uFrontBlurStrength*u_foregroundResolution.y);
                            blurredTexture = blur9x9(blurUV, uBlurStrength*u_foregroundResolution.y);
                        }

                        float4 invertedTexture = float4((1.0 - blurredOriginalTexture.rgb)*blurredOriginalTexture.a, blurredOriginalTexture.a);
                        // 计算内轮廓发光
                        outlineGlow = float4(max(invertedTexture.rgb - blurredTexture.rgb, 0.0)*(invertedTexture.a - blurredTexture.a), 
                                                   max(invertedTexture.a - blurredTexture.a, 0.0));
                        outlineGlow.a = max(0.0, outlineGlow.a-0.5);
                        outlineGlow.a *= 2.0;
                        outlineGlow.rgb = uOutlineGlowColor.rgb;
                        outlineGlow.a *= uOutlineGlowColor.a;
                        outlineGlow.a *= uOutlineAlpha;
                    }

                    // 原逻辑
                    half4 textCol = u_foreground.eval(fragCoord);
                    half4 blurredCol = half4(0.0);
                    vec2 bgUV = scaleAndTranslateAroundCenter(fragCoord.xy, scaleCenter, u_scale,u_foregroundLeftTop + u_translation);
                    if (u_staticWallpaper == 1) {
                    } else {
                        float2 scale = u_backgroundResolution / u_screenResolution;
                        bgUV*=scale;
                    }
                    blurredCol = u_background.eval(bgUV);
                    half4 col = textCol;
                    if(u_blendMode == 1) {
                        //darker
                        vec3 bottomCol = plusDarker(u_bottomColor.xyz, textCol.xyz);
                        col.xyz = mix(blurredCol.xyz, bottomCol, u_bottomColor.w);
                        //colorBurn
                        vec3 midCol = colorBurn(u_midColor.xyz, col.xyz);
                        col.xyz = mix(col.xyz, midCol, u_midColor.w);
                        //mix
                        col.xyz = mix(col.xyz, u_topColor.xyz, u_topColor.w);
                    } else if(u_blendMode == 2) {
                        //lighter
                        vec3 bottomCol = plusLighter(u_bottomColor.xyz, textCol.xyz);
                        col.xyz = mix(blurredCol.xyz, bottomCol, u_bottomColor.w);
                        //colorDodge
                        vec3 midCol = colorDodge(u_midColor.xyz, col.xyz);
                        col.xyz = mix(col.xyz, midCol, u_midColor.w);
                        //mix
                        col.xyz = mix(col.xyz, u_topColor.xyz, u_topColor.w);
                    } else if(u_blendMode == 3) {
                        //lighter
                        vec3 bottomCol = luminosity(u_bottomColor.xyz, blurredCol.xyz);
                        col.xyz = mix(blurredCol.xyz, bottomCol, u_bottomColor.w);
                        //colorDodge
                        vec3 midCol = colorDodge(u_topColor.xyz, col.xyz);
                        col.xyz = mix(col.xyz, midCol, u_topColor.w);
                    } else if(u_blendMode == 4) {
                        //lighter
                        vec3 bottomCol = luminosity(u_bottomColor.xyz, blurredCol.xyz);
                        col.xyz = mix(blurredCol.xyz, bottomCol, u_bottomColor.w);
                        //plusLighter
                        col.xyz = plusLighter16(u_topColor.xyz * u_topColor.w, col.xyz);
                    }
                    col.xyz = mix(col.xyz, u_gradientColor.xyz, u_gradientProgress);
                    col.xyz *= textCol.w;
                    half4 temp = mix(col, blurredCol, u_show);
                    float enableGlow = step(0.5, uEnableOutlineGlow);
                    temp.rgb = mix(temp.rgb, mix(temp.rgb, outlineGlow.rgb, outlineGlow.a) + outlineGlow.a, enableGlow);
                    return vec4(mix(temp.rgb, vec3(0.0), uDarkerProcess * 0.1), temp.a);
                }
            """
    }


    /**
     * Set only through setBackgroundTextureAndResolution, which makes this object responsible for
     * recycling it.
     */
    private var backgroundTexture: Bitmap? = null
    /**
     * Starts in static-wallpaper mode, with background coordinates not rescaled, and with the
     * outline glow off. Both values are also recorded in state for the first report.
     */
    init {
        setStaticWallpaper(true)
        applyMixColorFlags(false)
    }

    /**
     * In the shader, 1 uses the mapped background coordinate as is. 0 multiplies it by
     * u_backgroundResolution / u_screenResolution, so a 540x1200 bitmap under a 1080x2400 screen
     * is sampled at half the coordinate.
     */
    fun setStaticWallpaper(value: Boolean) {
        state.setStaticWallpaper(if (value) 1 else 0)
        setIntUniform("u_staticWallpaper", if (value) 1 else 0)
    }

    /**
     * The shader mixes the blended color toward this color by u_gradientProgress. setColorUniform
     * turns the ARGB int into a color with channels in 0..1.
     */
    fun setGradientColor(color: Int) {
        state.setTargetGradientColor(color)
        setColorUniform("u_gradientColor", color)
    }

    /**
     * Clamped so that 1.5 becomes 1 and -0.2 becomes 0. In the shader, 0 keeps the blended
     * foreground color and 1 shows only the background sample, crossfading by this factor.
     */
    fun setShow(show: Float) {
        val finalShow = show.coerceIn(0f, 1f)
        state.setTextureDisplayAlpha(finalShow)
        setFloatUniform("u_show", finalShow)
    }

    /**
     * Modes 1 and 2 mix toward this color by its alpha as the last layer. Modes 3 and 4 use it for
     * color dodge and for the additive term.
     */
    fun setTopColor(color: Int) {
        state.setTopColor(color)
        setColorUniform("u_topColor", color)
    }

    /**
     * Returns true when no texture is held or the held one is still usable. It becomes false after
     * recycleBackgroundTexture, because the field keeps the recycled bitmap.
     */
    fun isBackgroundTextureValid(): Boolean {
        return !(backgroundTexture?.isRecycled?:false)
    }

    /**
     * Only logs and updates the last-reported snapshot; uniforms and rendering are unaffected.
     */
    fun notifyShaderInfoChanged() {
        state.reportChanges()
    }

    /**
     * Recycles the held bitmap unless there is none or it is already recycled. The field is not
     * cleared.
     */
    fun recycleBackgroundTexture() {
        if (backgroundTexture?.isRecycled?:true) {
        } else {
            Log.d(TAG, "recycleBackgroundTexture: backgroundTexture=$backgroundTexture")
            backgroundTexture?.recycle()
        }
    }

    /**
     * A recycled argument is ignored and nothing changes. Otherwise a bitmap that differs from the
     * held one causes the old one to be recycled first, and then the new one is bound with its
     * pixel size as u_backgroundResolution.
     */
    fun setBackgroundTextureAndResolution(bitmap: Bitmap) {
        if (bitmap.isRecycled) {
            return
        }
        if (backgroundTexture != bitmap) {
            recycleBackgroundTexture()
        }
        try {
            // Assigned before the shader calls, so if they throw, the field already holds the new
            // bitmap even though the uniform was not updated.
            backgroundTexture = bitmap
            // CLAMP on both axes means coordinates outside the bitmap sample its nearest edge
            // pixel.
            setInputShader("u_background", BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP))
            setFloatUniform("u_backgroundResolution", bitmap.width.toFloat(), bitmap.height.toFloat())
        } catch (e: IllegalStateException) {
            Log.e(TAG, "setBackgroundTextureAndResolution failed, bitmap isRecycle:${bitmap.isRecycled}")
        }
    }

    /**
     * 1 and 2 blend a min or max of bottom color and foreground over the background, then apply
     * color burn or dodge with the mid color and mix toward the top color. 3 and 4 apply
     * luminosity over the background, then color dodge with the top color or add top times its
     * alpha, clamped at 1. Any other value keeps the foreground color.
     */
    fun setBlendMode(blendMode: Int) {
        state.setBlendMode(blendMode)
        setIntUniform("u_blendMode", blendMode)
    }

    /**
     * Its alpha is the amount mixed from the background toward the bottom-layer result in every
     * blend mode.
     */
    fun setBottomColor(color: Int) {
        state.setBottomColor(color)
        setColorUniform("u_bottomColor", color)
    }

    /**
     * Final RGB moves toward black by process * 0.1, so 1 darkens by 10% and 10 gives black. Alpha
     * is untouched.
     */
    fun setDarkerProcess(process: Float) {
        state.setDarkerProcess(process)
        setFloatUniform("uDarkerProcess", process)
    }

    /**
     * Stored as the foreground offset pair. In the shader it is added to u_translation when
     * mapping fragCoord to background coordinates.
     */
    fun setForegroundLeftTop(left: Float, top: Float) {
        val visibleSize = left to top
        state.setForegroundOffset(visibleSize)
        setFloatUniform("u_foregroundLeftTop", left,top)
    }

    /**
     * Used by the glow: it centers the uScale division, scales uOffset into pixels and scales both
     * blur step sizes by its height.
     */
    fun setForegroundResolution(width: Float, height: Float) {
        state.setForegroundResolution(width to height)
        setFloatUniform("u_foregroundResolution", width, height)
    }

    /**
     * The shader gets the raw percent, for example 0.5 mixes halfway to the gradient color. The
     * logged state records 1 only when percent is exactly 1, and 0 otherwise.
     */
    fun setGradientProgress(percent: Float) {
        val targetPercent = if (percent == 1f) 1F else 0F
        state.setGradientProgress(targetPercent)
        setFloatUniform("u_gradientProgress", percent)
    }

    /**
     * Step size of the 9x9 glow blur, in multiples of foreground height. Each tap is weighted by
     * distance from the center along x times along y, from 0.16 at the center down to 0.03 at the
     * edge.
     */
    fun setBlurStrength(blurStrength: Float) {
        state.setHighlightStokeBlurStrength(blurStrength)
        setFloatUniform("uBlurStrength", blurStrength)
    }

    /**
     * The glow takes this color's RGB, and the glow alpha is multiplied by this color's alpha.
     */
    fun setOutlineGlowColor(color: Int) {
        state.setHighlightStokeColor(color)
        setColorUniform("uOutlineGlowColor", color)
    }

    fun setHighlightStrokeConfig(highLightStrokeConfigType: StrokeConfig) {
        // The outline glow is only enabled at the high blur level and for configs that draw a stroke
        if (GaussianBlurLevel.isHighBlurLevel()) {
            // The config is compared with equals against the no-stroke value. This method only
            // toggles uEnableOutlineGlow; the other glow values come from the setters below.
            if (highLightStrokeConfigType == HighlightStrokes.NO_HIGHLIGHT_STROKE) {
                applyMixColorFlags(false)
            } else {
                applyMixColorFlags(true)
            }
        } else {
            applyMixColorFlags(false)
        }
    }

    /**
     * Multiplied by u_foregroundResolution in the shader, so it is a fraction of the foreground
     * size. Example: 0.01 on a 1000-pixel-wide foreground shifts the 9x9 blur by 10 pixels.
     */
    fun setOffset(offsetX: Float, offsetY: Float) {
        state.setHighlightStokeOffset(offsetX to offsetY)
        setFloatUniform("uOffset", offsetX, offsetY)
    }

    /**
     * The shifted blur coordinate is divided by this scale around the foreground center. A scale
     * of 2 halves each coordinate's distance from the center.
     */
    fun setScale(scaleX: Float, scaleY: Float) {
        state.setHighlightStokeScale(scaleX to scaleY)
        setFloatUniform("uScale", scaleX, scaleY)
    }

    /**
     * Glow alpha is max(0, a - 0.5) * 2, times the color alpha, times this value. Example: an
     * alpha difference of 0.8 gives 0.6, and an outline alpha of 0.5 gives 0.3.
     */
    fun setOutlineAlpha(outlineAlpha: Float) {
        state.setHighlightStokeOutLineAlpha(outlineAlpha)
        setFloatUniform("uOutlineAlpha", outlineAlpha)
    }

    /**
     * Step size of the 5x5 box blur of the foreground at fragCoord, in multiples of foreground
     * height. Both blurs run only where the foreground alpha is above 0.01.
     */
    fun setFrontBlurStrength(frontBlurStrength: Float) {
        state.setHighlightStokeFrontBlurStrength(frontBlurStrength)
        setFloatUniform("uFrontBlurStrength", frontBlurStrength)
    }

    /**
     * Modes 1 and 2 use it for the color burn or dodge layer, mixed in by its alpha. Modes 3 and 4
     * ignore it.
     */
    fun setMidColor(color: Int) {
        state.setMidColor(color)
        setColorUniform("u_midColor", color)
    }

    /**
     * Uses the rect size as both foreground and screen resolution. The static-wallpaper scaling
     * then depends only on the background bitmap size relative to this rect.
     */
    fun setForeground(rect: Rect) {
        val width = rect.width().toFloat()
        val height = rect.height().toFloat()
        setForegroundResolution(width, height)
        setScreenResolution(width, height)
        setForegroundLeftTop(rect.left.toFloat(), rect.top.toFloat())
    }

    /**
     * Sets two independent uniforms, so the order does not matter.
     */
    fun setGradientColorAndShow(color: Int, show: Float) {
        setGradientColor(color)
        setShow(show)
    }

    fun setMixColorSceneConfig(
        blurStrength: Float,
        config: Map<String, @JvmSuppressWildcards Any>?,
        shaderLayersConfig: ShaderLayersConfig,
    ) {
        // The shader layers config is compared directly against the clock config constants and
        // printed as the scene in the error log.
        val sceneName = shaderLayersConfig
        // A null config returns before any uniform is touched, so values from the previous scene
        // stay in effect.
        if (config == null) {
            Log.e(TAG, "setMixColorSceneConfig: config is null with shaderLayersConfig($sceneName)")
            return
        }

        // The level-1 general scene sets all three layer colors. The level-2 editbox scene sets
        // nothing here. Any other scene sets blend colors, except the mid color, plus all stroke
        // values.
        val colorScene = sceneName == ClockConfigs.CONFIG_GENERAL_FOR_LEVEL_1
        val isHighLightStrokeConfig = sceneName == ClockConfigs.CONFIG_EDITBOX_FOR_LEVEL_2
        if (colorScene) {
            // The cast throws if the BLEND_LAYERS entry is missing or of another type, since a
            // null cannot be cast to a non-null type.
            val colorConfig = config["BLEND_LAYERS"] as BlendConfig
            setBlendMode(colorConfig.blendMode)
            // A missing color falls back to -1, which as an ARGB int is 0xFFFFFFFF, opaque white.
            setBottomColor(colorConfig.bottomColor ?: -1)
            setMidColor(colorConfig.middleColor ?: -1)
            setTopColor(colorConfig.topColor ?: -1)
        } else if (!isHighLightStrokeConfig) {
            val colorConfig = config["BLEND_LAYERS"] as BlendConfig
            setBlendMode(colorConfig.blendMode)
            setBottomColor(colorConfig.bottomColor ?: -1)
            setTopColor(colorConfig.topColor ?: -1)

            val strokeConfig = config["HIGHLIGHT_STROKE"] as StrokeBaseConfig

            setOffset(strokeConfig.offsetX, strokeConfig.offsetY)
            setScale(strokeConfig.scaleX, strokeConfig.scaleY)
            setBlurStrength(strokeConfig.blurStrength)
            setOutlineGlowColor(strokeConfig.color)
            setFrontBlurStrength(strokeConfig.frontBlurStrength)
            // The uOutlineAlpha value comes from this method's blurStrength argument, not from the
            // stroke config.
            setOutlineAlpha(blurStrength)
        }
    }

    /**
     * Needs at least six elements: 0-1 are the scale, 2-3 the translation, 4-5 the center. Shorter
     * arrays throw ArrayIndexOutOfBoundsException after state is already updated. Background
     * coordinate = center + (fragCoord - center) * scale + leftTop + translation. With center 0,
     * scale 0.5, leftTop (10,20) and no translation, (100,200) maps to (60,120).
     */
    fun setScaleAndTranslations(scaleAndTranslations: FloatArray) {
        state.setForegroundScaleAndTranslations(scaleAndTranslations)
        setFloatUniform("u_scale", scaleAndTranslations[0], scaleAndTranslations[1])
        setFloatUniform("u_translation", scaleAndTranslations[2], scaleAndTranslations[3])
        setFloatUniform("scaleCenter", scaleAndTranslations[4], scaleAndTranslations[5])
    }

    /**
     * Used only when u_staticWallpaper is 0, as the divisor in backgroundResolution /
     * screenResolution.
     */
    fun setScreenResolution(width: Float, height: Float) {
        state.setScreenResolution(width to height)
        setFloatUniform("u_screenResolution", width, height)
    }

    /**
     * The shader declares this flag as a float and tests it against 0.5, so 1F and 0F are sent.
     * The state keeps the value as an Int, 1 or 0.
     */
    private fun applyMixColorFlags(enableOutlineGlow: Boolean) {
        val glowOutline = if (enableOutlineGlow) 1F else 0F
        state.setHighlightStokeEnable(glowOutline.toInt())
        setFloatUniform("uEnableOutlineGlow", glowOutline)
    }

}
