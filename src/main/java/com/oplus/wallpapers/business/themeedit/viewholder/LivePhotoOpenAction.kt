/*
 * Rebuilds the lock screen wallpaper when the live photo is switched on or off. It stops playback,
 * hides the image view and sets whether the wallpaper is editable. If the theme has an inspiration
 * lock style, it refreshes the lock views and re-renders through the holder with a
 * MatrixSyncAction callback. Playable lock media also dispatches the open state as an event, and
 * AI interpolation is reinitialised last.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import android.view.View
import com.oplus.wallpapers.business.themeedit.edit.func.impl.WallpaperParamsFactory
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.ThemeEditEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.LivePhotoViewState
import com.oplus.wallpapers.business.themeedit.template.lockscreen.LockscreenView
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.rely.model.BlurParams
import com.oplus.wallpapers.rely.model.EffectMaterial
import com.oplus.wallpapers.rely.utils.LogUtils

internal class LivePhotoOpenAction(
    private val holder: LockViewHolder,
    private val lockscreenView: LockscreenView,
    private val isOpen: Boolean,
    private val viewState: LivePhotoViewState
) : Function0<Unit> {
    override fun invoke() {
        // AI interpolation is switched off for the rebuild and restored from the live config at
        // the end, so keep both calls paired: the playing (interpolated) olive video is stopped
        // here, and the saved interpolated video is set again at the end.
        holder.livePhotoFunction?.stopWhenPlay(false)
        lockscreenView.getImageView()?.visibility = View.GONE
        lockscreenView.setWallpaperEditable(isOpen)
        LogUtils.i(
            holder.tag,
            "EVENT_LOCK_LIVE_PHOTO_OPEN cacheHeight=${holder.fillHelper.blurFillHeight()}"
        )

        holder.viewModel.themeData?.let { theme ->
            theme.inspirationTheme?.lockWallpaperStyle?.let { style ->
                if (isOpen) {
                    // Opening changes the style object in the theme data itself, so no blur and no
                    // effect stay set afterwards; closing leaves both as they were.
                    style.blurParams = BlurParams.noBlur
                    style.effectMaterial = EffectMaterial.noEffect
                }
                holder.updateLockWallpaperViews(style)
                // Tilt-shift data comes from the original bitmap at the current fill height; the
                // lock params are derived from the style that was just modified.
                holder.changeWallpaperWhenLivePhoto(
                    holder.fillHelper.createLockTiltShiftData(holder.viewModel.themeData, holder.originBitmap,
                        holder.fillHelper.fillHeightValue()),
                    WallpaperParamsFactory.createLockParams(style),
                    false,
                    isLivePhotoOpen = isOpen,
                    isFromLock = true,
                    callback = MatrixSyncAction(holder)
                )
            }
        }

        if (LiveThemeDataUtil.isLockPlayableMedia(holder.viewModel.themeData)) {
            // The last argument is the view state's arg1, and it becomes null when arg1 is not a
            // Boolean.
            ThemeEditEventHelper.dispatchBooleanEvent(
                holder.viewModel,
                isOpen,
                viewState.args.arg1 as? Boolean
            )
        }

        holder.livePhotoFunction?.reinitAiInterpolation()
    }
}
