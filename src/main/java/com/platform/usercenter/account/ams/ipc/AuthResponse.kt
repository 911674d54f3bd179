/*
 * Holds the tokens, package signature, device ID and host returned together, with four optional
 * Long fields that default to null.
 */
package com.platform.usercenter.account.ams.ipc

import androidx.annotation.Keep

@Keep
data class AuthResponse(
    val idToken: String,
    val accessToken: String,
    val refreshToken: String,
    val pkgSign: String,
    val deviceId: String,
    val host: String,
    val accessTokenExp: Long? = null,
    val refreshTokenExp: Long? = null,
    val accessTokenRfAdv: Long? = null,
    val refreshTokenRfAdv: Long? = null
) {
    /**
     * Declared in the body, these four fields are left out of equals, hashCode, toString and copy.
     */
    var id: String? = null
    var brand: String? = null
    var country: String? = null
    var idc: String? = null
}
