/*
 * Runs a draggable bottom-sheet panel that holds two alternative content containers, freehand and
 * inspiration, each inflated from its own ViewStub and cross-faded when the segment changes.
 * Control goes from initViews, which inflates the container picked by
 * freehandStyle.segmentSelectIndex (0 picks freehand, any other value or null picks inspiration),
 * to listeners that turn sheet slides into a new scroll-container height, content height and
 * panelState. The height getters read measured view sizes and use !! on the views, so callers wait
 * for a layout pass through observeLayout before measuring. The animating flag is shared: while it
 * is set, slide events are ignored and the IME is treated as visible.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti

import android.content.Context
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import com.garberex.appcompat.animation.dynamicanimation.COUIDynamicAnimation
import com.garberex.appcompat.animation.dynamicanimation.b_2
import com.garberex.appcompat.panel.COUIBottomSheetBehavior
import com.garberex.appcompat.scrollview.COUINestedScrollView
import com.garberex.appcompat.segmentbutton.COUISegmentButtonLayout
import com.garberex.appcompat.textview.COUITextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.core.ability.colorpicker.ColorPickGroupView
import com.oplus.wallpapers.core.ability.view.BaseBlurBackgroundPanel
import com.oplus.wallpapers.core.base.utils.ScreenUtils
import com.oplus.wallpapers.core.data.model.themes.FreehandBrushstrokesStyle
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.getDimenPixelOffset
import com.oplus.wallpapers.rely.utils.setVisible
import java.util.function.Consumer

/**
 * Panel whose heights are all derived from measured child views; functionView is only used to
 * place the top of the panel on screen through its on-screen Y position.
 */
class GraffitiEditPanel(
    context: Context,
    private val viewModelAggr: ViewModelAggregator,
    private val functionView: LinearLayout?
) : BaseBlurBackgroundPanel(context, true, true, false, com.support.panel.R.style.COUIHandleBottomSheetDialog) {
    private var freehandContainer: LinearLayout? = null
    private var inspirationContainer: LinearLayout? = null
    private var segmentButtonLayout: COUISegmentButtonLayout? = null
    private var typeSettingText: COUITextView? = null
    private var panelScrollView: COUINestedScrollView? = null
    internal var customLayout: CustomLayoutView? = null
    private var aiEditText: AppCompatEditText? = null
    private var scrollContainer: View? = null
    private var topDivider: View? = null

    /**
     * Set on each switch and replaced by the next; switchPanel checks both before animateSwitch
     * builds new ones.
     */
    private var freehandAnimation: b_2? = null
    private var inspirationAnimation: b_2? = null

    /**
     * When true, the touch listener stops consuming touches in the collapsed state, and
     * updatePanelSize uses the minimum panel height for the half-expanded ratio.
     */
    private var onlyShowColorController = false
    /**
     * Set by animateSwitch for a switch to inspiration and cleared in that animation's end
     * callback, or set from outside with setAnimating; while true, slide events are skipped.
     */
    private var animating = false

    /**
     * ViewStub.inflate removes a stub from its parent, so a non-null parent below means that stub
     * has not been inflated yet.
     */
    private var freehandStub: ViewStub? = null
    private var inspirationStub: ViewStub? = null

    /**
     * Set on a configuration change; the next handled slide event recomputes the peek height once
     * and clears it.
     */
    private var needsReattach = false

    private val panelContext: Context
    private val bottomSheetBehavior: COUIBottomSheetBehavior<*>?

    companion object

    /**
     * Read once at construction, so a later change in the view model's theme data does not change
     * which mode this panel treats as active.
     */
    private val freehandStyle: FreehandBrushstrokesStyle? = viewModelAggr.themeData?.inspirationTheme?.
    lockWallpaperStyle?.freehandBrushstrokesStyle

    /**
     * Starts as half expanded, is recomputed on every handled slide and is reset on detach; it is
     * passed to customLayout and checked by the touch listener and setPanelHeight.
     */
    internal var panelState = BottomSheetBehavior.STATE_HALF_EXPANDED

    init {
        panelContext = context
        bottomSheetBehavior = behavior as? COUIBottomSheetBehavior<*>
        initViews()
    }

    /**
     * Inflates at most one stub per call and reports true through onInflateEnd only once inflation
     * has happened, or false right away when the chosen stub is already inflated. With the flag
     * true but the inspiration stub already gone, control falls through to the freehand check.
     */
    fun inflateContainer(isShowFreehandContainer: Boolean, onInflateEnd: (Boolean) -> Unit) {
        if (isShowFreehandContainer && inspirationStub?.parent != null) {
            inspirationStub?.setOnInflateListener { _, inflated ->
                inspirationContainer = inflated as? LinearLayout
                onInflateEnd(true)
            }
            inspirationStub?.inflate()
        } else if (freehandStub?.parent != null) {
            freehandStub?.setOnInflateListener { _, inflated ->
                freehandContainer = inflated as? LinearLayout
                aiEditText = freehandContainer?.findViewById(R.id.graffiti_ai_edit_text)
                onInflateEnd(true)
            }
            freehandStub?.inflate()
        } else {
            onInflateEnd(false)
        }
    }

    /**
     * Uses the construction-time segment index to inflate only one container eagerly; the other
     * stays a ViewStub until inflateContainer is called.
     */
    private fun initViews() {
        val layoutInflater = LayoutInflater.from(panelContext)
        setCanceledOnTouchOutside(true)
        setAllowHalfExpanded(false)
        behavior.apply {
            isDraggable = true
            bottomSheetBehavior?.c0(true)
        }

        // The stubs and child views below are looked up from this content view, so it must be set
        // first.
        setContentView(layoutInflater.inflate(R.layout.graffiti_edit_panel, null))

        freehandStub = contentView.findViewById(R.id.graffiti_edit_panel_freehand)
        inspirationStub = contentView.findViewById(R.id.graffiti_edit_panel_inspiration)

        if (freehandStyle?.segmentSelectIndex == 0) {
            freehandStub?.setOnInflateListener { _, inflated ->
                freehandContainer = inflated as? LinearLayout
                aiEditText = freehandContainer?.findViewById(R.id.graffiti_ai_edit_text)
            }
            freehandStub?.inflate()
        } else {
            inspirationStub?.setOnInflateListener { _, inflated ->
                inspirationContainer = inflated as? LinearLayout
            }
            inspirationStub?.inflate()
        }

        segmentButtonLayout = contentView.findViewById(R.id.segment_button)
        typeSettingText = contentView.findViewById(R.id.type_setting)
        panelScrollView = contentView.findViewById(R.id.panel_scroll_view)
        customLayout = contentView.findViewById(R.id.scroll_custom_layout)
        scrollContainer = contentView.findViewById(R.id.scroll_container)
        topDivider = contentView.findViewById(R.id.graffiti_top_divider)

        // Listeners are installed only when the scroll view exists, and the slide listener is
        // registered within the same block.
        panelScrollView?.let { scrollView ->
            scrollView.setOnTouchListener { _, event ->
                val isKeyboardVisible = aiEditText?.rootWindowInsets?.isVisible(WindowInsets.Type.ime()) == true
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        setInterceptTouch(false)
                    }
                    MotionEvent.ACTION_UP -> {
                        // Interception is handed back on finger-up only when no keyboard is
                        // showing; down and move always turn it off.
                        setInterceptTouch(!isKeyboardVisible)
                    }
                    MotionEvent.ACTION_MOVE -> {
                        setInterceptTouch(false)
                    }
                }
                // The && binds tighter than ||: the touch is consumed when the keyboard is
                // visible, or when the sheet is collapsed and not in color-only mode.
                panelState == BottomSheetBehavior.STATE_COLLAPSED && !onlyShowColorController || isKeyboardVisible
            }
            scrollView.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, _ ->
                topDivider?.let {
                    // The divider is shown as soon as the content is scrolled away from the top,
                    // at any nonzero scrollY.
                    setVisible(it, scrollY != 0)
                }
            })
            listenPanelSlide()
        }
    }

    /**
     * Returns false without registering anything when the view is null or its observer is dead. A
     * ViewGroup waits for its children through ChildrenReadyListener; any other view fires on the
     * next global layout.
     */
    private fun observeLayout(view: View?, task: Consumer<Boolean>): Boolean {
        if (view == null) {
            return false
        }
        val observer = view.viewTreeObserver
        if (!observer.isAlive) {
            return false
        }
        if (view is ViewGroup) {
            observer.addOnGlobalLayoutListener(ChildrenReadyListener(view, task))
        } else {
            observer.addOnGlobalLayoutListener(ViewReadyListener(view, task))
        }
        // Forces a layout pass so the listener just added gets a chance to run even if nothing
        // else changes.
        view.requestLayout()
        return true
    }

    /**
     * Re-measures the active container after a resize. The inspiration path also sets content
     * height to the full inspiration height, while the freehand path only sets the
     * scroll-container height.
     */
    private fun waitLayoutThenUpdate() {
        if (freehandStyle?.segmentSelectIndex == 0) {
            observeLayout(freehandContainer) {
            setPanelHeight(getFreehandContentHeight(false))
            }
        } else {
            observeLayout(inspirationContainer) {
            setContentHeight(getInspirationContentHeight())
            setPanelHeight(getInspirationContentHeight(false))
            }
        }
    }

    private fun listenPanelSlide() {
        // Every handled slide recomputes three things from the new sheet position: the
        // scroll-container height, the content height and panelState.
        addSlideListener {
            val insets = aiEditText?.rootWindowInsets
            // Skips the event during a switch animation, when the root insets are not yet
            // available, or while the IME is showing.
            if (animating || insets == null || insets.isVisible(WindowInsets.Type.ime())) {
                return@addSlideListener
            }
            if (needsReattach) {
                setPeekHeight(calcMaxPanelHeight())
                needsReattach = false
            }
            val coordinator = findViewById<View>(com.support.panel.R.id.coordinator) as ViewGroup
            // Height is the coordinator height minus the value passed to the listener; e.g. 2000
            // minus 1200 gives 800.
            val height = coordinator.height - it
            setPanelHeight(height.toInt(), false)

            val targetHeight = getTargetPanelHeight()
            setContentHeight(targetHeight)

            val defaultHeight = getDefaultPanelHeight()
            // The thresholds are midpoints between states. With default 800, target 1400 and min
            // 400, halfExpandToFull is 300 and collapseToHalf is 200, so a height above 1100
            // counts as expanded, above 600 as half expanded, and anything else as collapsed.
            val halfExpandToFull = (targetHeight - defaultHeight) / 2
            val collapseToHalf = (defaultHeight - getMinPanelHeight()) / 2
            val newState = when {
                height > defaultHeight + halfExpandToFull -> BottomSheetBehavior.STATE_EXPANDED
                height > getMinPanelHeight() + collapseToHalf -> BottomSheetBehavior.STATE_HALF_EXPANDED
                else -> BottomSheetBehavior.STATE_COLLAPSED
            }
            panelState = newState
            customLayout?.updatePanelState(panelState, onlyShowColorController)
        }
    }

    /**
     * Sets every child other than exclude to GONE and recurses into each hidden child group;
     * exclude and its own subtree are left untouched.
     */
    private fun hideSiblings(parent: ViewGroup?, exclude: View?) {
        if (parent == null) return
        (0 until parent.childCount).forEach {
            val child = parent.getChildAt(it)
            if (child != exclude) {
                child.visibility = View.GONE
                if (child is ViewGroup) {
                    hideSiblings(child, exclude)
                }
            }
        }
    }

    /**
     * With useOffest true the height is applied as given. With false, the typeSettingText height
     * and the dragView height are subtracted first, plus a further 20 when expanded or when half
     * expanded with segment index 1. For example, 800 with heights 60 and 40 while expanded gives
     * 680.
     */
    private fun setPanelHeight(height: Int = 0, useOffest: Boolean = true) {
        var actualHeight = height
        val layoutParams = scrollContainer?.layoutParams
        if (!useOffest) {
            if (panelState != BottomSheetBehavior.STATE_EXPANDED) {
                if (panelState == BottomSheetBehavior.STATE_HALF_EXPANDED && freehandStyle?.segmentSelectIndex == 1) {
                    actualHeight -= typeSettingText!!.height + e1().dragView.height + 20
                } else {
                    actualHeight -= typeSettingText!!.height + e1().dragView.height
                }
            } else {
                actualHeight -= typeSettingText!!.height + e1().dragView.height + 20
            }
        }
        layoutParams?.height = actualHeight
        scrollContainer?.layoutParams = layoutParams
        scrollContainer?.requestLayout()
    }

    /**
     * With showIme false the IME check is skipped. A null panelScrollView makes the scrollY
     * comparison true, so it counts as scrolled.
     */
    fun updateBottomDivider(view: View?, showIme: Boolean = true) {
        if (view == null) return
        val imeVisible = if (showIme) isImeVisibleForView(view) else false
        val canScroll = !imeVisible && (panelScrollView?.scrollY != 0)
        topDivider?.let { setVisible(it, canScroll) }
    }

    private fun animateSwitch(position: Int) {
        // These locals are read by the lambdas registered below when those lambdas run, since
        // Kotlin captures local vars by reference. They stay 0 until the observeLayout callback at
        // the end of this method assigns measured heights.
        var targetPanelHeight = 0
        var inspirationHeight = 0
        var freehandAlpha = 0f
        var inspirationAlpha = 0f
        var freehandDamping = 0f
        var inspirationDamping = 0f

        // Position 0 brings in freehand and any other position brings in inspiration. The incoming
        // side gets damping 0.3 and the outgoing side 0.2.
        if (position == 0) {
            freehandAlpha = 1.0f
            inspirationAlpha = 0.0f
            freehandDamping = 0.3f
            inspirationDamping = 0.2f
            customLayout?.setIsEditTextAnimating(true)
        } else {
            freehandAlpha = 0.0f
            inspirationAlpha = 1.0f
            freehandDamping = 0.2f
            inspirationDamping = 0.3f
            animating = true
        }

        freehandAnimation = b_2(
            freehandContainer,
            COUIDynamicAnimation.ALPHA, freehandAlpha
        ).apply {
            p(0f)
            B(
                com.garberex.appcompat.animation.dynamicanimation.c().apply {
                    d(0.0f)
                    g(freehandDamping)
                    f(freehandAlpha)
                }
            )
            o(1f - freehandAlpha)
        }

        // Both containers are made visible before the fade so the outgoing one stays on screen;
        // the end callback of the incoming animation hides the other.
        freehandContainer?.visibility = View.VISIBLE

        if (position == 0) {
            freehandContainer?.alpha = 0.0f
            // The content height follows the animation only when the sheet is expanded. With
            // target 1400, inspiration 1000 and value 0.5, the content height becomes 1000 + 200 =
            // 1200.
            if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
                freehandAnimation?.b { _, value, _ ->
                    val height = targetPanelHeight - inspirationHeight
                    val offset = height * value
                    setContentHeight((inspirationHeight + offset).toInt())
                }
            }
            freehandAnimation?.a { _, _, _, _ ->
                inspirationContainer?.visibility = View.GONE
                freehandContainer?.visibility = View.VISIBLE
                setContentHeight(targetPanelHeight)
                // Clears the edit-text flag set at the start of a switch to position 0.
                customLayout?.setIsEditTextAnimating(false)
            }
        }

        inspirationAnimation = b_2(
            inspirationContainer,
            COUIDynamicAnimation.ALPHA,inspirationAlpha
        ).apply {
            p(0f)
            B(
                com.garberex.appcompat.animation.dynamicanimation.c().apply {
                    d(0.0f)
                    g(inspirationDamping)
                    f(inspirationAlpha)
                }
            )
            o(1f - inspirationAlpha)
        }

        inspirationContainer?.visibility = View.VISIBLE

        if (position == 1) {
            inspirationContainer?.alpha = 0.0f
            if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
                inspirationAnimation?.b { _, value, _ ->
                    val height = targetPanelHeight - inspirationHeight
                    val offset = height * value
                    // Here the height moves down from the freehand height toward the inspiration
                    // height. With 1400 and 1000 at value 0.5, it becomes 1200.
                    setContentHeight((targetPanelHeight - offset).toInt())
                }
            }
            inspirationAnimation?.a { _, _, _, _ ->
                freehandContainer?.visibility = View.GONE
                inspirationContainer?.visibility = View.VISIBLE
                setContentHeight(inspirationHeight)
                // Ends the animating window opened when position 1 was chosen, so slide events are
                // handled again.
                animating = false
            }
        }

        val view = if (position == 0) freehandContainer else inspirationContainer
        // The incoming container must be laid out before its height is read. Heights are stored,
        // then r() is called on both animations, and the scroll container gets the incoming
        // container's height without the drag and type rows.
        observeLayout(view) {
            targetPanelHeight = getFreehandContentHeight()
            inspirationHeight = getInspirationContentHeight()
            freehandAnimation?.r()
            inspirationAnimation?.r()
            val targetHeight = if (position == 0) getFreehandContentHeight(false)
            else getInspirationContentHeight(false)
            setPanelHeight(targetHeight)
        }
    }

    fun getCustomLayout(): CustomLayoutView? = customLayout

    /**
     * Reports true, which hides the divider in updateBottomDivider, whenever the inspiration
     * segment is active, a switch is animating, or the view is not VISIBLE; only otherwise does it
     * query the real IME insets.
     */
    fun isImeVisibleForView(view: View): Boolean {
        return if (freehandStyle?.segmentSelectIndex == 1 ||
            animating ||
            view.visibility != View.VISIBLE) {
            true
        } else {
            aiEditText?.rootWindowInsets?.isVisible(WindowInsets.Type.ime()) == true
        }
    }

    /**
     * Both current animations are checked with h() and handled with c() before animateSwitch
     * overwrites the fields with new instances.
     */
    fun switchPanel(position: Int) {
        if (freehandAnimation?.h() == true) {
            freehandAnimation?.c()
        }
        if (inspirationAnimation?.h() == true) {
            inspirationAnimation?.c()
        }
        animateSwitch(position)
    }

    /**
     * Width is the full screen width when not folded and a fixed dimension otherwise. The
     * half-expanded ratio is a height divided by available screen height; e.g. a minimum of 600
     * over 2000 gives 0.3.
     */
    fun updatePanelSize(context: Context) {
        if (DisplayUtils.isNotFoldedState(context)) {
            setContentWidth(DisplayUtils.getScreenWidth(context))
        } else {
            setContentWidth(context.resources.getDimensionPixelSize(R.dimen.graffiti_edit_default_panel_width))
        }
        setPeekHeight(calcMaxPanelHeight())
        if (onlyShowColorController) {
            // In color-only mode the sheet is not moved to a state here; only the normal mode
            // calls k0 with the half-expanded state.
            setFitToContents(false)
            bottomSheetBehavior?.halfExpandedRatio =
                getMinPanelHeight().toFloat() / getAvailableScreenHeight()
        } else {
            bottomSheetBehavior?.halfExpandedRatio =
                getDefaultPanelHeight().toFloat() / getAvailableScreenHeight()
            bottomSheetBehavior?.k0(BottomSheetBehavior.STATE_HALF_EXPANDED)
        }
    }

    override fun onOrientationChanged() {
        // Levels other than 1, 2 and 3 leave the size unchanged. At level 2 the width changes only
        // on a pad or an open lid-fold device, while the height is always set.
        when (DisplayUtils.getScreenHeightLevel(panelContext)) {
            1 -> {
                setContentWidth(panelContext.resources.getDimension(R.dimen.graffiti_edit_small_panel_width).toInt())
                setContentHeight(panelContext.resources.getDimension(R.dimen.graffiti_edit_small_panel_height).toInt())
            }
            2 -> {
                when {
                    DisplayUtils.isPadDevice() -> {
                        setContentWidth(panelContext.resources.getDimension(R.dimen.graffiti_edit_middle_panel_ipad).toInt())
                    }
                    DisplayUtils.hasLidFoldConfig(panelContext.resources) && !DisplayUtils.hasFoldConfigAndClosed(panelContext) -> {
                        setContentWidth(panelContext.resources.getDimension(R.dimen.graffiti_edit_middle_panel_width).toInt())
                    }
                }
                setContentHeight(panelContext.resources.getDimension(R.dimen.graffiti_edit_middle_panel_height).toInt())
            }
            3 -> {
                setContentWidth(panelContext.resources.getDimension(R.dimen.graffiti_edit_large_panel_width).toInt())
                setContentHeight(panelContext.resources.getDimension(R.dimen.graffiti_edit_large_panel_height).toInt())
            }

        }
    }

    /**
     * Only stores the flag; it takes effect the next time updatePanelSize, the touch listener or a
     * slide reads it.
     */
    fun setOnlyShowColorController(onlyShowColorController: Boolean) {
        if (this.onlyShowColorController != onlyShowColorController) {
            this.onlyShowColorController = onlyShowColorController
        }
    }

    fun setAnimating(animating: Boolean) {
        this.animating = animating
    }

    /**
     * Hides the segment buttons and shows only the chosen container, then hides every other part
     * of that container except its pure color group.
     */
    fun showColorGroupFor(isFreehand: Boolean) {
        segmentButtonLayout?.visibility = View.GONE
        if (isFreehand) {
            inspirationContainer?.visibility = View.GONE
            freehandContainer?.visibility = View.VISIBLE
            hideSiblings(freehandContainer,contentView.findViewById<ColorPickGroupView?>(R.id.freehand_color_group_pure))
        } else {
            freehandContainer?.visibility = View.GONE
            inspirationContainer?.visibility = View.VISIBLE
            hideSiblings(inspirationContainer,contentView.findViewById<ColorPickGroupView?>(R.id.inspiration_color_group_pure))
        }
    }

    /**
     * Does nothing unless needScroll is true. Outside the half-expanded state the panel is resized
     * by the seek bar's height plus margin; in the half-expanded state the scroll view is scrolled
     * instead.
     */
    fun adjustForSeekBar(position: Int, isShow: Boolean, needScroll: Boolean) {
        if (!needScroll) return
        if (bottomSheetBehavior?.state != BottomSheetBehavior.STATE_HALF_EXPANDED) {
            val targetPanelHeight = getTargetPanelHeight()
            val seekBarMarginBelow
                    = getDimenPixelOffset(panelContext,R.dimen.seek_bar_height) + getDimenPixelOffset(panelContext,R.dimen.pannel_seek_bar_margin)

            // The animation target is a new View that is never attached; only the values it
            // reports are used, to drive the content height.
            val alphaAnim = b_2(View(panelContext), COUIDynamicAnimation.ALPHA, 1f).apply {
                p(0f)
                B(
                    com.garberex.appcompat.animation.dynamicanimation.c().apply {
                        d(0f)
                        g(0.3f)
                        f(1f)
                    }
                )
                o(0f)
            }

            if (isShow) {
                // With target 1200 and an offset of 100, showing sets the scroll container to
                // 1300, and at value 0.5 the content height is 1250; hiding mirrors this with
                // subtraction.
                setPanelHeight((targetPanelHeight + seekBarMarginBelow))
                alphaAnim.b { _, value, _ ->
                    setContentHeight((targetPanelHeight + (seekBarMarginBelow * value)).toInt())
                }
                alphaAnim.r()
            } else {
                setPanelHeight((targetPanelHeight - seekBarMarginBelow))
                alphaAnim.b { _, value, _ ->
                    setContentHeight((targetPanelHeight - (seekBarMarginBelow * value)).toInt())
                }
                alphaAnim.r()
            }
        } else {
            observeLayout(if (position == 0) freehandContainer else inspirationContainer) {
                val scrollView: ViewGroup? = panelScrollView
                if (scrollView != null) {
                    if (isShow) {
                        // The distance passed to o is the child height minus the visible container
                        // height; e.g. 1500 minus 900 gives 600.
                        val viewHeight = scrollView.getChildAt(0).height
                        val containerHeight = scrollContainer!!.height
                        panelScrollView?.o(0, viewHeight - containerHeight, 300)
                    } else {
                        val totalOffset =getDimenPixelOffset(panelContext,R.dimen.seek_bar_height) + getDimenPixelOffset(panelContext,R.dimen.pannel_seek_bar_margin)
                        panelScrollView?.m(0, -totalOffset, 300)
                    }
                }
            }
        }
    }

    override fun F3(configuration: Configuration) {
        // A real orientation change, outside the specific dual-screen size, resizes the panel and
        // waits for layout before re-measuring. The orientation field is updated in both branches,
        // so the next call compares against this configuration.
        if (orientation != configuration.orientation && !DisplayUtils.isSpecificDualScreenSize(panelContext)) {
            needsReattach = true
            updatePanelSize(panelContext)
            waitLayoutThenUpdate()
        } else {
            O2(true, false)
        }
        orientation = configuration.orientation
    }

    override fun onDetachedFromWindow() {
        // Fold-only devices keep the default detach handling. All other devices instead reset
        // scroll position, state and heights to the half-expanded defaults, so the next show
        // starts from there.
        if (DisplayUtils.isFoldOnlyDevice()) {
            super.onDetachedFromWindow()
            return
        }
        panelScrollView?.scrollTo(0, 0)
        panelState = BottomSheetBehavior.STATE_HALF_EXPANDED
        bottomSheetBehavior?.k0(BottomSheetBehavior.STATE_HALF_EXPANDED)
        customLayout?.updatePanelState(panelState, onlyShowColorController)
        setPanelHeight(getDefaultPanelHeight(), false)
        setContentHeight(getTargetPanelHeight())
    }

    /**
     * A null segment index or null style picks the inspiration height, matching initViews.
     */
    fun getTargetPanelHeight(): Int {
        return if (freehandStyle?.segmentSelectIndex ==0) {
            getFreehandContentHeight()
        } else {
            getInspirationContentHeight()
        }
    }

    /**
     * Sums height plus top and bottom margins of the drag view, type text, segment buttons and
     * freehand container; with scrollHeight false, only the last two are summed. It throws when
     * any of these views is null, so the freehand stub must be inflated first.
     */
    fun getFreehandContentHeight(scrollHeight: Boolean = true): Int {
        val draw = e1().dragView
        val drawHeight = draw.height
        val drawMargin = draw.layoutParams as? ViewGroup.MarginLayoutParams
        val drawTotal = drawHeight + (drawMargin?.topMargin ?: 0) + (drawMargin?.bottomMargin ?: 0)

        val type = typeSettingText!!
        val typeHeight = type.height
        val typeMargin = type.layoutParams as? ViewGroup.MarginLayoutParams
        val typeTotal = typeHeight + (typeMargin?.topMargin ?: 0) + (typeMargin?.bottomMargin ?: 0)

        val segment = segmentButtonLayout!!
        val segmentHeight = segment.height
        val segmentMargin = segment.layoutParams as? ViewGroup.MarginLayoutParams
        val segmentTotal = segmentHeight + (segmentMargin?.topMargin ?: 0) + (segmentMargin?.bottomMargin ?: 0)

        val freehand = freehandContainer!!
        val freehandHeight = freehand.height
        val freehandMargin = freehand.layoutParams as? ViewGroup.MarginLayoutParams
        val freehandTotal = freehandHeight + (freehandMargin?.topMargin ?: 0) + (freehandMargin?.bottomMargin ?: 0)
        return if (scrollHeight) (drawTotal + typeTotal + segmentTotal + freehandTotal) else (segmentTotal + freehandTotal)
    }

    fun getDefaultPanelHeight(): Int {
        return getDimenPixelOffset(panelContext,R.dimen.graffiti_edit_default_panel_height)
    }

    /**
     * Same sum as getFreehandContentHeight with the inspiration container, which must be inflated
     * or the !! throws.
     */
    fun getInspirationContentHeight(scrollHeight: Boolean = true): Int {
        val draw = e1().dragView
        val drawHeight = draw.height
        val drawMargin = draw.layoutParams as? ViewGroup.MarginLayoutParams
        val drawTotal = drawHeight + (drawMargin?.topMargin ?: 0) + (drawMargin?.bottomMargin ?: 0)

        val type = typeSettingText!!
        val typeHeight = type.height
        val typeMargin = type.layoutParams as? ViewGroup.MarginLayoutParams
        val typeTotal = typeHeight + (typeMargin?.topMargin ?: 0) + (typeMargin?.bottomMargin ?: 0)

        val segment = segmentButtonLayout!!
        val segmentHeight = segment.height
        val segmentMargin = segment.layoutParams as? ViewGroup.MarginLayoutParams
        val segmentTotal = segmentHeight + (segmentMargin?.topMargin ?: 0) + (segmentMargin?.bottomMargin ?: 0)

        val inspiration = inspirationContainer!!
        val inspirationHeight = inspiration.height
        val inspirationMargin = inspiration.layoutParams as? ViewGroup.MarginLayoutParams
        val inspirationTotal = inspirationHeight + (inspirationMargin?.topMargin ?: 0) + (inspirationMargin?.bottomMargin ?: 0)
        return if (scrollHeight) (drawTotal + typeTotal + segmentTotal + inspirationTotal) else (segmentTotal + inspirationTotal)
    }

    fun getPanelState(): Int {
        return panelState
    }

    fun isAnimating(): Boolean {
        return animating
    }

    private class ViewReadyListener(
        private val view: View,
        private val task: Consumer<Boolean>
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * A dead observer cannot have the listener removed, but the task still runs and receives
         * false.
         */
        override fun onGlobalLayout() {
            val observer = view.viewTreeObserver
            val isAlive = observer.isAlive
            if (isAlive) {
                observer.removeOnGlobalLayoutListener(this)
            }
            task.accept(isAlive)
        }
    }

    // Waits until every child that is not GONE has been laid out with a non-empty size.
    private class ChildrenReadyListener(
        private val view: View,
        private val task: Consumer<Boolean>
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Returns early and stays registered until every child that is not GONE is laid out with a
         * non-zero size. A group with no children fires right away.
         */
        override fun onGlobalLayout() {
            val observer = (view as ViewGroup).viewTreeObserver
            val isAlive = observer.isAlive
            for (index in 0 until (view as ViewGroup).childCount) {
                val child = (view as ViewGroup).getChildAt(index)
                if (child.visibility != View.GONE &&
                    (child.isLayoutRequested || child.width <= 0 || child.height <= 0)) {
                    return
                }
            }
            // This point is reached only when no visible child is still pending, so removal and
            // the task happen together.
            if (isAlive) {
                observer.removeOnGlobalLayoutListener(this)
            }
            task.accept(isAlive)
        }
    }

    /**
     * Screen height minus system bar height is the denominator for the half-expanded ratios set in
     * updatePanelSize.
     */
    private fun getAvailableScreenHeight(): Int {
        return DisplayUtils.getScreenHeight(panelContext) - ScreenUtils.getSystemBarHeight()
    }

    private fun calcMaxPanelHeight(): Int {
        // With screen height 2400, functionView at Y 600 and padding 40, the result is 1760.
        return DisplayUtils.getScreenHeight(panelContext) - getLocationOnScreenY() - panelContext.resources.getDimensionPixelSize(R.dimen.graffiti_edit_default_panel_padding)
    }

    private fun getLocationOnScreenY(): Int {
        // The array starts as zeros, so a null functionView gives a Y of 0 and the full screen
        // height minus padding above.
        val location = IntArray(2)
        functionView?.run {
            synchronized(this) { getLocationOnScreen(location) }
        }
        return location[1]
    }
}
