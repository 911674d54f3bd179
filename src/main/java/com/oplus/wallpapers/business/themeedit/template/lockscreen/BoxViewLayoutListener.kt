/*
 * One-shot global layout listener. On the first layout pass it unregisters itself from the box
 * view's tree observer, then hands the stored width and height, plus itself, to the template's
 * fashion sizing.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen

import android.view.ViewTreeObserver
import com.oplus.wallpapers.business.themeedit.toolkit.view.BoxView
import com.oplus.wallpapers.rely.utils.LogUtils

/**
 * 图层编辑框的全局布局监听器。
 */
class BoxViewLayoutListener internal constructor(
    private val boxView: BoxView,
    private val template: FashionLockscreenTemplate,
    private val width: Int,
    private val height: Int,
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        LogUtils.info("FashionLockscreenTemplate", "onGlobalLayout start!")
        boxView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        template.applyFashionSizeStatic(width, height, this)
    }
}
