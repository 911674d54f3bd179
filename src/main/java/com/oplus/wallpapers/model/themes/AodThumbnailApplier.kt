/*
 * Writes an always-on-display thumbnail choice, passed in a Bundle, into the theme in use and
 * saves it through the repository. On fold-only device states the same four fields are also
 * written to the record fetched by that theme's id. PersonalizeManager.setAllThemes runs last,
 * after both repository updates.
 */
package com.oplus.wallpapers.model.themes

import android.os.Bundle
import com.oplus.wallpapers.business.personalize.manager.PersonalizeManager
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils

internal class AodThumbnailApplier(
    private val bundle: Bundle?,
    private val provider: InspirationThemeProvider
) {
    suspend operator fun invoke() {
        // A null bundle gives aodId 0, an empty URL and isStore false; for a non-null bundle only
        // the URL needs its fallback, since Bundle.getString returns null for a missing key.
        val aodId = bundle?.getInt("aodId") ?: 0
        val aodUrl = bundle?.getString("aodUrl") ?: ""
        val isStore = bundle?.getBoolean("isStore") ?: false
        LogUtils.log("InspirationThemeProvider", "aodId：$aodId, aodUrl: $aodUrl")

        val repository = provider.getInspirationThemeRepository()
        val currentUseTheme = repository.getCurrentUseTheme()
        currentUseTheme?.let { theme ->
            with(theme.inspirationTheme.aodStyle) {
                this.aodId = aodId
                this.aodThumbnail = aodUrl
                this.aodFromThemeStore = isStore
                this.aodType = 10
            }
            repository.updateTheme(theme)
        }

        val context = provider.getContext()
        if (context != null && DisplayUtils.isFoldOnlyDeviceState(context)) {
            val pid = currentUseTheme?.id
            // With no theme in use, pid is null, so this second update is skipped.
            val theme = if (pid != null) repository.getThemeDataByPid(pid.toInt()) else null
            if (theme != null) {
                with(theme.inspirationTheme.aodStyle) {
                    this.aodId = aodId
                    this.aodThumbnail = aodUrl
                    this.aodFromThemeStore = isStore
                    this.aodType = 10
                }
                repository.updateTheme(theme)
            }
        }

        PersonalizeManager.setAllThemes()
    }
}
