package com.oplus.wallpapers.business.themeedit.edit.func

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.ScreenEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeWallpaperViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ScreenState
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeWallpaperStatus
import com.oplus.wallpapers.business.themeedit.mvvm.state.ThemeViewStateArgs
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.rely.model.EffectMaterial
import com.oplus.wallpapers.rely.utils.AppLogger

class DesktopFunctionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : InterceptCOUIHorizontalScrollView(context, attrs, defStyleAttr) {

    private lateinit var viewModelAggr: ViewModelAggregator
    private var changeWallpaperState: Any? = null
    private var wallpaperChanged = false
    private var colorEditing = false
    private var screenState = ScreenState.NORMAL

    var currentCheckBox = -1
        private set

    companion object {
        private const val TAG = "DesktopFunctionView"

        private fun handleViewState(
            view: DesktopFunctionView,
            state: ChangeWallpaperViewState
        ) {
            AppLogger.debug(
                TAG,
                "ChangeWallpaperObserver, state: ${state.state}, isMainScreen: ${view.viewModelAggr.isMainScreen}"
            )
            // Each branch below handles one ChangeWallpaperStatus event; any status not listed is
            // ignored.
            when (state.state) {
                ChangeWallpaperStatus.EVENT_HOME_FOLLOW_OTHER_SCREEN -> {
                    view.colorEditing = false
                    view.refreshCheckboxStates()
                    // The follow-other-screen checkbox is checked only after the other checkbox
                    // states are refreshed, so the refresh cannot undo it.
                    view.followOtherScreenCheckbox.setChecked(true)
                    view.applyInspirationHomeStyle(
                        ViewModelManagerRegistry.getInspirationData(view.viewModelAggr),
                        true
                    )
                }

                ChangeWallpaperStatus.EVENT_CHANGE_DESK_TOP_WALLPAPER -> {
                    val isFromChangeHomepage = state.args.arg3 as? Boolean ?: false
                    // A desktop change that came from changing the homepage is not handled here,
                    // so none of the checkbox or color state below is touched for it.
                    if (isFromChangeHomepage) return

                    // Index 2 marks the desktop wallpaper checkbox as the current one.
                    view.currentCheckBox = 2
                    view.wallpaperChanged = true
                    // Color editing is turned off before the change-color checkbox is reset, and
                    // is set off again after the checkbox updates below.
                    view.setColorEditing(false)
                    view.resetChangeColorCheckbox()
                    // The args are kept for later use and may be changed below before they are
                    // handed to the desktop checkbox.
                    view.changeWallpaperState = state.args

                    val inspirationData = view.viewModelAggr.themeData
                    val homeMixWallpaperUri =
                        inspirationData?.inspirationTheme?.homeWallpaperStyle?.homeImagePathForMixWallpaper
                    // The mixed-wallpaper home path overrides arg3 only when the saved args are
                    // ThemeViewStateArgs and the path is non-empty; other args are used unchanged.
                    if (view.changeWallpaperState is ThemeViewStateArgs && !TextUtils.isEmpty(homeMixWallpaperUri)) {
                        (view.changeWallpaperState as ThemeViewStateArgs).arg3 = homeMixWallpaperUri
                    }

                    view.changeWallpaperDesktopCheckbox.apply {
                        setChecked(true)
                        setColorModel(false)
                        val wallpaperState = view.changeWallpaperState
                        if (wallpaperState != null) {
                            // This asserts that theme data is present; a null value throws here.
                            val d = view.viewModelAggr.themeData!!
                            setWallpaperSource(
                                d.inspirationTheme.homeWallpaperStyle.homeWallpaperType,
                                wallpaperState,
                                isHomeScreen = true,
                                onEntityReady = HomeEntityCallback,
                                onBitmapReady = HomeBitmapCallback
                            )
                        }
                    }

                    view.setColorEditing(false)
                    view.scrollDesktopCheckbox.setIsCheckedWithAnimate(false)
                    view.showFollowLockWallpaperCheckbox()
                    view.followOtherScreenCheckbox.setChecked(false)
                    view.updateCheckboxVisibility()

                    val inspData = ViewModelManagerRegistry.getInspirationData(view.viewModelAggr)
                    val inspHomeStyle = inspData?.inspirationTheme?.homeWallpaperStyle
                    // The follow-other-screen flag is cleared only in the two split edit states,
                    // and only when inspiration data has a home style.
                    if (inspHomeStyle != null &&
                        (view.screenState == ScreenState.SCREEN_SMALL_EDIT_LARGE ||
                                view.screenState == ScreenState.SCREEN_LARGE_EDIT_SMALL)
                    ) {
                        inspHomeStyle.homeFollowOtherScreen = false
                        view.applyInspirationHomeStyle(inspData, false)
                    }

                    val showColorEdit =
                        !(view.isLiveWallpaperType() || view.shouldHideHomeCheckbox())
                    view.updateStyleViewState(showColorEdit, false, "wallpaperChanged")
                    view.setSystemColorPickerEnabled(
                        !view.viewModelAggr.themeData!!.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.isPlayableMedia
                    )
                }

                ChangeWallpaperStatus.EVENT_CHANGE_LOCK_WALLPAPER -> {
                    val lockCheckbox = view.followLockWallpaperDesktopCheckbox
                    val arg = state.args.arg1
                    if (arg != null) {
                        val d = view.viewModelAggr.themeData!!
                        lockCheckbox.setWallpaperSource(
                            d.inspirationTheme.lockWallpaperStyle.lockWallpaperType,
                            arg,
                            false,
                            onEntityReady = com.oplus.wallpapers.business.themeedit.edit.func.LockWallpaperListener(view),
                            onBitmapReady = com.oplus.wallpapers.business.themeedit.edit.func.HomeBitmapApplier(view)
                        )
                    }
                    view.followOtherScreenCheckbox.setChecked(false)
                    view.updateCheckboxVisibility()
                }

                ChangeWallpaperStatus.EVENT_LOCKSCREEN_WALLPAPER_DATA_SYNC -> {
                    view.syncInspirationThemeData()
                    view.resetChangeColorCheckbox()
                    view.setWallpaperCheckboxFalse()

                    val homeStyle =
                        view.viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle
                    // With no theme data or home style, the current checkbox falls back to -1,
                    // meaning none is selected.
                    view.currentCheckBox = homeStyle?.homeCheckBoxInitIndex ?: -1

                    view.refreshScrollState()
                    val lockStyle =
                        view.viewModelAggr.themeData!!.inspirationTheme.lockWallpaperStyle
                    // Scroll filtering is cleared when the lock style has blur enabled or any
                    // effect material other than noEffect.
                    view.clearScrollFilter(
                        lockStyle.blurParams.isBlurEnable ||
                                lockStyle.effectMaterial != EffectMaterial.noEffect
                    )

                    val lockCheckbox = view.followLockWallpaperDesktopCheckbox
                    view.setColorEditing(true)
                    val diff =
                        view.viewModelAggr.themeData!!.extThemeData.extLockWallpaperStyle.difference
                    // A null difference is passed through unchanged when the lock difference has
                    // no bitmap.
                    lockCheckbox.setWallpaperBitmap(
                        diff?.wallpaperBitmap,
                        false,
                        reason = "EVENT_LOCKSCREEN_WALLPAPER_DATA_SYNC",
                        onEntityReady = com.oplus.wallpapers.business.themeedit.edit.func.LockscreenDataSyncListener(view),
                        onBitmapReady = com.oplus.wallpapers.business.themeedit.edit.func.LockBitmapApplier(view)
                    )
                    // The reset state is cleared only after the lock bitmap has been set.
                    lockCheckbox.setResetState(false)

                    // Color editing is hidden when the lock wallpaper type is 3 or the home
                    // checkbox should be hidden.
                    val shouldShowColorEdit =
                        !(view.viewModelAggr.themeData!!.inspirationTheme.lockWallpaperStyle.lockWallpaperType == 3 ||
                                view.shouldHideHomeCheckbox())
                    view.updateStyleViewState(shouldShowColorEdit, false, "lockWallpaperSync")
                    val allowSystemColor =
                        view.viewModelAggr.themeData!!.inspirationTheme.lockWallpaperStyle.lockFromThemeStore != 0 ||
                                view.viewModelAggr.themeData!!.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.isPlayableMedia
                    // The system color picker is disabled when the lock wallpaper comes from the
                    // theme store (a non-zero value) or is playable media.
                    view.setSystemColorPickerEnabled(!allowSystemColor)
                }

                // In the split small/large edit states the lock sync is skipped entirely, so the
                // home reset-data flag cleared at the end of this branch stays as it was.
                ChangeWallpaperStatus.EVENT_LOCKSCREEN_WALLPAPER_SYNC -> {
                    if (view.viewModelAggr.screenState == ScreenState.SCREEN_LARGE_EDIT_SMALL ||
                        view.viewModelAggr.screenState == ScreenState.SCREEN_SMALL_EDIT_LARGE
                    ) {
                        return
                    }

                    view.updateFollowLockWallpaperState()
                    if (view.followLockWallpaperDesktopCheckbox.isFollowChecked()) {
                        val isWallpaperInit = (state.args.arg2 as? Boolean) ?: false
                        if (isWallpaperInit) {
                            val home =
                                view.viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle
                            if (home != null) {
                                // Only when the home checkbox was initialised at index 0 is the
                                // follow-lock update triggered during an initial sync.
                                if (home.homeCheckBoxInitIndex == 0) {
                                    view.shouldUpdateFollowLock()
                                }
                            }
                        }
                        // With an initial sync, the start event is only sent while the home wallpaper has no image matrix.
                        if (!isWallpaperInit ||
                            view.viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle?.homeWallpaperImageMatrix.isNullOrEmpty()
                        ) {
                            ScreenEventHelper.dispatchStart(view.viewModelAggr)
                        }
                    } else {
                        val lockDiff =
                            view.viewModelAggr.themeData!!.extThemeData.extLockWallpaperStyle.difference
                        // The lock difference is read now but applied after the checkbox's next
                        // layout pass, so it uses the values captured at event time.
                        view.followLockWallpaperDesktopCheckbox.post {
                            view.applyDifference(view, lockDiff)
                        }
                        view.viewModelAggr.themeData!!.extThemeData.extHomeWallpaperStyleData.setResetStateReady(
                            false
                        )
                    }
                    // The reset-data flag is cleared on every path that gets past the split-state
                    // check, whether or not follow-lock is checked.
                    view.viewModelAggr.themeData!!.extThemeData.extHomeWallpaperStyleData.setResetDataExist(
                        false
                    )
                }

                ChangeWallpaperStatus.EVENT_SET_FOLLOW_WALLPAPER_RESET_STATE -> {
                    view.setColorEditing(false)
                    view.resetFollowLockWallpaperCheckbox()
                }

                ChangeWallpaperStatus.EVENT_CHANGE_DESK_TOP_WALLPAPER_SCROLL -> {
                    // The follow-lock checkbox is reset on scroll only when rotation is switched
                    // on for the home wallpaper.
                    if (view.viewModelAggr.themeData!!.inspirationTheme.homeWallpaperStyle.rotateSwitch) {
                        view.setColorEditing(false)
                        view.resetFollowLockWallpaperCheckbox()
                    }
                }

                ChangeWallpaperStatus.EVENT_CHANGE_DESK_TOP_WALLPAPER_SCROLL_ENABLE -> {
                    // The rotate switch is updated after the scroll layout's next pass, not during
                    // event handling.
                    view.layoutScroll.post { updateRotateSwitch(view) }
                }

                else -> {}
            }
        }
    }

    fun isFollowLockWallpaperChecked(): Boolean {
        return followLockWallpaperDesktopCheckbox.isCheckedState()
    }

    fun showFollowLockWallpaperCheckbox() {
        followLockWallpaperDesktopCheckbox.apply {
            hideResetState()
            // The checkbox is made visible unchecked, with its reset state hidden and its border
            // image shown.
            animateToUnchecked()
            borderImageView.visibility = VISIBLE
        }
    }
}
