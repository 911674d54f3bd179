package com.oplus.wallpapers.business.themeedit.edit.func

import com.oplus.uxicon.ui.util.WallpaperColorUtil
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.toolkit.view.ThemeColorEditCheckBox
import com.oplus.wallpapers.core.data.utils.PreviewBitmapManager
import com.oplus.wallpapers.rely.model.bean.WidgetColorEntity
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.themes.edit.ThemeEditActivity

/**
 * Checks whether the widget bitmap is bright, stores the result in the theme data
 * (also for the followed screen) and applies it to the edit activity.
 */
internal class ApplyBrightnessSuspend(
    private val view: DesktopFunctionView,
    private val entity: WidgetColorEntity,
    private val box: ThemeColorEditCheckBox
) {
    fun execute() {
        // A null widget bitmap counts as not bright, so the steps below still run with false.
        val desktopBitmap = view.createWidgetBitmap(entity)
        val isIntelligentColor = if (desktopBitmap != null) {
            PreviewBitmapManager.getInstance().isWallpaperBright(box.context, desktopBitmap)
        } else {
            false
        }
        // Theme data is written only in the fold-only device state; applyBright below runs in
        // every state. themeData must be set here, or the !! throws.
        if (DisplayUtils.isFoldOnlyDeviceState(box.context)) {
            view.accessViewModelAggr().themeData!!.extThemeData.extHomeWallpaperStyleData.bright =
                isIntelligentColor
            // When the home screen follows the other screen, the same flag is copied to the
            // inspiration data; a null link in that chain skips the write.
            if (view.accessViewModelAggr().themeData!!.inspirationTheme.homeWallpaperStyle.isHomeFollowOtherScreen) {
                ViewModelManagerRegistry.getInspirationData(view.accessViewModelAggr())
                    ?.extThemeData
                    ?.extHomeWallpaperStyleData
                    ?.bright = isIntelligentColor
            }
        }

        // The safe cast passes null when the activity is not a ThemeEditActivity.
        WallpaperColorUtil().applyBright(
            view.accessViewModelAggr().activity as? ThemeEditActivity,
            isIntelligentColor
        )
    }
}
