/*
 * A Config value made of a package name and three nullable strings. Equality and hashing are
 * written by hand over those four fields.
 */
package com.oplus.keyguard.config

import android.text.TextUtils

data class KeyguardStyleConfig(
    val pkg: String = "com.oplus.keyguard.clock.base",
    val clockStyleConfig: String? = "",
    val widgetStyleConfig: String? = "",
    val baseUiStyleConfig: String? = "",
) : Config() {
    companion object {
        private const val TAG = "KeyguardStyleConfig"
    }
    /**
     * TextUtils.equals treats two nulls as equal but a null and "" as different, so an unset
     * string field only matches another unset one.
     */
    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj !is KeyguardStyleConfig) {
            return false
        }
        if (pkg != obj.pkg) {
            return false
        }
        if (!TextUtils.equals(clockStyleConfig, obj.clockStyleConfig)) {
            return false
        }
        if (!TextUtils.equals(widgetStyleConfig, obj.widgetStyleConfig)) {
            return false
        }
        if (!TextUtils.equals(baseUiStyleConfig, obj.baseUiStyleConfig)) {
            return false
        }
        return true
    }

    /**
     * A null string adds 0, which keeps this consistent with equals. For example, the three
     * defaults of "" each add "".hashCode(), which is 0.
     */
    override fun hashCode(): Int {
        var result = pkg.hashCode()
        result = result * HASH_EFFECTIVE_CODE + (clockStyleConfig?.hashCode() ?: 0)
        result = result * HASH_EFFECTIVE_CODE + (widgetStyleConfig?.hashCode() ?: 0)
        result = result * HASH_EFFECTIVE_CODE + (baseUiStyleConfig?.hashCode() ?: 0)
        return result
    }
}
