package com.oplus.wallpapers.business.themeedit.viewholder

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.os.Handler
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.archimpl.datagen.data.LockDataBean
import com.oplus.wallpapers.business.themeedit.edit.aicopywriter.AICopywriterController
import com.oplus.wallpapers.business.themeedit.edit.func.FunctionWrapper
import com.oplus.wallpapers.business.themeedit.edit.func.impl.MirrorTiltShiftFunction
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.LayoutEvents
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.template.lockscreen.LockscreenView
import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeUtils
import com.oplus.wallpapers.business.themeedit.utils.livephoto.LivePhotoUtil
import com.oplus.wallpapers.core.ability.scalable.AutoResetScalableView
import com.oplus.wallpapers.core.ability.tiltshiftblur.TiltShiftData
import com.oplus.wallpapers.core.data.utils.MediaVideoUtil
import com.oplus.wallpapers.rely.utils.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.reflect.KFunction

/**
 * 锁屏ViewHolder
 */
class LockViewHolder(mainContainer: MainEditContainer, editContainer: EditContainer, navHost: NavHomeController) :
    WallpaperEditViewHolder<LockscreenView>(mainContainer, editContainer, navHost) {

    private var depthStateObserver: Observer<Any>? = null
    private var isDepthReady: Boolean = false
    private var confirmDialog: AlertDialog? = null

    /**
     * Stores the bitmap on the lock style difference before either branch runs, so the editor
     * source chosen in onBind for theme-store or type 3 styles picks up the latest bitmap.
     */
    override fun swapWallpaper(wrapper: FunctionWrapper, resource: Drawable, bitmap: Bitmap?, matrix: Matrix?, doAnim: Boolean, applyColor: Boolean, fromChangeColor: Boolean, tiltShiftData: TiltShiftData?, syncFromLockscreen: Boolean) {
        val lockStyle =
            viewModel.themeDataE3?.inspirationTheme?.lockWallpaperStyle
        val diff = viewModel.themeDataE3?.extThemeData?.extLockWallpaperStyle?.difference
        diff?.let {
            diff.wallpaperBitmap = bitmap
        }
        AppLogger.debug(
            logTag,
            "swapWallpaper $bitmap $doAnim $matrix ${lockStyle == null}"
        )
        // Without animation the swap runs on the Default dispatcher as scene type 3, and the
        // effect is applied only from onApplied. The return keeps the animated path from also
        // running.
        if (!doAnim) {
            CoroutineScope(Dispatchers.Default).launch {
                fillHelper.swapWithTiltShift(
                    wrapper,
                    viewModel3.themeDataE3?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity,
                    fillHelper.createTiltShiftData(viewModel.themeDataE3, bitmap),
                    swapJob,
                    matrix,
                    sceneType = 3,
                    onApplied = {
                        applyWallpaperWithEffect(bitmap, applyColor, false)
                    },
                    blurDataUpdater = editCallback
                )
            }
            return
        }
        val animator = fillController
        if (shouldUseSwapAnimation()) {
            animator.hideImage()
            // The fill height is reset to 0 before the new drawable is set, so the previous fill
            // does not carry over to the swapped view.
            animator.swapImageView().apply {
                (this as? AutoResetScalableView)?.setWallpaperFillHeight(0)
                setImageDrawable(resource)
            }
            animator.showImage(
                end = { _, _, isReplaced ->
                    AppLogger.debug(logTag, "Animator isReplaced: $isReplaced")
                    if (isFashionEnabled()) {
                        // A live photo counts as closed when playableMediaIsOpen is anything but
                        // true, including null.
                        val isClosedLivePhoto = lockStyle?.playableMediaDBEntity?.isLivePhoto == true &&
                                lockStyle.playableMediaDBEntity?.playableMediaIsOpen != true
                        // The animation ended on a view other than the scalable view without being
                        // replaced. That view is cleared and hidden, and only non-playable media
                        // is shown again on a fresh swap view with the same resource.
                        if (animator.currentImageView != getScalableView() && !isReplaced) {
                            animator.currentImageView?.setImageDrawable(null)
                            animator.hideImmediately()
                            lockStyle?.playableMediaDBEntity?.let {
                                if (it.isPlayableMedia == false) {
                                    animator.swapImageView().apply {
                                        (this as? AutoResetScalableView)?.setWallpaperFillHeight(0)
                                        setImageDrawable(resource)
                                    }
                                    animator.showImmediately()
                                }
                            }
                        } else if (isClosedLivePhoto && !isReplaced) {
                            // A closed live photo that cannot play is swapped back and shown
                            // without animation.
                            lockStyle?.playableMediaDBEntity?.let {
                                if (it.isPlayableMediaCanPlay == false) {
                                    animator.swapImageView()
                                    animator.showImmediately()
                                }
                            }
                        }
                        // Reached only when fashion is enabled. Otherwise the end callback just
                        // logs.
                        onSwapCompleted(bitmap, applyColor, true)
                    }
                },
            )
        } else {
            // When no swap animation is used, the wallpaper and effect are applied at once without
            // touching the swap image view.
            applyWallpaperWithEffect(bitmap, applyColor, false)
        }
    }

    fun createLockDataBean(): LockDataBean =
        LockDataBean(viewModel3, template, getLivePhotoFunction(), fillHelper)

    override fun onFilterEnableChanged(isFilterEnable: Boolean) {
        // Exactly one of the two views keeps the move and scale callback. The filter state picks
        // which one, and the other view's callback is cleared.
        if (isFilterEnable) {
            getWallpaperView().setMoveAndScaleCallBack {
                onWallpaperMoved()
                LayoutEvents.reportWallpaperAdjusted(viewModel3)
            }
            getScalableView()?.clearMoveAndScaleCallback()
        } else {
            getScalableView()?.setMoveAndScaleCallBack {
                onWallpaperMoved()
                LayoutEvents.reportWallpaperAdjusted(viewModel3)
            }
            getWallpaperView().clearMoveAndScaleCallback()
        }
        setFoldChangeCallback(isFilterEnable)
    }

    private val glassFilterObserver: Observer<Any>? = null

    private var layoutObserver: Observer<Any>? = null

    private var bitmapObserver: Observer<Any>? = null

    private var configObserver: Observer<Any>? = null

    private var dragObserver: Observer<Any>? = null

    private var initObserver: Observer<Any>? = null

    private var depthObserver: Observer<Any>? = null

    private val changeStyleObserver: Observer<Any?>

    private var pageIndex2: Int = 0

    private var job: Job? = null

    private var animationEnabled: Boolean = false

    private val callbackFunction: KFunction<*>

    private var onPlayableChanged: Observer<Any>? = null

    val viewModel3: ViewModelAggregator

    private var initTimestamp: Long = 0L

    private val handler: Handler

    private var lastStyleFirst: String? = null

    private val contentView: View

    private var lastResultSecond: String? = null

    private val copywriterController: AICopywriterController

    private val applyObserver: Observer<Any>

    private var glassFilterReady = false

    private var capsuleJob: Job? = null

    private var onSaveChanged: Observer<Any>? = null

    private var cachedDepthUri: String? = null

    private val editCallback: MirrorTiltShiftFunction.BlurDataUpdater

    override fun onBind() {
        super.onBind()
        initTimestamp = System.currentTimeMillis()
        template.onCreate()
        // Every observer added here has a matching remove in onUnbind. Keep the two lists in step.
        viewModel3.addChangeStyleObserver(changeStyleObserver)
        viewModel3.addDepthStateObserver(depthStateObserver)
        viewModel3.addDepthObserver(depthObserver)
        viewModel3.addInitObserver(initObserver)
        viewModel3.addDragObserver(dragObserver)
        viewModel3.addConfigObserver(configObserver)
        viewModel3.addBitmapObserver(bitmapObserver)
        viewModel3.addSaveChangedObserver(onSaveChanged)
        viewModel3.addLayoutObserver(layoutObserver)
        viewModel3.addGlassFilterObserver(glassFilterObserver)
        viewModel3.addPlayableObserver(onPlayableChanged)
        viewModel3.addApplyObserver(applyObserver)

        viewModel3.themeDataE3?.inspirationTheme?.apply {
            this.lockWallpaperStyle?.apply {
                // A temporary lock file forces type 1 before the online video transform decides
                // the editor source.
                if (MediaVideoUtil.isTempLockFile(lockWallpaper)) {
                    lockWallpaperType = 1
                }
                InspirationThemeUtils.transOnlineVideoWallpaper(viewModel3, true, success = {
                    applyLockStyle(this@apply)
                    val editor =
                        if (this@apply.lockWallpaperType != 3 && this@apply.lockFromThemeStore == 0) {
                            this@apply.lockWallpaper
                        } else {
                            viewModel3.themeDataE3?.extThemeData?.extLockWallpaperStyle?.difference?.wallpaperBitmap
                                ?: this@apply.lockWallpaper
                        }
                    applyLockWallpaper(editor, this@apply, false, true)
                    setFirstLoad(true)
                })
            }
        }
        // The same callbackFunction object is passed to removeMatrixListener in onUnbind and
        // returned by getMatrixListener.
        getScalableView()?.addMatrixListener(callbackFunction as Function1<Any, Any>)
        getScalableView()?.setTouchEventCallback { applyColor, fullRefresh ->
            if (!glassEffectHelper.isEffectReady()) {
                // Scene 1 and the live photo reset happen only when the glass effect is not ready
                // and the touch asks for both a color and a full refresh.
                if (applyColor && fullRefresh) {
                    applyScene(1)
                    onLivePhotoReset()
                }
            }
        }
        getWallpaperView().setTouchEventCallback { applyColor, fullRefresh ->
            if (!applyColor) {
                viewModel.setHasWallpaperChanged(true)
            }
            glassEffectHelper.effectController.applyEffect(applyColor, fullRefresh) { showFilter, forceColor ->
                this@LockViewHolder.applyWallpaper()
                // With the glass filter on, the background is dropped and the glass render node's
                // effect is drawn instead, with no extra layer.
                if (glassFilterEnable) {
                    viewModel.getWallpaperView().background = null
                    glassEffectHelper.getRenderNode()?.let { renderNode ->
                        viewModel.getRenderEffect(renderNode)
                            ?.let { viewModel.getWallpaperView().setRenderEffect(it) }
                    }
                    viewModel.getWallpaperView().setLayerType(View.LAYER_TYPE_NONE, null)
                }
                initGaussianEditor()
                getBlurEditor().applyBlurData(viewModel.viewModel3)
            }
            // Gaussian blur processing runs on the main thread for every touch event on the
            // wallpaper view.
            CoroutineScope(Dispatchers.Main).launch {
                GaussianBlurInterface(
                    this@LockViewHolder,
                    viewModel.curPagePosition,
                    applyColor,
                    fullRefresh
                ).process()
            }
        }
        getWallpaperView().setTowFingerTouchCallBack {
            viewModel.setTouchingState(it)
        }
        LivePhotoUtil.resetLivePhotoState(viewModel3, true)
        getLivePhotoFunction()?.bindIconClick(true, getIconView(), getScalableView())
    }

    override fun onUnbind() {
        super.onUnbind()
        template.onDestroy()
        viewModel3.removeChangeStyleObserver(changeStyleObserver)
        viewModel3.removeDepthStateObserver(depthStateObserver)
        viewModel3.removeDepthObserver(depthObserver)
        viewModel3.removeInitObserver(initObserver)
        viewModel3.removeDragObserver(dragObserver)
        viewModel3.removeConfigObserver(configObserver)
        viewModel3.removeBitmapObserver(bitmapObserver)
        viewModel3.removeSaveChangedObserver(onSaveChanged)
        viewModel3.removeLayoutObserver(layoutObserver)
        viewModel3.removeGlassFilterObserver(glassFilterObserver)
        viewModel3.removePlayableObserver(onPlayableChanged)
        viewModel3.removeApplyObserver(applyObserver)
        // Drops every pending handler callback so none runs after unbind.
        handler.removeCallbacksAndMessages(null)
        getScalableView()?.removeMatrixListener(callbackFunction as Function1<Any, Any>)
        getScalableView()?.onResetHook()
        getWallpaperView().removeMatrixListener(callbackFunction as Function1<Any, Any>)
        getWallpaperView().onResetHook()
        // The image text client is destroyed off the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            imageTextClient.destroy()
        }
    }

    override fun getMatrixListener(): Function1<Any, Any> = callbackFunction as Function1<Any, Any>

    fun showErrorDialog(
        titleId: Int,
        needTryAgain: Boolean,
        tryAgainCb: () -> Unit
    ) {
        val builder = COUIAlertDialogBuilder(viewModel3.activity)
        builder.setTitle(titleId)
        builder.H(true)
        // With a retry, the dialog is dismissed before tryAgainCb runs. Without a retry, the only
        // button just dismisses.
        if (needTryAgain) {
            builder.setPositiveButton(com.oplus.wallpapers.core.data.R.string.try_again) { _, _ ->
                confirmDialog?.dismiss()
                tryAgainCb()
            }
            builder.Q(R.string.close, { _, _ -> confirmDialog?.dismiss() }, false)
        } else {
            builder.setNegativeButton(com.oplus.wallpapers.core.data.R.string.got_it) { _, _ -> confirmDialog?.dismiss() }
        }

        // Assigned before show because every button handler dismisses through confirmDialog, which
        // always holds the most recently created dialog.
        confirmDialog = builder.create()
        confirmDialog?.show()
        builder.e0()
    }

    companion object
}
