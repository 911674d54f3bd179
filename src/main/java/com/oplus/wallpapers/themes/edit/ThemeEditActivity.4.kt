package com.oplus.wallpapers.themes.edit

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.WallpaperInfo
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.FunctionSceneEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.template.desktop.DesktopTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.LockscreenView
import com.oplus.wallpapers.business.themeedit.toolkit.utils.FullPreviewAnimator
import com.oplus.wallpapers.business.themeedit.toolkit.utils.WallpaperPathResolver
import com.oplus.wallpapers.business.themeedit.viewholder.AodViewHolder
import com.oplus.wallpapers.business.themeedit.viewholder.DesktopViewHolder
import com.oplus.wallpapers.core.ability.utils.PrivacyStatementUtil
import com.oplus.wallpapers.core.base.fingerprint.FingerprintClientManager
import com.oplus.wallpapers.core.base.fingerprint.util.FingerprintLogger
import com.oplus.wallpapers.core.data.model.themes.AodStyle
import com.oplus.wallpapers.core.data.utils.WallpaperUtils
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.FeatureFlags
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.themes.edit.viewpager.ViewPagerAdapter
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.x0

open class ThemeEditActivity : BaseThemeActivity(),
    FullPreviewAnimator.FullPreviewCallback,
    PrivacyStatementUtil.StatementListener {

    private val aggregateViewModel: ViewModelAggregator by lazy {
        ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(application))[ViewModelAggregator::class.java]
    }
    private val previewViewModel: ViewModelAggregator by lazy {
        ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(application))[ViewModelAggregator::class.java]
    }
    private var viewPagerAdapter: ViewPagerAdapter? = null
    private var editMode = 0

    // ========== Nested Classes ==========

    private class ItemAlphaListener(
        private val isReset: Boolean,
        private val lockView: View
    ) : AnimatorListenerAdapter() {
        /**
         * The hardware layer is cleared only on the fade-in; after a fade-out the layer type is
         * left as it is.
         */
        override fun onAnimationEnd(animation: Animator) {
            if (isReset) {
                lockView.setLayerType(View.LAYER_TYPE_NONE, null)
                FingerprintLogger.d("ThemeEditActivity---", "Lockscreen fly-in animation completed")
            }
        }
    }

    private class PageAlphaListener(
        private val isReset: Boolean,
        private val activity: ThemeEditActivity
    ) : AnimatorListenerAdapter() {
        /**
         * After a fade-out the title is also made invisible; on the fade-in visibility is not
         * touched here.
         */
        override fun onAnimationEnd(animation: Animator) {
            if (!isReset) {
                activity.binding.titleLayout.setVisibility(View.INVISIBLE)
            }
        }
    }

    private class BooleanCallbackRunnable(
        private val flag: Boolean,
        private val callback: (Boolean) -> Unit
    ) : Runnable {
        override fun run() {
            callback(flag)
        }
    }

    private var isDragging = false
    private var isAnimating = false
    private var isApplying = false
    private var isCompact = false
    private var isReselectPhoto = false
    private var alertDialog: AlertDialog? = null
    private var loadingContainer: FrameLayout? = null
    private lateinit var aggrViewModel: ViewModelAggregator
    private var isFirstTime = true
    private var curSelectedPageIndex = -1
    private var curSelectedPageIndex2 = -1
    private var currentPage = 0
    private val fullPreviewAnimator = FullPreviewAnimator()
    private val itemList: List<View> = mutableListOf()
    private val secondaryPageViews: List<View> = mutableListOf()
    private var hasZoomPinch = false

    private fun updateDialogHeight(height: Int) {
        if (!AppFeatureUtil.isFingerprintUnlockPreviewEnabled()) return
        val fingerprintManager = FingerprintClientManager.getInstance()
        // A second call while the AOD page is still moving returns early, so the running animation
        // and the animating flag are never overlapped.
        if (fingerprintManager.getState().isFingerprintAnimating()) {
            FingerprintLogger.d("ThemeEditActivity---", "updateDialogHeight height=$height, isFingerprintAnimating return")
            return
        }
        // The AOD page moves up by the full height, e.g. 240 gives -240f; 0 moves it back to its
        // rest position.
        val translationY = -height.toFloat()
        if (height != 0) {
            FingerprintLogger.d("ThemeEditActivity---", "updateDialogHeight height=$height, translationY=$translationY")
        }
        val viewPagerAdapter = binding.themeEditViewPager.adapter as? ViewPagerAdapter
        val themeEditPageIndex = binding.themeEditViewPager.currentItem
        val themeEditViewHolder = if (viewPagerAdapter != null) {
            // The first child of the pager is taken as its RecyclerView; a different child gives
            // no holder and the AOD move is skipped.
            val recyclerView = binding.themeEditViewPager.getChildAt(0) as? RecyclerView
            recyclerView?.findViewHolderForAdapterPosition(themeEditPageIndex)
        } else {
            null
        }
        val lockViewHolder = viewPagerAdapter?.getLockViewHolder()
        if (themeEditViewHolder is AodViewHolder) {
            // The flag is raised before the animation starts and cleared only in its end action,
            // which is what the early return above relies on.
            fingerprintManager.getState().setFingerprintAnimating(true)
            themeEditViewHolder.itemView.apply {
                // A hardware layer is held only for the 300 ms translation and dropped in the end
                // action.
                setLayerType(View.LAYER_TYPE_HARDWARE, null)
                animate().translationY(translationY).setDuration(300L).setInterpolator(FastOutSlowInInterpolator())
                    .withEndAction {
                        setLayerType(View.LAYER_TYPE_NONE, null)
                        fingerprintManager.getState().setFingerprintAnimating(false)
                        FingerprintLogger.d("ThemeEditActivity---", "AOD page animation completed")
                    }.start()
            }
        }
        // Height 0 means restore: lock page and title fade in from 0 to 1; any other height fades
        // them out from 1 to 0.
        val isReset = height == 0
        val startAlpha = if (isReset) 0f else 1f
        val targetAlpha = if (isReset) 1f else 0f
        lockViewHolder?.itemView?.let { lockView ->
            val animator = ObjectAnimator.ofFloat(lockView, "alpha", startAlpha, targetAlpha).apply {
                duration = 300
            }
            animator.addUpdateListener {
                lockView.invalidate()
            }
            // Both fades run for 300 ms, matching the AOD translation, so the three finish
            // together.
            animator.addListener(ItemAlphaListener(isReset, lockView))
            animator.start()
        }
        val animator = ObjectAnimator.ofFloat(binding.titleLayout, "alpha", startAlpha, targetAlpha).apply {
            duration = 300
        }
        animator.addUpdateListener {
            binding.titleLayout.invalidate()
        }
        animator.addListener(PageAlphaListener(isReset, this))
        animator.start()
    }

    private fun executeApplyTheme() {
        LogUtils.d("ThemeEditActivity---", "executeApplyTheme")
        // Rotation is locked before applying so the stored orientation cannot change mid-apply.
        setRotationLock(1)
        if (DisplayUtils.isPad()) {
            // On a pad the orientation at apply time is stored on the data before applyTheme reads
            // it.
            aggrViewModel.themeDataE3?.padApplyOrientation = DisplayUtils.getScreenOrientation(this)
        }
        val themeData = aggregateViewModel.themeDataE3
        // A theme is first-created when data exists and its createTime is still 0; null data gives
        // false.
        isFirstCreateTheme = themeData != null && themeData.createTime == 0L
        applyTheme()
        // Unless repeated apply is enabled, the button is unbound after an applicable theme is
        // applied, so further taps do nothing.
        if (aggregateViewModel.isApplyAble() && !FeatureFlags.isApplyRepeatable()) {
            LogUtils.d("ThemeEditActivity---", "executeApplyTheme isApplyAble true, clear OnClickListener")
            binding.applyButton.setOnClickListener(null)
        }
        reportApplyStatistics()
    }

    private fun isAnyPageVisible(): Boolean {
        // True when the lock page's or desktop page's notice view is visible; a missing holder or
        // template counts as not visible.
        val lockNoticeView = (viewPagerAdapter?.getLockViewHolder()?.getTemplate() as LockscreenView?)?.getNoticeView()
        if (lockNoticeView != null && lockNoticeView.visibility == View.VISIBLE) {
            return true
        }
        val desktopNoticeView = (viewPagerAdapter?.getDesktopViewHolder()?.getTemplate() as DesktopTemplate?)?.getNoticeView()
        return desktopNoticeView != null && desktopNoticeView.visibility == View.VISIBLE
    }

    private fun applyPageAlpha(
        isLeft: Boolean,
        item: Int,
        positionOffset: Float,
        isMainScreen: Boolean
    ) {
        // Only a positive offset changes alpha; at 0 the page is left as it was, so a settled
        // pager never resets item alpha here.
        if (positionOffset > 0f) {
            // A left page fades in with the offset and a right page fades out, e.g. offset 0.25
            // gives 0.25 on the left and 0.75 on the right.
            val alpha = if (isLeft) positionOffset else 1f - positionOffset

            if (isMainScreen) {
                itemList[item].alpha = alpha
            } else {
                secondaryPageViews[item].alpha = alpha
            }
        }
    }

    private fun loadLiveWallpaperInfo(data: Intent?, type: Int) {
        if (data == null) {
            LogUtils.d("ThemeEditActivity---", "loadLiveWallpaperInfo data is null")
            return
        }

        val themeData = data.getParcelableExtra<WallpaperInfo>("themeData")
        val onlineWallpaperId = data.getStringExtra("onlineId")
        val filePath = data.getStringExtra("extra_file_path")
        // Mix wallpaper needs the flag, a non-null path and an existing file; any missing one
        // gives false.
        val isMixWallpaper = data.getBooleanExtra("extra_is_mix_wallpaper", false)
            && filePath != null
            && File(filePath).exists()
        // imgPath stays empty unless the extra is non-empty and the file exists.
        var imgPath = ""
        val extraImgFilePath = data.getStringExtra("extra_img_file_path")
        if (!extraImgFilePath.isNullOrEmpty()) {
            if (File(extraImgFilePath).exists()) {
                imgPath = extraImgFilePath
            }
        }
        var subVideoUri: String? = null
        // subVideoUri is only built when a file path was passed, even if that file does not exist.
        if (filePath != null) {
            subVideoUri = WallpaperUtils.getContentUri(
                this,
                WallpaperPathResolver.resolveFile(
                    this,
                    filePath,
                    false,
                    false
                )
            ).toString()
        }

        LogUtils.d(
            "ThemeEditActivity---",
            "onlineWallpaperId = $onlineWallpaperId, editMode = $editMode, isMixWallpaper = $isMixWallpaper, filePath = $filePath subVideoUri:$subVideoUri"
        )

        // Data loading runs in a new coroutine scope that is not tied to the activity lifecycle.
        CoroutineScope(x0.b()).launch {
            loadLiveWallpaperData(
                type,
                this@ThemeEditActivity,
                isMixWallpaper,
                onlineWallpaperId,
                themeData,
                imgPath,
                filePath,
                subVideoUri
            )
        }
    }

    private fun onBackPressedDeferred() {
        onBackPressed()
    }

    /**
     * True while animating, otherwise for every page except index 1 and index 3.
     */
    private val isEditable: Boolean
        get() {
            // While animating the page is always editable, whatever the current index.
            val result = if (isAnimating) {
                true
            } else {
                currentPage != 1 && currentPage != 3
            }
            return result
        }

    private fun applyBrightStyle(isApplied: Boolean) {
        if (!isApplied) {
            return
        }
        // Nothing is updated when the applied theme has no home wallpaper style data.
        aggrViewModel.themeDataE3?.extThemeData?.extHomeWallpaperStyleData?.let { styleData ->
            val bright = styleData.isBright
            val desktopHolder = getDesktopHolder(true)
            desktopHolder?.updateSurfaceState(this, bright)
            // The second pager's desktop page is updated only on a fold-only device.
            if (DisplayUtils.isFoldOnlyDeviceState(this)) {
                val desktopHolderTwo = getDesktopHolder(false)
                desktopHolderTwo?.updateSurfaceState(this, bright)
            }
        }
    }

    private fun getAodThumbnail(aodStyle: AodStyle?): String? {
        // On a fold-only device an open fold takes the full square thumbnail and a closed one the
        // fullscreen time thumbnail; others always get the time thumbnail.
        if (DisplayUtils.isFoldOnlyDeviceState(this)) {
            return if (DisplayUtils.isSystemFoldingOpen(this)) {
                aodStyle?.aodFullSquarePreviewThumbnail
            } else {
                aodStyle?.aodFullscreenTimeThumbnail
            }
        }
        return aodStyle?.aodFullscreenTimeThumbnail
    }

    private fun getAodHolder(useMainViewPager: Boolean): AodViewHolder? {
        if (!AppFeatureUtil.isAodSupported()) return null
        val viewPager: ViewGroup = if (useMainViewPager) binding.themeEditViewPager else binding.secondaryViewPager
        val recyclerView = viewPager.getChildAt(0) as? RecyclerView
        // AOD, when supported, sits at adapter position 0 of the chosen pager.
        return recyclerView?.findViewHolderForAdapterPosition(0) as? AodViewHolder
    }

    private fun setupFullPreviewAnimator() {
        fullPreviewAnimator.setViewPager(binding.themeEditViewPager)
        // The pager is passed to setViewPager and again to setup; loadingContainer may still be
        // null here.
        fullPreviewAnimator.setup(binding.themeEditViewPager, binding.titleLayout, loadingContainer, this)
    }

    private fun notifyStateChanged(state: Int) {
        FunctionSceneEventHelper.dispatchSceneIndex(aggrViewModel, state)
    }

    private fun getDesktopHolder(useMainViewPager: Boolean): DesktopViewHolder? {
        val viewPager: ViewGroup = if (useMainViewPager) binding.themeEditViewPager else binding.secondaryViewPager
        val recyclerView = viewPager.getChildAt(0) as? RecyclerView
        // Desktop is at position 2 when AOD exists and at 1 otherwise, since the AOD page shifts
        // the later pages by one.
        return if (AppFeatureUtil.isAodSupported()) {
            recyclerView?.findViewHolderForAdapterPosition(2) as? DesktopViewHolder
        } else {
            recyclerView?.findViewHolderForAdapterPosition(1) as? DesktopViewHolder
        }
    }

    companion object {
        private var pendingIntent: Intent? = null
        private var isDefaultTheme = false
        private var isPendingSave = false
        private var isExiting = false
        private var applyStartTime = 0L
        private var isFirstCreateTheme = false
        private var enlargeStaticWallpaper = true

        private fun selectIfNotZero(f: Float, noop: Any, apply: Any): Any {
            // Any non-zero value, including negatives and NaN, selects apply.
            return if (f != 0.toFloat()) apply else noop
        }

        private fun selectIfOne(f: Float, noop: Any, apply: Any): Any {
            // Only exactly 1 selects apply; values near 1 such as 0.999 select noop.
            return if (f == 1.toFloat()) apply else noop
        }
    }
}
