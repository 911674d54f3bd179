// Stand-in for the maker's UI library class COUIBottomSheetDialog: a Material BottomSheetDialog whose content sits under a drag handle.
package com.garberex.appcompat.panel

import android.annotation.SuppressLint
import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

open class COUIBottomSheetDialog(context: Context?, themeResId: Int) :
    BottomSheetDialog(requireNotNull(context), themeResId) {

    /** Called once the dialog has been dismissed. */
    interface d0 {
        fun a()

        /** Called when the dialog starts showing. */
        fun b() {}

        /** Called once the dialog is shown and laid out. */
        fun d() {}
    }

    /** The panel: a drag handle above the content. */
    class PanelLayout(context: Context) : LinearLayout(context) {
        val dragView: View = View(context)

        init {
            orientation = VERTICAL
            val density = resources.displayMetrics.density
            dragView.background = GradientDrawable().apply {
                setColor(DRAG_COLOR)
                cornerRadius = DRAG_HEIGHT_DP * density / 2f
            }
            addView(dragView, LayoutParams((DRAG_WIDTH_DP * density).toInt(), (DRAG_HEIGHT_DP * density).toInt()).apply {
                gravity = Gravity.CENTER_HORIZONTAL
                topMargin = (DRAG_MARGIN_DP * density).toInt()
                bottomMargin = topMargin
            })
        }
    }

    private val panelLayout = PanelLayout(getContext())

    /** The sheet frame around the panel; design_bottom_sheet finds it, as in the real dialog. */
    private val sheetFrame = COUIPanelPercentFrameLayout(getContext()).apply { addView(panelLayout) }
    private var content: View? = null
    private var dismissListener: d0? = null
    private var showInMaxHeight = false
    private var outsideTouchListener: View.OnTouchListener? = null
    private val configCallbacks = object : ComponentCallbacks {
        override fun onConfigurationChanged(newConfig: Configuration) = F3(newConfig)

        @Deprecated("Deprecated in Java")
        override fun onLowMemory() = Unit
    }

    /** The view given to setContentView (the empty panel before that). */
    val contentView: View
        get() = content ?: panelLayout

    override fun setContentView(layoutResID: Int) {
        setContentView(LayoutInflater.from(context).inflate(layoutResID, panelLayout, false))
    }

    override fun setContentView(view: View) {
        (content?.parent as? ViewGroup)?.removeView(content)
        content = view
        panelLayout.addView(view, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, view.layoutParams?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT
        ))
        if (sheetFrame.parent == null) super.setContentView(sheetFrame)
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams?) {
        if (params != null) view.layoutParams = params
        setContentView(view)
    }

    /** The panel holding the drag handle and content. */
    fun e1(): PanelLayout = panelLayout

    /** The sheet view that slides up and down. */
    fun b1(): View = sheetFrame.parent as? View ?: panelLayout

    fun z2() = showDragView()

    fun q3() = showDragView()

    private fun showDragView() {
        panelLayout.dragView.visibility = View.VISIBLE
    }

    /** Colour of the window's navigation bar. */
    fun j2(color: Int) = Z2(color)

    fun Z2(color: Int) {
        window?.navigationBarColor = color
    }

    /** Background colour of the panel. */
    fun R2(color: Int) {
        (sheetFrame.parent as? View ?: panelLayout).setBackgroundColor(color)
    }

    /** Whether the user can drag the sheet. */
    fun q2(draggable: Boolean) = h3(draggable)

    fun h3(draggable: Boolean) {
        behavior.isDraggable = draggable
    }

    fun setInterceptTouch(intercept: Boolean) = h3(intercept)

    /** Whether the sheet can be dragged down to hide. */
    fun a2(hideable: Boolean) {
        behavior.isHideable = hideable
    }

    /** Whether the sheet stops half way when dragged. */
    fun setAllowHalfExpanded(allow: Boolean) {
        behavior.isFitToContents = !allow
        behavior.skipCollapsed = !allow
    }

    fun setPeekHeight(peekHeight: Int) {
        behavior.peekHeight = peekHeight
    }

    fun getMinPanelHeight(): Int = behavior.peekHeight

    fun setContentHeight(height: Int) {
        val view = content ?: return
        view.layoutParams = view.layoutParams.apply { this.height = height }
    }

    /** The panel view: drag handle and content. */
    fun getPanelRootView(): View = panelLayout

    /** Fixes the height of the panel (drag handle and content). */
    fun setPanelHeight(height: Int) {
        panelLayout.layoutParams = (panelLayout.layoutParams
            ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)).apply { this.height = height }
    }

    fun K2(height: Int) = setPanelHeight(height)

    fun e3(height: Int) = setPanelHeight(height)

    /** Current height of the panel in pixels. */
    fun m1(): Int = panelLayout.height

    /** Whether the expanded sheet is only as tall as its content (false allows the half-expanded stop). */
    fun setFitToContents(fitToContents: Boolean) {
        behavior.isFitToContents = fitToContents
    }

    /** Caps the width of the sheet; the sheet stays centred. */
    fun setPanelWidth(width: Int) {
        behavior.maxWidth = width
    }

    fun setContentWidth(width: Int) = setPanelWidth(width)

    fun o3(width: Int) = setPanelWidth(width)

    /** Lays the panel width out for the current screen (subclasses pick it); runs when the sheet shows. */
    open fun S3() = Unit

    /** Listener for touches outside the sheet (same as i2). */
    fun Y2(listener: View.OnTouchListener?) = i2(listener)

    /** Background drawable of the sheet, e.g. a blur drawable. */
    fun a3(drawable: android.graphics.drawable.Drawable?) {
        b1().background = drawable
    }

    /** Listener for touches outside the sheet. */
    @SuppressLint("ClickableViewAccessibility")
    fun i2(listener: View.OnTouchListener?) {
        outsideTouchListener = listener
        findViewById<View>(com.google.android.material.R.id.touch_outside)?.setOnTouchListener(listener)
    }

    /** Shows the sheet at its full height when true. */
    open fun Q2(isShowInMaxHeight: Boolean) {
        showInMaxHeight = isShowInMaxHeight
        applyPanelHeight()
    }

    /** Applies the panel height again; [save] keeps the current state as the one to restore. */
    fun O2(forceApplyPanelStatus: Boolean, save: Boolean) {
        if (forceApplyPanelStatus) applyPanelHeight()
    }

    private fun applyPanelHeight() {
        val sheet = sheetFrame.parent as? FrameLayout ?: return
        sheet.layoutParams = sheet.layoutParams.apply {
            height = if (showInMaxHeight) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        }
        if (showInMaxHeight) behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /** Called when the configuration changes while the dialog shows. */
    open fun F3(configuration: Configuration) = P2(configuration)

    open fun P2(configuration: Configuration) = Unit

    /** Listener told the sheet's top edge (px within its container) while the sheet slides. */
    fun addSlideListener(listener: (Float) -> Unit) {
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) = Unit

            override fun onSlide(bottomSheet: View, slideOffset: Float) = listener(bottomSheet.top.toFloat())
        })
    }

    /** Listener called after the dialog is dismissed. */
    fun u2(listener: d0?) {
        dismissListener = listener
    }

    /** Dismisses the dialog; [animate] slides the sheet down first. */
    fun P0(animate: Boolean) {
        if (animate && behavior.state != BottomSheetBehavior.STATE_HIDDEN) {
            behavior.isHideable = true
            behavior.state = BottomSheetBehavior.STATE_HIDDEN
        } else {
            dismiss()
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : View?> findViewById(id: Int): T? =
        if (id == com.google.android.material.R.id.design_bottom_sheet) sheetFrame as T else super.findViewById(id)

    override fun onStart() {
        super.onStart()
        outsideTouchListener?.let { i2(it) }
        applyPanelHeight()
        S3()
        context.registerComponentCallbacks(configCallbacks)
        dismissListener?.let { listener ->
            listener.b()
            window?.decorView?.post { listener.d() }
        }
    }

    override fun onStop() {
        context.unregisterComponentCallbacks(configCallbacks)
        super.onStop()
    }

    override fun dismiss() {
        super.dismiss()
        dismissListener?.a()
    }

    private companion object {
        const val DRAG_WIDTH_DP = 32
        const val DRAG_HEIGHT_DP = 4
        const val DRAG_MARGIN_DP = 8
        const val DRAG_COLOR = 0x33000000
    }
}
