/*
 * Converts AffordanceConfig to and from a JSON object with a single affordanceId field. An
 * optional default config supplies the value when input lacks one.
 */
package com.oplus.keyguard.config

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class AffordanceConfigTypeAdapter(private val defConfig: AffordanceConfig? = null) :
    TypeAdapter<AffordanceConfig>() {

    override fun write(out: JsonWriter?, value: AffordanceConfig?) {
        out?.apply {
            // A null value is written as defConfig, or as AffordanceConfig() if there is no
            // default. The written object therefore always has an affordanceId.
            val nonNullValue = value ?: defConfig ?: AffordanceConfig()
            beginObject()
            name("affordanceId").value(nonNullValue.affordanceId)
            endObject()
        }
    }

    override fun read(`in`: JsonReader?): AffordanceConfig {
        // If the key is missing, the id stays as defConfig's id, or "" if there is no default.
        // Unknown keys are skipped, and a null reader returns this default directly.
        var affordanceId: String = defConfig?.affordanceId ?: ""
        `in`?.apply {
            beginObject()
            while (hasNext()) {
                when (nextName()) {
                    "affordanceId" -> affordanceId = nextString()
                    else -> skipValue()
                }
            }
            endObject()
        }
        return AffordanceConfig(affordanceId)
    }
}
