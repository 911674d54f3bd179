/*
 * Initialisation area event codes in the 900 range, for theme and desktop holder setup, page
 * selection, drag and idle, mode switches, loading dismissal, configuration changes and user
 * edits.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.state

/**
 * 初始化区域
 */
enum class InitStatus(val value: Int) {
    /**
     * Set apart from the 900–908 range used by real events.
     */
    EVENT_UNKNOWN(-1),

    //主题初始化
    EVENT_THEME_INIT(900),

    //通知桌面ViewHolder初始化
    EVENT_NOTIFY_DESKTOP_VIEW_HOLDER_INIT(901),

    //页面确定
    EVENT_ON_PAGE_SELECTED(902),

    //开始滑动页面
    EVENT_ON_PAGE_DRAGGING(903),

    //页面滑动空闲态
    EVENT_ON_PAGE_IDLE(904),

    //切换管理模式
    EVENT_CHANGE_PAGE_STATUS_MODE(905),

    //隐藏页面Loading
    EVENT_DISMISS_LOADING_PREVIEW(906),

    //监听配置变化
    EVENT_ON_CONFIGURATION_CHANGED(907),

    //用户编辑
    EVENT_USER_EDIT(908)
}
