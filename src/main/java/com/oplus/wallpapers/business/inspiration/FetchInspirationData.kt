/*
 * Suspending wrapper that returns whatever the view model's getInspirationDataList yields.
 */
package com.oplus.wallpapers.business.inspiration

internal suspend fun InspirationViewModel.fetchInspirationData() = this.getInspirationDataList()
