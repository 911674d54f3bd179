/*
 * Sealed events for the theme editor's wallpapers: desktop and lock wallpaper switches, scrolling
 * and scroll enabling, lock data sync, follow-other-screen states, touch interception and fold
 * sync. A when over ChangeWallpaperEvent must cover each case or add else.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.event

import android.graphics.Bitmap
import androidx.annotation.Keep
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ScreenState
import com.oplus.wallpapers.core.ability.scalable.ScalableView

@Keep
sealed class ChangeWallpaperEvent : ThemeViewEvent() {

    /**
     * This is a plain object rather than a data object, so its toString gives the default class
     * name and hash code, unlike the data objects here.
     */
    object EmptyWallpaperEvent : ChangeWallpaperEvent()

    data object ApplyAble : ChangeWallpaperEvent()

    /**
     * 切换桌面壁纸
     */
    data class DesktopWallpaperChange(
        val type: Int,
        val item: Any,
        val fromCheckBox: Int,
        val followOtherScreen: Boolean
    ) : ChangeWallpaperEvent()

    data class DesktopWallpaperScroll(
        val scroll: Boolean
    ) : ChangeWallpaperEvent()

    /**
     * 控制桌面壁纸是否可以左右滑动
     */
    data class DesktopScrollEnable(
        val enable: Boolean
    ) : ChangeWallpaperEvent()

    /**
     * 桌面checkBox的点击事件
     */
    data object DesktopCheckBoxClick : ChangeWallpaperEvent()

    /**
     * 切换锁屏壁纸
     */
    data class LockWallpaperChange(
        val type: Int,
        val item: Any,
        val followOtherScreen: Boolean
    ) : ChangeWallpaperEvent()

    /**
     * 锁屏源壁纸数据同步
     */
    data class LockscreenWallpaperSync(
        val wallpaperView: ScalableView?,
        val bitmap: Bitmap,
        val isInitSync: Boolean
    ) : ChangeWallpaperEvent()

    /**
     * 锁屏壁纸数据同步
     */
    data class LockscreenDataSync(
        val wallpaperView: ScalableView,
        val auto: Boolean
    ) : ChangeWallpaperEvent()

    /**
     * fromSyncLockScreen tells a handler whether the request came from a lock screen sync.
     * LockFollowOtherScreen carries only the screen state.
     */
    data class HomeFollowOtherScreen(
        val screenState: ScreenState,
        val fromSyncLockScreen: Boolean
    ) : ChangeWallpaperEvent()

    data class LockFollowOtherScreen(
        val screenState: ScreenState
    ) : ChangeWallpaperEvent()

    /**
     * 设置重置跟随壁纸的状态
     */
    data object SetFollowResetState : ChangeWallpaperEvent()

    /**
     * Carries only the flag for lock-edit touch interception, with no view attached.
     */
    data class LockEditInterceptTouch(val interceptTouch: Boolean) : ChangeWallpaperEvent()

    /**
     * 折叠折叠屏幕时的锁屏跟随内外屏同步
     */
    data class FoldStateFollowSync(
        val wallpaperView: ScalableView?
    ): ChangeWallpaperEvent()
}
