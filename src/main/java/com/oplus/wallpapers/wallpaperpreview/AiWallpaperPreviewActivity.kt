/*
 * Shows an AI wallpaper preview that plays through a PathVideoPlayer on a TextureView and swaps in
 * a still bitmap on an ImageView. A bitmap-transition request captures the TextureView's current
 * frame on the IO dispatcher, hides the texture, seeks the current player and schedules
 * seekTimeoutRunnable. Once the player is prepared, a thumbnail at the player's position is
 * rendered instead. Both paths run in lifecycleScope, apply the player's size matrix, and recycle
 * the previous bitmap only after the new one is displayed.
 */
package com.oplus.wallpapers.wallpaperpreview

import android.view.TextureView
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.oplus.wallpapers.business.preview.ai.aiwallpaper.AiWallpaperPreviewViewModel
import com.oplus.wallpapers.core.util.PathVideoPlayer
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AiWallpaperPreviewActivity : BaseWallpaperPreviewActivity() {

    companion object {
        private const val TAG = "AiWallpaperPreviewActivity"
        /**
         * Milliseconds to wait after seeking before seekTimeoutRunnable runs.
         */
        private const val SWITCH_PREVIEW_DELAYED = 200L
    }

    /**
     * ViewModel创建工厂
     */
    private val viewModel: AiWallpaperPreviewViewModel by viewModels {
        AiWallpaperPreviewViewModel.AiWallpaperManagerViewModelFactory()
    }

    override fun initView() {
        setPreviewTagName(ImageDataUtils.EXTRA_VALUE_CUSTOM_PREVIEW)
        initSurface()
    }

    override fun requestBitmapTransition(view: TextureView, timestamp: Long) {
        // The swap is skipped only when a stored bitmap exists and is already recycled.
        if (getPreviewBitmap() == null || !getPreviewBitmap()!!.isRecycled) {
            lifecycleScope.launch {
                swapBitmap(view, this@AiWallpaperPreviewActivity, getPathVideoPlayer(), timestamp)
            }
        }
    }

    override fun onPlayerPrepared(view: TextureView) {
        lifecycleScope.launch {
            stopAndSaveBitmap(view, this@AiWallpaperPreviewActivity, getPathVideoPlayer())
        }
    }

    private suspend fun swapBitmap(view: TextureView, activity: AiWallpaperPreviewActivity, player: PathVideoPlayer, t: Long) {
        val oldBitmap = activity.getPreviewBitmap()
        activity.previewActivityBinding.ivPreviewScreen.scaleType = ImageView.ScaleType.MATRIX
        activity.previewActivityBinding.ivPreviewScreen.imageMatrix = player.sizeListener?.matrix
        withContext(Dispatchers.IO) {
            // Reading TextureView.bitmap copies the current frame off the main thread.
            activity.setPreviewBitmap(view.bitmap)
        }
        activity.previewActivityBinding.ivPreviewScreen.setImageBitmap(activity.getPreviewBitmap())
        LogUtils.d(TAG, "saveChangeBitmap----- ")
        // Recycling happens after setImageBitmap so the ImageView never draws a recycled bitmap.
        oldBitmap?.recycle()
        // Hiding the texture leaves the captured still visible while the player seeks.
        view.alpha = 0f
        val currentPlayer = activity.getCurrentPlayUtils()
        currentPlayer?.seekTo(t)
        activity.previewActivityBinding.btnCancel.postDelayed(activity.seekTimeoutRunnable, SWITCH_PREVIEW_DELAYED)
    }

    private suspend fun stopAndSaveBitmap(view: TextureView, activity: AiWallpaperPreviewActivity, player: PathVideoPlayer) {
        val oldBitmap = activity.getPreviewBitmap()
        activity.previewActivityBinding.ivPreviewScreen.scaleType = ImageView.ScaleType.MATRIX
        activity.previewActivityBinding.ivPreviewScreen.imageMatrix = player.sizeListener?.matrix
        withContext(Dispatchers.IO) {
            renderBitmap(activity, player)
        }
        LogUtils.d(TAG, "stopAndSaveBitmap----- ")
        // Matching the screen density keeps setImageBitmap from rescaling the thumbnail.
        activity.getPreviewBitmap()?.density = view.resources.displayMetrics.densityDpi
        activity.previewActivityBinding.ivPreviewScreen.setImageBitmap(activity.getPreviewBitmap())
        oldBitmap?.recycle()
    }

    private suspend fun renderBitmap(activity: AiWallpaperPreviewActivity, player: PathVideoPlayer) {
        // Captured before the thumbnail call so the rendered frame matches where playback stands.
        val currentPosition = player.currentPosition
        activity.setPreviewBitmap(
            player.getThumbnail(
                currentPosition,
                activity.previewActivityBinding.wallpaperPreviewSurface1.width,
                activity.previewActivityBinding.wallpaperPreviewSurface2.height
            )
        )
    }

}
