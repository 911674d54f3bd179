/*
 * Holds the four strings of a refresh trace as a value object, so two beans compare equal exactly
 * when all four match.
 */
package com.calnotec

internal data class RefreshTraceBean(
    val accessToken: String,
    val refreshToken: String,
    val pkgSign: String,
    val deviceId: String
) {

    /**
     * Matches the data-class default: field by field, and false for null or any other type.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RefreshTraceBean) return false

        if (accessToken != other.accessToken) return false
        if (refreshToken != other.refreshToken) return false
        if (pkgSign != other.pkgSign) return false
        if (deviceId != other.deviceId) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the fields in declaration order with multiplier 31, so beans that are equal always
        // hash the same.
        var result = accessToken.hashCode()
        result = 31 * result + refreshToken.hashCode()
        result = 31 * result + pkgSign.hashCode()
        result = 31 * result + deviceId.hashCode()
        return result
    }
}
