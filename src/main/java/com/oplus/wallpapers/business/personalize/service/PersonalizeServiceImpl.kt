/*
 * Implements the personalize service interface by passing the custom-theme list request straight
 * to CustomThemeManager, which returns the list as a String.
 */
package com.oplus.wallpapers.business.personalize.service

import android.content.Context
import com.oplus.wallpapers.business.personalize.theme.CustomThemeManager
import com.oplus.wallpapers.core.data.ThemeResourceSaver
import com.oplus.wallpapers.core.data.service.IPersonalizeService

class PersonalizeServiceImpl: IPersonalizeService {
    override suspend fun getCustomThemeList(
        path: String,
        context: Context,
        themeSaver: ThemeResourceSaver
    ): String {
        return CustomThemeManager.getCustomThemeList(path, context, themeSaver)
    }
}
