package com.oplus.wallpapers.business.themeedit.viewholder

import android.graphics.Bitmap
import android.graphics.PointF
import android.os.Looper
import android.view.View
import androidx.lifecycle.Observer
import com.garberex.appcompat.viewpager.COUIViewPager2
import com.oplus.aiuint.open.wallpaper.plugin.WallPaperMattingResult
import com.oplus.anim.EffectiveAnimationView
import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.business.themeedit.edit.aicopywriter.AICopywriterController
import com.oplus.wallpapers.business.themeedit.edit.func.impl.WallpaperParamsFactory
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.ThemeStateEvents
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.template.lockscreen.LockscreenTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.LockscreenView
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.core.ability.aiunit.FillParameters
import com.oplus.wallpapers.core.ability.glasseffect.GlassEffectParams
import com.oplus.wallpapers.core.ability.scalable.AutoResetScalableView
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.rely.model.BlurParams
import com.oplus.wallpapers.rely.model.EffectMaterial
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.themes.edit.ThemeEditActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.reflect.KFunction1

class LockViewHolder(
    itemView: View
) : WallpaperEditViewHolder<LockscreenView>(itemView) {

    companion object

    private var depthEnable = false

    private var isViewAttached = false

    private var lastUpdateTime = 0L

    private var isFillFinished = false

    private var isEffectApplied = false

    private var hasInitData = false

    private var fillJob: Job? = null

    private var currentThemeId: String? = null

    private var currentStyleName: String? = null

    val viewModel3: ViewModelAggregator

    private val animationView: EffectiveAnimationView

    private val callbackFunction: KFunction1<Float, Unit>

    private val copywriterController: AICopywriterController

    private var currentPageIndex = 0

    private var themeDataObserver: Observer<*>? = null

    private var sceneObserver: Observer<*>? = null

    private var effectObserver: Observer<*>? = null

    private var blurObserver: Observer<*>? = null

    override fun getFunctionScene(): FunctionScene = FunctionScene.LOCK

    override fun getFillParameters(origin: Bitmap): FillParameters {
        return buildAiUnitParams(viewModel3.themeDataE3, origin)
    }

    fun buildAiUnitParams(inspirationThemeData: InspirationThemeData?, origin: Bitmap): FillParameters {
        val extLockWallpaperStyle = inspirationThemeData?.extThemeData?.extLockWallpaperStyle
        val depthBitmap = extLockWallpaperStyle?.difference?.depthBitmap
        val maskPath: Array<PointF>? = extLockWallpaperStyle?.difference?.maskPath
        // fillHeight falls back to 0 when the theme or style is missing. Depth bitmap and mask
        // path then stay null.
        val fillHeight = inspirationThemeData?.inspirationTheme?.lockWallpaperStyle?.fillHeight ?: 0
        return FillParameters(origin, depthBitmap, maskPath, fillHeight)
    }

    override suspend fun onFillParametersReady(
        origin: Bitmap,
        fillBitmap: Bitmap,
        mattingResult: WallPaperMattingResult?,
        needOnInit: Boolean,
        syncFromLockscreen: Boolean,
    ) {
        LogUtils.d(TAG, "onFillBitmapDone $fillBitmap $needOnInit")
        viewModel3.themeDataE3?.extThemeData?.extLockWallpaperStyle?.difference?.fillBitmap =
            fillBitmap
        // Depth is updated from matting only when a result bitmap exists and canUseMatting accepts
        // it against the origin.
        if (mattingResult != null){
            mattingResult.resultBitmap?.let { matting ->
                if (canUseMatting(matting, origin)){
                    updateDepth(matting,true)
                }
            }
        }
        // Live themes always use fill mode 0. It is selected before the template applies the
        // current mode.
        if (LiveThemeDataUtil.isLiveTheme(viewModel3.themeDataE3)) {
            fillHelper.selectFillMode(0)
        }
        template.applyFillMode(fillHelper.currentFillMode())

        // This suspend function may run off the main thread, so the view update is switched to
        // Main. The fill change is only notified after onFillBitmapApplied has finished.
        withContext(Dispatchers.Main) {
            onFillBitmapApplied(needOnInit)
        }
        // Without a lock wallpaper style, no fill change is notified, although the fill bitmap is
        // already stored.
        viewModel3.themeDataE3?.inspirationTheme?.lockWallpaperStyle?.let { lockWallpaperStyle ->
            val fillOutParams =
                fillHelper.buildFillOutParams(viewModel3.themeDataE3, origin, fillHelper.currentFillMode())
            val wallpaperParams =
                WallpaperParamsFactory.createLockParams(lockWallpaperStyle)
            notifyWallpaperFillChanged(
                fillOutParams, wallpaperParams, fillBitmap, needOnInit, syncFromLockscreen
            )
        }
    }

    override fun onGlassFilterResult(glassFilterData: GlassEffectParams, success: Boolean) {
        // The glass filter is finished even on failure. The view is refreshed only on success with
        // a non-zero animation type.
        finishGlassFilter()
        if (success){
            if (glassFilterData.animationType != 0){
                refreshWallpaperView(wallpaperView)
            }
        }
    }

    override fun onShiftBlurComplete(
        scene: Int,
        isBlurSucceed: Boolean,
        notifyChange: Boolean,
        blurBitmap: Bitmap?,
        isFromSync: Boolean
    ) {
        super.onShiftBlurComplete(
            scene,
            isBlurSucceed,
            notifyChange,
            blurBitmap,
            isFromSync
        )
        LogUtils.d(TAG, "onShiftBlurComplete scene $scene isShiftBlurred $isBlurSucceed notifyChange $notifyChange blurBitmap=$blurBitmap")
        viewModel.themeDataE3?.inspirationTheme?.lockWallpaperStyle?.run {
            // On failure the previous blur bitmap and flag are kept. On success with a null
            // bitmap, tilt-shift blur is disabled.
            if (isBlurSucceed){
                viewModel.themeDataE3?.extThemeData?.extLockWallpaperStyle?.difference?.tiltShiftBlurBitmap = blurBitmap
                this.setTiltShiftBlurEnable(blurBitmap != null)
            }
        }
        if (notifyChange){
            // The scene is refreshed whenever a change is requested. The scene-changed event fires
            // only at template index 3 after a successful blur.
            refreshScene(scene)
            if (template.currentIndex() == 3){
                if (isBlurSucceed){
                    ThemeStateEvents.notifySceneChanged(viewModel3, true, depthEnable, true)
                }
            }
        }
    }

    override fun onViewBitmapChanged(view: View, bitmap: Bitmap?) {
        LogUtils.d(TAG, "onShiftBlurStateChange $view $bitmap")
        viewModel.themeDataE3?.inspirationTheme?.lockWallpaperStyle?.run{
            // The enable flag follows the bitmap for any view. A null bitmap from a view other
            // than scalableView disables blur but leaves the stored bitmap in place.
            setTiltShiftBlurEnable(bitmap != null)
            if (view == scalableView || bitmap != null){
                viewModel.themeDataE3?.extThemeData?.extLockWallpaperStyle?.difference?.tiltShiftBlurBitmap = bitmap
            }
        }
    }

    override fun resetEffectIfRequired() {
        super.resetEffectIfRequired()
        val wallpaper = viewModel3.themeDataE3?.inspirationTheme
            ?.lockWallpaperStyle
        // Only live wallpapers (type 3) or playable media drop their blur and effect
        if (wallpaper != null && (wallpaper.lockWallpaperType == 3 ||
            wallpaper.playableMediaDBEntity?.isPlayableMediaCanPlay() == true)
        ) {
            glassEffectHelper.clearEffect()
            wallpaper.setBlurParams(BlurParams.noBlur)
            wallpaper.setEffectMaterial(EffectMaterial.noEffect)
            // setImageDrawable must run on the main thread. Off the main thread the clear is
            // posted to Main, so it happens after this method returns.
            if (Looper.getMainLooper().thread == Thread.currentThread()) {
                if (wallpaper.playableMediaDBEntity.isPlayableMediaCanPlay()){
                    wallpaperView.setImageDrawable(null)
                }
            } else {
                CoroutineScope(Dispatchers.Main).launch {
                    if (wallpaper.playableMediaDBEntity.isPlayableMediaCanPlay()){
                        wallpaperView.setImageDrawable(null)
                    }
                }
            }
            (scalableView as? AutoResetScalableView)?.let {
                it.addResetCallback(callbackFunction)
                wallpaperView.bindResetCallback(callbackFunction)
            }
        }
        // Runs for every wallpaper type, not only the live ones above. References are cleared
        // after recycling so later reads see null rather than a recycled bitmap.
        viewModel3.themeDataE3?.extThemeData?.extLockWallpaperStyle?.difference?.let {
            it.fillBitmap?.recycle()
            it.tiltShiftBlurBitmap?.recycle()
            it.fillBitmap = null
            it.tiltShiftBlurBitmap = null
        }
    }

    override fun applyEffectBitmap(effectBitmap: Bitmap) {
        LogUtils.d(TAG, "resetFilterCompleted")
        scalableView?.addResetCallback(callbackFunction)
        resetFilterState()
        refreshWallpaperView(scalableView)
        showEffectBitmap(effectBitmap)
    }

    fun fadeInPager(delayTime: Long, isDelay: Boolean) {
        // Only the LockscreenTemplate fades the pager. prepareFadeIn runs even when the activity
        // disables the fade.
        if (template is LockscreenTemplate) {
            CoroutineScope(Dispatchers.Main).launch {
                prepareFadeIn()
                val context = viewModel3.activity
                val act = context as? ThemeEditActivity
                if (act?.isPagerFadeDisabled() == true) return@launch
                var pager: COUIViewPager2?
                (itemView.parent as? View)?.parent?.let {
                    if (it is COUIViewPager2) {
                        pager = it
                        if (pager?.visibility != View.INVISIBLE) return@launch
                        pager?.visibility = View.VISIBLE
                        pager?.alpha = 0f
                        delay(delayTime)
                        // With isDelay, after delayTime the pager goes back to INVISIBLE at full
                        // alpha.
                        if (isDelay) {
                            pager?.visibility = View.INVISIBLE
                            pager?.alpha = 1f
                        }
                    } else return@launch
                }
            }
        }
    }
}
