/*
 * Sends an intent arriving from settings search to the matching wallpaper screen, then closes
 * itself. onCreate switches on the intent action: three actions start HomeActivity with a
 * wallpaper-type extra, one opens recently used wallpapers through ThemeStoreUtils, and one builds
 * an art URI and hands it to the theme store. An unknown action leaves the activity open, and any
 * exception is logged instead of rethrown.
 */
package com.oplus.wallpapers

import android.content.Intent
import android.os.Bundle
import com.oplus.themestore.helper.ThemeUris
import com.oplus.themestore.interaction.ThemeStoreInteraction
import com.oplus.wallpapers.core.base.activity.BaseWallpaperActivity
import com.oplus.wallpapers.core.data.utils.ThemeStoreUtils
import com.oplus.wallpapers.home.HomeActivity
import com.oplus.wallpapers.rely.utils.LogUtils

class ActivityForSettingSearch : BaseWallpaperActivity() {
    companion object {
        private const val TAG = "ActivityForSettingSearch"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_for_setting_search)
        try {
            when (intent.action) {
                "com.oplus.wallpapers.SET_STATIC_WALLPAPER" -> {
                    // 跳转到静态壁纸页面
                    startHomeWithWallpaperType("StaticWallpaper")
                    finish()
                }

                "com.oplus.wallpapers.SET_DYNAMIC_WALLPAPER" -> {
                    // 跳转到动效壁纸页面
                    startHomeWithWallpaperType("DynamicWallpaper")
                    finish()
                }

                "com.oplus.wallpapers.SET_ONLINE_WALLPAPER" -> {
                    // 跳转到在线壁纸页面
                    startHomeWithWallpaperType("OnlineWallpaper")
                    finish()
                }

                "com.oplus.wallpapers.RECENT_USE_WALLPAPER" -> {
                    // 跳转到最近使用页面
                    ThemeStoreUtils.openRecentlyUsedWallpapers(this)
                    finish()
                }

                "com.oplus.wallpapers.SET_ART_WALLPAPER" -> {
                    // 跳转到灵感壁纸页
                    val uri = ThemeUris.buildHomeArtUri(0)!!
                    applyThemeDataUri(uri)
                    finish()
                }

                else -> {}
            }
        } catch (e: java.lang.Exception) {
            // Only Exception subclasses land here, so an Error still propagates out of onCreate.
            LogUtils.logError(TAG, "Fail to jump to home activity, e: $e")
        }
    }

    /**
     * 根据壁纸类型跳转到 HomeActivity
     */
    private fun startHomeWithWallpaperType(wallpaperType: String) {
        val intent = Intent(this, HomeActivity::class.java).apply {
            // The extra's key is the TAG string "ActivityForSettingSearch", so any reader of this
            // extra must use that exact name.
            putExtra(TAG, wallpaperType)
        }
        startActivity(intent)
    }

    /**
     * 跳转到主题
     */
    private fun applyThemeDataUri(dataUri: String){
        // When the theme store cannot handle the URI nothing opens, yet the caller still finishes
        // this activity.
        if (ThemeStoreInteraction.isAvailable(this, dataUri)) {
            ThemeStoreInteraction.openThemeStore(this, dataUri)
        }
    }
}
