/*
 * Function object that returns the app singleton's application TaskScope, looked up on each
 * invoke.
 */
package com.oplus.wallpapers.business.themeedit.viewmodel

import com.oplus.aiunit.vision.TaskScope
import com.oplus.wallpapers.rely.AbsWallpapersApp

internal object AppScopeInitializer : () -> TaskScope {
    override fun invoke(): TaskScope = AbsWallpapersApp.instance().applicationScope()
}
