/*
 * Reads the theme in use in a coroutine on the IO dispatcher, in the activity's lifecycle scope,
 * and stores it in the main view model before handing it to the first callback. In fold-only
 * state, or when a tablet wallpaper is edited, it also resolves a second theme for the preview
 * view model and the second callback. Both callbacks run on that IO coroutine, not on the main
 * thread.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.initialization

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.oplus.wallpapers.arch.core.initialization.Initializer
import com.oplus.wallpapers.business.themeedit.archimpl.initialization.tool.ThemeEditInitTools
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.util.ParcelableUtils
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.DisplayUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Initializes both screens from the theme in use (entry from the card settings): the main data
 * goes to [inspirationThemeCallback], the other screen's data (its repository row, or a copy) to
 * [secondaryDataCallback].
 */
class DualScreenInitializer(
    private val activity: Activity,
    private val intent: Intent,
    private val isEditTabletWallpaper: Boolean,
    private val aggregate: ViewModelAggregator,
    private val preview: ViewModelAggregator?,
    private val inspirationThemeCallback: (InspirationThemeData) -> Unit,
    private val secondaryDataCallback: (InspirationThemeData) -> Unit
) : Initializer {
    /**
     * Returns as soon as the coroutine is launched, so callers cannot assume the view models are
     * filled when it returns.
     */
    override fun initialize() {
        (activity as LifecycleOwner).lifecycleScope.launch(Dispatchers.IO) {
            val repository = ServiceProvider.getService(IDataService::class.java)!!.inspirationThemeRepo
            // With no theme in use, the theme is built from the launching intent instead.
            val mainData = repository.getCurrentUseTheme() ?: ThemeEditInitTools.createThemeDataFromIntent(intent)
            // The view model is set before the callback so the callback sees the same data in
            // aggregate.
            aggregate.themeData = mainData
            inspirationThemeCallback(mainData)
            if (DisplayUtils.isFoldOnlyDeviceState(activity) || isEditTabletWallpaper) {
                // The main theme's id is looked up as a pid; a null id or a missing row falls to a
                // parcel copy, so the two screens never share one instance.
                val secondaryData = mainData.id?.let { repository.getThemeDataByPid(it) }
                    ?: ParcelableUtils.copyParcelable(mainData) as InspirationThemeData
                // A null preview skips only the store; the callback still receives the data.
                preview?.themeData = secondaryData
                secondaryDataCallback(secondaryData)
            }
        }
    }
}
