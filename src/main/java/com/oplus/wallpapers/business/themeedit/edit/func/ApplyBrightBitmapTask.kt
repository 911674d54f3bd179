/*
 * Decides whether the wallpaper behind the widgets is bright and spreads that flag.
 * PreviewBitmapManager judges a widget bitmap built from the color entity; on a fold-only device
 * state the flag goes into the theme's home wallpaper style, and also into the inspiration data
 * when home follows the other screen. WallpaperColorUtil always receives the flag last.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import com.oplus.uxicon.ui.util.WallpaperColorUtil
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.core.data.utils.PreviewBitmapManager
import com.oplus.wallpapers.rely.model.bean.WidgetColorEntity
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.themes.edit.ThemeEditActivity

/** 计算壁纸亮暗，写入主题数据并传给 WallpaperColorUtil */
class ApplyBrightBitmapTask(
    private val view: DesktopFunctionView,
    private val colorEntity: WidgetColorEntity
) {

    fun invoke() {
        val widgetBitmap = view.createWidgetBitmap(colorEntity)
        // Stays false when createWidgetBitmap returns null.
        var bright = false
        if (widgetBitmap != null) {
            bright = PreviewBitmapManager.getInstance()
                .isWallpaperBright(view.context, widgetBitmap)
        }
        val mContext = view.context
        val isFoldOnly = DisplayUtils.isFoldOnlyDeviceState(mContext)
        if (isFoldOnly) {
            // Needs a view-model aggregate with theme data on this path; the non-null assertions
            // throw otherwise.
            val viewModelAggr = view.accessViewModelAggr()!!
            val themeData = viewModelAggr.themeData
            themeData!!.extThemeData.extHomeWallpaperStyleData.setBright(bright)
            val data = viewModelAggr.themeData
            if (data!!.inspirationTheme.homeWallpaperStyle.isHomeFollowOtherScreen) {
                val inspirationData =
                    ViewModelManagerRegistry.getInspirationData(viewModelAggr)
                val homeWallpaperStyle =
                    inspirationData?.extThemeData?.extHomeWallpaperStyleData
                homeWallpaperStyle?.setBright(bright)
            }
        }
        // Runs in every device state; the safe cast passes null when the activity is not a
        // ThemeEditActivity.
        val wallpaperColorUtil = WallpaperColorUtil()
        wallpaperColorUtil.updateWallpaperBright(
            view.accessViewModelAggr()!!.activity as? ThemeEditActivity,
            bright
        )
    }
}
