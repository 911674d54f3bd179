/*
 * Gson adapter for WidgetsStyleConfig as an object with a single key. Writing a null value uses
 * the constructor's default config, or an empty WidgetsStyleConfig if none was given.
 */
package com.oplus.keyguard.config

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class WidgetsStyleConfigTypeAdapter(private val defConfig: WidgetsStyleConfig? = null) :
    TypeAdapter<WidgetsStyleConfig>() {
    override fun write(out: JsonWriter?, value: WidgetsStyleConfig?) {
        out?.run {
            val styleValue = value ?: defConfig ?: WidgetsStyleConfig()
            beginObject()
            name("styleWidgetsConfig").value(styleValue.styleWidgetsConfig)
            endObject()
        }
    }

    override fun read(`in`: JsonReader?): WidgetsStyleConfig {
        // Starts from the default config's string, so a missing key or a null reader yields the
        // default rather than an empty value; other keys are skipped.
        var styleWidgetsConfig = if (defConfig != null) defConfig.styleWidgetsConfig else ""
        `in`?.run {
            beginObject()
            while (hasNext()) {
                val name = nextName()
                if (name == "styleWidgetsConfig") {
                    styleWidgetsConfig = nextString()
                } else {
                    skipValue()
                }
            }
            endObject()
        }
        return WidgetsStyleConfig(styleWidgetsConfig)
    }
}
