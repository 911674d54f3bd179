package com.oplus.wallpapers.business.themeedit.viewholder

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Looper
import androidx.lifecycle.Observer
import com.oplus.aiuint.open.wallpaper.plugin.WallPaperMattingResult
import com.oplus.wallpapers.business.themeedit.edit.aicopywriter.AICopywriterController
import com.oplus.wallpapers.business.themeedit.edit.func.impl.MirrorTiltShiftFunction
import com.oplus.wallpapers.business.themeedit.edit.func.impl.WallpaperParamsFactory
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.ScreenEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.WallpaperEvents
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.template.lockscreen.LockscreenView
import com.oplus.wallpapers.business.themeedit.template.lockscreen.photo.PhotoFrameDifference
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.business.themeedit.toolkit.utils.MainThreadUtils
import com.oplus.wallpapers.business.themeedit.utils.livephoto.LivePhotoEditBridge
import com.oplus.wallpapers.core.ability.glasseffect.GlassEffectParams
import com.oplus.wallpapers.core.ability.scalable.ScalableView
import com.oplus.wallpapers.core.ability.tiltshiftblur.TiltShiftData
import com.oplus.wallpapers.core.data.utils.InspirationConfig
import com.oplus.wallpapers.rely.model.BlurParams
import com.oplus.wallpapers.rely.model.EffectMaterial
import com.oplus.wallpapers.rely.utils.BitmapUtils2
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlin.reflect.KFunction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Lock Screen Edit
 */
class LockViewHolder : WallpaperEditViewHolder<LockscreenView>() {

    companion object

    override val viewModel3: ViewModelAggregator

    private var jumpToDepth = false
    private val callbackFunction: KFunction<*>

    private val copywriterController: AICopywriterController
    private var depthEnable = false

    private var isRefreshing = false

    private var cachedBitmap: Bitmap? = null
    private var pageIndex2 = 0
    private val changeStyleObserver: Observer<Any?>
    private var depthStateObserver: Observer<Any?>? = null
    private var depthObserver: Observer<Any?>? = null
    private var initObserver: Observer<Any?>? = null
    private var configObserver: Observer<Any?>? = null
    private var bitmapObserver: Observer<Any?>? = null
    private var lastStyleFirst: String? = null
    private val editCallback: MirrorTiltShiftFunction.BlurDataUpdater

    private var animationEnabled = false

    private var isDepthReady2 = false

    private var cachedDepthUri: String? = null

    private var job: Job? = null

    private val liveChangeRunnable: Runnable

    // 相框主题默认遮罩为 1 时，初始化时改用覆盖矩阵
    private fun applyInitMask(fromInit: Boolean, initMatrix: Matrix?, drawable1: BitmapDrawable?): Matrix? {
        // Only for the first fill (fromInit) with currentValue 1 and no matrix passed in. In every
        // other case the given matrix comes back unchanged, even when it is null.
        if (fromInit && viewModel3.currentValue == 1 && initMatrix == null) {
            val data = viewModel3.themeDataE3
            if (data?.themeType == 1) {
                // The non-null cast throws if the difference is null or is not a
                // PhotoFrameDifference, so theme type 1 must carry a photo-frame difference.
                val difference = viewModel3.themeDataE3?.extThemeData?.extLockWallpaperStyle?.difference as PhotoFrameDifference
                if (difference.defaultMaskType == 1) {
                    // Refreshes the crop rect before the cover matrix is taken from the view.
                    lockWallpaperView()?.updateCropRect()
                    return lockWallpaperView()?.getCoverMatrix(drawable1)
                }
            }
        }
        return initMatrix
    }

    fun isReady(): Boolean {
        return depthEnable
    }

    fun dispatchPreviewUpdate() {
        // With glass enabled the glass wallpaperView is attached instead of the lock wallpaper
        // view.
        if (glassEffectHelper.isEnabled()) {
            ScreenEventHelper.dispatchViewAttached(viewModel3, wallpaperView)
        } else {
            ScreenEventHelper.dispatchViewAttached(viewModel3, lockWallpaperView())
        }
    }

    /**
     * 按当前锁屏样式更新或重置壁纸滤镜
     */
    override fun onEffectBitmapReady(effectBitmap: Bitmap?, onDone: () -> Unit) {
        val data = viewModel3.themeDataE3
        val inspirationTheme = data?.inspirationTheme
        val lockWallpaperStyle = inspirationTheme?.lockWallpaperStyle
        var bitmap = originBitmap

        // A recycled origin is treated like a missing one, so the filter receives a null source
        // bitmap.
        if (bitmap == null || bitmap.isRecycled) {
            bitmap = null
        }

        val drawable = bitmap
        val currentViewModel = this.viewModel3
        val data2 = currentViewModel.themeDataE3
        val fillMode = fillHelper.currentFillMode()
        val tiltIntentParams = fillHelper.createTiltShiftParams(data2, drawable, fillMode)
        val lockParams = WallpaperParamsFactory.createLockParams(
            lockWallpaperStyle
        )
        // Style type 3 marks an eigen lock. A null style never counts as one.
        val isEigenLock =
            lockWallpaperStyle != null && lockWallpaperStyle.lockWallpaperType == 3
        changeOrResetWallpaperFilter(
            effectBitmap,
            bitmap,
            tiltIntentParams,
            lockParams,
            editCallback,
            isEigenLock,
            onDone
        )
    }

    /**
     * 重新设定 AOD 壁纸数据
     */
    override fun onLivePhotoReset() {
        val difference = viewModel3.themeDataE3?.extThemeData?.extLockWallpaperStyle?.difference
        difference?.let {
            it.aodWallpaper = lockWallpaperView()?.drawable
        }
        difference?.let {
            it.aodWallpaperDepth = depthWallpaperView()?.drawable
        }
        difference?.let {
            it.matrix =
                if (DisplayUtils.isFoldOnlyDeviceState(itemView.context)) {
                    // On fold-only devices the view's own matrix object is stored, not a copy.
                    lockWallpaperView()?.imageMatrix
                } else {
                    lockWallpaperView()?.imageMatrix?.let { matrix ->
                        if (matrix == Matrix()) {
                            Matrix(lockWallpaperView()?.wallpaperMatrix)
                        } else {
                            Matrix(matrix)
                        }
                    }
                }
        }
        // The refresh is launched only after the AOD drawables and matrix have been written into
        // the difference.
        CoroutineScope(Dispatchers.Main).launch {
            WallpaperEvents.notifyRefresh(viewModel3)
        }
    }


    fun recordOriginSize() {
        // Nothing is recorded when the view has no drawable or the bitmap conversion returns null.
        lockWallpaperView()?.drawable?.let { d ->
            BitmapUtils2.drawableToBitmap(d)?.let { bitmap ->
                viewModel3.setOriginHomeWallpaperSize(Pair(bitmap.width, bitmap.height))
                LogUtils.info(tag, "onPreDataGenerate, originHomeWallpaperWidthAndHeight: ${bitmap.width}, ${bitmap.height}")
            }
        }
    }

    /**
     * 重新设定锁屏壁纸
     */
    override fun onLivePhotoClosing(callback: (() -> Unit)?) {
        isRefreshing = true
        LiveThemeDataUtil.setLockPlayableOpen(viewModel.themeDataE3, false)
        // Fill mode is reset before the tilt-shift params are built, so those params use the
        // default mode.
        fillHelper.setFillMode(fillHelper.defaultFillMode())
        updateAodWallpaper(cachedBitmap)
        viewModel.themeDataE3?.inspirationTheme?.lockWallpaperStyle?.let { lockWallpaperStyle ->
            val data2 = viewModel.themeDataE3
            val drawable = originBitmap
            val fillMode = fillHelper.currentFillMode()
            val tiltIntentParams = fillHelper.createTiltShiftParams(data2, drawable, fillMode)
            val lockParams = WallpaperParamsFactory.createLockParams(
                lockWallpaperStyle
            )
            applyWallpaperParams(tiltIntentParams, lockParams, true, false, true, callback = callback)
        }
    }

    override fun onGlassFilterDataChanged(glassFilterData: GlassEffectParams) {
        initGlassEffect(glassFilterData, true)
    }

    override fun onWallpaperOriginChanged(
        wallpaper: ScalableView,
        origin: Bitmap?,
        fromInit: Boolean
    ) {
        LogUtils.info(tag, "notifyLockscreenWallpaperSync $wallpaper $origin $fromInit")

        // A null origin is logged above and then dropped, so nothing is synced.
        if (origin == null) return
        val task = Runnable {
            syncWallpaperOrigin(this, wallpaper, origin, fromInit)
        }
        // Runs the sync right away when already on the main looper, so it happens before this call
        // returns. From any other thread it is launched on the main dispatcher and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run()
        } else {
            CoroutineScope(Dispatchers.Main).launch {
                task.run()
            }
        }
    }

    fun refreshLockStyle() {
        val lockStyle = viewModel3.themeDataE3?.inspirationTheme?.lockWallpaperStyle
        if (lockStyle != null) {
            glassEffectHelper.applyEffectParams(
                WallpaperParamsFactory.createLockParams(lockStyle),
                null,
                EffectDoneReference(this)
            )
        }
    }

    override fun onAiMattingDone(result: WallPaperMattingResult?, fromInit: Boolean) {
        super.onAiMattingDone(result, fromInit)
        // The copywriter loop starts only when matting produced no bitmap, the template type is 3,
        // the effect config is enabled and InspirationConfig is disabled.
        if (result?.resultBitmap == null &&
            template.templateType() == 3 && effectHelper.config().isEnabled() &&
            !InspirationConfig.isEnabled()
        ) {
            lockWallpaperView()?.context?.let {
                CoroutineScope(Dispatchers.Main).launch {
                    copywriterController.copywriterLoop(it)
                }
            }
        } else {
            val inspirationTheme = viewModel3.themeDataE3?.inspirationTheme
            val lockWallpaperStyle = inspirationTheme?.lockWallpaperStyle
            // Runs only on the init pass, with the depth switch off and currentValue neither 1 nor
            // 3.
            if (fromInit && lockWallpaperStyle != null &&
                !lockWallpaperStyle.isDepthRangeSwitchOn &&
                viewModel.currentValue != 1 &&
                viewModel.currentValue != 3
            ) {
                LogUtils.info(tag, "onAIMattingDone and readyToChangeDepthState")
                // Playable media leaves the depth switch off, but releaseDepth is still launched.
                if (!lockWallpaperStyle.playableMediaDBEntity.isPlayableMedia) {
                    lockWallpaperStyle.depthRangeSwitchOn = true
                }
                CoroutineScope(Dispatchers.Main).launch {
                    releaseDepth(this@LockViewHolder)
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onEffectBitmapApplied(effectBitmap: Bitmap) {
        // callbackFunction is registered as a one-argument matrix listener.
        wallpaperView.addMatrixListener(callbackFunction as (Any?) -> Unit)
        updateScene(2)
        updateAodWallpaper(effectBitmap)
    }

    override fun doFillOrShowWallpaper(
        drawable1: Drawable,
        doAnim: Boolean,
        fromInit: Boolean,
        matrix: Matrix?,
        tiltShiftData: TiltShiftData?,
        syncFromLockscreen: Boolean,
        fillHeight: Int
    ) {
        super.doFillOrShowWallpaper(
            drawable1,
            doAnim,
            fromInit,
            matrix,
            tiltShiftData,
            syncFromLockscreen,
            fillHeight
        )
        //普通、动态或者深度壁纸：更新Glass壁纸源
        updateGlassWallpaperSource(null, originBitmap)
        if(glassEffectHelper.isEnabled()){
            refreshWallpaperState()
            // Only fills that do not come from init mark the wallpaper as changed and re-apply
            // glass and filter params.
            if(!fromInit){
                setWallpaperChanged(true)
                viewModel3.themeDataE3?.inspirationTheme?.lockWallpaperStyle?.let {
                    refreshGlassEffect(
                        WallpaperParamsFactory.createLockParams(lockWallpaperStyle = it),
                        true,
                        originBitmap
                    )
                }
                // Keeps the flag in a local before both flags are cleared at the end of this
                // method.
                val isDepthReady2 = this.isDepthReady2
                if (isDepthReady2 || animationEnabled) {
                    // Missing style data falls back to no blur and no effect. The difference's
                    // source bitmap is preferred over originBitmap.
                    val blurParams: BlurParams =
                        viewModel3.themeDataE3?.inspirationTheme?.lockWallpaperStyle?.blurParams
                            ?: BlurParams.noBlur
                    val effectMaterial: EffectMaterial =
                        (viewModel3.themeDataE3?.inspirationTheme?.lockWallpaperStyle?.effectMaterial
                            ?: EffectMaterial.noEffect)
                    val sourceBitmap: Bitmap? =
                        viewModel3.themeDataE3?.extThemeData?.extLockWallpaperStyle?.difference?.sourceBitmap
                            ?: originBitmap
                    changeWallpaperFilterParams(
                        isDepthReady2,
                        blurParams,
                        effectMaterial,
                        sourceBitmap
                    )
                }
            }

        }
        // Both flags are cleared after every fill, whether glass is on or not. Each one affects at
        // most the next non-init fill.
        this.isDepthReady2 = false
        animationEnabled = false
    }

    fun updateLiveState(isFinish: Boolean, delayTime: Long) {
        // On finish, the change runnable is scheduled after delayTime. Otherwise any pending run
        // is cancelled and the live-changing state is ended, directly on the main thread or posted
        // to the handler.
        if (isFinish) {
            LivePhotoEditBridge.getHandler(viewModel3.activity)?.postDelayed(liveChangeRunnable, delayTime)
        } else {
            LivePhotoEditBridge.getHandler(viewModel3.activity)?.removeCallbacks(liveChangeRunnable)
            if (MainThreadUtils.isMainThread()) {
                viewModel3.setLiveChanging(false)
                LogUtils.info(tag, "live changing ...")
            } else {
                LivePhotoEditBridge.getHandler(viewModel3.activity)?.post {
                    finishLiveChanging(this)
                }
            }
        }
    }
}
