package com.oplus.aiunit.aikit.base.utils

import com.google.gson.Gson
import com.oplus.aiunit.core.FramePackage
import kotlin.jvm.JvmStatic

object ParserUtil {
    private const val TAG = "ParserUtil"

    /**
     * Get the json string we encapsulate in "package" from the returned FramePackage and convert it into the specified type object to
     * return
     *
     * @param framePackage result frame package
     * @param clazz        consume the type of the result object
     * @return result object
     */
    @JvmStatic
    fun <T> getDataFromFramePackage(framePackage: FramePackage, clazz: Class<T>): T? {
        val json = framePackage.getParamStr("package::json_source")
        return getDataFromJson(json, clazz)
    }

    /**
     * Parse JSON to objects
     *
     * @param jsonSource JSON string
     * @param clazz      object class
     * @param <T>        object type
     * @return object
     */
    @JvmStatic
    fun <T> getDataFromJson(jsonSource: String?, clazz: Class<T>): T? {
        // Null or empty input returns null without calling Gson, so callers must handle a null
        // result.
        if (jsonSource.isNullOrEmpty()) {
            LogUtil.e(TAG, "jsonSource is empty or null")
            return null
        }

        return try {
            val gson = Gson()
            val result = gson.fromJson(jsonSource, clazz)
            if (result != null) {
                LogUtil.d(TAG, "json parsing successful, result: $result")
            } else {
                LogUtil.w(TAG, "json parsing returned null for class: ${clazz.simpleName}")
            }
            result
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.e(TAG, "Failed to parse JSON for class ${clazz.simpleName}: ${e.message}")
            // The exception is logged and then rethrown, so malformed JSON reaches the caller
            // instead of turning into null.
            throw e
        }
    }

    /**
     * Convert the object to a JSON string
     *
     * @param t   object
     * @param <T> object type
     * @return JSON string
     */
    @JvmStatic
    fun <T> toJsonString(t: T): String {
        // A null object maps to an empty string, not to the JSON literal "null".
        if (t == null)
            return ""

        val gson = Gson()
        return gson.toJson(t)
    }
}
