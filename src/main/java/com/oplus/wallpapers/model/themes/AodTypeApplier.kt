/*
 * Applies an always-on-display clock type taken from a Bundle. It passes the type to the
 * apply-theme service's setting, stores it in the theme in use and, on fold-only device states, in
 * the record fetched by that theme's id, then calls PersonalizeManager.setAllThemes. Nothing is
 * changed when no theme is in use.
 */
package com.oplus.wallpapers.model.themes

import android.os.Bundle
import com.oplus.wallpapers.business.personalize.manager.PersonalizeManager
import com.oplus.wallpapers.core.data.service.IApplyThemeService
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils

internal class AodTypeApplier(
    private val bundle: Bundle?,
    private val provider: InspirationThemeProvider
) {
    // Returns null when there is no theme in use.
    suspend operator fun invoke(): Unit? {
        // The fallback 1 applies only to a null bundle; a non-null bundle lacking the key yields 0
        // from Bundle.getInt.
        val aodType = bundle?.getInt("aodType") ?: 1
        val repository = provider.getInspirationThemeRepository()
        val currentUseTheme = repository.getCurrentUseTheme()
        if (currentUseTheme == null) return null
        val context = provider.getContext()
        LogUtils.log("InspirationThemeProvider", "aod_change_type cxt：$context, aodType: $aodType")
        // Without a context the service setting is skipped, but the repository is still updated.
        context?.let {
            ServiceProvider.getService(IApplyThemeService::class.java)!!.setSettingAodClockModelHZ(
                it,
                aodType,
                currentUseTheme.themeType
            )
        }
        currentUseTheme.inspirationTheme.aodStyle.aodType = aodType
        repository.updateTheme(currentUseTheme)
        context?.takeIf { DisplayUtils.isFoldOnlyDeviceState(it) }?.let {
            val pid = currentUseTheme.id
            val theme = if (pid != null) repository.getThemeDataByPid(pid.toInt()) else null
            if (theme != null) {
                theme.inspirationTheme.aodStyle.aodType = aodType
                repository.updateTheme(theme)
            }
        }
        PersonalizeManager.setAllThemes()
        return Unit
    }
}
