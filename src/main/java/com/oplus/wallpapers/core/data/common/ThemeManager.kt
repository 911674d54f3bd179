/*
 * Holds the theme state shared across the app: the theme type read from the current activity
 * configuration's theme-changed flags, a fixed set of theme directory paths, and a cached list of
 * paired live wallpapers. That list is filled on a background IO coroutine, so pairWallpapers
 * stays empty until loadPairWallpapers has been called and its load has finished.
 */
package com.oplus.wallpapers.core.data.common

import android.content.Context
import android.os.OplusBaseEnvironment
import com.oplus.wallpapers.core.data.model.live.BuiltInLiveWallpaperDaoImpl
import com.oplus.wallpapers.core.data.model.bean.LiveWallpaper
import com.oplus.wallpapers.core.data.common.res.OplusConfigAccessor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object ThemeManager {
    const val THEME_DEFAULT = 0
    const val THEME_COMPANY = 1
    const val THEME_THIRD_PARTY = 2

    val themeDirectories = HashSet<String>().apply {
        add("data/theme_bak/customized_theme/")
        add(OplusBaseEnvironment.getMyCompanyDirectory().absolutePath + "/media/theme/")
        add(OplusBaseEnvironment.getMyProductDirectory().absolutePath + "/media/themeInner/")
        add(OplusBaseEnvironment.getOplusCustomDirectory().absolutePath + "/theme_bak/customized_theme/")
    }

    /**
     * Readers that run before the background load completes see the initial empty list.
     */
    var pairWallpapers: List<LiveWallpaper> = ArrayList()

    @JvmStatic
    fun loadPairWallpapers(context: Context) {
        CoroutineScope(Dispatchers.IO)
            .launch {
                // The application context is passed so the coroutine does not hold the caller's
                // context, and only entries flagged as paired are kept.
                pairWallpapers = BuiltInLiveWallpaperDaoImpl(Dispatchers.IO, context.applicationContext).getWallpapers().filter { it.isPairedWallpaper }
            }
    }

    @JvmStatic
    fun getThemeType(): Int {
        // A flag value of 0x101 gives THEME_COMPANY, because the 0x100 bit is tested before bit 1.
        val flag =
            OplusConfigAccessor.getThemeChangedFlags(ActivityConfigHelper.getActivityConfiguration())
        // Map the theme-changed flags of the current configuration to a theme type
        return when {
            (flag and 0x100L) != 0L -> THEME_COMPANY
            (flag and 1L) != 0L -> THEME_THIRD_PARTY
            else -> THEME_DEFAULT
        }
    }
}
