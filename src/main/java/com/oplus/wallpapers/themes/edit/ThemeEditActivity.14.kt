package com.oplus.wallpapers.themes.edit

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.garberex.appcompat.viewpager.COUIViewPager2
import com.oplus.wallpapers.business.themeedit.archimpl.datagen.data.AodDataBean
import com.oplus.wallpapers.business.themeedit.archimpl.datagen.data.DeskDataSource
import com.oplus.wallpapers.business.themeedit.archimpl.datagen.data.LockDataBean
import com.oplus.wallpapers.business.themeedit.edit.videodepth.CoeEngineController
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeScaleStatus
import com.oplus.wallpapers.business.themeedit.mvvm.state.InitStatus
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.toolkit.utils.FullPreviewAnimator
import com.oplus.wallpapers.business.themeedit.toolkit.utils.MainThreadUtils
import com.oplus.wallpapers.business.themeedit.toolkit.utils.ThemeEditUtil
import com.oplus.wallpapers.business.themeedit.utils.livephoto.LivePhotoUtil
import com.oplus.wallpapers.core.ability.utils.PrivacyStatementUtil
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.WallpaperPrefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class ThemeEditActivity : BaseThemeActivity(), FullPreviewAnimator.FullPreviewCallback,
    PrivacyStatementUtil.StatementListener {

    companion object {
        const val TAG = "ThemeEditActivity---"
    }

    private val handler = Handler(Looper.getMainLooper())

    private var scrollSuspended = false
    private var pagerInputEnabled = false
    private var applyAble = false
    private var hasPendingEditChange = false
    private var cachedThemeHash = 0
    private var lastThemeHash = 0
    private var hasZoomPinch = false
    private var hasUserEdit = false
    private var hasScaleEvent = false
    private var isAnimating = false

    private var currentEditMode = 0
    private var secondaryEditMode = 0
    private var curSelectedPageIndex = -1
    private var previousPageIndex = 0
    private lateinit var aggrViewModel: ViewModelAggregator
    private val eventObserver = Observer<Any> { onThemeStateChanged(it) }
    private var alertDialog: AlertDialog? = null

    /**
     * Returns a clone from the holder, or null when there is no holder for that screen.
     */
    fun getAodData(isMainScreen: Boolean): AodDataBean? {
        return getAodHolder(isMainScreen)?.getDataClone()
    }

    fun getDesktopData(isMainScreen: Boolean): DeskDataSource? {
        return getDesktopHolder(isMainScreen)?.getDataClone()
    }

    fun getLockData(isMainScreen: Boolean): LockDataBean? {
        return getLockViewHolder(isMainScreen)?.getDataClone()
    }

    /**
     * Runs on the IO dispatcher because it reads the theme repository and deletes files. A video
     * is deleted only when its URI is non-empty and no stored theme, including out themes, still
     * references it.
     */
    private fun clearUnusedVideos() {
        lifecycleScope.launch(Dispatchers.IO) {
            val lockVideo =
                aggrViewModel.getThemeData()?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.playableMediaVideoUri
            val homeVideo =
                aggrViewModel.getThemeData()?.inspirationTheme?.homeWallpaperStyle?.playableMediaDBEntity?.playableMediaVideoUri
            val inspirationThemeRepository =
                ServiceProvider.getService(IDataService::class.java)!!.getInspirationThemeRepo()
            val inspirationData = inspirationThemeRepository.getAllThemesIncludeOut()
            if (!lockVideo.isNullOrEmpty() && LivePhotoUtil.isVideoNotInThemes(
                    lockVideo,
                    inspirationData
                )
            ) {
                LivePhotoUtil.deleteFileByPath(lockVideo, applicationContext)
            }
            if (!homeVideo.isNullOrEmpty() && LivePhotoUtil.isVideoNotInThemes(
                    homeVideo,
                    inspirationData
                )
            ) {
                LivePhotoUtil.deleteFileByPath(homeVideo, applicationContext)
            }

            // On a fold-only device the second screen's theme can hold its own lock and home
            // videos, so those are checked against the same theme list.
            if (DisplayUtils.isFoldOnlyDeviceState(applicationContext)) {
                val lockVideo2 =
                    viewModelHelper?.getInspirationData(aggrViewModel)?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.playableMediaVideoUri
                val homeVideo2 =
                    viewModelHelper?.getInspirationData(aggrViewModel)?.inspirationTheme?.homeWallpaperStyle?.playableMediaDBEntity?.playableMediaVideoUri
                if (!lockVideo2.isNullOrEmpty() && LivePhotoUtil.isVideoNotInThemes(
                        lockVideo2,
                        inspirationData
                    )
                ) {
                    LivePhotoUtil.deleteFileByPath(lockVideo2, applicationContext)
                }
                if (!homeVideo2.isNullOrEmpty() && LivePhotoUtil.isVideoNotInThemes(
                        homeVideo2,
                        inspirationData
                    )
                ) {
                    LivePhotoUtil.deleteFileByPath(homeVideo2, applicationContext)
                }
            }
        }
    }

    /**
     * Saves the pager's current item as curSelectedPageIndex before any layout change. When
     * stopScroll is set, it jumps to that item without animation and resets the pager first. The
     * layout is then applied in both cases.
     */
    private fun resetViewPagerSize(
        viewPager: COUIViewPager2,
        viewModelAggr: ViewModelAggregator?,
        stopScroll: Boolean
    ) {
        if (viewModelAggr == null) return

        LogUtils.d(
            TAG,
            "initViewPageSize curSelectedPageIndex=" + curSelectedPageIndex + " viewPager.currentItem=" + viewPager.currentItem
        )

        //记录当前的位置
        curSelectedPageIndex = viewPager.currentItem
        if (stopScroll && curSelectedPageIndex != -1) {
            viewPager.n(curSelectedPageIndex, false)
            resetViewPager(viewPager,viewModelAggr)
        }
        applyViewPagerLayout(viewPager, viewModelAggr)
    }

    /**
     * Stores -1 under key_lock_wallpaper_type when the chosen view model has no theme data.
     */
    private suspend fun saveLockWallpaperType() {
        val viewModelAggr =
            if (!DisplayUtils.isFoldOnlyDeviceState(this)) {
                aggrViewModel
            } else {
                getAggregateViewModel()
            }
        WallpaperPrefs.putInt(
            this, "key_lock_wallpaper_type", viewModelAggr.getThemeData()?.let {
                StatisticsUtils.getLockWallpaperType2(
                    this,
                    it
                )
            } ?: -1
        )
    }

    fun isPagerInputEnabled(): Boolean {
        return pagerInputEnabled
    }

    /**
     * Cancels any pending delayed re-enable first, so an earlier enableViewPagerInputDelayed
     * cannot undo this disable. The disable runs on the main thread, either directly or by posting
     * to the handler.
     */
    fun updateScreenState(isMainScreen: Boolean) {
        handler.removeCallbacks(enableInputRunnable)
        if (MainThreadUtils.isMainThread()) {
            disableViewPagerInput(isMainScreen)
        } else {
            handler.post { disableViewPagerInput(isMainScreen) }
        }
    }

    /**
     * Two aggregators count as the same state when both report the same main-screen flag.
     */
    fun isSameAggrState(checkViewModelAggr: ViewModelAggregator): Boolean {
        val checkMain = checkViewModelAggr.isMainScreen()
        val mainScreen = aggrViewModel.isMainScreen()
        return checkMain == mainScreen
    }

    fun isScrollSuspended(): Boolean {
        return scrollSuspended
    }

    /**
     * Needs edit mode 11 with no page visible. On a fold-only device the secondary mode must also
     * be 11.
     */
    fun isEditModeAvailable(): Boolean {
        val ctx = this.applicationContext
        return when (DisplayUtils.isFoldOnlyDeviceState(ctx)) {
            true -> {
                currentEditMode == 11 && secondaryEditMode == 11 && !isAnyPageVisible()
            }

            else -> {
                currentEditMode == 11 && !isAnyPageVisible()
            }
        }
    }

    private class BooleanCallbackRunnable(
        private val flag: Boolean,
        private val callback: (Boolean) -> Unit
    ) : Runnable {
        override fun run() = callback(flag)
    }

    private val enableInputRunnable = Runnable {
        scrollSuspended = false
        updateBackCallback()
    }

    /**
     * This posts the shared runnable without removing an earlier post, so repeated calls can queue
     * it more than once. Only updateScreenState cancels those posts.
     */
    fun enableViewPagerInputDelayed(isMainScreen: Boolean, delayTimeMs: Long) {
        LogUtils.d(TAG, "try enable viewpager input, delayTime:" + delayTimeMs)
        handler.postDelayed(enableInputRunnable, delayTimeMs)
    }

    fun isViewPagerVisible(): Boolean {
        return getBinding().viewPager.visibility == View.VISIBLE
    }

    /**
     * Runs for every observed state event. Once TalkBack is on and the aggregate model holds theme
     * data, the change counts as pending; on a fold-only device the preview model must also hold
     * data. Until then only the baseline hashes are refreshed.
     */
    fun onThemeStateChanged(state: Any) {
        if (ThemeEditUtil.isTalkBackEnabled(this) && getAggregateViewModel().hasThemeData()) {
            if (DisplayUtils.isFoldOnlyDeviceState(this)) {
                if (getPreviewViewModel()?.hasThemeData() == true) {
                    hasPendingEditChange = true
                }
            } else {
                hasPendingEditChange = true
            }
        }
        // While isAnimating is true, every event is dropped. Nothing in this class sets it back to
        // false.
        if (!isAnimating) {
            if (!hasPendingEditChange) {
                lastThemeHash = getAggregateViewModel().getThemeData()?.themeHash ?: 0
                if (DisplayUtils.isFoldOnlyDeviceState(this))
                    cachedThemeHash = getPreviewViewModel()?.getThemeData()?.themeHash ?: 0
                return
            }
            if (!hasZoomPinch && (state == ChangeScaleStatus.EVENT_LOCK_ZOOM_PINCH || state == ChangeScaleStatus.EVENT_DESKTOP_ZOOM_PINCH)) {
                hasZoomPinch = true
            }
            if (state == 86)
                hasScaleEvent = true
            if (state == InitStatus.EVENT_USER_EDIT)
                hasUserEdit = true
            // A zero cache means no baseline was taken yet, so the preview hash is captured here
            // on first use.
            if (cachedThemeHash == 0)
                cachedThemeHash =
                    getPreviewViewModel()?.getThemeData()?.themeHash ?: 0
            // The edit is ignored only when neither hash changed since the baseline and no pinch,
            // scale or user-edit event has been seen. If the preview model has no data, that check
            // is skipped and the change goes through.
            if (lastThemeHash == getAggregateViewModel().getThemeData()?.themeHash) {
                val deferred = getPreviewViewModel()?.getThemeData()
                if (deferred != null) {
                    if (cachedThemeHash == deferred.themeHash) {
                        if (!hasZoomPinch && !hasScaleEvent && !hasUserEdit)
                            return
                    }
                }
            }
            // Enabling the apply button also sets isAnimating, which blocks later events from
            // reaching this point again.
            if (applyAble) {
                isAnimating = true
                // The button stays disabled while CoeEngineController reports disabled, even when
                // there are pending changes.
                getBinding().applyButton.isEnabled = !CoeEngineController.isDisabled()
                updateBackCallback()
            }
        }
    }
}
