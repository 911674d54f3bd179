/*
 * Gives Gson the full generic type of the theme response envelope.
 */
package com.oplus.wallpapers.core.data.inspiration.online.remote

import com.google.gson.reflect.TypeToken
import com.oplus.wallpapers.core.data.model.NetworkResponse

class ThemeResponseType :
    TypeToken<NetworkResponse<GetThemeContract.Response>>()
