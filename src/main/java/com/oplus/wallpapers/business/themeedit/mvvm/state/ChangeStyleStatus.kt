/*
 * Style area event codes in the 700 range, covering filter setup and changes, the AI core group,
 * the photo frame mask, depth display and wallpaper enlargement.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.state

/**
 * 风格区域
 */
enum class ChangeStyleStatus(val value: Int) {
    EVENT_UNKNOWN(-1),

    //初始化锁屏、桌面滤镜
    EVENT_INIT_LOCK_WALLPAPER_FILTER(700),
    /**
     * Desktop counterpart of 700; both fall under the shared filter initialisation comment above.
     */
    EVENT_INIT_DESKTOP_WALLPAPER_FILTER(701),

    //改变ai核心组
    EVENT_CHANGE_AI_UNIT_CORE_WALLPAPER(702),

    //改变桌面滤镜
    EVENT_CHANGE_DESKTOP_WALLPAPER_FILTER(703),

    //改变锁屏滤镜
    EVENT_CHANGE_LOCK_WALLPAPER_FILTER(704),

    //锁屏数据需要同步
    EVENT_SYNC_LOCKDATA_WHEN_FILTER_CHANGED(705),

    //改变相框遮罩
    EVENT_CHANGE_PHOTO_FRAME_MASK(706),

    //视频停止后显示图片深度
    EVENT_SHOW_IMG_DEPTH_AFTER_VIDEO_STOP(707),
    //放大壁纸
    EVENT_CHANGE_ENLARGE_WALLPAPER(708)
}
