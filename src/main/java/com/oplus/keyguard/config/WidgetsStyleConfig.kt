/*
 * Wraps one nullable style string; hashCode is that string's hash times 31, or 0 when it is null.
 */
package com.oplus.keyguard.config

data class WidgetsStyleConfig(
    val styleWidgetsConfig: String? = "",
) : Config() {
    override fun hashCode(): Int {
        return (styleWidgetsConfig?.hashCode() ?: 0) * 31
    }

    override fun toString(): String {
        return  "styleWidgetsConfig=${styleWidgetsConfig}"
    }
}
