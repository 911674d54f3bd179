package com.oplus.wallpapers.business.themeedit.edit.func

import android.view.View
import android.view.ViewGroup
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ScreenState
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator

class DesktopFunctionView : InterceptCOUIHorizontalScrollView {

    private lateinit var viewModelAggr: ViewModelAggregator
    private var colorPickerVisible: Boolean = false
    private var currentCheckBox: Int = -1

    override fun refreshViewState() {
        // The margin goes on the checkbox's parent container, not on the checkbox. Every item
        // below gets the same left and right margin from one dimension resource.
        val parent = followOtherScreenCheckbox.getParent()
        if (parent != null) {
            val viewParent = parent as? View
            if (viewParent != null) {
                val layoutParams = viewParent.getLayoutParams()
                // The hard cast throws ClassCastException if the parent's layout params are not
                // MarginLayoutParams, even though the parent lookup above is null-safe.
                val marginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
                // getDimension returns pixels as a Float, and toInt truncates it. For example,
                // 12.75px becomes 12.
                marginLayoutParams.leftMargin =
                    context.resources.getDimension(
                        R.dimen.theme_edit_desktop_utils_item_margin
                    ).toInt()
                marginLayoutParams.rightMargin =
                    context.resources
                        .getDimension(R.dimen.theme_edit_desktop_utils_item_margin)
                        .toInt()
            }
        }
        val parent2 = followLockWallpaperDesktopCheckbox.getParent()
        if (parent2 != null) {
            val viewParent2 = parent2 as? View
            if (viewParent2 != null) {
                val layoutParams2 = viewParent2.getLayoutParams()
                val marginLayoutParams2 = layoutParams2 as ViewGroup.MarginLayoutParams
                marginLayoutParams2.leftMargin =
                    context.resources.getDimension(
                        R.dimen.theme_edit_desktop_utils_item_margin
                    ).toInt()
                marginLayoutParams2.rightMargin =
                    context.resources
                        .getDimension(R.dimen.theme_edit_desktop_utils_item_margin)
                        .toInt()
            }
        }
        val parent3 = changeColorDesktopCheckbox.getParent()
        if (parent3 != null) {
            val viewParent3 = parent3 as? View
            if (viewParent3 != null) {
                val layoutParams3 = viewParent3.getLayoutParams()
                val marginLayoutParams3 = layoutParams3 as ViewGroup.MarginLayoutParams
                marginLayoutParams3.leftMargin =
                    context.resources.getDimension(
                        R.dimen.theme_edit_desktop_utils_item_margin
                    ).toInt()
                marginLayoutParams3.rightMargin =
                    context.resources
                        .getDimension(R.dimen.theme_edit_desktop_utils_item_margin)
                        .toInt()
            }
        }
        val parent4 = changeWallpaperDesktopCheckbox.getParent()
        if (parent4 != null) {
            val viewParent4 = parent4 as? View
            if (viewParent4 != null) {
                val layoutParams4 = viewParent4.getLayoutParams()
                val marginLayoutParams4 = layoutParams4 as ViewGroup.MarginLayoutParams
                marginLayoutParams4.leftMargin =
                    context.resources.getDimension(
                        R.dimen.theme_edit_desktop_utils_item_margin
                    ).toInt()
                marginLayoutParams4.rightMargin =
                    context.resources
                        .getDimension(R.dimen.theme_edit_desktop_utils_item_margin)
                        .toInt()
            }
        }
        val parent5 = styleDesktopCheckbox.getParent()
        if (parent5 != null) {
            val viewParent5 = parent5 as? View
            if (viewParent5 != null) {
                val layoutParams5 = viewParent5.getLayoutParams()
                val marginLayoutParams5 = layoutParams5 as ViewGroup.MarginLayoutParams
                marginLayoutParams5.leftMargin =
                    context.resources.getDimension(
                        R.dimen.theme_edit_desktop_utils_item_margin
                    ).toInt()
                marginLayoutParams5.rightMargin =
                    context.resources
                        .getDimension(R.dimen.theme_edit_desktop_utils_item_margin)
                        .toInt()
            }
        }
        val parent6 = systemColorPickerCheckbox.getParent()
        if (parent6 != null) {
            val viewParent6 = parent6 as? View
            if (viewParent6 != null) {
                val layoutParams6 = viewParent6.getLayoutParams()
                val marginLayoutParams6 = layoutParams6 as ViewGroup.MarginLayoutParams
                marginLayoutParams6.leftMargin =
                    context.resources.getDimension(
                        R.dimen.theme_edit_desktop_utils_item_margin
                    ).toInt()
                marginLayoutParams6.rightMargin =
                    context.resources
                        .getDimension(R.dimen.theme_edit_desktop_utils_item_margin)
                        .toInt()
            }
        }
        // layoutScroll itself takes the margin, not its parent, and nothing guards it against
        // null.
        val layoutParams7 = layoutScroll.getLayoutParams()
        val marginLayoutParams7 = layoutParams7 as ViewGroup.MarginLayoutParams
        marginLayoutParams7.leftMargin =
            context.resources.getDimension(
                R.dimen.theme_edit_desktop_utils_item_margin
            ).toInt()
        marginLayoutParams7.rightMargin =
            context.resources
                .getDimension(R.dimen.theme_edit_desktop_utils_item_margin)
                .toInt()
        val parent7 = iconDesktopCheckbox.getParent()
        if (parent7 != null) {
            val viewParent7 = parent7 as? View
            if (viewParent7 != null) {
                val layoutParams8 = viewParent7.getLayoutParams()
                val marginLayoutParams8 = layoutParams8 as ViewGroup.MarginLayoutParams
                marginLayoutParams8.leftMargin =
                    context.resources.getDimension(
                        R.dimen.theme_edit_desktop_utils_item_margin
                    ).toInt()
                marginLayoutParams8.rightMargin =
                    context.resources
                        .getDimension(R.dimen.theme_edit_desktop_utils_item_margin)
                        .toInt()
            }
        }
        val themeDataE3 = viewModelAggr.getThemeDataE3()
        val homeWallpaperStyle = themeDataE3?.inspirationTheme?.homeWallpaperStyle
        // The follow-lock-wallpaper checkbox is updated only when followLockWallpaper is 0 and the
        // second read shows homeCheckBoxInitIndex is not 0 or the style is missing.
        if (homeWallpaperStyle != null && homeWallpaperStyle.followLockWallpaper == 0) {
            val themeDataE32 = viewModelAggr.getThemeDataE3()
            val homeWallpaperStyle2 = themeDataE32?.inspirationTheme?.homeWallpaperStyle
            if (homeWallpaperStyle2 == null || homeWallpaperStyle2.homeCheckBoxInitIndex != 0) {
                // post defers the update until the checkbox has been laid out. Inside the lambda,
                // this is the DesktopFunctionView, not the checkbox.
                followLockWallpaperDesktopCheckbox.post {
                    updateFollowLockWallpaperCheckbox(this)
                }
            }
        }
        val themeDataE33 = viewModelAggr.getThemeDataE3()
        // difference and the checked state are read now, before posting. The deferred update
        // therefore sees the values from this refresh, not from when it runs.
        val difference =
            themeDataE33?.extThemeData?.extLockWallpaperStyle?.difference
        val followLockWallpaperChecked = isFollowLockWallpaperChecked()
        followLockWallpaperDesktopCheckbox.post {
            updateFollowLockWallpaperDifference(
                this,
                difference,
                followLockWallpaperChecked
            )
        }
        if (followOtherScreenCheckbox.isCheckboxChecked()) {
            var isMatchedScreen = true
            var otherHomeCheckBoxChecked = true
            // A screen matches only for SCREEN_SMALL_EDIT_SMALL or SCREEN_LARGE_EDIT_LARGE, and
            // every other state gives false. The initial true is always overwritten.
            if (viewModelAggr.getScreenState() == ScreenState.SCREEN_SMALL_EDIT_SMALL) {
                isMatchedScreen = true
            } else {
                isMatchedScreen =
                    viewModelAggr.getScreenState() ==
                            ScreenState.SCREEN_LARGE_EDIT_LARGE
            }
            val viewModelAggr2 = ViewModelManagerRegistry.getViewModelAggr(viewModelAggr)
            // A missing other aggregator or a missing style compares null != 1 and also counts as
            // not checked.
            if (viewModelAggr2?.getThemeDataE3()?.inspirationTheme?.homeWallpaperStyle
                    ?.homeCheckBoxInitIndex != 1
            ) {
                otherHomeCheckBoxChecked = false
            }
            // Both colour and wallpaper boxes are checked only when the screen matches and the
            // other aggregator's index is already 1.
            if (isMatchedScreen && otherHomeCheckBoxChecked) {
                changeColorDesktopCheckbox.setChecked(true)
                changeWallpaperDesktopCheckbox.setChecked(true)
                val themeDataE34 = viewModelAggr.getThemeDataE3()
                val homeWallpaperStyle3 =
                    themeDataE34?.inspirationTheme?.homeWallpaperStyle
                // Setting the index to 1 mirrors the other aggregator's index, so both report the
                // same state. The write is skipped silently if the style is null.
                homeWallpaperStyle3?.homeCheckBoxInitIndex = 1
            }
        }
    }

    fun setCurrentCheckBox(i: Int) {
        currentCheckBox = i
    }

    /**
     * needUpdateFollowLockWallpaper decides whether the model follows the checkbox. When it is
     * false, only the UI changes.
     */
    fun setFollowLockWallpaper(isChecked: Boolean, needUpdateFollowLockWallpaper: Boolean) {
        followLockWallpaperDesktopCheckbox.setChecked(isChecked)
        if (needUpdateFollowLockWallpaper) {
            val themeDataE3 = viewModelAggr.getThemeDataE3()
            val homeWallpaperStyle =
                themeDataE3?.inspirationTheme?.homeWallpaperStyle
            // followLockWallpaper is stored as an Int, with 1 for checked and 0 for unchecked.
            homeWallpaperStyle?.followLockWallpaper = if (isChecked) 1 else 0
        }
    }

    /**
     * This clears the checkbox and then flags it as reset. The model's followLockWallpaper value
     * is not touched.
     */
    fun resetFollowLockWallpaperCheckbox() {
        followLockWallpaperDesktopCheckbox.setChecked(false)
        followLockWallpaperDesktopCheckbox.setResetState(true)
    }

    companion object
}
