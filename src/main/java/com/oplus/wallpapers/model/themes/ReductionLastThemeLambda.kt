/*
 * Reapplies the inspiration theme with the given id. It writes the AOD show-wallpaper secure
 * setting from the theme's type, tells System UI about the theme and its parent, and marks the
 * theme in use. Then, if the theme in use before was a trial, it deletes that theme and refreshes
 * all themes.
 */
package com.oplus.wallpapers.model.themes

import android.content.Context
import com.oplus.wallpapers.business.personalize.manager.PersonalizeManager
import com.oplus.wallpapers.business.themeedit.template.InspirationThemeRepoImpl
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.service.IApplyThemeService
import com.oplus.wallpapers.core.data.utils.SecureSettingsUtils
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.AppLogger

suspend fun reductionLastTheme(context: Context, id: Int) {
    val inspirationThemeData =
        InspirationThemeRepoImpl.getInstance(context).getInspirationThemeById(id)
    AppLogger.info("InspirationThemeProvider", "reductionLastTheme, inspirationThemeData: $inspirationThemeData")
    // Theme types 0 and 2 give 0. Any other type, or no theme found for the id, gives 1.
    val type = if ((inspirationThemeData != null && inspirationThemeData.themeType == 0) ||
        (inspirationThemeData != null && inspirationThemeData.themeType == 2)
    ) {
        0
    } else {
        1
    }
    SecureSettingsUtils.putSecureInt(context.contentResolver, "Setting_Aod_ShowWallpaper", type)

    /**
     * 备份一下当前正在使用的主题
     */
    val currentITD = InspirationThemeRepoImpl.getInstance(context).getCurrentUseTheme()

    if (inspirationThemeData != null) {
        var parentTheme: InspirationThemeData? = inspirationThemeData
        // A theme with parentThemeId -1 is looked up by its own id as a pid. If nothing is found,
        // the theme itself is passed as the parent.
        if (inspirationThemeData.parentThemeId == -1 && inspirationThemeData.id != null) {
            InspirationThemeRepoImpl.getInstance(context).getThemeDataByPid(inspirationThemeData.id!!)?.let {
                parentTheme = it
            }
        }
        // The !! throws if no IApplyThemeService is registered, and then the in-use update below
        // does not run.
        ServiceProvider.getService(IApplyThemeService::class.java)!!.notifySystemUi(
            context, inspirationThemeData,
            parentTheme, true
        )
    }
    InspirationThemeRepoImpl.getInstance(context)
        .updateInUseItem(id)
    // It stops here when no theme was in use or that theme was not a trial, so nothing is deleted.
    if (currentITD == null || !currentITD.themeStoreIsTrial) return
    /**
     * 删除之前的试用主题
     */
    InspirationThemeRepoImpl.getInstance(context).deleteTheme(currentITD)
    PersonalizeManager.setAllThemes()
}
