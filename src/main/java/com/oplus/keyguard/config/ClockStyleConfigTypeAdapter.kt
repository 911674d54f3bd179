/*
 * Converts a ClockStyleConfig to and from a flat JSON object for Gson, matching fields by key
 * name. write emits ten scalar fields in a fixed order, followed by the HSL depth floats as an
 * array. read starts from built-in values, then overlays defConfig if one was given, then overlays
 * whatever keys the JSON holds, so any key that is absent keeps the earlier value. Keys it does
 * not recognise are skipped instead of failing the parse.
 */
package com.oplus.keyguard.config

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * defConfig has two roles: it is written out when the value given to write is null, and it is the
 * base that read overlays with JSON fields.
 */
class ClockStyleConfigTypeAdapter(private val defConfig: ClockStyleConfig? = null) :
    TypeAdapter<ClockStyleConfig>() {
    override fun write(out: JsonWriter?, value: ClockStyleConfig?) {
        if (out != null) {
            // The fallback chain means a full object is always written, never a JSON null.
            val v = value ?: defConfig ?: ClockStyleConfig()
            out.beginObject()
                .name("clockStyle").value(v.clockStyle)
                .name("timeFamilyName").value(v.timeFamilyName)
                .name("timeFontWeight").value(v.timeFontWeight)
                .name("coloringType").value(v.coloringType)
                .name("primaryColor").value(v.primaryColor)
                .name("darkWallpaperColor")
                .value(v.darkWallpaperColor)
                .name("lightWallpaperColor")
                .value(v.lightWallpaperColor)
                .name("extraMessageType").value(v.extraMessageType)
                .name("versionCode").value(v.versionCode)
                .name("primaryColorDepthHSL")
                .apply {
                    beginArray()
                    v.primaryColorDepthHSL.forEach {
                        // Gson's JsonWriter rejects NaN and infinite numbers unless it is lenient,
                        // so such entries are written as 0 to keep the output valid.
                        if (it.isNaN() || it.isInfinite()) {
                            value(0f)
                        } else {
                            value(it)
                        }
                    }
                    endArray()
                }
                .endObject()
        }
    }

    /**
     * With a null reader, nothing is parsed, and the result is built from the defaults and
     * defConfig alone.
     */
    override fun read(input: JsonReader?): ClockStyleConfig {
        val clockStyleConfig: ClockStyleConfig
        var clockStyle = 0
        var timeFamilyName: String? = "sans-serif"
        var timeFontWeight = 500
        var coloringType = 3
        var primaryColor = -1
        var darkWallpaperColorPrimaryColor = -1
        var lightWallpaperColorPrimaryColor = -1
        var extraMessageType = 0
        // Each call gets a fresh array that the returned config keeps, so it is never shared with
        // defConfig or with earlier results.
        val primaryColorDepthHSL = floatArrayOf(0f, 0f, 1f)
        var versionCode = 0
        defConfig?.let {
            clockStyle = defConfig.clockStyle
            timeFamilyName = defConfig.timeFamilyName
            timeFontWeight = defConfig.timeFontWeight
            coloringType = defConfig.coloringType
            primaryColor = defConfig.primaryColor
            darkWallpaperColorPrimaryColor = defConfig.darkWallpaperColor
            lightWallpaperColorPrimaryColor = defConfig.lightWallpaperColor
            extraMessageType = defConfig.extraMessageType
            // The elements are copied one by one instead of sharing defConfig's array, so parsing
            // never changes defConfig. defConfig's array needs at least three entries.
            primaryColorDepthHSL[0] = defConfig.primaryColorDepthHSL[0]
            primaryColorDepthHSL[1] = defConfig.primaryColorDepthHSL[1]
            primaryColorDepthHSL[2] = defConfig.primaryColorDepthHSL[2]
            versionCode = defConfig.versionCode
        }
        input?.let {
            it.beginObject()
            while (it.hasNext()) {
                when (it.nextName()) {
                    "clockStyle" -> {
                        clockStyle = it.nextInt()
                    }
                    "timeFamilyName" -> {
                        timeFamilyName = it.nextString()
                    }
                    "timeFontWeight" -> {
                        timeFontWeight = it.nextInt()
                    }
                    "coloringType" -> {
                        coloringType = it.nextInt()
                    }
                    "primaryColor" -> {
                        primaryColor = it.nextInt()
                    }
                    "darkWallpaperColor" -> {
                        darkWallpaperColorPrimaryColor = it.nextInt()
                    }
                    "lightWallpaperColor" -> {
                        lightWallpaperColorPrimaryColor = it.nextInt()
                    }
                    "extraMessageType" -> {
                        extraMessageType = it.nextInt()
                    }
                    "versionCode" -> {
                        versionCode = it.nextInt()
                    }
                    "primaryColorDepthHSL" -> {
                        it.beginArray()
                        // Only the first three slots are filled, and a slot with no matching JSON
                        // element keeps its earlier value. For example, [0.5, 0.2] with no
                        // defConfig gives [0.5, 0.2, 1.0].
                        primaryColorDepthHSL.forEachIndexed { index, _ ->
                            if (it.hasNext()) {
                                primaryColorDepthHSL[index] = it.nextDouble().toFloat()
                            }
                        }
                        it.endArray()
                    }
                    else -> {
                        // Skipping the value of an unknown key keeps the reader in step with the
                        // object, so extra fields do not break parsing.
                        it.skipValue()
                    }
                }
            }
            it.endObject()
        }
        clockStyleConfig = ClockStyleConfig(
            clockStyle,
            timeFamilyName,
            timeFontWeight,
            coloringType,
            primaryColor,
            darkWallpaperColorPrimaryColor,
            lightWallpaperColorPrimaryColor,
            extraMessageType,
            primaryColorDepthHSL,
            versionCode
        )
        return clockStyleConfig
    }
}
