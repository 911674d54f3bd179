/*
 * Applies tilt-shift blur and fill results from a TiltShiftData to two wallpaper views.
 * startTiltShiftBlur drives the main wallpaperView, and applyTiltShiftBlur drives
 * secondWallpaperView through startFilterTiltShiftBlur. Each path waits for an optional AI job,
 * lets a BlurDataUpdater refresh the data, then checks whether a usable fill bitmap exists and
 * canFill() allows it. If not, a fallback shows the origin bitmap with fill height 0. Otherwise
 * the fill or blur bitmap is shown, or a glass-effect transition is run, before
 * handleTiltShiftBlur builds a TiltShiftBlurControllerImpl that reports through the BlurCallback.
 * checkBoxState and the inherited blur handle are shared across these calls, and matrixListener is
 * moved between the two views as one or the other becomes active.
 */
package com.oplus.wallpapers.business.themeedit.edit.func.impl

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.view.View
import com.oplus.wallpapers.arch.core.edit.function.EditFunction
import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.business.themeedit.edit.func.FunctionWrapper
import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeUtils
import com.oplus.wallpapers.business.themeedit.toolkit.utils.ThemeEditUtil
import com.oplus.wallpapers.core.ability.aiunit.AiUnitAbility
import com.oplus.wallpapers.core.ability.scalable.AutoResetScalableView
import com.oplus.wallpapers.core.ability.scalable.ScalableView
import com.oplus.wallpapers.core.ability.tiltshiftblur.BlurHandle
import com.oplus.wallpapers.core.ability.tiltshiftblur.MirrorTiltShiftFunction as TiltShiftBlurFunction
import com.oplus.wallpapers.core.ability.tiltshiftblur.TiltShiftData
import com.oplus.wallpapers.core.data.model.bean.PlayableMediaDBEntity
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.utils.MatrixUtil
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Constructor arguments are split: scene name, main-screen flag and template-enabled flag go to
 * the base blur function, while the views and the optional matrix listener stay here for the apply
 * paths; wallpaperView may be null, in which case main-view steps are skipped.
 */
class MirrorTiltShiftFunction(
    val wrapper: FunctionWrapper,
    val wallpaperView: ScalableView?,
    val secondWallpaperView: ScalableView,
    val matrixListener: ((Any?) -> Unit)?,
    aiUnitAbility: AiUnitAbility
) : TiltShiftBlurFunction(
    wrapper.context,
    wrapper.scene.toString(),
    wrapper.viewModelAggr.isMainScreen(),
    wrapper.template.isEnabled(),
    aiUnitAbility
), EditFunction {
    /**
     * Combines the instance hash and the scene so that log lines from several instances or scenes
     * can be told apart.
     */
    private val tag: String = "${wrapper.viewModelAggr.instanceHash}-${wrapper.scene}-MirrorTiltShiftFunction"

    /**
     * Only the values 0 and 1 are compared in this class; with position 1, the value 1 (logged as
     * "color") makes startTiltShiftBlur and the fallback report onBlurFailed, and in the fallback
     * it also forces the origin drawable to be reset.
     */
    var checkBoxState = 0

    /** No fill is shown in front (default fill or no fill height), so the depth layer follows its rule check alone. */
    fun dontNeedShowDepthAfterShowFront(): Boolean = checkBoxState == 0 || blurFillHeight() == 0

    /**
     * Needs a GlassEffectFunction registered for this scene; without one it reports onBlurFailed
     * and returns null. Otherwise it builds a controller for the given view, attaches the glass
     * effect, then shows the live photo with the current fill height, the matrix and
     * data.blurBitmap. The controller is returned as the BlurHandle, and only
     * startFilterTiltShiftBlur stores it through setBlurHandle.
     */
    private fun handleTiltShiftBlur(
        wallpaperView: ScalableView,        // 实际为 AutoResetScalableView
        data: TiltShiftData,
        curMatrixParam: Matrix?,
        isStart: Boolean,
        requestId: Int,
        callback: BlurCallback,
        blurDisplayMatrix: Matrix? = null,
        updateBlurDrawableCallback: (Boolean, Float) -> Unit = { _, _ -> }
    ): BlurHandle? {
        val filterFunction = wrapper.viewModelAggr.functionMgr
            .getFunction(GlassEffectFunction::class.java, wrapper.scene) as GlassEffectFunction?
        if (filterFunction == null) {
            LogUtils.d(tag, "handleTiltShiftBlur filterFunction is null")
            callback.onBlurFailed(tag)
            return null
        }
        // canFill() is read at this moment, so the params reflect the fill state at controller
        // creation rather than at the caller's earlier check.
        val params = TiltShiftParams(
            data,
            wallpaperView,
            this.wallpaperView,
            secondWallpaperView,
            canFill(),
            requestId
        )
        val blur = TiltShiftBlurControllerImpl(
            wrapper = wrapper,
            params = params,
            matrixListener = matrixListener,
            callback = callback
        )
        // The glass effect is attached before showLivePhoto, so the controller has it when the
        // first frame is prepared.
        blur.setGlassEffect(filterFunction, isStart)
        blur.showLivePhoto(fillHeightValue(), curMatrixParam, data.blurBitmap, blurDisplayMatrix, updateBlurDrawableCallback)
        return blur
    }

    /**
     * Secondary-view path used by applyTiltShiftBlur. Without a usable fill it restores
     * data.origin with fill height 0 and reports onBlurResult(requestId, false, false, null) on
     * the main thread. Otherwise it shows the fill bitmap with data.updateFillHeight and stores a
     * new blur handle.
     */
    private suspend fun startFilterTiltShiftBlur(
        data: TiltShiftData,
        aiUnitJob: Job?,
        curMatrix: Matrix,
        requestId: Int,
        callback: BlurCallback,
        updater: BlurDataUpdater?
    ) {
        // Joining first means fields that the AI job writes into data are in place before
        // fillBitmap is read; a null job continues at once.
        aiUnitJob?.join()
        if (updater == null) {
            LogUtils.d(tag, "startFilterTiltShiftBlur updateDataCallback is null")
        } else {
            updater.update(data)
        }
        val bitmap = data.fillBitmap

        // All three conditions lead to the same no-fill display: a missing fill bitmap, a recycled
        // one, or canFill() being false.
        if (bitmap == null || bitmap.isRecycled || !canFill()) {
            LogUtils.d(tag, "startFilterTiltShiftBlur fail, fillBitmap=$bitmap, isRecycled=${bitmap?.isRecycled}")
            withContext(Dispatchers.Main) {
                val destView = secondWallpaperView as? AutoResetScalableView
                destView?.let {
                    it.setFillHeight(0)
                    val drawable = BitmapDrawable(it.resources, data.origin)
                    it.setImageDrawable(drawable)
                    // An identity matrix is skipped, so the view keeps whatever matrix it already
                    // has instead of being reset.
                    if (!curMatrix.isIdentity) {
                        destView.setImageMatrix(curMatrix)
                    }
                }
                callback.onBlurResult(requestId, false, false, null)
            }
        } else {
            LogUtils.d(tag, "startFilterTiltShiftBlur, data=$data, curMatrix=$curMatrix")
            // Runs in a fresh scope on Dispatchers.Default, so this suspend function returns
            // without waiting for the view update or the handle creation.
            CoroutineScope(Dispatchers.Default)
                .launch {
                    withContext(Dispatchers.Main) {
                        val destView = secondWallpaperView as? AutoResetScalableView
                        destView?.let {
                            it.setFillHeight(data.updateFillHeight)
                            val drawable = BitmapDrawable(it.resources, bitmap)
                            it.setImageDrawable(drawable)
                            if (!curMatrix.isIdentity) {
                                it.setImageMatrix(curMatrix)
                            }
                        }
                    }

                    // The drawable is set on the main thread first, then the controller is built
                    // off it. If no GlassEffectFunction exists, setBlurHandle receives null.
                    val blurView = secondWallpaperView as? AutoResetScalableView
                    blurView?.let {
                        val handleTiltShiftBlur =
                            handleTiltShiftBlur(
                                it,
                                data,
                                curMatrix,
                                false,
                                requestId,
                                callback
                            )
                        setBlurHandle(handleTiltShiftBlur)
                    }

                }
        }
    }

    /**
     * Main-view entry point. The order is: early desktop check, onStart, wait for the AI job,
     * update data, fallback when there is no usable fill, matrix adjustment, same-bitmap check
     * when isStart, and then one of three display branches chosen by blurEnable and isStart.
     */
    suspend fun startTiltShiftBlur(
        wrapper: FunctionWrapper,
        mediaEntity: PlayableMediaDBEntity?,
        data: TiltShiftData,
        aiUnitJob: Job? = null,
        matrix: Matrix? = null,
        isStart: Boolean = false,
        requestId: Int,
        callback: BlurCallback,
        updater: BlurDataUpdater? = null,
        position: Int = 0,
        blurDisplayMatrix: Matrix? = null,
        isBlendImage: Boolean = false,
        updateBlurDrawableCallback: (Boolean, Float) -> Unit = { _, _ -> }
    ) {

        // 特定位置 && 炫彩背景
        if (position == 1 && checkBoxState == 1) {
            // This return happens before callback.onStart, so the caller sees onBlurFailed without
            // a matching onStart.
            LogUtils.d(tag, "startTiltShiftBlur from desktop , check box is color return")
            callback.onBlurFailed(tag)
            return
        }

        callback.onStart(tag)
        aiUnitJob?.join()
        if (updater != null) {
            updater.update(data)
        } else {
            LogUtils.d(tag, "startTiltShiftBlur updateDataCallback is null")
        }
        val bitmap = data.fillBitmap
        // allowNull is true here, so a null matrix stays null and the fallback can tell "no
        // matrix" apart from an identity matrix.
        if (bitmap == null || bitmap.isRecycled || !canFill()) {
            val tcurMatrixParam = adjustMatrix(matrix, true)
            startTiltShiftBlurFallback(
                mediaEntity, data, tcurMatrixParam, isStart, requestId, callback, position, blurDisplayMatrix, isBlendImage, updateBlurDrawableCallback
            )
            return
        }
        // With allowNull false, a null matrix becomes a new identity Matrix; the elvis only
        // satisfies the nullable return type.
        val tcurMatrixParam = adjustMatrix(matrix, false) ?: Matrix()
        if (matrix == null) {
            data.hasImageMatrix = false
        }

        if (bitmap.isRecycled) {
            LogUtils.d(tag, "fillBitmap isRecycled, not change wallpaper")
            callback.onBlurFailed(tag)
            return
        }

        // The same-bitmap check applies only when isStart and the main view currently holds a live
        // BitmapDrawable. Bitmap.sameAs compares size, config and pixels, and returns false when
        // currentBitmap is null.
        val drawable = wallpaperView?.drawable
        if (drawable != null && drawable is BitmapDrawable) {
            val wallpaperBitmap = drawable.bitmap
            if (wallpaperBitmap != null && !wallpaperBitmap.isRecycled && isStart) {
                val currentDrawable = wallpaperView?.drawable
                val currentBitmap: Bitmap? = if (currentDrawable != null && currentDrawable is BitmapDrawable) {
                    currentDrawable.bitmap
                } else {
                    null
                }
                if (bitmap.sameAs(currentBitmap)) {
                    LogUtils.d(tag, "is same bitmap, not change wallpaper")
                    callback.onBlurFailed(tag)
                    return
                }
            }
        }

        // With blur enabled, the handle is built directly off the main thread using the caller's
        // isStart, blurDisplayMatrix and update callback; the returned handle is not stored
        // through setBlurHandle on this path.
        if (data.blurEnable) {
            CoroutineScope(Dispatchers.Default)
                .launch {
                    (wallpaperView as? AutoResetScalableView)?.let { view ->
                        handleTiltShiftBlur(view, data, tcurMatrixParam, isStart, requestId, callback, blurDisplayMatrix, updateBlurDrawableCallback)
                    }
                }
        } else {
            withContext(Dispatchers.Main) {
                // Not starting: the view shows blurBitmap when present, otherwise the fill bitmap,
                // with the current fill height and the adjusted matrix. Only after that is the
                // controller built on Default with isStart false.
                if (!isStart) {
                    (wallpaperView as? AutoResetScalableView)?.let {
                        it.setFillHeight(fillHeightValue())
                        val drawable = BitmapDrawable(it.resources, data.blurBitmap ?: bitmap)
                        it.setImageDrawable(drawable)
                        if (!tcurMatrixParam.isIdentity) {
                            it.setImageMatrix(tcurMatrixParam)
                        }
                        CoroutineScope(Dispatchers.Default).launch {
                            (wallpaperView as AutoResetScalableView).let { view ->
                                handleTiltShiftBlur(
                                    view,
                                    data,
                                    tcurMatrixParam,
                                    false,
                                    requestId,
                                    callback
                                )
                            }
                        }
                    }
                } else {
                    // Starting: the glass-effect processor animates to the fill bitmap.
                    // animationType is 3 by default and becomes 4 only for a built-in mix video
                    // that also has a blurDisplayMatrix.
                    val filterFunction = wrapper.viewModelAggr.functionMgr
                        .getFunction(GlassEffectFunction::class.java, wrapper.scene) as GlassEffectFunction?
                    val glassEffectTrans = filterFunction?.processor
                    LogUtils.d(tag, "startTiltShiftBlur glassEffectTrans $glassEffectTrans")
                    var animationType = 3

                    if (mediaEntity != null && mediaEntity.isBuiltInMixVideo() && blurDisplayMatrix != null) {
                        animationType = 4
                    }
                    // The completion lambda clears and hides secondWallpaperView, then builds the
                    // blur handle for the main view. blurDisplayMatrix is forwarded only for
                    // built-in mix videos, even if the caller passed one for other media.
                    glassEffectTrans?.executeTransition(
                        animationType,
                        bitmap,
                        tcurMatrixParam
                        ,
                        fillHeightValue(),
                        {
                            secondWallpaperView.setImageDrawable(null)
                            secondWallpaperView.setVisibility(View.INVISIBLE)

                            CoroutineScope(Dispatchers.Default)
                                .launch {
                                    (wallpaperView as? AutoResetScalableView)?.let { view ->
                                        handleTiltShiftBlur(
                                            view,
                                            data,
                                            tcurMatrixParam,
                                            false,
                                            requestId,
                                            callback
                                        )
                                    }
                                }
                        },
                        if (mediaEntity != null && mediaEntity.isBuiltInMixVideo()) blurDisplayMatrix else null
                    )
                }
            }
        }
    }

    /**
     * Handles the case with no usable fill, using data.origin only. An invalid origin fails at
     * once. When isStart and the origin equals the shown bitmap, a non-null entity that is not a
     * built-in mix video reports onBlurResult with anim true and stops; a null entity falls
     * through to the transition.
     */
    private suspend fun startTiltShiftBlurFallback(
        mediaEntity: PlayableMediaDBEntity?,
        data: TiltShiftData,
        tcurMatrixParam: Matrix?,
        isStart: Boolean,
        requestId: Int,
        callback: BlurCallback,
        position: Int,
        blurDisplayMatrix: Matrix?,
        isBlendImage: Boolean,
        updateBlurDrawableCallback: (Boolean, Float) -> Unit,
    ) {
        val originBitmap = data.origin
        val fillBitmap = data.fillBitmap
        LogUtils.d(tag, "startTiltShiftBlur fail, fillBitmap=$fillBitmap, isRecycled=${fillBitmap?.isRecycled}")
        if (originBitmap == null || originBitmap.isRecycled) {
            LogUtils.d(tag, "origin bitmap invalid")
            callback.onBlurFailed(tag)
        } else {
            val drawable = wallpaperView?.drawable
            if (drawable != null && drawable is BitmapDrawable) {
                val wallpaperBitmap = drawable.bitmap
                if (wallpaperBitmap != null && !wallpaperBitmap.isRecycled && isStart) {
                    val currentDrawable = wallpaperView?.drawable
                    val currentBitmap: Bitmap? = if (currentDrawable != null && currentDrawable is BitmapDrawable) {
                        currentDrawable.bitmap
                    } else {
                        null
                    }
                    if (originBitmap.sameAs(currentBitmap)) {
                        if (mediaEntity != null && !mediaEntity.isBuiltInMixVideo()) {
                            LogUtils.d(tag, "blurNoneFillBitmap is same bitmap, not change wallpaper")
                            withContext(Dispatchers.Main) {
                                callback.onBlurResult(requestId, false, true, null)
                            }
                            return
                        }
                    }
                }
            }
            // View changes and the callback below run on the main thread.
            withContext(Dispatchers.Main) {
                // Not starting: the fill height is cleared first. Then the desktop/color case
                // fails, or the origin is shown depending on the live-photo check below.
                if (!isStart) {
                    wallpaperView?.let {
                        it.setFillHeight(0)
                        if (position == 1 && checkBoxState == 1) {
                            LogUtils.d(tag, "blurNoneFillBitmap from desktop , check box is color return")
                            callback.onBlurFailed(tag)
                        } else {
                            // True only for a video entity whose online wallpaper id and mix image
                            // path fail hasValidWallpaperPath.
                            val isLivePhotoMatrixInitializing =
                                mediaEntity != null && mediaEntity.isVideo() &&
                                        !InspirationThemeUtils.hasValidWallpaperPath(
                                            InspirationThemeUtils.getOnlineWallpaperId(
                                                wrapper.viewModelAggr,
                                                wrapper.scene
                                            ),
                                            InspirationThemeUtils.getMixImagePath(
                                                wrapper.viewModelAggr,
                                                wrapper.scene
                                            )
                                        )
                            // The current drawable is kept only when all four conditions are
                            // false: checkBoxState is not 1, the scene matches
                            // viewModelAggr.functionScene, the view already has a drawable, and
                            // the live-photo matrix is initializing. Any other combination resets
                            // the view to the origin bitmap.
                            if (checkBoxState == 1
                                || wrapper.scene != wrapper.viewModelAggr.functionScene
                                || it.drawable == null
                                || !isLivePhotoMatrixInitializing
                            ) {
                                val resetDrawable =
                                    BitmapDrawable(it.context.resources, originBitmap)
                                it.setImageDrawable(resetDrawable)
                                if (tcurMatrixParam != null) {
                                    it.setImageMatrix(tcurMatrixParam)
                                }
                            }
                            // The result is reported whether or not the drawable was reset, and
                            // the touch listener is cleared afterwards.
                            callback.onBlurResult(requestId, false, true, null)
                            it.setOnTouchListener(null)
                        }
                    }
                } else {
                    // Starting: a transition to the origin runs with fill height 0. animationType
                    // is 5 when a blurDisplayMatrix is given and 3 otherwise; blurBitmap is passed
                    // as the fill only when isBlendImage is set.
                    val curMatrix = tcurMatrixParam ?: Matrix()
                    val filterFunction = wrapper.viewModelAggr.functionMgr
                        .getFunction(GlassEffectFunction::class.java, wrapper.scene) as GlassEffectFunction?
                    val glassEffectTrans = filterFunction?.processor
                    var fillBitmap: Bitmap? = null
                    if (isBlendImage) {
                        fillBitmap = data.blurBitmap
                    }
                    val animationType = if (blurDisplayMatrix != null) {
                        5
                    } else {
                        3
                    }
                    LogUtils.d(tag, "startTiltShiftBlur glassEffectTrans1 $glassEffectTrans animationType:$animationType isNeedResetBlurBitmap:$isBlendImage")
                    glassEffectTrans?.executeTransition(
                        animationType, originBitmap, curMatrix, 0, {
                            // On completion the matrix listener moves from the secondary view back
                            // to the main one, which reverses the move made in applyTiltShiftBlur.
                            // The secondary view is then cleared and hidden before the result is
                            // reported.
                            wallpaperView?.let {
                                if (matrixListener != null) {
                                    it.addListener(matrixListener)
                                }
                                it.setOnTouchListener(null)
                            }

                            if (matrixListener != null) {
                                secondWallpaperView.removeListener(matrixListener)
                            }
                            secondWallpaperView.setImageDrawable(null)
                            secondWallpaperView.visibility = View.INVISIBLE
                            callback.onBlurResult(
                                requestId, false, true, null
                            )
                        }, blurDisplayMatrix, fillBitmap, updateBlurDrawableCallback
                    )
                }
            }
        }
    }

    /**
     * Worked cases: allowNull true with null gives null; allowNull false with null gives an
     * identity Matrix. A non-null matrix goes through applyStoredMatrix with the card info (first
     * value as Int), densityDpi, the main-screen flag and a desktop flag. If that returns null,
     * the result is null when allowNull is true and an identity Matrix otherwise.
     */
    private fun adjustMatrix(matrix: Matrix?, allowNull: Boolean): Matrix? {
        if (allowNull && matrix == null) {
            return null
        }
        var curMatrixParam = Matrix()
        val cardInfo =
            ThemeEditUtil.getDisplayCardInfo(wrapper.context, wrapper.viewModelAggr)
        val storedMatrix = if (matrix != null) {
            MatrixUtil.applyStoredMatrix(
                matrix,
                Triple(cardInfo.first.toInt(), cardInfo.second, cardInfo.third), wrapper.context.resources.displayMetrics.densityDpi,
                wrapper.viewModelAggr.isMainScreen(),
                wrapper.scene == FunctionScene.DESKTOP
            )
        } else {
            LogUtils.d(tag, "params matrix null $matrix")
            matrix
        }
        if (matrix != null && storedMatrix != null) {
            curMatrixParam = storedMatrix
        }
        if (allowNull && storedMatrix == null) {
            return null
        }
        return curMatrixParam
    }

    /**
     * Builds data from the home wallpaper style. Missing theme parts yield null bitmaps, blur
     * disabled, and an empty matrix string; position is passed through unchanged.
     */
    fun createHomeTiltShiftData(
        data: InspirationThemeData?,
        bitmap: Bitmap?,
        position: Int = 0
    ): TiltShiftData {
        return TiltShiftData(
            bitmap,
            data?.extThemeData?.extHomeWallpaperStyleData?.fillBitmap,
            position,
            data?.extThemeData?.extHomeWallpaperStyleData?.depthBitmap,
            data?.inspirationTheme?.homeWallpaperStyle?.homeTiltShiftBlurEnable ?: false,
            data?.extThemeData?.extHomeWallpaperStyleData?.tiltShiftBlurBitmap,
            data?.inspirationTheme?.homeWallpaperStyle?.homeWallpaperImageMatrix ?: "",
        )
    }

    /**
     * Same mapping as the home variant, but it reads the lock style and its difference data.
     */
    fun createLockTiltShiftData(
        data: InspirationThemeData?,
        bitmap: Bitmap?,
        position: Int = 0
    ): TiltShiftData {
        return TiltShiftData(
            bitmap,
            data?.extThemeData?.extLockWallpaperStyle?.difference?.fillBitmap,
            position,
            data?.extThemeData?.extLockWallpaperStyle?.difference?.depthBitmap,
            data?.inspirationTheme?.lockWallpaperStyle?.tiltShiftBlurEnable ?: false,
            data?.extThemeData?.extLockWallpaperStyle?.difference?.tiltShiftBlurBitmap,
            data?.inspirationTheme?.lockWallpaperStyle?.lockWallpaperImageMatrix ?: "",
        )
    }

    /**
     * Acts only when secondWallpaperView is an AutoResetScalableView. It moves matrixListener onto
     * that view, and position is used as the request id throughout. An existing controller
     * drawable is reused synchronously. Otherwise startFilterTiltShiftBlur runs on Default, or a
     * failure result is sent when data.origin is null. The view is made visible immediately,
     * before any asynchronous work finishes.
     */
    fun applyTiltShiftBlur(
        data: TiltShiftData,
        curMatrix: Matrix,
        aiUnitJob: Job?,
        position: Int,
        callback: BlurCallback,
        updater: BlurDataUpdater? = null
    ) {
        (secondWallpaperView as? AutoResetScalableView)?.let {
            matrixListener?.let { listener ->
                it.addListener(listener)
                wallpaperView?.removeListener(listener)
            }

            // Reuse needs the stored handle to be a TiltShiftBlurControllerImpl with a non-null
            // drawable, which startFilterTiltShiftBlur sets from an earlier call.
            if ((getBlurHandle() as? TiltShiftBlurControllerImpl)?.getBlurDrawable() != null) {
                it.setImageDrawableSuper((getBlurHandle() as? TiltShiftBlurControllerImpl)?.getBlurDrawable())
                it.setTiltShiftBlurDrawable((getBlurHandle() as? TiltShiftBlurControllerImpl))
                callback.onBlurResult(
                    position,
                    false,
                    false,
                    null
                )
            } else {
                CoroutineScope(Dispatchers.Default)
                    .launch {
                        if (data.origin != null) {
                            startFilterTiltShiftBlur(
                                data,
                                aiUnitJob,
                                curMatrix,
                                position,
                                callback,
                                updater
                            )
                        } else {
                            // This result is sent from Dispatchers.Default, not the main thread,
                            // unlike the no-fill result inside startFilterTiltShiftBlur.
                            callback.onBlurResult(position, false, false, null)
                        }
                    }
            }
            it.visibility = View.VISIBLE
        }
    }

    /**
     * Explicitly selects EditFunction's release; the blur base class's release, if any, is not
     * invoked from here.
     */
    override fun release() {
        super<EditFunction>.release()
    }

    /**
     * Called after the AI job is joined and before fillBitmap is read, so it can fill or replace
     * fields on the data in place.
     */
    interface BlurDataUpdater {
        fun update(data: TiltShiftData)
    }

    /**
     * In this class, every onBlurResult call passes isLock false and a null bitmap. anim is true
     * from the fallback paths and false from the secondary-view paths.
     */
    interface BlurCallback {
        fun onBlurResult(position: Int, isLock: Boolean, anim: Boolean, bitmap: Bitmap?)

        fun onImageSet(view: View, bitmap: Bitmap?)

        fun onStart(tag: String) {}

        fun onBlurFailed(tag: String) {
            LogUtils.w(tag, "onBlurFailed")
        }
    }
}
