// Stand-in for the maker's setup-wizard UI library class IntentExtras: reads intent extras, giving the default when the intent is null, lacks the key or cannot be read.
package com.oplus.boot.ui.utils

import android.content.Intent

object IntentExtras {

    private inline fun <T> read(intent: Intent?, key: String, defValue: T, get: (Intent) -> T): T {
        if (intent == null || !intent.hasExtra(key)) return defValue
        return try {
            get(intent)
        } catch (e: RuntimeException) {
            LogUtils.e("IntentExtras", "read $key failed: ${e.message}")
            defValue
        }
    }

    @JvmStatic
    fun getString(intent: Intent?, key: String, defValue: String?): String? =
        read(intent, key, defValue) { it.getStringExtra(key) ?: defValue }

    @JvmStatic
    fun getBoolean(intent: Intent?, key: String, defValue: Boolean): Boolean =
        read(intent, key, defValue) { it.getBooleanExtra(key, defValue) }

    @JvmStatic
    fun getInt(intent: Intent?, key: String, defValue: Int): Int =
        read(intent, key, defValue) { it.getIntExtra(key, defValue) }

    @JvmStatic
    fun getLong(intent: Intent?, key: String, defValue: Long): Long =
        read(intent, key, defValue) { it.getLongExtra(key, defValue) }

    @JvmStatic
    fun getFloat(intent: Intent?, key: String, defValue: Float): Float =
        read(intent, key, defValue) { it.getFloatExtra(key, defValue) }
}
