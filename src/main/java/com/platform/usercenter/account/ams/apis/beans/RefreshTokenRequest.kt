/*
 * Data carried when refreshing an account's access and refresh tokens.
 */
package com.platform.usercenter.account.ams.apis.beans

import androidx.annotation.Keep
import com.platform.usercenter.common.bean.AcBaseRequestBean

@Keep
data class RefreshTokenRequest(
    val bizk: String,//业务号
    val ssoid: String,//ssoid
    val envInfo: String,//设备信息
    val accessToken: String,//accessToken
    val refreshToken: String,//refreshToken
    val duid: String?//引擎duid
) : AcBaseRequestBean() {
    init {
        // Called in init so signing sees every constructor value already assigned.
        signMethod()
    }

}
