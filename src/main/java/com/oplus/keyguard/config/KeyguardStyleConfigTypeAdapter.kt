/*
 * Converts a KeyguardStyleConfig to and from a JSON object with four string fields. write falls
 * back to defConfig, then to a default-built config, when given null. read starts from the same
 * defaults as the constructor, then overlays defConfig, then overlays each key found in the input.
 * Missing keys keep the earlier value, and unknown keys are skipped. Because everything passes
 * through the constructor, a config read back from what write produced has the same four values.
 */
package com.oplus.keyguard.config

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class KeyguardStyleConfigTypeAdapter(private val defConfig: KeyguardStyleConfig? = null) :
    TypeAdapter<KeyguardStyleConfig>() {
    override fun write(out: JsonWriter?, value: KeyguardStyleConfig?) {
        if (out != null) {
            // This ordering writes the caller's value if there is one, otherwise defConfig,
            // otherwise the constructor defaults.
            val v = value ?: defConfig ?: KeyguardStyleConfig()
            out.beginObject()
                .name("pkg").value(v.pkg)
                .name("clockStyleConfig").value(v.clockStyleConfig)
                .name("widgetStyleConfig").value(v.widgetStyleConfig)
                .name("baseUiStyleConfig").value(v.baseUiStyleConfig)
                .endObject()
        }
    }

    override fun read(input: JsonReader?): KeyguardStyleConfig {
        val keyguardStyleConfig: KeyguardStyleConfig
        // These starting values match the constructor defaults, so parsing an empty object with no
        // defConfig equals KeyguardStyleConfig().
        var pkg = "com.oplus.keyguard.clock.base"
        var clockStyleConfig: String? = ""
        var widgetStyleConfig: String? = ""
        var baseUiStyleConfig: String? = ""
        defConfig?.let {
            pkg = defConfig.pkg
            clockStyleConfig = defConfig.clockStyleConfig
            widgetStyleConfig = defConfig.widgetStyleConfig
            baseUiStyleConfig = defConfig.baseUiStyleConfig
        }
        // With a null reader, the result is built from the defaults and defConfig alone.
        input?.let {
            it.beginObject()
            while (it.hasNext()) {
                when (it.nextName()) {
                    "pkg" -> {
                        pkg = it.nextString()
                    }
                    "clockStyleConfig" -> {
                        clockStyleConfig = it.nextString()
                    }
                    "widgetStyleConfig" -> {
                        widgetStyleConfig = it.nextString()
                    }
                    "baseUiStyleConfig" -> {
                        baseUiStyleConfig = it.nextString()
                    }
                    else -> {
                        // Unknown keys have their values skipped, so the reader stays in step with
                        // the object.
                        it.skipValue()
                    }
                }
            }
            it.endObject()
        }
        keyguardStyleConfig = KeyguardStyleConfig(
            pkg,
            clockStyleConfig,
            widgetStyleConfig,
            baseUiStyleConfig
        )
        return keyguardStyleConfig
    }
}
