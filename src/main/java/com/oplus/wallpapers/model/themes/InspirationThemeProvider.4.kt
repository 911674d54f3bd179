package com.oplus.wallpapers.model.themes

import android.content.ContentProvider
import android.content.Context
import android.provider.Settings
import com.oplus.wallpapers.business.themeedit.template.InspirationThemeRepoImpl
import com.oplus.wallpapers.business.themeedit.toolkit.utils.WallpaperThemeDataGenerator
import com.oplus.wallpapers.core.data.ThemeResourceSaver
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.model.themes.LockWidget
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.utils.ThemeDataUtils
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InspirationThemeProvider : ContentProvider() {

    /**
     * 记录当前应用壁纸哪个壁纸数据，目前有四种可能性：-1(空), 1（主屏幕壁纸）,2（锁屏壁纸）,3（主屏幕和锁屏壁纸）
     */
    private var applyWhichWallpaper = -1

    private suspend fun copyHomeWallpaperFiles(
        currentThemeData: InspirationThemeData?, newThemeData: InspirationThemeData
    ) {
        val context = requireContext()
        val saver = ThemeResourceSaver(context)

        // Copying happens only when the current theme has an id; with a null current theme or id
        // nothing is copied and newThemeData keeps its ids.
        currentThemeData?.id?.let { currentId ->
            val oldId = currentId.toInt()

            // A new theme without an id takes the repository's next id, so files are copied to a
            // fresh id rather than overwriting the old one. toInt() throws if either id is not a
            // valid integer.
            val newId = newThemeData.id?.toInt() ?: inspirationThemeRepository.getNextId()
                .toInt()

            saver.copyThemeFiles(oldId, newId)

            // Ids inside newThemeData are rewritten only after the files exist under newId, so the
            // data never points at files that were not copied.
            ThemeDataUtils.updateThemeIds(newThemeData, oldId, newId)
        }
    }

    private suspend fun copyLockWallpaperFiles(
        currentThemeData: InspirationThemeData?, newThemeData: InspirationThemeData
    ) {
        val context = requireContext()
        val saver = ThemeResourceSaver(context)

        currentThemeData?.id?.let { currentId ->
            val oldId = currentId.toInt()

            val newId = newThemeData.id?.toInt() ?: inspirationThemeRepository.getNextId()
                .toInt()

            saver.copyThemeFiles(oldId, newId)

            ThemeDataUtils.updateThemeIds(newThemeData, oldId, newId)
        }
    }


    /**
     * 删除试用主题
     */
    private suspend fun deleteTrialTheme(themeId: Int, context: Context) {
        // Only a theme marked as a theme-store trial is deleted; a missing or non-trial theme is
        // left alone.
        InspirationThemeRepoImpl.getInstance(context).getInspirationThemeById(themeId)
            ?.takeIf {
                it.themeStoreIsTrial
            }
            ?.apply {
                LogUtils.logDebug(TAG, "getThemeByStore delete theme id :${themeId}")
                InspirationThemeRepoImpl.getInstance(context).deleteThemeById(themeId)
            }
    }

    /**
     * 生成第三方壁纸的壁纸数据
     * 优先根据当前点击应用按钮的壁纸type来判断　applyWhichWallpaper　优先级最高
     */
    private suspend fun generateThirdPartyWallpaperThemeData(
        currentThemeData: InspirationThemeData, isMain: Boolean = true
    ) {
        // Only the three APPLY_* values are handled; the initial -1 (or any other value) matches
        // no branch and leaves currentThemeData unchanged.
        when (applyWhichWallpaper) {
            APPLY_HOME_WALLPAPER -> {
                currentThemeData.inspirationTheme.homeWallpaperStyle =
                    getHomeWallpaperStyle(currentThemeData, isMain)
                currentThemeData.inspirationTheme.homeWallpaperStyle.followLockWallpaper = 0
                currentThemeData.inspirationTheme.homeWallpaperStyle.homeCheckBoxInitIndex = 2

                // On a fold-only device state the screen is not made to follow the other screen.
                if (DisplayUtils.isFoldOnlyDeviceState(requireContext())) {
                    currentThemeData.inspirationTheme.homeWallpaperStyle.homeFollowOtherScreen =
                        false
                }
            }

            APPLY_LOCK_WALLPAPER -> {

                currentThemeData.run {
                    val data = getLockWallpaperStyle(currentThemeData, isMain)
                    val lockWallpaperStyle = data.first
                    val extLockWallpaperStyle = data.second
                    inspirationTheme.lockWallpaperStyle = lockWallpaperStyle
                    extThemeData.extLockWallpaperStyle = extLockWallpaperStyle
                    // The lock widget is reset to a fresh LockWidget whenever a lock wallpaper is
                    // applied.
                    inspirationTheme.lockWidget = LockWidget()
                    // checkNotNull throws IllegalStateException when the theme has no id, so the
                    // lock branches require an id before the AOD style is built.
                    inspirationTheme.aodStyle = WallpaperThemeDataGenerator.createAodWallpaperStyle(
                        requireContext(), checkNotNull(id), isMain
                    )

                    inspirationTheme.homeWallpaperStyle.followLockWallpaper = 0
                    inspirationTheme.homeWallpaperStyle.homeCheckBoxInitIndex = 2
                    // The thumbnail is read after extLockWallpaperStyle is replaced above, so it
                    // comes from the newly generated lock style.
                    thumbnail = extThemeData.extLockWallpaperStyle.generatedThumbnail
                    if (DisplayUtils.isFoldOnlyDeviceState(requireContext())) {
                        inspirationTheme.lockWallpaperStyle.lockFollowOtherScreen = false
                    }
                    if (DisplayUtils.isPadDevice()) {
                        outThumbnail =
                            inspirationTheme.lockWallpaperStyle.padLockWallpaperOtherThumbnail
                    }
                    // Applying a lock wallpaper always sets themeType to 0.
                    themeType = 0
                }
            }

            APPLY_HOME_LOCK_WALLPAPER -> {
                //主屏幕
                currentThemeData.inspirationTheme.homeWallpaperStyle =
                    getHomeWallpaperStyle(currentThemeData, isMain)

                //锁屏壁纸
                val data = getLockWallpaperStyle(currentThemeData, isMain)
                currentThemeData.run {
                    val lockWallpaperStyle = data.first
                    val extLockWallpaperStyle = data.second
                    inspirationTheme.lockWallpaperStyle = lockWallpaperStyle
                    extThemeData.extLockWallpaperStyle = extLockWallpaperStyle
                    inspirationTheme.aodStyle = WallpaperThemeDataGenerator.createAodWallpaperStyle(
                        requireContext(), checkNotNull(id), isMain
                    )
                    inspirationTheme.lockWidget = LockWidget()
                    thumbnail = extThemeData.extLockWallpaperStyle.generatedThumbnail
                    if (DisplayUtils.isPadDevice()) {
                        outThumbnail =
                            inspirationTheme.lockWallpaperStyle.padLockWallpaperOtherThumbnail
                    }
                    themeType = 0
                    if (DisplayUtils.isFoldOnlyDeviceState(requireContext())) {
                        inspirationTheme.lockWallpaperStyle.lockFollowOtherScreen = false
                        inspirationTheme.homeWallpaperStyle.homeFollowOtherScreen = false
                    }
                }
            }
        }
    }

    private suspend fun getAllThemes(): List<InspirationThemeData> {
        // Throws if IDataService is not registered with ServiceProvider.
        val dataService = ServiceProvider.getService(IDataService::class.java)!!
        return dataService.inspirationThemeRepo.getAllThemes()
    }

    private fun changeAodType(aodType: Int) {
        // The write runs on the IO dispatcher in a new scope that nothing cancels or awaits, so
        // the caller returns before the setting is stored.
        CoroutineScope(Dispatchers.IO).launch {
            Settings.System.putInt(requireContext().contentResolver, CHANGE_AOD_TYPE_KEY, aodType)
        }
    }

    companion object {
        private const val TAG = "InspirationThemeProvider"
        private const val CHANGE_AOD_TYPE_KEY = "oplus_dynamic_wallpaper_aod_type"

        /**
         * applyWhichWallpaper 的取值
         */
        internal const val APPLY_HOME_WALLPAPER = 1
        /**
         * Value 3 stands for home and lock together, matching the sum of the home and lock values.
         */
        internal const val APPLY_LOCK_WALLPAPER = 2
        internal const val APPLY_HOME_LOCK_WALLPAPER = 3
    }

}
