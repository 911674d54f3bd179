/*
 * Pairs an account login state with an optional ssoid; the default is DEFAULT with no ssoid.
 */
package com.oplus.wallpapers.business.ai.aimanager.state

import com.oplus.wallpapers.core.data.utils.AccountHelper

data class AiWallpaperLoginState(
    val loginState: AccountHelper.LoginState,
    val ssoid: String?,
) {

    companion object {

        fun createDefault() = AiWallpaperLoginState(AccountHelper.LoginState.DEFAULT, null)
    }

}
