/*
 * Initializes the main view-model aggregator and, only when the device reports fold-only state,
 * the secondary one, through ThemeEditInitTools.initViewModel. Both calls get the same two UI
 * callbacks and the same isFold flag.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.initialization

import android.app.Activity
import com.oplus.wallpapers.arch.core.initialization.Initializer
import com.oplus.wallpapers.business.themeedit.archimpl.initialization.tool.ThemeEditInitTools
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.rely.utils.DisplayUtils

/**
 * Initializes the main view model, and the secondary one in fold-only device state.
 */
class FoldInitializer(context: Activity,
                                   private val aggrMainViewModel: ViewModelAggregator,
                                   private val secondaryViewModel: ViewModelAggregator?,
                                   private val onUiUpdate1: (ViewModelAggregator,
                                                                          InspirationThemeData?) -> Unit,
                                   private val onUiUpdate2: (ViewModelAggregator, Int) -> Unit,
                                   private val isFold: Boolean) : Initializer {

    private val activity = context

    override fun initialize() {
        ThemeEditInitTools.initViewModel(aggrMainViewModel, activity, onUiUpdate1,
            onUiUpdate2, isFold)
        // The main aggregator is always set up first. The secondary one is set up only in
        // fold-only state, and it is passed as given even though the type allows null.
        if (DisplayUtils.isFoldOnlyDeviceState(activity)) {
            ThemeEditInitTools.initViewModel(secondaryViewModel, activity, onUiUpdate1,
                onUiUpdate2, isFold)
        }

    }

}
