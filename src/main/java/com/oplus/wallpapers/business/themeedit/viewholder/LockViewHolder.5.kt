package com.oplus.wallpapers.business.themeedit.viewholder

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.garberex.appcompat.viewpager.COUIViewPager2
import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.edit.aicopywriter.AICopywriterController
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.ViewVisibilityEvents
import com.oplus.wallpapers.business.themeedit.mvvm.state.ThemeViewStateArgs
import com.oplus.wallpapers.business.themeedit.template.lockscreen.BaseLockscreenTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.LockscreenView
import com.oplus.wallpapers.business.themeedit.toolkit.utils.EditUtils
import com.oplus.wallpapers.business.themeedit.toolkit.view.capsuleview.ProgressCapsuleStateView
import com.oplus.wallpapers.core.data.model.themes.LockWallpaperStyle
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.DisplayUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LockViewHolder(view: LockscreenView? = null) : WallpaperEditViewHolder<LockscreenView>() {

    companion object {
        private const val TAG = "LockViewHolder"
    }

    private var isAppliedOnScroll: Boolean = true

    private var pageIndex: Int = 0
    private val copywriterController = AICopywriterController(holder = this)

    private var animationEnabled: Boolean = false

    private var cachedDepthUri: String? = null

    private var capsuleJob: Job? = null

    private suspend fun changeLivePhotoWallpaper(
        args: Any?,
        lockWallpaperStyle: LockWallpaperStyle,
        doAnim: Boolean,
        fromInit: Boolean,
        matrix: Matrix?,
        removeMarkUri: String
    ): Boolean {
        // Chosen source URI; it stays empty when nothing below supplies one, which ends in the
        // load-failed return.
        var uri = ""
        var isSuccess = false
        AppLogger.i(TAG, "changeLivePhotoWallpaper begin, removeMarkUri:$removeMarkUri, fromInit $fromInit")
        // On init the source falls back in order: depth video URI, then playable media URI, then
        // the plain lock wallpaper.
        if (fromInit) {
            lockWallpaperStyle.playableMediaDBEntity.apply {
                uri = videoDepthMediaUri

                if (uri.isEmpty()) {
                    uri = playableMediaUri
                }

                if (uri.isEmpty()) {
                    uri = lockWallpaperStyle.lockWallpaper
                }
            }
        } else {
            // A new source replaces the old one, so all depth, playable-media and AI-derived paths
            // are cleared first; otherwise results from the previous wallpaper would stay
            // attached.
            lockWallpaperStyle.apply {
                depthRangeSwitchOn = false
                playableMediaDBEntity.apply {
                    videoDepthMediaUri = ""
                    playableMediaUri = ""
                    playableMediaVideoUri = ""
                    playableMediaImageUri = ""
                    depthFieldImagePath = ""
                    playableMediaContentInfo = ""
                }
                backgroundStyle?.apply {
                    aiUnitCoreWallpaper = ""
                    aiUnitOriginWallpaper = ""
                    aiUnitCoreWallpaperWithSupplement = ""
                }

                viewModel3.getThemeDataE3()?.extThemeData?.extLockWallpaperStyle?.apply {
                    extPlayableMediaDBEntity?.apply {
                        tempCoverImgUri = ""
                    }
                }
                videoDepthRuleCheckPass = true
            }

            // The depth bitmap is dropped and the template views are hidden on the main thread
            // until the new source is ready.
            updateDepthBitmap(null, true)
            withContext(Dispatchers.Main) {
                setImageView((templateView as BaseLockscreenTemplate).imageView)
                templateView.apply {
                    imageView.visibility = View.INVISIBLE
                    insideView.visibility = View.INVISIBLE
                }
            }
            // The new URI comes only from ThemeViewStateArgs; any other args leave it empty.
            if (args is ThemeViewStateArgs) {
                uri = args.arg1.toString()
            }
        }

        if (lockWallpaperStyle.lockImagePathForMixWallpaper.isNotEmpty()) {
            lockWallpaperStyle.apply {
                wallpaperThumbnail = lockWallpaperStyle.lockImagePathForMixWallpaper
                // The length check keeps the substring from throwing. For example,
                // "a_with_mask.mp4" becomes "a_with_mask".
                if (lockWallpaper.length > 4) {
                    // 去掉扩展名后以 _with_mask 结尾时，锁屏壁纸同时作为深度视频地址
                    val str = lockWallpaper.substring(0, lockWallpaper.length - 4)
                    if (str.endsWith("_with_mask")) {
                        lockWallpaperStyle.playableMediaDBEntity.videoDepthMediaUri = lockWallpaperStyle.lockWallpaper
                    }
                }
            }
        }
        // A non-empty removeMarkUri overrides every URI chosen above.
        if (removeMarkUri.isNotEmpty()) {
            uri = removeMarkUri
        }

        // With no source, the playing olive is released and failure is reported before returning
        // false.
        if (uri.isEmpty()) {
            getLivePhotoFunction()?.releaseOliveOnMainThread()
            AppLogger.d(tag, "changeLivePhotoWallpaper uri is null return  fromInit $fromInit")
            EditUtils.onLoadFailed()
            return false
        }
        // Reporting happens only for user changes, never during init.
        if (!fromInit) {
            CoroutineScope(Dispatchers.Main).launch {
                ReportLockWallpaperCoroutine(this@LockViewHolder)
            }
        }

        getLivePhotoFunction()?.run {
            val scene = FunctionScene.LOCK
            // When animating, the matrix is withheld from the data source and is passed only to
            // LockBitmapHandler.
            var params = if (doAnim) null else matrix
            isSuccess = prepareDataSource(
                uri,
                removeMarkUri,
                scene,
                fromInit,
                params,
                false,
                lockWallpaperComponentName = lockWallpaperStyle.lockWallpaperComponentName,
                onApplyStyle = ApplyLockStyleAction(lockWallpaperStyle, this@LockViewHolder, fromInit),
                onBitmapReady = LockBitmapHandler(lockWallpaperStyle, this@LockViewHolder, fromInit, matrix, doAnim)
            )
        }

        // Glass effect parameters are still applied after a failed prepare.
        if (!isSuccess)
            EditUtils.onLoadFailed()

        updateGlassEffectShow(
            lockWallpaperStyle.blurParams,
            lockWallpaperStyle.effectMaterial
        )
        AppLogger.i(TAG, "changeLivePhotoWallpaper end, fromInit $fromInit")
        return isSuccess
    }

    private fun isAiMattingValid(aiMattingBitmap: Bitmap, origin: Bitmap): Boolean {
        // Matting counts as valid when its height matches the original, or when there is no depth
        // bitmap to compare with.
        return aiMattingBitmap.height == origin.height || viewModel3.getThemeDataE3()?.extThemeData?.extLockWallpaperStyle?.difference?.depthBitmap == null
    }

    private fun initCapsuleView() {
        // Views are created and attached here, so this runs on the main thread.
        capsuleJob = CoroutineScope(Dispatchers.Main).launch {
            val lockPager = (itemView.parent as? View?)?.parent as? COUIViewPager2?

            val context = itemView.context

            capsuleView = ProgressCapsuleStateView(context)
            val renderEffectBlend = itemView.parentForAccessibility.parentForAccessibility
            (renderEffectBlend as? ViewGroup)?.apply {
                // The capsule is added to an ancestor, so clipping is turned off to let it draw
                // outside that ancestor's bounds.
                clipChildren = false
                addView(this@LockViewHolder.capsuleView)
            }
            capsuleView?.let {
                val layoutParams = it.layoutParams as? FrameLayout.LayoutParams
                // Folded main screen: align with the top of that ancestor's sixth child.
                // Otherwise: below the pager. Falls back to 0 when either is missing.
                layoutParams?.topMargin = if (viewModel3.isMainScreen() && DisplayUtils.hasFoldConfigAndClosed(itemView.context)) {
                    itemView.parentForAccessibility.parent.takeIf { v -> v is ViewGroup }?.let { viewGroup ->
                        (viewGroup as ViewGroup).getChildAt(5)?.run { top } ?: 0
                    } ?: 0
                } else {
                    lockPager?.run { bottom } ?: 0
                }
                // The params are assigned back so the changed margin takes effect.
                it.layoutParams = layoutParams
            }

            capsuleView?.setProgressTitle(
                itemView.resources.getString(R.string.recognize_wallpaper_copywriter),
                Color.WHITE
            )
            capsuleView?.setActionNextClickListener(View.OnClickListener {
                // While a fold callback is pending, the click only disables blur.
                if (isFoldCallbackPending()) {
                    setBlurEnabled(false)
                    return@OnClickListener
                }
                // The click acts only while a depth job is running; cancelling it restores tilt
                // and hides the capsule.
                if (depthJob == null) return@OnClickListener
                depthJob?.cancel()
                depthJob = null
                setTiltEnabled(true)
                capsuleView?.hide()
                ViewVisibilityEvents.notifyShown(viewModel3, true)
            })
            capsuleView?.show()
        }
    }

}
