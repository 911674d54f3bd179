package com.oplus.wallpapers.business.home.service

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.fragment.app.Fragment
import com.oplus.wallpapers.business.home.systemwallpaper.ThemeStoreWallpaperFragment
import com.oplus.wallpapers.core.data.model.bean.WallpaperSetInfo
import com.oplus.wallpapers.core.data.service.IHomeService
import com.oplus.wallpapers.systemwallpaper.SystemWallpaperActivity

/**
 * [com.oplus.wallpapers.core.data.service.IHomeService] 的实现：
 * 提供壁纸组 Fragment，并可拉起系统壁纸选择页面。
 */
class HomeServiceImpl : IHomeService {

    /**
     * 创建指定 [source] 的壁纸组 Fragment。
     *
     * @param source  壁纸来源；仅支持 "1" 与 "2"。
     * @param wallpaperType 壁纸类型（当前实现未使用）。
     * @param onPick 选中壁纸时的回调。
     * @return 对应壁纸组的 Fragment；[source] 不在支持范围内时返回 null。
     */
    override fun createWallpaperGroupFragment(
        source: String,
        wallpaperType: Int,
        onPick: (wallpaperType: Int, item: Any) -> Unit
    ): Fragment? {
        // Only sources "1" and "2" get a fragment, and both get the same
        // ThemeStoreWallpaperFragment type; any other value, including an empty string, yields
        // null, so callers must handle a missing page.
        return if (source == "2" || source == "1") {
            ThemeStoreWallpaperFragment().apply {
                // The pick callback is attached before the fragment is returned, so no pick can
                // happen before a listener is set.
                setPicker(onPick)
            }
        } else null
    }

    /**
     * 跳转系统壁纸选择页（[com.oplus.wallpapers.systemwallpaper.SystemWallpaperActivity]），
     * 并通过 [callback] 回传结果。
     *
     * @param activity          发起跳转的 Activity，用于启动目标页。
     * @param category          壁纸分类。
     * @param requestCode       请求码，由调用方用于识别回调来源。
     * @param groupId           壁纸分组 ID。
     * @param showLiveWallpaper 是否显示动态壁纸（透传给目标 Activity）。
     * @param callback          结果回调。
     */
    override fun showSystemWallpaperActivityForResult(
        activity: ComponentActivity,
        category: WallpaperSetInfo.Category,
        requestCode: Int,
        groupId: String?,
        showLiveWallpaper: Boolean,
        callback: ((ActivityResult) -> Unit)?
    ) {
        // Pure delegation: every argument, including a null callback, is passed through unchanged,
        // and this class keeps no state of its own.
        SystemWallpaperActivity.showForResult(
            activity,
            category,
            requestCode,
            groupId,
            showLiveWallpaper,
            callback
        )
    }
}
