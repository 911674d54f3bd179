/*
 * Suspend callback that, when run inside a coroutine, passes the view's view model aggregator to
 * ThemeStateEvents.notifyThemeChanged.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.ThemeStateEvents
import kotlinx.coroutines.CoroutineScope

internal class ViewModelInitializer(
    private val view: LockscreenFunctionView
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        ThemeStateEvents.notifyThemeChanged(view.viewModelAggr)
    }
}
