package com.oplus.wallpapers.themes.edit

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.window.OnBackInvokedCallback
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garberex.appcompat.viewpager.COUIViewPager2
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.databinding.ThemeEditActivityBinding
import com.oplus.wallpapers.business.themeedit.mvvm.manager.BaseViewModelManager
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.toolkit.interfaces.ContextProvider
import com.oplus.wallpapers.business.themeedit.toolkit.utils.AodStyleHelper
import com.oplus.wallpapers.business.themeedit.toolkit.utils.FullPreviewAnimator
import com.oplus.wallpapers.business.themeedit.viewholder.DesktopViewHolder
import com.oplus.wallpapers.business.themeedit.viewholder.LockViewHolder
import com.oplus.wallpapers.business.themeedit.viewholder.WallpaperEditViewHolder
import com.oplus.wallpapers.core.ability.utils.PrivacyStatementUtil
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.core.data.utils.ThemeDataUtils
import com.oplus.wallpapers.core.util.provider.AodProviderUtils
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.themes.edit.viewpager.ViewPagerAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@RequiresApi(33)
open class ThemeEditActivity : BaseThemeActivity(), FullPreviewAnimator.FullPreviewCallback,
    PrivacyStatementUtil.StatementListener {

    lateinit var binding: ThemeEditActivityBinding
        private set
    private lateinit var aggrViewModel: ViewModelAggregator// Aggregates related ViewModels

    private var alertDialog: AlertDialog? = null
    private var isCompact = false
    private var currentPage = -1
    private var isApplying2 = false
    private var isDragging = false

    private lateinit var itemList: List<View>
    //副屏编辑布局，只在使用副屏编辑时有效
    private lateinit var secondaryPageViews: List<View>


    private val manager: BaseViewModelManager get() = BaseViewModelManager



    private val backCallback = OnBackInvokedCallback {
        onBackPressed()
    }

    private val finishReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            tryFinishActivity()
        }
    }

    /**
     * The flag passed to the callback is fixed at true when this runnable is built, so isFromApply
     * is always true on this path.
     */
    private val closeCallback = BooleanCallbackRunnable(true) { isFromApply ->
        LogUtils.d(TAG, "finishActivity ->oppoLauncherName:$KEY_OPPO_LAUNCHER_NAME, ${KEY_OPPO_LAUNCHER_NAME != getPackageName()}")
        KEY_OPPO_LAUNCHER_NAME?.let {
            // The launcher is only told to start its animation when both previews are ready and
            // the launcher package differs from this app's own package.
            if (getIsReady() && getPackageName() != it) {
                LogUtils.d(TAG, "finishActivity ->  sendBroadcastLauncher callback= ${BaseLauncherActivity::class.java.simpleName}")
                ApplyStatusUtils.sendBroadcastLauncher(
                    this@ThemeEditActivity,
                    MsgEventConstant.ACTION_START_ANIMATOR,
                    isFromApply, null, null
                )
            }
        }
        // overridePendingTransition(0, 0) after finish suppresses the default exit animation.
        finish()
        StatisticsUtils.setExitReason(StatisticsUtils.ExitReason.APPLY_BUTTON)
        overridePendingTransition(0, 0)
    }

    private val configPathRunnable = Runnable {
        lifecycleScope.launch {
            LogUtils.i(TAG, "-- configPathRunnable -- mRecyclerPagesAdapter.refreshAllPagers()")
            getRecyclerPagesAdapter().refreshAllPagers()
            setWallpaperAlpha()
            handleGroupTransform(getVisualFromViewModel())
        }
    }

    /**
     * Restores swipe and mouse hover input on the main pager only.
     */
    private val enableInputRunnable = Runnable {
        binding.themeEditViewPager.setUserInputEnabled(true)
        getRecyclerPagesAdapter().enableInputFlag()
    }

    private fun updateEditUtilLayout() {
        // Only dual-screen devices have two edit util layouts; at most one is shown, on the screen
        // being edited.
        if (!DisplayUtils.isDualScreen(this)) {
            return
        }
        val mainUtilLayout: View = binding.mainEditLayout.editUtilLayout
        val secondaryUtilLayout: View = binding.secondaryEditLayout.editUtilLayout
        if (DisplayUtils.isMainScreen(this)) {
            secondaryUtilLayout.visibility = View.GONE
            mainUtilLayout.visibility = if (!aggrViewModel.isMainScreenEdit()) View.GONE else View.VISIBLE
        } else {
            mainUtilLayout.visibility = View.GONE
            if (aggrViewModel.isMainScreenEdit()) {
                secondaryUtilLayout.visibility = View.GONE
            } else {
                secondaryUtilLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 通过卡片设置或桌面进入时，先加载当前使用的主题再初始化
     */
    private fun initFromIntent() {
        val cardIntent = getCardSettingIntent()
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(finishReceiver, IntentFilter("com.oplus.wallpapers.action.FINISH_THEME_EDIT"))
        // A from_desktop extra stored as a non-Int type makes getIntExtra throw
        // ClassCastException; null marks that case so it is treated like an absent value.
        val fromDesktop: Int? = try {
            intent.getIntExtra("from_desktop", -1)
        } catch (e: ClassCastException) {
            LogUtils.e("ThemeEditActivity---", "get TypeFromDesktop Error e:" + e.message)
            null
        }
        // Only a card-setting intent or a from_desktop value of exactly 10 triggers loading the
        // current theme first; any other entry, including a from_desktop extra of the wrong type
        // (null here), initializes straight away from the intent as given.
        if (cardIntent == null && (fromDesktop == null || fromDesktop != 10)) {
            LogUtils.d("ThemeEditActivity---", "CARD_SETTING_INTENT directlySkipEditActivity return")
            initData()
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            // Runs on an IO coroutine, so the repository read never blocks the main thread;
            // initData is then posted back to the Main dispatcher because it binds adapters and
            // touches views.
            val service = ServiceProvider.getService(IDataService::class.java)!! as IDataService
            val data = service.inspirationThemeRepo.getCurrentUseTheme()
            val bundle = Bundle()
            bundle.putParcelable("themeData", data)
            bundle.putBoolean("updateTheme", true)
            bundle.putInt("from_type", 3)
            if (cardIntent != null) {
                cardSettingIntent = cardIntent
            }
            if (fromDesktop != null && fromDesktop == 10) {
                bundle.putInt("from_desktop", fromDesktop)
                bundle.putInt("editMode", 1)
                bundle.putInt("entry", 10)
                LogUtils.d("ThemeEditActivity---", "TypeFromDesktop add to bundle is $fromDesktop")
            }
            // The extras are merged into the activity's own intent before initData runs, so later
            // reads of the intent see themeData, updateTheme and the desktop entry values.
            this@ThemeEditActivity.intent.putExtras(bundle)
            CoroutineScope(Dispatchers.Main).launch {
                initData()
            }
        }
    }

    private fun showPageView(item: Int, isMainScreen: Boolean) {
        val views = if (isMainScreen) itemList else secondaryPageViews
        views.forEachIndexed { index, view ->
            view.clearAnimation()
            // The selected page fades in from its current alpha over 350 ms; every other page is
            // reset to alpha 0 and GONE, so a later selection always starts its fade from 0.
            if (index == item) {
                // The main edit layout stays INVISIBLE rather than VISIBLE when AOD is off or the
                // layout is compact, so it keeps its space without drawing.
                if (views[index] == binding.mainEditLayout.root
                    && (!AodStyleHelper.isAodEnabled(this) || isCompact)
                ) {
                    view.visibility = View.INVISIBLE
                } else {
                    view.visibility = View.VISIBLE
                    // While dragging, the edit entry is hidden even on the visible main page.
                    if (isDragging) {
                        binding.mainEditLayout.editEntry.visibility = View.GONE
                    }
                }
                view.animate().alphaBy(view.alpha).alpha(1.0f).setDuration(350L)
            } else {
                view.alpha = 0.0f
                view.visibility = View.GONE
            }
        }
    }

    private fun reportExitStatistics() {
        // The apply reason defaults to OTHER_REASON only if no earlier step recorded one.
        if (!StatisticsUtils.eventParams.containsKey("apply")) {
            StatisticsUtils.eventParams.put(
                "apply",
                StatisticsUtils.ExitReason.OTHER_REASON.statsValue.toString()
            )
        }
        val viewModel = if (!DisplayUtils.isDualScreen(this)) aggrViewModel else getMainViewModel()
        val data: InspirationThemeData? = viewModel.getThemeData()
        val lockType: Int
        val homeType: Int
        // Without theme data both wallpaper types are reported as -1.
        if (data != null) {
            lockType = StatisticsUtils.getLockWallpaperType(this, data)
            homeType = StatisticsUtils.getHomeWallpaperType(this, data)
        } else {
            lockType = -1
            homeType = -1
        }
        if (viewModel.isLockWallpaperChanged()) {
            StatisticsUtils.eventParams.put("l_wp_type", lockType.toString())
        }
        if (viewModel.isHomeWallpaperChanged()) {
            StatisticsUtils.eventParams.put("h_wp_type", homeType.toString())
        }
        if (!StatisticsUtils.screenSwitchRecords.isEmpty()) {
            val switchRecords = com.oplus.statistics.util.e.a(StatisticsUtils.screenSwitchRecords).toString()
            StatisticsUtils.eventParams.put("f_scr_switch", switchRecords)
        }
        if (!StatisticsUtils.lockWallpaperRecords.isEmpty()) {
            StatisticsUtils.eventParams.put("f_l_wp", StatisticsUtils.joinRecords(StatisticsUtils.lockWallpaperRecords))
        }
        if (!StatisticsUtils.homeWallpaperRecords.isEmpty()) {
            StatisticsUtils.eventParams.put("f_h_wp", StatisticsUtils.joinRecords(StatisticsUtils.homeWallpaperRecords))
        }
        // All shared statistics collections are cleared after reporting so the next session starts
        // empty.
        StatisticsUtils.reportExitEvent()
        StatisticsUtils.eventParams.clear()
        StatisticsUtils.screenSwitchRecords.clear()
        StatisticsUtils.lockWallpaperRecords.clear()
        StatisticsUtils.homeWallpaperRecords.clear()
    }

    private fun tryFinishActivity() {
        // Finish broadcasts only refresh pagers while isApplying2 is set; otherwise they are
        // ignored.
        if (isApplying2) {
            CoroutineScope(Dispatchers.Main).launch {
                // When the home wallpaper color is configured, the refresh is delayed 2000 ms;
                // otherwise any pending delayed refresh is cancelled and it runs at once, so at
                // most one queued copy remains.
                if (ThemeDataUtils.isHomeWallpaperColorConfig()) {
                    LogUtils.d("ThemeEditActivity---", "tryFinish homeWallpaperColorConfig is true and delay 2s")
                    handler.postDelayed(configPathRunnable, 2000L)
                } else {
                    handler.removeCallbacks(configPathRunnable)
                    configPathRunnable.run()
                }
            }
        }
    }

    private fun closeAodAndFinish() {
        lifecycleScope.launch(Dispatchers.IO) {
            val bundle = AodProviderUtils.call(this@ThemeEditActivity, "closeAodScreenStyle", null, null)
            LogUtils.d(
                "ThemeEditActivity---",
                "resultBundle:$bundle\uff0c${bundle?.getBoolean("isApplyAodSuccess")}"
            )
        }
        // Result 1 and finish are set right away; the AOD close call continues on IO and its
        // result is only logged.
        setResult(1)
        finish()
        cancelPendingTasks()
        clearPreviewCache()
        unregisterReceivers()
        releaseResources()
    }

    private fun isEffectEnabled(): Boolean {
        return !AppFeatureUtil.isLowMemory() && DeviceUtils.isSupportBlur()
    }

    private fun updateBackCallback() {
        // Page 10 never intercepts back; the callback is always removed there regardless of
        // needInterceptBack.
        if (currentPage == 10) {
            onBackInvokedDispatcher.unregisterOnBackInvokedCallback(backCallback)
            return
        }
        if (needInterceptBack()) {
            // Priority 0 is OnBackInvokedDispatcher.PRIORITY_DEFAULT.
            onBackInvokedDispatcher.registerOnBackInvokedCallback(0, backCallback)
        } else {
            onBackInvokedDispatcher.unregisterOnBackInvokedCallback(backCallback)
        }
    }

    private fun isEffectReady(): Boolean {
        var effectReady = false
        // On dual-screen devices both screens must have lock and desktop holders present, no
        // effect changing, desktop blur complete and both view models apply-able.
        if (DisplayUtils.isDualScreen(this)) {
            val mainPair = getViewHolders(true)
            val mainLock = mainPair.first as LockViewHolder?
            val mainDesk = mainPair.second as DesktopViewHolder?
            val mainEffectReady = mainLock != null && !mainLock.isEffectChanging()
                    && mainDesk != null && !mainDesk.isEffectChanging()
            val secondaryPair = getViewHolders(false)
            val secondaryLock = secondaryPair.first as LockViewHolder?
            val secondaryDesk = secondaryPair.second as DesktopViewHolder?
            val secondaryEffectReady = secondaryLock != null && !secondaryLock.isEffectChanging()
                    && secondaryDesk != null && !secondaryDesk.isEffectChanging()
            val isDesktopBlurComplete = mainDesk != null && mainDesk.isDesktopBlurComplete()
                    && secondaryDesk != null && secondaryDesk.isDesktopBlurComplete()
            if (getMainViewModel().isApplyAble()) {
                // The secondary view model is assumed to exist on dual-screen devices; a null here
                // throws.
                val secondaryViewModel = getSecondaryViewModel()!!
                if (secondaryViewModel.isApplyAble() && mainEffectReady && secondaryEffectReady && isDesktopBlurComplete) {
                    effectReady = true
                }
            }
            Log.d(
                "ThemeEditActivity---",
                "effectReady: $effectReady, mainEffectReady: $mainEffectReady, secondaryEffectReady: $secondaryEffectReady, isDesktopBlurComplete: $isDesktopBlurComplete"
            )
            return effectReady
        }
        // Single screen: only the main pager's holders and the main view model are checked.
        val pair = getViewHolders(true)
        val lock = pair.first as LockViewHolder?
        val desk = pair.second as DesktopViewHolder?
        if (lock != null && !lock.isEffectChanging()
            && desk != null && !desk.isEffectChanging()
            && desk.isDesktopBlurComplete() && getMainViewModel().isApplyAble()
        ) {
            effectReady = true
        }
        Log.d(
            "ThemeEditActivity---",
            "effectReady: $effectReady, lock effect changing: ${lock?.isEffectChanging()}, desk effect changing: ${desk?.isEffectChanging()}, isDesktopBlurComplete: ${desk?.isDesktopBlurComplete()}, isApplyAble:${getMainViewModel().isApplyAble()}"
        )
        return effectReady
    }

    private fun isMainViewPager(viewPager: COUIViewPager2): Boolean {
        // A pager counts as main only if it is the pager of the screen currently selected in the
        // switch layout.
        return if (binding.screenSwitchLayout.isMainSelected()) {
            viewPager.id == R.id.theme_edit_view_pager
        } else {
            viewPager.id == R.id.theme_edit_view_pager_secondary
        }
    }

    private fun dispatchConfigurationChanged(config: Configuration, viewPager: COUIViewPager2) {
        val adapter = viewPager.adapter as? ViewPagerAdapter
        val context = adapter?.getContext()
        if (context is ContextProvider) {
            context.onConfigurationChanged(config)
        }
    }

    private fun isCurrentPagerAnimating(): Boolean {
        val adapter = if (manager.isMainScreen()) {
            binding.themeEditViewPager.adapter
        } else {
            binding.themeEditViewPagerSecondary.adapter
        }
        return (adapter as? ViewPagerAdapter)?.isAnimating() ?: false
    }

    override fun onPause() {
        super.onPause()
        WaitProgress.hide()
    }

    /**
     * 记录ViewPager的尺寸
     */
    private fun recordViewPagerSize(viewPager: COUIViewPager2, w: Int, h: Int) {
        val pageWidth = w
        val pageHeight = h
        handler.post {
            // Runs after layout via the handler so the current child exists; the cancel-theme
            // bitmap is shown center-cropped at the recorded size.
            viewPager.getChildAt(viewPager.currentItem).let {
                val cancelTheme = it.findViewById<WallpaperEditViewHolder>(R.id.recycler_pages_holder).cancelThemeEffect()
                it.findViewById<ImageView>(R.id.recycler_pages_img_view).apply {
                    layoutParams = layoutParams.apply {
                        width = pageWidth
                        height = pageHeight
                    }
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    setImageBitmap(cancelTheme)
                }
            }
        }
    }

    /**
     * 设置SurfaceView尺寸
     */
    private fun setSurfaceSize(w: Int, h: Int) {
        LogUtils.d(TAG, "setSurfaceSize  $w $h")
        lifecycleScope.launch {
            // A width of 0 or -1 (such as MATCH_PARENT) keeps the requested height; otherwise the
            // height is scaled by the ratio of the width to the screen width. Example: w 540, h
            // 2400, screen width 1080 gives height 1200.
            val height: Int = when (w) {
                0, -1 -> h
                else -> w * h / WallpapersUtils.getScreenWidth()
            }
            binding.bgSurfaceView.layoutParams = binding.bgSurfaceView.layoutParams.apply {
                this.width = w
                this.height = height
                LogUtils.d(
                    TAG, "setSurfaceSize  ${WallpapersUtils.getScreenWidth()} $width $height"
                )
            }
        }
    }


    /**
     * 跳转到用户协议页面
     */
    override fun jumpToUserAgreement() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(WallpapersUtils.USER_AGREEMENT_URL))
        intent.setClassName(getThemeV2AppPkgName(), "com.oplus.z0.t")
        LogUtils.d("test", "${getThemeV2AppPkgName()} ${intent.`package`} ")
        startActivity(intent)
    }

    /**
     * 跳转到隐私声明页面
     */
    override fun jumpToPrivacyPolicy() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(WallpapersUtils.PRIVACY_POLICY_URL))
        intent.setClassName(getThemeV2AppPkgName(), "com.oplus.z0.t")
        startActivity(intent)
    }

    override fun jumpToMainAction() {
        PrivacyVerifyHelper.agreeForeverAuthOneOff(this, getPkgName(), false)
    }

    /**
     * 跳转客户体验页面
     */
    override fun jumpToOther(customString: String?) {
        var jumpToPr = false
        // Only the exact string "privacyPolicy" opens the privacy policy; null or any other value
        // opens the user experience plan page.
        if (customString != null && customString == "privacyPolicy") jumpToPr = true
        val actionUrl = if (jumpToPr) {
            WallpapersUtils.PRIVACY_POLICY_URL
        } else {
            // 用户体验改进计划界面
            WallpapersUtils.BE_USER_EXPERIENCE_PLAN_URL
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(actionUrl))
        intent.setClassName(getThemeV2AppPkgName(), "com.oplus.z0.t")
        startActivity(intent)
    }

    /**
     * 锁屏和桌面预览是否都已就绪
     */
    fun getIsReady(): Boolean {
        var isReady: Boolean
        //锁屏holder
        var lockHolder = WallpapersUtils.getViewHolderFromViewPager(
            WallpaperRole.ROLE_LOCK,
            binding.themeEditViewPager
        )
        //桌面holder
        var deskHolder = WallpapersUtils.getViewHolderFromViewPager(
            WallpaperRole.ROLE_DESK,
            binding.themeEditViewPager
        )
        isReady = lockHolder is WallpaperEditViewHolder
                && lockHolder.isReady()
                && deskHolder is WallpaperEditViewHolder
                && deskHolder.isReady()
        // The log casts are unchecked, so a missing or differently typed holder throws here even
        // when isReady already evaluated to false.
        LogUtils.d(
            TAG,
            "lockHolder.isReady()=" + (lockHolder as WallpaperEditViewHolder).isReady().toString()
        )
        LogUtils.d(
            TAG,
            "deskHolder.isReady()=" + (deskHolder as WallpaperEditViewHolder).isReady().toString()
        )

        lockHolder = WallpapersUtils.getViewHolderFromViewPager(
            WallpaperRole.ROLE_LOCK,
            binding.themeEditViewPagerSecondary
        )
        deskHolder =
            WallpapersUtils.getViewHolderFromViewPager(WallpaperRole.ROLE_DESK, binding.themeEditViewPagerSecondary)
        // Ready means either screen's pager has both lock and desktop holders ready; the secondary
        // pair only matters when the main pair is not ready.
        isReady = isReady
                || (lockHolder is WallpaperEditViewHolder
                && lockHolder.isReady()
                && deskHolder is WallpaperEditViewHolder
                && deskHolder.isReady())

        return isReady
    }

    /**
     * 拖动中屏蔽左右滑动手势，稍后恢复
     */
    private fun disableViewPagerInput(isMainScreen: Boolean) {
        // Each call removes and reposts the re-enable runnable, so swipe input comes back 200 ms
        // after the last drag event, not the first.
        handler.apply {
            removeCallbacks(enableInputRunnable)
            postDelayed(enableInputRunnable, 200L)
        }
        if (isMainScreen) {
            binding.themeEditViewPager.setUserInputEnabled(false)
            //禁用鼠标悬浮效果
            getRecyclerPagesAdapter().disableInputFlag()
        } else {
            binding.themeEditViewPagerSecondary.setUserInputEnabled(false)
            //禁用鼠标悬浮效果
            getSecondaryPagesAdapter().disableInputFlag()
        }
    }


    private fun initData() {
        setOnPageChangeCallback()
        showTryDialog(false)
        resetCache()
        bindRecyclerViewPageAdapter()
        bindSecondaryViewPageAdapter()
        requestOnBackInvokedCallback()
        setWindowStatusBarColor()
        initFullPreviewDialog()
        updateBackCallback()
        CoroutineScope(Dispatchers.Main).launch {
            // A dateTimeStyle of 2 is passed to the host as true, any other value as false.
            val state =
                ThemeUtil.getCurrentThemeData(this@ThemeEditActivity).inspirationThemeInfo.lockscreenStyleData.dateTimeStyle
            LogUtils.d(TAG, "initData : state = $state")
            getHost().initCurrentState(state == 2)
        }
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The dialog state, leave request and current page are saved so a recreated activity can
        // restore them.
        outState.putBoolean("show_try_dlg", alertDialog?.isShowing ?: false)
        outState.putBoolean("IS_REQUEST_LEAVE_STATUS_KEY", getIsRequestLeave())
        outState.putInt("CURRENT_PAGE_KEY", currentPage)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        savedInstanceState.run {
            if (getBoolean("show_try_dlg")) {
                showTryDialog(true)
            }
            // A missing page key restores page 0.
            setPagerCurrentItem(getInt("CURRENT_PAGE_KEY", 0))
        }
    }

    companion object {
        private var KEY_OPPO_LAUNCHER_NAME: String? = null
        private var launcherClassName: String? = null
        private var hasStarted = false
        private var cardSettingIntent: Intent? = null
    }
}

/**
 * 封装一个Runnable，带一个Boolean参数的回调
 */
private class BooleanCallbackRunnable(
    private val flag: Boolean,
    private val callback: (Boolean) -> Unit
) : Runnable {
    override fun run() {
        callback.invoke(flag)
    }
}
