/*
 * Builds the theme editor's starting inspiration-theme data on an IO coroutine and hands it to
 * ThemeEditInitTools.initInspireData. The wallpaper path pair is resolved first, then the in-use
 * theme is read from the repository. A base theme is chosen by the fold flag and whether the
 * device is a pad, and inspireData comes from the main wallpaper path or from the activity intent.
 * In fold-only state, a second data set is built for the secondary aggregator, and onUiUpdate runs
 * after both are initialized.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.initialization

import android.app.Activity
import android.util.Pair
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.oplus.wallpapers.arch.core.initialization.Initializer
import com.oplus.wallpapers.business.themeedit.archimpl.initialization.tool.ThemeEditInitTools
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeUtils
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeRepository
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.utils.WallpaperUtils
import com.oplus.wallpapers.core.util.ParcelableUtils
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.DisplayUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

/**
 * Initialize inspireData
 */
class InspireDataInitializer(context: Activity,
                             private val path: String?,
                             private val aggrMainViewModel: ViewModelAggregator,
                             private val secondaryViewModel: ViewModelAggregator?,
                             private val isFold: Boolean,
                             private val onUiUpdate: () -> Unit,
                             private val onUiUpdate1: (ViewModelAggregator,
                                                InspirationThemeData) -> Unit,
                             private val onUiUpdate2: (ViewModelAggregator,
                                                InspirationThemeData, Int) -> Unit,
                             private val shouldEnlargeStaticWallpaper: Boolean,
                             private val enlargeStaticWallpaperOn: Boolean) : Initializer {

    private val activity = context

    override fun initialize() {
        // launch returns at once, so initialize() returns before any data is ready. This scope is
        // not tied to the activity's lifecycle.
        val coroutineScope = CoroutineScope(Dispatchers.IO)
        coroutineScope.launch {
            // A null path gives two null paths, so inspireData falls back to the intent and
            // nothing is saved. For a non-null path, the !! throws if resolveDisplayWallpaperPair
            // returns null.
            val wallpapers =
                if (null == path) Pair<String?, String?>(null, null) else WallpaperUtils.resolveDisplayWallpaperPair(
                    activity,
                    path
                )!!

            // The first path feeds the main aggregator. The second is used only for the secondary
            // data in the fold-only branch.
            val wallpaperPath = wallpapers.first
            val secondWallpaperPath = wallpapers.second

            val componentProvider = ServiceProvider.getService(IDataService::class.java)
            val repository: InspirationThemeRepository = (componentProvider!! as IDataService).inspirationThemeRepo

            // The !! means an in-use theme must exist, or the coroutine fails here.
            val currentUseTheme = repository.getCurrentUseTheme()!!

            // Starts as the in-use theme and is replaced only on a pad in the non-fold branch. It
            // is read only when building the pad's inspire data below.
            var pidInspireData: InspirationThemeData = currentUseTheme
            aggrMainViewModel.setThemeType(currentUseTheme.themeType)
            secondaryViewModel?.setThemeType(currentUseTheme.themeType)
            if (DisplayUtils.isPadDevice()) {
                aggrMainViewModel.setThumbnail(currentUseTheme.thumbnail)
                aggrMainViewModel.setOutThumbnail(currentUseTheme.outThumbnail)
            }

            // Without fold, the base is the in-use theme itself. With fold, the base is the theme
            // found by the in-use theme's id, marked inUse. If that lookup returns null, the
            // in-use theme is used unchanged.
            val inspirationThemeData: InspirationThemeData =
                if (!isFold) {
                    if (DisplayUtils.isPadDevice()) {
                        pidInspireData = repository.getThemeDataByPid(currentUseTheme.id!!) ?: currentUseTheme
                    }
                    currentUseTheme
                } else {
                    repository.getThemeDataByPid(currentUseTheme.id!!)?.apply {
                        inUse = true
                    } ?: currentUseTheme
                }

            // On a pad, a separate theme is built over pidInspireData and stored on the main
            // aggregator. It stays null when there is no main wallpaper path.
            if (DisplayUtils.isPadDevice()) {
                var inspireDataFromCurrentTheme: InspirationThemeData? = null
                wallpaperPath?.let { path ->
                    inspireDataFromCurrentTheme = InspirationThemeUtils.createThemeFromPath(
                        activity,
                        path,
                        pidInspireData, aggrMainViewModel.getCurrentIndex(), aggrMainViewModel.getCurrentValue()
                    )
                }
                aggrMainViewModel.setInspireData(inspireDataFromCurrentTheme)
            }

            // Built from the main path over the chosen base, using the aggregator's current index
            // and value. Without a path, it comes from the intent instead.
            val inspireData = wallpaperPath?.let { path ->
                InspirationThemeUtils.createThemeFromPath(
                    activity,
                    path, inspirationThemeData, aggrMainViewModel.getCurrentIndex(), aggrMainViewModel.getCurrentValue()
                )
            } ?: ThemeEditInitTools.getInspireDataFromIntent(activity.intent)

            // Saved only when a main path exists, keyed by the current index.
            wallpaperPath?.let { ThemeEditInitTools.saveInspireData(it, inspireData, aggrMainViewModel.getCurrentIndex()) }
            AppLogger.info("ThemeEditActivity---", "other inspireData $inspireData")

            // The activity must be a LifecycleOwner here, or the cast throws. The work then moves
            // to its lifecycleScope, still on IO.
            if (DisplayUtils.isFoldOnlyDeviceState(activity)) {
                (activity as LifecycleOwner).lifecycleScope.launch(Dispatchers.IO) {
                    ThemeEditInitTools.initInspireData(activity, inspireData, aggrMainViewModel,
                        onUiUpdate1, onUiUpdate2,
                    )

                    // If inspireData has no id, the secondary base is the theme found by the
                    // in-use theme's id, falling back to copyParcelable of inspireData. Otherwise
                    // it is the theme found by inspireData's id, or inspireData itself.
                    var secondarySeriesData: InspirationThemeData = if (inspireData.id == null) {
                        currentUseTheme.id?.let {
                            repository.getThemeDataByPid(it)
                        } ?: ParcelableUtils.copyParcelable(inspireData) as InspirationThemeData
                    } else {
                        repository.getThemeDataByPid(inspireData.id!!)
                            ?: inspireData
                    }

                    // A non-empty second path replaces the secondary data and saves it under the
                    // current index. A null or empty path keeps the base.
                    secondWallpaperPath?.takeIf { it.isNotEmpty() }?.let { secondPath ->
                        secondarySeriesData = InspirationThemeUtils.createThemeFromPath(
                            activity, secondPath, secondarySeriesData,
                            aggrMainViewModel.getCurrentIndex(), aggrMainViewModel.getCurrentValue()
                        )
                        ThemeEditInitTools.saveInspireData(secondPath, secondarySeriesData, aggrMainViewModel.getCurrentIndex())
                    }

                    AppLogger.info(
                        "ThemeEditActivity---",
                        "initInspireDataForFold, secondaryData = $secondarySeriesData"
                    )
                    // The secondary aggregator is required to be non-null in this branch, and it
                    // is marked with isSecondary = true.
                    ThemeEditInitTools.initInspireData(activity, secondarySeriesData, secondaryViewModel!!,
                        onUiUpdate1, onUiUpdate2, isSecondary = true)

                    // The enlarge flag is written to both data objects only after both
                    // initInspireData calls have run.
                    if (shouldEnlargeStaticWallpaper) {
                        inspireData.inspirationTheme.lockWallpaperStyle.enlargeStaticWallpaperOn = enlargeStaticWallpaperOn
                        secondarySeriesData.inspirationTheme.lockWallpaperStyle.enlargeStaticWallpaperOn = enlargeStaticWallpaperOn
                    }
                    // Runs only in the fold-only branch, after both aggregators are initialized.
                    onUiUpdate()
                }
            } else {
                // Outside fold-only state, only the main aggregator is initialized, with isFold,
                // and onUiUpdate is not called.
                ThemeEditInitTools.initInspireData(activity, inspireData,
                    aggrMainViewModel, onUiUpdate1, onUiUpdate2, isFold)
                if (shouldEnlargeStaticWallpaper) {
                    inspireData.inspirationTheme.lockWallpaperStyle.enlargeStaticWallpaperOn = enlargeStaticWallpaperOn
                }
            }
        }
    }
}
