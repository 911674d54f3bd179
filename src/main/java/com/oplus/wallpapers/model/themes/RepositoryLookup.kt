/*
 * Returns the inspiration theme repository exposed by SingletonProvider, adding no logic of its
 * own.
 */
package com.oplus.wallpapers.model.themes

import com.oplus.wallpapers.SingletonProvider
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeRepository

internal fun lookupRepository(): InspirationThemeRepository {
    return SingletonProvider.inspirationThemeRepo
}
