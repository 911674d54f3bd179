/*
 * Shows one scene's wallpaper (lock or desktop) in two scalable layers and drives the fill, AI
 * matting, glass-effect and live-photo functions that change it. The constructor builds one
 * FunctionWrapper that the matting, mirror tilt-shift fill and glass-effect functions share, and
 * onCreated registers those plus the live-photo function with the aggregator's function manager
 * for this scene. A new wallpaper enters through doFillOrShowWallpaper, which runs
 * prepareFillParameters on a background coroutine (matting and fill bitmap in parallel) and passes
 * the results to subclasses through onFillParametersPrepared. Glass-effect results come back
 * through onEffectDone and are applied one at a time by invokeWallpaperFilterSafely. The
 * fill-changed, glass-filter-changed and from-init flags are one-shot: callbacks set them and
 * getTargetMatrix consumes them, so they must be set before the next matrix is computed.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.google.android.material.animation.MatrixEvaluator
import com.oplus.aiuint.open.wallpaper.plugin.WallPaperMattingResult
import com.oplus.gallery.olivesdk.view.OliveView
import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.arch.core.edit.template.TemplateView
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.edit.func.FunctionWrapper
import com.oplus.wallpapers.business.themeedit.edit.func.impl.AiMattingFunction
import com.oplus.wallpapers.business.themeedit.edit.func.impl.GlassEffectFunction
import com.oplus.wallpapers.business.themeedit.edit.func.impl.MirrorTiltShiftFunction
import com.oplus.wallpapers.business.themeedit.edit.func.impl.OLiveFunction
import com.oplus.wallpapers.business.themeedit.edit.olive.OLivePhotoController
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.ThemeEditEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeUtils
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.business.themeedit.toolkit.utils.PadRotateCompat
import com.oplus.wallpapers.business.themeedit.toolkit.utils.ThemeEditUtil
import com.oplus.wallpapers.core.ability.aiunit.MattingData
import com.oplus.wallpapers.core.ability.glasseffect.GlassEffectParams
import com.oplus.wallpapers.core.ability.scalable.AutoResetScalableView
import com.oplus.wallpapers.core.ability.scalable.ScalableView
import com.oplus.wallpapers.core.ability.tiltshiftblur.TiltShiftData
import com.oplus.wallpapers.core.data.model.bean.PlayableMediaDBEntity
import com.oplus.wallpapers.core.data.utils.MatrixUtil
import com.oplus.wallpapers.rely.model.BlurParams
import com.oplus.wallpapers.rely.model.EffectMaterial
import com.oplus.wallpapers.rely.model.EffectResult
import com.oplus.wallpapers.rely.utils.BitmapUtils2
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.ImageSwitchAnimator
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.themes.edit.olive.LivePhotoStateChangeReason
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.math.abs
import kotlin.jvm.internal.Ref

/**
 * 壁纸编辑UI父类
 */
abstract class WallpaperEditViewHolder<T : TemplateView>(
    itemView: View,
    baseViewModelAggr: ViewModelAggregator,
    template: TemplateView,
    tag: String,
) : BaseLivecycleViewHolder(itemView), IHolderApplyEffect.IEffectProxy {
    /**
     * Shared state for the edit screen: themeData, activity, functionMgr and the lock/home
     * animating flags are all read or written through it.
     */
    internal val viewModel: ViewModelAggregator = baseViewModelAggr

    /**
     * Stored untyped; getTemplate casts it to the subclass's template type on every call.
     */
    private val editTemplate: TemplateView = template

    /**
     * The cast is unchecked, so a template that is not a T fails only where the caller uses the
     * result.
     */
    @Suppress("UNCHECKED_CAST")
    fun getTemplate(): T = editTemplate as T

    /**
     * When true and the glass data's animationType is 0, the three matrix builders return identity
     * and getAnimationFillHeight returns 0; isModified reads and writes this field.
     */
    private var hasWallpaperChanged = false

    /**
     * Read by getTargetMatrix only while hasFillWallpaperChanged is set, to restore the saved
     * matrix, and cleared there.
     */
    private var isFromInit = false

    /**
     * One-shot flag set through setFillChanged; getTargetMatrix clears it after using it. While it
     * is set, getWallpaperInitMatrix and getWallpaperNoFillMatrix skip the current-matrix step.
     */
    private var hasFillWallpaperChanged: Boolean = false

    /**
     * One-shot flag: with the glass effect enabled it makes getTargetMatrix keep wallpaperView's
     * current matrix, and is cleared there or when the filter is turned off.
     */
    private var isGlassFilterChanged: Boolean = false

    /**
     * Set when doFillOrShowWallpaper empties wallpaperView so that the glass effect can supply the
     * image.
     */
    private var isImageCleared: Boolean = false

    /**
     * True after construction and after resetReady; setViewReady lets callers clear it while a
     * change is in progress.
     */
    private var isViewReady: Boolean = false

    /**
     * Holds only the newest unapplied effect bitmap; a second result stored before the loop takes
     * it replaces the first.
     */
    private val mPendingBitmap = AtomicReference<Bitmap?>(null)

    /**
     * Gate that lets only one invokeWallpaperFilterSafely loop run at a time.
     */
    private var isFilterEffectChanging = AtomicBoolean(false)

    /**
     * Matrix remembered while a live photo is opened, so closing can return to it;
     * clearLivePhotoCacheMatrix drops it.
     */
    private var cacheMatrix: Matrix? = null

    /**
     * Target computed while closing, used as the start matrix the next time the live photo is
     * opened.
     */
    private var livePhotoOpenCacheMatrix: Matrix? = null

    /**
     * Smallest scale at which the bitmap fills the layer, or null before the first computation;
     * callers fall back to 1.
     */
    private var livePhotoMinScale: Float? = null

    /**
     * Log tag; on fold-only devices the constructor appends -main or -sub.
     */
    var tag: String = tag

    /**
     * One wrapper holds the activity, aggregator, template, scene and lifecycle scope for all four
     * functions.
     */
    private lateinit var fillWrapper: FunctionWrapper

	internal lateinit var effectHelper: AiMattingFunction

	/**
	 * Owns fill height, fill points and tilt-shift blur; every matrix offset in this class is
	 * derived from its blurFillHeight.
	 */
	internal lateinit var fillHelper: MirrorTiltShiftFunction

    internal lateinit var glassEffectHelper: GlassEffectFunction

    /**
     * Stays null until onCreated, so live-photo calls made before then see no video transform.
     */
    internal var livePhotoFunction: OLiveFunction? = null

    /**
     * Created in onAttached only on pad devices; resetReady uses it through a safe call, so
     * elsewhere it does nothing.
     */
    private var animationHelper: PadRotateCompat? = null

    /**
     * Set by setTargetMatrix; calculateAnimationMatrix reads it when opening without an open
     * cache.
     */
    private var targetMatrix: Matrix? = null

    private var hasProcessed: Boolean = false

    /**
     * Last bitmap decoded by doFillOrShowWallpaper; used as the live-photo origin when the fill
     * bitmap is missing or recycled.
     */
    internal var originBitmap: Bitmap? = null

    /**
     * Background job started by doFillOrShowWallpaper; it is handed to startTiltShiftBlur through
     * getFillJob.
     */
    private var fillJob: Job? = null

    /**
     * True only when onlineId is not null and contains either the fixed product directory or the
     * app's files/aiWallpaper_photo directory; such sources skip the saved-fill-height branch in
     * prepareFillParameters.
     */
    private fun isAiMattingSource(onlineId: String?, context: Context): Boolean {
        val specUri = File(
            "/my_product/decouping_wallpaper${File.separator}common/wallpaper_group/ai_camera_movement/dataSource/"
        ).toString()
        val specUriLocal = context.filesDir.toString() + File.separator + "aiWallpaper_photo" + File.separator
        return onlineId != null &&
                (onlineId.contains(specUri) || onlineId.contains(specUriLocal))
    }

    internal lateinit var wallpaperView: ScalableView

    private lateinit var fillCache: ImageSwitchAnimator

    /**
     * Only built-in mixed video in the lock or desktop scene counts as fillable from the same
     * source; any other scene gives false.
     */
    private fun canFillWallpaper(): Boolean = when (getFunctionScene()) {
        FunctionScene.LOCK -> LiveThemeDataUtil.isLockBuiltInMixVideo(viewModel.themeData)
        FunctionScene.DESKTOP -> LiveThemeDataUtil.isHomeBuiltInMixVideo(viewModel.themeData)
        else -> false
    }

    /**
     * Live photo or video media in this holder's scene; any other scene gives false.
     */
    private fun isLivePhotoFillable(): Boolean = when (getFunctionScene()) {
        FunctionScene.LOCK -> LiveThemeDataUtil.isLockLiveOrVideoMedia(viewModel.themeData)
        FunctionScene.DESKTOP -> LiveThemeDataUtil.isHomeLiveOrVideoMedia(viewModel.themeData)
        else -> false
    }

    /**
     * 计算LivePhoto切换动画的起始矩阵，并按缓存填充高度向上平移
     */
    private fun calculateAnimationMatrix(isLivePhotoOpen: Boolean): Matrix? {
        // Closing first refreshes livePhotoMinScale from the layer's drawable size and current
        // fill height (1 when the layer is null). Without a cached matrix there is nothing to
        // animate back to, so the caller gets null.
        if (!isLivePhotoOpen) {
            livePhotoMinScale = wallpaperLayer?.let { it.calculateMinScale(it.mDrawableWidth, it.mDrawableHeight, it.getFillHeight()) } ?: 1f
        }
        if (!isLivePhotoOpen && cacheMatrix == null) {
            LogUtils.d(tag, "calculateAnimationMatrix to close, null cache matrix")
            return null
        }

        // Closing starts from the layer's current matrix. Opening prefers livePhotoOpenCacheMatrix
        // and otherwise uses targetMatrix, which changeWallpaperWhenLivePhoto sets just before
        // this call, but only when cacheMatrix exists.
        val matrixResult = if (!isLivePhotoOpen) {
            LogUtils.d(tag, "calculateAnimationMatrix to close, use wallPaperView matrix: ${wallpaperLayer?.imageMatrix}")
            Matrix(wallpaperLayer?.imageMatrix)//关闭时是当前ImageView的矩阵
        } else {
            if (livePhotoOpenCacheMatrix != null) {
                LogUtils.d(tag, "calculateAnimationMatrix to open, use livePhotoOpenCacheMatrix :${livePhotoOpenCacheMatrix}")
                Matrix(livePhotoOpenCacheMatrix)
            } else {
                if (cacheMatrix == null) {
                    return null
                }
                LogUtils.d(tag, "calculateAnimationMatrix to open, use targetMatrix :${targetMatrix}")
                Matrix(targetMatrix)
            }
        }

        // 创建一个数组来存储矩阵值
        val matrixValues = FloatArray(9)
        matrixResult.getValues(matrixValues)
        val scale = matrixValues[Matrix.MSCALE_Y]
        // The start matrix is lifted by the fill height at screen scale: with MSCALE_Y 2 and
        // blurFillHeight 100, dy is 200 and the matrix moves up 200 px.
        val dy = scale * fillHelper.blurFillHeight()
        LogUtils.d(tag, "calculateAnimationMatrix scale:$scale fillHeight:${fillHelper.blurFillHeight()} dy:$dy")
        matrixResult.postTranslate(0f, -dy)
        return matrixResult
    }

    private fun isLivePhotoCovered(): Boolean = when (getFunctionScene()) {
        FunctionScene.LOCK -> LiveThemeDataUtil.isLockLivePhoto(viewModel.themeData)
        FunctionScene.DESKTOP -> LiveThemeDataUtil.isHomeLivePhoto(viewModel.themeData)
        else -> false
    }

    /**
     * Computes where the layer ends after a live-photo switch. Closing with a cached matrix
     * restores it; otherwise the target from getTargetMatrix, if not identity, is shifted by the
     * scaled fill height. Opening moves it down and scales it up to the minimum fill scale;
     * closing moves it up, or not at all for built-in media. For themeType 1, and at the end for
     * built-in mixed video being opened, a video or full-screen matrix replaces the result.
     */
    private fun calculateTargetMatrix(
        isLivePhotoOpen: Boolean,
        shiftBlurData: TiltShiftData,
        glassEffectData: GlassEffectParams,
        fullScreenMatrix: Matrix?,
        isLivePhotoBuiltin: Boolean?
    ): Matrix {
        // Must run before getTargetMatrix below, because that call clears hasFillWallpaperChanged
        // and isFromInit, which this matrix depends on.
        val matrix = getWallpaperInitMatrix(glassEffectData, glassEffectData.blurParams.isBlurEnable)

        // Null when livePhotoFunction is not created yet or gives no transform.
        val videoMatrix = livePhotoFunction?.getVideoTransform()
        val targetMatrix: Matrix
        //关闭的时候肯定是缓存矩阵，直接恢复即可
        if (!isLivePhotoOpen && cacheMatrix != null) {
            LogUtils.d(tag, "calculateTargetMatrix by close cache matrix")
            // The cached object itself is returned, not a copy, so any later change to the
            // returned matrix also changes cacheMatrix.
            targetMatrix = cacheMatrix!!
            // Stored now so the next open animates from this position; the call also consumes the
            // one-shot fill and glass flags.
            livePhotoOpenCacheMatrix = getTargetMatrix(glassEffectData, glassEffectData.blurParams.isBlurEnable)
        } else {
            targetMatrix = getTargetMatrix(glassEffectData, glassEffectData.blurParams.isBlurEnable)

            // For themeType 1 no fill offset is applied: built-in mixed video being opened with a
            // video transform uses that transform, and anything else uses the plain target.
            if (viewModel.themeData?.themeType == 1) {
                val playableEntity = getPlayableMediaEntity()
                //只有自带视频打开LivePhoto，需要切换到视频矩阵，其他直接使用当前的矩阵
                val matrixReplacedByLivePhoto =
                    if (playableEntity != null && playableEntity.isBuiltInMixVideo && isLivePhotoOpen && videoMatrix != null) videoMatrix else targetMatrix
                return matrixReplacedByLivePhoto
            }

            //容错，如果不是全屏数据直接返回
            val matrixResult = if (!targetMatrix.isIdentity) {
                targetMatrix
            } else {
                null
            }

            if (matrixResult != null) {
                val matrixValues = FloatArray(9)
                matrixResult.getValues(matrixValues)
                val scale = matrixValues[Matrix.MSCALE_Y]

                // Fill height in screen pixels, e.g. scale 1.5 and blurFillHeight 100 give dy 150.
                var dy = scale * fillHelper.blurFillHeight()
                var dx = 0f

                if (isLivePhotoOpen) {
                    val bitmap = shiftBlurData.origin
                    //计算图片填满屏幕的最小缩放
                    if (bitmap != null && !bitmap.isRecycled) {
                        // Recomputed with zero fill height whenever the origin bitmap is usable;
                        // otherwise the earlier value or 1 is used.
                        livePhotoMinScale = wallpaperLayer?.calculateMinScale(
                            bitmap.width,
                            bitmap.height,
                            0
                        )
                    }
                    val minScale = livePhotoMinScale ?: 1f
                    val playableEntity = getPlayableMediaEntity()
                    // For built-in mixed video, a target that differs from the init matrix (scale
                    // off by 0.001 or more, or translation by 1 px or more) is remembered before
                    // the scaling below, so closing can return to it.
                    if (playableEntity != null && playableEntity.isBuiltInMixVideo && !isMatrixNearlyEqual(
                            matrixResult,
                            matrix
                        )
                    ) {
                        LogUtils.d(
                            tag,
                            "save livePhotoFillCacheMatrix, videoMatrix:$videoMatrix targetMatrix:$matrixResult init:$matrix"
                        )
                        cacheMatrix = Matrix(targetMatrix)
                    }

                    // Also cached when the fill offset exceeds the current vertical translation by
                    // at least 1 px, e.g. dy 200 against MTRANS_Y -150.
                    if (dy - abs(matrixValues[Matrix.MTRANS_Y]) >= 1f) {
                        LogUtils.d(tag, "save livePhotoFillCacheMatrix , dy:$dy  $targetMatrix")
                        cacheMatrix = Matrix(targetMatrix)
                    }

                    //低于最小缩放时放大到最小缩放
                    if (scale < minScale) {
                        LogUtils.d(
                            tag,
                            "calculateTargetMatrix current scale less then livePhotoMinScale $livePhotoMinScale, need to scale"
                        )
                        wallpaperLayer?.let {
                            // Half the extra width, negated, keeps the image centred: viewWidth
                            // 1000, scale 1.5 and minScale 2 give dx -250.
                            dx = -(it.viewWidth * (minScale - scale)) / 2
                        }
                        // Scaling by the ratio brings the scale exactly to minScale (2 / 1.5 ≈
                        // 1.333), and dy is recomputed at the new scale.
                        val postScale = minScale / scale
                        matrixResult.postScale(postScale, postScale)
                        matrixResult.getValues(matrixValues)
                        val newScale = matrixValues[Matrix.MSCALE_Y]
                        dy = newScale * fillHelper.blurFillHeight()
                    }

                    // The downward shift is clamped so the top edge never moves past 0: dy 200
                    // with MTRANS_Y -150 moves it by 150 to 0, while MTRANS_Y -300 moves it by 200
                    // to -100.
                    if (dy > abs(matrixValues[Matrix.MTRANS_Y])) {
                        LogUtils.d(tag, "save matrix when trans_y out of range , dx:$dx dy:$dy ")
                        matrixResult.postTranslate(dx, -matrixValues[Matrix.MTRANS_Y])
                    } else {
                        matrixResult.postTranslate(dx, dy)
                    }
                } else {
                    // Closing moves the image back up by the fill height, except for built-in live
                    // photos, which stay where they are.
                    val translateY =
                        if (isLivePhotoBuiltin == true) {
                            0f
                        } else {
                            -dy
                        }
                    LogUtils.d(tag, "calculateTargetMatrix by close livePhoto， dy:-$dy")
                    matrixResult.postTranslate(0f, translateY)
                }
            }
        }

        // Built-in mixed video being opened swaps in the no-fill matrix from the caller, so the
        // video gets the full-screen position rather than the offset one.
        val playableEntity = getPlayableMediaEntity()

        //只有自带视频打开LivePhoto，需要切换到视频矩阵，其他直接使用当前的矩阵
        val matrixReplacedByLivePhoto =
            if (playableEntity != null && playableEntity.isBuiltInMixVideo && isLivePhotoOpen && fullScreenMatrix != null) fullScreenMatrix else targetMatrix
        return matrixReplacedByLivePhoto
    }

    /**
     * Reads the playable-open switch for this holder's scene; any other scene counts as closed.
     */
    private fun isLivePhotoOpen(): Boolean {
        val isLivePhotoOpen: Boolean = when (getFunctionScene()) {
            FunctionScene.LOCK -> LiveThemeDataUtil.isLockPlayableOpen(viewModel.themeData)
            FunctionScene.DESKTOP -> LiveThemeDataUtil.isHomePlayableOpen(viewModel.themeData)
            else -> false
        }
        LogUtils.d(tag, "current scene isLivePhotoOpen:$isLivePhotoOpen")
        return isLivePhotoOpen
    }

    /**
     * Playable media of the lock or home style; null for other scenes or when any link in the
     * chain is missing.
     */
    internal fun getPlayableMediaEntity(): PlayableMediaDBEntity? = when (getFunctionScene()) {
        FunctionScene.LOCK -> viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity
        FunctionScene.DESKTOP -> viewModel.themeData?.inspirationTheme?.homeWallpaperStyle?.playableMediaDBEntity
        else -> null
    }

    private fun calculateVideoMatrix(
        isLivePhotoOpen: Boolean,
        currentMatrix: Matrix,
        targetMatrix: Matrix,
        animationMatrix: Matrix?
    ): Matrix? {
        // Only when closing, with a start matrix and the live-photo view visible: the current
        // matrix is scaled by targetScale / baseScale (from MSCALE_X) and shifted by the MTRANS_Y
        // gap between target and start. For example scales 2 and 1 give 0.5, and target Y 0 with
        // start Y -200 gives a 200 px shift down.
        val videoTargetMatrix =
            if (!isLivePhotoOpen && animationMatrix != null && oliveView?.visibility == View.VISIBLE) {
                val values = FloatArray(9)
                currentMatrix.getValues(values)
                val baseScale = values[0]
                targetMatrix.getValues(values)
                val targetScale = values[0]
                val targetOffsetY = values[5]

                val scaleOffset = targetScale / baseScale
                val matrixValues = FloatArray(9)
                animationMatrix.getValues(matrixValues)
                val animationOffsetY = matrixValues[5]
                val matrix = Matrix(currentMatrix)
                matrix.postScale(scaleOffset, scaleOffset)
                matrix.postTranslate(0f, targetOffsetY - animationOffsetY)
                LogUtils.d(tag, "calculateVideoMatrix current:$currentMatrix  videoTargetMatrix:$matrix")
                matrix
            } else {
                null
            }
        return videoTargetMatrix
    }

    /**
     * Compares only scale and translation: scales may differ by less than 0.001 and translations
     * by less than 1 px; skew and perspective entries are ignored.
     */
    private fun isMatrixNearlyEqual(a: Matrix, b: Matrix): Boolean {
        val va = FloatArray(9)
        val vb = FloatArray(9)
        a.getValues(va)
        b.getValues(vb)

        val scaleX1 = va[Matrix.MSCALE_X]
        val scaleY1 = va[Matrix.MSCALE_Y]
        val transX1 = va[Matrix.MTRANS_X]
        val transY1 = va[Matrix.MTRANS_Y]

        val scaleX2 = vb[Matrix.MSCALE_X]
        val scaleY2 = vb[Matrix.MSCALE_Y]
        val transX2 = vb[Matrix.MTRANS_X]
        val transY2 = vb[Matrix.MTRANS_Y]

        return (kotlin.math.abs(scaleX1 - scaleX2) < 1e-3f) &&
                (kotlin.math.abs(scaleY1 - scaleY2) < 1e-3f) &&
                (kotlin.math.abs(transX1 - transX2) < 1f) &&
                (kotlin.math.abs(transY1 - transY2) < 1f)
    }

    /**
     * LivePhoto开关切换时，计算目标矩阵并执行壁纸矩阵动画
     */
    internal fun changeWallpaperWhenLivePhoto(
        shiftBlurData: TiltShiftData,
        glassEffectData: GlassEffectParams,
        isChangedFlag: Boolean = false,
        isLivePhotoOpen: Boolean = false,
        isFromLock: Boolean = false,
        isAnimation: Boolean = true,
        isLivePhotoBuiltin: Boolean? = false,
        callback: (() -> Unit)? = null
    ) {
        // Marked as animating before the work is queued, and cleared only when the animation ends
        // or the matrix is set directly.
        setAnimating(isFromLock, true)
        val isVisible = wallpaperView.visibility == View.VISIBLE
        // Order matters here: the no-fill matrix is read before calculateTargetMatrix consumes the
        // one-shot flags, and setTargetMatrix runs before calculateAnimationMatrix, which reads
        // targetMatrix when opening.
        val postFunction = {
            updateGlassEffectShow(glassEffectData.blurParams, glassEffectData.effectMaterial)
            val newImgMatrix = getWallpaperNoFillMatrix(glassEffectData, glassEffectData.blurParams.isBlurEnable)
            //初始矩阵,并考虑了游动数据的填充高度的矩阵
            val targetMatrixResult = calculateTargetMatrix(
                isLivePhotoOpen,
                shiftBlurData,
                glassEffectData,
                newImgMatrix,
                isLivePhotoBuiltin
            )
            setTargetMatrix(targetMatrixResult)
            //起始矩阵
            val animationMatrix = calculateAnimationMatrix(isLivePhotoOpen)
            val initMatrix = Matrix(wallpaperLayer?.imageMatrix)
            val videoTargetMatrix = calculateVideoMatrix(
                isLivePhotoOpen,
                initMatrix,
                targetMatrixResult,
                animationMatrix
            )

            LogUtils.d(tag, "changeWallpaperWhenLivePhoto, isLivePhotoOpen:${isLivePhotoOpen} AnimationMatrix:${animationMatrix} targetMatrix:${targetMatrixResult} isGlassEffectEnable:${glassEffectHelper.isEnabled()}")
            val valueAnimator = MatrixEvaluator()
            val isGlassEffectEnable = glassEffectHelper.isEnabled()
            if (isLivePhotoOpen) {
                // When opening built-in mixed video with no animation matrix in the tilt-shift
                // data, its origin becomes the fill bitmap, or the original bitmap when no fill
                // bitmap exists.
                getPlayableMediaEntity()?.let {
                    if (it.isBuiltInMixVideo && shiftBlurData.animationMatrix == null) {
                        if (shiftBlurData.fillBitmap != null) {
                            val fillBitmap = shiftBlurData.fillBitmap
                            // The null test cannot pass here, so in practice a recycled fill
                            // bitmap is what makes the original bitmap the origin.
                            if (fillBitmap == null || !fillBitmap.isRecycled) {
                                shiftBlurData.origin = (shiftBlurData.fillBitmap)
                            } else {
                                shiftBlurData.origin = (
                                    getOriginBitmap()
                                ) //填充bitmap已被回收时，使用原图
                            }
                        } else {
                            shiftBlurData.origin = (getOriginBitmap())//无填充bitmap时使用原图
                        }
                    }
                }

            }
            // 直接从当前矩阵向目标矩阵动画，矩阵会被目标矩阵完全覆盖
            CoroutineScope(Dispatchers.Default).launch {
                LogUtils.d(
                    tag,
                    "changeWallpaperWhenLivePhoto, isChangedFlag:$isChangedFlag, isGlassEffectEnable:$isGlassEffectEnable, videoTargetMatrix:$videoTargetMatrix"
                )
                // The animator and imageMatrix writes need the main thread.
                withContext(Dispatchers.Main) {
                    if (isAnimation) {
                        // MatrixEvaluator interpolates each matrix entry from the current layer
                        // matrix to the target, and every frame writes the result to the layer.
                        ValueAnimator.ofObject(valueAnimator, initMatrix, targetMatrixResult).apply {
                            addUpdateListener { wallpaperLayer?.imageMatrix = it.animatedValue as Matrix }
                            addListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    setAnimating(isFromLock, false)
                                    callback?.invoke()
                                }
                            })
                            start()
                        }
                    } else {
                        // Without animation the target is applied at once, and the flag and
                        // callback follow in the same order as at animation end.
                        wallpaperLayer?.imageMatrix = targetMatrixResult
                        setAnimating(isFromLock, false)
                        callback?.invoke()
                    }
                }
            }
        }

        // All of the work waits until the layer reports idle after a rebound, so it never fights a
        // running scale gesture.
        wallpaperLayer?.reboundWhenIdle { postFunction() }
    }

    open fun onAiAgreed() {

    }

    /**
     * 标准填充,适配算法，给填充mask用
     */
    abstract fun getFillParameters(origin: Bitmap): MattingData

    /**
     * Called from the base constructor, so overrides must not rely on subclass properties that are
     * set up later.
     */
    abstract fun getFunctionScene(): FunctionScene

    init {
        // Looked up first because fillCache and the functions below need it.
        wallpaperView = itemView.findViewById(R.id.layer_wallpaper_2)
        // Switches images between the layer, cast to ImageView, and wallpaperView.
        fillCache = ImageSwitchAnimator(wallpaperLayer as ImageView, wallpaperView)
        isViewReady = true

        // The scene is fixed at construction, so one holder serves one scene.
        fillWrapper = FunctionWrapper(
            viewModel.activity,
            viewModel,
            editTemplate,
            getFunctionScene(),
            lifecycleScope,
        )
        effectHelper = AiMattingFunction(
            fillWrapper,
        )
        // getMatrixListener is also called during base construction, with the same limit as
        // getFunctionScene.
        fillHelper = MirrorTiltShiftFunction(
            fillWrapper,
            wallpaperLayer,
            wallpaperView,
            getMatrixListener(),
            effectHelper
        )

        glassEffectHelper = GlassEffectFunction(
            fillWrapper,
            fillCache,
            wallpaperLayer,
            wallpaperView,
        )
        // Separates logs from the main and sub screens on fold-only devices.
        if (DisplayUtils.isFoldOnlyDeviceState(viewModel.activity)) {
            this.tag += "-${if (viewModel.isMainScreen()) "main" else "sub"}"
        }
        // Matting starts its setup as soon as the holder exists, before the functions are
        // registered in onCreated.
        effectHelper.initUnit()
    }

    override fun onCreated() {
        super.onCreated()
        val scene = getFunctionScene()
        // All four functions are registered under this holder's scene, so functionMgr.getFunction
        // with that scene finds them later.
        viewModel.functionMgr.register(fillHelper, scene)
        viewModel.functionMgr.register(glassEffectHelper, scene)
        viewModel.functionMgr.register(effectHelper, scene)
        livePhotoFunction = OLiveFunction(fillWrapper)
        viewModel.functionMgr.register(livePhotoFunction!!, scene)
        val sceneName = scene.toString()
        // Both layers are tagged with the scene's string form.
        wallpaperView.scene = sceneName
        wallpaperLayer?.scene = sceneName
    }

    fun isImageCleared(): Boolean = isImageCleared

    fun hasProcessed(): Boolean = hasProcessed

    /**
     * True from the moment a filter result starts to apply until the pending queue is empty.
     */
    fun isEffectChanging(): Boolean = isFilterEffectChanging.get()

    protected fun isFromInitValue(): Boolean = isFromInit

    /**
     * False when the layer is null.
     */
    fun isViewScaled(): Boolean {
        return wallpaperLayer?.isEditing() == true
    }

    /**
     * Implementations must call onDone; applyBitmap waits on it to complete its latch.
     */
    open fun onEffectBitmapReady(effectBitmap: Bitmap?, onDone: () -> Unit) {}

    open fun onLivePhotoReset() {}

    open fun onLivePhotoClosing(callback: (() -> Unit)?) {}

    open fun onGlassFilterDataChanged(glassFilterData: GlassEffectParams) {}

    open fun onWallpaperOriginChanged(wallpaper: ScalableView, origin: Bitmap?, fromInit: Boolean) {}

    /**
     * 清除LivePhoto缓存矩阵
     */
    fun clearLivePhotoCacheMatrix() {
        cacheMatrix = null
        livePhotoOpenCacheMatrix = null
    }

    open fun onEffectBitmapApplied(effectBitmap: Bitmap) {}

    /**
     * 壁纸区域添加图片编辑回调
     */
    open fun onViewBitmapChanged(view: View, bitmap: Bitmap?) {}

    open fun onGlassFilterResult(glassFilterData: GlassEffectParams, success: Boolean) {}

    /**
     * 获取到的模糊结果
     */
    open fun onShiftBlurComplete(
        scene: Int,
        isBlurSucceed: Boolean,
        notifyChange: Boolean,
        blurBitmap: Bitmap?,
        isFromSync: Boolean = false
    ) {
        // Each blur result also schedules a pad rotation notify and marks the view ready again.
        resetReady()
    }

    /**
     * 恢复上次记忆矩阵
     */
    open fun getInitialMatrix(data: TiltShiftData, fromInit: Boolean, syncFromLockscreen: Boolean): Matrix {
        // Returns identity unless this is the first load and a saved matrix string exists. That
        // string is scaled to the second and third display-card components at the current density
        // and saved version; a null build also gives identity.
        val matrix = Matrix()
        val displayInfo = ThemeEditUtil.getDisplayCardInfo(itemView.context, viewModel)
        if (fromInit && data.wallpaperImageMatrix.isNotEmpty()) {
            val dto = MatrixUtil.parseWallpaperMatrix(data.wallpaperImageMatrix)
            val realMatrix = MatrixUtil.buildScaledMatrix(
                dto.wallpaper1,
                displayInfo.component2() as Int,
                displayInfo.component3() as Int,
                viewModel.activity.resources.displayMetrics.densityDpi,
                dto.version
            )
            matrix.set(realMatrix ?: Matrix())
        }
        return matrix
    }

    /**
     * Matches getTargetMatrix: a changed wallpaper with animation type 0 animates with no fill
     * offset.
     */
    protected fun getAnimationFillHeight(animationType: Int): Int {
        return if (animationType == 0 && hasWallpaperChanged) 0 else fillHelper.fillHeightValue()
    }

    open fun resetEffectIfRequired() {
        LogUtils.d(tag, "resetEffectIfRequired")
        // Clears fill height, points and blur state before a new wallpaper or when fill is not
        // supported.
        fillHelper.resetAll()
    }

    /** Size of the shown wallpaper drawable; the activity compares the lock and desktop pairs to see whether the desktop still shows the lock wallpaper. */
    val colorPair: Pair<Int, Int> get() = getDrawableSize()

    /**
     * Measures wallpaperView when the glass effect is enabled and the layer otherwise; a missing
     * view gives 0 x 0.
     */
    fun getDrawableSize(): Pair<Int, Int> {
        val view = if (glassEffectHelper.isEnabled()) wallpaperView else wallpaperLayer
        return Pair(view?.mDrawableWidth ?: 0, view?.mDrawableHeight ?: 0)
    }

    protected fun getFillController(): ImageSwitchAnimator {
        return fillCache
    }

    protected fun getGlassEffectHelper(): GlassEffectFunction {
        return glassEffectHelper
    }

    protected fun getEffectHelper(): AiMattingFunction {
        return effectHelper
    }

    fun getViewModel(): ViewModelAggregator = viewModel

    protected fun getWallpaperView(): ScalableView = wallpaperView

    abstract fun applyEffectBitmap(effectBitmap: Bitmap)

    fun isReady(): Boolean = this.isViewReady

    /**
     * 强制刷新矩阵，重置
     */
    fun resetReady() {
        animationHelper?.scheduleWallpaperChangeNotify()
        this.isViewReady = true
    }

    protected fun getFillWrapper(): FunctionWrapper = fillWrapper

    protected fun getFillHelper(): MirrorTiltShiftFunction = fillHelper

    protected fun getLivePhotoFunction(): OLiveFunction? = livePhotoFunction

    /**
     * Captures the view that is currently showing. The callback gets null at once when the layer
     * is missing; otherwise it runs on an IO worker thread, not the main thread.
     */
    protected fun getGlassEffectSource(effectSourceCallback: (bitmap: Bitmap?) -> Unit) {
        val view = if (glassEffectHelper.isEnabled()) wallpaperView else wallpaperLayer

        if (view == null) {
            LogUtils.e(tag, "getGlassEffectSource view is null")
            effectSourceCallback.invoke(null)
            return
        }

        val runnable = Runnable {

            LogUtils.d(
                tag,
                "getGlassEffectSource, isGlassEffectEnable: ${glassEffectHelper.isEnabled()}, matrix2: ${wallpaperView.wallpaperMatrix}, matrix: ${view.wallpaperMatrix}"
            )

            CoroutineScope(Dispatchers.IO).launch {
                val drawable = GlassEffectFunction.captureBitmap(view, viewModel.isMainScreen())
                effectSourceCallback.invoke(drawable)
            }
        }

        // During layout the capture starts at once; otherwise it waits for the next view message
        // so the matrix has settled.
        if (view.isInLayout) {
            runnable.run()
        } else {
            view.post(runnable)
        }
    }

    /**
     * 设置是否处于动画状态
     */
    private fun setAnimating(isLockScreen: Boolean, boolean: Boolean) {
        // Writes the flag both to this aggregator and to the one the registry returns for it, if
        // any, so both sides see the same animating state.
        if (isLockScreen) {
            viewModel.isLockAnimating = boolean
            ViewModelManagerRegistry.getViewModelAggr(viewModel)?.isLockAnimating = boolean
        } else {
            viewModel.isHomeAnimating = boolean
            ViewModelManagerRegistry.getViewModelAggr(viewModel)?.isHomeAnimating = boolean
        }
    }

    /**
     * doFillOrShowWallpaper calls this only while the glass effect is off.
     */
    abstract fun swapWallpaper(
        wrapper: FunctionWrapper,
        resource: Drawable,
        origin: Bitmap? = null,
        matrix: Matrix? = null,
        doAnim: Boolean = true,
        fromInit: Boolean = false,
        fromChangeColor: Boolean = false,
        tiltShiftData: TiltShiftData? = null,
        syncFromLockscreen: Boolean = false
    )

    /**
     * Called on a background coroutine; fillBitmap is null when fill was skipped or is not
     * supported, and the last argument is true when data came from a tilt-shift snapshot.
     */
    abstract suspend fun onFillParametersPrepared(
        origin: Bitmap,
        fillBitmap: Bitmap?,
        mattingResult: WallPaperMattingResult?,
        fromInit: Boolean,
        syncFromLockscreen: Boolean
    )

    /**
     * Marks the next getTargetMatrix call as following a fill change; EditResultListener sets it
     * after each blur result.
     */
    protected fun setFillChanged(boolean: Boolean) {
        hasFillWallpaperChanged = boolean
    }

    protected fun setGlassFilterChanged(boolean: Boolean) {
        this.isGlassFilterChanged = boolean
    }

    /**
     * Read by getTargetMatrix together with hasFillWallpaperChanged; it has no effect on its own.
     */
    protected fun setFromInit(boolean: Boolean) {
        isFromInit = boolean
    }

    /** Whether the wallpaper was changed since the template was last saved (the activity clears it after save). */
    var isModified: Boolean
        get() = hasWallpaperChanged
        set(value) { hasWallpaperChanged = value }

    internal fun setWallpaperChanged(boolean: Boolean) {
        hasWallpaperChanged = boolean
    }

    /**
     * 设置重置变量
     */
    fun setImageCleared(value: Boolean) {
        isImageCleared = value
    }

    fun setProcessed(value: Boolean) {
        hasProcessed = value
    }

    protected fun setTargetMatrix(matrix: Matrix?) {
        targetMatrix = matrix
    }

    /**
     * Returns a copy, so callers can change it without moving wallpaperView.
     */
    protected open fun getCurrentImageMatrix(): Matrix {
        return Matrix(wallpaperView.imageMatrix)
    }

    /**
     * 初始矩阵
     */
    protected fun getTargetMatrix(glassEffectData: GlassEffectParams, isGlassEffectEnable: Boolean): Matrix {
        // Builds the target from the image matrices and, unlike the two builders below, consumes
        // the one-shot flags. Without a fill change it keeps wallpaperView's matrix while that
        // view shows a drawable, else the layer's. After a fill change it restores the saved
        // matrix on first load, or leaves identity. An enabled glass filter change then forces the
        // current matrix, and a changed wallpaper with animation type 0 forces identity.
        val displayInfo = ThemeEditUtil.getDisplayCardInfo(itemView.context, viewModel)
        val matrix = Matrix()
        val initMatrix = Matrix(wallpaperLayer?.imageMatrix)
        val curMatrix = Matrix(wallpaperView.imageMatrix)
        if (!hasFillWallpaperChanged) {
            matrix.set(if (wallpaperView.getShowingDrawable() != null) curMatrix else initMatrix)
        } else {
            //恢复记忆矩阵
            if (isFromInit && glassEffectData.wallpaperImageMatrix.isNotEmpty()) {
                val dto = MatrixUtil.parseWallpaperMatrix(glassEffectData.wallpaperImageMatrix)
                matrix.set(
                    MatrixUtil.buildScaledMatrix(
                        dto.wallpaper1,
                        displayInfo.component2() as Int,
                        displayInfo.component3() as Int,
                        viewModel.activity.resources.displayMetrics.densityDpi,
                        dto.version
                    )
                )
            }
            // Both flags are cleared so the saved matrix is restored only once.
            isFromInit = false
            hasFillWallpaperChanged = false
        }

        if (isGlassFilterChanged && isGlassEffectEnable) {
            matrix.set(curMatrix)
            isGlassFilterChanged = false
        }

        // Last rule, so it overrides every earlier choice.
        if (glassEffectData.animationType == 0 && hasWallpaperChanged) {
            matrix.reset()
        }

        LogUtils.d(tag, "getTargetMatrix, hasWallpaperChanged=$hasWallpaperChanged, hasFillWallpaperChanged=$hasFillWallpaperChanged, isFromInit=$isFromInit, curMatrix=$matrix")
        return matrix
    }

    /**
     * Same rules as getTargetMatrix but on wallpaperMatrix, without restoring saved data and
     * without clearing any flag, so it can be called before getTargetMatrix without changing its
     * result.
     */
    private fun getWallpaperInitMatrix(glassEffectData: GlassEffectParams, isGlassEffectEnable: Boolean): Matrix {
        val matrix = Matrix()
        val initMatrix = Matrix(wallpaperLayer?.wallpaperMatrix)
        val curMatrix = Matrix(wallpaperView.wallpaperMatrix)
        if (!hasFillWallpaperChanged) {
            matrix.set(if (wallpaperView.getShowingDrawable() != null) curMatrix else initMatrix)
        }
        if (isGlassFilterChanged && isGlassEffectEnable) {
            matrix.set(curMatrix)
        }
        if (glassEffectData.animationType == 0 && hasWallpaperChanged) {
            matrix.reset()
        }
        LogUtils.d(tag, "getWallpaperInitMatrix, hasWallpaperChanged=$hasWallpaperChanged, hasFillWallpaperChanged=$hasFillWallpaperChanged, isFromInit=$isFromInit, curMatrix=$matrix")
        return matrix
    }

    /**
     * Same body as getWallpaperInitMatrix, used as the no-fill full-screen matrix for live-photo
     * switches.
     */
    private fun getWallpaperNoFillMatrix(glassEffectData: GlassEffectParams, isGlassEffectEnable: Boolean): Matrix {
        val matrix = Matrix()
        val initMatrix = Matrix(wallpaperLayer?.wallpaperMatrix)
        val curMatrix = Matrix(wallpaperView.wallpaperMatrix)
        if (!hasFillWallpaperChanged) {
            matrix.set(if (wallpaperView.getShowingDrawable() != null) curMatrix else initMatrix)
        }
        if (isGlassFilterChanged && isGlassEffectEnable) {
            matrix.set(curMatrix)
        }
        if (glassEffectData.animationType == 0 && hasWallpaperChanged) {
            matrix.reset()
        }
        LogUtils.d(tag, "getWallpaperNoFillMatrix, hasWallpaperChanged=$hasWallpaperChanged, hasFillWallpaperChanged=$hasFillWallpaperChanged, isFromInit=$isFromInit, curMatrix=$matrix")
        return matrix
    }

    internal fun hasWallpaperChangedValue(): Boolean = hasWallpaperChanged

    protected fun getOriginBitmap(): Bitmap? {
        return originBitmap
    }

    override fun onAttached() {
        super.onAttached()
        // Only pads get the rotation helper; it needs the layer, depth views and scene, and fails
        // if the layer is null.
        if (DisplayUtils.isPadDevice()) {
            animationHelper = PadRotateCompat(
                viewModel,
                wallpaperLayer!!,
                wallpaperView,
                depthLayer,
                videoDepthView,
                getFunctionScene(),
            )
        }
    }

    /**
     * After the glass effect is applied, touches on the layer are passed to wallpaperView and
     * reported as handled, so only wallpaperView scales; this does nothing if the layer is not an
     * AutoResetScalableView.
     */
    protected fun setSyncTouchListener() {
        (wallpaperLayer as? AutoResetScalableView)?.setOnTouchListener { _, event ->
            wallpaperView.onTouchEvent(event!!)
            true
        }
    }

    protected fun getAnimationHelper(): PadRotateCompat? {
        return animationHelper
    }

    protected fun getFillJob(): Job? {
        return fillJob
    }

    fun getEditTemplate(): TemplateView = editTemplate

    open fun getMatrixListener(): ((Any?) -> Unit)? = null

    /** BlurCallback that runs onResult when the blur result arrives and forwards image changes to onViewBitmapChanged. */
    protected fun blurResultCallback(onResult: () -> Unit) = object : MirrorTiltShiftFunction.BlurCallback {
        // All blur result arguments are ignored; only the completion matters to callers.
        override fun onBlurResult(position: Int, isLock: Boolean, anim: Boolean, bitmap: Bitmap?) = onResult()

        override fun onImageSet(view: View, bitmap: Bitmap?) = onViewBitmapChanged(view, bitmap)
    }

    /**
     * 滤镜效果开关变化
     */
    open fun onFilterEnableChanged(isFilterEnable: Boolean) {

    }

    fun setViewReady(boolean: Boolean) {
        isViewReady = boolean
    }

    /**
     * Bitmap drawables give their bitmap directly; any other drawable is drawn into a new bitmap,
     * which may be null.
     */
    protected fun toBitmap(drawable: Drawable): Bitmap? {
        return if (drawable is BitmapDrawable) {
            drawable.bitmap
        } else {
            BitmapUtils2.drawableToBitmap(drawable)
        }
    }

    /**
     * With no bitmap given, the source is captured from the showing view first, so the filter then
     * runs from the capture callback thread.
     */
    protected fun initGlassEffect(
        glassEffectData: GlassEffectParams,
        hasWallpaperChanged: Boolean = false,
        bitmapSource: Bitmap? = null
    ) {
        if (bitmapSource != null) {
            applyGlassFilter(glassEffectData, hasWallpaperChanged, bitmapSource)
        } else {
            getGlassEffectSource { bitmap ->
                applyGlassFilter(
                    glassEffectData,
                    hasWallpaperChanged,
                    bitmap
                )
            }
        }
    }

    private fun applyGlassFilter(
        glassEffectData: GlassEffectParams, hasWallpaperChanged: Boolean, bitmapSource: Bitmap?
    ) {
        // The glass effect is told the layer's current scale, or 1 without a layer.
        glassEffectData.glassScaleFactor = wallpaperLayer?.wallpaperScaleFactor ?: 1f
        LogUtils.d(tag, "filterFunctionClassEffect data=$glassEffectData")
        if (bitmapSource != null) {
            glassEffectHelper.applyParams(glassEffectData, bitmapSource) { result ->
                onEffectDone(result)
            }
            // A changed wallpaper also tells the glass function that its source is new.
            if (hasWallpaperChanged) {
                glassEffectHelper.notifySourceBitmapChanged(bitmapSource, null)
            }
        } else {
            LogUtils.e(tag, "no source bitmap, init fail.")
        }
    }

    fun updateGlassEffectShow(blurParams: BlurParams, effectMaterial: EffectMaterial) {
        // The effect stays visible unless blur is off and no effect material is chosen; both
        // layers get the same value.
        val isShow = if (!blurParams.isBlurEnable && effectMaterial == EffectMaterial.noEffect) false else true
        wallpaperLayer?.apply {
            setGlassEffectShow(isShow)
        }
        wallpaperView.setGlassEffectShow(isShow)
    }

    /**
     * 玻璃效果开启时执行过渡动画，关闭时重置并重新填充
     */
    protected open fun changeOrResetWallpaperFilter(
        effectBitmap: Bitmap?,
        origin: Bitmap?,
        tiltShiftData: TiltShiftData,
        glassFilterData: GlassEffectParams,
        updateDataCallback: MirrorTiltShiftFunction.BlurDataUpdater,
        isLiveWallpaper: Boolean,
        onDone: () -> Unit
    ) {
        // With a usable effect bitmap, the filter's animation type is worked out first and stored
        // in the data, because getTargetMatrix and getAnimationFillHeight below read it. With the
        // glass effect on, the transition runs and finishes on the main thread. With it off, the
        // filter is reset and the fill blur is run again for still wallpapers.
        if (effectBitmap != null && !effectBitmap.isRecycled) {
            val isGlassEnable = glassEffectHelper.isEnabled()
            val animationType = glassEffectHelper.processFilter(
                glassFilterData,
                hasFillWallpaperChanged,
                isGlassFilterChanged
            )
            glassFilterData.animationType = animationType
            LogUtils.d(tag, "changeOrResetWallpaperFilter, glassFilterData=$glassFilterData, isGlassEnable=$isGlassEnable, animationType=$animationType")
            // Scale states are reset so the transition starts from unscaled views; after it ends,
            // touches are routed to wallpaperView.
            if (isGlassEnable) {
                val curMatrix = getTargetMatrix(glassFilterData, isGlassEnable)
                LogUtils.d(tag, "changeOrResetWallpaperFilter, curMatrix=$curMatrix")
                wallpaperLayer?.resetScaleState()
                wallpaperView.resetScaleState()
                glassEffectHelper.processor.executeTransition(
                    animationType,
                    effectBitmap,
                    curMatrix,
                    getAnimationFillHeight(animationType),
                    onAnimationEnd = {
                    CoroutineScope(Dispatchers.Main).launch {
                        // onDone and the result callback run on the main thread, after the
                        // synchronous applied, touch-listener and enable callbacks below.
                        onDone()
                        onGlassFilterResult(glassFilterData, true)
                    }
                    onEffectBitmapApplied(effectBitmap)
                    setSyncTouchListener()
                    onFilterEnableChanged(true)
                })
            } else {
                // Turning the filter off drops any pending glass change and the blur, and restores
                // wallpaperView's scale.
                isGlassFilterChanged = false
                fillHelper.resetBlur()
                wallpaperView.resetScaleState()
                onFilterEnableChanged(false)
                // Only still wallpapers with a known origin and the live photo closed get the
                // tilt-shift blur again; anything else finishes at once with success.
                if (origin != null && !isLiveWallpaper && !isLivePhotoOpen()) {
                    val matrix = getCurrentImageMatrix()
                    CoroutineScope(Dispatchers.Default).launch {
                        val playableMediaDBEntity = if (this@WallpaperEditViewHolder is LockViewHolder) {
                            viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity
                        } else {
                            viewModel.themeData?.inspirationTheme?.homeWallpaperStyle?.playableMediaDBEntity
                        }
                        // Blurs again from the current image matrix; onDone runs only when the
                        // blur result arrives.
                        fillHelper.startTiltShiftBlur(
                            fillWrapper,
                            playableMediaDBEntity,
                            tiltShiftData,
                            getFillJob(),
                            matrix,
                            true,
                            2,
                            blurResultCallback {
                                onEffectBitmapApplied(effectBitmap)
                                onDone()
                            },
                            updateDataCallback
                        )
                    }
                } else {
                    onDone()
                    onGlassFilterResult(glassFilterData, true)
                }
            }
            return
        }
        // A null or recycled effect bitmap ends with a failed result, so callers are always told.
        LogUtils.e(tag, "changeOrResetWallpaperFilter, effectBitmap($effectBitmap) not available")
        onDone()
        onGlassFilterResult(glassFilterData, false)
    }

    protected fun changeWallpaperFilterParams(
        isBlurStateChanged: Boolean,
        blurParams: BlurParams,
        effectMaterial: EffectMaterial,
        source: Bitmap?
    ) {
        LogUtils.d(
            "changeWallpaperFilterParams",
            """
        isBlurStateChanged: $isBlurStateChanged
        blurParams: $blurParams
        effectMaterial: $effectMaterial
        source: ${source?.let { "Bitmap source: $it size: ${it.width}x${it.height}" } ?: "null"}
        """.trimIndent()
        )
        // With blur off and no material, nothing needs filtering: the effect is reset and the
        // plain source goes through onEffectDone, the same path a filtered result takes.
        if (!blurParams.isBlurEnable && effectMaterial == EffectMaterial.noEffect) {
            if (source != null) {
                glassEffectHelper.reset()
                onEffectDone(EffectResult(source))
            } else {
                getGlassEffectSource { bitmap ->
                    glassEffectHelper.reset()
                    onEffectDone(EffectResult(bitmap))
                }
            }
            return
        }
        // Any other change is passed to the glass function, whose result comes back later through
        // onEffectDone.
        glassEffectHelper.updateEffect(isBlurStateChanged, blurParams, effectMaterial)
    }

    protected fun notifyWallpaperFillChanged(
        tiltShiftData: TiltShiftData,
        glassFilterData: GlassEffectParams,
        fillBitmap: Bitmap?,
        fromInit: Boolean,
        syncFromLockscreen: Boolean
    ) {
        // Nothing to do while the glass effect is off.
        if (!glassEffectHelper.isEnabled()) {
            LogUtils.d(tag, "notifyWallpaperFillChanged isGlassEffectEnable false")
            return
        }
        // Outside first load and sync, a missing or recycled fill bitmap only reports the origin
        // change, with no new blur.
        if (!fromInit && (fillBitmap == null || fillBitmap.isRecycled) && !syncFromLockscreen) {
            onWallpaperOriginChanged(wallpaperView, originBitmap, false)
            return
        }
        CoroutineScope(Dispatchers.Main).launch {
            // Request 3 blurs from the initial matrix; the glass effect is set up again once the
            // blur is back.
            fillHelper.startTiltShiftBlur(
                fillWrapper,
                getPlayableMediaEntity(),
                tiltShiftData,
                getFillJob(),
                getInitialMatrix(tiltShiftData, fromInit, syncFromLockscreen),
                requestId = 3,
                callback = blurResultCallback {
                    initGlassEffect(glassFilterData, fromInit)
                }
            )
        }
    }

    protected fun closeLivePhoto(
        isLivePhoto: Boolean,
        liveIsOpen: Boolean,
        oliveWallpaper: View?,
        depthWallpaper: View?,
        reason: LivePhotoStateChangeReason,
        functionScene: FunctionScene,
        callback: (() -> Unit)? = null
    ) {
        // Acts only when the content is a live photo and it is open. oliveWallpaper must then be
        // an OliveView; the cast is outside the try.
        if (isLivePhoto && liveIsOpen) {
            LogUtils.d(tag, "closeLivePhoto reason: $reason")
            val oliveView = oliveWallpaper as OliveView
            try {
                // While the video plays, the controller is told to end on a still frame and the
                // scene is hidden through the event helper; a stopped video hides both views
                // directly.
                if (oliveView.video?.player?.isPlaying() == true) {
                    val liveFunction =
                        viewModel.functionMgr.getFunction(OLiveFunction::class.java, functionScene) as OLiveFunction?
                    val controller: OLivePhotoController? = liveFunction?.getOLivePhotoController()
                    controller?.isOliveCloseToStatic = true
                    ThemeEditEventHelper.dispatchSceneVisibility(viewModel, functionScene, false)
                } else {
                    oliveView.visibility = View.GONE
                    depthWallpaper?.visibility = View.GONE
                }
            } catch (e: Exception) {
                LogUtils.d(tag, "closeLivePhoto e: ${e.message}")
                oliveView.visibility = View.GONE
                depthWallpaper?.visibility = View.GONE
            }
            // The subclass hook runs before the scene change is sent.
            onLivePhotoClosing(callback)
            CoroutineScope(Dispatchers.Main).launch {
                ThemeEditEventHelper.dispatchSceneChange(getViewModel(), functionScene)
            }
        }
    }

    /**
     * Default only logs; subclasses override it to use the mask.
     */
    open fun onAiMattingDone(result: WallPaperMattingResult?, fromInit: Boolean) {
        LogUtils.d(tag, "onAIMattingDone ${result?.resultBitmap} ${result?.maskBodyCount} ${result?.code}")
    }

    open fun doFillOrShowWallpaper(
        drawable: Drawable,
        doAnim: Boolean,
        fromInit: Boolean,
        matrix: Matrix?,
        tiltShiftData: TiltShiftData?,
        syncFromLockscreen: Boolean,
        sceneId: Int
    ) {
        LogUtils.d(tag, "doFillOrShowWallpaper")
        // Earlier fill state is cleared before the new bitmap's parameters are computed.
        resetEffectIfRequired()
        val origin = toBitmap(drawable)
        if (origin == null) {
            LogUtils.e(tag, "doFillOrShowWallpaper error origin bitmap is null")
            // A drawable that cannot become a bitmap stops here, with no fill job and no swap.
            return
        }
        originBitmap = origin
        // Fill preparation runs in the background and ends in onFillParametersPrepared; the swap
        // below does not wait for it.
        fillJob = CoroutineScope(Dispatchers.Default).launch {
            prepareFillParameters(origin, fromInit, tiltShiftData, sceneId)
        }
        if (!glassEffectHelper.isEnabled()) {
            swapWallpaper(
                fillWrapper,
                drawable,
                origin,
                matrix,
                doAnim,
                fromInit,
                tiltShiftData = tiltShiftData,
                syncFromLockscreen = syncFromLockscreen
            )
        } else {
            // With the glass effect on, wallpaperView is emptied and flagged, and the effect
            // result later supplies the image.
            wallpaperView.setImageDrawable(null)
            isImageCleared = true
        }
    }

    internal fun onEffectDone(result: EffectResult) {
        // Each result is stored as pending and handed to the serial apply loop off the main
        // thread.
        CoroutineScope(Dispatchers.Main).launch {
            LogUtils.d(tag, "onEffectDone, result=${result.effectBitmap}")
            CoroutineScope(Dispatchers.Default).launch {
                mPendingBitmap.set(result.effectBitmap)
                invokeWallpaperFilterSafely()
            }
        }
    }

    /**
     * 串行应用待处理的滤镜结果，每次最多等待1秒
     */
    private suspend fun invokeWallpaperFilterSafely() {
        // Only the caller that flips the gate from false to true runs the loop; others return at
        // once, leaving their bitmap in mPendingBitmap for the running loop.
        LogUtils.d(tag, "invokeWallpaperFilterSafely, isFilterEffectChanging=${isFilterEffectChanging.get()}")
        if (!isFilterEffectChanging.compareAndSet(false, true)) {
            return
        }
        try {
            do {
                LogUtils.d(tag, "invokeWallpaperFilterSafely, start")
                val applied = CompletableDeferred<Unit>()
                // Takes and clears the newest pending bitmap, so results stored in the meantime
                // are collapsed into one apply.
                val bitmap = mPendingBitmap.getAndSet(null)
                // The subclass applies the bitmap on the main thread; the overload that takes a
                // Bitmap is the abstract one.
                CoroutineScope(Dispatchers.Main).launch {
                    if (bitmap != null) {
                        applyEffectBitmap(bitmap)
                    }
                    applied.complete(Unit)
                }
                // Waits at most one second; a timeout does not cancel the main-thread work, the
                // loop just moves on.
                withTimeoutOrNull(1000L) {
                    applied.await()
                }
                LogUtils.d(tag, "invokeWallpaperFilterSafely, complete")
            } while (mPendingBitmap.get() != null)
        } finally {
            isFilterEffectChanging.set(false)
        }
        // A result stored after the loop's last check but before the flag was cleared is applied
        // here.
        if (mPendingBitmap.get() != null) {
            invokeWallpaperFilterSafely()
        }
    }

    /**
     * With no tilt-shift snapshot, it sets the fill height and points from saved, template or
     * synced data, then runs matting and fill-bitmap preparation in parallel and waits for both.
     * With a snapshot it restores fill state, fill bitmap and mask from it. Either way,
     * unsupported fill recycles the bitmap before the subclass gets the results.
     */
    private suspend fun prepareFillParameters(
        origin: Bitmap,
        fromInit: Boolean,
        tiltShiftData: TiltShiftData?,
        sceneId: Int
    ) {
        LogUtils.d(tag, "prepareFillParameters $tiltShiftData")
        val startTime = System.currentTimeMillis()
        var fillBitmap: Bitmap? = null
        var mattingResult: WallPaperMattingResult? = null
        val skipFill: Boolean
        if (tiltShiftData == null) {
            // Case flags for first load: currentValue 3, a syncFrom value that matches this holder
            // type (2 for desktop, 1 for lock), or currentValue 1. Same source means fillable
            // mixed video, or the same online id as the registry's aggregator for this scene.
            val isRestoreFromSaved = fromInit && viewModel.currentValue == 3
            val isSyncFromOther = fromInit && viewModel.syncFrom == 2 && this is DesktopViewHolder ||
                    fromInit && viewModel.syncFrom == 1 && this is LockViewHolder
            val isInitFromTemplate = fromInit && viewModel.currentValue == 1
            val isSameSource = canFillWallpaper() || InspirationThemeUtils.getOnlineWallpaperId(viewModel, getFunctionScene()).let { onlineId ->
                onlineId != null && onlineId == ViewModelManagerRegistry.getViewModelAggr(viewModel)
                    ?.let { InspirationThemeUtils.getOnlineWallpaperId(it, getFunctionScene()) }
            }
            val mattingData = getFillParameters(origin)
            var hasMaskData = false
            val onlineId = InspirationThemeUtils.getOnlineWallpaperId(viewModel, getFunctionScene())
            // Stored fill points or a positive cached fill height win: both are applied and the
            // mask counts as known.
            if (mattingData.origin != null && (mattingData.fillPoints != null || mattingData.cacheFillHeight > 0)) {
                LogUtils.d(
                    tag,
                    "use saved or template data mask path, isInitFromTemplate $isInitFromTemplate, fillHeight ${mattingData.cacheFillHeight}"
                )
                fillHelper.setPoints(mattingData.fillPoints)
                fillHelper.applyFillHeight(mattingData.cacheFillHeight)
                hasMaskData = true
            } else if (isRestoreFromSaved && !isLivePhotoCovered() && !isAiMattingSource(onlineId, viewModel.activity) ||
                isSyncFromOther && !isLivePhotoFillable() && !isSameSource && !isAiMattingSource(onlineId, viewModel.activity)
            ) {
                // Restored or synced still sources outside the same-source and AI-matting cases
                // reuse only the cached fill height, with no points.
                LogUtils.d(tag, "use saved data fillHeight ${fillHelper.fillHeightValue()}, cacheFillHeight ${mattingData.cacheFillHeight}")
                fillHelper.applyFillHeight(mattingData.cacheFillHeight)
                fillHelper.setPoints(null)
                hasMaskData = true
            } else if (isInitFromTemplate) {
                // Template loads count as having mask data without applying anything here.
                LogUtils.d(tag, "use template ai matting data, no depth image or path config")
                hasMaskData = true
            }
            // The matting result is written from this coroutine and read after joinAll, so it is
            // complete by then.
            val mattingJob = CoroutineScope(Dispatchers.Default).launch {
                mattingResult = effectHelper.startMatting(mattingData, hasMaskData)
                onAiMattingDone(mattingResult, fromInit)
            }
            val fillPrepareJob = CoroutineScope(Dispatchers.Default).launch {
                // 原主题为视频类型且已切换类型时，按桌面勾选状态决定是否跳过
                val isOriginTypeChanged = if (viewModel.themeData?.extThemeData?.originThemeType == 1) {
                    // Skip fill when the original theme type was 1, the current type differs, and
                    // the home check box index is not 0.
                    if (viewModel.themeData?.themeType != viewModel.themeData?.extThemeData?.originThemeType) {
                        viewModel.themeData?.inspirationTheme?.homeWallpaperStyle?.homeCheckBoxInitIndex != 0
                    } else {
                        false
                    }
                } else {
                    false
                }
                // Restored or synced data with zero cached fill height needs no fill unless the
                // media is fillable or from the same source.
                val noNeedFill = (isRestoreFromSaved || isSyncFromOther) && mattingData.cacheFillHeight == 0 &&
                        !isLivePhotoFillable() && !isSameSource
                if (isOriginTypeChanged || noNeedFill) {
                    fillHelper.applyFillHeight(0)
                    LogUtils.d(tag, "no need prepare")
                    return@launch
                }
                // Fill uses the known height only with mask data, else 0; the flags are template
                // mode 3 and a disabled template.
                fillBitmap = fillHelper.prepareBitmap(
                    origin,
                    if (hasMaskData) fillHelper.fillHeightValue() else 0,
                    editTemplate.getMode() == 3,
                    !editTemplate.isEnabled()
                )
            }
            // Both jobs finish before the fill state is locked and the results are passed on.
            joinAll(mattingJob, fillPrepareJob)
            skipFill = false
        } else {
            fillBitmap = tiltShiftData.fillBitmap
            fillHelper.restoreFrom(tiltShiftData)
            val result = WallPaperMattingResult()
            result.resultBitmap = tiltShiftData.maskBitmap
            mattingResult = result
            // The height stays locked when the lock scene holds live or video media and the
            // snapshot has a nonzero fill height; this check always uses the lock scene.
            skipFill = LiveThemeDataUtil.isLockLiveOrVideoMedia(viewModel.themeData) && fillHelper.blurFillHeight() != 0
        }
        fillHelper.setFillHeightLocked(skipFill)
        // Without fill support, and unless the height is locked, the fill bitmap is recycled and
        // all fill state reset, so the subclass gets null.
        if (!fillHelper.canFill() && !skipFill) {
            LogUtils.d(tag, "prepareFillParameters, no support fill")
            fillBitmap?.recycle()
            fillBitmap = null
            resetEffectIfRequired()
        }
        // The last argument is true only for the snapshot branch.
        onFillParametersPrepared(origin, fillBitmap, mattingResult, fromInit, tiltShiftData != null)
        LogUtils.d(
            tag,
            "prepareFillParameters cast=${System.currentTimeMillis() - startTime} fileHeight:${fillHelper.fillHeightValue()} cacheHeight:${fillHelper.blurFillHeight()}"
        )
    }

	private var pendingEffectBitmap = AtomicReference<Bitmap?>()

	/**
	 * The latch completes when the subclass calls onDone, before onLivePhotoReset runs.
	 */
	internal suspend fun applyBitmap(bitmap: Bitmap, latch: CompletableDeferred<Unit>) {
		onEffectBitmapReady(bitmap) {
			latch.complete(Unit)
			onLivePhotoReset()
		}
	}

	private suspend fun awaitDeferred(d: CompletableDeferred<Unit>) {
		d.await()
	}

	/**
	 * Puts the result into the same pending slot and loop that onEffectDone uses.
	 */
	private suspend fun applyEffectBitmap(result: EffectResult) {
		mPendingBitmap.set(result.effectBitmap)
		invokeWallpaperFilterSafely()
	}

	/**
	 * A failed capture returns without calling func; a captured bitmap reaches func on the main
	 * thread.
	 */
	private suspend fun blurBitmap(su: ScalableView, func: (Bitmap) -> Unit) {
		val bitmap = GlassEffectFunction.captureBitmap(su, viewModel.isMainScreen()) ?: return
		// hand the captured bitmap back on the main thread
		CoroutineScope(Dispatchers.Main).launch {
			func(bitmap)
		}
	}

	/**
	 * With processed set it wraps the cached mask bitmap instead of running matting; otherwise it
	 * runs matting without mask data and copies the mask path into the fill points. The result
	 * goes into the ref and is reported with isGlassChanged as the second argument.
	 */
	private suspend fun startMatting(mattingResult: Ref.ObjectRef<WallPaperMattingResult?>, processed: Ref.BooleanRef, mattingData: MattingData, forceDefaultEffect: Boolean, isGlassChanged: Boolean) {
		val data = if (processed.element) {
			LogUtils.log(tag, "startMatting use cached or template data $mattingData, from template $forceDefaultEffect")
			val matting = WallPaperMattingResult()
			matting.setResultBitmap(mattingData.cacheMaskBitmap)
			matting
		} else {
			LogUtils.log(tag, "startMatting")
			val result = effectHelper.startMatting(mattingData, false)
			result?.let {
				fillHelper.setPoints(it.maskPath)
			}
			result
		}
		mattingResult.element = data
		onAiMattingDone(mattingResult.element, isGlassChanged)
	}

	/**
	 * Blur callback that, after each blur result, sets the flags getTargetMatrix needs and then
	 * sets the glass effect up again from a fresh capture.
	 */
	class EditResultListener(
		private val wallpaperEditViewHolder: WallpaperEditViewHolder<*>,
		private val isGlassChanged: Boolean,
		private val fromInit: Boolean,
		private val glassEffectParams: GlassEffectParams,
		private val tiltShiftData: TiltShiftData
	) : MirrorTiltShiftFunction.BlurCallback {
		
		/**
		 * The four blur arguments go straight to onShiftBlurComplete, with isGlassChanged as its
		 * last argument.
		 */
		override fun onBlurResult(width: Int, fromCache: Boolean, fromInit: Boolean, bitmap: Bitmap?) {
			wallpaperEditViewHolder.run {
				onShiftBlurComplete(width, fromCache, fromInit, bitmap, isGlassChanged)
				// The label picks the listener's stored fromInit, not the parameter of the same
				// name.
				setFromInit(this@EditResultListener.fromInit)
				setGlassFilterChanged(isGlassChanged)
				
				// The flags are set before initGlassEffect, whose later matrix work consumes them.
				setFillChanged(true)
				// No source bitmap is passed, so the showing view is captured first, and the
				// source counts as changed.
				initGlassEffect(
					glassEffectParams, true
				)
				onWallpaperOriginChanged(wallpaperView, tiltShiftData.origin, this@EditResultListener.fromInit)
			}
		}
		
		/**
		 * Image changes go to the holder's onViewBitmapChanged hook.
		 */
		override fun onImageSet(view: View, bitmap: Bitmap?) {
			wallpaperEditViewHolder.onViewBitmapChanged(view, bitmap)
		}
	}
}
