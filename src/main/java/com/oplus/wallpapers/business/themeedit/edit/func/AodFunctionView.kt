/*
 * Shows three always-on-display style options (classic, inspiration and full screen) as icon
 * checkboxes and keeps them in step with a ViewModelAggregator. bind must run first: it stores the
 * aggregator, subscribes to AOD state, checks the box for the theme's current type, shows the
 * optional rows the device supports, wires the listeners and applies the lock rule. Checking a box
 * passes a numeric type to setAodPattern, which notifies WallpaperEvents and records a statistics
 * parameter. Each incoming ChangeAodViewState is mapped to exactly one checked box, and the
 * subscription is dropped on detach.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import com.garberex.appcompat.scrollview.COUIScrollView
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.WallpaperEvents
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeAodViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ScreenState
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeAodStatus
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.toolkit.utils.AodStyleHelper
import com.oplus.wallpapers.business.themeedit.toolkit.view.ThemeColorIconCheckbox
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.core.util.KeyguardSettings
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.AppLogger

class AodFunctionView : COUIScrollView {
    companion object {
        const val TAG = "AodFunctionView"
    }

    /**
     * Set only in bind; the observer, listeners and setAodPattern read it, so any of them running
     * before bind throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModelAggr: ViewModelAggregator
    private lateinit var screenState: ScreenState
    /**
     * Each row and checkbox is looked up on first access, so the layout children must already be
     * inflated by then.
     */
    private val fullScreenAod: RelativeLayout by lazy {findViewById(R.id.full_screen_aod)}
    private val inspirationScreenAod: RelativeLayout by lazy {findViewById(R.id.inspiration_screen_aod)}
    private val classicalAodCheckbox: ThemeColorIconCheckbox by lazy {findViewById(R.id.classical_aod_checkbox)}
    private val fullScreenAodCheckbox: ThemeColorIconCheckbox by lazy {findViewById(R.id.full_screen_aod_checkbox)}
    private val inspirationAodCheckbox: ThemeColorIconCheckbox by lazy {findViewById(R.id.inspiration_aod_checkbox)}

    /**
     * Expects every emitted value to be a ChangeAodViewState; the cast throws for any other type.
     */
    private val aodStateObserver = Observer<Any> { state ->
        val viewState = state as ChangeAodViewState
        AppLogger.log(TAG, "viewState:${viewState.state}, isMainScreen: ${viewModelAggr.isMainScreen}")
        applyAodStatus(viewState.state)
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Only ever disables. Once the two boxes are disabled they stay that way until initCheckboxes
     * sets them enabled again.
     */
    private fun updateCheckboxEnabled() {
        // Only the classic AOD stays selectable for a theme in use whose lock style source is 3
        val isEnableOnlyOneAod = viewModelAggr.themeData?.inUse == true &&
            viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.lockFromThemeStore == 3
        if (isEnableOnlyOneAod) {
            inspirationAodCheckbox.isEnabled = false
            fullScreenAodCheckbox.isEnabled = false
        }
    }

    private fun initCheckboxes() {
        fullScreenAodCheckbox.setIconResource(R.drawable.ic_aod_full_screen)
        fullScreenAodCheckbox.isEnabled = true
        fullScreenAodCheckbox.setCancel(false)
        // Acts only when the box becomes checked; unchecking does nothing, so the choice changes
        // only when another box is checked.
        fullScreenAodCheckbox.setOnCheckedListener { _, isChecked ->
            AppLogger.log(TAG, "full_screen_aod_checkbox:$isChecked")
            if (isChecked) {
                // The numbers 10, 11 and 12 used by the three listeners must match the branches in
                // setAodPattern, which map them to CLASSIC, INSPIRATION and FULL for statistics.
                setAodPattern(12)
                StatisticsUtils.reportDisplayEditOperation("display_switch_on")
                AppLogger.log(TAG, "StatisticsInfo statsAodDisplayEdit display_switch_on")
            }
        }

        inspirationAodCheckbox.setIconResource(R.drawable.ic_aod_inspiration)
        inspirationAodCheckbox.isEnabled = true
        inspirationAodCheckbox.setCancel(false)
        inspirationAodCheckbox.setOnCheckedListener { _, isChecked ->
            AppLogger.log(TAG, "inspiration_checkbox:$isChecked")
            if (isChecked) {
                setAodPattern(11)
                StatisticsUtils.reportDisplayEditOperation("display_motion_display")
                AppLogger.log(TAG, "StatisticsInfo statsAodDisplayEdit display_motion_display")
            }
        }

        classicalAodCheckbox.setIconResource(R.drawable.ic_aod_classical)
        classicalAodCheckbox.isEnabled = true
        classicalAodCheckbox.setCancel(false)
        classicalAodCheckbox.setOnCheckedListener { _, isChecked ->
            AppLogger.log(TAG, "aod_checkbox:$isChecked")
            if (isChecked) {
                setAodPattern(10)
                StatisticsUtils.reportDisplayEditOperation("display_classic_display")
                AppLogger.log(TAG, "StatisticsInfo statsAodDisplayEdit display_classic_display")
            }
        }
    }

    /**
     * The arguments are in classic, inspiration, full order. The lock rule is re-applied after
     * every change of checked state.
     */
    private fun setCheckedStates(cCheck : Boolean, iCheck : Boolean, fCheck : Boolean){
        classicalAodCheckbox.setChecked(cCheck)
        inspirationAodCheckbox.setChecked(iCheck)
        fullScreenAodCheckbox.setChecked(fCheck)
        updateCheckboxEnabled()
    }

    /**
     * Any other status is ignored and leaves all three boxes as they were.
     */
    private fun applyAodStatus(state : ChangeAodStatus){
        when(state){
            ChangeAodStatus.EVENT_AOD_CLASSICS -> setCheckedStates(true,false,false)
            ChangeAodStatus.EVENT_AOD_INSPIRATION -> setCheckedStates(false,true,false)
            ChangeAodStatus.EVENT_AOD_FULL -> setCheckedStates(false, false, true)
            else ->{}
        }
    }

    /**
     * Returns early when the requested type equals the theme's current aodType. For example,
     * checking classic (10) while aodType is 10 sends no event and records no statistics. It also
     * returns early if that value is null, since a nonexistent value never equals an Int.
     */
    private fun setAodPattern(aodType: Int) {
        AppLogger.log(TAG,"setChangeAodPattern aodType:$aodType，" +
                "${viewModelAggr.themeData?.inspirationTheme?.aodStyle?.aodType}")
        if (viewModelAggr.themeData?.inspirationTheme?.aodStyle?.aodType == aodType) {
            return
        }

        // Notification happens before the statistics parameter is recorded, and it happens for any
        // type that differs from the current one, even one with no statistics branch.
        WallpaperEvents.notifyPageChanged(viewModelAggr, aodType)

        when (aodType) {
            10 ->
                StatisticsUtils.themeEditParams["aod_style"] =
                    StatisticsUtils.AodType.CLASSIC.statsValue.toString()
            11 ->
                StatisticsUtils.themeEditParams["aod_style"] =
                    StatisticsUtils.AodType.INSPIRATION.statsValue.toString()
            12 ->
                StatisticsUtils.themeEditParams["aod_style"] =
                    StatisticsUtils.AodType.FULL.statsValue.toString()
            else ->{}
        }
    }

    /**
     * The aggregator is assigned before observeAod so the observer can read isMainScreen. The
     * initial checked state is applied before initCheckboxes, so on the first bind no listener
     * exists yet and the initial check cannot call setAodPattern.
     */
    fun bind (viewModelAggr: ViewModelAggregator, screenState: ScreenState) {
        this.viewModelAggr = viewModelAggr
        this.screenState = screenState
        viewModelAggr.observeAod(aodStateObserver)
        viewModelAggr.themeData?.inspirationTheme?.aodStyle?.aodType?.let { aodtype ->
            AppLogger.log(TAG, "bind-aodtype:$aodtype")
            applyAodStatus(with(AodStyleHelper) { aodtype.toChangeAodStatus() })
        }
        // The optional rows are only made visible here, never hidden; without support they keep
        // the visibility set in the layout.
        if (AppFeatureUtil.isInspirationAodEnabled()) {
            inspirationScreenAod.visibility = VISIBLE
        }
        if (KeyguardSettings.isPanoramicAodSupported(context)) {
            fullScreenAod.visibility = VISIBLE
        }
        initCheckboxes()
        // Runs after initCheckboxes because that method re-enables all three boxes, which would
        // otherwise undo the lock rule.
        updateCheckboxEnabled()
    }

    /**
     * Gives the parent of each checkbox the same left and right margin from
     * theme_edit_aod_utils_item_margin. It assumes each parent's layout params are
     * MarginLayoutParams; the cast throws otherwise.
     */
    fun updateItemMargins() {
        (classicalAodCheckbox.parent as? View)?.let { itemView ->
            val params = itemView.layoutParams as ViewGroup.MarginLayoutParams
            params.leftMargin = context.resources.getDimension(R.dimen.theme_edit_aod_utils_item_margin).toInt()
            params.rightMargin = context.resources.getDimension(R.dimen.theme_edit_aod_utils_item_margin).toInt()
        }
        (fullScreenAodCheckbox.parent as? View)?.let { itemView ->
            val params = itemView.layoutParams as ViewGroup.MarginLayoutParams
            params.leftMargin = context.resources.getDimension(R.dimen.theme_edit_aod_utils_item_margin).toInt()
            params.rightMargin = context.resources.getDimension(R.dimen.theme_edit_aod_utils_item_margin).toInt()
        }
        (inspirationAodCheckbox.parent as? View)?.let { itemView ->
            val params = itemView.layoutParams as ViewGroup.MarginLayoutParams
            params.leftMargin = context.resources.getDimension(R.dimen.theme_edit_aod_utils_item_margin).toInt()
            params.rightMargin = context.resources.getDimension(R.dimen.theme_edit_aod_utils_item_margin).toInt()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The view can be detached without ever having been bound, so the observer is removed only
        // when the aggregator was set.
        if (::viewModelAggr.isInitialized) {
            viewModelAggr.removeAodObserver(aodStateObserver)
        }
    }
}
