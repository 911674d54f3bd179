/*
 * Account tokens: the access and refresh tokens are non-null, while idToken and all four Long
 * fields may be null.
 */
package com.platform.usercenter.account.ams.apis.beans

import androidx.annotation.Keep

@Keep
data class AcTokenBean(
    val idToken: String?,
    val accessToken: String,
    val refreshToken: String,
    val accessTokenExp: Long?,
    val refreshTokenExp: Long?,
    val accessTokenRfAdv: Long?,
    val refreshTokenRfAdv: Long?
)
