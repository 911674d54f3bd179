/*
 * Holds an optional auto URL and a required manual URL, read by the nested Gson deserializer.
 * addPath derives URLs for a sub-path.
 */
package com.oplus.wallpapers.core.data.model.bean

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

private const val NAME_AUTO = "auto"

private const val NAME_MANUAL = "manual"

/**
 * 包含两个 url；
 * NOTE：manual 一定要存在，否则应该为 null
 */
data class UrlSet(
    val auto: String? = null,
    val manual: String
) {

    @Throws(IllegalStateException::class)
    fun checkAvailable() {
        // Whitespace-only counts as blank, so " " throws too.
        if (manual.isBlank()) {
            throw IllegalStateException("$this manual url should not be blank")
        }
    }

    fun addPath(path: String): UrlSet {
        // Appends the path to both URLs, and a null auto stays null: manual "a/" plus "b" gives
        // "a/b".
        return UrlSet(
            auto?.plus(path),
            manual.plus(path),
        )
    }

    class Deserializer : JsonDeserializer<UrlSet> {
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): UrlSet {
            json.asJsonObject.run {
                return UrlSet(
                    auto = get(NAME_AUTO)?.asString,
                    manual = get(NAME_MANUAL).asString
                )
            }
        }

    }

}
