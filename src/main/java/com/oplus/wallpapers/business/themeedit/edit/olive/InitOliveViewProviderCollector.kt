/*
 * Attaches each non-null OliveViewPair to the given OliveView. When the theme data passes the lock
 * or home check chosen by controller.isLock(), the pair goes through setProvider. Otherwise the
 * pair is written into the view by reflection, and its video and cover views are added by hand,
 * video first.
 */
package com.oplus.wallpapers.business.themeedit.edit.olive

import com.oplus.gallery.olivesdk.view.OliveView
import com.oplus.gallery.olivesdk.view.OliveViewPair
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.rely.utils.LogUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class InitOliveViewProviderCollector(
    private val controller: OLivePhotoController,
    private val oliveView: OliveView,
    private val coroutineScope: CoroutineScope
) : FlowCollector<OliveViewPair?> {
    override suspend fun emit(value: OliveViewPair?) {
        value ?: return

        // Lock screens check for AI camera movement, and home screens check for live or video
        // media.
        if (if (controller.isLock()) LiveThemeDataUtil.isLockAiCameraMovement(controller.wrapper.viewModelAggr.themeData)
            else LiveThemeDataUtil.isHomeLiveOrVideoMedia(controller.wrapper.viewModelAggr.themeData)
        ) {
            oliveView.setProvider(value)
        } else {
            // Store the provider in the view's private field, then attach its views by hand
            runCatching {
                val field = OliveView::class.java.getDeclaredField("a")
                field.isAccessible = true
                field.set(oliveView, value)
            }.onFailure { error ->
                LogUtils.error(controller.tag, "initOliveView: ${error.message}")
            }
            oliveView.addView(value.getVideoView().getView())
            oliveView.addView(value.getCoverView().getView())
        }
    }
}
