/*
 * Provides one process-wide store over a private SharedPreferences file, with typed getters and
 * setters. Byte arrays are kept as Base64 strings, and parcelables are marshalled to bytes and
 * then saved through putBytes. Passing null to the boolean, int or byte setters, or an empty
 * string to putString, removes the key instead of storing a value.
 */
package com.oplus.wallpapers.core.util

import android.content.Context
import android.content.SharedPreferences
import android.os.Parcel
import android.os.Parcelable
import android.util.Base64

class PersonalConfig private constructor(context: Context) {
    private var preferences: SharedPreferences =
        context.getSharedPreferences(PERSONAL_CONFIG_PREFERENCE, 0)

    fun getAll(): Map<String, Any?> = preferences.all

    fun getBoolean(key: String): Boolean {
        return preferences.getBoolean(key, false)
    }

    fun getBytes(key: String): ByteArray? {
        val str = preferences.getString(key, null)
        // Bytes are stored as Base64 text with default flags, so this reverses putBytes; a missing
        // key returns null.
        return if (str == null) null else Base64.decode(str, 0)
    }

    fun getInt(key: String, defaultInt: Int = -1): Int {
        return preferences.getInt(key, defaultInt)
    }

    fun getString(key: String, default: String): String {
        return preferences.getString(key, default) ?: default
    }

    /**
     * The parcelable is written from position 0, and the marshalled bytes are saved through
     * putBytes, so they end up Base64-encoded; the parcel is recycled afterwards.
     */
    fun putParcelable(parcelable: Parcelable, key: String) {
        val obtain = Parcel.obtain()
        obtain.apply {
            setDataPosition(0)
            parcelable.writeToParcel(this, 0)
            val parcelBytes = this.marshall()
            putBytes(key, parcelBytes)
            this.recycle()
        }
    }

    /**
     * The callback always runs: with null when nothing is stored, otherwise with a parcel rewound
     * to 0. That parcel is recycled right after the callback returns, so it must not be kept.
     */
    fun getParcel(key: String, parcelable: (parcel: Parcel?) -> Unit) {
        val startParcel = getBytes(key)
        if (startParcel == null) {
            parcelable.invoke(null)
            return
        }
        val obtain = Parcel.obtain()
        obtain.apply {
            unmarshall(startParcel, 0, startParcel.size)
            setDataPosition(0)
            parcelable.invoke(this)
            this.recycle()
        }
    }

    fun putBoolean(key: String, value: Boolean?) {
        if (value == null) {
            preferences.edit()?.remove(key)?.apply()
            return
        }
        preferences.edit()?.putBoolean(key, value)?.apply()
    }

    fun putInt(key: String, value: Int?) {
        if (value == null) {
            preferences.edit()?.remove(key)?.apply()
            return
        }
        preferences.edit()?.putInt(key, value)?.apply()
    }

    fun putString(key: String, value: String) {
        // An empty string removes the key rather than storing it, so getString afterwards returns
        // the caller's default.
        if (value.isEmpty()) {
            preferences.edit()?.remove(key)?.apply()
            return
        }
        preferences.edit()?.putString(key, value)?.apply()
    }

    fun putBytes(key: String, value: ByteArray?) {
        if (value == null) {
            preferences.edit()?.remove(key)?.apply()
            return
        }
        preferences.edit()?.putString(key, Base64.encodeToString(value, 0))?.apply()
    }

    companion object {
        private const val PERSONAL_CONFIG_PREFERENCE = "PERSONAL_CONFIG_PREFERENCE"

        @Volatile
        private var instance: PersonalConfig? = null
        /**
         * Double-checked locking on the companion with a volatile field gives one instance per
         * process; the application context is used, so an Activity context passed in is not
         * retained.
         */
        fun getInstance(context: Context): PersonalConfig {
            return instance ?: synchronized(this) {
                instance ?: PersonalConfig(context.applicationContext).also { instance = it }
            }
        }
    }
}
