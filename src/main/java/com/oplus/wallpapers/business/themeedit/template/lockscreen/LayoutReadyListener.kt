/*
 * One-shot global layout listener: on the first layout pass it unregisters itself and asks the
 * template to reapply its state at the stored start coordinates, passing itself along.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen

import android.view.ViewTreeObserver
import com.oplus.wallpapers.business.themeedit.toolkit.view.BoxView
import com.oplus.wallpapers.rely.utils.AppLogger

class LayoutReadyListener(
    private val view: BoxView,
    private val template: GraffitiLockscreenTemplate,
    private val startX: Int,
    private val startY: Int
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        AppLogger.info("GraffitiLockscreenTemplate", "onGlobalLayout start!")
        // 移除监听器防止重复调用
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        template.reapplyAfterLayout(startX, startY, this)
    }
}
