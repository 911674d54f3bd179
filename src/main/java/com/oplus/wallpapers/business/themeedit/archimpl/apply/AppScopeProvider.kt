/*
 * Returns the application-wide coroutine scope, read from the app instance each time it is
 * invoked.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.apply

import com.oplus.wallpapers.rely.AbsWallpapersApp
import kotlinx.coroutines.CoroutineScope

/**
 * 应用级协程作用域的提供者。
 */
internal object AppScopeProvider : () -> CoroutineScope {
    override fun invoke(): CoroutineScope = AbsWallpapersApp.instance.scope
}
