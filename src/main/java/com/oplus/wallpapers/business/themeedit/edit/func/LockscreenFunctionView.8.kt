package com.oplus.wallpapers.business.themeedit.edit.func

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.garberex.appcompat.scrollview.COUIScrollView
import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.edit.filter.WallpaperStylePanel
import com.oplus.wallpapers.business.themeedit.edit.func.impl.GlassEffectFunction
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.EffectEvents
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ScreenState
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeUtils
import com.oplus.wallpapers.business.themeedit.toolkit.view.ThemeColorBorderCheckBox
import com.oplus.wallpapers.business.themeedit.toolkit.view.ThemeColorIconCheckbox
import com.oplus.wallpapers.core.data.model.bean.Difference
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.service.IPreviewService
import com.oplus.wallpapers.core.data.utils.InspirationConfig
import com.oplus.wallpapers.core.data.utils.StatementUtils
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.utils.AppFeatureOptionsImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.x0

class LockscreenFunctionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : COUIScrollView(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "LockscreenFunctionView"
    }

    private var pendingStateData: Any? = null

    private val changeWallpaperLockCheckbox by lazy { findViewById<ThemeColorBorderCheckBox>(R.id.change_wallpaper_lock_checkbox) }
    private val changeWallpaperLockCheckboxTitle by lazy { findViewById<TextView>(R.id.change_wallpaper_lock_checkbox_title) }

    private val wallpaperStyleLockCheckbox by lazy { findViewById<ThemeColorIconCheckbox>(R.id.wallpaper_style_lock_checkbox) }
    private val wallpaperStyleLockCheckboxTitle by lazy { findViewById<TextView>(R.id.wallpaper_style_lock_checkbox_title) }

    private val depthWallpaperLockCheckbox by lazy { findViewById<ThemeColorIconCheckbox>(R.id.depth_wallpaper_lock_checkbox) }
    private val depthWallpaperLockCheckboxTitle by lazy { findViewById<TextView>(R.id.depth_wallpaper_lock_checkbox_title) }

    private val followOtherScreenCheckbox by lazy { findViewById<ThemeColorBorderCheckBox>(R.id.follow_other_screen_checkbox) }
    private val followOtherScreenCheckboxTitle by lazy { findViewById<TextView>(R.id.follow_other_screen_checkbox_title) }

    private lateinit var viewModelAggr: ViewModelAggregator

    private val firstClickListener = View.OnClickListener {
    }

    private val changeWallpaperObserver = Observer<InspirationThemeData> {
    }

    private var stylePanel: WallpaperStylePanel? = null

    private var isPageDragging = false
    private var screenState = ScreenState.NORMAL
    private var currentPosition = -1

    private fun bindCheckboxes() {
        changeWallpaperLockCheckbox.setLabelView(changeWallpaperLockCheckboxTitle)
        // pendingStateData is passed as the image source. It is only used when the theme has a
        // lockWallpaperStyle; otherwise nothing is loaded in this branch.
        if (pendingStateData != null) {
            viewModelAggr.themeDataE3?.inspirationTheme?.lockWallpaperStyle?.let { style ->
                changeWallpaperLockCheckbox.loadWallpaperImage(
                    style.lockWallpaperType, pendingStateData!!,
                    false, true, {}, {}
                )
            }
        } else {
            // Without pending data the box shows a flat unchecked color with the change-wallpaper
            // icon and no border.
            changeWallpaperLockCheckbox.setImageDrawable(
                ColorDrawable(changeWallpaperLockCheckbox.getResources().getColor(R.color.color_theme_unchecked))
            )
            changeWallpaperLockCheckbox.setIconDrawable(changeWallpaperLockCheckbox.getResources().getDrawable(R.drawable.ic_lock_change_wallpaper))
            changeWallpaperLockCheckbox.borderImageView.visibility = GONE
        }

        // A non-empty themeStoreMasterId disables the change-wallpaper box and its parent row. The
        // click listener is still set, but a disabled view does not deliver clicks.
        if (!TextUtils.isEmpty(viewModelAggr.themeDataE3?.themeStoreMasterId)) {
            changeWallpaperLockCheckbox.isEnabled = false
            (changeWallpaperLockCheckbox.getParent() as? View)?.isEnabled = false
        }

        changeWallpaperLockCheckbox.setOnClickListener { view ->
            handleCheckBoxClick(changeWallpaperLockCheckbox, this@LockscreenFunctionView, view)
        }

        wallpaperStyleLockCheckbox.setTextView(wallpaperStyleLockCheckboxTitle)
        wallpaperStyleLockCheckbox.setIconResource(R.drawable.ic_style)
        wallpaperStyleLockCheckbox.setGray(false)
        wallpaperStyleLockCheckbox.setOnClickListener { view ->
            onWallpaperStyleClick(this@LockscreenFunctionView, wallpaperStyleLockCheckbox, view)
        }
        // The style box stays usable for panel function types even when the lock wallpaper can't
        // be changed.
        val isCanChangeStyle = isPanelFunctionType || canChangeLockWallpaper(false)
        setStyleCheckboxEnable(isCanChangeStyle)

        val blurWallpaperSwitch = depthWallpaperLockCheckbox
        // 深度功能屏蔽
        if (InspirationConfig.isEnabled) {
            blurWallpaperSwitch.visibility = GONE
            (depthWallpaperLockCheckboxTitle.parent as? View)?.visibility = GONE
            EffectEvents.setBlurEnabled(viewModelAggr, false)
        }
        blurWallpaperSwitch.setTextView(depthWallpaperLockCheckboxTitle)
        blurWallpaperSwitch.setIconResource(R.drawable.ic_depth)

        checkDepthViewEnable()
        blurWallpaperSwitch.setOnCheckedListener { checkbox, isChecked ->
            // 1: wallpaper is being applied
            if (viewModelAggr.applyingState == 1) {
                LogUtils.logInfo(TAG, "depthWallpaperLockCheckbox, is applying return")
                return@setOnCheckedListener
            }
            // 完整动效判断
            var isCompleteEffect = false
            val playableMediaDBEntity = lockWallpaperStyle?.playableMediaDBEntity
            val videoMediaUri = lockWallpaperStyle?.playableMediaDBEntity?.videoDepthMediaUri
            // This is a complete effect: the flag isSkipChangeDepthState is set and the media is
            // playable, but its depth video URI is an empty string. The toggle is then treated
            // like the not-allowed case and reverted below.
            if (isSkipChangeDepthState
                && null != playableMediaDBEntity
                && playableMediaDBEntity.isPlayableMedia && null != videoMediaUri
                && videoMediaUri.isEmpty()
            ) {
                isCompleteEffect = true
            }
            // Depth can change only when canApplyDepth() allows it and the media isn't a complete
            // effect; otherwise the else branch resets the checkbox to the stored
            // isDepthRangeSwitchOn value.
            if (viewModelAggr.canApplyDepth() && !isCompleteEffect) {
                if (playableMediaDBEntity != null && playableMediaDBEntity.isPlayableMedia) {
                    // 当前条件为视频，即需要AI抠图声明
                    if (AppFeatureOptionsImpl.isExp && isChecked &&
                        !StatementUtils.isAiVideoMattingStatementAgreed(blurWallpaperSwitch.context)
                    ) {
                        expDialog = ServiceProvider.getService(IPreviewService::class.java)!!.createExpAIDialog(
                            blurWallpaperSwitch.context, expDialogTheme, false
                        )
                        expDialog?.show()
                        // The dialog is shown but the toggle is not accepted yet. Restoring the
                        // stored switch value (false when there is no theme data) keeps the UI
                        // from looking enabled before the statement is agreed.
                        checkbox.isChecked =
                            viewModelAggr.themeDataE3?.inspirationTheme?.lockWallpaperStyle?.isDepthRangeSwitchOn
                                ?: false
                        return@setOnCheckedListener
                    }
                    // The general AI statement check comes second. Under isExp, the video matting
                    // dialog above is shown first and returns early.
                    if (!StatementUtils.isAiStatementAgreed(blurWallpaperSwitch.context) && isChecked) {
                        aiDialog = ServiceProvider.getService(IPreviewService::class.java)!!.createAIDialog(
                            blurWallpaperSwitch.context, aiDialogTheme,
                            false
                        )
                        aiDialog?.show()
                        checkbox.isChecked =
                            viewModelAggr.themeDataE3?.inspirationTheme?.lockWallpaperStyle?.isDepthRangeSwitchOn
                                ?: false
                        return@setOnCheckedListener
                    }
                }
                // Statistics are recorded before onDepthCheckedChanged runs. A toggle that is
                // later refused or reverted is still reported with the requested value.
                StatisticsUtils.themeEditParams["l_wp_dep"] = if (isChecked) "1" else "0"
                StatisticsUtils.reportDepthWallpaperSwitch(0, 0, 0, 0, 0, 0, 0, if (isChecked) 1 else 0, false)
                LogUtils.logInfo(TAG, "depthWallpaper lockscreen_live_photo switch is $isChecked")
                // When onDepthCheckedChanged refuses the change, the box is forced off, not
                // restored to the stored value.
                if (onDepthCheckedChanged(isChecked)) {
                    // A still image with no depth bitmap can't show depth. The recovery runs on a
                    // coroutine, and the box and the ext style's last-depth flag are cleared
                    // synchronously, so the blur is never enabled in this case.
                    if (lockWallpaperStyle?.playableMediaDBEntity?.isPlayableMedia == false
                        && getDifference(viewModelAggr.themeDataE3)?.depthBitmap == null && isChecked
                    ) {
                        LogUtils.logInfo(TAG, "depthBitmap is null")
                        CoroutineScope(x0.c()).launch {
                            onDepthBitmapMissing()
                        }
                        depthWallpaperLockCheckbox.isChecked = false
                        viewModelAggr.themeDataE3?.extThemeData?.extLockWallpaperStyle?.setLastStyleDepthChecked(false)
                        return@setOnCheckedListener
                    }
                    // Turning depth on while glass effect is enabled releases the glass effect and
                    // refreshes it. Turning depth off leaves glass untouched.
                    if (isChecked) {
                        val glassEffectFunction = viewModelAggr.functionMgr.findFunction(GlassEffectFunction::class.java, FunctionScene.LOCK)
                        if (glassEffectFunction != null && glassEffectFunction.isEnabled) {
                            releaseGlassEffect()
                            refreshGlassEffect("depthWallpaperSwitchOn")
                        }
                    }
                    // Reached only after every early return above, so the blur state matches the
                    // checkbox state that was accepted.
                    EffectEvents.setBlurEnabled(viewModelAggr, isChecked)
                } else {
                    depthWallpaperLockCheckbox.isChecked = false
                }
            } else {
                checkbox.isChecked =
                    viewModelAggr.themeDataE3?.inspirationTheme?.lockWallpaperStyle?.isDepthRangeSwitchOn
                        ?: false
                LogUtils.logInfo(
                    TAG,
                    "click depthWallpaperLockCheckbox, isOnLoadingEnd=false, skipChangeDepthState=" +
                        "$isSkipChangeDepthState, isChecked=${checkbox.isChecked}"
                )
            }
        }

        val followOtherScreenSwitch = this.followOtherScreenCheckbox
        // In these three states the follow-other-screen row is hidden. Only the mixed small/large
        // edit states show it.
        if (screenState == ScreenState.NORMAL
            || screenState == ScreenState.SCREEN_SMALL_EDIT_SMALL
            || screenState == ScreenState.SCREEN_LARGE_EDIT_LARGE
        ) {
            (followOtherScreenSwitch.parent as? RelativeLayout)?.visibility = GONE
            updateCheckboxVisibility()
        } else {
            // The else branch yields an empty title. With the if condition above, only the two
            // listed states can reach this when.
            val hintMsg = when (screenState) {
                ScreenState.SCREEN_SMALL_EDIT_LARGE -> followOtherScreenSwitch.context.getString(R.string.follow_small_screen)
                ScreenState.SCREEN_LARGE_EDIT_SMALL -> followOtherScreenSwitch.context.getString(R.string.follow_big_screen)
                else -> ""
            }
            followOtherScreenCheckboxTitle.text = hintMsg
            followOtherScreenSwitch.setLabelView(followOtherScreenCheckboxTitle)
            followOtherScreenSwitch.isHidePrepared = true
            viewModelAggr.themeDataE3?.inspirationTheme?.lockWallpaperStyle?.let {
                followOtherScreenSwitch.isChecked = it.isLockFollowOtherScreen
                // Following the other screen and changing the wallpaper are kept exclusive, so the
                // change box is unchecked when following is on.
                if (it.isLockFollowOtherScreen) {
                    changeWallpaperLockCheckbox.isChecked = false
                }
            }

            val data = ViewModelManagerRegistry.getInspirationData(viewModelAggr)
            val effectWpId = data?.inspirationTheme?.lockWallpaperStyle?.lockWallpaperOnlineId
            val hasPreWallpaperPath = InspirationThemeUtils.hasValidWallpaperPath(
                effectWpId,
                data?.inspirationTheme?.lockWallpaperStyle?.lockImagePathForMixWallpaper
            )
            data?.inspirationTheme?.lockWallpaperStyle?.let {
                // The wallpaper type comes from the aggregator's registry data, not from
                // themeDataE3.
                followOtherScreenSwitch.loadWallpaperImage(
                    it.lockWallpaperType,
                    // 3: mixed image wallpaper
                    if ((it.lockWallpaperType == 3 || hasPreWallpaperPath)) {
                        val difference: Difference? = getDifference(data)
                        if (difference != null) {
                            difference.wallpaperBitmap ?: it.lockWallpaper
                        } else {
                            it.lockWallpaper
                        }
                    } else {
                        it.lockWallpaper
                    },
                    false, false,
                    {}, {}
                )
            }
            // Runs after the follow state is applied. The hidden branch also calls
            // updateCheckboxVisibility, so visibility is refreshed on both paths.
            updateCheckboxVisibility()
            followOtherScreenSwitch.setOnClickListener { view ->
                onFollowOtherScreenClick(this@LockscreenFunctionView, followOtherScreenSwitch, view)
            }
        }
    }
}
