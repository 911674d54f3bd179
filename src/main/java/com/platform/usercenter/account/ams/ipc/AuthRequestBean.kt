/*
 * Auth request parameters, kept from shrinking by @Keep; state and scope default to null.
 */
package com.platform.usercenter.account.ams.ipc

import androidx.annotation.Keep

@Keep
open class AuthRequestBean (
        val appId: String,
        val appKey: String,
        val isForeground: Boolean,
        val isShowPage: Boolean,
        val state: String? = null,
        val scope: String? = null
)
