/*
 * Loads inspiration theme data into the theme editor's view models when initialize() is called. In
 * the fold-only device state, a coroutine on the IO dispatcher loads the main view model first,
 * then works out a second data set and loads it into the secondary view model. Otherwise only the
 * main view model is loaded, directly on the calling thread. Both UI callbacks and the intent are
 * passed unchanged to every load.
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
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 初始化灵感主题数据，折叠状态下同时初始化副视图的主题数据
 */
class InspireDataInitializer(
    private val context: Activity,
    private val inspireData: InspirationThemeData,
    private val aggrMainViewModel: ViewModelAggregator,
    private val secondaryViewModel: ViewModelAggregator?,
    private val isFold: Boolean,
    private val intent: Intent?,
    private val onUiUpdate1: (InspirationThemeData, Boolean) -> Unit,
    private val onUiUpdate2: (InspirationThemeData, Boolean, Boolean) -> Unit
) : Initializer {
    override fun initialize() {
        // This branch requires the activity to be a LifecycleOwner and secondaryViewModel to be
        // non-null, because it casts the context and asserts the view model.
        if (DisplayUtils.isFoldOnlyDeviceState(context)) {
            (context as LifecycleOwner).lifecycleScope.launch(Dispatchers.IO) {
                // The main load finishes before the secondary data is resolved, because both steps
                // run one after the other in the same coroutine.
                ThemeEditInitTools.loadInspireData(
                    context = context,
                    inspireData = inspireData,
                    viewModelAggr = aggrMainViewModel,
                    onUiUpdate1 = onUiUpdate1,
                    onUiUpdate2 = onUiUpdate2,
                    intent = intent
                )
                //有 id 时从仓库读取副视图数据，读取不到则使用当前数据；无 id 时复制当前数据
                val secondaryData = if (inspireData.id == null) {
                    // The secondary view model gets the result of ParcelableUtils.copyParcelable
                    // instead of the inspireData instance itself.
                    ParcelableUtils.copyParcelable(inspireData)
                } else {
                    val themeData =
                        (ServiceProvider.getService(IDataService::class.java)!! as IDataService).inspirationThemeRepo.getThemeDataByPid(inspireData.id!!)
                    themeData ?: inspireData
                }
                LogUtils.d("ThemeEditActivity---", "initInspireDataForFold, secondaryData = $secondaryData")
                // The call marks this data with isSecondData = true and omits loadOutTheme, so
                // that parameter keeps its default.
                ThemeEditInitTools.loadInspireData(
                    context = context,
                    inspireData = secondaryData,
                    viewModelAggr = secondaryViewModel!!,
                    onUiUpdate1 = onUiUpdate1,
                    onUiUpdate2 = onUiUpdate2,
                    isSecondData = true,
                    intent = intent
                )
            }
        } else {
            // Here isFold is passed as loadOutTheme, and there is no coroutine and no secondary
            // load.
            ThemeEditInitTools.loadInspireData(
                context = context,
                inspireData = inspireData,
                viewModelAggr = aggrMainViewModel,
                onUiUpdate1 = onUiUpdate1,
                onUiUpdate2 = onUiUpdate2,
                loadOutTheme = isFold,
                intent = intent
            )
        }
    }

}
