/*
 * Builds a draggable bottom-sheet panel that lets the user switch a photo frame between a clock
 * style list and a geometry style list. Construction inflates the layout, looks up the views and
 * sizes them from dimension resources. It then sets up the segment switch from the given style.
 * Each segment change cross-fades the two lists with spring animations held in two fields, then
 * reports the new style to the caller's callback. Style values are the reverse of segment indices:
 * style 0 maps to segment 1, and style 1 maps to segment 0.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen.photo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.COUIRecyclerView
import com.garberex.appcompat.animation.dynamicanimation.COUIDynamicAnimation
import com.garberex.appcompat.animation.dynamicanimation.b_2
import com.garberex.appcompat.segmentbutton.COUISegmentButtonLayout
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.core.ability.view.BaseBlurBackgroundPanel
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.DimenUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.support.panel.R as PanelR

/**
 * selectedStyle is read once during setup, and styleSwitchButtonChanged receives 1 or 0 after each
 * real segment change.
 */
class PhotoFrameEditPanel(
    context: Context,
    private val selectedStyle: Int,
    private val styleSwitchButtonChanged: (style: Int) -> Unit
) : BaseBlurBackgroundPanel(context, themeResId = PanelR.style.COUIHandleBottomSheetDialog) {

    private val _context: Context = context
    private var segmentButtonLayout: COUISegmentButtonLayout? = null
    private var clockList: COUIRecyclerView? = null
    private var geometryList: COUIRecyclerView? = null
    private var dataContainer: RelativeLayout? = null
    /**
     * Holds the selected segment index, not the style value; it stays 0 when selectedStyle is
     * neither 0 nor 1.
     */
    private var selectedIndex = 0
    private var firstAnimation: b_2? = null
    private var secondAnimation: b_2? = null

    init {
        initViews()
    }

    private fun initViews() {
        setCanceledOnTouchOutside(true)
        behavior.setDraggable(true)
        setContentView(LayoutInflater.from(_context).inflate(R.layout.photo_frame_edit_panel, null))
        e1().dragView.isVisible = true
        segmentButtonLayout = findViewById(R.id.style_switch_button)
        clockList = findViewById(R.id.photo_frame_style_clock_list)
        geometryList = findViewById(R.id.photo_frame_style_geometry_list)
        dataContainer = findViewById(R.id.rl_data_container)
        dataContainer?.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = DimenUtils.getDimenPixelSize(_context, R.dimen.photo_frame_panel_item_margin_top)
            bottomMargin = DimenUtils.getDimenPixelSize(_context, R.dimen.photo_frame_panel_item_margin_bottom)
        }

        // Only the left padding is replaced; the top, right and bottom padding keep their inflated
        // values.
        dataContainer?.setPadding(
            DimenUtils.getDimenPixelSize(_context,
                R.dimen.photo_frame_panel_item_padding),
            dataContainer!!.paddingTop,
            dataContainer!!.paddingRight,
            dataContainer!!.paddingBottom
        )

        // With the feature off, only the switch is hidden; setup below still decides which list is
        // shown.
        if (!AppFeatureUtil.isClockPhotoFrameFeature()) {
            segmentButtonLayout?.isVisible = false
        }

        setupSegmentButtons()

        // The dimensions are summed as floats and truncated once, so 100.6 + 20.6 - 10.0 = 111.2
        // becomes 111.
        val panelHeight = (_context.resources.getDimension(R.dimen.theme_edit_utils_item_height)
                + _context.resources.getDimension(R.dimen.theme_edit_utils_margin_bottom)
                - _context.resources.getDimension(R.dimen.graffiti_edit_default_panel_padding)).toInt()

        e3(panelHeight)
    }

    private fun setupSegmentButtons() {
        val layoutMargin = DimenUtils.getDimenPixelSize(_context, R.dimen.photo_frame_panel_switch_button_margin)
        segmentButtonLayout?.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            leftMargin = layoutMargin
            rightMargin = layoutMargin
            topMargin = DimenUtils.getDimenPixelSize(_context, R.dimen.photo_frame_switch_button_margin_top)
        }

        segmentButtonLayout?.apply {
            setSegmentButtons(
                arrayOf(
                    this.context.resources.getString(R.string.photo_frame_clock),
                    this.context.resources.getString(R.string.photo_frame_geometry)
                )
            )
            // The initial selection is made before the listener is attached, so it never triggers
            // the callback. For example, style 0 selects segment 1 and shows the geometry list.
            // Any other style selects nothing and leaves both lists as inflated.
            when (selectedStyle) {
                0 -> {
                    S(1)
                    selectedIndex = 1
                    clockList?.visibility = View.INVISIBLE
                    geometryList?.isVisible = true
                }

                1 -> {
                    S(0)
                    selectedIndex = 0
                    clockList?.isVisible = true
                    geometryList?.visibility = View.INVISIBLE
                }
            }
            setOnSelectedSegmentChangeListener { position, selectedSegment, offset ->
                if (selectedIndex == selectedSegment) {
                    return@setOnSelectedSegmentChangeListener
                }
                selectedIndex = selectedSegment
                // Segment 0 fades in the clock list and reports style 1; segment 1 does the
                // reverse and reports style 0.
                when (selectedSegment) {
                    0 -> {
                        animateSwitch(clockList, geometryList, true)
                        styleSwitchButtonChanged.invoke(1)
                    }

                    1 -> {
                        animateSwitch(clockList, geometryList, false)
                        styleSwitchButtonChanged.invoke(0)
                    }
                }
            }
        }
    }

    private fun animateSwitch(firstView: View?, secondView: View?, toFirst: Boolean) {
        // c() runs on both held animations before new ones are built, and firstAnimation is only
        // replaced when the outgoing list is visible.
        firstAnimation?.c()
        secondAnimation?.c()

        if (toFirst) {
            // The outgoing list fades out with response 0.2 only if it is showing. The incoming
            // list is made visible at alpha 0 and then fades to 1 with response 0.3.
            if (secondView?.isVisible == true) {
                firstAnimation = createAlphaAnimation(secondView, 0f, 0.2f)
            }
            firstView?.isVisible = true
            firstView?.alpha = 0f
            firstView?.let { secondAnimation = createAlphaAnimation(firstView, 1f, 0.3f) }
        } else {
            if (firstView?.isVisible == true) {
                firstAnimation = createAlphaAnimation(firstView, 0f, 0.2f)
            }
            secondView?.isVisible = true
            secondView?.alpha = 0f
            secondView?.let { secondAnimation = createAlphaAnimation(secondView, 1f, 0.3f) }
        }
        firstAnimation?.r()
        secondAnimation?.r()
    }

    private fun createAlphaAnimation(
        view: View,
        targetAlpha: Float,
        response: Float
    ): b_2 {
        // The spring config is built from targetAlpha, 0f and the caller's response, which is 0.2
        // for fade-out and 0.3 for fade-in.
        val springConfigBuilder = com.garberex.appcompat.animation.dynamicanimation.c(targetAlpha)
            .d(0f)
            .g(response)
        return ((b_2(view, COUIDynamicAnimation.ALPHA).p(0f) as b_2)
            .B(springConfigBuilder) as b_2)
            .also {
                // Hide the view once it has faded out, keep it shown once it has faded in
                it.a { _, _, _, _ ->
                    if (targetAlpha == 1f) {
                        view.visibility = View.VISIBLE
                    } else if (targetAlpha == 0f) {
                        view.visibility = View.INVISIBLE
                    }
                }
            }
    }

    override fun onOrientationChanged() {
        // The width is only applied on pad devices or on foldables that are open; on other devices
        // the method does nothing.
        if (DisplayUtils.isPadDevice() ||
            (DisplayUtils.isFoldOnlyDeviceState(_context) && DisplayUtils.isSystemFoldingOpen(_context))
        ) {
            // The value is a pixel width read from photo_frame_panel_width, not a layout params
            // object.
            val layoutParams = DimenUtils.getDimenPixelSize(_context, R.dimen.photo_frame_panel_width)
            o3(layoutParams)
        }
    }

    companion object
}
