package com.oplus.wallpapers.business.themeedit.viewholder

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.oplus.wallpapers.business.themeedit.edit.aicopywriter.AICopywriterController
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.FunctionSceneEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeStyleViewState
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.template.lockscreen.BaseLockscreenTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.LockscreenView
import com.oplus.wallpapers.business.themeedit.toolkit.cache.MemoryCacheManager
import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeUtils
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.business.themeedit.toolkit.utils.ThemeEditInputUtils
import com.oplus.wallpapers.business.themeedit.toolkit.utils.ThemeEditUtil
import com.oplus.wallpapers.core.ability.scalable.AutoResetScalableView
import com.oplus.wallpapers.core.data.model.bean.Difference
import com.oplus.wallpapers.core.data.model.bean.PlayableMediaType
import com.oplus.wallpapers.core.data.model.themes.BackgroundStyle
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeStyle
import com.oplus.wallpapers.core.data.model.themes.LockWallpaperStyle
import com.oplus.wallpapers.core.data.model.themes.extension.ExtLockWallpaperStyleData
import com.oplus.wallpapers.core.data.utils.MatrixUtil
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.t1
import java.io.File

class LockViewHolder(view: View) : WallpaperEditViewHolder<LockscreenView>(view) {
    private lateinit var copywriterController: AICopywriterController

    private var imageBase64: String? = null
    private var lastImageBase64: String? = null
    private var pageIndex2: Int = 0
    private var lastResultSecond: String? = null
    private var lastResultThird: String? = null
    private var lastResultFourth: String? = null
    private var lastStyleFirst: String? = null
    private var coverPath: String? = null
    private var labelKey: String? = null
    private var lastScene: String? = null
    private var cachedDepthUri: String? = null
    private var isDepthLoading: Boolean = false

    private fun updateDepthImageView(isInit: Boolean) {
        val context: Context = itemView.context
        val cardInfo = ThemeEditUtil.getDisplayCardInfo(context, viewModel)
        val inspirationTheme: InspirationThemeStyle? = viewModel3.getThemeData()?.inspirationTheme
        val lockWallpaperStyle: LockWallpaperStyle? = inspirationTheme?.getLockWallpaperStyle()
        val extLockWallpaperStyle: ExtLockWallpaperStyleData? =
            viewModel3.getThemeData()?.extThemeData?.extLockWallpaperStyle
        // Scaled, non-full-size cards use the cached depth bitmap. Full size or scale level 0 uses
        // the full depth bitmap.
        val depthBitmap: Bitmap? = if (!getSizeInfo().isFullSize() && getSizeInfo().getScaleLevel() != 0) {
            extLockWallpaperStyle?.getDifference()?.cacheDepthBitmap
        } else {
            extLockWallpaperStyle?.getDifference()?.depthBitmap
        }
        // A recycled bitmap cannot be drawn, so return before the depth view is touched.
        if (depthBitmap == null || depthBitmap.isRecycled) {
            LogUtils.e(tag, "no depth bitmap");
            return
        }
        // Throws ClassCastException unless the template is a BaseLockscreenTemplate and its depth
        // view is an AutoResetScalableView. A null depth view just returns.
        val lockscreenTemplate: BaseLockscreenTemplate = template as BaseLockscreenTemplate
        val depthImageView: ImageView = lockscreenTemplate.getDepthView() ?: return
        val depthView: AutoResetScalableView = depthImageView as AutoResetScalableView
        // Fill height is set before the drawable and matrix so they are laid out against the
        // current card size.
        depthView.setWallpaperFillHeight(getSizeInfo().getFillHeight())
        depthImageView.setImageDrawable(BitmapDrawable(itemView.context.resources, depthBitmap))
        val matrixInit: String? = lockWallpaperStyle?.getLockWallpaperImageMatrix()
        // Shown at init only when the stored matrix is present but empty
        val visibility: Int =
            if (isInit && lockWallpaperStyle != null && matrixInit != null && matrixInit.isEmpty() && viewModel3.getThemeData()?.from == 1 && !lockWallpaperStyle.getPlayableMediaDBEntity().isPlayableMedia()) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        // INVISIBLE rather than GONE, so the depth view keeps its layout space while hidden.
        depthView.setVisibility(visibility)
        // The stored matrix is applied only on init and only while the filter is off. Otherwise
        // the view keeps its current matrix.
        if (isInit && !getFilterState().isFilterEnable() && lockWallpaperStyle != null) {
            val matrixText: String? = lockWallpaperStyle.getLockWallpaperImageMatrix()
            var hasMatrix: Boolean = false
            // A null or empty matrix string means nothing is stored, so no matrix is built.
            if (!(matrixText == null || matrixText.length <= 0)) {
                hasMatrix = true
            }
            if (hasMatrix) {
                val lockWallpaperMatrix: MatrixUtil.LockWallpaperMatrix =
                    MatrixUtil.parseLockWallpaperMatrix(lockWallpaperStyle.getLockWallpaperImageMatrix())
                // The second and third card-info values must be Numbers; they are truncated to
                // Int.
                val buildScaledMatrix: Matrix? = MatrixUtil.buildScaledMatrix(lockWallpaperMatrix.wallpaper1,
                    (cardInfo.second as Number).toInt(), (cardInfo.third as Number).toInt(),
                    depthView.resources.displayMetrics.densityDpi, lockWallpaperMatrix.version)
                if (buildScaledMatrix != null) {
                    // The template adjusts the scaled matrix before it reaches the depth view.
                    val imageMatrix: Matrix? = template.adjustMatrix(buildScaledMatrix)
                    depthView.setImageMatrix(imageMatrix);
                } else {
                    LogUtils.e("LockViewHolder", "updateDepthImageView lockWallpaperImageMatrix error:" + lockWallpaperStyle.getLockWallpaperImageMatrix())
                }
            }
        }
    }

    private fun updateDepthRuleState(
        lockWallpaperStyle: LockWallpaperStyle?, playableMediaType: PlayableMediaType?
    ) {
        if (lockWallpaperStyle == null) {
            return
        }
        var isDepthCheckPass: Boolean
        // Live photos, built-in mixes and styles with a valid mix wallpaper path use the video
        // depth rule. All others use the still-image rule.
        isDepthCheckPass =
            if (playableMediaType == PlayableMediaType.PLAYABLE_MEDIA_TYPE_LIVE_PHOTO || InspirationThemeUtils.hasValidWallpaperPath(
                    lockWallpaperStyle.getLockWallpaperOnlineId(),
                    lockWallpaperStyle.getLockImagePathForMixWallpaper()
                ) || playableMediaType == PlayableMediaType.PLAYABLE_MEDIA_TYPE_BUILTIN_MIX
            ) {
                lockWallpaperStyle.isVideoDepthRuleCheckPass
            } else {
                lockWallpaperStyle.isDepthRuleCheckPass
            }
        // Depth is enabled only if the device supports it, the chosen rule passes and the theme
        // supports video depth.
        val depthEnabled: Boolean = AppFeatureUtil.isSupportDepth() && isDepthCheckPass &&
            LiveThemeDataUtil.isThemeSupportVideoDepth(viewModel3.getThemeData())
        updateDepthViewEnable(depthEnabled)
    }

    private fun updateDepthMatrix(view: ImageView?) {
        // Throws NullPointerException if there is no theme data.
        val extLockWallpaperStyle: ExtLockWallpaperStyleData =
            viewModel3.getThemeData()!!.extThemeData.extLockWallpaperStyle
        val difference: Difference? = extLockWallpaperStyle.getDifference()
        val bitmap: Bitmap? = difference?.depthBitmap
        val scalableView: AutoResetScalableView = view as AutoResetScalableView
        scalableView.setWallpaperFillHeight(getSizeInfo().getFillHeight())
        // A missing depth bitmap clears the drawable instead of leaving the old one.
        val drawable: Drawable? =
            if (bitmap != null) android.graphics.drawable.BitmapDrawable(itemView.context.resources, bitmap)
            else null
        scalableView.setImageDrawable(drawable)
        // The matrix comes from whichever view is showing: the wallpaper view with the filter on,
        // the preview view otherwise.
        val matrix: Matrix? = if (getFilterState().isFilterEnable()) {
            wallpaperView.getImageMatrix()
        } else {
            getPreviewView()?.getImageMatrix()
        }
        // adjustMatrix gets a copy, so changes it makes stay off the source view's matrix. A null
        // source clears the depth matrix.
        scalableView.setImageMatrix(if (matrix != null) template.adjustMatrix(Matrix(matrix)) else null)
    }

    private fun buildJsonData(): String {
        val configuration = itemView.context.resources.configuration
        sourceText = copywriterController.getSystemLanguage(configuration.locales[0])
        val bitmap: Drawable? = getPreviewView()?.drawable
        var tempBitmap: Bitmap? = null
        if (bitmap is BitmapDrawable) {
            tempBitmap = (bitmap as BitmapDrawable).bitmap
        }
        if (tempBitmap != null) {
            // With no bitmap drawable, imageBase64 keeps its previous value, and the request
            // counts as the same image.
            imageBase64 = copywriterController.bitmapToBase64(itemView.context, tempBitmap)
        }
        // Resets to 0 only when the image changed after an earlier request. Otherwise it
        // increments. Example: first call 0→1, same image →2, new image →0.
        pageIndex2 = if (imageBase64 != lastImageBase64 && lastImageBase64 != null) 0 else pageIndex2 + 1
        lastImageBase64 = imageBase64

        // Values are interpolated as-is. A null field becomes the quoted text "null", and
        // isDepthEnabled is written as an unquoted boolean.
        val jsonData: String = """{
        "images":["$imageBase64"],
        "system_language": "$sourceText",
        "generated_times": $pageIndex2,
        "last_result": ["$cachedDepthUri", "$lastResultSecond","$lastResultThird","$lastResultFourth"],
        "last_style": ["$lastStyleFirst", "$coverPath", "$labelKey", "$lastScene"],
        "stream": $isDepthEnabled
        }"""
        LogUtils.d("LockViewHolder", "jsonData=$jsonData")
        return jsonData
    }

    private fun setFoldChangeCallback(isFilterEnable: Boolean) {
        // Exactly one of the two views holds the fold-change callback and the other is cleared.
        // This way clearCachedMatrices runs once per fold, from the visible view.
        if (isFilterEnable) {
            wallpaperView.setFoldChangeFinishCallBack {
                clearCachedMatrices()
            }
            getPreviewView()?.clearFoldChangeCallback()
        } else {
            getPreviewView()?.setFoldChangeFinishCallBack {
                clearCachedMatrices()
            }
            wallpaperView.clearFoldChangeCallback()
        }
    }

    private fun dismissWallpaperPreview() {
        LogUtils.d(tag, "dismissWallpaperPreview");
        // Runs on the main dispatcher because every step touches views.
        CoroutineScope(Dispatchers.Main).launch {
            getPreviewAnimationView(this@LockViewHolder).p()
            getPreviewAnimationLayout(this@LockViewHolder).setVisibility(View.GONE)
            getPreviewView()?.setVisibility(View.VISIBLE)
            // The template is restored before matrices and function flags are reset.
            if (getViewModelAggregator().needRestoreTemplate()) {
                (template as LockscreenView).restoreTemplate()
            }
            MatrixUtil.setScreenMatrixConfig(null, getViewModelAggregator().getIsMainScreen())
            FunctionSceneEventHelper.dispatchFunctionFlag(getViewModelAggregator(), 1)
            val inspirationTheme: InspirationThemeStyle? = getViewModelAggregator().getThemeData()?.inspirationTheme
            val lockWallpaperStyle: LockWallpaperStyle? = inspirationTheme?.getLockWallpaperStyle()
            if (lockWallpaperStyle != null) {
                val memoryCacheManager: MemoryCacheManager = MemoryCacheManager
                memoryCacheManager.removeCache(lockWallpaperStyle.getWallpaperThumbnail())
                // Built-in wallpaper file names are cached under a key that includes fold state
                // and screen. Any other path is cached under the path itself.
                if (lockWallpaperStyle.getLockWallpaper().split(File.separator)
                        .last()
                        .startsWith("color_os_wallpaper_ai") || lockWallpaperStyle.getLockWallpaper()
                        .split(File.separator)
                        .last()
                        .startsWith("color_os_wallpaper")
                ) {
                    memoryCacheManager.removeCache(
                        memoryCacheManager.buildCacheKey(
                            lockWallpaperStyle.getLockWallpaper(),
                            DisplayUtils.isFoldOnlyDeviceState(itemView.context),
                            viewModel.getIsMainScreen()
                        )
                    )
                } else {
                    memoryCacheManager.removeCache(
                        lockWallpaperStyle.getLockWallpaper()
                    )
                }
                val backgroundStyle: BackgroundStyle? = lockWallpaperStyle.getBackgroundStyle()
                // Without a background style the key is empty.
                val key: String = backgroundStyle?.getAiUnitOriginWallpaper() ?: ""
                // Both built-in prefixes use the same composite key as the lock wallpaper above.
                if (key.split(File.separator).last().startsWith("color_os_wallpaper_ai")) {
                    memoryCacheManager.removeCache(
                        memoryCacheManager.buildCacheKey(
                            key,
                            DisplayUtils.isFoldOnlyDeviceState(itemView.context),
                            viewModel.getIsMainScreen()
                        )
                    )
                } else if (key.split(File.separator).last().startsWith("color_os_wallpaper")) {
                    memoryCacheManager.removeCache(
                        memoryCacheManager.buildCacheKey(
                            key,
                            DisplayUtils.isFoldOnlyDeviceState(itemView.context),
                            viewModel.getIsMainScreen()
                        )
                    )
                } else {
                    memoryCacheManager.removeCache(
                        key
                    )
                }
                val builtinEditKey: String? =
                    lockWallpaperStyle.getBackgroundStyle()?.aiUnitCoreWallpaperWithSupplement
                memoryCacheManager.removeCache(builtinEditKey)
                // After removal, the thumbnail and lock wallpaper entries are also invalidated.
                memoryCacheManager.invalidateCache(lockWallpaperStyle.wallpaperThumbnail, true)
                memoryCacheManager.invalidateCache(lockWallpaperStyle.lockWallpaper, true)
            }
            // Input is re-enabled last, after every cache entry is cleared.
            ThemeEditInputUtils.setInputEnabledDelayed(getViewModelAggregator().activity)
        }
    }

    companion object {
        /**
         * These accessors expose private holder state to callers outside the class.
         */
        fun buildLockMatrix(
            holder: LockViewHolder, isInit: Boolean, initMatrix: Matrix?, drawable: BitmapDrawable
        ): Matrix? {
            return holder.applyInitMask(isInit, initMatrix, drawable)
        }

        fun isDepthImageReady(holder: LockViewHolder): Boolean {
            return holder.depthEnable;
        }

        fun isWallpaperPreviewShown(holder: LockViewHolder): Boolean {
            return holder.animationEnabled
        }

        fun isFoldCallbackPending(holder: LockViewHolder): Boolean {
            return holder.foldCallbackPending
        }
    }

    /**
     * Sent as the "stream" field of the copywriter request.
     */
    private var isDepthEnabled: Boolean = false
    private var foldCallbackPending: Boolean = false
    private var tiltEnabled: Boolean = false
    private var depthEnable: Boolean = false
    private var animationEnabled: Boolean = false
    private var blurEnabled: Boolean = false
    private lateinit var viewModel3: ViewModelAggregator

    private var cachedBitmap: Bitmap? = null
    private var job: t1? = null
    private var sourceText: String? = null
    private lateinit var changeStyleObserver: Observer<ChangeStyleViewState?>
}
