/*
 * Decides whether the lock screen depth overlay should be visible and applies that to the
 * template's image view. Visibility needs the style's depth switch or the saved depth check, no
 * enabled live photo, a ready depth image and the theme data check. The change is animated only
 * while the scalable view's gesture is idle; otherwise visibility is set directly. The depth
 * bitmap is then reloaded if the fill height has changed.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import android.graphics.drawable.BitmapDrawable
import android.view.View
import com.oplus.wallpapers.business.themeedit.template.lockscreen.BaseLockscreenTemplate
import com.oplus.wallpapers.business.themeedit.toolkit.anim.DepthAnimator
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.core.ability.scalable.AutoResetScalableView
import com.oplus.wallpapers.core.data.model.themes.LockWallpaperStyle
import com.oplus.wallpapers.core.data.model.themes.extension.ExtLockWallpaperStyleData
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.themes.edit.ThemeEditActivity

internal class DepthViewVisibilityUpdater(
    private val style: LockWallpaperStyle?,
    private val data: ExtLockWallpaperStyleData?,
    private val holder: LockViewHolder
) {
    suspend operator fun invoke() {
        // Either the current style or the saved data can turn depth on, so a null style still
        // allows it through data.
        val enable = (style?.isDepthRangeSwitchOn() == true || data?.lastStyleDepthChecked == true)
                && !holder.getLivePhotoState().isEnabled()
                && holder.isDepthImageReady
                && !LiveThemeDataUtil.isNotType3Theme(holder.viewModel.getThemeData())
        // The template must be a BaseLockscreenTemplate; an image view of any other scalable type
        // skips all the work below.
        val imageView = (holder.getTemplate() as BaseLockscreenTemplate).getImageView() as? AutoResetScalableView

        imageView?.let { view ->
            LogUtils.i(holder.tag, "checkDepthViewVisibleEnable visible:$enable " +
                    "isGestureIdle:${holder.scalableView?.isGestureIdle()})")
            if (holder.scalableView?.isGestureIdle() == true) {
                // isFirstLoad is cleared only on an idle gesture, so the first-load animation
                // waits for the first idle call.
                var needAni = false
                if (holder.isFirstLoad) {
                    holder.isFirstLoad = false
                    needAni = true
                } else if (LiveThemeDataUtil.isNotType3Theme(holder.viewModelAggr.getThemeData())) {
                    needAni = true
                }
                // uiEnable takes needAni only when the theme data is null or its type is not 1,
                // and the activity is missing or in the same aggregate state.
                var uiEnable = true
                with(holder.viewModelAggr.getThemeData()) {
                    if (this == null || themeType != 1) {
                        val activity = holder.viewModelAggr.getActivity() as? ThemeEditActivity
                        if (activity == null || activity.isSameAggrState(holder.viewModelAggr)) {
                            uiEnable = needAni
                        }
                    }
                }
                DepthAnimator.animateDepthChange(view, enable, uiEnable)
            } else {
                // During a gesture, any running animation is cancelled and the new visibility
                // takes effect at once.
                view.clearAnimation()
                view.visibility = if (enable) View.VISIBLE else View.GONE
            }
            // Refresh the depth image when the fill height no longer matches
            if (enable && view.getWallpaperFillHeight() != holder.getParamsHelper().getFillHeight()) {
                view.setWallpaperFillHeight(holder.getParamsHelper().getFillHeight())
                view.setImageDrawable(
                    BitmapDrawable(
                        holder.itemView.context.resources,
                        data?.difference?.depthBitmap
                    )
                )
            }
        }
    }
}
