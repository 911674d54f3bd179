/*
 * Caches SpUtils wrappers in one map keyed by preferences name and creates each wrapper on the
 * first request for it. Plain wrappers come from Context.getSharedPreferences in private mode.
 * Encrypted ones wrap EncryptedSharedPreferences under a master key built with the AES256-GCM
 * scheme. The boolean passed to SpUtils records which kind it is. getSpPreferEncrypted,
 * getSdkCommonSp and getLoggedSp all end in these two getters, so they share the same map.
 */
package com.calnotec

import android.content.Context
import android.content.SharedPreferences

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

import com.platform.usercenter.common.util.AcLogUtil

/**
 * Holds one SpUtils per preferences name, whether plain or encrypted, so every caller asking for a
 * name shares the same instance.
 */
object SpUtilsCache {

    @JvmStatic
    fun getSharedPrefs(name: String, context: Context): SpUtils {
        // On a miss the wrapper is built and stored before it is returned, so later calls for this
        // name get it from the map.
        return spCache[name] ?: run {
            val sp = context.getSharedPreferences(name, Context.MODE_PRIVATE)
            val spUtils = SpUtils(sp, false, name)
            spCache[name] = spUtils
            spUtils
        }
    }

    /**
     * The lazy delegate builds the empty map once, under a lock, on first access.
     */
    val spCache: HashMap<String, SpUtils> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        HashMap()
    }

    @JvmStatic
    fun getEncryptedSp(name: String, context: Context): SpUtils? {
        // A cached entry is returned even if it was created unencrypted by getSharedPrefs, so the
        // first request for a name fixes its type.
        return spCache[name] ?: run {
            try {
                // The master key and the preferences are both built inside the try, so a failure
                // in either ends in the catch below.
                val masterKey = MasterKey.Builder(context)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build()

                val sp = EncryptedSharedPreferences.create(
                    context,
                    name,
                    masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                )
                AcLogUtil.i("AcSpUtils", "create EncryptedSharedPreferences for $name")
                val spUtils = SpUtils(sp, true, name)
                spCache[name] = spUtils
                spUtils
            } catch (e: Throwable) {
                AcLogUtil.e("AcSpUtils", "getEncryptedSp error! $e")
                null
            }
        }
    }

    @JvmStatic
    fun getSpPreferEncrypted(name: String, context: Context): SpUtils {
        // Falls back to plain preferences under the same name when encryption cannot be set up.
        return getEncryptedSp(name, context) ?: getSharedPrefs(name, context)
    }

    /**
     * Fixed names that go through the plain getter, yet still return an encrypted wrapper if one
     * was cached under the same name first.
     */
    @JvmStatic
    fun getSdkCommonSp(context: Context): SpUtils {
        return getSharedPrefs("sdkCommonSp", context)
    }

    @JvmStatic
    fun getLoggedSp(context: Context): SpUtils {
        return getSharedPrefs("spLogged", context)
    }
}
