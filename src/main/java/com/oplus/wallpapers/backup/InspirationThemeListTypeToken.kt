/*
 * Gson type token capturing the generic type List of inspiration themes.
 */
package com.oplus.wallpapers.backup

import com.google.gson.reflect.TypeToken
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData

internal class InspirationThemeListTypeToken : TypeToken<List<InspirationThemeData>>()
