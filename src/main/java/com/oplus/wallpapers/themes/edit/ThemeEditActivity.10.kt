package com.oplus.wallpapers.themes.edit

import android.net.Uri
import android.os.Handler
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.archimpl.ThemeEditPipelineDispatcher
import com.oplus.wallpapers.business.themeedit.databinding.ThemeEditAodUtilsBinding
import com.oplus.wallpapers.business.themeedit.edit.videodepth.CoeEngineController
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.ScreenEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeAodViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeDepthViewState
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeAodStatus
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeDepthStatus
import com.oplus.wallpapers.business.themeedit.mvvm.state.ThemeViewStateArgs
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.toolkit.utils.DialogOpenTipsUtils
import com.oplus.wallpapers.business.themeedit.toolkit.utils.FullPreviewAnimator
import com.oplus.wallpapers.business.themeedit.toolkit.utils.VideoMattingAnimUtil
import com.oplus.wallpapers.core.ability.utils.PrivacyStatementUtil
import com.oplus.wallpapers.core.base.fingerprint.FingerprintClientManager
import com.oplus.wallpapers.core.util.ContextResourceUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.WallpaperPrefs
import kotlinx.coroutines.runBlocking

class ThemeEditActivity : BaseThemeActivity(), FullPreviewAnimator.FullPreviewCallback, PrivacyStatementUtil.StatementListener {

    private var currentPage: Int = 0
    private lateinit var itemList: List<ThemeEditCoeViewManager.ItemView.ItemHolder>
    private lateinit var secondaryPageViews: List<ThemeEditCoeViewManager.SecondaryPageView>
    private lateinit var handler: Handler
    private var canFinish = false
    private lateinit var animDataCallback: (Any?, Any?) -> Unit
    private lateinit var displayCallback: (String, String, Boolean) -> Boolean
    private lateinit var closeCallback: BooleanCallbackRunnable

    companion object {

        private var hasPendingIntent: Boolean = false
        private var isDefaultTheme: Boolean = false
        private var contentText: String? = null
        private var aodUrl: String? = null

        /**
         * Every AOD state is first forwarded to onThemeStateChanged. Only the open event goes on
         * to update the checkboxes.
         */
        private fun onAodChangeState(eventActivity: ThemeEditActivity, event: ChangeAodViewState) {
            LogUtils.d("ThemeEditActivity---", "ChangeAodObserver, state: ${event.state}")
            eventActivity.onThemeStateChanged(event.state)
            when (event.state) {
                ChangeAodStatus.EVENT_AOD_CHANGE_OPEN -> {
                    val aodBinding: ThemeEditAodUtilsBinding =
                        if (DisplayUtils.isFoldOnlyDeviceState(eventActivity)) {
                            if (eventActivity.aggrViewModel.isMainScreen) eventActivity.binding.aodUtilsLayout
                            else eventActivity.binding.aodUtilsLayoutSecondary
                        } else {
                            eventActivity.binding.aodUtilsLayout
                        }
                    aodBinding.fullScreenAodCheckbox.setTextView(aodBinding.fullScreenAodText)
                    // arg1 must be a Boolean here, or the cast throws. It sets all three AOD
                    // options enabled or disabled together.
                    aodBinding.fullScreenAodCheckbox.setEnabled(event.args.arg1 as Boolean)
                    aodBinding.inspirationAodCheckbox.setTextView(aodBinding.inspirationAodText)
                    aodBinding.inspirationAodCheckbox.setEnabled(event.args.arg1 as Boolean)
                    aodBinding.classicalAodCheckbox.setTextView(aodBinding.classicalAodText)
                    aodBinding.classicalAodCheckbox.setEnabled(event.args.arg1 as Boolean)
                }

                else -> {}
            }
        }

        private fun onDepthChangeState(eventActivity: ThemeEditActivity, event: ChangeDepthViewState) {
            LogUtils.d("ThemeEditActivity---", "ChangeDepthObserver, state: ${event.state}")
            eventActivity.onThemeStateChanged(event.state)
            when (event.state) {
                ChangeDepthStatus.EVENT_VIDEO_MATTING_START -> {
                    // The COE engine stays disabled from the start of matting until
                    // EVENT_VIDEO_MATTING_END sets it back to false.
                    CoeEngineController.disabled = true
                    (event.args as? ThemeViewStateArgs)?.let {
                        val currentItem = it.arg1 as Int
                        // arg2 is kept in canFinish so it is still available after this event has
                        // been handled. arg1 must be an Int and arg2 a Boolean, or the casts
                        // throw.
                        eventActivity.canFinish = it.arg2 as Boolean
                        LogUtils.d(
                            "ThemeEditActivity---",
                            "EVENT_VIDEO_MATTING_START, currentItem= $currentItem, isMainScreenState = ${eventActivity.canFinish}"
                        )
                        // Tab switching is locked on both pages while matting runs, and
                        // finishVideoMatting restores it at the end event.
                        VideoMattingAnimUtil.disableTabSwitch(
                            eventActivity,
                            eventActivity.binding,
                            eventActivity.itemList,
                            eventActivity.secondaryPageViews,
                            eventActivity.isCompact,
                            currentItem,
                            eventActivity.canFinish
                        )
                        // Args that are not ThemeViewStateArgs skip this block, so the tabs stay
                        // unlocked and the animation does not start, while the engine stays
                        // disabled.
                        eventActivity.animHelper?.startCoe()
                    }
                }
                ChangeDepthStatus.EVENT_VIDEO_MATTING_END -> {
                    CoeEngineController.disabled = false
                    (event.args as? ThemeViewStateArgs)?.let {
                        val currentItem = it.arg1 as Int
                        val isMainScreenState = it.arg2 as Boolean
                        LogUtils.d(
                            "ThemeEditActivity---",
                            "EVENT_VIDEO_MATTING_END, currentItem= $currentItem, isMainScreenState = $isMainScreenState, processRes = ${it.arg3 as Boolean}"
                        )
                        // arg2 is used only for this call at the end event and does not update
                        // canFinish.
                        VideoMattingAnimUtil.finishVideoMatting(
                            eventActivity,
                            eventActivity.binding,
                            eventActivity.itemList,
                            eventActivity.secondaryPageViews,
                            eventActivity.isCompact,
                            currentItem,
                            isMainScreenState
                        )
                        eventActivity.animHelper?.endCoe()
                    }
                }

                else -> {}
            }
        }
    }

    private var isCompact = false
    private var confirmDialog: AlertDialog? = null
    private var alertDialog: AlertDialog? = null
    private lateinit var aggrViewModel: ViewModelAggregator
    private var helper: ViewModelManagerRegistry? = null
    private var animHelper: ThemeEditCoeViewManager? = null
    private lateinit var archComponent: ThemeEditPipelineDispatcher

    private fun readIntentExtras() {
        // from_type defaults to 0 when the extra is absent.
        currentPage = intent.getIntExtra("from_type", 0)
        val intentIsQuickSearch = intent.getBooleanExtra("theme_edit_activity_is_quick_search", false)
        val intentIsQuickEntrySearch = intent.getBooleanExtra("theme_edit_activity_is_quick_entry_search", false)
        aggregateViewModel.setQuickSearch(intentIsQuickSearch)
        previewViewModel?.setQuickSearch(intentIsQuickSearch)
        aggregateViewModel.setQuickEntrySearch(intentIsQuickEntrySearch)
        previewViewModel?.setQuickEntrySearch(intentIsQuickEntrySearch)
        // The default theme and from_type 2 load data at once. Every other entry first registers
        // the finish receiver.
        if (isDefaultTheme || currentPage == 2) {
            LogUtils.d("ThemeEditActivity---", "CARD_SETTING_INTENT Load data directly")
            initData()
        } else {
            try {
                registerFinishReceiverAndLoad()
            } catch (e: Exception) {
                LogUtils.e("ThemeEditActivity---", "directlySkipEditActivity error: ${e.message}")
                initData()
            }
        }
    }

    private fun showConfirmDialog() {
        val inflater = this@ThemeEditActivity.layoutInflater
        DialogOpenTipsUtils.showOpenTipsDialog(
            this@ThemeEditActivity,
            inflater,
            aodUrl,
            contentText,
            hasPendingIntent,
            { onOpenTipsDialogAction(this@ThemeEditActivity) }
        )
    }


    /**
     * Keeps the root bottom margin in step with the fingerprint area height.
     */
    private fun observeLayoutHeight() {
        FingerprintClientManager.sharedInstance.resetAnimState(this)
        FingerprintClientManager.sharedInstance.getTypeLiveData()
            .observe(this) { targetHeight ->
                val bottomHeight = (
                        binding.aodUtilsLayout.root.height.takeIf { it != 0 }
                            ?: binding.editToolsLayout.root.height
                        )
                // The margin is the fingerprint area height minus the bottom tool panel and never
                // goes below zero. For example a target of 300 over a panel of 220 gives 80, and a
                // target of 200 gives 0.
                val bottomMargin = (targetHeight - bottomHeight).coerceAtLeast(0)
                // Skips the margin update when the root height already equals the computed value.
                if (binding.root.height != bottomMargin) {
                    applyRootBottomMargin(this, bottomMargin)
                }
            }
        FingerprintClientManager.sharedInstance.getDismissLiveData()
            .observe(this) {
                applyRootBottomMargin(this, 0)
            }
    }

    private fun showUpdateBigClockStyleDialog() {
        val themeInfo = aggrViewModel.getCurrentThemeData()
        // Theme type 6 is the big clock theme
        if (themeInfo?.themeType != 6) {
            LogUtils.d("ThemeEditActivity---", "showUpdateBigClockStyleDialog return")
            return
        }
        val style = themeInfo.inspirationTheme?.lockWidget?.styleData
        val isUpdateBigClockStyle = isBigClockStartVerticalStyle(this, style)
        if (isUpdateBigClockStyle) {
            // The preference defaults to true, so the dialog shows the first time a vertical big
            // clock style is found.
            val isUpdateBigClockStyleDropped =
                WallpaperPrefs.getBoolean2(this,
                    "update_dropped_big_clock_style_first_time", true
                )
            // The flag is cleared right after the dialog shows, so the dialog is never shown
            // again, even if it is dismissed without confirming.
            if (isUpdateBigClockStyleDropped) {
                confirmDialog = COUIAlertDialogBuilder(this).apply {
                    setTitle(R.string.photo_frame_style_update_title)
                    setMessage(R.string.photo_frame_style_update_content)
                    Q(R.string.know_confirm, null, false)
                    H(true)
                }.create()
                // Accessibility is turned off for the dialog's decor view.
                confirmDialog?.window?.decorView?.importantForAccessibility =
                    View.IMPORTANT_FOR_ACCESSIBILITY_NO
                confirmDialog?.show()
                // Outside touches can no longer close the dialog, so it has to be closed through
                // its button.
                confirmDialog?.setCanceledOnTouchOutside(false)
                applyImmersiveWindow(confirmDialog?.window)
                WallpaperPrefs.putBoolean(this,
                    "update_dropped_big_clock_style_first_time",
                    false
                )
            }
        }
    }

    /**
     * Wraps a fixed Boolean so that a (Boolean) -> Unit callback can be posted wherever a Runnable
     * is needed.
     */
    private class BooleanCallbackRunnable(private val boolean: Boolean, private val callback: (Boolean) -> Unit) :
        Runnable {
        override fun run() {
            callback(boolean)
        }
    }

    fun updateWallpaperPic(picUrl: Uri?, isLockScene: Boolean, onlineId: String) {
        if (picUrl != null) {
            val endUrl: String?
            aggrViewModel.getCurrentThemeData()?.inspirationTheme
            var originUri = picUrl.toString()
            // The origin uri goes to the plain resource folder, the fetched one to resource/wallpaper_group_sub
            if (onlineId.isNotBlank()) {
                // Blocks the calling thread until the real url is fetched, so endUrl is set before
                // the state args are built.
                val realUrl = runBlocking {
                    CloudSearchRepository.getRealUrl(onlineId)
                }.toString()
                // Strips the sub-folder so the origin uri always points at the plain resource
                // folder, even when the picked uri already carries it.
                originUri = originUri.replace("resource/wallpaper_group_sub/", "resource/")
                // Adds the sub-folder only when it is missing, so a fetched url never gets
                // "wallpaper_group_sub/" twice. For example "x/resource/a.jpg" becomes
                // "x/resource/wallpaper_group_sub/a.jpg".
                endUrl = if (!realUrl.contains("resource/wallpaper_group_sub/")) {
                    realUrl.replace("resource/", "resource/wallpaper_group_sub/")
                } else {
                    realUrl
                }
            } else {
                // With a blank onlineId there is nothing to fetch, so the args carry no end url.
                endUrl = null
            }
            val value = ThemeViewStateArgs(
                originUri,
                onlineId,
                arg6 = endUrl
            )
            // Lock and home scenes store the unmodified picked uri on their own style data, then
            // dispatch the same args through different helpers.
            if (isLockScene) {
                aggrViewModel.getCurrentThemeData()?.extThemeData?.extLockWallpaperStyle
                    ?.setLockOriginUri(picUrl.toString())
                ScreenEventHelper.dispatchActionWithFlag(
                    aggrViewModel,
                    1,
                    value,
                    false
                )
            } else {
                aggrViewModel.getCurrentThemeData()?.extThemeData?.extHomeWallpaperStyleData
                    ?.setHomeOriginUri(picUrl.toString())
                ScreenEventHelper.dispatchAction(
                    aggrViewModel,
                    1,
                    value,
                    2,
                    false
                )
            }
        }
    }

    private fun initFoldDeviceFullPreviewMargin(isFoldOpen: Boolean) {
        if (!DisplayUtils.isFoldOnlyDeviceState(this)) {
            LogUtils.d("ThemeEditActivity---", "initFoldDeviceFullPreviewMargin, is not fold device, return")
            return
        }
        // Only the left margin changes between fold states: 8 dp when open, 4 dp when folded. The
        // other margins are kept as they are.
        if (isFoldOpen) {
            val params = binding.fullPreviewContainer.layoutParams as ConstraintLayout.LayoutParams
            params.setMargins(
                ContextResourceUtils.dpToPx(this, 8.0), // left
                params.topMargin,
                params.rightMargin,
                params.bottomMargin
            )
        } else {
            val params = binding.fullPreviewContainer.layoutParams as ConstraintLayout.LayoutParams
            params.setMargins(
                ContextResourceUtils.dpToPx(this, 4.0), // left
                params.topMargin,
                params.rightMargin,
                params.bottomMargin
            )
        }
    }
}
