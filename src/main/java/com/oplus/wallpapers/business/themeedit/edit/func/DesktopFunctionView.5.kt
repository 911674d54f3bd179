package com.oplus.wallpapers.business.themeedit.edit.func

import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.lifecycle.Observer
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.ScreenEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.ThemeEditEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ScreenState
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.core.data.utils.SysColorUtil
import com.oplus.wallpapers.rely.model.bean.WidgetColorEntity
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.VersionUtil

/**
 * Horizontal scroll strip holding the desktop edit checkboxes; bindCheckboxes assumes
 * viewModelAggr is already assigned, since reading an unset lateinit throws.
 */
class DesktopFunctionView : InterceptCOUIHorizontalScrollView {
    companion object {
        private const val TAG = "DesktopFunctionView"
        /**
         * Sentinel value meaning no checkbox is selected yet.
         */
        private const val ID_NULL = -1
    }

    private lateinit var viewModelAggr: ViewModelAggregator
    private var changeWallpaperState: Any? = null
    private var screenState: ScreenState = ScreenState.NORMAL
    private var currentCheckBox : Int = ID_NULL
    /**
     * Resolved on first access, then reused.
     */
    private val followOtherScreenCheckboxLazy by lazy { getFollowOtherScreenCheckbox() }
    private val dStateObserver: Observer<Any> = Observer { state -> changeWallpaperState = state }

    private val entityObserver: Observer<Any> = Observer { }

    private fun updateFollowLockWallpaperState() {
        // Only a theme that is in use has its follow-lock checkbox adjusted; otherwise the
        // checkbox keeps whatever state it already had.
        if (viewModelAggr.getThemeData()?.inUse == true) {
            // Lock wallpaper sources 2 and 3 do not allow the desktop to follow the lock wallpaper
            if (viewModelAggr.getThemeData()?.inspirationTheme?.lockWallpaperStyle?.lockFromThemeStore != 3 &&
                viewModelAggr.getThemeData()?.inspirationTheme?.lockWallpaperStyle?.lockFromThemeStore != 2
            ) {
                val followLockWallpaperCheckbox = getFollowLockWallpaperDesktopCheckbox()
                // Re-enabling runs only when the box was disabled, so an enabled box keeps its
                // checked state and look.
                if (!followLockWallpaperCheckbox.isEnabled) {
                    val color = followLockWallpaperCheckbox.resources.getColor(R.color.color_theme_unchecked)
                    followLockWallpaperCheckbox.isEnabled = true
                    followLockWallpaperCheckbox.setChecked(false)
                    followLockWallpaperCheckbox.borderImageView.visibility = GONE
                    followLockWallpaperCheckbox.setImageDrawable(ColorDrawable(color))
                    followLockWallpaperCheckbox.setIconDrawable(
                        followLockWallpaperCheckbox.resources.getDrawable(R.drawable.ic_lock_change_wallpaper)
                    )
                }
            } else {
                // For lock sources 2 and 3 the box is forced unchecked and disabled on every call,
                // with the disabled-follow icon.
                val followLockWallpaperCheckbox = getFollowLockWallpaperDesktopCheckbox()
                followLockWallpaperCheckbox.setChecked(false)
                followLockWallpaperCheckbox.isEnabled = false
                followLockWallpaperCheckbox.borderImageView.visibility = GONE
                val color = followLockWallpaperCheckbox.resources.getColor(R.color.color_theme_unchecked)
                followLockWallpaperCheckbox.setImageDrawable(ColorDrawable(color))
                followLockWallpaperCheckbox.setIconDrawable(
                    followLockWallpaperCheckbox.resources.getDrawable(R.drawable.ic_home_follow_lock_disabled)
                )
            }
        }
    }

    private fun bindCheckboxes() {
        val desktopBackgroundColorCheckbox = getChangeColorDesktopCheckbox()
        if (!VersionUtil.isDomesticVersion()) {
            getChangeColorDesktopCheckboxTitle().text =
                desktopBackgroundColorCheckbox.getContext().getString(R.string.change_color_export)
        }
        val checkboxColor = desktopBackgroundColorCheckbox.resources.getColor(R.color.transparent_white, desktopBackgroundColorCheckbox.context.theme)
        val color = getChangeColorDesktopCheckbox().color
        val widgetColorEntity: WidgetColorEntity = color
        // A color entity of type 1 with color 0 is replaced by the transparent white resource
        // color, so the checkbox does not draw with a zero color value.
        if (widgetColorEntity.colorType == 1 && widgetColorEntity.color == 0) {
            getChangeColorDesktopCheckbox().applyColor(WidgetColorEntity(1, color = checkboxColor), false)
        }
        desktopBackgroundColorCheckbox.setOnClickListener { v: View? ->
            onColorCheckboxClick(desktopBackgroundColorCheckbox, this, v)
        }
        val desktopWallpaperCheckbox = getChangeWallpaperDesktopCheckbox()
        // changeWallpaperState is only set by dStateObserver; until a state arrives the checkbox
        // shows the plain unchecked color and change-wallpaper icon.
        if (changeWallpaperState != null) {
            val homeWallpaperType = viewModelAggr.getThemeData()?.inspirationTheme?.homeWallpaperStyle?.homeWallpaperType
            if (homeWallpaperType != null) {
                // The !! holds because the null check above runs on the same thread with no
                // assignment in between; the ready and playable-URI callbacks do nothing here.
                desktopWallpaperCheckbox.bindWallpaper(homeWallpaperType, changeWallpaperState!!, isFilterType = true,
                    onViewReady = { _: View? -> }, onPlayableUri = { _: String? -> })
            }
        } else {
            val color = desktopWallpaperCheckbox.resources.getColor(R.color.color_theme_unchecked)
            desktopWallpaperCheckbox.setImageDrawable(ColorDrawable(color))
            desktopWallpaperCheckbox.setIconDrawable(
                desktopWallpaperCheckbox.resources.getDrawable(R.drawable.ic_lock_change_wallpaper)
            )
        }
        desktopWallpaperCheckbox.setOnClickListener { v -> onWallpaperCheckboxClick(desktopWallpaperCheckbox, this, v) }
        val desktopScrollCheckbox = getScrollDesktopCheckbox()
        desktopScrollCheckbox.setIconResource(R.drawable.ic_desktop_scroll)
        desktopScrollCheckbox.setOnCheckedListener { _, isChecked ->
            AppLogger.log(TAG, "scrollDesktopCheckbox OnCheckedListener $isChecked")
            // Marks color editing before the flag is dispatched.
            setColorEditing(this, true)
            ScreenEventHelper.dispatchSecondFlag(viewModelAggr, isChecked)
            // Turning the scroll option off while home follows a lock wallpaper whose playable
            // media is open dispatches a play-state change, keeping playback consistent with the
            // disabled scroll.
            if (!isChecked) {
                if (LiveThemeDataUtil.isHomeFollowingLockWallpaper(viewModelAggr.getThemeData()) && LiveThemeDataUtil.isLockPlayableOpen(viewModelAggr.getThemeData())) {
                    ThemeEditEventHelper.dispatchPlayStateChange(viewModelAggr, true, false)
                }
            }
        }
        val followLockWallpaperDesktopCheckbox = getFollowLockWallpaperDesktopCheckbox()
        followLockWallpaperDesktopCheckbox.linkTitle(getFollowLockWallpaperDesktopCheckboxTitle())
        followLockWallpaperDesktopCheckbox.setOnClickListener { view: View -> onFollowLockClick(this, followLockWallpaperDesktopCheckbox, view) }
        val desktopStyleCheckbox = getStyleDesktopCheckbox()
        desktopStyleCheckbox.bindTitle(getStyleDesktopCheckboxTitle())
        desktopStyleCheckbox.setIconResource(R.drawable.ic_style)
        desktopStyleCheckbox.setGray(false)
        val homeWallpaperStyle = getHomeWallpaperStyle()
        desktopStyleCheckbox.setOnClickListener { view: View -> onWallpaperStyleClick(desktopStyleCheckbox, this, homeWallpaperStyle, view) }
        // Style editing stays enabled when currentCheckBox is 1, when the home wallpaper type is
        // 3, or when canChangeWallpaper(false) allows it; any one of these is enough.
        val isStyleEditSupported = currentCheckBox == 1 || homeWallpaperStyle?.homeWallpaperType == 3 || canChangeWallpaper(false)
        setStyleCheckboxEnable(isStyleEditSupported)
        val followOtherScreenCheckbox = getFollowOtherScreenCheckbox()
        // In normal state, or when the screen size matches the edited size, there is no other
        // screen to follow, so only visibility is refreshed.
        if (screenState == ScreenState.NORMAL
            || screenState == ScreenState.SCREEN_SMALL_EDIT_SMALL
            || screenState == ScreenState.SCREEN_LARGE_EDIT_LARGE
        ) {
            updateCheckboxVisibility()
        } else {
            // Mismatched sizes offer following the other screen; the title names that other
            // screen, and any other state yields an empty title.
            val title = when (screenState) {
                ScreenState.SCREEN_SMALL_EDIT_LARGE -> followOtherScreenCheckbox.context.getString(R.string.follow_small_screen)
                ScreenState.SCREEN_LARGE_EDIT_SMALL -> followOtherScreenCheckbox.context.getString(R.string.follow_big_screen)
                else -> ""
            }
            getFollowOtherScreenCheckboxTitle().text = title
            followOtherScreenCheckbox.linkTitle(getFollowOtherScreenCheckboxTitle())
            followOtherScreenCheckbox.setHidePrepared(true)
            viewModelAggr.getThemeData()?.inspirationTheme?.homeWallpaperStyle?.let {
                homeWallpaperStyle -> followOtherScreenCheckbox.setChecked(homeWallpaperStyle.isHomeFollowOtherScreen)
                // Following the other screen excludes a separate desktop wallpaper, so the
                // change-wallpaper box is unchecked.
                if (homeWallpaperStyle.isHomeFollowOtherScreen) {
                    getChangeWallpaperDesktopCheckbox().setChecked(false)
                }
            }
            val inspirationThemeData = ViewModelManagerRegistry.getInspirationData(viewModelAggr)
            // The follow flag counts as true only when it is present and true; a missing style
            // gives false.
            applyInspirationHomeStyle(inspirationThemeData, viewModelAggr.getThemeData()?.inspirationTheme?.homeWallpaperStyle?.isHomeFollowOtherScreen == true)
            updateCheckboxVisibility()
            followOtherScreenCheckbox.setOnClickListener { v: View ->
                onFollowOtherScreenClick(followOtherScreenCheckbox, this, v)
            }
        }
        // Refreshes the self color from the theme even when it is null.
        viewModelAggr.updateSelfColor(viewModelAggr.getThemeData()?.inspirationTheme?.colorStyle?.selfColor)
        if (SysColorUtil.isUxDesignSupported(context)) {
            val systemColorPickerCheckbox = getSystemColorPickerCheckbox()
            systemColorPickerCheckbox.bindTitle(getSystemColorPickerCheckboxTitle())
            systemColorPickerCheckbox.setIconResource(R.drawable.system_color_icon)
            val wallpaperStyle = getHomeWallpaperStyle()
            // The system color picker is disabled when there is no home style, when the home
            // wallpaper is not from source 0, or when the home wallpaper is playable media.
            if (wallpaperStyle == null || wallpaperStyle.homeFromThemeStore != 0 || wallpaperStyle.playableMediaDBEntity.isPlayableMedia) {
                systemColorPickerCheckbox.applyDisabledStyle()
                systemColorPickerCheckbox.setEnabled(false)
            }
            systemColorPickerCheckbox.setOnClickListener { v -> onSystemColorPickerClick(systemColorPickerCheckbox, this, v) }
        } else {
            (getSystemColorPickerCheckbox().parent as? View)?.visibility = GONE
        }
        val desktopIconCheckbox = getIconDesktopCheckbox()
        desktopIconCheckbox.bindTitle(getIconDesktopCheckboxTitle())
        desktopIconCheckbox.setIconResource(R.drawable.ic_icon)
        desktopIconCheckbox.setOnClickListener { view: View -> onIconDesktopCheckboxClick(desktopIconCheckbox, this, view) }
    }

}
