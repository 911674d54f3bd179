/*
 * Supplies, on each call, the coroutine scope held by the application singleton.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import com.oplus.wallpapers.rely.AbsWallpapersApp
import kotlinx.coroutines.CoroutineScope

val AppScopeProvider: () -> CoroutineScope = { AbsWallpapersApp.getInstance().scope }
