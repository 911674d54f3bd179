/*
 * Keeps a single-line text view scrolling as a marquee without end. Init sets marquee ellipsizing,
 * unlimited repeats and the selected state, and isFocused always reports true, so scrolling does
 * not stop when real focus moves elsewhere.
 */
package com.oplus.wallpapers.business.themeedit.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

/**
 * 始终保持文字跑马灯滚动的TextView
 */
class MarqueeTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        setupMarquee()
    }

    private fun setupMarquee() {
        // 跑马灯一直滚动设置
        ellipsize = TextUtils.TruncateAt.MARQUEE
        // 设置单行
        isSingleLine = true
        // 跑马灯重复设置
        marqueeRepeatLimit = -1
        // 立即启动滚动
        isSelected = true
    }

    // 重写此方法让文字始终有无限滚动功能
    override fun isFocused(): Boolean {
        return true
    }
}
