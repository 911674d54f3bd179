/*
 * Turns wallpaper sources into loadable models and rewrites resource paths between their base form
 * and the wallpaper_group_sub variant. resolveArgs unwraps ThemeViewStateArgs, turning live
 * wallpaper info into a live model and string paths into a BitmapAssertModel through
 * resolveWallpaperModel, which first normalizes the path with adjustWallpaperGroupPath. The other
 * methods insert or strip the sub segment after a keyword directory: /resource for paths under
 * /files/online/ that lack /wallpaper_group/, and /wallpaper_group for all others. The compute*
 * variants act only in fold-only device state and report whether they changed the path.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.utils

import android.app.WallpaperInfo
import android.content.Context
import android.graphics.drawable.Drawable
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ScreenState
import com.oplus.wallpapers.business.themeedit.mvvm.state.ThemeViewStateArgs
import com.oplus.wallpapers.core.data.utils.WallpaperUtils
import com.oplus.wallpapers.glide.CustomWallpaperModelLoader
import com.oplus.wallpapers.rely.model.BitmapAssertModel
import com.oplus.wallpapers.rely.utils.DisplayUtils

/**
 * -----------------------------------------------------------
 * WallpaperPathResolver
 * 壁纸路径与资源转换工具。
 * 提供统一的 resolveArgs、路径适配与大小屏逻辑。
 * -----------------------------------------------------------
 */
object WallpaperPathResolver {
    /**
     * 核心资源转换逻辑
     *
     * - String → BitmapAssertModel
     * - ThemeViewStateArgs → BitmapAssertModel 或 CustomWallpaperLiveModel
     * - 普通资源直接返回
     *
     * 字符串路径会先经 adjustWallpaperGroupPath 调整。
     *
     * @param context 上下文
     * @param args 原始壁纸参数
     * @param isSub 是否为子屏幕
     * @param state 当前屏幕状态
     * @return Any? 转换后的资源对象
     */
    @JvmStatic
    fun resolveArgs(
        context: Context,
        args: Any,
        isSub: Boolean = true,
        state: ScreenState? = null,
    ): Any? {
        return when (args) {
            is ThemeViewStateArgs -> {
                // arg3 wins only when it is a non-empty String; a null, empty or non-String arg3,
                // such as a Drawable, falls back to arg1.
                val arg3 = if (!(args.arg3 as? String).isNullOrEmpty()) args.arg3 else args.arg1
                when (arg3) {
                    is Drawable -> {
                        val wallpaperInfo = args.arg2 as? WallpaperInfo
                        // A Drawable that comes with WallpaperInfo becomes a live model, except
                        // for the online video service, which keeps the Drawable, as a missing
                        // info does.
                        if (wallpaperInfo != null &&
                            wallpaperInfo.serviceName != "com.android.wallpaper.livepicker.service.video.OnlineVideoWallpaperService"
                        ) {
                            CustomWallpaperModelLoader.CustomWallpaperLiveModel(context, wallpaperInfo, isSub)
                        } else {
                            arg3
                        }
                    }
                    is String -> resolveWallpaperModel(context, arg3, isSub, state)
                    else -> arg3
                }
            }
            is String -> resolveWallpaperModel(context, args, isSub, state)
            else -> args // 其他类型直接透传
        }
    }

    /**
     * 内部工具：根据路径以及屏幕状态确定最终资源对象
     */
    @JvmStatic
    private fun resolveWallpaperModel(
        context: Context,
        path: String,
        isSub: Boolean,
        state: ScreenState?
    ): BitmapAssertModel {
        val adjusted = adjustWallpaperGroupPath(context, path, isSub)
        // The resolver must return a pair, since a null result throws here; first serves the
        // *_EDIT_LARGE states, second the *_EDIT_SMALL states, and a null entry or null state
        // keeps the adjusted path.
        val pair = WallpaperUtils.resolveDisplayWallpaperPair(context, adjusted)!!
        val appPkg = pair.first
        val systemPkg = pair.second

        val finalPath = when {
            appPkg != null && (ScreenState.SCREEN_LARGE_EDIT_LARGE == state ||
                ScreenState.SCREEN_SMALL_EDIT_LARGE == state) ->
                appPkg

            systemPkg != null && (ScreenState.SCREEN_LARGE_EDIT_SMALL == state ||
                ScreenState.SCREEN_SMALL_EDIT_SMALL == state) ->
                systemPkg

            else -> adjusted
        }

        return BitmapAssertModel(context, finalPath)
    }

    /**
     * 根据设备与 isSub 标志调整 wallpaper_group 路径结构。
     */
    @JvmStatic
    fun adjustWallpaperGroupPath(
        context: Context,
        wallPaper: String,
        isSub: Boolean,
        isFoldAware: Boolean = false
    ): String {
        // Example: ".../files/online/resource/a.jpg" picks /resource and, with isSub false,
        // becomes ".../files/online/resource/wallpaper_group_sub/a.jpg"; a path without the
        // keyword directory comes back unchanged.
        val keyword = if (wallPaper.contains("/wallpaper_group/") || !wallPaper.contains("/files/online/")) {
            "/wallpaper_group"
        } else {
            "/resource"
        }

        // Fold-aware mode changes the path only for a closed fold with isSub or an open fold
        // without it; every other device state returns the input.
        return if (isFoldAware) {
            when {
                DisplayUtils.isFoldDeviceClosed(context) && isSub ->
                    wallPaper.replace("wallpaper_group_sub/", "")
                // Like the branch below, this one skips a path that already has the sub segment,
                // so the segment is never added twice.
                DisplayUtils.isFoldDeviceOpen(context) && !isSub &&
                    !wallPaper.contains("$keyword/wallpaper_group_sub/") ->
                    wallPaper.replace("$keyword/", "$keyword/wallpaper_group_sub/")
                else -> wallPaper
            }
        } else {
            when {
                // Without fold awareness, isSub strips every sub segment and false inserts one
                // after each keyword directory unless one is already there.
                isSub -> wallPaper.replace("wallpaper_group_sub/", "")
                !wallPaper.contains("$keyword/wallpaper_group_sub/") ->
                    wallPaper.replace("$keyword/", "$keyword/wallpaper_group_sub/")
                else -> wallPaper
            }
        }
    }

    /**
     * 根据是否为子屏，切换 wallpaper_group_sub 或灵感主题模板的路径结构。
     */
    @JvmStatic
    fun switchWallpaperGroupSubPath(context: Context, wallPaper: String, isSub: Boolean): String {
        return when {
            // Inspiration theme paths switch between templates and templates_large instead of
            // using the sub segment; the guard here keeps _large from being appended twice.
            isSub -> {
                if (wallPaper.contains("/inspiration_theme_resource/")) {
                    if (!wallPaper.contains("/inspiration_theme_templates_large/")) {
                        wallPaper.replace(
                            "inspiration_theme_templates",
                            "inspiration_theme_templates_large"
                        )
                    } else wallPaper
                } else {
                    wallPaper.replace("wallpaper_group_sub/", "")
                }
            }
            wallPaper.contains("/inspiration_theme_resource/") -> {
                if (!wallPaper.contains("/inspiration_theme_templates/")) {
                    wallPaper.replace(
                        "inspiration_theme_templates_large",
                        "inspiration_theme_templates"
                    )
                } else wallPaper
            }
            // This branch matches wallpaper_group/ with no leading slash and never uses /resource,
            // so paths without wallpaper_group/ come back unchanged.
            !wallPaper.contains("wallpaper_group/wallpaper_group_sub/") ->
                wallPaper.replace("wallpaper_group/", "wallpaper_group/wallpaper_group_sub/")
            else -> wallPaper
        }
    }

    /**
     * 获取 wallpaper_group 子路径（若未转换则返回 defaultValue）。
     */
    @JvmStatic
    fun getGroupSubPathOrDefault(
        context: Context,
        path: String?,
        isSub: Boolean,
        defaultValue: String
    ): String {
        val (supported, result) = computeGroupSubPair(context, path, isSub)
        // defaultValue is returned outside fold-only state, for a null path, and whenever no
        // conversion took place.
        return if (supported && result != null) result else defaultValue
    }

    /**
     * 返回一个 pair: first=是否做了路径转换，second=结果（可能为 null）
     */
    @JvmStatic
    fun computeGroupSubPair(context: Context, path: String?, isSub: Boolean): Pair<Boolean, String?> {
        // first is true only when the returned path differs from the input; null paths and
        // non-fold-only states give false to null, and other no-op cases give false to the
        // unchanged path.
        if (!DisplayUtils.isFoldOnlyDeviceState(context) || path == null) {
            return false to null
        }

        val keyword = if (path.contains("/wallpaper_group/") || !path.contains("/files/online/")) {
            "/wallpaper_group"
        } else {
            "/resource"
        }

        // Example with keyword /wallpaper_group: isSub turns
        // "/x/wallpaper_group/wallpaper_group_sub/a.png" into "/x/wallpaper_group/a.png", and
        // isSub false turns it back.
        return if (isSub) {
            if (path.contains("$keyword/wallpaper_group_sub/")) {
                true to path.replace("$keyword/wallpaper_group_sub/", "$keyword/")
            } else false to path
        } else {
            when {
                !path.contains("$keyword/") -> false to path
                path.contains("$keyword/wallpaper_group_sub/") -> false to path
                else -> true to path.replace("$keyword/", "$keyword/wallpaper_group_sub/")
            }
        }
    }

    /**
     * 返回 pair，仅在 isSub 时转换为 wallpaper_group_sub 路径
     */
    @JvmStatic
    fun computeGroupSubPairNoFallback(context: Context, path: String?, isSub: Boolean): Pair<Boolean, String?> {
        if (!DisplayUtils.isFoldOnlyDeviceState(context) || path == null) return false to null

        val keyword = if (path.contains("/wallpaper_group/") || !path.contains("/files/online/")) {
            "/wallpaper_group"
        } else {
            "/resource"
        }

        // The direction is the reverse of computeGroupSubPair: isSub inserts the sub segment, and
        // a path with isSub false is never converted.
        return if (isSub) {
            if (!path.contains("$keyword/")) {
                false to path
            } else if (!path.contains("$keyword/wallpaper_group_sub/")) {
                true to path.replace("$keyword/", "$keyword/wallpaper_group_sub/")
            } else {
                false to path
            }
        } else {
            false to path
        }
    }

}
