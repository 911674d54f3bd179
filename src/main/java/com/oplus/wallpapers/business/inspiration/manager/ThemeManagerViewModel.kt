/*
 * Loads every inspiration theme from the repository on the IO dispatcher and publishes the result
 * through themeDataLiveData. Null entries are dropped before publishing. The factory builds the
 * ViewModel from the app instance and the repository taken from the registered IDataService.
 */
package com.oplus.wallpapers.business.inspiration.manager

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeRepository
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.service.ServiceProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ThemeManagerViewModel(
    val context: Context,
    private val inspirationThemeRepo: InspirationThemeRepository,
) : ViewModel() {
    private val _themeDataLiveData = MutableLiveData<List<InspirationThemeData>>()
    val themeDataLiveData: MutableLiveData<List<InspirationThemeData>> get() = _themeDataLiveData


    /**
     * Posts an empty list for null or empty input, otherwise a new ArrayList copy; postValue is
     * used because the caller runs off the main thread.
     */
    private fun postListValue(lists: List<InspirationThemeData>?) {
        if (lists.isNullOrEmpty()) {
            _themeDataLiveData.postValue(ArrayList())
            return
        }
        _themeDataLiveData.postValue(ArrayList(lists))
    }

    fun loadThemeData() {
        viewModelScope.launch(Dispatchers.IO) {
            val allThemes = inspirationThemeRepo.getAllThemes()
            postListValue(allThemes.filterNotNull())
        }
    }



    /**
     * Ignores modelClass and always builds a ThemeManagerViewModel; it throws if no IDataService
     * is registered.
     */
    class ThemeManagerViewModelFactory() : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val context = AbsWallpapersApp.getInstance()
            val repo = ServiceProvider.getService(IDataService::class.java)!!.inspirationThemeRepo
            return ThemeManagerViewModel(context, repo) as T
        }
    }
}
