/*
 * Builds the AOD, desktop and lock screen templates for theme editing from a Context and the
 * shared ViewModelAggregator. AOD and desktop always get their default implementation, while the
 * lock screen variant is picked by the numeric themeType of the aggregator's theme data, with any
 * unlisted or missing value falling back to the default.
 */
package com.oplus.wallpapers.business.themeedit.template

import android.content.Context
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.template.aod.AodTemplate
import com.oplus.wallpapers.business.themeedit.template.aod.DefaultAodTemplate
import com.oplus.wallpapers.business.themeedit.template.desktop.DefaultDesktopTemplate
import com.oplus.wallpapers.business.themeedit.template.desktop.DesktopTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.BigClockLockscreenTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.DefaultLockscreenTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.FashionLockscreenTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.GraffitiLockscreenTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.LockscreenView
import com.oplus.wallpapers.business.themeedit.template.lockscreen.PhotoFrameLockscreenTemplate

object TemplateFactory {

    /**
     * Ignores the theme data; each call returns a new default AOD template.
     */
    fun createAodTemplate(
        context: Context,
        viewModelAggr: ViewModelAggregator
    ): AodTemplate {
        return DefaultAodTemplate(context, viewModelAggr)
    }

    /**
     * Like the AOD case, no theme type is checked here.
     */
    fun createDesktopTemplate(
        context: Context,
        viewModelAggr: ViewModelAggregator
    ): DesktopTemplate {
        return DefaultDesktopTemplate(context, viewModelAggr)
    }

    fun createLockTemplate(
        context: Context,
        viewModelAggr: ViewModelAggregator
    ): LockscreenView {
        val themeData = viewModelAggr.themeData
        // A null themeData yields a null type, which reaches the else branch; e.g. type 6 gives
        // the big-clock template, while 4 or 5 fall to the default.
        return when (themeData?.themeType) {

            1 -> {
                PhotoFrameLockscreenTemplate(context, viewModelAggr)
            }

            2 -> {
                FashionLockscreenTemplate(context, viewModelAggr)
            }

            3 -> {
                GraffitiLockscreenTemplate(context, viewModelAggr)
            }

            6 -> {
                BigClockLockscreenTemplate(context, viewModelAggr)
            }

            // default
            else -> {
                DefaultLockscreenTemplate(context, viewModelAggr)
            }
        }
    }
}
