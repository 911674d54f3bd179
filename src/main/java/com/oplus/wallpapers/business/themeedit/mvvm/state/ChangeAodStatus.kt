package com.oplus.wallpapers.business.themeedit.mvvm.state

/**
 * 息屏区域
 */
enum class ChangeAodStatus(val value: Int) {
    /**
     * -1 is the fallback. The real AOD events use codes 200 to 208.
     */
    EVENT_UNKNOWN(-1),

    //===================息屏================

    //更新AOD图片
    EVENT_AOD_CHANGE_URL(200),

    //AOD打开
    EVENT_AOD_CHANGE_OPEN(201),

    //息屏壳变化之后，会影响其他
    EVENT_REFRESH_AOD_CHANGE_OTHER(202),

    //刷新息屏
    EVENT_AOD_REFRESH(203),

    //锁屏刷新息屏
    EVENT_LOCK_AOD_REFRESH(204),

    //息屏经典模式
    EVENT_AOD_CLASSICS(205),

    //息屏灵感模式
    EVENT_AOD_INSPIRATION(206),

    //息屏全屏模式切换
    EVENT_AOD_FULL(207),

    //息屏全屏模式时钟改变
    EVENT_AOD_FULL_CLOCK(208)
}
