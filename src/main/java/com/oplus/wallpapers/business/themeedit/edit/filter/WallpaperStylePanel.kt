/*
 * Builds a bottom-sheet panel for picking a wallpaper filter, a blur strength and, for photo
 * frames, a mask color, and reports each choice through the constructor lambdas. The init block
 * inflates the layout, binds views, sizes the sheet, and wires the filter list, the blur seek bar
 * and two optional switch rows. updateBlurState must then be called to seed the current filter,
 * blur step and switch state, and it is the call that builds the photo-frame mask. Blur, a
 * non-default filter and wallpaper scrolling are kept apart: turning on blur or a non-default
 * filter clears the scroll switch, and clicking the scroll row resets the others. Seek-bar drags
 * are debounced on the main handler, and dismiss listeners run once each.
 */
package com.oplus.wallpapers.business.themeedit.edit.filter

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.LinearLayoutManager
import com.garberex.appcompat.couiswitch.COUISwitch
import com.garberex.appcompat.panel.COUIBottomSheetBehavior
import com.garberex.appcompat.scrollview.COUIScrollView
import com.garberex.appcompat.seekbar.COUISectionSeekBar
import com.garberex.appcompat.seekbar.COUISeekBar
import com.garberex.appcompat.textview.COUITextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.ScreenEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ScreenState
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.template.lockscreen.photo.PhotoFrameDifference
import com.oplus.wallpapers.business.themeedit.toolkit.utils.ColumnCountUtil
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.core.ability.colorpicker.ColorPickGroupView
import com.oplus.wallpapers.core.ability.utils.colorOrDefault
import com.oplus.wallpapers.core.ability.view.BaseBlurBackgroundPanel
import com.oplus.wallpapers.core.base.utils.showToast
import com.oplus.wallpapers.core.data.model.bean.Difference
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.rely.model.BlurParams
import com.oplus.wallpapers.rely.model.EffectMaterial
import com.oplus.wallpapers.rely.model.Type
import com.oplus.wallpapers.rely.model.bean.WidgetColorEntity
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.getDimenPixelOffset
import com.oplus.wallpapers.rely.utils.setEndMargin
import com.oplus.wallpapers.rely.utils.setHorizontalMargins
import com.oplus.wallpapers.rely.utils.setStartMargin
import kotlin.math.abs
import kotlin.math.floor

private const val TAG = "WallpaperStylePanel"

/**
 * The visibility parameters take View visibility constants and are applied to the switch rows and
 * their dividers. The switch callbacks are optional and are skipped when null.
 */
class WallpaperStylePanel(
    context: Context,
    private val isPhotoFrame: Boolean,
    private val isHideBlurStyle: Boolean,
    private val selectEntity: WidgetColorEntity?,
    private val viewModelAggr: ViewModelAggregator,
    private val onBlurParamsSelected: (BlurParams) -> Unit,
    private val onFilerSelected: (EffectMaterial) -> Unit,
    private val wallpaperScrollSwitchVisibility: Int = View.GONE,
    private val isWallpaperScrollOn: Boolean = false,
    private val onWallpaperScrollSwitched: ((Boolean) -> Unit)? = null,
    private val enlargeWallpaperSwitchVisibility: Int = View.GONE,
    private val enlargeStaticWallpaperOn: Boolean = false,
    private val onEnlargeWallpaperSwitched: ((Boolean) -> Unit)? = null
) : BaseBlurBackgroundPanel(
    context,
    themeResId = com.support.panel.R.style.COUIHandleBottomSheetDialog
) {

    /**
     * DELAY_TIME is the debounce in milliseconds for blur updates during a fast drag.
     * QUICK_SLIDE_THRESHOLD is in seek-bar steps per millisecond: one step in 400 ms is 0.0025 and
     * counts as quick, while one step in 600 ms is about 0.0017 and does not.
     */
    companion object {
        const val DELAY_TIME = 500L
        const val QUICK_SLIDE_THRESHOLD = 0.002
    }

    private var wallpaperFilterList: COUIRecyclerView? = null
    private var filterListTitle: TextView? = null
    private var blueFrameMaskContainer: View? = null
    private var blurSeekBar: COUISectionSeekBar? = null
    private var filterScrollView: COUIScrollView? = null
    private var dividerLine: View? = null
    private var panelTitle: COUITextView? = null
    private var blurSeekBarLayout: View? = null
    private var seekBarTitleLayout: View? = null
    private var blurSingleRadiusLayout: View? = null
    private var blurSingleRadiusSwitch: COUISwitch? = null
    private var blurSingleRadiusLine: View? = null
    private var blurMainLayout: View? = null
    private var wallpaperScrollSwitch: COUISwitch? = null
    private var wallpaperScrollSetDivider: View? = null
    private var wallpaperScrollSetLayout: LinearLayout? = null
    private var blurTitle: COUITextView? = null
    private var enlargeWallpaperSwitchSetLayout: LinearLayout? = null
    private var enlargeWallpaperSwitchDivider: View? = null
    private var enlargeWallpaperSwitch: COUISwitch? = null

    /**
     * Set through setColorSelectedCallback. It receives the color group index, the entity, and
     * whether the change is final. While it is null, mask color changes are dropped.
     */
    private var colorSelectedCallback: ((Int, WidgetColorEntity, Boolean) -> Unit)? = null
    /**
     * These two fields are the baseline for the drag speed estimate. They are written by the seek
     * bar's f handler and again after each user change in d.
     */
    private var lastProgress = 0
    private var lastProgressTime = 0L
    /**
     * Runs the delayed blur update on the main thread, so a newer drag can cancel it and replace
     * it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Stays true until updateBlurState is called with a difference. It decides whether a seek-bar
     * drag is reported to StatisticsUtils or only logged.
     */
    private var isDefaultDifference = true

    private val contentContext: Context = context
    /**
     * The adapter calls back into onWallpaperFilerSelected on a tap and into
     * recycleViewScrollToPosition to bring an item into view.
     */
    private val filterAdapter =
        WallpaperFilterListAdapter(
            onClick = ::onWallpaperFilerSelected,
            scrollToPosition = ::recycleViewScrollToPosition
        )
    /**
     * Filled by loadFilterItems. Index i pairs names[i] and icon i with the i-th Type constant.
     */
    private val filterItems = mutableListOf<WallpaperFilterItem.FilerItem>()
    private val filterTypes = Type.values().toList()

    /**
     * The filter list is shown only when the device reports a low animation level and is hidden
     * otherwise. showBlueFrameMask reapplies this rule.
     */
    private fun updateFilterListVisibility() {
        wallpaperFilterList?.visibility =
            if (DeviceUtils.isLowAnimationLevel()) View.VISIBLE else View.GONE
    }

    /**
     * Run and then cleared in dismiss, so each listener fires at most once.
     */
    private val dismissListeners = mutableListOf<() -> Unit>()

    /**
     * Order matters here: initContent must inflate and bind views first, because every later step
     * looks views up by id. onOrientationChanged runs before initFilterList and
     * updateBlurModeVisibility. At that point wallpaperFilterList is still null, and the blur
     * layouts still have their layout-file visibility when shouldAdjustHeight reads them.
     */
    init {
        initContent()
        onOrientationChanged()
        initFilterList()
        initBlurSeekBar()
        updateBlurModeVisibility()
        updateFilterListVisibility()
        initWallpaperScroll()
        initViewMargin()
        initEnlargeWallpaperSwitch()
    }

    /**
     * Called at the end of every updateBlurState. Nested scrolling on the scroll view is enabled
     * for every panel, but the rest of this method runs only for photo frames.
     */
    private fun initPhotoFrameMask(lockDefaultH: String, difference: Difference?) {
        val scrollView = getPanelRootView().findViewById<COUIScrollView>(R.id.filter_scrollview)
        scrollView.isNestedScrollingEnabled = true

        if (!isPhotoFrame) {
            return
        }

        // A hidden blur style removes the background-color container. At animation level 4 or
        // above, the container is hidden and then shown again by showBlueFrameMask, but only when
        // the single-radius blur row is visible.
        if (isHideBlurStyle) {
            blueFrameMaskContainer?.visibility = View.GONE
        } else {
            if (DeviceUtils.isAnimationLevelAtLeast4()) {
                blueFrameMaskContainer?.let { blueFrame ->
                    blueFrame.visibility = View.GONE
                    showBlueFrameMask()
                }
            }
        }

        findViewById<View>(R.id.placeholder_view)?.visibility = View.GONE
        findViewById<View>(R.id.divider_photo_frame_mask)?.visibility = View.VISIBLE

        // Returns without further setup if the layout lacks the mask container or its color group
        // view.
        val maskContainer = findViewById<LinearLayout>(R.id.photo_frame_mask_container) ?: return
        maskContainer.visibility = View.VISIBLE

        val colorGroupView = maskContainer.findViewById<ColorPickGroupView>(R.id.color_group_pure)
            ?: return

        // Both callbacks forward to colorSelectedCallback. onColorChangeFinished always marks the
        // change final, while onColorChanged marks it final unless state is 0.
        colorGroupView.setCallBackListener(object : ColorPickGroupView.CallBackListener {
            override fun onColorChangeFinished(
                groupIndex: Int,
                itemIndex: Int,
                selectedColorEntity: WidgetColorEntity
            ) {
                colorSelectedCallback?.invoke(groupIndex, selectedColorEntity, true)
            }

            override fun onColorChanged(
                groupIndex: Int,
                itemIndex: Int,
                selectedColorEntity: WidgetColorEntity,
                state: Int
            ) {
                colorSelectedCallback?.also {
                    if (state == 0) {
                        it.invoke(groupIndex, selectedColorEntity, false)
                    } else {
                        it.invoke(groupIndex, selectedColorEntity, true)
                    }
                }
            }
        })

        // Gives the picker the wallpaper bitmap from the difference; the bitmap argument is null
        // when no difference was passed.
        colorGroupView.loadWallpaperEntity(
            bitmap = difference?.wallpaperBitmap
        )

        // Gradient colors come only from a PhotoFrameDifference. For any other difference, or for
        // null, the null values go to colorOrDefault.
        val photoFrameDifference = difference as? PhotoFrameDifference

        val gradientStart =
            photoFrameDifference?.colorGradientStart.colorOrDefault()
        val gradientEnd =
            photoFrameDifference?.colorGradientEnd.colorOrDefault()
        // A non-empty lockDefaultH takes priority. Otherwise the difference's defaultH is turned
        // into a string and parsed back, so either source ends up as a Float.
        val defaultH = if (lockDefaultH == "") {
            difference?.defaultH.toString()
        } else {
            lockDefaultH
        }.toFloat()
        val entity = WidgetColorEntity(
            0, 0, 0, 0, 0, 0, false,
            gradientStart, gradientEnd, -1, 0f, defaultH, 0, false, 0
        )

        LogUtils.log(TAG, "initMaskPanel setSelectEntity $selectEntity")
        // A caller-supplied selectEntity is used only when its defaultL is non-zero. Otherwise the
        // fallback entity built above, carrying the gradient colors and defaultH, becomes the
        // selection.
        if (selectEntity != null && selectEntity.defaultL != 0f) {
            colorGroupView.setDefaultSelectColor(selectEntity, "initMaskPanel")
        } else {
            colorGroupView.setDefaultSelectColor(entity, "initMaskPanel")
        }
    }

    /**
     * Does nothing unless the single-radius blur row is visible. When it is, blur and filter
     * visibility are refreshed before the container is shown.
     */
    private fun showBlueFrameMask() {
        if (!isBlurSingleRadiusVisible()) return

        updateBlurModeVisibility()
        updateFilterListVisibility()
        blueFrameMaskContainer?.visibility = View.VISIBLE
    }


    /**
     * The dialog can be dismissed by touching outside it and can be dragged. The layout is
     * inflated with the panel's context and no parent.
     */
    private fun initContent() {
        setCanceledOnTouchOutside(true)
        behavior.setDraggable(true)

        setContentView(LayoutInflater.from(contentContext).inflate(R.layout.wallpaper_style_panel, null))
        initViews()
        adjustBackgroundColorText()
    }

    /**
     * 对小屏界面进行背景色调整
     */
    private fun adjustBackgroundColorText() {
        // Applies only on fold-only devices while editing across screens, with the small screen
        // editing the large one or the reverse. In that case the background-color row is hidden
        // and its text's top margin is set to zero.
        val viewModelAggregator = viewModelAggr
        val screenState = viewModelAggregator.screenState

        if (DisplayUtils.isFoldOnlyDeviceState(contentContext) &&
            (screenState == ScreenState.SCREEN_SMALL_EDIT_LARGE || screenState == ScreenState.SCREEN_LARGE_EDIT_SMALL)
        ) {
            // 背景色布局
            val backgroundLayout = findViewById<LinearLayout>(R.id.blue_frame_mask_container)
            // 背景色文字TextView
            val backgroundColorText = findViewById<COUITextView>(R.id.background_color_text)

            if (backgroundColorText != null) {
                // 获取 LayoutParams
                val layoutParams = backgroundColorText.layoutParams as LinearLayout.LayoutParams

                // 修改 topMargin
                layoutParams.topMargin = 0
            }

            backgroundLayout?.visibility = View.GONE
        }
    }

    private fun initFilterList() {
        val items = loadFilterItems()
        wallpaperFilterList = findViewById(R.id.wallpaper_filter_list)
        filterListTitle = findViewById(R.id.wallpaper_filter_list_title)
        wallpaperFilterList?.apply {
            adapter = filterAdapter
            setDispatchEventWhileScrolling(true)
            layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            isNestedScrollingEnabled = false
            // Item spacing comes from the filter item padding and left-margin dimensions.
            addItemDecoration(
                FilterItemDecoration(
                    resources.getDimensionPixelSize(R.dimen.lock_filter_item_padding),
                    resources.getDimensionPixelSize(R.dimen.lock_filter_item_left_margin)
                )
            )
        }
        // Items are submitted only after the adapter and layout manager are attached.
        filterAdapter.submitList(items)
    }

    /**
     * Margins change only on devices with a lid-fold configuration whose system folding is open.
     * Each view gets the matching fold dimension, and any view not found is skipped.
     */
    private fun initViewMargin() {
        blurTitle = findViewById(R.id.blur_title)

        val res = contentContext.resources
        if (DisplayUtils.hasLidFoldConfig(res)) {
            if (DisplayUtils.isSystemFoldingOpen(contentContext)) {
                LogUtils.log(TAG, "initViewMargin isFoldLargeScreen resize margin start")
                blurTitle?.let {
                    it.setEndMargin(
                        contentContext.getDimenPixelOffset(R.dimen.wallpaper_style_dialog_blur_switch_margin_fold_small))
                }
                blurSeekBar?.let {
                    it.setHorizontalMargins(
                        contentContext.getDimenPixelOffset(R.dimen.wallpaper_style_dialog_blur_seekbar_margin_fold_small))
                }
                wallpaperScrollSetLayout?.let {
                    it.setHorizontalMargins(
                        contentContext.getDimenPixelOffset(R.dimen.wallpaper_style_dialog_horizontal_margin_fold_small))
                }
                wallpaperScrollSetDivider?.let {
                    it.setHorizontalMargins(
                        contentContext.getDimenPixelOffset(R.dimen.wallpaper_style_dialog_horizontal_margin_divider_fold_small))
                }
                enlargeWallpaperSwitchSetLayout?.let {
                    it.setHorizontalMargins(
                        contentContext.getDimenPixelOffset(R.dimen.wallpaper_style_dialog_horizontal_margin_fold_small))
                }
                enlargeWallpaperSwitchDivider?.let {
                    it.setHorizontalMargins(
                        contentContext.getDimenPixelOffset(R.dimen.wallpaper_style_dialog_horizontal_margin_divider_fold_small))
                }
            }
        }
    }

    /**
     * The divider copies the row's visibility, so both show or hide together according to
     * wallpaperScrollSwitchVisibility.
     */
    private fun initWallpaperScroll() {
        LogUtils.log(TAG, "initWallpaperScroll visibility $wallpaperScrollSwitchVisibility isChecked $isWallpaperScrollOn")
        wallpaperScrollSwitch = findViewById(R.id.switch_wallpaper_scroll)
        wallpaperScrollSetDivider = findViewById(R.id.wallpaper_scroll_set_divider)
        wallpaperScrollSetLayout = findViewById(R.id.layout_wallpaper_scroll_set)
        setWallpaperScrollChecked(isWallpaperScrollOn)
        wallpaperScrollSetLayout?.also { layout ->
            layout.visibility = wallpaperScrollSwitchVisibility
            wallpaperScrollSetDivider?.also {
                it.visibility = layout.visibility
            }
            // The whole row acts as the toggle. Every click, whether it turns scrolling on or off,
            // also resets the filter highlight to the first item and the seek bar to 0. These
            // resets move only the adapter selection and the bar position, and d acts only on user
            // changes, so no filter or blur callback is sent from here.
            layout.setOnClickListener {
                wallpaperScrollSwitch?.also { scroll ->
                    scroll.isChecked = !scroll.isChecked
                    onWallpaperScrollSwitched?.invoke(scroll.isChecked)
                    // 当开启壁纸上下滚动时，对应的模糊全部按钮会关闭
                    if (scroll.isChecked && blurSingleRadiusSwitch?.isChecked == true) {
                        // Turning scrolling on turns the single-radius blur off. If
                        // updateBlurState has already installed the switch's checked-change
                        // listener, this change also reaches onBlurSwitchChanged, which sends
                        // blur-off params.
                        blurSingleRadiusSwitch?.isChecked = false
                    }
                }
                // 当开启壁纸滚动时，滤镜选中位置回到最开始
                setFilterSelection(0)
                // 关闭渲染模糊
                blurSeekBar?.setProgress(0)
            }
        }
    }

    /**
     * Read by showBlueFrameMask and shouldAdjustHeight. It returns false when the row was not
     * found as well.
     */
    private fun isBlurSingleRadiusVisible(): Boolean {
        return blurSingleRadiusLayout?.visibility == View.VISIBLE
    }

    /**
     * Turning blur on sends BlurParams(false, true, 3, 70); the 70 sits in the slot that the seek
     * bar fills with progress*20, and updateBlurState maps it back to step floor(70/20) = 3.
     * Turning blur on also clears the scroll switch. Turning it off sends zeros in both of the
     * last two slots.
     */
    private fun onBlurSwitchChanged(
        view: View,
        isChecked: Boolean
    ) {
        if (isChecked) {
            onBlurParamsSelected.invoke(BlurParams(false, true, 3, 70))

            //关闭图片滚动
            setWallpaperScrollChecked(false)
        } else {
            onBlurParamsSelected.invoke(BlurParams(false, false, 0, 0))
            LogUtils.log(TAG, "isOpenBlur:false  blurRadius:0 blurStep:0")
        }
    }

    /**
     * A filter at any position above 0 turns wallpaper scrolling off. Position 0 leaves the scroll
     * switch as it is.
     */
    private fun onWallpaperFilerSelected(item: WallpaperFilterItem.FilerItem, position: Int) {
        onFilerSelected.invoke(EffectMaterial(position, item.type))
        if (position != 0) {
            setWallpaperScrollChecked(false)
        }
    }

    /**
     * Negative positions are ignored.
     */
    private fun recycleViewScrollToPosition(position: Int) {
        if (position >= 0) {
            wallpaperFilterList?.scrollToPosition(position)
        }
    }

    private fun setFilterSelection(position: Int) {
        filterAdapter.setSelectedPosition(position)
    }

    /**
     * Only binds views. Visibility is decided afterwards by updateBlurModeVisibility and the other
     * init steps.
     */
    private fun initViews() {
        dividerLine = findViewById(R.id.divider_line)
        panelTitle = findViewById(R.id.tv_panel_title)
        filterScrollView = findViewById(R.id.filter_scrollview)
        blurSingleRadiusSwitch = findViewById(R.id.blur_single_radius_switch)
        blurSingleRadiusLayout = findViewById(R.id.blur_single_radius_layout)
        blurSingleRadiusLine = findViewById(R.id.blur_single_radius_line)
        blurSeekBarLayout = findViewById(R.id.blur_seekbar_layout)
        seekBarTitleLayout = findViewById(R.id.seekbar_title_layout)
        blueFrameMaskContainer = findViewById(R.id.blue_frame_mask_container)
        blurMainLayout = findViewById(R.id.blur_main_layout)

        // Deferred with post so that the title's height is read after layout rather than before
        // measurement.
        panelTitle?.let { title ->
            title.post {
                setupScrollListener(title)
            }
        }
    }

    /**
     * The divider fades to alpha 0 at scrollY 0. Once scrollY exceeds the title height, it becomes
     * fully opaque with zero side margins. In between, for example scrollY 10 with a 60 px title,
     * it keeps its last state.
     */
    private fun setupScrollListener(titleText: COUITextView) {
        val titleHeight = titleText.height

        filterScrollView?.setOnScrollChangeListener { _, _,
            scrollY, _, _ ->
            dividerLine?.also {
                if (scrollY == 0) {
                    // 滚动到顶部
                    it.alpha = 0f
                } else if (scrollY > titleHeight) {
                    val params = it.layoutParams
                    it.setEndMargin(0)
                    it.setStartMargin(0)
                    it.layoutParams = params
                    it.alpha = 1f
                }
            }
        }
    }

    /**
     * Sizes the panel to the mask container's layout height. onOrientationChanged posts this call
     * so that it runs after the container has been laid out.
     */
    private fun adjustMaskHeight() {
        findViewById<LinearLayout>(R.id.photo_frame_mask_container)?.also {
            it.layoutParams?.also { params ->
                setPanelHeight(params.height)
            }
        }
    }

    private fun setEnlargeSwitchChecked(isChecked: Boolean) {
        enlargeWallpaperSwitch?.isChecked = isChecked
    }

    /**
     * Only sets the switch state; it does not call onWallpaperScrollSwitched. The enlarge setter
     * above behaves the same way.
     */
    private fun setWallpaperScrollChecked(isChecked: Boolean) {
        wallpaperScrollSwitch?.isChecked = isChecked
    }

    /**
     * Returns true only when the single-radius row is not visible, the blur section is not gone,
     * and the filter list is not gone. A null view counts as not gone.
     */
    private fun shouldAdjustHeight(): Boolean {
        return !(isBlurSingleRadiusVisible() || blurMainLayout?.visibility == View.GONE || wallpaperFilterList?.visibility == View.GONE)
    }

    /**
     * Names and icons are read by position, so both resource arrays need at least as many entries
     * as Type has constants, or names[index] throws. A missing icon resource gives 0. Items are
     * appended to filterItems, which is filled only here during init.
     */
    private fun loadFilterItems(): List<WallpaperFilterItem.FilerItem> {
        val resources = contentContext.resources
        val names = resources.getStringArray(R.array.wallpaper_filter_items)
        val icons = resources.obtainTypedArray(R.array.wallpaper_filter_ics)
        filterTypes.forEachIndexed { index, type ->
            filterItems += WallpaperFilterItem.FilerItem(
                id = index,
                name = names[index],
                iconRes = icons.getResourceId(index, 0)
            ).also { item -> item.type = type }
        }
        return filterItems
    }

    /*
    * 渲染模糊的SeekBar
    */
    private fun initBlurSeekBar() {
        // The bar has six steps, 0 to 5. Each step is worth 20 radius units, so step 3 sends
        // radius 60 and step 5 sends radius 100.
        val seekBarWidget = findViewById<COUISectionSeekBar>(R.id.blur_seekbar_widget)
        seekBarWidget?.setMax(5)
        seekBarWidget?.setEnableAdaptiveVibrator(true)
        // The helpers and state in this anonymous listener, isQuickSlide and pendingBlur, persist
        // from one drag to the next.
        seekBarWidget?.setOnSeekBarChangeListener(object : COUISeekBar.l {
            private fun invokeBlur(position: Int, isOpenBlur: Boolean, blurRadius: Int) {
                onBlurParamsSelected.invoke(
                    BlurParams(
                        false,
                        isOpenBlur,
                        position,
                        blurRadius
                    )
                )
            }

            private var isQuickSlide = false
            private var pendingBlur: Runnable? = null

            // Removes any unsent delayed update, so only the newest value can fire.
            private fun cancelPendingBlur() {
                pendingBlur?.let { mainHandler.removeCallbacks(it) }
                pendingBlur = null
            }

            // Records the bar's progress and the current time as the baseline that d measures
            // speed against.
            override fun f(seekBar: COUISeekBar) {
                lastProgress = seekBarWidget.progress
                lastProgressTime = System.currentTimeMillis()
            }

            // Acts only on user changes. Speed is steps per millisecond since the last sample:
            // moving from 2 to 4 in 500 ms gives 0.004, which is above the threshold, so the
            // update is delayed 500 ms and replaced by any newer one. Slow moves are sent at once.
            // Equal timestamps make the float division give infinity, which counts as quick.
            override fun d(seekBar: COUISeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    val currentTime = System.currentTimeMillis()
                    val progressChange = abs(progress - lastProgress)
                    val timeChange = abs(currentTime - lastProgressTime)
                    val speed = progressChange.toFloat() / timeChange
                    isQuickSlide = speed > QUICK_SLIDE_THRESHOLD

                    val blurRadius = progress * 20
                    // The column count from ColumnCountUtil fills the third BlurParams slot. Blur
                    // counts as on only if both the column count and the radius are non-zero.
                    val position = ColumnCountUtil.getColumnCount(seekBarWidget.context)
                    val isOpenBlur = blurRadius != 0 && position != 0

                    if (isQuickSlide) {
                        cancelPendingBlur()
                        pendingBlur = Runnable { invokeBlur(position, isOpenBlur, blurRadius) }
                            .also { mainHandler.postDelayed(it, DELAY_TIME) }
                    } else {
                        cancelPendingBlur()
                        invokeBlur(position, isOpenBlur, blurRadius)
                    }

                    // Any non-zero blur clears the scroll switch right away, even while the blur
                    // update itself is still pending.
                    if (isOpenBlur) {
                        setWallpaperScrollChecked(false)
                    }

                    // Only panels without a difference report the radius to StatisticsUtils; the
                    // rest just log.
                    if (isDefaultDifference) {
                        StatisticsUtils.reportDesktopEditOperation(
                            0,
                            0,
                            0,
                            0,
                            blurRadius,
                            0,
                            false
                        )
                        LogUtils.log("", "StatisticsInfo statsDesktopEdit home_sliding_blur ")
                    } else {
                        LogUtils.log(
                            "",
                            "StatisticsInfo " + "statsLockScreenEdit statsPopLockScreenGlassTexture"
                        )
                    }

                    // 更新上次记录
                    lastProgress = progress
                    lastProgressTime = currentTime
                }
            }

            // If the last movement was quick, this sends the final progress immediately and drops
            // the pending delayed update, so the end value is not held back by the debounce. After
            // a slow move, d has already sent the value.
            override fun b(seekBar: COUISeekBar) {
                if (isQuickSlide) {
                    val progress = seekBarWidget.progress
                    val blurRadius = progress * 20
                    val position = ColumnCountUtil.getColumnCount(seekBarWidget.context)
                    val isOpenBlur = blurRadius != 0 && position != 0
                    cancelPendingBlur()
                    invokeBlur(position, isOpenBlur, blurRadius)

                    if (isOpenBlur) {
                        setWallpaperScrollChecked(false)
                    }
                }
            }
        })
        blurSeekBar = seekBarWidget
    }

    /**
     * Three tiers come from AppFeatureUtil. Level zero hides all blur UI. Level one shows only the
     * single-radius switch row and hides the seek bar, its title and the row's line. Any other
     * level keeps the seek bar and hides the single-radius row.
     */
    private fun updateBlurModeVisibility() {
        if (AppFeatureUtil.isBlurLevelZero()) {
            blurMainLayout?.visibility = View.GONE
            blurSingleRadiusLayout?.visibility = View.GONE
            LogUtils.log(TAG, "is Blur Disable")
            return
        }
        if (AppFeatureUtil.isBlurLevelOne()) {
            blurSingleRadiusLayout?.visibility = View.VISIBLE
            blurSeekBarLayout?.visibility = View.GONE
            seekBarTitleLayout?.visibility = View.GONE
            blurSingleRadiusLine?.visibility = View.GONE
            LogUtils.log(TAG, "is Blur Single")
        } else {
            blurSingleRadiusLayout?.visibility = View.GONE
            LogUtils.log(TAG, "is Blur Multi")
        }
    }

    /**
     * The switch is disabled when the lock theme has playable media that is turned on. In that
     * state, clicking the row shows a toast instead of toggling.
     */
    private fun initEnlargeWallpaperSwitch() {
        LogUtils.log(TAG, "initEnlargeWallpaperSwitch visibility $wallpaperScrollSwitchVisibility isChecked $isWallpaperScrollOn")
        enlargeWallpaperSwitchSetLayout = findViewById(R.id.layout_enlarge_wallpaper_switch_set)
        enlargeWallpaperSwitchDivider = findViewById(R.id.enlarge_wallpaper_switch_divider)
        enlargeWallpaperSwitch = findViewById(R.id.enlarge_wallpaper_switch)
        setEnlargeSwitchChecked(enlargeStaticWallpaperOn)
        enlargeWallpaperSwitchSetLayout?.also { layout ->
            layout.visibility = enlargeWallpaperSwitchVisibility
            enlargeWallpaperSwitchDivider?.also {
                it.visibility = layout.visibility
            }
            //动态壁纸模式下增加禁用状态的信息文字
            enlargeWallpaperSwitch?.let {
                it.isEnabled = !(LiveThemeDataUtil.isLockPlayableMedia(viewModelAggr.themeData)
                        && LiveThemeDataUtil.isLockPlayableOpen(viewModelAggr.themeData))
            }
            // When enabled, a click flips the switch and reports the new state. It then stores the
            // state in the theme's lock wallpaper style when that whole chain is non-null, and
            // finally dispatches a release event through ScreenEventHelper.
            layout.setOnClickListener {
                if (enlargeWallpaperSwitch?.isEnabled == true) {
                    enlargeWallpaperSwitch?.also { scroll ->
                        scroll.isChecked = !scroll.isChecked
                        onEnlargeWallpaperSwitched?.invoke(scroll.isChecked)
                        viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle
                            ?.enlargeStaticWallpaperOn = scroll.isChecked
                    }
                    ScreenEventHelper.dispatchRelease(viewModelAggr)
                } else {
                    layout.context.showToast(R.string.enlarge_wallpaper_tip)
                }
            }
        }
    }

    /**
     * Replaces any earlier callback, so only the latest one receives mask color changes.
     */
    fun setColorSelectedCallback(colorSelected: ((Int, WidgetColorEntity, Boolean) -> Unit)) {
        colorSelectedCallback = colorSelected
    }

    /**
     * Also called from init. The base height resource depends on the screen height level, 1 to 3,
     * and on photo-frame mode. Any other level gives null and skips the first resize.
     */
    override fun onOrientationChanged() {
        // 设置panel宽度和内容高度
        val screenLevel = DisplayUtils.getScreenHeightLevel(contentContext)
        LogUtils.log(TAG, "initPanelSize getScreenLevel $screenLevel")
        var resId = when (screenLevel) {
            1 -> {
                if (isPhotoFrame) R.dimen.lock_pattern_small_panel_max_height else R.dimen.lock_pattern_small_panel_height
            }

            2 -> {
                if (isPhotoFrame) R.dimen.lock_pattern_middle_panel_max_height else R.dimen.lock_pattern_middle_panel_height
            }

            3 -> {
                if (isPhotoFrame) R.dimen.lock_pattern_large_panel_max_height else R.dimen.lock_pattern_large_panel_height
            }

            else -> null
        }

        // The resized height is the base dimension plus the action-row height, minus the
        // height_dis dimension. The gone variant of the action-row height is used when neither
        // switch row is visible.
        if (shouldAdjustHeight()) {
            LogUtils.log(TAG, "initPanelSize adjustHeight")
            resId?.also {
                // 设置对应的Panel高度
                var addHeight = if (wallpaperScrollSwitchVisibility != View.VISIBLE && enlargeWallpaperSwitchVisibility != View.VISIBLE) {
                    contentContext.resources.getDimension(R.dimen.wallpaper_style_dialog_scroll_action_height_gone)
                } else {
                    contentContext.resources.getDimension(R.dimen.wallpaper_style_dialog_scroll_action_height)
                }.toInt()
                val changeHeight = contentContext.resources.getDimension(it).toInt() + addHeight
                val diffHeight = contentContext.resources.getDimension(R.dimen.wallpaper_style_dialog_height_dis).toInt()
                setPanelHeight(changeHeight - diffHeight)
            }
        }

        // When the blur style is hidden, the mask divider is removed and the panel is later sized
        // to the mask container.
        if (isHideBlurStyle) {
            findViewById<View>(R.id.divider_photo_frame_mask)?.also {
                it.visibility = View.GONE
            }
            findViewById<LinearLayout>(R.id.photo_frame_mask_container)?.post {
                adjustMaskHeight()
            }
        }

        //根据设备类型设置panel宽度
        if (DisplayUtils.isPadDevice() || (DisplayUtils.hasLidFoldConfig(contentContext.resources) && DisplayUtils.isSystemFoldingOpen(contentContext))) {
            LogUtils.log(TAG, "large device, reset width.")
            // Pads and opened lid folds cap the width: a 600 px maximum on an 1800 px screen gives
            // 600. Other devices use the full screen width.
            val panelMaxWidth = contentContext.resources.getDimension(R.dimen.wallpaper_style_dialog_width).toInt()
            val screenWidth = DisplayUtils.getScreenWidth(contentContext)
            setPanelWidth(Math.min(panelMaxWidth, screenWidth))
        } else {
            setPanelWidth(DisplayUtils.getScreenWidth(contentContext))
        }

        // Item height plus bottom margin, minus panel padding, plus the same action-row height.
        // The setPanelHeight call below uses this value and is the last height set in this method.
        val dialogHeight by lazy {
            val height = contentContext.resources.getDimension(R.dimen.theme_edit_utils_item_height)
            val marginBottom = contentContext.resources.getDimension(R.dimen.theme_edit_utils_margin_bottom)
            val panelPadding = contentContext.resources.getDimension(R.dimen.graffiti_edit_default_panel_padding)
            var addHeight = if (wallpaperScrollSwitchVisibility != View.VISIBLE && enlargeWallpaperSwitchVisibility != View.VISIBLE) {
                contentContext.resources.getDimension(R.dimen.wallpaper_style_dialog_scroll_action_height_gone)
            } else {
                contentContext.resources.getDimension(R.dimen.wallpaper_style_dialog_scroll_action_height)
            }.toInt()
            height + marginBottom - panelPadding + addHeight
        }

        // The default panel height plus the same action-row addition. It is used only for the
        // half-expanded ratio.
        val realPeekHeight by lazy {
            var addHeight = if (wallpaperScrollSwitchVisibility != View.VISIBLE && enlargeWallpaperSwitchVisibility != View.VISIBLE) {
                contentContext.resources.getDimension(R.dimen.wallpaper_style_dialog_scroll_action_height_gone)
            } else {
                contentContext.resources.getDimension(R.dimen.wallpaper_style_dialog_scroll_action_height)
            }.toInt()
            contentContext.resources.getDimension(R.dimen.graffiti_edit_default_panel_height) + addHeight
        }

        // The half-expanded ratio is the peek height over the screen height in floating point; for
        // example, 600 px over 2400 px gives 0.25.
        val peekHeightRatio =
            realPeekHeight / DisplayUtils.getScreenHeight(contentContext)

        setPanelHeight(dialogHeight.toInt())
        // This cast throws if the dialog's behavior is not a COUIBottomSheetBehavior.
        val panelBehavior = behavior as COUIBottomSheetBehavior<FrameLayout>
        panelBehavior.setHalfExpandedRatio(peekHeightRatio)
        // A failing setPanelState is logged instead of thrown, leaving the sheet in its current
        // state.
        runCatching {
            panelBehavior.setPanelState(BottomSheetBehavior.STATE_HALF_EXPANDED)
        }.onFailure {
            LogUtils.log(TAG, "initPanelSize, setPanelState fail: ${it.message}")
        }
    }

    /**
     * Listeners run after super.dismiss and are then cleared, so a listener added later fires only
     * on a later dismiss.
     */
    override fun dismiss() {
        super.dismiss()
        dismissListeners.forEach {
            it.invoke()
        }
        dismissListeners.clear()
    }

    fun addDismissListener(listener: () -> Unit) {
        dismissListeners += listener
    }

    /**
     * Overrides the enabled state that was computed from theme data at construction. The enlarge
     * row's click then follows this new value.
     */
    fun setEnlargeSwitchEnabled(enabled: Boolean) {
        enlargeWallpaperSwitch?.isEnabled = enabled
    }


    /**
     * Seeds the panel from saved state and must be called before the mask and the single-radius
     * listeners exist. A radius of 1 to 100 maps to step floor(r/20): 70 gives 3, 19 gives 0 and
     * 100 gives 5. A radius of 0, or one above 100, gives step 0.
     */
    fun updateBlurState(
        effectMaterial: EffectMaterial,
        blurParams: BlurParams,
        lockDefaultH: String = "",
        difference: Difference? = null
    ) {
        LogUtils.log("", "StatisticsInfo lockDefaultH $lockDefaultH difference $difference")
        isDefaultDifference = difference == null
        setFilterSelection(effectMaterial.position)
        blurSeekBar?.setProgress(
            if (1 <= blurParams.blurRadius && blurParams.blurRadius < 101) {
                floor(blurParams.blurRadius / 20f).toInt()
            } else {
                0
            }
        )

        // 点击整个布局触发开关切换
        blurSingleRadiusLayout?.setOnClickListener {
            blurSingleRadiusSwitch?.also { blur ->
                blur.isChecked = !blur.isChecked
                onBlurSwitchChanged(blur, blur.isChecked)
            }
        }
        // The listener is detached while the switch is seeded, so the programmatic set does not
        // echo through onBlurSwitchChanged. The switch starts on only when both blurRadius and
        // blurStep are positive.
        blurSingleRadiusSwitch?.also { blur ->
            blur.setOnCheckedChangeListener(null)
            blur.isChecked = blurParams.blurRadius > 0 && blurParams.blurStep > 0
            blur.setOnCheckedChangeListener { view, isChecked ->
                onBlurSwitchChanged(view, isChecked)
            }
        }
        // Runs on every call, so the color callback and the default selection are registered again
        // each time.
        initPhotoFrameMask(lockDefaultH, difference)
    }
}
