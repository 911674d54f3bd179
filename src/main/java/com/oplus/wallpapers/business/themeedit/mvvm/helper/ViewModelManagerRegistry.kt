/*
 * Keeps, for each theme edit activity, a map from every ViewModelAggregator to the manager
 * registered for it, so code that holds only an aggregator can reach that manager's theme data or
 * linked aggregator. The companion methods first find the registry through the aggregator's
 * activity, which works only when that activity is a ThemeEditActivity, and then look the
 * aggregator up in the map. The instance methods skip the activity step and read this registry's
 * map directly. A miss at any step gives null rather than an exception.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.helper

import androidx.appcompat.app.AppCompatActivity
import com.oplus.wallpapers.business.themeedit.mvvm.manager.BaseViewModelManager
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.themes.edit.ThemeEditActivity

/**
 * 按ViewModelAggregator登记对应的manager，
 * 方便从目标ViewModel对应的manager中拿到需要的数据
 */
class ViewModelManagerRegistry {

    /**
     * Values may be null, and a null entry behaves like a missing key, since every lookup then
     * returns null.
     */
    val managers = HashMap<ViewModelAggregator, BaseViewModelManager?>()

    companion object ViewModelManagerRegistryCompanion {

        fun getInspirationData(viewModelAggr: ViewModelAggregator): InspirationThemeData? {
            return getManager(viewModelAggr)?.getThemeData(viewModelAggr)
        }

        fun getViewModelAggr(viewModelAggr: ViewModelAggregator): ViewModelAggregator? {
            return getManager(viewModelAggr)?.getLinkedViewModelAggr(viewModelAggr)
        }

        fun getManager(viewModelAggr: ViewModelAggregator): BaseViewModelManager? {
            return findRegistry(viewModelAggr)?.managers?.let {
                // The inner return leaves getManager directly. Keys match by the aggregator's
                // equals and hashCode, so an unregistered aggregator yields null.
                return viewModelAggr.let { key -> it[key] }
            }
        }

        // Returns the same single manager as getManager.
        fun getManagers(viewModelAggr: ViewModelAggregator): BaseViewModelManager? = getManager(viewModelAggr)

        /** The aggregator of the other screen, linked by the manager (same as getViewModelAggr). */
        fun findLinkedViewModel(viewModelAggr: ViewModelAggregator): ViewModelAggregator? = getViewModelAggr(viewModelAggr)

        // 通过ViewModelAggregator所属的ThemeEditActivity找到登记表
        private fun findRegistry(viewModelAggr: ViewModelAggregator?): ViewModelManagerRegistry? {
            // Null when the aggregator is null or its activity is not a ThemeEditActivity;
            // otherwise whatever getMvvmHelper returns.
            return viewModelAggr?.let {
                (it.activity as? ThemeEditActivity)?.let { activity ->
                    return activity.getMvvmHelper()
                }
            }
        }

    }

    /**
     * Same result as the companion version, but against this instance's map only.
     */
    fun getInspirationData(viewModelAggr: ViewModelAggregator): InspirationThemeData? {
        return managers[viewModelAggr]?.getThemeData(viewModelAggr)
    }

    fun getViewModelAggr(viewModelAggr: ViewModelAggregator): ViewModelAggregator? {
        return managers[viewModelAggr]?.getLinkedViewModelAggr(viewModelAggr)
    }
}
