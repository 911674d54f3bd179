package com.oplus.wallpapers.business.themeedit.viewholder

import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.edit.aicopywriter.AICopywriterController
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.FashionViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.GraffitiViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ScreenState
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.mvvm.state.FashionStatus
import com.oplus.wallpapers.business.themeedit.mvvm.state.GraffitiStatus
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.template.lockscreen.BaseLockscreenTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.FashionLockscreenTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.GraffitiLockscreenTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.LockscreenView
import com.oplus.wallpapers.business.themeedit.toolkit.anim.DepthAnimator
import com.oplus.wallpapers.business.themeedit.toolkit.utils.GraffitiUtil
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LockViewHolder : WallpaperEditViewHolder<LockscreenView>() {
    companion object

    private lateinit var copywriterController: AICopywriterController;

    private var animationEnabled = false

    private var job: Job? = null

    private var pageIndex = 0

    private var capsuleState = 0

    private var depthEnabled3 = false

    private var depthEnabled = false

    private val viewModel3: ViewModelAggregator = ViewModelAggregator()

    private var cachedDepthUri: String? = null

    private var isDepthReady2: Boolean = false

    private var isDepthLoading: Boolean = false

    private var confirmDialog: AlertDialog? = null

    private var pageIndex2 = 0


    private fun setJob(holder: LockViewHolder, i: Job?) {
        holder.job = i
    }


    private fun startCopywriterAnimation() {
        // Kept in job so scheduleTimeout can cancel it. Being launched in lifecycleScope, it also
        // stops when the lifecycle is destroyed.
        job = lifecycleScope.launch(Dispatchers.Main) {

            prepareCopywriterAnimation(this@LockViewHolder)
            delay(1000L)
            // 0..90 is inclusive: 91 steps at 22 ms each take about 2 s, so with the 1 s delay
            // above the whole run lasts about 3002 ms.
            for (i in 0..90) {
                setLockPageIndex(this@LockViewHolder, i)
                getCapsuleView(this@LockViewHolder)?.apply {
                    setProgressTitle(
                        itemView.resources.getString(R.string.generate_wallpaper_copywriter),
                        getStyleIndex(this@LockViewHolder)
                    )
                }
                delay(22L)
            }
        }

    }


    private fun resetJobs() {
        // Uses a new main-thread scope not bound to the lifecycle, so the clearing runs after this
        // call returns and still runs if the lifecycle has ended.
        CoroutineScope(Dispatchers.Main).launch {
            getSyncJob(this@LockViewHolder)?.cancel()
            setDepthJob(this@LockViewHolder, null)
            getDepthJob(this@LockViewHolder)?.cancel()
            setJob(this@LockViewHolder, null)
            clearLiveState(this@LockViewHolder)
        }
    }

    private fun onGraffitiStateChanged(
        holder: LockViewHolder,
        templateE: LockscreenView,
        bind: GraffitiViewState
    ) {
        LogUtils.log(
            holder.tag,
            "GraffitiObserver, state: ${bind.state}, isMainScreen: ${holder.viewModel3.isMainScreen()}"
        )
        when (bind.state) {


            // The as? casts make graffiti events a no-op for any other template type.
            GraffitiStatus.EVENT_GRAFFITI_STYLE_CHANGE -> {
                (templateE as? GraffitiLockscreenTemplate)?.run {
                    syncGraffitiStyle()
                }
            }

            GraffitiStatus.EVENT_SYNC_GRAFFITI_STYLE -> {
                (templateE as? GraffitiLockscreenTemplate)?.run {
                    reloadGraffitiStyle()
                }
            }

            GraffitiStatus.EVENT_SYNC_GRAFFITI_COLOR -> {
                // Copies the registry's widget colour into viewModel3 before the template applies
                // its colour. Nothing is copied when the registry has no aggregator or colour.
                ViewModelManagerRegistry.getViewModelAggr(holder.viewModel3)?.widgetColorI?.let {
                    GraffitiUtil.applyWidgetColor(it, holder.viewModel3)
                }
                (templateE as? GraffitiLockscreenTemplate)?.run {
                    applyGraffitiColor(holder.getViewModel().widgetColorI)
                }

            }



            // Re-applies the image view's current matrix to the depth view. Skipped when there is
            // no image view or matrix.
            GraffitiStatus.EVENT_GRAFFITI_TEXT_CHANGE -> holder.getImageView()?.imageMatrix?.let {
                holder.updateDepthViewMatrix(it)
            }

            else -> { //忽略
            }
        }
    }

    private fun applyScene(holder: LockViewHolder, i: Int) {
        holder.applySceneChange(i)
    }

    private fun releaseDepth(holder: LockViewHolder) {
        holder.releaseDepthViews()
    }

    private fun applyDepthBitmap(holder: LockViewHolder, bitmap: Bitmap?) {
        holder.setDepthBitmap(bitmap)
    }

    private fun isFashionEnabled(holder: LockViewHolder): Boolean {
        return holder.checkFashionEnabled()
    }

    private fun showChangeDialogFor(holder: LockViewHolder, type: Int) {
        holder.showChangeDialog(type)
    }

    private fun onFashionStateChanged(holder: LockViewHolder, template: LockscreenView, bind: FashionViewState) {
        LogUtils.log(holder.tag, "FashionObserver, state: ${bind.state}, isMainScreen: ${holder.viewModel3.isMainScreen()}")

        when (bind.state) {
            FashionStatus.EVENT_SYNC_FASHION_STYLE -> {
                // Only style sync on a fashion template is acted on. Every other state is ignored.
                if (template is FashionLockscreenTemplate) {
                    template.syncFashionStyle()
                }

            }

            else -> {
                // 忽略其他状态
            }
        }
    }

    private fun applyDepthSwitch(holder: LockViewHolder, value: Boolean) {
        holder.updateDepthViewEnable(value)
    }

    private fun setUseDepth(holder: LockViewHolder, value: Boolean) {
        holder.isDepthReady2 = value
    }

    private fun setPageIndex(holder: LockViewHolder, value: Int) {
        holder.pageIndex = value
    }

    private fun setAnimationEnabled(holder: LockViewHolder, value: Boolean) {
        holder.animationEnabled = value
    }

    private fun setDepthEnabled(holder: LockViewHolder, value: Boolean) {
        holder.depthEnabled = value
    }

    private fun setCopywriterIndex(holder: LockViewHolder, value: Int) {
        holder.capsuleState = value
    }

    /**
     * 计算定时器
     */
    private fun scheduleTimeout(): CompletableDeferred<Unit> {
        // Cancels whatever coroutine job holds, such as the copywriter animation, so it cannot
        // keep stepping while the caller waits on the returned deferred.
        job?.cancel()
        job = null
        val deferred = CompletableDeferred<Unit>()
        val startTime = System.currentTimeMillis()
        val mainHandler = Handler(Looper.getMainLooper())
        // 在主线程轮询检查，满足条件或超时后完成
        mainHandler.post(object : Runnable {
            override fun run() {
                // Completes as soon as the icon is transparent or a theme exists, and at the
                // latest once 600 ms have passed, so an awaiting caller is held only briefly. Each
                // check runs on the main looper.
                if (isIconTransparent() || viewModel3.hasTheme() || System.currentTimeMillis() - startTime >= 600) {
                    deferred.complete(Unit)
                    return
                }
                // Re-checks about once per 16 ms frame, so the 600 ms cap allows roughly 38
                // checks. The runnable stops reposting itself once the deferred completes.
                mainHandler.postDelayed(this, 16L)
            }
        })
        // The first check is only posted, so the deferred is still incomplete when returned;
        // callers must await it.
        return deferred
    }

    private fun onRetryClick(
        tryAgainCb: () -> Unit,
        holder: LockViewHolder,
        di: DialogInterface,
        which: Int
    ) {
        // The retry callback runs before the dialog is dismissed.
        tryAgainCb()
        holder.confirmDialog?.dismiss()
    }

    private fun onDialogCancel(holder: LockViewHolder, di: DialogInterface, which: Int) {
        // Does nothing when no dialog is held.
        holder.confirmDialog?.dismiss()
    }

    private fun onDialogDismiss(holder: LockViewHolder, di: DialogInterface, which: Int) {
        holder.confirmDialog?.dismiss()
    }

    /**
     * 上报统计屏幕
     */
    private fun reportScreenStatistics() {
        // Large-edit-large and small-edit-large are recorded as the main screen, and the two
        // edit-small states as the secondary screen. Follow is recorded only when every link to
        // isLockFollowOtherScreen is non-null and the flag is true. Any other screen state records
        // nothing.
        if (viewModel3.getScreenState() == ScreenState.SCREEN_LARGE_EDIT_LARGE) {
            val following =
                ViewModelManagerRegistry.getInspirationData(viewModel3)?.inspirationTheme?.lockWallpaperStyle?.isLockFollowOtherScreen == true
            StatisticsUtils.pendingQueue.add(
                Pair(
                    StatisticsUtils.ScreenState.MAIN.statsValue, if (following) {
                        StatisticsUtils.FollowOtherScreen.FOLLOW.statsValue
                    } else {
                        StatisticsUtils.FollowOtherScreen.NOT_FOLLOW.statsValue
                    }
                )
            )

        } else if (viewModel3.getScreenState() == ScreenState.SCREEN_LARGE_EDIT_SMALL) {
            val following =
                viewModel3.getInspirationData()?.inspirationTheme?.lockWallpaperStyle?.isLockFollowOtherScreen == true
            StatisticsUtils.pendingQueue.add(
                Pair(
                    StatisticsUtils.ScreenState.SECONDARY.statsValue, if (following) {
                        StatisticsUtils.FollowOtherScreen.FOLLOW.statsValue
                    } else {
                        StatisticsUtils.FollowOtherScreen.NOT_FOLLOW.statsValue
                    }
                )
            )

        } else if (viewModel3.getScreenState() == ScreenState.SCREEN_SMALL_EDIT_SMALL) {
            val following =
                ViewModelManagerRegistry.getInspirationData(viewModel3)?.inspirationTheme?.lockWallpaperStyle?.isLockFollowOtherScreen == true
            StatisticsUtils.pendingQueue.add(
                Pair(
                    StatisticsUtils.ScreenState.SECONDARY.statsValue, if (following) {
                        StatisticsUtils.FollowOtherScreen.FOLLOW.statsValue
                    } else {
                        StatisticsUtils.FollowOtherScreen.NOT_FOLLOW.statsValue
                    }
                )
            )

        } else if (viewModel3.getScreenState() == ScreenState.SCREEN_SMALL_EDIT_LARGE) {
            val followOtherScreen =
                viewModel3.getInspirationData()?.inspirationTheme?.lockWallpaperStyle?.isLockFollowOtherScreen == true
            StatisticsUtils.pendingQueue.add(
                Pair(
                    StatisticsUtils.ScreenState.MAIN.statsValue, if (followOtherScreen) {
                        StatisticsUtils.FollowOtherScreen.FOLLOW.statsValue
                    } else {
                        StatisticsUtils.FollowOtherScreen.NOT_FOLLOW.statsValue
                    }
                )
            )
        }
    }

    private fun updateDepthVisibility(shouldShow: Boolean, isFromInit: Boolean, useAnim: Boolean = true) {
        // Throws if there is no inspiration data or if the template is not a
        // BaseLockscreenTemplate. Nothing happens when the template has no image view.
        val inspData = viewModel3.getInspirationData()!!
        val lockStyle = inspData.inspirationTheme.lockWallpaperStyle
        val baseTemplate = getTemplate() as BaseLockscreenTemplate

        baseTemplate.getImageView()?.let { img ->
            LogUtils.log(tag, "handleImageDepth, isDepthRangeSwitchOn=${lockStyle.isDepthRangeSwitchOn}, shouldShow=$shouldShow, useAnim=$useAnim")

            when {
                // 1. 需要显示深度图
                shouldShow -> {
                    // 确保遮罩隐藏
                    getMaskView()?.isVisible = false

                    // 更新图片缩放矩阵
                    updateDepthMatrix(img)

                    // 如果不需要动画且当前是不可见的，直接显示
                    if (!useAnim && img.visibility != View.VISIBLE) {
                        // With animation on, visibility is left to DepthAnimator. Without it, the
                        // view is made visible before the entry animation starts.
                        img.visibility = View.VISIBLE
                    }

                    // 恢复 Alpha
                    getAlphaView()?.alpha = 1.0f

                    // 执行深度图入场动画
                    DepthAnimator.animateDepth(img, true)
                }

                // 2. 需要隐藏深度图
                else -> {
                    // 如果不需要动画且当前是显示的，直接隐藏
                    if (!useAnim && img.visibility == View.VISIBLE) {
                        // Without animation the view is hidden at once. With animation, only a
                        // visible view is animated out, and an already hidden view is left as it
                        // is.
                        img.visibility = View.GONE
                    }
                    // 如果需要动画且当前是可见状态，执行出场动画
                    else if (img.visibility == View.VISIBLE) {
                        DepthAnimator.animateDepth(img, false)
                    }
                }
            }
        }
    }
}
