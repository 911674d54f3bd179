/*
 * Failure kinds of an AI wallpaper conversion; ConvertStateDialogs turns each into a dialog.
 */
package com.oplus.wallpapers.business.ai.aimanager.util

enum class ConvertAiWallpaperState {
    STATE_CONVERT_PHOTO_FAIL, //图片导入失败
    STATE_CONVERT_SERVER_FAIL, //请求失败
    STATE_CONVERSION_FAIL,          //当前转换排队人数过多
    STATE_CONVERSION_BUSY_FAIL,         //系统繁忙，当前转换人数过多，请稍后重试
    STATE_CONVERT_SERVER_LIMIT_FAIL,  //无法使用图片转AI，图片检测到暴政内容
    /**
     * Gets the same busy dialog as STATE_CONVERSION_BUSY_FAIL.
     */
    STATE_CONVERT_CLIENT_PENDING_FAIL,
    ;
}
