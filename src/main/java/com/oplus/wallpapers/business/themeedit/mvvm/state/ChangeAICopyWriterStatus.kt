/*
 * Event codes for the AI copywriting area, each carrying an Int value, with -1 for unknown.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.state

/**
 * AI文案区域
 */
enum class ChangeAICopyWriterStatus(val value: Int) {
    EVENT_UNKNOWN(-1),

    //开始AI修饰文案
    EVENT_AI_COPYWRITER_START(1100),

    //AI修饰结束
    EVENT_AI_COPYWRITER_END(11001)
}
