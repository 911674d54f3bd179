/*
 * Reacts to page changes in the theme edit pager and drives the activity from them. Scroll-state
 * changes forward dragging and idle states to the activity. Scroll frames report the drag
 * direction and start page. Page selection switches the overlay layout, the title and the
 * refreshed page, then reports the resulting scene to the view model. selectedPage links the
 * callbacks: onPageSelected sets it, and onPageScrolled compares against it to decide the drag
 * direction.
 */
package com.oplus.wallpapers.themes.edit

import androidx.viewpager2.widget.ViewPager2
import com.garberex.appcompat.viewpager.COUIViewPager2
import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.FunctionSceneEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.core.util.UahRequestUtil
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.LogUtils

class ViewPagerPageChangeCallback(
    private val pager: COUIViewPager2,
    private val activity: ThemeEditActivity,
    private val viewModel: ViewModelAggregator
) : ViewPager2.OnPageChangeCallback() {
    /**
     * Starts at 1, which maps to the lock page when AOD is supported, until onPageSelected first
     * sets it.
     */
    private var selectedPage = 1
    /**
     * These two fields are updated only during a drag, so while the pager settles they keep the
     * values captured last.
     */
    private var isDraggingLeft = false
    private var dragStartPage = 1
    override fun onPageScrollStateChanged(state: Int) {
        super.onPageScrollStateChanged(state)
        // Dragging and idle each pass the state to applyStateChange. Idle also updates the pager
        // before that and releases themeHelper after it. Any other state, such as settling, is
        // ignored.
        when (state) {
            ViewPager2.SCROLL_STATE_DRAGGING -> {
                UahRequestUtil.log(activity.themeHelper, "ThemeEditActivity---")
                activity.applyStateChange(state)
            }
            ViewPager2.SCROLL_STATE_IDLE -> {
                activity.onUpdateViewPager(pager, viewModel)
                activity.applyStateChange(state)
                activity.themeHelper.release()
            }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        // While dragging, remember the page the drag started on and its direction
        if (pager.scrollState == ViewPager2.SCROLL_STATE_DRAGGING) {
            // position is the leftmost visible page. With page 1 selected, dragging toward page 0
            // gives position 0, so the result is true. Dragging toward page 2 gives position 1, so
            // the result is false.
            isDraggingLeft = position < selectedPage
            dragStartPage = selectedPage
        }
        // This runs on every scroll frame, not only while dragging, and passes the direction and
        // start page from the most recent drag.
        activity.onPageScrolled(
            isDraggingLeft,
            dragStartPage,
            positionOffset,
            viewModel.isMainScreen()
        )
    }

    override fun onPageSelected(position: Int) {
        activity.setPageIndex(position)
        selectedPage = position
        activity.setSecondaryPageIndex(position)
        LogUtils.d("ThemeEditActivity----alpha", "onPageSelected: $position")
        // AOD is the default. It stays when the AOD page is selected, and also for any position
        // the cases below do not handle.
        var lastPage = FunctionScene.AOD
        // With AOD supported, positions 0, 1 and 2 are AOD, lock and desktop. Without it, lock and
        // desktop move down to 0 and 1. Each case picks the portrait or landscape overlay by
        // isMainScreen and sets the title. Lock refreshes page 0 and desktop refreshes page 1.
        if (AppFeatureUtil.isAodSupported()) {
            when (position) {
                0 -> {
                    if (viewModel.isMainScreen()) {
                        activity.setOverlayLayout(activity.binding.aodPortrait.root)
                    } else {
                        activity.setOverlayLayout(activity.binding.aodLandscape.root)
                    }
                    activity.binding.titleText.text = activity.getString(R.string.aod)
                }
                1 -> {
                    if (viewModel.isMainScreen()) {
                        activity.setOverlayLayout(activity.binding.lockPortrait.root)
                    } else {
                        activity.setOverlayLayout(activity.binding.lockLandscape.root)
                    }
                    activity.binding.titleText.text = activity.getString(R.string.lockscreen)
                    activity.refreshPage(
                        0,
                        viewModel.isMainScreen()
                    )
                    lastPage = FunctionScene.LOCK
                }
                2 -> {
                    if (viewModel.isMainScreen()) {
                        activity.setOverlayLayout(activity.binding.desktopPortrait.root)
                    } else {
                        activity.setOverlayLayout(activity.binding.desktopLandscape.root)
                    }
                    activity.binding.titleText.text = activity.getString(R.string.desktop)
                    activity.refreshPage(
                        1,
                        viewModel.isMainScreen()
                    )
                    lastPage = FunctionScene.DESKTOP
                }
            }
        } else {
            when (position) {
                0 -> {
                    if (viewModel.isMainScreen()) {
                        activity.setOverlayLayout(activity.binding.lockPortrait.root)
                    } else {
                        activity.setOverlayLayout(activity.binding.lockLandscape.root)
                    }
                    activity.binding.titleText.text = activity.getString(R.string.lockscreen)
                    activity.refreshPage(
                        0,
                        viewModel.isMainScreen()
                    )
                    lastPage = FunctionScene.LOCK
                }
                1 -> {
                    if (viewModel.isMainScreen()) {
                        activity.setOverlayLayout(activity.binding.desktopPortrait.root)
                    } else {
                        activity.setOverlayLayout(activity.binding.desktopLandscape.root)
                    }
                    activity.binding.titleText.text = activity.getString(R.string.desktop)
                    activity.refreshPage(
                        1,
                        viewModel.isMainScreen()
                    )
                    lastPage = FunctionScene.DESKTOP
                }
            }
        }
        // The lock style widget is shown for whichever scene the branches chose.
        viewModel.showLockStyleWidget(lastPage)
        // While the preview is visible, the scene-change dispatch is skipped and
        // setVisibleInit(false) runs instead.
        if (activity.isPreviewVisible) {
            activity.setVisibleInit(false)
        } else {
            FunctionSceneEventHelper.dispatchSceneChange(viewModel, lastPage)
        }
        super.onPageSelected(position)
    }
}
