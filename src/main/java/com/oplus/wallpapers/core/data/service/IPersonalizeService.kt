/*
 * Declares one suspend call, getCustomThemeList, that takes a path, a Context and a
 * ThemeResourceSaver and returns the full theme data as a String.
 */
package com.oplus.wallpapers.core.data.service

import android.content.Context
import com.oplus.wallpapers.core.data.ThemeResourceSaver
import com.oplus.wallpapers.rely.service.IService

interface IPersonalizeService : IService {
    /**
     * 获取全量主题数据
     */
    suspend fun getCustomThemeList(path: String, context: Context, themeSaver: ThemeResourceSaver): String
}
