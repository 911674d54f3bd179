/*
 * Live photo area event codes numbered from 1000 to 1014, covering cache clearing, wallpaper swap,
 * opening and play state on the lock screen and desktop, playback control, follow and rebound
 * handling, and AI frame interpolation sync. Lock screen and desktop variants come in separate
 * constants rather than one event with a target flag.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.state

/**
 * 动态照片区域
 */
enum class LivePhotoStatus(val value: Int) {
    /**
     * Kept outside the 1000–1014 range so it never matches a real live photo event.
     */
    EVENT_UNKNOWN(-1),

    //===================动态区域================
    //清除动态照片缓存Matrix
    EVENT_CLEAN_LIVE_PHOTO_CACHE_MATRIX(1000),

    //交换壁纸
    EVENT_SWAP_WALLPAPER(1001),

    //锁屏打开
    EVENT_LOCK_LIVE_PHOTO_OPEN(1002),

    //桌面打开
    EVENT_DESK_LIVE_PHOTO_OPEN(1003),

    //锁屏动态照片播放状态改变
    EVENT_LOCK_LIVE_PHOTO_VIDEO_PLAY_STATE(1004),

    //桌面动态照片播放状态改变
    EVENT_DESK_LIVE_PHOTO_VIDEO_PLAY_STATE(1005),

    //动态照片状态改变
    EVENT_LIVE_PHOTO_STATE_CHANGED(1006),

    //动态照片播放
    EVENT_LIVE_PHOTO_PLAY(1007),

    //动态照片停止
    EVENT_LIVE_PHOTO_STOP(1008),

    //动态照片暂停
    EVENT_ON_LIVE_PHOTO_PAUSE(1009),

    //跟随时锁屏动态照片变化
    EVENT_LOCK_LIVE_PHOTO_CHANGE_WHEN_FOLLOW(1010),

    //回弹后锁屏动态照片打开
    EVENT_LOCK_LIVE_PHOTO_OPEN_AFTER_REBOUND(1011),

    //桌面OLive AI插帧同步
    EVENT_DESK_OLIVE_AI_INTERPOLATION_SYNC(1012),

    //OLive编辑页面切换
    EVENT_OLIVE_THEME_EDIT_PAGE_SWITCH(1013),

    //锁屏OLive AI插帧同步
    EVENT_LOCK_OLIVE_AI_INTERPOLATION_SYNC(1014)
}
