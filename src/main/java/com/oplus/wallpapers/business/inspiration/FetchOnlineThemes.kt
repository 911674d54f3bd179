/*
 * Suspending extension that hands off to the view model's getOnlineThemes, passing reload through
 * unchanged.
 */
package com.oplus.wallpapers.business.inspiration

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.fetchOnlineThemes(
    model: InspirationViewModel,
    reload: Boolean
) = with(model) { getOnlineThemes(reload) }
