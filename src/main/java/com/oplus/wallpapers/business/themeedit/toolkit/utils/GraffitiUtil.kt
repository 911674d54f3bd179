/*
 * Helpers for the graffiti lock-screen editor. One method copies the graffiti state chosen in one
 * editor aggregator into another and applies per-style resources by index. Others compute the
 * texture's top margin and width in pixels for the current device form, and one writes a widget
 * color into the theme. The margin and width methods read dimension resources picked by fold
 * state, pad, orientation and the "my" language, then scale them; the object holds no state apart
 * from its log tag. syncGraffitiStyle and applyWidgetColor change the ViewModelAggregator theme
 * data in place rather than returning a result.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.utils

import android.content.Context
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti.GraffitiDifference
import com.oplus.wallpapers.core.data.utils.LanguageUtil
import com.oplus.wallpapers.rely.model.bean.WidgetColorEntity
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils

object GraffitiUtil {

    private const val TAG = "GraffitiUtil"

    /**
     * Makes otherViewModelAggr follow the graffiti choice in viewModelAggr. The brushstroke style,
     * widget color and middle bitmap are taken from the source, then style picks entries from the
     * target's per-style tables. Every step goes through safe calls, so a missing theme, a missing
     * style or a non-graffiti difference skips only that step instead of failing.
     */
    @JvmStatic
    fun syncGraffitiStyle(
        style: Int,
        otherViewModelAggr: ViewModelAggregator,
        viewModelAggr: ViewModelAggregator,
    ) {
        // Held as a reference to the target's lock wallpaper style, so later writes to its
        // backgroundStyle land in the target theme.
        val lockWallpaperSettingsInfo =
            otherViewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle
        // Only a non-null source style is assigned, so a missing one leaves the target's own
        // brushstroke style in place.
        viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.freehandBrushstrokesStyle?.let {
            otherViewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.freehandBrushstrokesStyle =
                it
        }
        otherViewModelAggr.currentWidgetColor = viewModelAggr.widgetColor

        // The target's difference is used only when it is a GraffitiDifference; otherwise the as?
        // cast yields null and every lookup by style below does nothing.
        val extLockWallpaperGraffitiStyle =
            otherViewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle?.difference as? GraffitiDifference
        extLockWallpaperGraffitiStyle?.middleBitmap =
            (viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle?.difference as? GraffitiDifference)?.middleBitmap

        val currentConfig = lockWallpaperSettingsInfo?.backgroundStyle
        currentConfig?.textureStyle = style
        // The check reads the source's segment index. Only segment 1 sets the sticky animation
        // config and the AOD crop height, falling back to an empty string and 0 when the target's
        // table or its entry for style is null.
        if (viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.freehandBrushstrokesStyle?.segmentSelectIndex == 1) {
            lockWallpaperSettingsInfo?.backgroundStyle?.stickyAnimConfig =
                extLockWallpaperGraffitiStyle?.allStickyAnimConfig?.get(style) ?: ""
            otherViewModelAggr.themeData?.inspirationTheme?.aodStyle?.cropHeight =
                extLockWallpaperGraffitiStyle?.allMiddleHeight?.get(style) ?: 0
        }

        // Each of the following lookups writes only when the target's table has a non-null entry
        // for style, so an absent entry keeps the previous video or mask.
        extLockWallpaperGraffitiStyle?.allAod2LockVideo?.get(style)?.let {
            extLockWallpaperGraffitiStyle.aod2LockVideo = it
        }

        extLockWallpaperGraffitiStyle?.allLock2AodVideo?.get(style)?.let {
            extLockWallpaperGraffitiStyle.lock2AodVideo = it
        }

        // The middle resource path becomes the photo frame's back mask, and the sticky resource
        // path becomes its front mask.
        extLockWallpaperGraffitiStyle?.allMiddleResPath?.get(style)?.let {
            lockWallpaperSettingsInfo?.backgroundStyle?.photoFrameBackMask = it
        }
        extLockWallpaperGraffitiStyle?.allStickyResPath?.get(style)?.let {
            lockWallpaperSettingsInfo?.backgroundStyle?.photoFrameFrontMask = it
        }
    }

    /**
     * 获取画板纹理的上边距
     */
    @JvmStatic
    fun getGraffitiTextureMarginTop(
        context: Context,
        viewModelAggr: ViewModelAggregator,
        scaleFactor: Float,
    ): Int {
        val resources = context.resources
        // The base margin is chosen in order: a fold-only device by main or secondary screen, then
        // a pad by landscape or portrait, then the default. Each case has a separate resource when
        // the locale matches "my". The pixel size is multiplied by scaleFactor and truncated by
        // toInt, so 101 px at 0.5 gives 50.
        val topMargin = (when {
            DisplayUtils.isFoldOnlyDeviceState(context) -> {
                if (viewModelAggr.isMainScreen()) {
                    if (LanguageUtil.isLanguageMatch(context, "my")) {
                        resources.getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top_fold_main_my)
                    } else {
                        resources.getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top_fold_main)
                    }
                } else {
                    if (LanguageUtil.isLanguageMatch(context, "my")) {
                        resources.getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top_fold_secondary_my)
                    } else {
                        resources.getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top_fold_secondary)
                    }
                }
            }

            DisplayUtils.isPadDevice() -> {
                // Landscape means width strictly greater than height, so a square screen counts as
                // portrait.
                if (DisplayUtils.getScreenWidth(context) > DisplayUtils.getScreenHeight(context)) {
                    if (LanguageUtil.isLanguageMatch(context, "my")) {
                        resources.getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top_pad_land_my)
                    } else {
                        resources.getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top_pad_land)
                    }
                } else {
                    if (LanguageUtil.isLanguageMatch(context, "my")) {
                        resources.getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top_pad_portrait_my)
                    } else {
                        resources.getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top_pad_portrait)
                    }
                }
            }

            else -> {
                if (LanguageUtil.isLanguageMatch(context, "my")) {
                    resources.getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top_my)
                } else {
                    resources.getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top)
                }
            }
        } * scaleFactor).toInt()
        LogUtils.log(TAG, "getGraffitiTextureMarginTop: $topMargin")
        return topMargin
    }

    /**
     * 获取画板纹理的上边距
     */
    @JvmStatic
    fun getGraffitiWidgetTextureMarginTop(
        context: Context,
        viewModelAggr: ViewModelAggregator,
        scaleFactor: Float,
    ): Int {
        val resources = context.resources
        // Same selection as getGraffitiTextureMarginTop but with widget resources, except that on
        // a fold-only device with the "my" locale it reads the same two resources as that method.
        // Truncation works the same way: 75 px at 1.5 gives 112.
        val topMargin = (when {
            DisplayUtils.isFoldOnlyDeviceState(context) -> {
                if (viewModelAggr.isMainScreen()) {
                    if (LanguageUtil.isLanguageMatch(context, "my")) {
                        resources.getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top_fold_main_my)
                    } else {
                        resources.getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top_fold_main_widget)
                    }
                } else {
                    if (LanguageUtil.isLanguageMatch(context, "my")) {
                        resources.getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top_fold_secondary_my)
                    } else {
                        resources.getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top_fold_secondary_widget)
                    }
                }
            }

            DisplayUtils.isPadDevice() -> {
                if (DisplayUtils.getScreenWidth(context) > DisplayUtils.getScreenHeight(context)) {
                    if (LanguageUtil.isLanguageMatch(context, "my")) {
                        resources.getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top_pad_widget_land_my)
                    } else {
                        resources.getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top_pad_widget_land)
                    }
                } else {
                    if (LanguageUtil.isLanguageMatch(context, "my")) {
                        resources.getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top_pad_widget_my)
                    } else {
                        resources.getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top_pad_widget)
                    }
                }
            }

            else -> {
                if (LanguageUtil.isLanguageMatch(context, "my")) {
                    resources.getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top_widget_my)
                } else {
                    resources.getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top_widget)
                }
            }
        } * scaleFactor).toInt()
        LogUtils.log(TAG, "getGraffitiTextureMarginTop: $topMargin")
        return topMargin
    }

    /**
     * Texture width in px as an untruncated Float. On a fold-only device, the main screen uses a
     * dimension scaled by the edit page factor. Any other screen there, including a null
     * aggregator, takes the second value of getDisplayCardInfo without applying the factor. On
     * other devices an unfolded state uses the full screen width scaled, otherwise the default
     * dimension scaled; for example, a 1080 px screen at factor 0.8 gives 864.0.
     */
    @JvmStatic
    fun getGraffitiTextureWidth(
        context: Context,
        viewModelAggr: ViewModelAggregator?,
    ): Float {
        val scaleForScreen =
            ThemeEditUtil.getEditPageScaleFactor(context, viewModelAggr)
        val middleWidth = if (DisplayUtils.isFoldOnlyDeviceState(context)) {
            if (viewModelAggr?.isMainScreen() == true) {
                context.resources.getDimension(R.dimen.graffiti_middle_texture_width_fold_main) * scaleForScreen
            } else {
                ThemeEditUtil.getDisplayCardInfo(context, viewModelAggr).second.toFloat()
            }
        } else {
            if (DisplayUtils.isNotFoldedState(context)) {
                DisplayUtils.getScreenWidth(context) * scaleForScreen
            } else {
                context.resources.getDimension(R.dimen.graffiti_middle_texture_width) * scaleForScreen
            }
        }
        LogUtils.log(TAG, "getGraffitiTextureWidth: $middleWidth")
        return middleWidth
    }

    /** Width in px of the edit preview card of the screen that [viewModelAggr] edits. */
    @JvmStatic
    fun getPreviewWidth(context: Context, viewModelAggr: ViewModelAggregator?): Float =
        ThemeEditUtil.getDisplayCardInfo(context, viewModelAggr).second.toFloat()

    /**
     * Returns the same value as getPreviewWidth, the preview card width.
     */
    @JvmStatic
    fun getFrameWidth(context: Context, viewModelAggr: ViewModelAggregator?): Float = getPreviewWidth(context, viewModelAggr)

    /**
     * Mirrors getGraffitiTextureWidth for callers that hold only a screen flag. The factor comes
     * from getScaleFactorForScreen, and a null flag counts as not the main screen in the fold-only
     * branch.
     */
    @JvmStatic
    fun getGraffitiTextureWidthForFlag(
        context: Context,
        isMainScreen: Boolean?,
    ): Float {
        val scaleForScreen =
            ThemeEditUtil.getScaleFactorForScreen(context, isMainScreen)
        val middleWidth = if (DisplayUtils.isFoldOnlyDeviceState(context)) {
            if (isMainScreen == true) {
                context.resources.getDimension(R.dimen.graffiti_middle_texture_width_fold_main) * scaleForScreen
            } else {
                ThemeEditUtil.getDisplayCardInfo(context, isMainScreen).second.toFloat()
            }
        } else {
            if (DisplayUtils.isNotFoldedState(context)) {
                DisplayUtils.getScreenWidth(context) * scaleForScreen
            } else {
                context.resources.getDimension(R.dimen.graffiti_middle_texture_width) * scaleForScreen
            }
        }
        LogUtils.log(TAG, "getGraffitiTextureWidth: $middleWidth")
        return middleWidth
    }

    /**
     * Writes the entity's color into both ends of the photo frame gradient as a six-digit hex
     * string, then records the entity as current. The mask drops the alpha byte and %06X pads with
     * zeros, so ARGB 0xFF3366CC gives "#3366CC" and 0x0000000A gives "#00000A".
     */
    @JvmStatic
    fun applyWidgetColor(
        entity: WidgetColorEntity,
        viewModelAggr: ViewModelAggregator,
    ) {
        val hexColor = String.format("#%06X", 0xFFFFFF and entity.color)
        viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.let {
            it.backgroundStyle?.photoFrameStartColor = hexColor
            it.backgroundStyle?.photoFrameEndColor = hexColor
            // lockDefaultH is stored as the decimal text of defaultH.
            it.lockDefaultH = entity.defaultH.toString()
        }
        // currentWidgetColor is set even when the theme or lock wallpaper style is null and
        // nothing above was written.
        viewModelAggr.currentWidgetColor = entity
    }
}
