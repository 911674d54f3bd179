/*
 * Fashion area event codes for syncing the style to the always-on display and refreshing it
 * afterwards.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.state

/**
 * 时尚区域
 */
enum class FashionStatus(val value: Int) {
    EVENT_UNKNOWN(-1),
    //时尚样式同步到息屏
    EVENT_SYNC_FASHION_STYLE(1103),
    //同步时尚样式后刷新息屏
    EVENT_SYNC_FASHION_REFRESH_AOD(1104)
}
