package com.oplus.wallpapers.themes.edit

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.viewpager.COUIMarginPageTransformer
import com.garberex.appcompat.viewpager.COUIViewPager2
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.toolkit.utils.FullPreviewAnimator
import com.oplus.wallpapers.business.themeedit.toolkit.utils.ThemeEditUtil
import com.oplus.wallpapers.business.themeedit.utils.livephoto.LivePhotoUtil
import com.oplus.wallpapers.core.ability.utils.PrivacyStatementUtil
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.core.data.utils.StatisticsUtils.LivePhotoState
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.WallpaperPrefs

open class ThemeEditActivity : BaseThemeActivity(), FullPreviewAnimator.FullPreviewCallback,
    PrivacyStatementUtil.StatementListener {

    private lateinit var aggrViewModel: ViewModelAggregator

    private var helper: ViewModelManagerRegistry? = null

    private var alertDialog: AlertDialog? = null

    private fun cleanTempPlayableMedia() {
        // All four temporary media URIs are removed, covering both the video and the image for
        // home and lock. Any missing link in the chain gives null to deleteFileByPath.
        LivePhotoUtil.deleteFileByPath(
            aggrViewModel.getThemeDataE3()?.extThemeData?.extHomeWallpaperStyleData?.extPlayableMediaDBEntity?.tempPlayableMediaUri,
            this
        )
        LivePhotoUtil.deleteFileByPath(
            aggrViewModel.getThemeDataE3()?.extThemeData?.extLockWallpaperStyle?.extPlayableMediaDBEntity?.tempPlayableMediaUri,
            this
        )
        LivePhotoUtil.deleteFileByPath(
            aggrViewModel.getThemeDataE3()?.extThemeData?.extHomeWallpaperStyleData?.extPlayableMediaDBEntity?.tempPlayableMediaImageUri,
            this
        )
        LivePhotoUtil.deleteFileByPath(
            aggrViewModel.getThemeDataE3()?.extThemeData?.extLockWallpaperStyle?.extPlayableMediaDBEntity?.tempPlayableMediaImageUri,
            this
        )
        // The inspiration data's temporary files are removed only on fold-only devices. Elsewhere
        // only the theme data's files are deleted.
        if (DisplayUtils.isFoldOnlyDeviceState(applicationContext)) {
            val inspirationData = helper?.getInspirationData(aggrViewModel)
            LivePhotoUtil.deleteFileByPath(
                inspirationData?.extThemeData?.extHomeWallpaperStyleData?.extPlayableMediaDBEntity?.tempPlayableMediaUri,
                this
            )
            LivePhotoUtil.deleteFileByPath(
                inspirationData?.extThemeData?.extLockWallpaperStyle?.extPlayableMediaDBEntity?.tempPlayableMediaUri,
                this
            )
            LivePhotoUtil.deleteFileByPath(
                inspirationData?.extThemeData?.extHomeWallpaperStyleData?.extPlayableMediaDBEntity?.tempPlayableMediaImageUri,
                this
            )
            LivePhotoUtil.deleteFileByPath(
                inspirationData?.extThemeData?.extLockWallpaperStyle?.extPlayableMediaDBEntity?.tempPlayableMediaImageUri,
                this
            )
        }
    }

    private fun applyViewPagerLayout(
        viewPager: COUIViewPager2,
        viewModelAggr: ViewModelAggregator?
    ) {
        // Without an aggregator, the pager, the padding and the utility bars are all left
        // untouched.
        viewModelAggr ?: return
        val cardInfo = ThemeEditUtil.getDisplayCardInfo(
            viewPager.context,
            viewModelAggr
        )
        ThemeEditUtil.setCardInfo(
            viewModelAggr.isMainScreen(),
            DisplayUtils.hasFoldConfigAndClosed(viewPager.context),
            cardInfo
        )
        LogUtils.d(
            "ThemeEditActivity---",
            "isMainScreenState: ${viewModelAggr.isMainScreen()} ; info : $cardInfo"
        )
        // Both the pager height here and the side padding below are taken from cardInfo, so its
        // second and third values drive the whole card geometry.
        viewPager.layoutParams.height = cardInfo.third
        // The margin has three cases. The main screen of a closed fold device gets one value, a
        // secondary screen with folding open gets another, and every other case uses the default
        // dimension.
        val margin: Int = if (DisplayUtils.hasFoldConfigAndClosed(viewPager.context)
            && viewModelAggr.isMainScreen()
        ) {
            viewPager.context.resources.getDimensionPixelSize(R.dimen.theme_edit_page_transformer_margin_fold_small_for_main)
        } else if (DisplayUtils.isSystemFoldingOpen(viewPager.context)
            && !viewModelAggr.isMainScreen()
        ) {
            viewPager.context.resources.getDimensionPixelSize(R.dimen.theme_edit_page_transformer_margin_fold_large_for_secondary)
        } else {
            viewPager.context.resources.getDimensionPixelSize(R.dimen.theme_edit_page_transformer_margin)
        }
        // setPageTransformer can throw IllegalStateException. The error is only logged, so the
        // pager keeps working without the margin transformer.
        try {
            viewPager.setPageTransformer(COUIMarginPageTransformer(margin))
        } catch (e: IllegalStateException) {
            LogUtils.e("ThemeEditActivity---", "setPageTransformer failed." + e.message)
        }

        (viewPager.getChildAt(0) as? RecyclerView)?.apply recycler@{
            // Half of the space left beside one card becomes the left padding, which centres the
            // card. For example, a 1080 px screen and an 800 px card give 140 px.
            val paddingHorizontal =
                (DisplayUtils.getScreenWidth(this@recycler.context) - cardInfo.second) / 2
            viewTreeObserver.addOnGlobalLayoutListener(
                GlobalLayoutListener(
                    this@recycler,
                    paddingHorizontal,
                    cardInfo,
                    this@ThemeEditActivity,
                    viewPager
                )
            )
            LogUtils.d("ThemeEditActivity---", "info: $cardInfo")
            // The right padding is the remainder after the card and the left padding. When the
            // difference is odd, the extra pixel goes to the right, so the two paddings still add
            // up to the full free width.
            setPadding(
                paddingHorizontal,
                0,
                DisplayUtils.getScreenWidth(this.context) - cardInfo.second - paddingHorizontal, 0
            )
            // With clipToPadding off, the neighbouring pages are drawn inside the padding, so they
            // stay partly visible on both sides of the centred card.
            clipToPadding = false
        }
        if (viewModelAggr.isMainScreen()) {
            binding.mainScreenUtils.apply {
                val bottomNavigationViewHeight =
                    context.resources.getDimension(R.dimen.theme_edit_utils_margin_bottom)
                this.setPadding(
                    this.paddingLeft,
                    this.paddingTop,
                    this.paddingRight,
                    bottomNavigationViewHeight.toInt()
                )
            }
        } else {
            binding.secondaryScreenUtils.apply {
                val bottomNavigationViewHeight =
                    context.resources.getDimension(R.dimen.theme_edit_utils_margin_bottom)
                this.setPadding(
                    this.paddingLeft,
                    this.paddingTop,
                    this.paddingRight,
                    bottomNavigationViewHeight.toInt()
                )
            }
        }
    }

    /**
     * Holds a fixed flag so that the callback receives it whenever the Runnable runs.
     */
    private class BooleanCallbackRunnable(private val flag: Boolean, private val callback: (Boolean) -> Unit) : Runnable {
        override fun run() {
            callback(flag)
        }
    }

    private fun restoreLivePhotoState2() {
        // Defaults to 0 when the preference was never written.
        val state = WallpaperPrefs.getInt(this,
            "key_lock_live_photo_state",
            0
        )
        // A stored value that matches no LivePhotoState statsValue is reported as UNUSED.
        StatisticsUtils.reportLockLivePhotoState(LivePhotoState.entries.firstOrNull {
            it.statsValue == state
        } ?: LivePhotoState.UNUSED)
    }
}
