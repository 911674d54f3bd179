/*
 * Gson adapter that writes a WidgetsDataConfig as an object holding a nested containerSize object
 * and a gridDataString, and reads the same shape back. When the value to write is null, it falls
 * back to the default config given at construction, then to a plain WidgetsDataConfig. A null
 * writer makes write do nothing.
 */
package com.oplus.keyguard.config

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import kotlin.Pair

class WidgetsDataConfigTypeAdapter(private val defConfig: WidgetsDataConfig? = null) :
    TypeAdapter<WidgetsDataConfig>() {
    override fun write(out: JsonWriter?, value: WidgetsDataConfig?) {
        out?.run {
            val styleValue = value ?: defConfig ?: WidgetsDataConfig()
            beginObject()

            // Save container size
            name("containerSize")
            beginObject()
            name("containerRows").value(styleValue.containerSize.first)
            name("containerCols").value(styleValue.containerSize.second)
            endObject()

            name("gridDataString").value(styleValue.gridDataString)

            endObject()
        }
    }

    override fun read(`in`: JsonReader?): WidgetsDataConfig {
        // If the JSON has no containerSize key, the result's size stays 0 by 0, not the 1 by 4
        // default.
        var containerSize = Pair(0, 0)
        var gridDataString = ""

        `in`?.run {
            beginObject()
            while (hasNext()) {
                val name = nextName()
                if (name == "containerSize") {
                    beginObject()
                    // A row or column count missing inside containerSize falls back to 1 or 4, so
                    // {"containerRows":2} reads as 2 by 4; unknown keys are skipped.
                    var containerRows = 1
                    var containerCols = 4
                    while (hasNext()) {
                        when (nextName()) {
                            "containerRows" -> containerRows = nextInt()
                            "containerCols" -> containerCols = nextInt()
                            else -> skipValue()
                        }
                    }
                    endObject()
                    containerSize = Pair(containerRows, containerCols)
                } else if (name == "gridDataString") {
                    gridDataString = nextString()
                } else {
                    skipValue()
                }
            }
            endObject()
        }
        return WidgetsDataConfig(
            containerSize,
            gridDataString
        )
    }
}
