/*
 * Assembles the lock screen preview card of the theme editor and keeps the per-template edit
 * state. The layer views are created once with the template. getRootView stacks them into the card
 * in the order of getLayers, and refreshLayers empties the card and runs it again. The depth check
 * in adjustBitmapMatrix measures the clock against the wallpaper view, maps that rect into the
 * depth mask and scans the mask with isImageInBounds. save writes the wallpaper matrices back into
 * the theme object held by the view model. The page-control helpers at the end reach the hosting
 * Activity through the context.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.oplus.anim.EffectiveAnimationView
import com.oplus.gallery.olivesdk.view.OliveView
import android.widget.ImageView
import android.widget.TextView
import com.garberex.appcompat.cardview.COUICardView
import com.oplus.keyguard.OplusKeyguardStyleClock
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.core.ability.scalable.AutoResetScalableView
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.model.themes.WallpaperColorInfo
import com.oplus.wallpapers.core.data.utils.MatrixUtil
import com.oplus.wallpapers.rely.utils.LogUtils

/**
 * Base of the lock screen templates: builds the layer views (wallpaper, depth, clock, notice,
 * preview) named by [getLayers] into one card, and keeps the edit state shared by all templates.
 * Subclasses add their own layers and react to style, colour and wallpaper changes.
 */
abstract class BaseLockscreenTemplate(
    val context: Context,
    viewModelAggr: ViewModelAggregator,
    val logTag: String
) : LockscreenView {

    companion object {
        const val TAG = "BaseLockscreenTemplate"
        /**
         * Fade time in milliseconds for showTitleBar.
         */
        private const val TITLE_FADE_DURATION = 200L
    }

    val viewModel: ViewModelAggregator = viewModelAggr

    /** The theme being edited; templates are only built once the view model holds it. */
    val themeData: InspirationThemeData
        get() = viewModel.themeData!!

    private var mode = 0
    /**
     * editMode and wallpaperEditMode are always written together by setEditMode; isEditing reports
     * only editMode.
     */
    private var editMode = false
    private var wallpaperEditMode = false
    /**
     * Set only from outside through setCroppedBitmap and dropped by onDestroy; loadCroppedBitmap
     * does not fill it.
     */
    private var croppedBitmap: Bitmap? = null
    /**
     * Stays 0 until setPrimaryColor, or a non-null colour passed to notifyLockWallpaperChange,
     * sets it.
     */
    private var primaryColor = 0

    @get:JvmName("cardViewProp")
    val cardView: COUICardView = COUICardView(context).apply {
        id = R.id.layer_root
        layoutParams = matchParent()
    }

    /** The lock wallpaper; also the view the clock and depth rects are measured against. */
    @get:JvmName("wallpaperViewProp")
    val wallpaperView: AutoResetScalableView = AutoResetScalableView(context).apply {
        id = R.id.layer_wallpaper
        layoutParams = matchParent()
        // Starts editable; setInteractive, setWallpaperEditable and setEditMode each overwrite
        // this, and the last call wins.
        setEditAble(true)
    }

    /**
     * Hidden at first; save still reads its matrix together with wallpaperView's.
     */
    val depthWallpaperView: AutoResetScalableView = AutoResetScalableView(context).apply {
        id = R.id.layer_wallpaper_2
        layoutParams = matchParent()
        visibility = View.GONE
    }

    /**
     * Center-cropped still preview, hidden at first. getWallpaperPreview returns this view, while
     * getWallpaperPreviewView returns oliveView.
     */
    val previewView: ImageView = ImageView(context).apply {
        id = R.id.recycler_pages_img_view
        layoutParams = matchParent()
        scaleType = ImageView.ScaleType.CENTER_CROP
        visibility = View.GONE
    }

    /** The lock live photo (Olive) layer; OLiveFunction and LockViewHolder play the live photo in it, as the desktop's. */
    val oliveView: OliveView = OliveView(context).apply {
        id = R.id.layer_olive
        layoutParams = matchParent()
        visibility = View.GONE
    }

    /** The preview layer (as in DefaultDesktopTemplate) with its loading animation; LockViewHolder looks both up. */
    val previewLayout: FrameLayout = FrameLayout(context).apply {
        id = R.id.layer_wallpaper_preview
        layoutParams = matchParent()
        visibility = View.GONE
        addView(EffectiveAnimationView(context).apply { id = R.id.layer_wallpaper_preview_lottie })
    }

    /** The depth (foreground cut-out) layer drawn above the clock. */
    @get:JvmName("depthViewProp")
    val depthView: AutoResetScalableView = AutoResetScalableView(context).apply {
        id = R.id.layer_depth
        layoutParams = matchParent()
        visibility = View.GONE
    }

    /** The inside layer of the depth effect (a video depth view for live wallpapers). */
    var depthInsideView: View = FrameLayout(context).apply { layoutParams = matchParent() }

    /**
     * Reads depthInsideView on every access, so a subclass that swaps depthInsideView is seen here
     * and in getInsideView and getInsideCoeView.
     */
    @get:JvmName("insideViewProp")
    val insideView: View get() = depthInsideView

    @get:JvmName("clockViewProp")
    val clockView: OplusKeyguardStyleClock = OplusKeyguardStyleClock(context).apply {
        id = R.id.layer_clock
        layoutParams = matchParent()
    }

    @get:JvmName("clockTextViewProp")
    val clockTextView: TextView? = TextView(context).apply { id = R.id.layer_clock_quick }

    @get:JvmName("stickyViewProp")
    val stickyView: View = FrameLayout(context).apply {
        id = R.id.layer_stick
        layoutParams = matchParent()
    }

    /**
     * Returns depthView itself, so imageView, getImageView and getDepthView all reach the same
     * view.
     */
    @get:JvmName("imageViewProp")
    val imageView: ImageView? get() = depthView

    // Both call forms of the shared members are in use by the templates.
    @JvmName("contextOf")
    fun getContext(): Context = context
    fun getTemplateContext(): Context = context
    fun getViewModelAggr(): ViewModelAggregator = viewModel
    @JvmName("themeDataOf")
    fun getThemeData(): InspirationThemeData = themeData
    fun themeData(): InspirationThemeData = themeData
    @JvmName("logTagOf")
    fun getLogTag(): String = logTag
    fun logTag(): String = logTag
    fun wallpaperView(): AutoResetScalableView = wallpaperView
    fun previewHost(): OplusKeyguardStyleClock = clockView
    fun getCroppedBitmap(): Bitmap? = croppedBitmap
    fun croppedBitmap(): Bitmap? = croppedBitmap
    fun setCroppedBitmap(bitmap: Bitmap?) {
        croppedBitmap = bitmap
    }

    /** The wallpaper as laid out in the card, or the stored wallpaper before layout. */
    fun loadCroppedBitmap(): Bitmap? {
        // Only a BitmapDrawable yields a bitmap. Any other drawable, or none, falls back to the
        // stored difference bitmap, and the result is null when the theme has no difference
        // either.
        val drawable = wallpaperView.drawable
        return (drawable as? android.graphics.drawable.BitmapDrawable)?.bitmap
            ?: themeData.extThemeData.extLockWallpaperStyle.difference?.wallpaperBitmap
    }

    fun getPrimaryColor(): Int = primaryColor
    fun primaryColor(): Int = primaryColor
    fun setPrimaryColor(color: Int) {
        primaryColor = color
    }
    fun updatePrimaryColor(color: Int) = setPrimaryColor(color)

    fun getWallpaperPreview(): ImageView = previewView

    /** The stored lock wallpaper matrix config, from which the fold-state matrices are rebuilt. */
    fun getWallpaperMatrixInfo(): String = themeData.inspirationTheme.lockWallpaperStyle.lockWallpaperImageMatrix

    // ---- LockscreenView / TemplateView ----

    override fun getMode(): Int = mode

    override fun setMode(value: Int) {
        mode = value
    }

    override fun setSelected(value: Boolean) {
        cardView.isSelected = value
    }

    /**
     * Only requests a new layout; no layer is rebuilt.
     */
    override fun refresh() = refreshLayout()

    override fun getContentView(): View = cardView

    /**
     * Adds the views of [getLayers] to the card, earlier layers underneath later ones. Call it once;
     * [refreshLayers] empties the card before building it again.
     */
    override fun getRootView(): View {
        // Calling this again without emptying the card would add views that already have a parent,
        // which Android rejects with IllegalStateException.
        getLayers().forEachIndexed { index, layer ->
            when (layer) {
                // Within this layer the views stack in the order added, so oliveView ends on top
                // of previewView, depthWallpaperView and wallpaperView.
                LockscreenLayer.WALLPAPER -> {
                    cardView.addView(wallpaperView)
                    cardView.addView(depthWallpaperView)
                    cardView.addView(previewView)
                    cardView.addView(oliveView)
                }
                LockscreenLayer.INSIDE_COE -> initInsideCoeLayout()
                LockscreenLayer.CLOCK -> cardView.addView(getClockLayerView())
                // The layer's position in the list is passed as the view id. The base
                // getLayerViewById returns null, so nothing is added unless a subclass supplies a
                // view.
                LockscreenLayer.STICKY -> getLayerViewById(index)?.let { cardView.addView(it) }
                LockscreenLayer.DEPTH -> {
                    cardView.addView(depthView)
                }
                LockscreenLayer.NOTICE -> {
                    // The quick clock view (none in the base) and the bottom-centred clock text
                    // are added only when clockTextView is non-null; stickyView is added in every
                    // case.
                    clockTextView?.let { view ->
                        initQuickClockView()?.let { cardView.addView(it) }
                        cardView.addView(view, createNoticeLayoutParams())
                    }
                    cardView.addView(stickyView)
                }
                LockscreenLayer.WALLPAPER_PREVIEW -> cardView.addView(previewLayout)
            }
        }
        // Black shows through wherever the layers leave the card uncovered.
        cardView.setCardBackgroundColor(context.resources.getColor(R.color.black))
        return cardView
    }

    /** The clock layer; subclasses may put more views into the clock before it is added. */
    open fun getClockLayerView(): View = clockView

    open fun initQuickClockView(): View? = null

    open fun initInsideCoeLayout() {
        // The parent check keeps a second call from adding the same view twice. After
        // refreshLayers empties the card the parent is null again, so the view is re-added.
        if (depthInsideView.parent == null) cardView.addView(depthInsideView)
    }

    fun createNoticeLayoutParams(): FrameLayout.LayoutParams =
        FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        }

    override fun setInteractive(value: Boolean) {
        wallpaperView.setEditAble(value)
    }

    override fun getInsideView(): View? = depthInsideView

    override fun getLayerViewById(viewId: Int): View? = null

    /**
     * Maps the drawable's intrinsic rect through the view's image matrix and rounds it, and
     * returns an empty Rect when there is no drawable. Example: a 1000×2000 drawable under scale
     * 0.5 and translate (10, -20) gives Rect(10, -20, 510, 980).
     */
    override fun getImageBounds(targetView: ImageView): Rect {
        val drawable = targetView.drawable ?: return Rect()
        val rect = RectF(0f, 0f, drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat())
        targetView.imageMatrix.mapRect(rect)
        val result = Rect()
        rect.round(result)
        return result
    }

    override fun getWallpaperView(): View? = wallpaperView

    override fun getWallpaperPreviewView(): View? = oliveView

    override fun getClockView(): OplusKeyguardStyleClock = clockView

    fun getFullClockView(): OplusKeyguardStyleClock = clockView

    override fun getClockTextView(): TextView? = clockTextView

    override fun getDepthView(): ImageView? = depthView

    override fun getStickyView(): View? = stickyView

    override fun getNoticeView(): View? = previewLayout

    override fun getInsideCoeView(): View? = depthInsideView

    override fun getImageView(): ImageView? = depthView

    /**
     * Clears both edit flags, which also makes the wallpaper view not editable.
     */
    override fun resetEditState() {
        setEditMode(false, false)
    }

    /**
     * The new configuration is not read; only a relayout is requested.
     */
    override fun onConfigurationChanged(newConfig: Configuration) = refreshLayout()

    fun onConfigurationChanged() = onConfigurationChanged(context.resources.configuration)

    override fun refreshLayers() {
        cardView.removeAllViews()
        // The return value is not needed here because the card is the same object that is already
        // shown.
        getRootView()
    }

    /**
     * Checks whether the clock may be drawn under the depth layer: the clock rect mapped into the
     * depth mask must have an opaque edge and not overlap the subject.
     */
    override fun adjustBitmapMatrix(rawBytes: ByteArray?, loadLevel: Int, matrix: Matrix): Boolean {
        // A null or empty mask fails the check outright.
        if (!isValidImage(rawBytes)) return false
        val clockRect = getClockVisibleRect(clockView, wallpaperView)
        // With no clock bounds there is nothing to collide with, so the clock counts as allowed.
        if (clockRect.isEmpty) return true
        // mapRectWithInverseMatrix converts the clock rect, using matrix, the wallpaper scale
        // factor and the image bounds, into the mask's space, which checkClockOverlap scans with
        // loadLevel as the row width.
        val mapped = com.oplus.wallpapers.business.themeedit.toolkit.utils.BitmapMaskUtils.mapRectWithInverseMatrix(
            matrix, RectF(clockRect), wallpaperView.wallpaperScaleFactor, getImageBounds(wallpaperView)
        )
        // Both parts must hold: the rect has an opaque edge, and checkClockOverlap finds no opaque
        // byte in it. The !! cannot fail because isValidImage rejected null above.
        return com.oplus.wallpapers.business.themeedit.toolkit.utils.BitmapMaskUtils.hasOpaqueEdge(mapped, loadLevel, rawBytes!!) &&
            !checkClockOverlap(rawBytes, loadLevel, mapped)
    }

    open fun checkClockOverlap(mask: ByteArray?, maskWidth: Int, viewRect: RectF): Boolean = isImageInBounds(mask, maskWidth, viewRect)

    /**
     * Goes through the open checkClockOverlap, so a subclass override also changes this result.
     */
    fun isDepthOverlapping(mask: ByteArray?, maskWidth: Int, viewRect: RectF): Boolean = checkClockOverlap(mask, maskWidth, viewRect)

    open fun getOverlapHeightThreshold(): Float = 0.5f

    /** The clock rect relative to the wallpaper view's top-left corner, or an empty rect. */
    fun getClockVisibleRect(clock: OplusKeyguardStyleClock, wallpaper: ImageView): Rect {
        // The bounds are read while holding the clock's monitor and treated as screen coordinates,
        // so subtracting the wallpaper's screen position makes them relative. Example: bounds
        // (100, 300, 980, 600) with the wallpaper at (0, 120) give (100, 180, 980, 480); null
        // bounds give an empty Rect.
        val clockRect: Rect? = synchronized(clock) { clock.theme.getClockBounds() }
        val location = IntArray(2)
        wallpaper.getLocationOnScreen(location)
        clockRect?.offset(-location[0], -location[1])
        return clockRect ?: Rect()
    }

    /** The rect of [target] relative to [wallpaper]'s top-left corner. */
    fun getViewRect(target: View?, wallpaper: View): Rect {
        val rect = Rect()
        // A null target leaves the rect empty, and the offset keeps it zero-sized, e.g. (0, -120,
        // 0, -120) for a wallpaper at (0, 120).
        target?.getGlobalVisibleRect(rect)
        val location = IntArray(2)
        wallpaper.getLocationOnScreen(location)
        rect.offset(-location[0], -location[1])
        return rect
    }

    override fun setWallpaperEditable(isEditable: Boolean) {
        wallpaperView.setEditAble(isEditable)
    }

    override fun setClockText(text: String) {
        clockTextView?.text = text
    }

    override fun checkDepthVisible(visible: Boolean) {
        // Both the request and canEditDepth() must be true; otherwise the depth layer is set to
        // GONE and takes no layout space.
        depthView.visibility = if (visible && canEditDepth()) View.VISIBLE else View.GONE
    }

    override fun resizeClockView(isEdit: Boolean) {
        // isEdit is not read; the clock only relayouts.
        clockView.requestLayout()
    }

    override fun isValidImage(rawBytes: ByteArray?): Boolean = rawBytes != null && rawBytes.isNotEmpty()

    /** True when any opaque mask byte lies inside [mapRect] (mask rows are [loadLevel] wide). */
    override fun isImageInBounds(rawBytes: ByteArray?, loadLevel: Int, mapRect: RectF): Boolean {
        // A null mask or a row width of zero or less finds nothing. rows drops any bytes past the
        // last full row.
        if (rawBytes == null || loadLevel <= 0) return false
        val rows = rawBytes.size / loadLevel
        // Coordinates are truncated and clamped into the mask, so the rect's far edges are
        // exclusive and no index can leave the array. Example: width 4 and 12 bytes give 3 rows,
        // and rect (1.7, 0.2, 3.9, 2.5) scans x 1..2 and y 0..1 at indices y*4+x.
        val left = mapRect.left.toInt().coerceIn(0, loadLevel)
        val right = mapRect.right.toInt().coerceIn(0, loadLevel)
        val top = mapRect.top.toInt().coerceIn(0, rows)
        val bottom = mapRect.bottom.toInt().coerceIn(0, rows)
        for (y in top until bottom) {
            for (x in left until right) {
                if (rawBytes[y * loadLevel + x].toInt() != 0) return true
            }
        }
        return false
    }

    override fun getPreviewData(): Any? = croppedBitmap

    override fun save(saveLargeScreen: Boolean, isModified: Boolean) {
        // Nothing is written unless the edit changed something.
        if (!isModified) return
        // The config is built from both wallpaper views and stored in the shared theme object.
        // With saveLargeScreen it is also handed to MatrixUtil.setMatrixConfig.
        val config = MatrixUtil.buildWallpaperMatrixConfig(wallpaperView, depthWallpaperView)
        themeData.inspirationTheme.lockWallpaperStyle.lockWallpaperImageMatrix = config
        if (saveLargeScreen) MatrixUtil.setMatrixConfig(config, false)
        LogUtils.debug(logTag, "save lock matrix $config")
    }

    override fun getColorInfo(): WallpaperColorInfo? = null

    override fun setEditMode(isEditMode: Boolean, isWallpaperEditMode: Boolean) {
        editMode = isEditMode
        wallpaperEditMode = isWallpaperEditMode
        // The wallpaper is editable when either flag is on.
        wallpaperView.setEditAble(isEditMode || isWallpaperEditMode)
    }

    /**
     * Keeps the current wallpaperEditMode and changes only editMode.
     */
    fun setEditMode(isEditMode: Boolean) = setEditMode(isEditMode, wallpaperEditMode)

    override fun isEditing(): Boolean = editMode

    override fun refreshLayout() {
        cardView.requestLayout()
    }

    override fun init() {
        refreshLayout()
    }

    // ---- hooks the templates override ----

    open fun isClockVisible(): Boolean = clockView.visibility == View.VISIBLE

    /**
     * Shows the clock while a style dialog has focus and hides the depth layer over a default
     * clock (isDefaultClock 1), restoring it when focus leaves.
     */
    fun updateLayerVisibility(focusState: Boolean, isDefaultClock: Int) {
        LogUtils.debug(logTag, "updateLayerVisibility focusState:$focusState isDefaultClock:$isDefaultClock")
        // With focus, the clock is forced visible, and the depth layer is hidden only when
        // isDefaultClock is 1; any other value leaves depth as it is.
        if (focusState) {
            clockView.visibility = View.VISIBLE
            if (isDefaultClock == 1) depthView.visibility = View.GONE
        } else {
            // Without focus, only the depth layer is rechecked; the clock keeps the visibility the
            // focus branch gave it.
            checkDepthVisible()
        }
    }

    /**
     * tag is not read by the base.
     */
    open fun notifyStyleDialogState(tag: String, focusState: Boolean, isDefaultClock: Int) =
        updateLayerVisibility(focusState, isDefaultClock)

    open fun onTemplateApply() {}

    override fun onDestroy() {
        // Drops only the bitmap reference; the layer views stay attached to the card.
        croppedBitmap = null
    }

    /** Called when the lock wallpaper or its colours change; keeps the clock tint in step. */
    open fun notifyLockWallpaperChange(color: Int?, isInit: Boolean, lightColor: Int?, darkColor: Int?, scene: Int) {
        // Only a non-null color replaces the primary colour; a null one keeps the previous value.
        color?.let { setPrimaryColor(it) }
        LogUtils.debug(logTag, "notifyLockWallpaperChange color:$color isInit:$isInit scene:$scene")
    }

    /** Widget-area state from the lock screen ("onExpandAnimationStart", ...). */
    open fun onWidgetStateChanged(state: String) {}

    fun templateType(): Int = getIndex()

    open fun supportsDepth(): Boolean = false
    open fun hasTextLayer(): Boolean = false

    /**
     * Rebuilds every layer from scratch through refreshLayers.
     */
    open fun reloadTemplate() = refreshLayers()
    open fun onEnterEdit() {}

    /** Takes over the clock style the other screen just changed (its clock and transform target). */
    fun updateClockFromOther(clock: OplusKeyguardStyleClock, styleId: Int) {
        clockView.syncClockWithFlags(clock, styleId, true, true)
    }

    /** Records whether the lock widgets container (true) or the add-widget button (false) shows. */
    fun setWidgetsShowing(showing: Boolean) {
        // Written straight into the theme object held by the view model, so anything reading that
        // theme data later sees it.
        themeData.inspirationTheme.lockWallpaperStyle.hasComponent = showing
    }

    // ---- lock page state set by the view holder ----

    /** The frame over the wallpaper (the sticky layer: photo-frame plates, recommend card); hidden behind third-party live wallpaper tips. */
    override fun setWallpaperFrameVisible(visible: Boolean) {
        stickyView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Whether the lock scene (the card) takes clicks; off where keyguard zoom is disabled or for live wallpapers. */
    override fun setSceneViewClickable(clickable: Boolean) {
        cardView.isClickable = clickable
    }

    /** The extra wallpaper preview layer, shown while the enlarged static wallpaper is on. */
    override fun setWallpaperVisible(visible: Boolean) {
        previewLayout.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Lock playable media that stopped playing is made playable again (see ViewModelAggregator.needRecoverPlayableWallpaper). */
    override fun recoverPlayableWallpaper() {
        viewModel.setVideoPlayable(com.oplus.wallpapers.arch.core.edit.function.FunctionScene.LOCK, true)
    }

    // ---- edit page controls, restored when a template's edit panel is dismissed ----

    private fun findPageView(id: Int): View? {
        var ctx: Context? = context
        // Walks base contexts until it reaches an Activity. The Activity check is needed because
        // an Activity is itself a ContextWrapper, and the loop would otherwise unwrap past it. A
        // chain that ends in a non-Activity context yields null, and the callers then change
        // nothing.
        while (ctx is android.content.ContextWrapper && ctx !is android.app.Activity) ctx = ctx.baseContext
        return (ctx as? android.app.Activity)?.findViewById(id)
    }

    /** Shows or hides the edit tool rows under the preview pages. */
    fun showEditToolbar(show: Boolean) {
        val visibility = if (show) View.VISIBLE else View.GONE
        // The main screen and the secondary screen have separate tool rows, picked by
        // isMainScreen().
        findPageView(if (viewModel.isMainScreen()) R.id.theme_edit_utils else R.id.theme_edit_utils_secondary)?.visibility = visibility
    }

    /** Shows or hides the title bar (cancel / done), fading it when [animate]. */
    fun showTitleBar(show: Boolean, animate: Boolean) {
        val title = findPageView(R.id.title_layout) ?: return
        // Cancelling first stops an earlier fade-out's end action from hiding the bar after it was
        // shown again, because ViewPropertyAnimator runs that action only when an animation ends
        // normally.
        title.animate().cancel()
        // The bar is made visible before fading in so the fade can be seen. Hiding ends as
        // INVISIBLE, so the bar keeps its place in the layout.
        if (show) title.visibility = View.VISIBLE
        val alpha = if (show) 1f else 0f
        if (animate) {
            title.animate().alpha(alpha).setDuration(TITLE_FADE_DURATION)
                .withEndAction { if (!show) title.visibility = View.INVISIBLE }.start()
        } else {
            title.alpha = alpha
            if (!show) title.visibility = View.INVISIBLE
        }
    }

    /** Lets the user switch between the main and secondary screen again. */
    fun setPageSwitchEnabled(enabled: Boolean) {
        findPageView(R.id.theme_edit_page_switch)?.isEnabled = enabled
    }

    /**
     * Each call builds a new LayoutParams, so no two views share one instance.
     */
    private fun matchParent() = FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    )
}
