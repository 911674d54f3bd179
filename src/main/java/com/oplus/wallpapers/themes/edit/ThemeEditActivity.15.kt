package com.oplus.wallpapers.themes.edit

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.oplus.keyguard.OplusKeyguardStyleClock
import com.oplus.wallpapers.arch.core.pipeline.EditionPipeline
import com.oplus.wallpapers.business.personalize.manager.PersonalizeManager
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.databinding.ThemeEditActivityBinding
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.FunctionSceneEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.template.desktop.DesktopTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.BaseLockscreenTemplate
import com.oplus.wallpapers.business.themeedit.toolkit.utils.AodStyleHelper
import com.oplus.wallpapers.business.themeedit.toolkit.utils.DialogOpenTipsUtils
import com.oplus.wallpapers.business.themeedit.toolkit.utils.FullPreviewAnimator
import com.oplus.wallpapers.business.themeedit.toolkit.utils.FullPreviewAnimator.FullPreviewCallback
import com.oplus.wallpapers.core.ability.utils.PrivacyStatementUtil.StatementListener
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.ChooseWallpaperItem
import com.oplus.wallpapers.core.data.model.bean.WallpaperSetInfo
import com.oplus.wallpapers.core.data.service.IHomeService
import com.oplus.wallpapers.core.data.service.IThemeEditService
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.themes.edit.viewpager.CustomViewPager
import com.oplus.wallpapers.themes.edit.viewpager.ViewPagerAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class ThemeEditActivity : BaseThemeActivity(), FullPreviewCallback, StatementListener {

    companion object {
        private const val TAG = "ThemeEditActivity---"
        private var aodUrl: String? = null
        private var contentText: String? = null
        private var hasPendingIntent = false

        private var applyStartTime = 0L
        private var isAddWidgetFirstFlash = false
    }

    lateinit var themeEditActivityBinding: ThemeEditActivityBinding


    private lateinit var aggrViewModel: ViewModelAggregator
    private var helper: ViewModelManagerRegistry? = null

    private var viewPagerAdapter: ViewPagerAdapter? = null

    private var currentPage = 0

    private var isApplying2 = false

    private var hasPendingEditChange = false

    private var applyAble = false

    private var applyingDialog: com.garberex.appcompat.dialog.d? = null

    private var alertDialog: AlertDialog? = null

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Apply statistics are reported only when finishing after applyAndFinish set isApplying2; the
     * duration is measured from the shared applyStartTime, so a zero start time would report the
     * full epoch time.
     */
    override fun finish() {
        if (isApplying2) {
            val durTime = System.currentTimeMillis() - applyStartTime
            LogUtils.c(TAG, "apply finish ${durTime}")
            val themeData = manager.getViewModel().getThemeDataE3()
            if (themeData != null ) {
                val entry = StatisticsUtils.ApplyEntry.EDIT_PAGE
                StatisticsUtils.reportThemeApply(this, entry, themeData, durTime)
            }
        }
        super.finish()
    }

    fun applyAndFinish() {

        LogUtils.c(TAG, "apply finish -> ThemeEditActivity to be finished")
        setResult(Activity.RESULT_OK)
        isApplying2 = true
        // On fold-only devices the source view model depends on the fold state: open uses the
        // aggregate model, folded uses the preview model. Other devices always read aggrViewModel.
        // The same split is repeated for contentText below.
        val aodStyle =

            if (DisplayUtils.isFoldOnlyDeviceState(this)) {
                if (DisplayUtils.isSystemFoldingOpen(this)) {
                    getAggregateViewModel().getThemeDataE3()?.getInspirationTheme()?.aodStyle
                } else {
                    getPreviewViewModel()?.getThemeDataE3()?.getInspirationTheme()?.aodStyle
                }
            } else {
                aggrViewModel.getThemeDataE3()?.getInspirationTheme()?.aodStyle
            }
        // Style type 1 takes the inspiration-time thumbnail directly; any other type goes through
        // getAodThumbnail.
        aodUrl = if (AodStyleHelper.getAodStyleType(this) == 1) {
            aodStyle?.aodInspirationTimeThumbnail
        } else {
            getAodThumbnail(aodStyle)
        }


        contentText = if (DisplayUtils.isFoldOnlyDeviceState(this)) {
            if (DisplayUtils.isSystemFoldingOpen(this)) {
                getAggregateViewModel().getThemeDataE3()?.getThumbnail()
            } else {
                getPreviewViewModel()?.getThemeDataE3()?.getThumbnail()
            }
        } else {
            aggrViewModel.getThemeDataE3()?.getThumbnail()
        }
        LogUtils.a(TAG, "apply aodUrl：$aodUrl, lockUrl:$contentText")
        // The memory cache write runs off the main thread; it is skipped when there is no cache
        // url or the service is unavailable, and the url is used as both key and value.
        lifecycleScope.launch(Dispatchers.b()) {
            getMemoryCacheUrl()?.let { uri ->
                ServiceProvider.getService(IThemeEditService::class.java)?.memoryCachePut(
                    this@ThemeEditActivity.applicationContext,
                    uri,
                    uri,
                    PersonalizeManager::class.java
                )
            }
        }

        // Theme type 1 marks a pending intent; this is stored in the companion object, so it
        // outlives this activity instance.
        hasPendingIntent = aggrViewModel.getThemeDataE3()?.themeType == 1

        // The confirm dialog is not shown while another tips dialog is already showing, to avoid
        // stacking dialogs.
        if (!DialogOpenTipsUtils.isDialogShowing()) {
            showConfirmDialog()
        }
        if(isAddWidgetFirstFlash){
            // Statistics type falls back to 0 when there is no theme data; missing row and column
            // extras report -1.
            val type = aggrViewModel.getThemeDataE3()?.let { StatisticsUtils.getThemeStatType(it) }?:0
            val row = intent.getIntExtra("themeTemplateRow", -1)
            val col = intent.getIntExtra("themeTemplateCol", -1)
            val rowName = intent.getStringExtra("themeTemplateRowName")
            val entry = StatisticsUtils.getThemeEditParams()["entry"] as String?
            StatisticsUtils.reportNewTheme(type.toString(), rowName ?: "COLOR_OS" ,row, col, entry?:"")
        }
    }

    fun showDialogAndRefreshHolders() {

        // A new applying dialog is built only when none is showing and the activity is still
        // alive, since showing a dialog on a finishing or destroyed activity would fail. It cannot
        // be cancelled by touch or back while applying runs.
        if (alertDialog == null || alertDialog?.isShowing != true) {
            if (!isFinishing && !isDestroyed) {
                alertDialog = applyingDialog?.i()?.apply {
                    setCanceledOnTouchOutside(false)
                    setCancelable(false)
                    applyImmersiveWindow(this.window)
                }
            }
        }

        // Only fold-only devices notify holders here, and both screens are notified: the main pair
        // (true) and the secondary pair (false).
        if (DisplayUtils.isFoldOnlyDeviceState(this)) {

            val (mainLockViewHolder, mainDesktopViewHolder) = this@ThemeEditActivity.getLockAndDesktopHolders(
                true
            )

            mainLockViewHolder?.onApplyStarted()
            mainDesktopViewHolder?.onPreDataGenerate()

            val (secondaryLockViewHolder, secondaryDesktopViewHolder) = this@ThemeEditActivity.getLockAndDesktopHolders(
                false
            )

            secondaryLockViewHolder?.onApplyStarted()
            secondaryDesktopViewHolder?.onPreDataGenerate()

        }

    }

    fun getMainPagerAdapter(): ViewPagerAdapter? {
        // On fold-only devices the page switch state decides which pager is the main one;
        // getSecondaryPagerAdapter uses the opposite choice, so the two always return different
        // pagers there. Other devices return the same single adapter from both.
        val mainViewPagerAdapter = (if (DisplayUtils.isFoldOnlyDeviceState(this)) {
            if (themeEditActivityBinding.themeEditPageSwitch.c()) {
                themeEditActivityBinding.themeEditViewPager.adapter
            } else {
                themeEditActivityBinding.themeEditViewPagerSecondary.adapter
            }
        } else {
            viewPagerAdapter
        }) as? ViewPagerAdapter

        return mainViewPagerAdapter
    }

    fun getSecondaryPagerAdapter(): ViewPagerAdapter? {
        val secondaryViewPagerAdapter = (if (DisplayUtils.isFoldOnlyDeviceState(this)) {
            if (themeEditActivityBinding.themeEditPageSwitch.c()) {
                themeEditActivityBinding.themeEditViewPagerSecondary.adapter
            } else {
                themeEditActivityBinding.themeEditViewPager.adapter
            }
        } else {
            viewPagerAdapter
        }) as? ViewPagerAdapter

        return secondaryViewPagerAdapter
    }

    /**
     * First element comes from the main screen's desktop holder, second from the secondary one;
     * each is null if the template is not a DesktopTemplate.
     */
    fun getPreviewViews(): Pair<View?, View?> {

        val previewView1 =
            getLockAndDesktopHolders(true).second?.getTemplate()?.let { desktopTemplate ->

                (desktopTemplate as? DesktopTemplate)?.getPreviewView()
            }

        val previewView2 =
            getLockAndDesktopHolders(false).second?.getTemplate()?.let { desktopTemplate ->

                (desktopTemplate as? DesktopTemplate)?.getPreviewView()
            }

        return Pair(previewView1, previewView2)
    }

    private var pipeline: EditionPipeline? = null

    fun getPipeline(): EditionPipeline? {
        return pipeline
    }

    fun getHandler(): Handler {
        return handler
    }

    override fun updateExitPreviewIcon(drawable: Drawable?) {
        // A null drawable restores the default exit-preview icon.
        if (drawable == null) {
            themeEditActivityBinding.exitPreviewBtn.setImageDrawable(getDrawable(R.drawable.edit_page_exit_preview))
        } else {
            themeEditActivityBinding.exitPreviewBtn.setImageDrawable(drawable)
        }
    }

    override fun onLayoutVisibilityChanged(layout: View, isShowing: Boolean, height: Int) {
    }

    /**
     * Opens the system wallpaper picker for static (type 2) or live (type 3) items.
     *
     * @param item
     * @param isLockScene
     * @param showLiveWallpaper
     */
    fun selectSystemWallpaper(
        item: ChooseWallpaperItem,
        isLockScene: Boolean,
        showLiveWallpaper: Boolean
    ) {
        LogUtils.a(
            TAG,
            "selectSystemWallpaper type=" + item.getType() + " isLock=" + isLockScene + " showLiveWallpaper=" + showLiveWallpaper
        )
        // Only types 2 (static) and 3 (live) open the picker; any other type is ignored. Live
        // wallpapers pass no group id.
        val isLiveWallpaperType = item.getType() == 3
        if (isLiveWallpaperType || item.getType() == 2) {
            val iHomeService = ServiceProvider.getService(
                IHomeService::class.java
            )
            // Throws if the home service is not registered.
            iHomeService!!.showSystemWallpaperActivityForResult(
                this@ThemeEditActivity,
                if (isLiveWallpaperType) WallpaperSetInfo.Category.LIVE_WALLPAPER else WallpaperSetInfo.Category.STATIC_WALLPAPER,
                if (isLockScene) 1 else 0,
                if (isLiveWallpaperType) null else item.getGroupId(),
                showLiveWallpaper,
                SystemWallpaperCallback(
                    isLockScene,
                    this@ThemeEditActivity,
                    if (isLockScene) 1 else 0
                )
            )
        }
    }

    override fun onAgree() {
        themeEditActivityBinding.themeEditContainer.visibility = View.VISIBLE
    }

    override fun onExit() {
        finishAfterTransition()
    }

    fun getMvvmHelper(): ViewModelManagerRegistry? {
        return helper
    }

    fun getContainerLayout(isMainState: Boolean): ConstraintLayout {
        return if (isMainState) {
            themeEditActivityBinding.themeEditUtils
        } else {
            themeEditActivityBinding.themeEditUtilsSecondary
        }
    }

    /**
     * true targets the main pager adapter, false the secondary one; nothing happens if the lock
     * template is not a BaseLockscreenTemplate.
     */
    fun showLockStyleWidget(currentAdapter: Boolean) {
        val lockStyleObserver = if (currentAdapter) {
            getMainPagerAdapter()
        } else {
            getSecondaryPagerAdapter()
        }?.getLockViewHolder()?.getTemplate() as? BaseLockscreenTemplate

        val bundle = Bundle()
        lockStyleObserver?.getClockView2()?.theme?.t(
            4,
            "styleWidgetShowing",
            bundle
        )
    }


    /**
     * Attach enter animation.
     *
     * @param animatorSet The AnimatorSet used to play animations.
     * @param addAnimData A callback for adding animation data.
     */
    override fun attachEnterAnimation(
        animatorSet: AnimatorSet,
        addAnimData: (animator: android.animation.Animator, data: FullPreviewAnimator.AnimData) -> Unit
    ) {
        // 🔹 退出预览按钮的入场动画
        val exitBtn = themeEditActivityBinding.exitPreviewBtn
        val exitAlphaAnim = ObjectAnimator.ofFloat(exitBtn, "alpha", exitBtn.alpha, 1.0f)

        addAnimData.invoke(
            exitAlphaAnim,
            FullPreviewAnimator.AnimData(
                duration = 500,
                response = 0.8
            )
        )
        // The evaluator returns startValue for every fraction except 0, so visibility stays at its
        // start value for the whole run and the endValue (VISIBLE) is only applied when fraction
        // is exactly 0, at the very start; the alpha animator then fades the now-visible button
        // in.
        val invisibilityToVisibilityEvaluator =
            TypeEvaluator<Any> { fraction, startValue, endValue ->
                if (fraction != 0f) startValue else endValue
            }
        // 创建退出预览按钮可见性动画，将按钮切换为可见状态
        val exitVisibilityAnim: ValueAnimator =
            ObjectAnimator.ofInt(exitBtn, "visibility", exitBtn.visibility, View.VISIBLE)
        addAnimData.invoke(
            exitVisibilityAnim,
            FullPreviewAnimator.AnimData(duration = 500)
        )
        // 设置该动画使用自定义的 Evaluator，使其值取决于 fraction
        exitVisibilityAnim.setEvaluator(invisibilityToVisibilityEvaluator)
        // 将两个动画组合起来同时执行（alpha 渐显 + visibility 切换），确保同步播放
        animatorSet.play(exitAlphaAnim).with(exitVisibilityAnim)

        // The flag is set on every view model that may hold theme data, since which one is read
        // depends on the device and fold state.
        aggrViewModel.setOliveFlag(true)
        getAggregateViewModel().setOliveFlag(true)
        getPreviewViewModel()?.setOliveFlag(true)
    }

    /**
     * Attach exit animation.
     *
     * @param animatorSet The AnimatorSet used to play animations.
     * @param addAnimData A callback for adding animation data.
     */
    override fun attachExitAnimation(
        animatorSet: AnimatorSet,
        addAnimData: (animator: android.animation.Animator, data: FullPreviewAnimator.AnimData) -> Unit
    ) {
        // 🔹 退出预览按钮的退出动画
        val exitBtn = themeEditActivityBinding.exitPreviewBtn
        val exitAlphaAnim =
            ObjectAnimator.ofFloat(exitBtn, "alpha", exitBtn.alpha, 0f)

        addAnimData.invoke(
            exitAlphaAnim,
            FullPreviewAnimator.AnimData(
                duration = 500,
                response = 0.8
            )
        )
        // Mirror of the enter case: visibility keeps its start value until fraction reaches
        // exactly 1, so the button becomes GONE only after the alpha fade to 0 has finished
        // instead of vanishing at the first frame.
        val visibilityToInvisibilityEvaluator =
            TypeEvaluator<Any> { fraction, startValue, endValue ->
                if (fraction != 1f) startValue else endValue
            }
        // 创建退出预览按钮可见性动画，将按钮隐藏
        val exitVisibilityAnim: ValueAnimator =
            ObjectAnimator.ofInt(exitBtn, "visibility", exitBtn.visibility, View.GONE)
        addAnimData.invoke(
            exitVisibilityAnim,
            FullPreviewAnimator.AnimData(duration = 500)
        )
        // 设置该动画使用自定义的 Evaluator，使其值取决于 fraction
        exitVisibilityAnim.setEvaluator(visibilityToInvisibilityEvaluator)
        // 将两个动画组合起来同时执行（alpha 渐隐 + visibility 切换），确保同步播放
        animatorSet.play(exitAlphaAnim).with(exitVisibilityAnim)
    }

    fun getViewPager(isMainScreen: Boolean): CustomViewPager =
        if (isMainScreen) themeEditActivityBinding.themeEditViewPager else themeEditActivityBinding.themeEditViewPagerSecondary

    fun updateLockFinishState(isFinish: Boolean, isMainScreen: Boolean, delayTime: Long) {
        getLockViewHolder(isMainScreen)?.updateFinishState(isFinish, delayTime)
    }

    /**
     * 全屏预览时拦截触摸事件
     *
     * @param ev
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // While the full-preview condition holds, every touch is consumed here and never reaches
        // child views; returning true is what blocks editing gestures during preview.
        if (aggrViewModel.isJ2Equal1()) {
            when (ev.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    LogUtils.a(TAG, "fullPreview intercept")
                }
                // A tap counts as a click only if no second pointer went down during the gesture;
                // the flag is reset on every UP so the next gesture starts clean.
                MotionEvent.ACTION_UP -> {
                    // 分发点击事件
                    if (!isMultiTouch) {
                        FunctionSceneEventHelper.dispatchClickEvent(aggrViewModel, 0)
                    }
                    isMultiTouch = false
                }
                MotionEvent.ACTION_POINTER_DOWN->{
                    isMultiTouch = true
                }
            }
            return true
        } else {
            // Outside preview, each touch copies applyAble into hasPendingEditChange before normal
            // dispatch.
            hasPendingEditChange = applyAble
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Set on ACTION_POINTER_DOWN and cleared on ACTION_UP; it is only read inside the preview
     * branch of dispatchTouchEvent.
     */
    private var isMultiTouch: Boolean=false

    private class BooleanCallbackRunnable(
        private val isShow: Boolean,
        private val callback: (Boolean) -> Unit
    ) : Runnable {
        override fun run() {
            callback(isShow)
        }
    }
}
