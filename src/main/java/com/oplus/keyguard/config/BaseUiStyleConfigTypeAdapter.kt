/*
 * Reads and writes BaseUiStyleConfig as a JSON object with two nested slot objects. The work for
 * each slot is delegated to one shared AffordanceConfigTypeAdapter.
 */
package com.oplus.keyguard.config

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class BaseUiStyleConfigTypeAdapter : TypeAdapter<BaseUiStyleConfig>() {

    /**
     * Created without a default config, so a missing or null id resolves to an empty string.
     */
    private val affordanceConfigAdapter = AffordanceConfigTypeAdapter()

    override fun read(`in`: JsonReader?): BaseUiStyleConfig {
        var slotStartAffordanceConfig: AffordanceConfig? = null
        var slotEndAffordanceConfig: AffordanceConfig? = null
        // A slot whose key is absent stays null. A null reader yields a config with both slots
        // null.
        `in`?.apply {
            beginObject()
            while (hasNext()) {
                when (nextName()) {
                    "slotStartAffordanceConfig" -> {
                        slotStartAffordanceConfig = affordanceConfigAdapter.read(`in`)
                    }

                    "slotEndAffordanceConfig" -> {
                        slotEndAffordanceConfig = affordanceConfigAdapter.read(`in`)
                    }

                    else -> skipValue()
                }
            }
            endObject()
        }
        return BaseUiStyleConfig(slotStartAffordanceConfig, slotEndAffordanceConfig)
    }

    override fun write(out: JsonWriter?, value: BaseUiStyleConfig) {
        out?.apply {
            beginObject()
            // Both names are always written. A null slot is written as an object whose
            // affordanceId is "". Reading that object back gives a non-null AffordanceConfig("")
            // instead of null.
            name("slotStartAffordanceConfig")
            affordanceConfigAdapter.write(out, value.slotStartAffordanceConfig)
            name("slotEndAffordanceConfig")
            affordanceConfigAdapter.write(out, value.slotEndAffordanceConfig)
            endObject()
        }
    }
}
