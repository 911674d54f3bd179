/*
 * Wraps a SharedPreferences so each write is a synchronous commit and every exception is caught,
 * returning false or the default instead of throwing. fileName and useFallback are used only by
 * clear, which can retry on the same-named private preferences taken from a Context.
 */
package com.calnotec

import android.content.Context
import android.content.SharedPreferences
import com.platform.usercenter.common.util.AcLogUtil

private const val TAG = "AcSpUtils"

class SpUtils(
    @JvmField val sp: SharedPreferences,
    @JvmField val useFallback: Boolean,
    @JvmField val fileName: String
) {

    /**
     * put a key-value to sp
     */
    fun put(key: String?, value: Any): Boolean {
        return try {
            with(sp.edit()) {
                // Values other than the five listed types are stored as their toString text. For
                // example, a Double 1.5 is saved as the String "1.5" and must be read back with a
                // String default.
                when (value) {
                    is String -> putString(key, value)
                    is Int -> putInt(key, value)
                    is Boolean -> putBoolean(key, value)
                    is Float -> putFloat(key, value)
                    is Long -> putLong(key, value)
                    else -> putString(key, value.toString())
                }
                // commit writes synchronously, and its boolean becomes the result.
                commit()
            }
        } catch (e: Throwable) {
            AcLogUtil.e(TAG, "put error: $e")
            false
        }
    }

    /**
     * get a value from sp
     */
    fun <T> get(key: String, default: T): T {
        return try {
            with(sp) {
                // The getter is chosen by the default's runtime type, and a null or unlisted
                // default returns the default without reading. A stored value of another type
                // makes the getter throw ClassCastException, which the catch turns into default.
                val res = when (default) {
                    is String -> getString(key, default)
                    is Int -> getInt(key, default)
                    is Boolean -> getBoolean(key, default)
                    is Float -> getFloat(key, default)
                    is Long -> getLong(key, default)
                    else -> default
                }
                res as T
            }
        } catch (e: Throwable) {
            AcLogUtil.e(TAG, "get error: $e")
            default
        }
    }

    /**
     * remove a key-value from sp
     */
    fun remove(key: String?): Boolean {
        return try {
            with(sp.edit()) {
                remove(key)
                commit()
            }
        } catch (e: Throwable) {
            AcLogUtil.e(TAG, "remove error: $e")
            false
        }
    }

    /**
     * If clearing throws and fallback is on with a context, the preferences named fileName are
     * reopened in private mode and cleared. Without both, the result is false.
     */
    fun clear(context: Context?): Boolean {
        return try {
            with(sp.edit()) {
                clear()
                commit()
            }
        } catch (e: Throwable) {
            AcLogUtil.e(TAG, "clear error: $e")
            if (useFallback && context != null) {
                context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
                    .edit()
                    .clear()
                    .commit()
            } else {
                false
            }
        }
    }
}
