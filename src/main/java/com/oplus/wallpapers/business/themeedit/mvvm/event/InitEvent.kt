/*
 * Events the theme-edit screen sends for page selection, page state, configuration changes and
 * edit start, all subtypes of ThemeViewEvent.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.event

import androidx.annotation.Keep

import com.oplus.wallpapers.arch.core.edit.function.FunctionScene

@Keep
sealed class InitEvent : ThemeViewEvent() {

    data class OnPageSelected(val page: FunctionScene) : InitEvent()

    data class OnPageChangeState(val state: Int) : InitEvent()

    data class ChangePageStatusMode(val pageStatus: Int, val pageType: FunctionScene?) : InitEvent()

    data class DismissPreviewChange(val from: Int, val dismiss: Boolean) : InitEvent()

    data object OnConfigurationChanged : InitEvent()

    data object NotifyDesktopObserveInit : InitEvent()

    /**
     * A plain class, not an object, so each EmptyInit instance is a separate value and equals only
     * itself.
     */
    class EmptyInit : InitEvent()

    data object UserEdit : InitEvent()
}
