/*
 * Depth area event codes covering the AI switch, the matting plugin, video matting and cover
 * depth, each numbered from 500 upward.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.state

/**
 * 深度区域
 */
enum class ChangeDepthStatus(val value: Int) {
    /**
     * Set apart from the 500–505 range used by real events, so -1 never clashes with them.
     */
    EVENT_UNKNOWN(-1),

    //===================深度区域================
    //深度开关点击
    EVENT_CHANGE_AI_SWITCH(500),

    //AI抠图插件下载后
    EVENT_AI_MATTING_PLUGIN_DOWNLOAD_SUCCESS(501),

    //检测深度是否可见
    EVENT_CHECK_DEPTH_VISIBLE(502),

    //视频抠图开始
    EVENT_VIDEO_MATTING_START(503),

    //视频抠图结束
    EVENT_VIDEO_MATTING_END(504),

    //刷新封面深度
    EVENT_REFRESH_COVER_DEPTH(505)
}
