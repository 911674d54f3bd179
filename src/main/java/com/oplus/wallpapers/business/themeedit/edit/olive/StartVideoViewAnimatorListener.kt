/*
 * Listens to the video view's show or hide animation for an olive photo. When a showing animation
 * starts, it shows the olive view and hides the depth cover. It then sets the depth texture view
 * from the depth range switch, clears the open-to-live flag and starts playback. When a hiding
 * animation starts, it may reveal the depth cover. End and cancel both call videoViewAnimaEnd, but
 * cancel always passes false for looping.
 */
package com.oplus.wallpapers.business.themeedit.edit.olive

import android.animation.Animator
import android.view.View
import android.widget.ImageView

import com.oplus.wallpapers.business.themeedit.edit.videodepth.CoeEngineController
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.rely.utils.LogUtils

class StartVideoViewAnimatorListener(
    private val isDisappear: Boolean,
    private val controller: OLivePhotoController,
    private val depthCoverView: ImageView?,
    private val startPositionMs: Long,
    private val dynamicFrameEnable: Boolean,
    private val isMediaLooping: Boolean,
    private val oliveSize: OlivePlaySizeInfo,
) : Animator.AnimatorListener {
    override fun onAnimationCancel(animation: Animator) {
        // A cancelled animation ends without looping, whatever isMediaLooping holds.
        controller.videoViewAnimaEnd(isDisappear, false, oliveSize)
        LogUtils.debug(controller.tag, "startVideoViewAnimator videoViewAnimCancel isDisappear: $isDisappear")
    }

    override fun onAnimationEnd(animation: Animator) {
        controller.videoViewAnimaEnd(isDisappear, isMediaLooping, oliveSize)
        LogUtils.debug(controller.tag, "startVideoViewAnimator videoViewAnimEnd isDisappear: $isDisappear")
    }

    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationStart(animation: Animator) {
        if (!isDisappear) {
            controller.oliveView.visibility = View.VISIBLE

            val mWallpaperStyle = controller.wrapper.getEditDataManager().getInspirationThemeData()?.inspirationTheme?.lockWallpaperStyle
            val isDepthRangeSwitchOn = mWallpaperStyle?.isDepthRangeSwitchOn() == true

            depthCoverView?.visibility = View.INVISIBLE

            LogUtils.debug(controller.tag, "videoViewAnimator, isOliveOpenToLive=${controller.isOliveOpenToLive()}")
            // When the olive was opened to live, the depth texture view's visibility and alpha are
            // left untouched.
            if (!controller.isOliveOpenToLive()) {
                controller.videoDepthTextureView?.let { depthTextureView ->
                    depthTextureView.visibility =
                        if (isDepthRangeSwitchOn) View.VISIBLE else View.INVISIBLE
                }
                // Alpha is raised to 1 only when the switch is on; when it is off, the existing
                // alpha stays.
                controller.videoDepthTextureView?.apply {
                    if (isDepthRangeSwitchOn) {
                        alpha = 1f
                    }
                }
            }

            // The flag is cleared after the check above, so it affects only this one animation
            // start.
            controller.setOliveOpenToLive(false)

            // Unless play is forced, built-in mix video only seeks to startPositionMs instead of
            // playing; forced play always calls play.
            if (!controller.wrapper.getEditDataManager().isForcePlay()) {
                val currentPlayableMedia = controller.getCurrentMediaPlayable()
                if (currentPlayableMedia != null && currentPlayableMedia.isBuiltInMixVideo()) {
                    controller.oliveViewModel?.seekToStart(startPositionMs)
                } else {
                    controller.play(startPositionMs, dynamicFrameEnable)
                }
            } else {
                controller.play(startPositionMs, dynamicFrameEnable)
            }
        } else {
            val mWallpaperStyle = controller.wrapper.getEditDataManager().getInspirationThemeData()?.inspirationTheme?.lockWallpaperStyle
            // Here the switch must be on and the depth rule check must also pass.
            val isDepthRangeSwitchOn =
                mWallpaperStyle?.isDepthRangeSwitchOn() == true
                        && controller.wrapper.getEditDataManager().getInspirationThemeData()?.inspirationTheme?.lockWallpaperStyle?.isDepthRuleCheckPass() == true
            val currentPlayableMedia = controller.getCurrentMediaPlayable()
            // The depth cover is shown only for live photos with lock playback open, the depth
            // conditions met and CoeEngineController not disabled; otherwise its visibility is
            // left as it is.
            if (currentPlayableMedia != null && currentPlayableMedia.isLivePhoto() && LiveThemeDataUtil.isLockPlayableOpen(controller.wrapper.getEditDataManager().getInspirationThemeData())) {
                if (isDepthRangeSwitchOn && !CoeEngineController.isDisabled()) {
                    depthCoverView?.visibility = View.VISIBLE
                }
            }
        }
        LogUtils.debug(controller.tag, "startVideoViewAnimator onAnimationStart isDisappear: $isDisappear")
    }
}
