/*
 * Runs a lock-screen editing template in which the user either types freehand text or picks a
 * textured image. Both are drawn inside an edit frame over a wallpaper preview and tinted with a
 * chosen color or one sampled from the wallpaper. Construction calls initView, which fills missing
 * background-style values from the clock style JSON. initEditFrame then builds the frame box, a
 * container holding the text view and the image view, and starts loading texture bitmaps off the
 * main thread. When isTextEditable is true, freehand text is drawn almost transparent, captured
 * into a bitmap, shown through the image view and tinted by materialPanel, so most color paths end
 * in setInspirationColorEntityInternal or refreshFashionColor. Wallpaper changes, widget expand
 * and collapse events and panel callbacks all write to the shared brushStyle, the two color
 * entities and the view-model color entity; onTemplateApply turns the current view into scaled
 * sticky bitmaps stored on difference.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.WallpaperColors
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.LruCache
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.garberex.appcompat.animation.dynamicanimation.COUIDynamicAnimation
import com.garberex.appcompat.animation.dynamicanimation.b_2
import com.garberex.appcompat.animation.dynamicanimation.c
import com.garberex.appcompat.cardview.COUICardView
import com.garberex.appcompat.panel.COUIBottomSheetBehavior
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.oplus.keyguard.OplusKeyguardStyleClock
import com.oplus.keyguard.color.ColorUtil
import com.oplus.keyguard.config.KeyguardStyleConfig
import com.oplus.keyguard.config.fromJsonString
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.edit.aicopywriter.AICopywriterController
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.LifecycleEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.LayoutEvents
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ScreenState
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.template.lockscreen.fashion.ClockStyleConfig
import com.oplus.wallpapers.business.themeedit.template.lockscreen.fashion.FashionImageView
import com.oplus.wallpapers.business.themeedit.template.lockscreen.fashion.MagazineBitmapLoader
import com.oplus.wallpapers.business.themeedit.template.lockscreen.fashion.MagazineColorController
import com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti.FontAlignmentController
import com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti.FontOption
import com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti.createFreehandTypeface
import com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti.createTypeface
import com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti.GraffitiAiQuotesEditController
import com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti.GraffitiColorPickerPanel
import com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti.GraffitiEditPanel
import com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti.GraffitiFontSizeController
import com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti.GraffitiFontTypeEditController
import com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti.GraffitiSegmentController
import com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti.GraffitiStyleController
import com.oplus.wallpapers.business.themeedit.toolkit.interfaces.ContextProvider
import com.oplus.wallpapers.business.themeedit.toolkit.utils.GraffitiUtil
import com.oplus.wallpapers.business.themeedit.toolkit.utils.ThemeEditUtil
import com.oplus.wallpapers.business.themeedit.toolkit.utils.ViewAnimator
import com.oplus.wallpapers.business.themeedit.toolkit.view.BoxView
import com.oplus.wallpapers.business.themeedit.toolkit.view.ClickOnlyLayout
import com.oplus.wallpapers.business.themeedit.utils.ColorFormatUtils
import com.oplus.wallpapers.core.ability.utils.toColorInt
import com.oplus.wallpapers.core.base.view.GraffitiTextView
import com.oplus.wallpapers.core.data.model.bean.Difference
import com.oplus.wallpapers.core.data.model.themes.BackgroundStyle
import com.oplus.wallpapers.core.data.model.themes.FreehandBrushstrokesStyle
import com.oplus.wallpapers.core.data.utils.BitmapUtil
import com.oplus.wallpapers.core.data.utils.PreviewBitmapManager
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.rely.model.bean.WidgetColorEntity
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.DisplayUtil
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.themes.edit.ThemeEditActivity
import com.oplus.wallpapers.themes.edit.viewpager.CustomViewPager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Construction runs the whole view setup through the init block, so the template is fully built,
 * with box, container and text view, as soon as the constructor returns.
 */
class FashionLockscreenTemplate(
    context: Context,
    viewModelAggr: ViewModelAggregator
) : BaseLockscreenTemplate(context, viewModelAggr, "FashionLockscreenTemplate"), LockscreenStyleHost {

    /**
     * Keeps the bitmap that onTemplateApply renders for the other screen on tablets, the same
     * object it stores as the landscape sticky bitmap on difference.
     */
    private var landscapeStickyBitmap: Bitmap? = null

    /**
     * Created in initFashionImageView and replaced on every reload. In the inspiration segment it
     * shows the texture bitmap; in the freehand segment it shows the captured text when
     * isTextEditable is true. It is also the target that materialPanel tints and whose sampling
     * area defines the region used for brightness.
     */
    var fashionImage: FashionImageView? = null
        private set

    /**
     * Inflated only when still null, so the same text view survives reloadTemplate and is re-added
     * to each new container.
     */
    var textView: GraffitiTextView? = null
        private set

    /**
     * The edit frame, rebuilt by every initEditFrame call. Its laid-out size is what
     * initFashionSize copies into the text view's layout params.
     */
    var boxView: BoxView? = null
        private set

    // 当前锁屏壁纸取色得到的颜色
    private var wallpaperColorEntity: WidgetColorEntity? = null
    /**
     * Replaced by each createOtherScreenBitmap call; it exists only long enough to be captured
     * into a bitmap.
     */
    private var otherScreenTextView: GraffitiTextView? = null
    private var fashionContainer: FrameLayout? = null
    /**
     * Theme-side holder that receives the sticky bitmaps produced here and supplies defaultH and
     * the fallback wallpaper bitmap.
     */
    private var difference: Difference? = null
    /**
     * Color for the freehand segment, with 107 holding the inspiration segment's. The two can hold
     * the same object after notifyLockWallpaperChange assigns one entity to both, and either can
     * hold wallpaperColorEntity itself after the user picks item type 4, so a change made through
     * one reference is seen through the others.
     */
    var freehandColorEntity: WidgetColorEntity? = null
    var inspirationColorEntity: WidgetColorEntity? = null
    /**
     * True after an expand event and false after a collapse. It selects the widget frame heights
     * and whether textScale or fashionScale is applied.
     */
    private var widgetExpanded = false

    var editPanel: GraffitiEditPanel? = null
        private set

    /**
     * Set by notifyLockWallpaperChange from the cropped wallpaper. It picks black over white for
     * item type 2 and the dark over the light color for item type 4.
     */
    private var brightWallpaper = false
    private var clockStyleConfig: ClockStyleConfig? = null
    /**
     * One-shot flag: set by initNeedRefresh, consumed and cleared by updateMaskTint on the next
     * draw, and also cleared when the panel's a callback runs.
     */
    var needRefresh = false
    /**
     * Once a color picker sets this, syncFashionStyle stops copying the color entity over from the
     * other screen's view model.
     */
    private var colorChangedByUser = false
    /**
     * Filled once by the background load in initFashionImageView and passed to
     * GraffitiStyleController. It stays null until that load has run.
     */
    private var textureBitmaps: List<Bitmap>? = null
    /**
     * The most recent coroutine started by setFreehandEntity; each new call cancels it before
     * starting another.
     */
    private var colorJob: Job? = null
    /**
     * Set by onTemplateApply; afterwards reloadTemplate no longer dispatches a cancel event.
     */
    private var templateApplied = false

    // 取色失败后的重试次数
    private var retryCount = 0
    /**
     * Assigned in showGraffitiEditPanel and removed in the panel's a callback. Reading it before
     * the first showGraffitiEditPanel call throws UninitializedPropertyAccessException.
     */
    private lateinit var onDrawListener: ViewTreeObserver.OnDrawListener
    private var freehandPanel: GraffitiColorPickerPanel? = null
    private var inspirationPanel: GraffitiColorPickerPanel? = null
    /**
     * Edit-page scale factor, reset to 1 by reloadTemplate and set again by initEditFrame. Most
     * frame, margin and bitmap sizes are multiplied by it.
     */
    private var scale = 1.0f
    /**
     * Fallback item type used whenever an entity or its item type is null. It starts at 4 and is
     * overwritten by initView from the background style and by refreshFashionColor from each
     * non-null entity.
     */
    private var colorItemType = 4
    private var colorChangeWay = -1
    /**
     * Stays -1 until initView copies it from the background style. loadTextureBitmap maps -1 to
     * the first loaded texture.
     */
    private var textureStyle = -1
    /**
     * Substituted for the configured coloring type by getClockStyleConfig on devices where
     * material coloring is unsupported and the device level is 4.
     */
    private val defaultColoringType = 2
    /**
     * Exposed as layer 3 by getLayerViewById and holds the box view, which is registered as its
     * click view.
     */
    private val clickLayout: ClickOnlyLayout = ClickOnlyLayout(context)
    /**
     * Tints fashionImage from the sampled wallpaper bitmap that refreshWallpaperSampling supplies.
     */
    private val materialPanel: MagazineColorController = MagazineColorController("material", false).also { controller ->
        controller.setColorCallback(object : MagazineColorController.ColorCallback {
            override fun onColorSampleFailed() {
                // Sampling failures retry while the count is below 3: failures one to three raise
                // it to 1, 2 and 3, each resampling the wallpaper and recomputing the sampling
                // area, and a fourth failure returns without retrying.
                if (retryCount >= 3) {
                    return
                }
                retryCount += 1
                refreshWallpaperSampling()
                refreshLayout()
            }

            // A success resets the retry budget so a later failure gets its full three retries
            // again.
            override fun onColorSampleSuccess() {
                retryCount = 0
                controller.setAlphaLevel(1.0f, true)
            }
        })
    }
    /**
     * Read once at construction and replaced in syncFashionStyle. Panel callbacks write directly
     * into this object (segment, alignment, text style, text content), so those edits land in the
     * theme data.
     */
    private var brushStyle: FreehandBrushstrokesStyle =
        getThemeData().inspirationTheme.lockWallpaperStyle.freehandBrushstrokesStyle
    /**
     * True while the add button is shown. animateEditFrame uses it to flip the sign of the fold
     * main-screen translation.
     */
    private var showAddButton = true

    /**
     * Set by initEditFrame to 1 on the fold main screen, 0.93 on tablets and 0.87 elsewhere; it is
     * the image scale used while widgets are expanded in the inspiration segment.
     */
    var fashionScale = 1.0f
        private set

    /**
     * LruCache's default sizeOf counts each entry as 1, so this keeps up to 20 texture bitmaps
     * keyed by texture index.
     */
    private val bitmapCache = LruCache<Int, Bitmap>(20)
    private val colorLock = Any()

    /**
     * Ratio of widget frame height to normal frame height, computed by updateGraffitiTextScale;
     * 0.81 holds only until that first runs.
     */
    var textScale = 0.81f
        private set

    private var interactive = true

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so initView runs
     * before colorUpdateTask below is initialized; anything the setup path reads must be declared
     * above this block.
     */
    init {
        initView()
    }

    /**
     * One shared runnable whose entity is swapped before each post. Because setFreehandEntity
     * removes pending posts of this same instance first, only the latest entity is applied.
     */
    private val colorUpdateTask = object : Runnable {
        private var entity: WidgetColorEntity? = null

        fun setEntity(entity: WidgetColorEntity?) {
            this.entity = entity
        }

        // Re-measures the sampling area, then captures the text and tints it; a null entity makes
        // the run do nothing.
        override fun run() {
            entity?.let {
                refreshLayout()
                setInspirationColorEntityInternal(it)
            }
        }
    }

    /**
     * Reapplies the expanded-widget scale after a segment switch or a size reset and does nothing
     * while collapsed. The pivot sits at top-center so shrinking keeps the top edge fixed. With
     * needWidgetScale 0 the target is 1.0 even when expanded; the image uses the text scale in the
     * freehand segment and fashionScale in the inspiration segment.
     */
    private fun recoverMiddleTextView() {
        if (!widgetExpanded) return

        val targetScale = if (brushStyle.needWidgetScale == 0) 1.0f else textScale

        textView?.let { tv ->
            tv.pivotX = tv.width / 2.0f
            tv.pivotY = 0f
            tv.scaleX = targetScale
            tv.scaleY = targetScale

            fashionImage?.let { fi ->
                fi.pivotX = tv.pivotX
                fi.pivotY = 0f
                val imageScale = if (brushStyle.segmentSelectIndex == 0) targetScale else fashionScale
                fi.scaleX = imageScale
                fi.scaleY = imageScale
                LogUtils.d(
                    "FashionLockscreenTemplate",
                    "recoverMiddleTextView: targetScale=$targetScale, scale=$imageScale"
                )
            }
        }
    }

    /**
     * Records the entity's item type and change way as the new fallbacks, then applies the color
     * to the tinted image and the view model. Null fields leave the previous fallbacks in place,
     * and a null entity tints with color 0 under the last known item type.
     */
    private fun refreshFashionColor(entity: WidgetColorEntity?) {
        colorItemType = entity?.itemType ?: colorItemType
        colorChangeWay = entity?.changeWay ?: colorChangeWay
        LogUtils.d("FashionLockscreenTemplate", "refreshFashionColor, $entity")
        // Non-white-text colors are saved as a hex string on the background style so the frame
        // start color persists with the theme.
        if (colorItemType != 1 && entity?.color != null) {
            val colorString = ColorFormatUtils.toHexColorString(entity.color)
            val backgroundStyle: BackgroundStyle? = getThemeData().inspirationTheme.lockWallpaperStyle.backgroundStyle
            backgroundStyle?.photoFrameStartColor = colorString
        } else if (colorItemType == 1) {
            // For item type 1 the panel first receives coloring 3 with color -1 before the
            // item-type-1 update on the next line.
            materialPanel.updateColoring(3, -1)
        }
        materialPanel.updateColoring(colorItemType, entity?.color ?: 0)
        getViewModelAggr().setColorEntity(entity)
    }

    /**
     * With delayed true, the capture waits for a coroutine and a post so the text view has redrawn
     * first; otherwise the text is captured and tinted immediately.
     */
    private fun setFreehandEntityInternal(entity: WidgetColorEntity?, delayed: Boolean) {
        if (delayed) {
            setFreehandEntity(entity)
        } else {
            setInspirationColorEntityInternal(entity)
        }
    }

    private fun setFreehandEntity(entity: WidgetColorEntity?) {
        // The lock makes cancelling the old job and starting the new one a single step. The job
        // and pending runnable from an earlier call are dropped so quick successive color changes
        // apply only the last entity.
        synchronized(colorLock) {
            colorJob?.cancel()
            textView?.removeCallbacks(colorUpdateTask)
            colorJob = CoroutineScope(Dispatchers.Main).launch {
                textView?.let { view ->
                    colorUpdateTask.setEntity(entity)
                    view.post(colorUpdateTask)
                }
            }
        }
    }

    /**
     * Runs from a draw listener: when a refresh is pending and the freehand text is
     * image-rendered, it recaptures the text once and clears the flag.
     */
    private fun updateMaskTint() {
        if (needRefresh && brushStyle.segmentSelectIndex == 0 && isTextEditable()) {
            setInspirationColorEntityInternal(freehandColorEntity)
            needRefresh = false
        }
    }

    /**
     * The returned listener is stored in onDrawListener so the panel's a callback can remove the
     * exact same instance.
     */
    private fun addDrawListener(): ViewTreeObserver.OnDrawListener {
        val listener = ViewTreeObserver.OnDrawListener {
            updateMaskTint()
        }
        textView?.viewTreeObserver?.addOnDrawListener(listener)
        return listener
    }

    /**
     * Only scenes 1 and 3 are handled, and only entities with item type 2. Their black or white
     * choice is recomputed from the brightness of the text area rather than the whole-wallpaper
     * isBright argument, which is only logged.
     */
    private fun updateBrightColor(scene: Int, isFreehand: Boolean, isBright: Boolean) {
        LogUtils.d(getLogTag(), "getWallpaperBright isBright: $isBright")
        if (scene == 1 || scene == 3) {
            if (isFreehand) {
                if (freehandColorEntity?.itemType == 2) {
                    val textAreaBright = isTextAreaBright()
                    freehandColorEntity?.let {
                        applyFreehandColorEntity(it, textAreaBright, true)
                        boxView?.setBright(textAreaBright)
                    }
                }
            } else {
                if (inspirationColorEntity?.itemType == 2) {
                    val textAreaBright = isTextAreaBright()
                    inspirationColorEntity?.let {
                        setInspirationColorEntity(it, textAreaBright, false)
                        boxView?.setBright(textAreaBright)
                    }
                }
            }
        }
    }

    /**
     * Shows a bitmap in the image view, sizing the view to it. A null bitmap leaves the view as it
     * was.
     */
    private fun setFashionStyle(view: FashionImageView?, bitmap: Bitmap?) {
        if (bitmap == null) {
            LogUtils.i("FashionLockscreenTemplate", "setFashionStyle bitmap is null, return")
            return
        }
        val scaledBitmap: Bitmap
        // In the inspiration segment the texture is scaled to scale × 0.92, and again by 0.68 at
        // 360 dpi or less. For example, a 500 px wide texture at scale 1 becomes 460 px, or 312 px
        // on a low-density screen. A bitmap with a zero dimension is used unscaled.
        if (brushStyle.segmentSelectIndex == 1) {
            val width = bitmap.width * scale * 0.92f
            val height = bitmap.height * scale * 0.92f
            scaledBitmap = if (bitmap.height > 0 && bitmap.width > 0) {
                if (getContext().resources.displayMetrics.densityDpi <= 360) {
                    Bitmap.createScaledBitmap(bitmap, (width * 0.68f).toInt(), (height * 0.68f).toInt(), true)
                } else {
                    Bitmap.createScaledBitmap(bitmap, width.toInt(), height.toInt(), true)
                }
            } else bitmap
        } else {
            scaledBitmap = bitmap
        }
        // The unscaled source bitmap is what is stored as the sticky bitmap; onTemplateApply later
        // scales it for the expanded case.
        difference?.fashionStickyBitmap = bitmap
        LogUtils.i("FashionLockscreenTemplate", "setFashionStyle")
        view?.run {
            val params = layoutParams
            params.width = scaledBitmap.width
            params.height = scaledBitmap.height
            layoutParams = params
            setImageBitmap(scaledBitmap)
        }
        if (brushStyle.segmentSelectIndex == 1 && view != null) {
            // Posted so the pivot is computed from the width measured after the new layout params
            // take effect; the scale becomes fashionScale while expanded and 1 otherwise.
            view.post {
                if (widgetExpanded) {
                    view.pivotX = (view.width / 2).toFloat()
                    view.pivotY = 0.0f
                } else {
                    view.pivotX = (view.width / 2).toFloat()
                    view.pivotY = 0.0f
                }
                view.scaleX = if (widgetExpanded) fashionScale else 1.0f
                view.scaleY = if (widgetExpanded) fashionScale else 1.0f
            }
        }
    }

    /**
     * Applies a color to the freehand text. The branch is chosen by freehandColorEntity's item
     * type, falling back to colorItemType, not by the entity argument, which supplies only the
     * color values. When resetVisibility is false, a finish event is dispatched at the end.
     */
    internal fun applyFreehandColorEntity(
        entity: WidgetColorEntity,
        isBright: Boolean,
        isFreehand: Boolean,
        delayed: Boolean = false,
        resetVisibility: Boolean = true
    ) {
        val itemType: Int = freehandColorEntity?.itemType ?: colorItemType
        LogUtils.d(
            "FashionLockscreenTemplate",
            "setFreehandColorEntity type=$itemType, isBright=$isBright, isFreehand=$isFreehand, colorEntity=$entity"
        )
        when (itemType) {
            1 -> {
                // Item type 1 forces white text; without isFreehand this branch changes nothing.
                if (isFreehand) {
                    textView?.setTextColor(Color.WHITE)
                    freehandColorEntity?.color = Color.WHITE
                    setFreehandEntityInternal(freehandColorEntity, delayed)
                }
            }

            // Item type 2 yields black on a bright wallpaper and white on a dark one, so contrast
            // follows brightness.
            2 -> applyFreehandColor(if (isBright) Color.BLACK else Color.WHITE, isFreehand, delayed, resetVisibility)
            3 -> applyFreehandColor(entity.color, isFreehand, delayed, resetVisibility)
            4 -> {
                // Item type 4 falls back to the plain color when both variants are 0. Otherwise a
                // bright wallpaper gets the dark variant, for example darkColor on isBright true.
                if (entity.darkColor == 0 && entity.lightColor == 0) {
                    applyFreehandColor(entity.color, isFreehand, delayed, resetVisibility)
                } else {
                    applyFreehandColor(
                        if (isBright) entity.darkColor else entity.lightColor,
                        isFreehand,
                        delayed,
                        resetVisibility
                    )
                }
            }

            else -> applyFreehandColor(null, isFreehand, delayed, resetVisibility)
        }
        if (!resetVisibility) LifecycleEventHelper.dispatchFinish(getViewModelAggr())
    }

    /**
     * Builds value animations on the view for scale X, scale Y and alpha toward finalScale and
     * finalAlpha and starts them together. Scale animations are built only when finalAlpha is 1,
     * and onAnimEndListener is attached only in that case, so a call with any other finalAlpha
     * never runs the listener. Every caller here passes 1 for both alphas.
     */
    private fun animateViewScaleAndAlpha(
        view: View,
        startScale: Float,
        finalScale: Float,
        startAlpha: Float,
        finalAlpha: Float,
        onAnimEndListener: () -> Unit
    ) {
        val scaleXAnimation: b_2?
        val scaleYAnimation: b_2?
        if (finalAlpha == 1.0f) {
            scaleXAnimation = b_2(view, COUIDynamicAnimation.SCALE_X, finalScale)
            scaleXAnimation.p(0.0f)
            val scaleXForce = c()
            scaleXForce.d(0.0f)
            scaleXForce.g(0.35f)
            scaleXForce.f(finalScale)
            scaleXAnimation.B(scaleXForce)
            scaleXAnimation.o(startScale)
            scaleYAnimation = b_2(view, COUIDynamicAnimation.SCALE_Y, finalScale)
            scaleYAnimation.p(0.0f)
            val scaleYForce = c()
            scaleYForce.d(0.0f)
            scaleYForce.g(0.35f)
            scaleYForce.f(finalScale)
            scaleYAnimation.B(scaleYForce)
            scaleYAnimation.o(startScale)
        } else {
            scaleXAnimation = null
            scaleYAnimation = null
        }
        val alphaAnimation = b_2(view, COUIDynamicAnimation.ALPHA, finalAlpha)
        alphaAnimation.p(0.0f)
        val alphaForce = c()
        alphaForce.d(0.0f)
        // The alpha animation's force is given 0.05 when fading to 1 and 0.1 otherwise; both scale
        // forces get 0.35.
        alphaForce.g(if (finalAlpha == 1.0f) 0.05f else 0.1f)
        alphaForce.f(finalAlpha)
        alphaAnimation.B(alphaForce)
        alphaAnimation.o(startAlpha)
        if (finalAlpha == 1.0f) {
            alphaAnimation.a { _, _, _, _ -> onAnimEndListener() }
        }
        scaleXAnimation?.r()
        scaleYAnimation?.r()
        alphaAnimation.r()
    }

    /**
     * Computes textScale as widget frame height over normal frame height. On phones both heights
     * carry scale, which cancels out. On the fold secondary screen both are multiplied by
     * frameWidth / baseWidth, so the result is the ratio of the two dimensions, for example 300 /
     * 400 = 0.75.
     */
    private fun updateGraffitiTextScale() {
        val resources = getContext().resources
        val widgetHeight: Float
        val frameHeight: Float
        if (DisplayUtils.isFoldDevice(getContext())) {
            if (getViewModelAggr().isMainScreen()) {
                widgetHeight = resources.getDimension(R.dimen.fashion_edit_frame_height_fold_widget)
                frameHeight = resources.getDimension(R.dimen.fashion_edit_frame_height)
            } else {
                val frameWidth = GraffitiUtil.getFrameWidth(getContext(), getViewModelAggr())
                val baseWidth = resources.getDimensionPixelSize(R.dimen.graffiti_edit_frame_width_fold_secondary).toFloat()
                val secondaryWidgetHeight =
                    resources.getDimension(R.dimen.fashion_edit_frame_height_fold_secondary_widget) * frameWidth
                frameHeight = resources.getDimension(R.dimen.fashion_edit_frame_height_for_pad) * frameWidth / baseWidth
                widgetHeight = secondaryWidgetHeight / baseWidth
            }
        } else if (DisplayUtils.isTablet()) {
            widgetHeight = resources.getDimension(R.dimen.fashion_edit_frame_height_pad_widget)
            frameHeight = resources.getDimension(R.dimen.fashion_edit_frame_height)
        } else {
            widgetHeight = resources.getDimension(R.dimen.fashion_edit_frame_height_widget) * scale
            frameHeight = resources.getDimension(R.dimen.fashion_edit_frame_height) * scale
        }
        textScale = widgetHeight / frameHeight
        LogUtils.d("FashionLockscreenTemplate", "setGraffitiTextScale = $textScale")
    }

    /**
     * Reads the clock style JSON from the lock widget's style data and pulls the material fields
     * out of its nested clockStyleConfig JSON string. Missing keys default to 0 and to an empty
     * array, and an empty clockStyleConfig string yields an all-zero config.
     */
    private fun getClockStyleConfig(): ClockStyleConfig {
        val styleData = getThemeData().inspirationTheme.lockWidget.styleData
        LogUtils.d(getLogTag(), "getClockStyleConfig, styleData=$styleData")
        val config = KeyguardStyleConfig::class.java.fromJsonString(styleData)
        val clockStyleConfig = config?.clockStyleConfig
        if (TextUtils.isEmpty(clockStyleConfig)) {
            return ClockStyleConfig(0, 0, 0, JsonArray())
        }
        val element = JsonParser.parseString(clockStyleConfig)
        val resIndex = element?.asJsonObject?.get("materialResIndex")?.asInt ?: 0
        val tintColor = element?.asJsonObject?.get("materialResTintColor")?.asInt ?: 0
        val coloringType = element?.asJsonObject?.get("materialResColoringType")?.asInt ?: 0
        val depthHsl = element?.asJsonObject?.get("materialResTintColorDepthHSL")?.asJsonArray ?: JsonArray()
        if (!DeviceUtils.isMaterialColoringSupported(getContext()) && DeviceUtils.getDeviceLevel() == 4) {
            return ClockStyleConfig(resIndex, tintColor, defaultColoringType, depthHsl)
        }
        return ClockStyleConfig(resIndex, tintColor, coloringType, depthHsl)
    }

    /**
     * Builds the fallback entity from the clock tint color. A tint of -1 means the color is taken
     * from the frame start color, with an empty string replaced by white.
     */
    private fun createDefaultColorEntity(): WidgetColorEntity {
        var tintColor: Int? = clockStyleConfig?.materialResTintColor
        if (tintColor != null && tintColor == -1) {
            val backgroundStyle = getThemeData().inspirationTheme.lockWallpaperStyle.backgroundStyle
            val photoFrameStartColor = backgroundStyle?.photoFrameStartColor?.let {
                if (it.isEmpty()) {
                    LogUtils.d("FashionLockscreenTemplate", "setFashionStyleColor, photoFrameStartColor = $it")
                    "#ffffff"
                } else {
                    it
                }
            }
            tintColor = photoFrameStartColor.toColorInt()
        }
        var lockDefaultH = getViewModelAggr().themeData?.inspirationTheme?.lockWallpaperStyle?.lockDefaultH
        if (lockDefaultH != null && lockDefaultH.isEmpty()) {
            // An empty lockDefaultH is replaced by difference's defaultH; if difference is null,
            // the string becomes "null", which toFloatOrNull turns into a defaultH of 0.
            lockDefaultH = difference?.defaultH.toString()
        }
        val color = tintColor ?: 0
        val defaultH = lockDefaultH?.toFloatOrNull() ?: 0.0f
        return WidgetColorEntity(
            changeWay = colorChangeWay,
            itemType = colorItemType,
            color = color,
            defaultH = defaultH
        )
    }

    /**
     * Writes the resolved color into inspirationColorEntity, not into the argument. If
     * inspirationColorEntity is null no color is stored, yet refreshFashionColor still runs with
     * null and uses the fallbacks.
     */
    private fun setInspirationColorEntity(
        entity: WidgetColorEntity,
        isBright: Boolean,
        checkFreehandType: Boolean
    ) {
        val freehandItemType = freehandColorEntity?.itemType ?: colorItemType
        val itemType = inspirationColorEntity?.itemType ?: colorItemType
        LogUtils.d(
            getLogTag(),
            "setInspirationColorEntity isBright:$isBright inspirationItemType:$itemType entity.color:${entity.color}"
        )
        when (itemType) {
            2 -> {
                inspirationColorEntity?.color = if (isBright) Color.BLACK else Color.WHITE
            }

            4 -> {
                if (entity.darkColor == 0 && entity.lightColor == 0) {
                    inspirationColorEntity?.color = entity.color
                } else {
                    inspirationColorEntity?.color = if (isBright) entity.darkColor else entity.lightColor
                }
            }

            else -> {
                inspirationColorEntity?.color = entity.color
            }
        }
        // Equivalent to skipping the refresh only when checkFreehandType is true and the freehand
        // item type is 1; for example, with checkFreehandType false the image is always re-tinted.
        if ((checkFreehandType && freehandItemType != 1) || !checkFreehandType) {
            refreshFashionColor(inspirationColorEntity)
        }
    }

    /**
     * Returns the card view's current pixel size; the context is only checked for null, which
     * makes the caller fall back to 0 × 0.
     */
    private fun getScreenSize(context: Context?): IntArray? {
        if (context == null) {
            return null
        }
        val metrics = DisplayMetrics()
        metrics.widthPixels = getCardView().width
        metrics.heightPixels = getCardView().height
        return intArrayOf(metrics.widthPixels, metrics.heightPixels)
    }

    override fun refreshLayout() {
        // Posted so the sampling area is measured after pending layout passes.
        fashionImage?.post { updateSamplingArea() }
    }

    /**
     * The sampling rectangle starts at the box's position in the wallpaper preview, is as wide as
     * the image view and as tall as the frame. For example, a box at (40, 200) with a 600 px wide
     * image and a 360 px frame gives (40, 200, 640, 560).
     */
    private fun updateSamplingArea() {
        val view = fashionImage ?: return
        val rect = getViewRect(boxView, getWallpaperPreview())
        val right = rect.left + view.width
        val bottom = rect.top + computeFrameHeight()
        rect.set(rect.left, rect.top, right, bottom)
        view.setSamplingArea(rect)
        LogUtils.d(getLogTag(), "setSamplingArea -- rect:$rect")
    }

    private fun computeFrameHeight(): Int {
        val resources = getContext().resources
        // On the fold main screen the height also carries the secondary scale factor. On the fold
        // secondary screen it scales with frame width over base width. Elsewhere it is the base
        // frame height times scale, for example 400 px at scale 0.9 gives 360.
        val height = if (DisplayUtils.isFoldDevice(getContext())) {
            if (getViewModelAggr().isMainScreen()) {
                val ratio = ThemeEditUtil.getSecondaryScaleFactor(getContext(), true)
                resources.getDimensionPixelSize(R.dimen.fashion_edit_frame_height) * scale * ratio
            } else {
                val frameWidth = GraffitiUtil.getFrameWidth(getContext(), getViewModelAggr())
                val baseWidth = resources.getDimensionPixelSize(R.dimen.graffiti_edit_frame_width_fold_secondary)
                resources.getDimensionPixelSize(R.dimen.fashion_edit_frame_height_for_pad) * frameWidth / baseWidth
            }
        } else {
            if (DisplayUtils.isTablet()) {
                resources.getDimensionPixelSize(R.dimen.fashion_edit_frame_height) * scale
            } else {
                resources.getDimensionPixelSize(R.dimen.fashion_edit_frame_height) * scale
            }
        }
        return height.toInt()
    }

    /**
     * Loads all textures only on a cache miss. An index outside the list, including the initial
     * -1, falls back to the first texture and is cached under that index; an empty list makes
     * first() throw NoSuchElementException.
     */
    private fun loadTextureBitmap(index: Int): Bitmap {
        var bitmap: Bitmap? = bitmapCache.get(index)
        if (bitmap == null) {
            val list = MagazineBitmapLoader.loadBitmaps(getContext())
            bitmap = list.getOrNull(index) ?: list.first()
            bitmapCache.put(index, bitmap)
        }
        return bitmap
    }

    /**
     * Creates a new edit panel each call, wires its controllers and shows it only when show is
     * true. The view pager is picked by screen so its swiping can be disabled while the panel is
     * up.
     */
    internal fun showGraffitiEditPanel(show: Boolean = false) {
        val viewPager: CustomViewPager? = if (getViewModelAggr().isMainScreen()) {
            val activity = (getContext() as? ContextWrapper)?.baseContext as? ThemeEditActivity
            activity?.binding?.themeEditViewPager
        } else {
            val activity = (getContext() as? ContextWrapper)?.baseContext as? ThemeEditActivity
            activity?.binding?.themeEditViewPagerSecondary
        }
        refreshLayout()
        var crossScreen = false
        // Contexts that implement ContextProvider supply the panel's context; any other context is
        // used directly.
        val panelContext = getContext().let { if (it is ContextProvider) it.provideContext() else it }
        val activity = (getContext() as? ContextWrapper)?.baseContext as? ThemeEditActivity
        val utilLayout = activity?.findViewById<LinearLayout>(R.id.edit_util_layout)
        // The draw listener goes on before the panel opens so text edits made in the panel trigger
        // updateMaskTint.
        onDrawListener = addDrawListener()
        val panel = GraffitiEditPanel(panelContext, getViewModelAggr(), utilLayout)
        val isFreehand = brushStyle.segmentSelectIndex == 0
        val state = getViewModelAggr().screenState
        // In the two cross-screen states the panel shows only the color group for the current
        // segment, and the other controllers are skipped.
        if (state == ScreenState.SCREEN_SMALL_EDIT_LARGE || state == ScreenState.SCREEN_LARGE_EDIT_SMALL) {
            panel.showColorGroupFor(isFreehand)
            crossScreen = true
        }
        initPanelControllers(panel, crossScreen, isFreehand)
        editPanel = panel
        panel.u2(object : COUIBottomSheetDialog.d0 {
            // Restores the toolbar, title bar, page switching and pager input unless an AI
            // copywriter process is running, then stops frame animations, removes the draw
            // listener and reports stop and cancel events.
            override fun a() {
                if (!AICopywriterController.isAICopyWriterProcess) {
                    showEditToolbar(true)
                    showTitleBar(true, true)
                    setPageSwitchEnabled(true)
                    viewPager?.isUserInputEnabled = true
                }
                boxView?.cancelAnimation()
                textView?.viewTreeObserver?.removeOnDrawListener(onDrawListener)
                needRefresh = false
                LayoutEvents.notifyStopped(getViewModelAggr())
                LifecycleEventHelper.dispatchCancel(getViewModelAggr())
            }

            override fun b() {
                // Consumes the background-generation flag once: AI text of at most
                // SIZE_AUTO_LENGTH characters is flagged to the text view as a first AI result.
                super.b()
                if (AICopywriterController.isInBackgroundGenerated) {
                    AICopywriterController.isInBackgroundGenerated = false
                    textView?.setFirstAiCopyWriter(brushStyle.textContent.length <= SIZE_AUTO_LENGTH)
                }
                viewPager?.isUserInputEnabled = false
                panel.getCustomLayout()?.setIsEditTextAnimating(true)
            }

            override fun d() {
                super.d()
                // The controllers for the active segment are set up again after the container
                // inflates.
                panel.inflateContainer(isFreehand) {
                    if (isFreehand) {
                        initFreehandPanel(panel, crossScreen)
                    } else {
                        initInspirationPanel(panel, crossScreen)
                    }
                }
            }
        })
        panel.setOnlyShowColorController(crossScreen)
        panel.updatePanelSize(panel.context)
        if (show) {
            panel.show()
        }
        if (crossScreen) {
            (panel.behavior as? COUIBottomSheetBehavior<*>)?.k0(3)
        }
        LogUtils.d("FashionLockscreenTemplate", "StatisticsInfo statsLockScreenEdit graffiti panel")
        // Records the graffiti panel opening in the lock-screen edit statistics.
        StatisticsUtils.getLockEditMap().put("l_graf", "1")
        StatisticsUtils.statsLockScreenEdit(0, 0, 1, 0, 0, 0, 0, 0, false)
    }

    /**
     * A null color keeps the entity's current color; the text color is then set from the entity.
     * In the freehand segment with image-rendered text, the text is also captured and tinted.
     */
    private fun applyFreehandColor(color: Int?, isFreehand: Boolean, delayed: Boolean, resetVisibility: Boolean) {
        // resetVisibility swaps back to showing the plain text view, which a later capture may
        // hide again.
        if (resetVisibility) {
            textView?.visibility = View.VISIBLE
            fashionImage?.visibility = View.GONE
        }
        color?.let {
            freehandColorEntity?.color = it
        }
        textView?.setTextColor(freehandColorEntity?.color)
        if (isFreehand && isTextEditable()) {
            setFreehandEntityInternal(freehandColorEntity, delayed)
        }
    }

    // 文字以几乎透明的白色重新绘制，再生成取色用的图片
    private fun prepareTextSnapshot() {
        // Only the freehand segment with image-rendered text is prepared;
        // setInspirationColorEntityInternal restores full alpha just before capturing.
        if (brushStyle.segmentSelectIndex == 0 && isTextEditable()) {
            textView?.visibility = View.VISIBLE
            textView?.alpha = 0.01f
            textView?.setTextColor(Color.WHITE)
            setFreehandEntityInternal(freehandColorEntity, true)
        }
    }

    /**
     * Renders the freehand text for the other screen on a freshly inflated text view sized with
     * that screen's scale, then scales the capture to the clock view's width while keeping its
     * aspect ratio. For example, a 500 × 200 capture and a 1000 px clock give 1000 × 400. It
     * returns null if the capture is not a bitmap drawable.
     */
    private fun createOtherScreenBitmap(): Bitmap? {
        val otherScale = ThemeEditUtil.getEditPageScaleFactor(getContext(), getViewModelAggr(), isOtherScreen = true)
        val resources = getContext().resources
        val frameHeight = ((if (widgetExpanded) resources.getDimensionPixelSize(R.dimen.fashion_edit_frame_height_pad_widget)
        else resources.getDimensionPixelSize(R.dimen.fashion_edit_frame_height)) * otherScale).toInt()
        val frameWidth = (resources.getDimensionPixelSize(R.dimen.fashion_edit_frame_width) * otherScale).toInt()
        val inflated = LayoutInflater.from(getContext()).inflate(R.layout.graffiti_middle_text_view, null, false)
        val view = inflated as? GraffitiTextView
        otherScreenTextView = view
        if (view != null) {
            view.layoutParams = FrameLayout.LayoutParams(frameWidth, frameHeight)
            view.setTextSizeScale(otherScale)
            LogUtils.d("FashionLockscreenTemplate", "getOtherScreenGraffitiTextView: scale:$scale otherScale:$otherScale")
            view.applyTypeface(getViewModelAggr().createFreehandTypeface(brushStyle), brushStyle.textStyle, false)
            if (brushStyle.segmentSelectIndex == 0) {
                view.visibility = View.VISIBLE
                view.setText(brushStyle.textContent, false)
                view.setTextSize(
                    if (brushStyle.textSize > 0.0f) brushStyle.textSize else view.getDefaultTextSize(),
                    false
                )
            } else {
                val slogan = view.context.getString(R.string.template_preset_slogan)
                view.setText(slogan, false)
                view.setTextSize(view.getDefaultTextSize(), false)
                // In the inspiration segment the preset slogan is written into brushStyle as its
                // text content.
                brushStyle.textContent = slogan
                view.visibility = View.GONE
            }
            val textAlignment = brushStyle.textAlignment
            val alignList = FontAlignmentController.textAlignments
            // Alignment indices below the list size select that entry with mode 0; higher indices
            // reuse entry index − 3 with mode 1. For instance, with three entries, index 4 selects
            // entry 1 in mode 1.
            if (textAlignment < alignList.size) {
                view.setTextAlignmentMode(alignList[textAlignment], 0)
            } else {
                view.setTextAlignmentMode(alignList[textAlignment - 3], 1)
            }
            // -1 is Color.WHITE as an int, matching the white text that item type 1 uses
            // elsewhere.
            val textColor: Int? = if (freehandColorEntity?.itemType == 1) -1 else freehandColorEntity?.color
            view.setTextColor(textColor)
        }
        val drawable = otherScreenTextView?.let { BitmapUtil.captureViewAsDrawable(it) }
        val width = getClockView().width
        val source = (drawable as? BitmapDrawable)?.bitmap ?: return null
        val ratio = width.toFloat() / source.width
        return Bitmap.createScaledBitmap(source, width, (source.height * ratio).toInt(), true)
    }

    /**
     * Animates the frame height between normal and widget sizes and springs the text and image
     * scales to match; onEditFrameAnimationEnd resizes the text afterwards.
     */
    private fun animateEditFrame(expanded: Boolean, addButtonShown: Boolean) {
        val resources = getContext().resources
        var imageScale = 1.0f
        val frameHeight: Int
        if (DisplayUtils.isFoldDevice(getContext())) {
            if (getViewModelAggr().isMainScreen()) {
                val normalHeight = resources.getDimensionPixelSize(R.dimen.fashion_edit_frame_height)
                val widgetHeight = resources.getDimensionPixelSize(R.dimen.fashion_edit_frame_height_fold_widget)
                val targetHeight = if (expanded) widgetHeight else normalHeight
                // Compensates for the scale applied around the box's center. With normal 400,
                // widget 300 and scale 0.9, the offset is 20 − 15 = 5 px, negated when the add
                // button is hidden.
                val offset = if (addButtonShown) {
                    normalHeight * (1 - scale) / 2.0f - widgetHeight * (1 - scale) / 2.0f
                } else {
                    0.0f
                }
                ViewAnimator.animateLayoutTranslationWithEnd(
                    boxView!!,
                    height = targetHeight,
                    translationY = if (!showAddButton) -offset else offset
                ) { onEditFrameAnimationEnd() }
                textView?.let { ViewAnimator.startScaleSpring(it, if (widgetExpanded) textScale else 1.0f) }
                if (widgetExpanded && brushStyle.segmentSelectIndex == 0) {
                    imageScale = textScale
                } else if (widgetExpanded && brushStyle.segmentSelectIndex == 1) {
                    imageScale = fashionScale
                }
                fashionImage?.let { ViewAnimator.startScaleSpring(it, imageScale) }
                return
            }
            val frameWidth = GraffitiUtil.getFrameWidth(getContext(), getViewModelAggr())
            val baseWidth = resources.getDimensionPixelSize(R.dimen.graffiti_edit_frame_width_fold_secondary)
            frameHeight = ((if (expanded) resources.getDimensionPixelSize(R.dimen.fashion_edit_frame_height_fold_secondary_widget)
            else resources.getDimensionPixelSize(R.dimen.fashion_edit_frame_height_for_pad)) * frameWidth / baseWidth).toInt()
        } else {
            frameHeight = (if (DisplayUtils.isTablet()) {
                if (expanded) {
                    resources.getDimensionPixelSize(R.dimen.fashion_edit_frame_height_pad_widget) * scale
                } else {
                    resources.getDimensionPixelSize(R.dimen.fashion_edit_frame_height) * scale
                }
            } else if (expanded) {
                resources.getDimensionPixelSize(R.dimen.fashion_edit_frame_height_widget) * scale
            } else {
                resources.getDimensionPixelSize(R.dimen.fashion_edit_frame_height) * scale
            }).toInt()
        }
        ViewAnimator.animateLayoutTranslationWithEnd(boxView!!, height = frameHeight) { onEditFrameAnimationEnd() }
        textView?.let { ViewAnimator.startScaleSpring(it, if (widgetExpanded) textScale else 1.0f) }
        if (widgetExpanded && brushStyle.segmentSelectIndex == 0) {
            imageScale = textScale
        } else if (widgetExpanded && brushStyle.segmentSelectIndex == 1) {
            imageScale = fashionScale
        }
        fashionImage?.let { ViewAnimator.startScaleSpring(it, imageScale) }
    }

    /**
     * Settles needWidgetScale to match the final expanded state. The text is resized to the box
     * only when it is unscaled. When collapsed with needWidgetScale already 0, resizing is skipped
     * if the heights already match.
     */
    private fun onEditFrameAnimationEnd() {
        if (!widgetExpanded && brushStyle.needWidgetScale == 0) {
            if (textView?.scaleX == 1.0f) {
                boxView?.let { box ->
                    val text = textView
                    if (text != null && box.height == text.height) {
                        return
                    }
                    initFashionSize(box.height, box.width)
                }
                return
            }
        }
        if (!widgetExpanded) {
            brushStyle.needWidgetScale = 0
            if (textView?.scaleX == 1.0f) {
                boxView?.let { initFashionSize(it.height, it.width) }
            }
        } else {
            brushStyle.needWidgetScale = 1
            if (textView?.scaleX == 1.0f) {
                boxView?.let { initFashionSize(it.height, it.width) }
            }
        }
    }

    /**
     * Runs only when the view model has no color entity. The current segment then shares the view
     * model's object while the other segment gets its own default, so on a reload the existing
     * entities are kept.
     */
    private fun initColorEntities() {
        if (getViewModelAggr().getColorEntity() == null) {
            getViewModelAggr().setColorEntity(createDefaultColorEntity())
            if (brushStyle.segmentSelectIndex == 0) {
                freehandColorEntity = getViewModelAggr().getColorEntity()
                inspirationColorEntity = createDefaultColorEntity()
            } else {
                inspirationColorEntity = getViewModelAggr().getColorEntity()
                freehandColorEntity = createDefaultColorEntity()
            }
        }
    }

    /**
     * Builds the edit frame for the device type, with margins and sizes multiplied by scale, then
     * builds the image container and hooks the frame into the click layout.
     */
    private fun initEditFrame(delayColor: Boolean) {
        scale = ThemeEditUtil.getEditPageScaleFactor(getContext(), getViewModelAggr())
        updateGraffitiTextScale()
        val resources = getContext().resources
        var horizontalMargin = 0
        val frameHeight: Int
        val frameWidth: Int
        val topMargin: Int
        if (DisplayUtils.isFoldDevice(getContext())) {
            if (getViewModelAggr().isMainScreen()) {
                fashionScale = 1.0f
                frameHeight = if (widgetExpanded) {
                    resources.getDimensionPixelSize(R.dimen.fashion_edit_frame_height_fold_widget)
                } else {
                    resources.getDimensionPixelSize(R.dimen.fashion_edit_frame_height)
                }
                frameWidth = resources.getDimensionPixelSize(R.dimen.fashion_edit_frame_width_middle_and_large_screen)
                val marginTop = resources.getDimensionPixelSize(R.dimen.fashion_edit_frame_margin_top).toFloat()
                topMargin = (marginTop * scale).toInt()
                // The top margin is lifted by half of the height lost to scaling around the
                // center; for example, a 400 px frame at scale 0.9 moves up by 20 px.
                createBoxView(true, frameWidth, frameHeight, 0, topMargin - (frameHeight * (1 - scale) / 2.0f).toInt())
                val view = boxView
                val animators = arrayOf<Animator>(
                    ObjectAnimator.ofFloat(view, "scaleX", 1.0f, scale),
                    ObjectAnimator.ofFloat(view, "scaleY", 1.0f, scale)
                )
                val set = AnimatorSet()
                // A zero-duration set applies the scale at once, in place of animating it.
                set.duration = 0L
                set.interpolator = com.garberex.appcompat.animation.c()
                set.playTogether(*animators)
                set.start()
            } else {
                fashionScale = 0.87f
                val width = GraffitiUtil.getFrameWidth(getContext(), getViewModelAggr())
                val baseWidth = resources.getDimensionPixelSize(R.dimen.graffiti_edit_frame_width_fold_secondary)
                frameHeight = ((if (widgetExpanded) resources.getDimensionPixelSize(R.dimen.fashion_edit_frame_height_fold_secondary_widget)
                else resources.getDimensionPixelSize(R.dimen.fashion_edit_frame_height_for_pad)) * width / baseWidth).toInt()
                horizontalMargin = (resources.getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_horizontal_fold_secondary) * scale).toInt()
                val ratio = ThemeEditUtil.getSecondaryScaleFactor(getContext(), getViewModelAggr().isMainScreen())
                topMargin = (resources.getDimensionPixelSize(R.dimen.fashion_edit_frame_margin_top) * scale * ratio).toInt()
                // On the secondary screen the box matches the parent width with side margins, so a
                // width of 0 here makes initFashionSize fall back to the box's measured width.
                frameWidth = 0
                createBoxView(false, 0, frameHeight, horizontalMargin, topMargin)
            }
        } else if (DisplayUtils.isTablet()) {
            fashionScale = 0.93f
            val configuration = resources.configuration
            topMargin = if (configuration.screenWidthDp > configuration.screenHeightDp) {
                resources.getDimensionPixelSize(R.dimen.fashion_edit_frame_margin_top_for_pad_land) * scale
            } else {
                resources.getDimensionPixelSize(R.dimen.fashion_edit_frame_margin_top_for_pad_portrait) * scale
            }.toInt()
            frameHeight = if (widgetExpanded) {
                resources.getDimensionPixelSize(R.dimen.fashion_edit_frame_height_pad_widget) * scale
            } else {
                resources.getDimensionPixelSize(R.dimen.fashion_edit_frame_height) * scale
            }.toInt()
            frameWidth = (resources.getDimensionPixelSize(R.dimen.fashion_edit_frame_width) * scale).toInt()
            createBoxView(true, frameWidth, frameHeight, 0, topMargin)
        } else {
            fashionScale = 0.87f
            frameHeight = if (widgetExpanded) {
                resources.getDimensionPixelSize(R.dimen.fashion_edit_frame_height_widget) * scale
            } else {
                resources.getDimensionPixelSize(R.dimen.fashion_edit_frame_height) * scale
            }.toInt()
            horizontalMargin = (resources.getDimension(R.dimen.graffiti_edit_frame_margin_horizontal) * scale).toInt()
            topMargin = (resources.getDimensionPixelSize(R.dimen.fashion_edit_frame_margin_top) * scale).toInt()
            frameWidth = (resources.getDimensionPixelSize(R.dimen.fashion_edit_frame_width) * scale).toInt()
            createBoxView(true, frameWidth, frameHeight, horizontalMargin, topMargin)
        }
        initFashionImageView(topMargin, delayColor)
        LogUtils.d(
            "FashionLockscreenTemplate",
            "initEditFrame, scale = $scale,frameWidth:$frameWidth,frameHeight:$frameHeight,frameTopMargin:$topMargin,frameHorizontalMargin: $horizontalMargin"
        )
        // Focusing the frame opens the edit panel and shows it.
        boxView?.setFocusChangeListener { focused ->
            if (focused) {
                showGraffitiEditPanel(true)
            }
        }
        clickLayout.addView(boxView)
        // 14 为时钟主题中的点击图层
        clickLayout.registerClickView(getClockView().theme.findView(14))
        clickLayout.unregisterClickView(getClockView().theme.findView(14))
        // Taps on the click layout are routed to the frame box.
        clickLayout.registerClickView(boxView)
    }

    /**
     * Creates the frame box, either horizontally centered at a fixed size or full width with side
     * margins. Border width and corner radius depend on device type and orientation.
     */
    private fun createBoxView(centered: Boolean, width: Int, height: Int, horizontalMargin: Int, topMargin: Int) {
        val resources = getContext().resources
        val defaultBorderWidth = resources.getDimension(R.dimen.box_view_width)
        val borderWidth = if (centered && DisplayUtils.isFoldDevice(getContext()) && getViewModelAggr().isMainScreen()) {
            resources.getDimension(R.dimen.box_view_width_origin)
        } else {
            defaultBorderWidth
        }
        val configuration = resources.configuration
        val cornerRadius = if (DisplayUtils.isTablet()) {
            if (configuration.screenWidthDp > configuration.screenHeightDp) {
                resources.getDimension(com.support.appcompat.R.dimen.coui_round_corner_m)
            } else {
                resources.getDimension(com.support.appcompat.R.dimen.coui_round_corner_xxl)
            }
        } else if (DisplayUtils.isFoldDevice(getContext()) && getViewModelAggr().isMainScreen()) {
            resources.getDimension(com.support.appcompat.R.dimen.coui_round_corner_xl)
        } else {
            resources.getDimension(com.support.appcompat.R.dimen.coui_round_corner_m)
        }
        val view = BoxView(getContext(), null, 0, borderWidth, cornerRadius)
        view.id = R.id.layer_graffiti_edit_frame
        if (centered) {
            val params = FrameLayout.LayoutParams(width, height)
            // 1 is Gravity.CENTER_HORIZONTAL.
            params.gravity = 1
            params.topMargin = topMargin
            view.layoutParams = params
        } else {
            // -1 is MATCH_PARENT, so only the height is fixed here.
            val params = FrameLayout.LayoutParams(-1, height)
            params.topMargin = topMargin
            params.leftMargin = horizontalMargin
            params.rightMargin = horizontalMargin
            view.layoutParams = params
        }
        // With edit type 1 the frame starts hidden.
        if (getViewModelAggr().editType == 1) {
            view.setVisibleAnimated(false, -1L)
        }
        // The listener passes itself to initFashionSize, which removes it, so sizing runs once,
        // after the first layout.
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                initFashionSize(height, width, this)
            }
        })
        boxView = view
    }

    /**
     * Builds the container for the text and image views, gives it frame-based size and margins,
     * adds both views and loads the texture on a background thread before showing it on the main
     * thread.
     */
    private fun initFashionImageView(topMargin: Int, delayColor: Boolean) {
        val ratio = ThemeEditUtil.getSecondaryScaleFactor(getContext(), getViewModelAggr().isMainScreen())
        val container = FrameLayout(getContext())
        val params = FrameLayout.LayoutParams(-2, -2)
        val context = container.context
        if (DisplayUtils.isFoldDevice(context) && getViewModelAggr().isMainScreen()) {
            params.width = (container.context.resources
                .getDimensionPixelSize(R.dimen.fashion_edit_frame_width) * scale).toInt()
        }
        // Height is frame height × scale × secondary ratio; tablets drop scale from the height but
        // set the width from it.
        params.height = (container.context.resources
            .getDimensionPixelSize(R.dimen.fashion_edit_frame_height) * scale * ratio).toInt()
        if (DisplayUtils.isTablet()) {
            params.width = (container.context.resources
                .getDimensionPixelSize(R.dimen.fashion_edit_frame_width) * scale).toInt()
            params.height = (container.context.resources
                .getDimensionPixelSize(R.dimen.fashion_edit_frame_height) * ratio).toInt()
        }
        LogUtils.d(
            "FashionLockscreenTemplate",
            "initFashionImageView, marginTop:$topMargin scale:$scale height:${params.height}"
        )
        params.gravity = 1
        params.bottomMargin = (container.context.resources
            .getDimensionPixelSize(R.dimen.fashion_edit_frame_height) * scale * ratio).toInt()
        params.topMargin = topMargin
        container.layoutParams = params
        fashionContainer = container
        val imageView = FashionImageView(getContext())
        imageView.id = R.id.layer_fashion_img
        imageView.visibility = if (brushStyle.segmentSelectIndex == 0) View.INVISIBLE else View.VISIBLE
        val imageParams = FrameLayout.LayoutParams(-2, -2)
        imageParams.gravity = 1
        imageView.layoutParams = imageParams
        fashionImage = imageView
        refreshWallpaperSampling()
        // Clearing first keeps one target when a reload builds a new image view.
        materialPanel.clearTargets()
        fashionImage?.let { materialPanel.addTarget(it) }
        // Color entities must exist before the text view is set up, since that setup applies the
        // freehand color.
        initColorEntities()
        initGraffitiTextView(brushStyle, delayColor)
        fashionContainer?.addView(textView)
        fashionContainer?.addView(fashionImage)
        // Texture decoding stays off the main thread; the view is updated by a separate coroutine
        // on the main dispatcher.
        CoroutineScope(Dispatchers.Default).launch {
            LogUtils.d("FashionLockscreenTemplate", "initView textureStyle11111")
            val bitmap = loadTextureBitmap(textureStyle)
            textureBitmaps = textureBitmaps ?: MagazineBitmapLoader.loadBitmaps(getContext())
            LogUtils.d(
                "FashionLockscreenTemplate",
                "initView textureStyle:$textureStyle child:${fashionContainer?.childCount} colorItemType:$colorItemType"
            )
            CoroutineScope(Dispatchers.Main).launch {
                setFashionStyle(fashionImage, bitmap)
            }
        }
    }

    /**
     * Copies the frame size into the text view and, on the fold main screen, multiplies it by
     * scale and copies the result into the container. A size of 0 or less falls back to the box's
     * measured size. It then queues a text capture, removes the one-shot layout listener and
     * dispatches a prepare event.
     */
    private fun initFashionSize(
        height: Int,
        width: Int,
        listener: ViewTreeObserver.OnGlobalLayoutListener? = null
    ) {
        val rect = getViewRect(boxView, getWallpaperPreview())
        fashionImage?.setSamplingArea(rect)
        val layoutParams = textView?.layoutParams
        if (DisplayUtils.isFoldDevice(getContext()) && getViewModelAggr().isMainScreen()) {
            if (layoutParams != null) {
                layoutParams.height = if (height <= 0) boxView!!.height else (height * scale).toInt()
            }
            if (layoutParams != null) {
                layoutParams.width = if (width <= 0) boxView!!.width else (width * scale).toInt()
            }
            fashionContainer?.layoutParams?.let { containerParams ->
                containerParams.height = layoutParams?.height ?: containerParams.height
                containerParams.width = layoutParams?.width ?: containerParams.width
            }
            LogUtils.d(
                "FashionLockscreenTemplate",
                "initFashionSize height = ${layoutParams?.height} ; width = ${layoutParams?.width}"
            )
        } else {
            if (layoutParams != null) {
                layoutParams.height = if (height <= 0) boxView!!.height else height
            }
            if (layoutParams != null) {
                layoutParams.width = if (width <= 0) boxView!!.width else width
            }
        }
        val hasComponent = getViewModelAggr().themeData?.inspirationTheme?.lockWallpaperStyle?.hasComponent
        // With widget scaling active or no component, the height is replaced by computeFrameHeight
        // so the text keeps the full frame's height.
        if ((brushStyle.needWidgetScale != 0 || hasComponent == false) && layoutParams != null) {
            layoutParams.height = computeFrameHeight()
        }
        textView?.layoutParams = layoutParams
        textView?.post { prepareTextSnapshot() }
        boxView?.let { box ->
            val viewTreeObserver = box.viewTreeObserver
            if (listener != null && viewTreeObserver.isAlive) {
                viewTreeObserver.removeOnGlobalLayoutListener(listener)
            }
        }
        LifecycleEventHelper.dispatchPrepare(getViewModelAggr())
        LogUtils.d(
            "FashionLockscreenTemplate",
            "onGlobalLayout end! frameHeight=${layoutParams?.height}, frameWidth=${layoutParams?.width}"
        )
    }

    /**
     * Applies the alignment after the bounce, then plays the scale animation and recaptures the
     * text if it is image-rendered.
     */
    private fun applyTextAlignmentAfterBounce(view: GraffitiTextView, alignment: Int) {
        val alignList = FontAlignmentController.textAlignments
        if (alignment < alignList.size) {
            view.setTextAlignmentMode(alignList[alignment], 0)
        } else {
            view.setTextAlignmentMode(alignList[alignment - 3], 1)
        }
        playTextAnimation {
            if (isTextEditable()) setFreehandEntityInternal(freehandColorEntity, true)
        }
    }

    /**
     * Adds the freehand text controllers (skipped on cross screen) and the freehand color picker.
     */
    internal fun initFreehandPanel(panel: GraffitiEditPanel, crossScreen: Boolean = false) {
        if (!crossScreen) {
            GraffitiAiQuotesEditController(getContext(), panel, getViewModelAggr(), textView, false) { text ->
                initNeedRefresh()
                textView?.setText(text)
                recoverFashionSize()
                brushStyle.textContent = text
            }
            GraffitiFontSizeController(panel, brushStyle, textView!!) { size ->
                initNeedRefresh()
                recoverFashionSize()
                textView?.setTextSize(size)
                LifecycleEventHelper.dispatchFinish(getViewModelAggr())
            }
            FontAlignmentController(getContext(), panel, getViewModelAggr()) { alignment ->
                if (brushStyle.textAlignment != alignment) {
                    textView?.let { view ->
                        val target: View = if (isTextEditable()) fashionImage!! else view
                        animateViewScaleAndAlpha(
                            target,
                            if (brushStyle.needWidgetScale != 0) view.scaleX else 1.0f,
                            0.9f,
                            1.0f,
                            1.0f
                        ) { applyTextAlignmentAfterBounce(view, alignment) }
                    }
                    brushStyle.textAlignment = alignment
                    LifecycleEventHelper.dispatchFinish(getViewModelAggr())
                }
            }
            GraffitiFontTypeEditController(getContext(), panel, getViewModelAggr()) { fontType: FontOption ->
                if (fontType.style == -1 || brushStyle.textStyle != fontType.style) {
                    textView?.let { view ->
                        val target: View = if (isTextEditable()) fashionImage!! else view
                        animateViewScaleAndAlpha(
                            target,
                            if (brushStyle.needWidgetScale != 0) view.scaleX else 1.0f,
                            0.9f,
                            1.0f,
                            1.0f
                        ) {
                            view.applyTypeface(
                                getViewModelAggr().createFreehandTypeface(brushStyle),
                                fontType.style,
                                false
                            )
                            playTextAnimation {
                                if (isTextEditable()) setFreehandEntityInternal(freehandColorEntity, true)
                            }
                        }
                    }
                    brushStyle.textStyle = fontType.style
                    brushStyle.themeStoreFontResId = fontType.fontResId
                    LifecycleEventHelper.dispatchFinish(getViewModelAggr())
                }
            }
        }
        freehandPanel = GraffitiColorPickerPanel(
            R.id.freehand_color_group_pure,
            getViewModelAggr(),
            panel,
            freehandColorEntity,
            3
        ) { _, entity ->
            if (brushStyle.segmentSelectIndex == 1) {
                return@GraffitiColorPickerPanel
            }
            colorChangedByUser = true
            textView?.visibility = View.VISIBLE
            fashionImage?.visibility = View.GONE
            val wasOrigin = if (freehandColorEntity?.itemType == 3) 1 else 0
            val isOrigin = if (entity?.itemType == 3) 1 else 0
            // The last argument tells whether the pick moves into or out of item type 3.
            panel.adjustForSeekBar(brushStyle.segmentSelectIndex, entity?.itemType == 3, wasOrigin != isOrigin)
            // Item type 4 adopts the wallpaper-sampled entity by reference, so the item type and
            // change way written next also change wallpaperColorEntity. If nothing has been
            // sampled yet, the freehand entity becomes null.
            if (entity != null && entity.itemType == 4) {
                freehandColorEntity = wallpaperColorEntity
                freehandColorEntity?.itemType = entity.itemType
                freehandColorEntity?.changeWay = entity.changeWay
            } else {
                freehandColorEntity = entity
            }
            if (entity != null && entity.itemType == 1) {
                textView?.setTextColor(Color.WHITE)
                setInspirationColorEntityInternal(entity)
            } else {
                freehandColorEntity?.let {
                    applyFreehandColorEntity(it, brightWallpaper, true)
                }
            }
            getViewModelAggr().setColorEntity(freehandColorEntity)
            LifecycleEventHelper.dispatchFinish(getViewModelAggr())
        }
    }

    /**
     * Adds the segment switch (skipped on cross screen) and then the controllers for the current
     * segment.
     */
    private fun initPanelControllers(panel: GraffitiEditPanel, crossScreen: Boolean, isFreehand: Boolean) {
        if (!crossScreen) {
            GraffitiSegmentController(getContext(), panel, getViewModelAggr()) { index ->
                refreshWallpaperSampling()
                brushStyle.segmentSelectIndex = index
                // Segment 0 shows the text and reapplies the freehand color; segment 1 shows the
                // texture image tinted with the inspiration color. Either way the view model
                // receives the segment's entity.
                if (index == 0) {
                    fashionImage?.visibility = View.GONE
                    textView?.visibility = View.VISIBLE
                    freehandColorEntity?.let {
                        applyFreehandColorEntity(it, brightWallpaper, true, false)
                    }
                    getViewModelAggr().setColorEntity(freehandColorEntity)
                    recoverMiddleTextView()
                } else {
                    fashionImage?.visibility = View.VISIBLE
                    textView?.visibility = View.GONE
                    setFashionStyle(fashionImage, loadTextureBitmap(textureStyle))
                    refreshFashionColor(inspirationColorEntity)
                    fashionImage?.requestLayout()
                    getViewModelAggr().setColorEntity(inspirationColorEntity)
                }
                panel.switchPanel(index)
                recoverMiddleTextView()
                LifecycleEventHelper.dispatchFinish(getViewModelAggr())
            }
        }
        if (isFreehand) {
            initFreehandPanel(panel, crossScreen)
        } else {
            initInspirationPanel(panel, crossScreen)
        }
    }

    /**
     * Configures the text view from the style: fold scale, size scale, typeface, text, size,
     * alignment and, in the freehand segment, color.
     */
    private fun initGraffitiTextView(style: FreehandBrushstrokesStyle, delayColor: Boolean) {
        if (textView == null) {
            val view = LayoutInflater.from(getContext()).inflate(R.layout.graffiti_middle_text_view, null, false)
            textView = view as? GraffitiTextView
        }
        textView?.let { view ->
            val frameWidth = GraffitiUtil.getFrameWidth(view.context, getViewModelAggr())
            val baseWidth = view.context.resources.getDimensionPixelSize(R.dimen.graffiti_edit_frame_width_fold_secondary)
            // On cross screens the text is scaled to the other screen. For example, frameWidth 600
            // and base 500 give 1.32 for the small-edits-large state.
            val foldScale = when (getViewModelAggr().screenState) {
                ScreenState.SCREEN_SMALL_EDIT_LARGE -> frameWidth * 1.1f / baseWidth
                ScreenState.SCREEN_LARGE_EDIT_SMALL -> 0.94f
                else -> 1.0f
            }
            LogUtils.i("FashionLockscreenTemplate", "initGraffitiTextView foldScale:$foldScale")
            view.setFoldScale(foldScale)
            view.setTextSizeScale(scale)
            view.applyTypeface(getViewModelAggr().createFreehandTypeface(style), style.textStyle, false)
            if (style.segmentSelectIndex == 0) {
                view.visibility = View.VISIBLE
                view.setText(style.textContent, false)
                view.setTextSize(if (style.textSize > 0.0f) style.textSize else view.getDefaultTextSize(), false)
            } else {
                // In the inspiration segment the text view is hidden, and the slogan and default
                // size are written back into the style.
                val slogan = view.context.getString(R.string.template_preset_slogan)
                view.setText(slogan, false)
                val defaultTextSize = view.getDefaultTextSize()
                view.setTextSize(defaultTextSize, false)
                style.textSize = defaultTextSize
                style.textContent = slogan
                view.visibility = View.GONE
            }
            val textAlignment = style.textAlignment
            val alignList = FontAlignmentController.textAlignments
            if (textAlignment < alignList.size) {
                view.setTextAlignmentMode(alignList[textAlignment], 0)
            } else {
                view.setTextAlignmentMode(alignList[textAlignment - 3], 1)
            }
            if (style.segmentSelectIndex == 0) {
                view.requestLayout()
                freehandColorEntity?.let {
                    applyFreehandColorEntity(it, brightWallpaper, true, delayColor)
                }
            }
        }
    }

    /**
     * Adds the texture picker (skipped on cross screen) and the inspiration color picker.
     */
    internal fun initInspirationPanel(panel: GraffitiEditPanel, crossScreen: Boolean = false) {
        if (!crossScreen) {
            GraffitiStyleController(panel, getViewModelAggr(), textureBitmaps) { bitmap, _, index ->
                if (textureStyle != index) {
                    val image = fashionImage!!
                    // The bounce shrinks by 0.05 from fashionScale while expanded and from 1 to
                    // 0.9 otherwise; the texture changes when the bounce ends.
                    if (widgetExpanded) {
                        animateViewScaleAndAlpha(image, fashionScale, fashionScale - 0.05f, 1.0f, 1.0f) {
                            textureStyle = index
                            setFashionStyle(fashionImage, bitmap)
                        }
                    } else {
                        animateViewScaleAndAlpha(image, 1.0f, 0.9f, 1.0f, 1.0f) {
                            textureStyle = index
                            setFashionStyle(fashionImage, bitmap)
                        }
                    }
                    LifecycleEventHelper.dispatchFinish(getViewModelAggr())
                }
            }
        }
        inspirationPanel = GraffitiColorPickerPanel(
            R.id.inspiration_color_group_pure,
            getViewModelAggr(),
            panel,
            inspirationColorEntity,
            3
        ) { _, entity ->
            if (brushStyle.segmentSelectIndex == 0) {
                return@GraffitiColorPickerPanel
            }
            colorChangedByUser = true
            val wasOrigin = if (inspirationColorEntity?.itemType == 3) 1 else 0
            val isOrigin = if (entity?.itemType == 3) 1 else 0
            panel.adjustForSeekBar(brushStyle.segmentSelectIndex, entity?.itemType == 3, wasOrigin != isOrigin)
            // As in the freehand picker, item type 4 shares the sampled entity object and
            // overwrites its item type and change way.
            if (entity != null && entity.itemType == 4) {
                inspirationColorEntity = wallpaperColorEntity
                inspirationColorEntity?.itemType = entity.itemType
                inspirationColorEntity?.changeWay = entity.changeWay
            } else {
                inspirationColorEntity = entity
            }
            inspirationColorEntity?.let {
                setInspirationColorEntity(it, brightWallpaper, false)
            }
            getViewModelAggr().setColorEntity(inspirationColorEntity)
            LifecycleEventHelper.dispatchFinish(getViewModelAggr())
        }
    }

    /**
     * Fills missing background-style fields from the clock config, copies texture, item type and
     * change way into fields, then builds the frame.
     */
    private fun initView(delayColor: Boolean = false) {
        val lockWallpaperStyle = getThemeData().inspirationTheme.lockWallpaperStyle
        difference = getThemeData().extThemeData.extLockWallpaperStyle.difference
        val config = getClockStyleConfig()
        clockStyleConfig = config
        if (lockWallpaperStyle.backgroundStyle == null) {
            LogUtils.d("FashionLockscreenTemplate", "initView backgroundStyle == null")
            lockWallpaperStyle.backgroundStyle = BackgroundStyle()
            lockWallpaperStyle.backgroundStyle?.textureStyle = config.materialResIndex
            // A tint of 0 becomes white; any other tint is stored as its hex string.
            lockWallpaperStyle.backgroundStyle?.photoFrameStartColor = if (config.materialResTintColor == 0) {
                "#FFFFFF"
            } else {
                ColorFormatUtils.toHexColorString(config.materialResTintColor)
            }
        }
        LogUtils.d(
            "FashionLockscreenTemplate",
            "initView textureStyle=${lockWallpaperStyle.backgroundStyle?.textureStyle} , clockStyleConfig=$clockStyleConfig"
        )
        lockWallpaperStyle.backgroundStyle?.let {
            // An unset texture (-1) adopts the config's texture only when its index is above 0,
            // along with the config's tint.
            if (it.textureStyle == -1 && config.materialResIndex > 0) {
                lockWallpaperStyle.backgroundStyle?.textureStyle = config.materialResIndex
                lockWallpaperStyle.backgroundStyle?.photoFrameStartColor =
                    ColorFormatUtils.toHexColorString(config.materialResTintColor)
            }
        }
        lockWallpaperStyle.backgroundStyle?.let {
            if (it.colorItemType == -1) {
                lockWallpaperStyle.backgroundStyle?.colorItemType = config.materialResColoringType
            }
        }
        lockWallpaperStyle.backgroundStyle?.let { backgroundStyle ->
            if (backgroundStyle.colorItemType == -1) {
                backgroundStyle.colorItemType = config.materialResColoringType
            }
            // For item type 3 with no usable default hue (empty or "0"), the first HSL depth
            // element's string form becomes the default hue.
            if (backgroundStyle.colorItemType == 3 &&
                (lockWallpaperStyle.lockDefaultH.isEmpty() || lockWallpaperStyle.lockDefaultH == "0")
            ) {
                val element = config.materialResTintColorDepthHSL.get(0)
                if (element != null) {
                    lockWallpaperStyle.lockDefaultH = element.toString()
                }
            }
            colorItemType = backgroundStyle.colorItemType ?: colorItemType
        } ?: run {
            colorItemType = colorItemType
        }
        textureStyle = lockWallpaperStyle.backgroundStyle?.textureStyle ?: textureStyle
        colorChangeWay = lockWallpaperStyle.backgroundStyle?.colorChangeWay ?: -1
        initEditFrame(delayColor)
    }

    /**
     * Undoes widget scaling once text content or size changes: it clears the flag, rescales the
     * views and re-sizes the text to the box when their heights differ.
     */
    private fun recoverFashionSize() {
        if (brushStyle.needWidgetScale != 0) {
            brushStyle.needWidgetScale = 0
            recoverMiddleTextView()
            boxView?.let { box ->
                val text = textView
                if (text == null || box.height != text.height) {
                    initFashionSize(box.height, box.width)
                    LogUtils.d("FashionLockscreenTemplate", "needRecoveryFashionSize: true")
                }
            }
        }
    }

    /**
     * Returns a copy of the matrix shrunk by the inverse edit scale. For example, an edit scale of
     * 0.8 gives 1.25. On a fold's secondary screen the scale also carries the main-to-secondary
     * height ratio.
     */
    override fun adjustMatrix(matrix: Matrix): Matrix {
        val result = Matrix(matrix)
        val editScale = ThemeEditUtil.getEditPageScaleFactor(getContext(), getViewModelAggr())
        val size = DisplayUtil.getDisplaySize(getContext())
        val ratio = 1 / (if (DeviceUtils.isFold(getContext()) && !getViewModelAggr().isMainScreen()) {
            editScale * (size.mainScreenHeight / size.secondaryScreenHeight)
        } else {
            editScale
        })
        result.postScale(ratio, ratio)
        return result
    }

    fun updateClockColoring(clockView: OplusKeyguardStyleClock, entity: WidgetColorEntity?) {
        val bundle = Bundle()
        // Item type 1 sends tint -1, a null entity sends coloring type 3 with tint 0, and only
        // item type 2 adds the brightness flag.
        val tintColor = if (entity != null && entity.itemType == 1) -1 else entity?.color ?: 0
        bundle.putInt("materialResColoringType", entity?.itemType ?: 3)
        bundle.putInt("materialResTintColor", tintColor)
        if (entity != null && entity.itemType == 2) {
            bundle.putBoolean("materialIsBright", brightWallpaper)
        }
        clockView.theme.applyConfig(2, "coloringChange", bundle)
    }

    override fun getLayers(): List<LockscreenLayer> =
        arrayListOf(
            LockscreenLayer.WALLPAPER,
            LockscreenLayer.INSIDE_COE,
            LockscreenLayer.STICKY,
            LockscreenLayer.STICKY,
            LockscreenLayer.DEPTH,
            LockscreenLayer.CLOCK,
            LockscreenLayer.NOTICE,
            LockscreenLayer.WALLPAPER_PREVIEW
        )

    /**
     * Hops to the main thread to re-measure the sampling area after the widgets change.
     */
    fun onWidgetsStateChanged() {
        getViewModelAggr().initScope.launch(Dispatchers.IO) {
            launch(Dispatchers.Main) {
                refreshLayout()
            }
        }
    }

    /**
     * Captures the text view at full alpha into the image view, hides the text, shows the image
     * and tints it. With no text view nothing happens.
     */
    fun setInspirationColorEntityInternal(entity: WidgetColorEntity?) {
        textView?.let { view ->
            view.alpha = 1.0f
            val drawable = BitmapUtil.captureViewAsDrawable(view)
            setFashionStyle(fashionImage, (drawable as? BitmapDrawable)?.bitmap)
            fashionImage?.requestLayout()
            view.visibility = View.GONE
            fashionImage?.visibility = View.VISIBLE
            refreshFashionColor(entity)
        }
    }

    override fun getStyleGraffitiText(): GraffitiTextView? {
        return textView
    }

    override fun getStyleBitmap(index: Int): Bitmap {
        return loadTextureBitmap(index)
    }

    fun playTextAnimation(animate: Boolean = true, onAnimEndListener: () -> Unit) {
        // Animates the image when it stands in for editable freehand text, and the text otherwise;
        // with widget scaling on, the offset is 1 − textScale, for example 0.19.
        val view = if (isTextEditable() && brushStyle.segmentSelectIndex == 0) fashionImage else textView
        val offset = if (brushStyle.needWidgetScale != 0) 1.0f - textScale else 0.0f
        ViewAnimator.playScaleAnimation(offset, view, animate, onAnimEndListener)
    }

    override fun supportsDepth(): Boolean {
        return false
    }

    override fun getStyleIndex(): Int {
        // Returns the active segment's item type, falling back to colorItemType.
        val itemType = if (brushStyle.segmentSelectIndex == 0) {
            freehandColorEntity?.itemType
        } else {
            inspirationColorEntity?.itemType
        }
        return itemType ?: colorItemType
    }

    override fun getFashionImageView(): FashionImageView? {
        return fashionImage
    }

    /**
     * Reads the card size on the calling thread. The capture runs in the background: the live
     * preview once it has a width, or difference's wallpaper bitmap otherwise. It scales the
     * bitmap to the card size and hands it to materialPanel on the main thread.
     */
    fun refreshWallpaperSampling() {
        val screenSize = getScreenSize(getContext()) ?: intArrayOf(0, 0)
        CoroutineScope(Dispatchers.Default).launch {
            val bitmap = if (getWallpaperPreview().width != 0) {
                (BitmapUtil.captureViewAsDrawable(getWallpaperPreview()) as? BitmapDrawable)?.bitmap
            } else {
                getThemeData().extThemeData.extLockWallpaperStyle.difference?.wallpaperBitmap
            }
            val sampleBitmap = ColorUtil.scaleBitmapToSize(bitmap, screenSize)
            CoroutineScope(Dispatchers.Main).launch {
                materialPanel.setWallpaperBitmap(sampleBitmap, screenSize)
            }
        }
    }

    /**
     * Re-reads the style from the theme and re-applies color and visibility for the current
     * segment and screen state.
     */
    fun syncFashionStyle() {
        val lockWallpaperStyle = getThemeData().inspirationTheme.lockWallpaperStyle
        val segmentSelectIndex = lockWallpaperStyle.freehandBrushstrokesStyle.segmentSelectIndex
        // While AI text is generated in the background, the text is only shown and recaptured, and
        // only when scrolling is not suspended.
        if (AICopywriterController.isInBackgroundGenerated && segmentSelectIndex == 0) {
            val activity = getViewModelAggr().activity as? ThemeEditActivity
            if (activity != null && !activity.isScrollSuspended()) {
                textView?.let { view ->
                    view.visibility = View.VISIBLE
                    view.setText(brushStyle.textContent)
                    prepareTextSnapshot()
                }
            }
            LogUtils.d("FashionLockscreenTemplate", "syncFashionStyle: background do AI generation!")
            return
        }
        if (AICopywriterController.isAICopyWriterProcess) {
            return
        }
        // Until the user picks a color, and when currentValue is 1, the color entity is taken from
        // the other screen's view model if one is registered.
        if (!colorChangedByUser && getViewModelAggr().currentValue == 1) {
            getViewModelAggr().setColorEntity(
                ViewModelManagerRegistry.getViewModelAggr(getViewModelAggr())?.getColorEntity()
                    ?: getViewModelAggr().getColorEntity()
            )
        }
        brushStyle = getThemeData().inspirationTheme.lockWallpaperStyle.freehandBrushstrokesStyle
        LogUtils.i("FashionLockscreenTemplate", "syncFashionStyle freehandBrushstrokesStyle:$brushStyle")
        val state = getViewModelAggr().screenState
        // Outside cross-screen states only colors and text are refreshed; in cross states the
        // segment's view is also swapped and the texture reloaded.
        if (state != ScreenState.SCREEN_LARGE_EDIT_SMALL && state != ScreenState.SCREEN_SMALL_EDIT_LARGE) {
            if (segmentSelectIndex == 1) {
                refreshFashionColor(inspirationColorEntity)
            } else {
                freehandColorEntity?.let {
                    applyFreehandColorEntity(it, brightWallpaper, true)
                }
                initGraffitiTextView(brushStyle, true)
            }
        } else if (segmentSelectIndex == 1) {
            fashionImage?.visibility = View.VISIBLE
            textView?.visibility = View.GONE
            textureStyle = lockWallpaperStyle.backgroundStyle?.textureStyle ?: 0
            LogUtils.i("FashionLockscreenTemplate", "syncFashionStyle textureStyle:$textureStyle")
            val bitmap = loadTextureBitmap(textureStyle)
            setFashionStyle(fashionImage, bitmap)
            refreshFashionColor(inspirationColorEntity)
        } else {
            fashionImage?.visibility = View.GONE
            initGraffitiTextView(brushStyle, true)
        }
    }

    override fun getTertiaryColor(): WidgetColorEntity? {
        return freehandColorEntity
    }

    override fun adjustBitmapMatrix(data: ByteArray?, type: Int, matrix: Matrix): Boolean {
        return super.adjustBitmapMatrix(data, type, matrix)
    }

    override fun getCardView(): COUICardView {
        return cardView
    }

    override fun getCardBitmap(): Bitmap? {
        return createOtherScreenBitmap()
    }

    /**
     * Hides the frame and converts the current content into sticky bitmaps on difference, scaled
     * back from edit size.
     */
    override fun onTemplateApply() {
        super.onTemplateApply()
        boxView?.setVisibleAnimated(false, -1L)
        boxView?.templateApplying = true
        templateApplied = true
        val lockWallpaperStyle = getThemeData().inspirationTheme.lockWallpaperStyle
        // The hue is stored as a string; with no entity it becomes "null".
        lockWallpaperStyle.lockDefaultH = getViewModelAggr().getColorEntity()?.defaultH.toString()
        updateClockColoring(getClockView(), getViewModelAggr().getColorEntity())
        if (brushStyle.segmentSelectIndex == 0) {
            // Image-rendered white text is captured from the image view, cropped to the text
            // bounds; other colors are captured from the text view.
            if (freehandColorEntity?.itemType == 1) {
                fashionImage?.let { image ->
                    val textRectF = textView?.textRectF
                    if (textRectF != null) {
                        BitmapUtil.viewToRoundedBitmap(image, textRectF)?.let {
                            difference?.fashionStickyBitmap = it
                        }
                    }
                }
            } else {
                textView?.let { view ->
                    BitmapUtil.viewToRoundedBitmap(view, view.textRectF)?.let {
                        difference?.fashionStickyBitmap = it
                    }
                }
            }
            var bitmap: Bitmap? = null
            difference?.fashionStickyBitmap?.let { sticky ->
                var width = sticky.width.toFloat()
                var height = sticky.height.toFloat()
                // Undoes the widget text scale and the edit scale. For example, 300 × 120 with
                // textScale 0.81 and scale 0.9 becomes 270 × 108.
                if (brushStyle.needWidgetScale != 0) {
                    width *= textScale
                    height *= textScale
                }
                bitmap = Bitmap.createScaledBitmap(sticky, (width / scale).toInt(), (height / scale).toInt(), true)
            }
            difference?.fashionStickyBitmap = bitmap
            if (DisplayUtils.isTablet()) {
                difference?.let { diff ->
                    diff.landFashionStickyBitmap =
                        createOtherScreenBitmap().also { landscapeStickyBitmap = it }
                }
            }
        } else if (fashionImage != null) {
            if (DisplayUtils.isTablet()) {
                difference?.let { diff ->
                    diff.landFashionStickyBitmap = diff.fashionStickyBitmap
                }
            }
            // Expanded images are shrunk by fashionScale × 0.92; with 0.87 a 400 px sticky becomes
            // 320 px.
            if (widgetExpanded) {
                var bitmap: Bitmap? = null
                difference?.fashionStickyBitmap?.let { sticky ->
                    bitmap = Bitmap.createScaledBitmap(
                        sticky,
                        (sticky.width * fashionScale * 0.92f).toInt(),
                        (sticky.height * fashionScale * 0.92f).toInt(),
                        true
                    )
                }
                difference?.fashionStickyBitmap = bitmap
            }
        }
    }

    override fun getStyleCount(): Int {
        return textureStyle
    }

    override fun onDestroy() {
        // Clears the retry budget, the texture cache and the pending color task so a later build
        // starts fresh.
        super<BaseLockscreenTemplate>.onDestroy()
        retryCount = 0
        bitmapCache.evictAll()
        textureBitmaps = null
        textView?.removeCallbacks(colorUpdateTask)
    }

    /**
     * Recomputes wallpaper brightness and the wallpaper-sampled color in the background, then
     * decides whether to recolor the active segment with it.
     */
    override fun notifyLockWallpaperChange(
        color: Int?,
        isInit: Boolean,
        lightColor: Int?,
        darkColor: Int?,
        scene: Int
    ) {
        refreshWallpaperSampling()
        CoroutineScope(Dispatchers.Default).launch {
            setCroppedBitmap(loadCroppedBitmap())
            brightWallpaper = PreviewBitmapManager.getInstance().isWallpaperBright(getContext(), getCroppedBitmap())
            // Scene 3 re-measures the sampling area before recoloring.
            if (scene == 3) {
                withContext(Dispatchers.Main) {
                    refreshLayout()
                }
            }
            // The active segment's item type and change way are copied onto the newly sampled
            // entity so it can replace that segment's entity.
            val itemType = if (brushStyle.segmentSelectIndex == 0) {
                freehandColorEntity?.itemType ?: colorItemType
            } else {
                inspirationColorEntity?.itemType ?: colorItemType
            }
            val changeWay = if (brushStyle.segmentSelectIndex == 0) {
                freehandColorEntity?.changeWay ?: colorChangeWay
            } else {
                inspirationColorEntity?.changeWay ?: colorChangeWay
            }
            val bitmap = getCroppedBitmap()
            val entity: WidgetColorEntity? = if (bitmap == null) {
                null
            } else {
                // A recycled bitmap aborts the whole update, since sampling it would fail.
                if (bitmap.isRecycled) {
                    LogUtils.i("FashionLockscreenTemplate", "notifyLockWallpaperChange croppedBitmap is recycled")
                    return@launch
                }
                setPrimaryColor(WallpaperColors.fromBitmap(bitmap).primaryColor.toArgb())
                com.oplus.wallpapers.core.ability.utils.ColorUtil.getMaterialColorEntity(getContext(), getPrimaryColor(), !brightWallpaper)
            }
            if (entity != null) {
                entity.itemType = itemType
                entity.changeWay = changeWay
            }
            wallpaperColorEntity = entity
            val isFreehand = brushStyle.segmentSelectIndex == 0
            withContext(Dispatchers.Main) {
                updateBrightColor(scene, isFreehand, brightWallpaper)
            }
            // The base class is notified even when recoloring stops below.
            super.notifyLockWallpaperChange(entity?.color, isInit, entity?.lightColor, entity?.darkColor, scene)
            if (isInit || entity == null) {
                LogUtils.d("FashionLockscreenTemplate", "notifyLockWallpaperChange break, isInit $isInit entity $entity")
                return@launch
            }
            // Recoloring continues only for scene 3, item type 1, or item type 4 with change way
            // 1; for example, scene 1 with item type 3 stops here.
            if (scene != 3 && itemType != 1 && (itemType != 4 || changeWay != 1)) {
                LogUtils.d("FashionLockscreenTemplate", "notifyLockWallpaperChange break, scene $scene itemType $itemType")
                return@launch
            }
            // Both segments now share one entity object.
            inspirationColorEntity = entity
            freehandColorEntity = entity
            // Entities of item type 3 and scene 1 use the direct apply path; the rest go through
            // the branch below, where image-rendered white text is recaptured.
            if (getViewModelAggr().getColorEntity()?.itemType == 3 || scene == 1) {
                withContext(Dispatchers.Main) {
                    if (isFreehand) {
                        applyFreehandColorEntity(entity, brightWallpaper, true)
                    } else {
                        refreshFashionColor(entity)
                    }
                }
                return@launch
            }
            withContext(Dispatchers.Main) {
                if (isFreehand) {
                    if (itemType == 1) {
                        setInspirationColorEntityInternal(entity)
                    } else {
                        applyFreehandColorEntity(entity, brightWallpaper, true)
                    }
                } else {
                    setInspirationColorEntity(entity, brightWallpaper, false)
                }
            }
        }
    }

    /**
     * Marks whether the next draw must recapture the text. When no panel is showing, it adds a
     * one-time draw listener to do so; then it makes the text visible.
     */
    fun initNeedRefresh() {
        needRefresh = isTextEditable()
        LogUtils.d(
            "FashionLockscreenTemplate",
            "initNeedRefresh needRefresh=$needRefresh, panelShowing=${editPanel?.isShowing}"
        )
        if (needRefresh) {
            val panel = editPanel
            if (panel == null || !panel.isShowing) {
                textView?.let { view ->
                    val listener = object : ViewTreeObserver.OnDrawListener {
                        override fun onDraw() {
                            updateMaskTint()
                            val self = this
                            // Removal is posted because ViewTreeObserver throws if a draw listener
                            // is removed while draw listeners are being dispatched.
                            view.post {
                                try {
                                    view.viewTreeObserver?.removeOnDrawListener(self)
                                } catch (e: Exception) {
                                    LogUtils.i(
                                        "FashionLockscreenTemplate",
                                        "initNeedRefresh removeOnDrawListener error! ${e.message}"
                                    )
                                }
                            }
                        }
                    }
                    try {
                        view.viewTreeObserver?.addOnDrawListener(listener)
                    } catch (e: Exception) {
                        LogUtils.i("FashionLockscreenTemplate", "initNeedRefresh addOnDrawListener error! ${e.message}")
                    }
                }
            }
        }
        if (!needRefresh) {
            fashionImage?.visibility = View.GONE
        }
        textView?.visibility = View.VISIBLE
    }

    override fun onWidgetStateChanged(state: String) {
        when (state) {
            "onExpandAnimationStart" -> {
                // The component flag is also set in the other screen's view model on fold devices
                // so both screens agree.
                getViewModelAggr().themeData?.inspirationTheme?.lockWallpaperStyle?.hasComponent = true
                if (DisplayUtils.isFoldDevice(getContext())) {
                    ViewModelManagerRegistry.getViewModelAggr(getViewModelAggr())
                        ?.themeData?.inspirationTheme?.lockWallpaperStyle?.hasComponent = true
                }
                widgetExpanded = true
                animateEditFrame(true, showAddButton)
            }

            "showWidgetsContainer" -> {
                widgetExpanded = true
                showAddButton = false
                setWidgetsShowing(true)
                onWidgetsStateChanged()
            }

            "showAddButton" -> {
                widgetExpanded = false
                showAddButton = true
                setWidgetsShowing(false)
                onWidgetsStateChanged()
            }

            "onCollapseAnimationStart" -> {
                getViewModelAggr().themeData?.inspirationTheme?.lockWallpaperStyle?.hasComponent = false
                if (DisplayUtils.isFoldDevice(getContext())) {
                    ViewModelManagerRegistry.getViewModelAggr(getViewModelAggr())
                        ?.themeData?.inspirationTheme?.lockWallpaperStyle?.hasComponent = false
                }
                widgetExpanded = false
                // Collapsing passes the inverse of showAddButton, which flips the fold main-screen
                // translation.
                animateEditFrame(false, !showAddButton)
            }

            "onExpandAnimationEnd", "onCollapseAnimationEnd" -> {
                ViewAnimator.resetAnimations(boxView)
                if (brushStyle.segmentSelectIndex == 1) {
                    ViewAnimator.resetAnimations(fashionImage)
                }
            }

            "onCollapseAnimationCancel", "onExpandAnimationCancel" -> {
                ViewAnimator.clearViewAnimations(boxView)
                if (brushStyle.segmentSelectIndex == 1) {
                    ViewAnimator.clearViewAnimations(fashionImage)
                } else {
                    ViewAnimator.clearViewAnimations(textView)
                }
            }
        }
    }

    override fun getIndex(): Int {
        return 2
    }

    /**
     * True when freehand white text (item type 1) or text style -1 is active; in that case the
     * text is shown through the tinted image instead of as text.
     */
    fun isTextEditable(): Boolean {
        val entity = freehandColorEntity
        return (entity != null && entity.itemType == 1) || brushStyle.textStyle == -1
    }

    /**
     * Handles only its own tag: type 2 toggles the frame with a spring, types 1 and 3 with a 300
     * ms fade, and a focused state hides it.
     */
    override fun notifyStyleDialogState(tag: String, focusState: Boolean, type: Int) {
        if (tag != "FashionLockscreenTemplate") {
            return
        }
        LogUtils.d(tag, "TAG = $tag, focusState:$focusState type:$type")
        when (type) {
            2 -> {
                if (focusState) {
                    boxView?.setVisibleSpring(false)
                } else {
                    boxView?.setVisibleSpring(true)
                }
            }

            1, 3 -> {
                if (focusState) {
                    boxView?.setVisibleAnimated(false, 300L)
                } else {
                    boxView?.setVisibleAnimated(true, 300L)
                }
            }
        }
        updateLayerVisibility(focusState, type)
    }

    /**
     * Crops the wallpaper to the image's sampling area and measures its brightness. An empty area,
     * an area outside the cropped bitmap or a recycled bitmap counts as not bright.
     */
    fun isTextAreaBright(): Boolean {
        val view = fashionImage ?: return false
        val area = view.samplingColoringArea
        if (area.width() > 0 && area.height() > 0 && area.left >= 0 &&
            (getCroppedBitmap()?.width ?: 0) >= area.right &&
            (getCroppedBitmap()?.height ?: 0) >= area.bottom
        ) {
            val cropped = getCroppedBitmap()
            val areaBitmap = if (cropped != null) {
                if (cropped.isRecycled) {
                    LogUtils.i("FashionLockscreenTemplate", "isTextAreaBright croppedBitmap is recycled")
                    return false
                }
                Bitmap.createBitmap(cropped, area.left, area.top, area.width(), area.height())
            } else {
                null
            }
            return PreviewBitmapManager.getInstance().isWallpaperBright(view.context, areaBitmap)
        }
        return false
    }

    override fun getWidgetColor(): WidgetColorEntity? {
        return inspirationColorEntity
    }

    override fun getLayerViewById(index: Int): View? {
        LogUtils.i("FashionLockscreenTemplate", "getStickyLayer index:$index")
        return when (index) {
            // Index 2 is the text and image container, index 3 the click layer.
            2 -> fashionContainer
            3 -> clickLayout
            else -> null
        }
    }

    /**
     * Rebuilds the template in place: it removes the old container, rebuilds all views and
     * re-inserts the new container at the same child index to keep the layer order.
     */
    override fun reloadTemplate() {
        scale = 1.0f
        clickLayout.removeAllViews()
        fashionContainer?.removeAllViews()
        val index = getCardView().indexOfChild(fashionContainer)
        getCardView().removeViewAt(index)
        initView(true)
        getCardView().addView(fashionContainer, index)
        if (!templateApplied) {
            LifecycleEventHelper.dispatchCancel(getViewModelAggr())
        }
        showGraffitiEditPanel()
        val state = getViewModelAggr().screenState
        // The frame is enabled only in normal or same-screen states when the lock style is not
        // from the theme store (lockFromThemeStore 0).
        val enable = (state == ScreenState.NORMAL ||
            state == ScreenState.SCREEN_LARGE_EDIT_LARGE ||
            state == ScreenState.SCREEN_SMALL_EDIT_SMALL) &&
            getViewModelAggr().themeData?.inspirationTheme?.lockWallpaperStyle?.lockFromThemeStore == 0
        boxView?.isEnabled = enable
    }

    companion object {
        /**
         * Equals the 0.92 factor applied to inspiration textures in setFashionStyle and
         * onTemplateApply.
         */
        const val FASHION_IMAGEVIEW_SCALE = 0.92f

        const val SIZE_AUTO_LENGTH = 4
    }
}
