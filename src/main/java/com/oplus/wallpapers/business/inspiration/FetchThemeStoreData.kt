/*
 * Gets the ThemeStoreDataService for the view model's app context, calls requestDefaultMoreRes on
 * it and returns that result.
 */
package com.oplus.wallpapers.business.inspiration

import com.oplus.wallpapers.core.data.themestore.ThemeStoreDataService

internal suspend fun InspirationViewModel.fetchThemeStoreData() =
    ThemeStoreDataService.getOrCreate(this.mAppContext).requestDefaultMoreRes()
