/*
 * Builds and reads the semicolon-separated key:value urls that route image loads. Parsing scans
 * the sections in order and returns the first value whose key matches.
 */
package com.oplus.wallpapers.business.personalize.imageloader

import android.text.TextUtils

/**
 * Image urls have the form "schema:<schema>;cardType:<cardType>".
 */
object ImageUrlParser {

    fun buildSchemaUrl(schema: String?, cardType: Any?): String {
        // A null argument is written into the string as the text "null".
        return "schema:$schema;cardType:$cardType"
    }

    fun parseSchema(url: String?): String? {
        if (TextUtils.isEmpty(url)) {
            return null
        }

        // Only sections that split into exactly two parts count. "schema:" gives an empty value,
        // and "schema:a:b" is skipped because it splits into three parts.
        val array: Array<String> = url!!.split(";".toRegex()).toTypedArray()
        for (section in array) {
            val itemArray: Array<String> = section.split(":".toRegex()).toTypedArray()
            if (itemArray.size == 2) {
                if (itemArray[0] == "schema") {
                    return itemArray[1]
                }
            }
        }

        return null
    }

    fun parseCardType(url: String?): String? {
        if (TextUtils.isEmpty(url)) {
            return null
        }

        // Same scan as parseSchema, but keyed on cardType.
        val array: Array<String> = url!!.split(";".toRegex()).toTypedArray()
        for (section in array) {
            val itemArray: Array<String> = section.split(":".toRegex()).toTypedArray()
            if (itemArray.size == 2) {
                if (itemArray[0] == "cardType") {
                    return itemArray[1]
                }
            }
        }

        return null
    }
}
