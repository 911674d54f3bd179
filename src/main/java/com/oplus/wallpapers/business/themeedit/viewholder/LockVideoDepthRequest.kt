/*
 * Builds an AI depth image for a lock-screen video cover and applies it. After image matting on
 * the request data, the depth image and the cover are loaded from their URIs. If either load fails
 * or the holder rejects the pair, nothing is applied. Otherwise the depth image is alpha-masked
 * with the cover and given to the holder. In a fold-only device state it is applied again on the
 * main dispatcher when the lock style follows the other screen and has no valid wallpaper path.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import android.net.Uri
import com.oplus.wallpapers.business.themeedit.edit.videodepth.VideoMattingController
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeUtils
import com.oplus.wallpapers.core.data.utils.WallpaperBitmapUtils
import com.oplus.wallpapers.rely.utils.BitmapUtils2
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LockVideoDepthRequest(
    private val controller: VideoMattingController,
    private val videoMattingData: VideoMattingController.VideoMattingData,
    private val holder: LockViewHolder,
    private val videoType: String,
    private val coverUri: String,
    private val imgBackFileUri: String
) {
    suspend operator fun invoke() {
        // Awaited before either bitmap is loaded.
        controller.processImageMatting(videoMattingData)
        LogUtils.d(
            holder.tag,
            "requestVideoDepthFromAi, imgDepthJob, videoType=$videoType, coverUri=$coverUri, imgBackFileUri=$imgBackFileUri"
        )
        val depthBitmap = WallpaperBitmapUtils.loadPreviewBitmap(holder.itemView.context, Uri.parse(imgBackFileUri))
        val originBitmap = WallpaperBitmapUtils.loadPreviewBitmap(holder.itemView.context, Uri.parse(coverUri))
        // If either load returns null, both values are logged and the call ends.
        if (depthBitmap == null || originBitmap == null) {
            LogUtils.e(
                holder.tag,
                "imgDepthJob, null: depthBitmap=$depthBitmap, originBitmap=$originBitmap"
            )
            return
        }
        // A pair the holder judges invalid is dropped without a log.
        if (!holder.isAiMattingValid(depthBitmap, originBitmap)) return
        val aiDepthBitmap = BitmapUtils2.applyAlphaMask(depthBitmap, originBitmap)
        holder.applyDepthBitmap(holder, aiDepthBitmap)
        // All steps after this run only in a fold-only device state; in other states the call ends
        // once the holder has the depth bitmap.
        if (!DisplayUtils.isFoldOnlyDeviceState(holder.itemView.context)) return
        val isFollowOtherScreen =
            ViewModelManagerRegistry.getInspirationData(
                holder.viewModelAggr
            )?.inspirationTheme?.lockWallpaperStyle?.isLockFollowOtherScreen
        // Missing inspiration data, theme or style gives null here, which counts as not following
        // the other screen.
        if (isFollowOtherScreen != null && isFollowOtherScreen) {
            if (
                !InspirationThemeUtils.hasValidWallpaperPath(
                    holder.viewModelAggr.getInspirationData()?.inspirationTheme?.lockWallpaperStyle?.lockWallpaperOnlineId,
                    holder.viewModelAggr.getInspirationData()?.inspirationTheme?.lockWallpaperStyle?.lockImagePathForMixWallpaper
                )
            ) {
                // The second application runs on Main, and only when neither the online id nor the
                // mix-wallpaper path is valid.
                withContext(Dispatchers.Main) {
                    val applyMockDepthCoroutine = suspend { applyDepthBitmapCoroutine(holder, aiDepthBitmap) }
                    applyMockDepthCoroutine.invoke()
                }
            }
        } else if (
            holder.viewModelAggr.getInspirationData()?.inspirationTheme?.lockWallpaperStyle?.isLockFollowOtherScreen == true
        ) {
            if (
                !InspirationThemeUtils.hasValidWallpaperPath(
                    holder.viewModelAggr.getInspirationData()?.inspirationTheme?.lockWallpaperStyle?.lockWallpaperOnlineId,
                    holder.viewModelAggr.getInspirationData()?.inspirationTheme?.lockWallpaperStyle?.lockImagePathForMixWallpaper
                )
            ) {
                withContext(Dispatchers.Main) {
                    val applyMockDepthCoroutine = suspend { applyDepthBitmapCoroutine(holder, aiDepthBitmap) }
                    applyMockDepthCoroutine.invoke()
                }
            }
        }
    }
}
