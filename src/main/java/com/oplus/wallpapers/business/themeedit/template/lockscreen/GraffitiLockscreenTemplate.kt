/*
 * Builds and runs the graffiti lock-screen preview. It has a text layer (GraffitiTextView), a
 * tinted image layer (FashionImageView) with a sticker image above it, and an edit frame (BoxView)
 * that opens the graffiti edit panel. Construction runs initView. It sets up texture resources and
 * background-style defaults, then the color entities, the top container, the text container and
 * the edit frame, in that order. segmentSelectIndex 0 shows the text layer and 1 shows the texture
 * images. freehandColorEntity and inspirationColorEntity keep a separate color for each segment,
 * and setGraffitiColor keeps the view model's color entity equal to the one in use. Wallpaper
 * changes compute a pending color entity from the cropped wallpaper on a background dispatcher and
 * apply it on the main thread. When isTextColorFixed is true, the text is captured into a bitmap
 * and shown through fashionView so it can be tinted like the textures.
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
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.util.DisplayMetrics
import android.util.LruCache
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.garberex.appcompat.animation.dynamicanimation.COUIDynamicAnimation
import com.garberex.appcompat.panel.COUIBottomSheetBehavior
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.edit.aicopywriter.AICopywriterController
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.LayoutEvents
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.PlaybackEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.ScreenEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ScreenState
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.template.lockscreen.fashion.FashionImageView
import com.oplus.wallpapers.business.themeedit.template.lockscreen.fashion.MagazineColorController
import com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti.GraffitiColorPickerPanel
import com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti.FontAlignmentController
import com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti.FontOption
import com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti.GraffitiAiQuotesEditController
import com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti.GraffitiDifference
import com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti.GraffitiEditPanel
import com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti.GraffitiFontSizeController
import com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti.GraffitiFontTypeEditController
import com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti.createFreehandTypeface
import com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti.createTypeface
import com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti.GraffitiSegmentController
import com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti.GraffitiStyleController
import com.oplus.wallpapers.business.themeedit.toolkit.interfaces.ContextProvider
import com.oplus.wallpapers.business.themeedit.toolkit.utils.BitmapMaskUtils
import com.oplus.wallpapers.business.themeedit.toolkit.utils.GraffitiUtil
import com.oplus.wallpapers.business.themeedit.toolkit.utils.ThemeEditUtil
import com.oplus.wallpapers.business.themeedit.toolkit.utils.ViewAnimator
import com.oplus.wallpapers.business.themeedit.toolkit.view.BoxView
import com.oplus.wallpapers.business.themeedit.toolkit.view.ClickOnlyLayout
import com.oplus.wallpapers.core.ability.utils.ColorUtil
import com.oplus.wallpapers.core.base.view.GraffitiTextView
import com.oplus.wallpapers.core.data.model.themes.BackgroundStyle
import com.oplus.wallpapers.core.data.model.themes.FreehandBrushstrokesStyle
import com.oplus.wallpapers.core.data.utils.AssetsUtil
import com.oplus.wallpapers.core.data.utils.BitmapUtil
import com.oplus.wallpapers.core.data.utils.LanguageUtil
import com.oplus.wallpapers.core.data.utils.PreviewBitmapManager
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.rely.model.bean.WidgetColorEntity
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.themes.edit.ThemeEditActivity
import com.oplus.wallpapers.themes.edit.viewpager.CustomViewPager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as the lock-screen template for the graffiti style and as a LockscreenWidgetHost, so widget
 * expand and collapse events reach onWidgetStateChanged. Several fields (textureStyle,
 * brightnessFlag, pendingColorEntity, lockColor) are written inside coroutines on IO or Default
 * dispatchers and read on the main thread.
 */
open class GraffitiLockscreenTemplate(context: Context, viewModelAggr: ViewModelAggregator) :
    BaseLockscreenTemplate(context, viewModelAggr, "GraffitiLockscreenTemplate"), LockscreenWidgetHost {

    // color entity derived from the current wallpaper
    private var pendingColorEntity: WidgetColorEntity? = null
    /**
     * Created by initMiddleTextureView and replaced by it again when syncGraffitiStyle rebuilds
     * the text in split-screen states. It stays null if the inflated layout root is not a
     * GraffitiTextView, so every use goes through safe calls.
     */
    var graffitiTextView: GraffitiTextView? = null
        private set
    /**
     * Holds graffitiTextView and fashionView. It is translated together with topContainer by
     * animateEditFrame, so the text and the tinted image move as one.
     */
    private var textContainer: FrameLayout? = null
    private var topImageView: ImageView? = null
    private var topContainer: FrameLayout? = null
    /**
     * Set only when the theme's difference object is a GraffitiDifference. While it is null, both
     * texture loaders find no paths and return null, and the default color entity falls back to
     * defaultH 0.
     */
    private var graffitiDifference: GraffitiDifference? = null
    /**
     * The getter gets a different JVM name because the property's default getter would clash with
     * the overridden getBoxView() that returns the same value.
     */
    @get:JvmName("boxViewProp")
    var boxView: BoxView? = null
        private set
    /**
     * Color state for segment 0. setTextColorStatic and setFreehandColorEntity change its color
     * field in place, so any holder of the same object, such as the view model after
     * initColorEntities, sees the new color.
     */
    var freehandColorEntity: WidgetColorEntity? = null
    /**
     * Color state for segment 1. setInspirationColorEntity writes the computed color into this
     * object, not into the entity it is passed.
     */
    private var inspirationColorEntity: WidgetColorEntity? = null
    /**
     * Selects the widget variants of the frame and texture margins in initEditFrame,
     * initTextContainer and initTopContainer. Only onWidgetStateChanged changes it.
     */
    private var widgetsVisible = false
    var editPanel: GraffitiEditPanel? = null
        private set
    /**
     * Last lock color picked in notifyLockWallpaperChange. An initial call with a widget color of
     * itemType 4 takes the widget color. Otherwise the wallpaper-derived color replaces it only in
     * scene 3 or while it is still 0.
     */
    private var lockColor = 0
    /**
     * Brightness of the cropped wallpaper from the latest notifyLockWallpaperChange. It is false
     * until the first such call and feeds the black/white and dark/light choices in
     * setFreehandColorEntity.
     */
    private var brightnessFlag = false
    /**
     * Set by initNeedRefresh when the text color is fixed. It is cleared after
     * refreshTextColorIfNeeded re-captures the text, and also by the panel callback that removes
     * the draw listener.
     */
    var needRefresh = false
    /**
     * Texture bitmaps indexed by texture style, with nulls where a load failed. They are handed to
     * GraffitiStyleController, so they must be filled by initCacheBitmap before the inspiration
     * controllers are built for the list to be useful.
     */
    private var middleBitmaps: List<Bitmap?>? = null
    private var stickyBitmaps: List<Bitmap?>? = null
    /**
     * Assigned in showGraffitiEditPanel before the panel callback that removes it can run. Reading
     * it before any panel was shown would throw, because it is lateinit.
     */
    private lateinit var onDrawListener: ViewTreeObserver.OnDrawListener
    private var colorController: GraffitiColorPickerPanel? = null
    private var inspirationController: GraffitiColorPickerPanel? = null
    private var fashionView: FashionImageView? = null

    /**
     * Parent of boxView that takes clicks only for registered views. flushLayer places it in
     * cardView, and getLayerViewById returns it for layerIndex.
     */
    private val clickLayout: ClickOnlyLayout = ClickOnlyLayout(context)
    /**
     * Recolors the fashion image from the wallpaper. Once coloring is ready it raises the alpha
     * level to 1.0 with the flag true. setGraffitiColor uses it only for itemType 1 or a null
     * entity.
     */
    private val fashionHelper = MagazineColorController("material", false).apply {
        addStateListener(object : MagazineColorController.StateListener {
            override fun onColoringReady() = setAlphaLevel(1.0f, true)
            override fun onColoringStopped() {}
        })
    }
    /**
     * Edit page scale factor, set in initView before any layout value is computed. Every dimension
     * below is multiplied by it, so it stays 1 only until initView runs.
     */
    private var scale = 1f
    /**
     * Read from theme data once at construction. refreshPanelAndScreen and syncGraffitiStyle
     * reassign it so that later writes to textContent, textAlignment and textStyle land on the
     * current style.
     */
    private var freehandStyle: FreehandBrushstrokesStyle =
        themeData().inspirationTheme.lockWallpaperStyle.freehandBrushstrokesStyle
    /**
     * Chooses the sign of the offsets in updateEditFrameForWidgets. onEnterEdit sets it from
     * hasComponent, and the widget events showWidgetsContainer and showAddButton flip it.
     */
    private var addButtonVisible = true
    /**
     * Fallback item type when an entity is null. initView loads it from
     * backgroundStyle.colorItemType (-1 becomes 4), and every setGraffitiColor call with a
     * non-null entity overwrites it.
     */
    private var colorItemType = 4
    private var colorChangeWay = -1
    /**
     * -1 means no texture chosen yet. initCacheBitmap replaces it with the background style's
     * textureStyle or 0, and the style controller and syncGraffitiStyle update it later.
     */
    private var textureStyle = -1
    /**
     * Both caches hold up to 10 bitmaps, keyed by texture index rather than by path. Both are
     * emptied in onDestroy.
     */
    private val middleBitmapCache = LruCache<Int, Bitmap>(10)
    private val stickyBitmapCache = LruCache<Int, Bitmap>(10)
    /**
     * Makes the box view's global layout listener call initGraffitiSize only on the first layout
     * pass.
     */
    private var isFirstLayout = true

    /**
     * Property initializers and init blocks run in source order, so this block must stay after
     * every field above: initView reads the caches, scale, freehandStyle and clickLayout.
     */
    init {
        initView()
    }

    companion object {
        /**
         * Companion properties are shared by every instance, so flushLayer on one template changes
         * the index that every template's getLayerViewById matches.
         */
        private var layerIndex = 6
        private var widgetLayerIndex = 3
        private var defaultColorItemType = 4
    }

    /**
     * Runs on every draw of the text view while registered. It acts only for segment 0 with a
     * fixed text color and a pending request, and it clears needRefresh after one capture so later
     * draws do nothing.
     */
    private fun refreshTextColorIfNeeded() {
        if (freehandStyle.segmentSelectIndex == 0 && isTextColorFixed() && needRefresh) {
            applyColorToText(freehandColorEntity)
            needRefresh = false
        }
    }

    /**
     * Attaches refreshTextColorIfNeeded to the text view's draw pass. The returned listener must
     * be stored so the panel callback can remove the same instance; if graffitiTextView is null,
     * nothing is attached but the listener is still returned.
     */
    private fun registerOnDrawListener(): ViewTreeObserver.OnDrawListener {
        val listener = ViewTreeObserver.OnDrawListener {
            refreshTextColorIfNeeded()
        }
        graffitiTextView?.viewTreeObserver?.addOnDrawListener(listener)
        return listener
    }

    /**
     * Acts only for scenes 1 and 3, and only when the segment's entity has itemType 2. It samples
     * the wallpaper under the text area and sends the result to both the entity setter and the
     * frame. For example, scene 3, freehand, a bright area gives black text through
     * setFreehandColorEntity.
     */
    private fun updateBrightColor(scene: Int, isFreehand: Boolean) {
        if (scene == 1 || scene == 3) {
            if (isFreehand) {
                if (freehandColorEntity?.itemType == 2) {
                    freehandColorEntity?.let { entity ->
                        val bright = isTextAreaBright()
                        setFreehandColorEntity(entity, bright, true)
                        boxView?.setBright(bright)
                    }
                }
            } else {
                if (inspirationColorEntity?.itemType == 2) {
                    inspirationColorEntity?.let { entity ->
                        val bright = isTextAreaBright()
                        setInspirationColorEntity(entity, bright, false)
                        boxView?.setBright(bright)
                    }
                }
            }
        }
    }

    /**
     * The branch is chosen by the stored freehandColorEntity's itemType, not by the passed
     * entity's, falling back to colorItemType when the field is null. The passed entity only
     * supplies colors for types 3 and 4. isInit true forces the text view visible; false pauses
     * playback after the color is set.
     */
    private fun setFreehandColorEntity(
        entity: WidgetColorEntity,
        isBright: Boolean,
        isFreehand: Boolean,
        isInit: Boolean = true
    ) {
        val itemType = freehandColorEntity?.itemType ?: colorItemType
        LogUtils.d(
            "GraffitiLockscreenTemplate",
            "setFreehandColorEntity type=$itemType, isBright=$isBright, isFreehand=$isFreehand, colorEntity=$entity"
        )
        when (itemType) {
            1 -> {
                // Type 1 does nothing for the inspiration segment. For freehand it forces white
                // text and stores white on the entity, so the captured bitmap is tinted only by
                // setGraffitiColor.
                if (isFreehand) {
                    graffitiTextView?.setTextColor(Color.WHITE)
                    freehandColorEntity?.color = Color.WHITE
                    applyColorToText(freehandColorEntity)
                }
            }

            2 -> {
                // Type 2 is a plain black-or-white choice: a bright wallpaper gives black text,
                // otherwise white.
                val color = if (isBright) Color.BLACK else Color.WHITE
                setTextColorStatic(color, isFreehand, isInit)
            }

            3 -> {
                setTextColorStatic(entity.color, isFreehand, isInit)
            }

            // Type 4 treats darkColor and lightColor both 0 as "no pair" and uses the single
            // color. For example, dark 0xFF112233, light 0xFFEEDDCC and a bright wallpaper pick
            // 0xFF112233.
            4 -> {
                if (entity.darkColor == 0 && entity.lightColor == 0) {
                    setTextColorStatic(entity.color, isFreehand, isInit)
                } else {
                    val color = if (isBright) entity.darkColor else entity.lightColor
                    setTextColorStatic(color, isFreehand, isInit)
                }
            }

            else -> {
                // Other types pass null, so the stored color is kept and only re-applied to the
                // view.
                setTextColorStatic(null, isFreehand, isInit)
            }
        }
    }

    /**
     * Shows bitmap in the fashion view and sizes the view to match. A null bitmap leaves the view
     * unchanged.
     */
    private fun setGraffitiStyle(view: FashionImageView?, bitmap: Bitmap?) {
        if (bitmap == null) {
            LogUtils.i("GraffitiLockscreenTemplate", "setGraffitiStyle bitmap is null, return")
            return
        }
        LogUtils.i("GraffitiLockscreenTemplate", "setGraffitiStyle")
        var processedBitmap: Bitmap = bitmap
        val state = viewModel.screenState
        // In the inspiration segment on the large-screen-editing-small state the bitmap is shrunk
        // to 92%. For example, 500x300 becomes 460x276. A zero-sized source skips scaling.
        if (freehandStyle.segmentSelectIndex == 1 && state == ScreenState.SCREEN_LARGE_EDIT_SMALL) {
            val newWidth = processedBitmap.width * 0.92f
            val newHeight = processedBitmap.height * 0.92f
            if (processedBitmap.height > 0 && processedBitmap.width > 0) {
                processedBitmap = Bitmap.createScaledBitmap(processedBitmap, newWidth.toInt(), newHeight.toInt(), true)
            }
        }
        if (view != null) {
            val layoutParams = view.layoutParams
            // Width and height are copied from the processed bitmap so the view wraps the image
            // exactly. The reassignment of layoutParams is what requests a new layout.
            layoutParams.width = processedBitmap.width
            layoutParams.height = processedBitmap.height
            view.layoutParams = layoutParams
            view.setImageBitmap(processedBitmap)
        }
    }

    /**
     * Computes the inspiration color from colorEntity and bright and writes it into
     * inspirationColorEntity, which is left unchanged if it is null. The segment entity's own
     * itemType picks the rule; colorItemType is used when it is null.
     */
    private fun setInspirationColorEntity(
        colorEntity: WidgetColorEntity,
        bright: Boolean,
        isFreehand: Boolean
    ) {
        val freehandType = freehandColorEntity?.itemType ?: colorItemType
        val inspirationType = inspirationColorEntity?.itemType ?: colorItemType
        when (inspirationType) {
            2 -> {
                inspirationColorEntity?.color = if (bright) Color.BLACK else Color.WHITE
            }

            // Type 4 uses the single color when both variants are 0, as in setFreehandColorEntity.
            // Types other than 2 and 4 always pick darkColor or lightColor, even when both are 0.
            4 -> {
                if (colorEntity.darkColor == 0 && colorEntity.lightColor == 0) {
                    inspirationColorEntity?.color = colorEntity.color
                } else {
                    inspirationColorEntity?.color =
                        if (bright) colorEntity.darkColor else colorEntity.lightColor
                }
            }

            else -> {
                inspirationColorEntity?.color =
                    if (bright) colorEntity.darkColor else colorEntity.lightColor
            }
        }
        // Equivalent to "not freehand, or freehand type other than 1". This keeps the tint from
        // overriding freehand text whose type 1 has already forced white.
        if ((isFreehand && freehandType != 1) || !isFreehand) {
            setGraffitiColor(inspirationColorEntity)
        }
    }

    /**
     * Gives fashionHelper the current wallpaper image. It captures the wallpaper view when it has
     * been laid out (width non-zero); otherwise it uses the wallpaper bitmap stored on the
     * difference object. The screen size falls back to 0x0 only when getScreenSize gets a null
     * context.
     */
    private fun updateFashionWallpaper() {
        val screenSize = getScreenSize(context) ?: intArrayOf(0, 0)
        val bitmap: Bitmap? = if (wallpaperView().width != 0) {
            (BitmapUtil.captureViewAsDrawable(wallpaperView()) as? BitmapDrawable)?.bitmap
        } else {
            themeData().extThemeData.extLockWallpaperStyle.difference?.wallpaperBitmap
        }
        fashionHelper.setWallpaperBitmap(bitmap, screenSize)
    }

    /**
     * The sticker image is shown only in segment 1 and only with a bitmap. INVISIBLE keeps its
     * place in topContainer. The view is sized to the bitmap and redrawn.
     */
    private fun setGraffitiTopStyle(view: ImageView?, bitmap: Bitmap?) {
        if (freehandStyle.segmentSelectIndex == 0) {
            view?.visibility = View.INVISIBLE
            return
        }
        if (bitmap == null) {
            LogUtils.i("GraffitiLockscreenTemplate", "setGraffitiTopStyle bitmap is null, return")
            view?.visibility = View.INVISIBLE
            return
        }
        if (view != null) {
            view.visibility = View.VISIBLE
            view.setImageBitmap(bitmap)
            view.layoutParams?.width = bitmap.width
            view.layoutParams?.height = bitmap.height
            view.invalidate()
        }
    }

    /**
     * Builds the graffiti edit panel and wires its callbacks. showPanel false only prepares it. In
     * the two split-screen states the panel opens expanded with only the color group, and the
     * other controllers are created later inside inflateContainer. Both the view pager and the
     * panel's parent layout are looked up through the activity behind the context; if the context
     * is not such a wrapper they are null and the pager calls are skipped.
     */
    private fun showGraffitiEditPanel(showPanel: Boolean = false) {
        val viewPager: CustomViewPager? = if (viewModel.isMainScreen()) {
            ((context as? ContextWrapper)?.baseContext as? ThemeEditActivity)?.binding?.themeEditViewPager
        } else {
            ((context as? ContextWrapper)?.baseContext as? ThemeEditActivity)?.binding?.themeEditViewPagerSecondary
        }
        var isExpanded = false
        // The panel gets the context supplied by ContextProvider when the template's context
        // implements it, otherwise the template's own context.
        val panelContext = if (context is ContextProvider) (context as ContextProvider).provideContext() else context
        val activity = (context as? ContextWrapper)?.baseContext as? ThemeEditActivity
        val parentView = activity?.findViewById<LinearLayout>(R.id.edit_util_layout)

        // A new draw listener is registered each time the panel is built. The callback below
        // removes the listener stored here.
        onDrawListener = registerOnDrawListener()

        val panel = GraffitiEditPanel(panelContext, viewModel, parentView)
        val isFreehand = freehandStyle.segmentSelectIndex == 0
        val state = viewModel.screenState
        // Only the two split-screen states expand the panel. Every other state builds the full set
        // of controllers at once through initEditControllers.
        if (state == ScreenState.SCREEN_SMALL_EDIT_LARGE || state == ScreenState.SCREEN_LARGE_EDIT_SMALL) {
            panel.showColorGroupFor(isFreehand)
            isExpanded = true
        }
        initEditControllers(panel, isExpanded, isFreehand)
        editPanel = panel
        panel.u2(object : COUIBottomSheetDialog.d0 {
            // Unless AI copywriting is running, this restores the toolbar, title bar, page
            // switching and pager input. It always stops the frame animation, dispatches the
            // current texture style index for playback (0 when there is none), removes the draw
            // listener and drops any pending refresh.
            override fun a() {
                if (!AICopywriterController.isAICopyWriterProcess) {
                    showEditToolbar(true)
                    showTitleBar(true, true)
                    setPageSwitchEnabled(true)
                    viewPager?.isUserInputEnabled = true
                }
                boxView?.cancelAnimation()
                PlaybackEventHelper.dispatchIndex(
                    viewModel,
                    themeData().inspirationTheme.lockWallpaperStyle.backgroundStyle?.textureStyle ?: 0
                )
                graffitiTextView?.viewTreeObserver?.removeOnDrawListener(onDrawListener)
                needRefresh = false
            }

            override fun b() {
                super.b()
                // The background-generated flag is consumed once here. The text view learns
                // whether the generated text is 4 characters or shorter.
                if (AICopywriterController.isInBackgroundGenerated) {
                    AICopywriterController.isInBackgroundGenerated = false
                    graffitiTextView?.setFirstAiCopyWriter(freehandStyle.textContent.length <= 4)
                }
                // Pager swiping is turned off while the panel is in this state and turned back on
                // only in the callback above when AI copywriting is not running.
                viewPager?.isUserInputEnabled = false
                panel.getCustomLayout()?.setIsEditTextAnimating(true)
            }

            override fun d() {
                super.d()
                // For an expanded panel, the calls below run with isExpanded false. They create
                // the text, style and segment controllers that initEditControllers skipped, and
                // build the color picker a second time.
                panel.inflateContainer(isFreehand) {
                    // controllers skipped while expanded are set up once the panel is shown
                    if (isExpanded) {
                        if (isFreehand) {
                            initFreehandControllers(panel)
                        } else {
                            initInspirationControllers(panel)
                        }
                    }
                }
            }
        })
        // Tells the panel whether to show only the color controller, matching the expanded
        // decision above.
        panel.setOnlyShowColorController(isExpanded)
        panel.updatePanelSize(panel.context)
        if (showPanel) {
            panel.show()
        }
        LayoutEvents.notifyStarted(viewModel)
        if (isExpanded) {
            (panel.behavior as? COUIBottomSheetBehavior<*>)?.k0(3)
        }

        LogUtils.d("GraffitiLockscreenTemplate", "StatisticsInfo statsLockScreenEdit graffiti panel")
        // Records that the graffiti panel was opened in the lock-screen edit statistics map before
        // the statistics call.
        StatisticsUtils.lockScreenEditMap().put("l_graf", "1")
        StatisticsUtils.statsLockScreenEdit(0, 0, 1, 0, 0, 0, 0, 0, false)
    }

    /**
     * Animates targetView's scale from startScale to endScale and its alpha from startAlpha to
     * endAlpha using dynamic spring animations. Scale animations are built only when endAlpha is
     * 1f. onAnimEndListener is handed to the alpha animation only then, so with any other endAlpha
     * the callback never runs. Every caller here passes 1f for both alphas and uses the callback
     * to swap content at 0.9 scale, then springs back to 1.0.
     */
    private fun playScaleAnimation(
        targetView: View,
        startScale: Float,
        endScale: Float,
        startAlpha: Float,
        endAlpha: Float,
        onAnimEndListener: () -> Unit
    ) {
        var scaleXAnim: com.garberex.appcompat.animation.dynamicanimation.b_2? = null
        var scaleYAnim: com.garberex.appcompat.animation.dynamicanimation.b_2? = null
        if (endAlpha == 1f) {
            scaleXAnim = com.garberex.appcompat.animation.dynamicanimation.b_2(targetView, COUIDynamicAnimation.SCALE_X, endScale)
            scaleXAnim.p(0f)
            val scaleXForce = com.garberex.appcompat.animation.dynamicanimation.c()
            scaleXForce.d(0f)
            scaleXForce.g(0.35f)
            scaleXForce.f(endScale)
            scaleXAnim.B(scaleXForce)
            scaleXAnim.o(startScale)
            scaleYAnim = com.garberex.appcompat.animation.dynamicanimation.b_2(targetView, COUIDynamicAnimation.SCALE_Y, endScale)
            scaleYAnim.p(0f)
            val scaleYForce = com.garberex.appcompat.animation.dynamicanimation.c()
            scaleYForce.d(0f)
            scaleYForce.g(0.35f)
            scaleYForce.f(endScale)
            scaleYAnim.B(scaleYForce)
            scaleYAnim.o(startScale)
        }

        val alphaAnim = com.garberex.appcompat.animation.dynamicanimation.b_2(targetView, COUIDynamicAnimation.ALPHA, endAlpha)
        alphaAnim.p(0f)
        val alphaForce = com.garberex.appcompat.animation.dynamicanimation.c()
        alphaForce.d(0f)
        // The alpha spring uses 0.05 when fading in and 0.1 otherwise. The scale springs use 0.35.
        alphaForce.g(if (endAlpha == 1f) 0.05f else 0.1f)
        alphaForce.f(endAlpha)
        alphaAnim.B(alphaForce)
        alphaAnim.o(startAlpha)

        if (endAlpha == 1f) {
            alphaAnim.a { _, _, _, _ -> onAnimEndListener() }
        }

        // All three animations are started together. The scale ones may be null when endAlpha is
        // not 1f.
        scaleXAnim?.r()
        scaleYAnim?.r()
        alphaAnim.r()
    }

    /**
     * Stores color (a null color keeps the current one) into freehandColorEntity and applies it to
     * the text view. isInit true first shows the text and hides the fashion image. With a fixed
     * text color in the freehand segment, applyColorToText then captures the text and swaps the
     * two views back.
     */
    private fun setTextColorStatic(color: Int?, isFreehand: Boolean, isInit: Boolean) {
        if (isInit) {
            graffitiTextView?.visibility = View.VISIBLE
            fashionView?.visibility = View.GONE
        }
        if (color != null) {
            freehandColorEntity?.color = color
        }
        graffitiTextView?.setTextColor(freehandColorEntity?.color)
        if (isFreehand && isTextColorFixed()) {
            applyColorToText(freehandColorEntity)
        }
        // Only non-initial changes pause playback. Callers that start playback post their own
        // resume after layout.
        if (!isInit) {
            PlaybackEventHelper.dispatchPause(viewModel)
        }
    }

    // makes the text drawable for color sampling while keeping it almost invisible
    private fun showTextForSampling() {
        if (freehandStyle.segmentSelectIndex == 0 && isTextColorFixed()) {
            graffitiTextView?.visibility = View.VISIBLE
            // White text is captured as the base, and setGraffitiColor tints it with a multiply
            // filter. Multiplying white by a color gives that color, so the tint shows unchanged.
            graffitiTextView?.alpha = 0.01f
            graffitiTextView?.setTextColor(Color.WHITE)
            applyColorToText(freehandColorEntity)
        }
    }

    /**
     * Builds a color entity from the background style's start color and the stored default H. An
     * empty start color becomes "#ffffff" before parsing. An empty lockDefaultH becomes the
     * difference's defaultH as text. If graffitiDifference is null that text is "null", which
     * toFloatOrNull turns into null, so defaultH ends up 0f.
     */
    private fun createDefaultColorEntity(): WidgetColorEntity {
        val backgroundStyle = themeData().inspirationTheme.lockWallpaperStyle.backgroundStyle
        var photoFrameStartColor: String? = backgroundStyle?.photoFrameStartColor
        if (photoFrameStartColor != null && photoFrameStartColor.isEmpty()) {
            LogUtils.d(
                "GraffitiLockscreenTemplate",
                "setGraffitiStyleColor, photoFrameStartColor = $photoFrameStartColor"
            )
            photoFrameStartColor = "#ffffff"
        }
        val color = ColorUtil.toColorInt(photoFrameStartColor)
        var lockDefaultH: String? =
            viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.lockDefaultH
        if (lockDefaultH != null && lockDefaultH.isEmpty()) {
            lockDefaultH = graffitiDifference?.defaultH.toString()
        }
        val defaultH = lockDefaultH?.toFloatOrNull() ?: 0f
        return WidgetColorEntity(
            changeWay = colorChangeWay,
            itemType = colorItemType,
            color = color,
            defaultH = defaultH
        )
    }

    /**
     * Frame width for a segment, scaled. For example, a 300px dimension with scale 0.8 gives 240f.
     * The caller truncates it to Int.
     */
    private fun getEditFrameWidth(segmentIndex: Int, scale: Float): Float {
        return (if (segmentIndex == 0) {
            context.resources.getDimension(R.dimen.graffiti_edit_frame_width)
        } else {
            context.resources.getDimension(R.dimen.graffiti_edit_frame_width_art)
        }) * scale
    }

    /**
     * Returns the middle texture for textureStyle, or null on fold devices. A cache miss reloads
     * every middle path, replaces middleBitmaps and records the chosen path as photoFrameBackMask.
     * A hit returns at once and skips both side effects. It is called from the IO coroutine in
     * initCacheBitmap.
     */
    private fun getGraffitiMiddleTextureFromTextureStyle(textureStyle: Int): Bitmap? {
        if (DisplayUtils.isFoldDevice(context)) {
            return null
        }
        var middleBitmap: Bitmap? = middleBitmapCache.get(textureStyle)
        if (middleBitmap == null) {
            val previewWidth = GraffitiUtil.getPreviewWidth(context, viewModel)
            val bitmapList = ArrayList<Bitmap?>()
            // A cache miss reloads every middle texture and replaces middleBitmaps. A texture that
            // fails to load leaves a null at its index, so bitmapList stays aligned with the paths.
            graffitiDifference?.allMiddleResPath?.forEachIndexed { index, path ->
                val bitmap = AssetsUtil.loadBitmapWithFixedWidth(context, path, previewWidth, "inspiration_theme_styles", true)
                if (bitmap != null) {
                    middleBitmapCache.put(index, bitmap)
                }
                bitmapList.add(bitmap)
                // The mask path is updated even when that texture fails to load, because the match
                // is on index, not on the bitmap.
                if (index == textureStyle) {
                    themeData().inspirationTheme.lockWallpaperStyle.backgroundStyle?.photoFrameBackMask = path
                }
            }
            middleBitmaps = bitmapList
            middleBitmap = middleBitmapCache.get(textureStyle)
        }
        return middleBitmap
    }

    /**
     * Returns the sticker texture for textureStyle, or null on fold devices. Unlike the middle
     * loader, a miss reloads only when the cache is empty. Once any sticker is cached, an uncached
     * index returns null. For example, if style 2 has an empty path and style 0 is cached, style 2
     * yields null without retrying.
     */
    private fun getGraffitiTopTextureFromTextureStyle(textureStyle: Int): Bitmap? {
        if (DisplayUtils.isFoldDevice(context)) {
            return null
        }
        val topBitmap: Bitmap? = stickyBitmapCache.get(textureStyle)
        if (topBitmap != null) {
            return topBitmap
        }
        if (stickyBitmapCache.size() > 0) {
            LogUtils.d(
                "GraffitiLockscreenTemplate",
                "getGraffitiTopTextureFromTextureStyle return null, textureStyle=$textureStyle, size=${stickyBitmapCache.size()}"
            )
            return null
        }
        val previewWidth = GraffitiUtil.getPreviewWidth(context, viewModel)
        val bitmapList = ArrayList<Bitmap?>()
        // An empty path or a failed load leaves a null at its index, so bitmapList stays aligned
        // with the texture styles.
        graffitiDifference?.allStickyResPath?.forEachIndexed { index, path ->
            if (path.isNotEmpty()) {
                val bitmap = AssetsUtil.loadBitmapWithFixedWidth(context, path, previewWidth, "inspiration_theme_styles", true)
                if (bitmap != null) {
                    stickyBitmapCache.put(index, bitmap)
                }
                bitmapList.add(bitmap)
                if (index == textureStyle) {
                    themeData().inspirationTheme.lockWallpaperStyle.backgroundStyle?.photoFrameFrontMask = path
                }
            } else {
                bitmapList.add(null)
            }
        }
        stickyBitmaps = bitmapList
        return stickyBitmapCache.get(textureStyle)
    }

    /**
     * Returns {widthPixels, heightPixels} of the context's current display metrics, or null for a
     * null context. The DisplayMetrics instance only holds the two values briefly.
     */
    private fun getScreenSize(context: Context?): IntArray? {
        if (context == null) {
            return null
        }
        val size = IntArray(2)
        val metrics = DisplayMetrics()
        metrics.widthPixels = context.resources.displayMetrics.widthPixels
        metrics.heightPixels = context.resources.displayMetrics.heightPixels
        size[0] = metrics.widthPixels
        size[1] = metrics.heightPixels
        return size
    }

    /**
     * Loads both textures for the current style on the IO dispatcher, then applies them on the
     * main thread only when segment 1 is shown. For segment 0 the textures are only cached for
     * later use by the style controller.
     */
    private fun initCacheBitmap(backgroundStyle: BackgroundStyle?) {
        CoroutineScope(Dispatchers.IO).launch {
            LogUtils.d("GraffitiLockscreenTemplate", "initView -- initCacheBitmap")
            // Only the first call takes the background style's texture (or 0). Later calls keep
            // whatever textureStyle already holds.
            textureStyle = if (textureStyle == -1) {
                backgroundStyle?.textureStyle ?: 0
            } else {
                textureStyle
            }
            val middleBitmap = getGraffitiMiddleTextureFromTextureStyle(textureStyle)
            val stickyBitmap = getGraffitiTopTextureFromTextureStyle(textureStyle)
            LogUtils.d(
                "GraffitiLockscreenTemplate",
                "initView textureStyle:$textureStyle child:${textContainer?.childCount} colorItemType:$colorItemType"
            )
            withContext(Dispatchers.Main) {
                if (freehandStyle.segmentSelectIndex == 1) {
                    setGraffitiStyle(fashionView, middleBitmap)
                    setGraffitiTopStyle(topImageView, stickyBitmap)
                    setGraffitiColor(inspirationColorEntity)
                }
            }
        }
    }

    /**
     * Computes the frame size and offsets for showing or hiding widgets and animates the frame and
     * both containers there. showWidgets selects the margin variants; animWidget selects the
     * widget heights. Each branch sets topOffset as the scaled widget margin minus the scaled base
     * margin. For example, 200px and 120px at scale 0.8 give 160 - 96 = 64. Both offsets change
     * sign when the add button is hidden.
     */
    private fun updateEditFrameForWidgets(showWidgets: Boolean, animWidget: Boolean) {
        var marginOffset = 0
        val topOffset: Int
        val isCenter: Boolean
        val width: Int
        val height: Int
        if (DisplayUtils.isFoldDevice(context)) {
            if (viewModel.isMainScreen()) {
                val widgetHeight = context.resources
                    .getDimensionPixelSize(R.dimen.graffiti_edit_frame_height_fold_main_widget)
                val normalHeight = context.resources
                    .getDimensionPixelSize(R.dimen.graffiti_edit_frame_height_fold_main)
                if (showWidgets) {
                    width = context.resources
                        .getDimensionPixelSize(R.dimen.graffiti_edit_frame_width_fold_main_widget)
                    val widgetMargin: Int
                    val baseMargin: Float
                    if (LanguageUtil.isLanguageMatch(context, "my")) {
                        widgetMargin = (context.resources
                            .getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top_fold_main_widget) * scale).toInt()
                        baseMargin = context.resources
                            .getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top_fold_main_my).toFloat()
                    } else {
                        widgetMargin = (context.resources
                            .getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top_fold_main_widget) * scale).toInt()
                        baseMargin = context.resources
                            .getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top_fold_main).toFloat()
                    }
                    // Only the fold main screen has a margin offset. It also corrects for the
                    // frame scaling around its centre. For example, topOffset 64, normal height
                    // 400, widget height 500 at scale 0.8 give 64 + 40 - 50 = 54.
                    topOffset = widgetMargin - (baseMargin * scale).toInt()
                    marginOffset = (topOffset + normalHeight * (1 - scale) / 2f -
                        widgetHeight * (1 - scale) / 2f).toInt()
                } else {
                    width = context.resources
                        .getDimensionPixelSize(R.dimen.graffiti_edit_frame_width_middle_and_large_screen)
                    marginOffset = 0
                    topOffset = 0
                }
                isCenter = true
                // animWidget, not showWidgets, selects the height, so the collapse path can pass
                // showWidgets true with animWidget false.
                height = if (!animWidget) normalHeight else widgetHeight
            } else {
                if (showWidgets) {
                    val screenScale = ThemeEditUtil.getScaleFactorForScreen(context, viewModel.isMainScreen())
                    val widgetMargin: Int
                    val baseMargin: Float
                    if (LanguageUtil.isLanguageMatch(context, "my")) {
                        widgetMargin = (context.resources
                            .getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top_fold_secondary_widget) * scale
                            * screenScale).toInt()
                        baseMargin = context.resources
                            .getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top_fold_secondary_my).toFloat()
                    } else {
                        widgetMargin = (context.resources
                            .getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top_fold_secondary_widget) * scale
                            * screenScale).toInt()
                        baseMargin = context.resources
                            .getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top_fold_secondary).toFloat()
                    }
                    // On the fold secondary screen both margins are also multiplied by the
                    // per-screen scale, so the offset matches the scaled preview.
                    topOffset = widgetMargin - (baseMargin * scale * screenScale).toInt()
                } else {
                    topOffset = 0
                }
                val previewWidth = GraffitiUtil.getPreviewWidth(context, viewModel)
                val frameWidth = context.resources
                    .getDimensionPixelSize(R.dimen.graffiti_edit_frame_width_fold_secondary)
                // The secondary height is the dimension rescaled from the frame's design width to
                // the preview width. For example, 600px with preview 900 and frame 1000 gives 540.
                height = ((if (animWidget) {
                    context.resources
                        .getDimensionPixelSize(R.dimen.graffiti_edit_frame_height_fold_secondary_widget)
                } else {
                    context.resources.getDimensionPixelSize(R.dimen.graffiti_edit_frame_height_fold_secondary)
                }) * previewWidth / frameWidth).toInt()
                width = 0
                isCenter = false
            }
        } else if (DisplayUtils.isTablet()) {
            val screenWidth = DisplayUtils.getScreenWidth(context)
            val screenHeight = DisplayUtils.getScreenHeight(context)
            if (showWidgets) {
                val widgetMargin: Int
                val baseMargin: Float
                // A landscape tablet (width greater than height) uses the landscape margin
                // dimensions.
                if (screenWidth > screenHeight) {
                    widgetMargin = (context.resources
                        .getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top_pad_widget_land) * scale).toInt()
                    baseMargin = context.resources
                        .getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top_pad_land).toFloat()
                } else {
                    widgetMargin = (context.resources
                        .getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top_pad_widget) * scale).toInt()
                    baseMargin = context.resources
                        .getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top_pad_portrait).toFloat()
                }
                topOffset = widgetMargin - (baseMargin * scale).toInt()
                width = (context.resources
                    .getDimensionPixelSize(R.dimen.graffiti_edit_frame_width_pad_widget) * scale).toInt()
            } else {
                width = (context.resources
                    .getDimensionPixelSize(R.dimen.graffiti_edit_frame_width_middle_and_large_screen) * scale).toInt()
                topOffset = 0
            }
            val baseHeight = if (animWidget) {
                context.resources.getDimensionPixelSize(R.dimen.graffiti_edit_frame_height_pad_widget).toFloat()
            } else {
                context.resources.getDimensionPixelSize(R.dimen.graffiti_edit_frame_height).toFloat()
            }
            height = (baseHeight * scale).toInt()
            isCenter = true
        } else {
            if (showWidgets) {
                val widgetMargin: Int
                val baseMargin: Float
                if (LanguageUtil.isLanguageMatch(context, "my")) {
                    widgetMargin = (context.resources
                        .getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top_widget) * scale).toInt()
                    baseMargin = context.resources
                        .getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top_my).toFloat()
                } else {
                    widgetMargin = (context.resources
                        .getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top_widget) * scale).toInt()
                    baseMargin = context.resources
                        .getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top).toFloat()
                }
                topOffset = widgetMargin - (baseMargin * scale).toInt()
            } else {
                topOffset = 0
            }
            val baseHeight = if (animWidget) {
                context.resources.getDimensionPixelSize(R.dimen.graffiti_edit_frame_height_widget).toFloat()
            } else {
                context.resources.getDimensionPixelSize(R.dimen.graffiti_edit_frame_height).toFloat()
            }
            height = (baseHeight * scale).toInt()
            width = 0
            isCenter = false
        }
        // isCenter becomes animateEditFrame's changeMargin, which is passed on as the animate
        // flag. A width of 0 is passed in the non-centred layouts.
        animateEditFrame(
            width,
            height,
            if (!addButtonVisible) -topOffset else topOffset,
            isCenter,
            if (addButtonVisible) marginOffset else -marginOffset
        )
    }

    /**
     * Runs only when the view model has no color entity yet. It stores a default there and shares
     * that same object with the current segment's field, while the other segment gets its own
     * default copy. If the view model already holds an entity, both fields stay null until
     * refreshPanelAndScreen copies one in.
     */
    private fun initColorEntities() {
        if (viewModel.colorEntity() == null) {
            viewModel.setColorEntity(createDefaultColorEntity())
            if (freehandStyle.segmentSelectIndex == 0) {
                freehandColorEntity = viewModel.colorEntity()
                inspirationColorEntity = createDefaultColorEntity()
            } else {
                inspirationColorEntity = viewModel.colorEntity()
                freehandColorEntity = createDefaultColorEntity()
            }
        }
    }

    /**
     * Computes the edit frame size and top margin for fold main, fold secondary, tablet or phone,
     * with widget and non-widget variants. It creates the BoxView, makes it open the panel when it
     * gains focus, and registers it as the click target in clickLayout. On the fold secondary
     * screen and on phones, the margins and some sizes are multiplied by scale up front.
     */
    private fun initEditFrame() {
        val state = viewModel.screenState
        if (DisplayUtils.isFoldDevice(context)) {
            if (viewModel.isMainScreen()) {
                val frameHeight: Int
                val frameWidth: Int
                val frameMarginTop: Int
                if (widgetsVisible) {
                    frameHeight = context.resources
                        .getDimensionPixelSize(R.dimen.graffiti_edit_frame_height_fold_main_widget)
                    frameWidth = context.resources
                        .getDimensionPixelSize(R.dimen.graffiti_edit_frame_width_fold_main_widget)
                    frameMarginTop = (context.resources
                        .getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top_fold_main_widget) * scale).toInt()
                } else {
                    frameHeight = context.resources
                        .getDimensionPixelSize(R.dimen.graffiti_edit_frame_height_fold_main)
                    frameWidth = context.resources
                        .getDimensionPixelSize(R.dimen.graffiti_edit_frame_width_middle_and_large_screen)
                    val baseMargin: Float = if (LanguageUtil.isLanguageMatch(context, "my")) {
                        context.resources
                            .getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top_fold_main_my).toFloat()
                    } else if (state == ScreenState.SCREEN_SMALL_EDIT_LARGE) {
                        context.resources.getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top).toFloat()
                    } else {
                        context.resources
                            .getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top_fold_main).toFloat()
                    }
                    frameMarginTop = (baseMargin * scale).toInt()
                }
                // On fold main the frame is created at full size and scaled afterwards. Scaling
                // around the default centre pivot moves the top edge down by height*(1-scale)/2,
                // so that amount is subtracted from the margin. For example, 400px at 0.8
                // subtracts 40.
                createBoxView(
                    true, frameWidth, frameHeight, 0,
                    (frameMarginTop - frameHeight * (1 - scale) / 2f).toInt()
                )
                val view = boxView
                val animators = arrayOf<Animator>(
                    ObjectAnimator.ofFloat(view, "scaleX", 1f, scale),
                    ObjectAnimator.ofFloat(view, "scaleY", 1f, scale)
                )
                val animatorSet = AnimatorSet()
                // A zero-duration AnimatorSet applies the scale at once through the same property
                // animators used elsewhere.
                animatorSet.duration = 0L
                animatorSet.interpolator = com.garberex.appcompat.animation.c()
                animatorSet.playTogether(*animators)
                animatorSet.start()
            } else {
                val frameHeight: Int
                val horizontalMargin: Int
                val screenScale: Float
                val baseMargin: Float
                if (widgetsVisible) {
                    val previewWidth = GraffitiUtil.getPreviewWidth(context, viewModel)
                    val frameWidth = context.resources
                        .getDimensionPixelSize(R.dimen.graffiti_edit_frame_width_fold_secondary)
                    frameHeight = (context.resources
                        .getDimensionPixelSize(R.dimen.graffiti_edit_frame_height_fold_secondary_widget) * previewWidth
                        / frameWidth).toInt()
                    horizontalMargin = (context.resources
                        .getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_horizontal_fold_secondary) * scale).toInt()
                    screenScale = ThemeEditUtil.getScaleFactorForScreen(context, viewModel.isMainScreen())
                    baseMargin = context.resources
                        .getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top_fold_secondary_widget).toFloat()
                } else {
                    val previewWidth = GraffitiUtil.getPreviewWidth(context, viewModel)
                    val frameWidth = context.resources
                        .getDimensionPixelSize(R.dimen.graffiti_edit_frame_width_fold_secondary)
                    frameHeight = (context.resources
                        .getDimensionPixelSize(R.dimen.graffiti_edit_frame_height_fold_secondary) * previewWidth
                        / frameWidth).toInt()
                    horizontalMargin = (context.resources
                        .getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_horizontal_fold_secondary) * scale).toInt()
                    screenScale = ThemeEditUtil.getScaleFactorForScreen(context, viewModel.isMainScreen())
                    baseMargin = if (LanguageUtil.isLanguageMatch(context, "my")) {
                        context.resources
                            .getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top_fold_secondary_my).toFloat()
                    } else {
                        context.resources
                            .getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top_fold_secondary).toFloat()
                    }
                }
                createBoxView(false, 0, frameHeight, horizontalMargin, (baseMargin * scale * screenScale).toInt())
            }
        } else if (DisplayUtils.isTablet()) {
            val frameHeight: Int
            val frameMarginTop: Int
            val frameWidth: Int
            if (widgetsVisible) {
                frameHeight = (context.resources
                    .getDimensionPixelSize(R.dimen.graffiti_edit_frame_height_pad_widget) * scale).toInt()
                // Tablet margins depend on orientation (width greater than height means landscape)
                // and on the "my" language match, giving four variants for each widget state.
                val baseMargin: Float = if (DisplayUtils.getScreenWidth(context) > DisplayUtils.getScreenHeight(context)) {
                    if (LanguageUtil.isLanguageMatch(context, "my")) {
                        context.resources
                            .getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top_pad_widget_land_my).toFloat()
                    } else {
                        context.resources
                            .getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top_pad_widget_land).toFloat()
                    }
                } else if (LanguageUtil.isLanguageMatch(context, "my")) {
                    context.resources
                        .getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top_pad_widget_my).toFloat()
                } else {
                    context.resources
                        .getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top_pad_widget).toFloat()
                }
                frameMarginTop = (baseMargin * scale).toInt()
                frameWidth = (context.resources
                    .getDimensionPixelSize(R.dimen.graffiti_edit_frame_width_pad_widget) * scale).toInt()
            } else {
                frameHeight = (context.resources
                    .getDimensionPixelSize(R.dimen.graffiti_edit_frame_height_pad) * scale).toInt()
                frameWidth = (context.resources
                    .getDimensionPixelSize(R.dimen.graffiti_edit_frame_width_fold) * scale).toInt()
                val baseMargin: Float = if (DisplayUtils.getScreenWidth(context) > DisplayUtils.getScreenHeight(context)) {
                    if (LanguageUtil.isLanguageMatch(context, "my")) {
                        context.resources
                            .getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top_pad_land_my).toFloat()
                    } else {
                        context.resources
                            .getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top_pad_land).toFloat()
                    }
                } else if (LanguageUtil.isLanguageMatch(context, "my")) {
                    context.resources
                        .getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top_pad_portrait_my).toFloat()
                } else {
                    context.resources
                        .getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top_pad_portrait).toFloat()
                }
                frameMarginTop = (baseMargin * scale).toInt()
            }
            createBoxView(true, frameWidth, frameHeight, 0, frameMarginTop)
        } else {
            val frameHeight: Int
            val frameMarginTop: Int
            val horizontalMargin: Int
            if (widgetsVisible) {
                frameHeight = (context.resources
                    .getDimensionPixelSize(R.dimen.graffiti_edit_frame_height_widget) * scale).toInt()
                frameMarginTop = (context.resources
                    .getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top_widget) * scale).toInt()
                horizontalMargin = (context.resources
                    .getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_horizontal) * scale).toInt()
            } else {
                frameHeight = (context.resources
                    .getDimensionPixelSize(R.dimen.graffiti_edit_frame_height) * scale).toInt()
                horizontalMargin = (context.resources
                    .getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_horizontal) * scale).toInt()
                frameMarginTop = (context.resources
                    .getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top) * scale).toInt()
            }
            // On phones the width depends on the current segment, because the two segments use
            // different frame width dimensions.
            createBoxView(
                true,
                getEditFrameWidth(freehandStyle.segmentSelectIndex, scale).toInt(),
                frameHeight,
                horizontalMargin,
                frameMarginTop
            )
        }
        // Gaining focus opens the panel built by showGraffitiEditPanel and shows it at once.
        boxView?.let { view ->
            view.setFocusChangeListener { focusState ->
                if (focusState) showGraffitiEditPanel(true)
            }
        }
        clickLayout.addView(boxView)
        clickLayout.registerClickView(previewHost().theme.findView(14))
        clickLayout.unregisterClickView(previewHost().theme.findView(14))
        // boxView is registered as a click view in clickLayout after being added to it.
        clickLayout.registerClickView(boxView)
    }

    /**
     * Creates the frame view and stores it in boxView. Centred frames get a fixed width and a top
     * margin; other frames fill the width with equal left and right margins. Border width and
     * corner radius depend on the device kind and orientation. For editType 1 the frame starts
     * hidden with no animation.
     */
    private fun createBoxView(isCenter: Boolean, width: Int, height: Int, leftMargin: Int, topMargin: Int) {
        val boxWidth = context.resources.getDimension(R.dimen.box_view_width)
        val borderWidth = if (isCenter && DisplayUtils.isFoldDevice(context) && viewModel.isMainScreen()) {
            context.resources.getDimension(R.dimen.box_view_width_origin)
        } else {
            boxWidth
        }
        val configuration = context.resources.configuration
        val cornerRadius = if (DisplayUtils.isTablet()) {
            if (configuration.screenWidthDp > configuration.screenHeightDp) {
                context.resources.getDimension(com.support.appcompat.R.dimen.coui_round_corner_m)
            } else {
                context.resources.getDimension(com.support.appcompat.R.dimen.coui_round_corner_l)
            }
        } else if (DisplayUtils.isFoldDevice(context) && viewModel.isMainScreen()) {
            context.resources.getDimension(com.support.appcompat.R.dimen.coui_round_corner_xl)
        } else {
            context.resources.getDimension(com.support.appcompat.R.dimen.coui_round_corner_m)
        }
        val view = BoxView(context, null, 0, borderWidth, cornerRadius)
        view.id = R.id.layer_graffiti_edit_frame
        if (isCenter) {
            val params = FrameLayout.LayoutParams(width, height)
            params.gravity = Gravity.CENTER_HORIZONTAL
            params.topMargin = topMargin
            view.layoutParams = params
        } else {
            val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height)
            params.topMargin = topMargin
            params.leftMargin = leftMargin
            params.rightMargin = leftMargin
            view.layoutParams = params
        }
        if (viewModel.editType == 1) {
            view.setVisibleAnimated(false, -1L)
        }
        // The first global layout sizes the text view to the frame and passes this listener so
        // initGraffitiSize can remove it. isFirstLayout keeps it from running again before the
        // removal takes effect. A width of 0 makes initGraffitiSize use the frame's measured
        // width.
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (isFirstLayout) {
                    isFirstLayout = false
                    initGraffitiSize(height, width, this)
                }
            }
        })
        boxView = view
    }

    /**
     * Builds the freehand controllers: text, font size, alignment and font type only when the
     * panel is not expanded, and the freehand color picker always. Text and size callbacks call
     * initNeedRefresh before changing the view so fixed-color text is re-captured after the next
     * draw. Playback resumes are posted so they run after the pending layout.
     */
    private fun initFreehandControllers(panel: GraffitiEditPanel, isExpanded: Boolean = false) {
        if (!isExpanded) {
            GraffitiAiQuotesEditController(context, panel, viewModel, graffitiTextView, true) { text: String ->
                initNeedRefresh()
                graffitiTextView?.setText(text)
                freehandStyle.textContent = text
                graffitiTextView?.post {
                    PlaybackEventHelper.dispatchResume(viewModel)
                }
            }

            GraffitiFontSizeController(panel, freehandStyle, graffitiTextView!!) { fontSize: Float ->
                initNeedRefresh()
                graffitiTextView?.setTextSize(fontSize)
                graffitiTextView?.post {
                    PlaybackEventHelper.dispatchResume(viewModel)
                }
            }

            FontAlignmentController(context, panel, viewModel) { alignment: Int ->
                if (freehandStyle.textAlignment != alignment) {
                    graffitiTextView?.let { textView ->
                        val targetView: View = if (isTextColorFixed()) fashionView!! else textView
                        playScaleAnimation(targetView, 1.0f, 0.9f, 1.0f, 1.0f) {
                            val alignList = FontAlignmentController.textAlignments
                            // Indices past the end of textAlignments reuse entry index-3 with mode
                            // 1. For example, if the list held 3 entries, alignment 4 would apply
                            // entry 1 in mode 1.
                            if (alignment < alignList.size) {
                                textView.setTextAlignmentMode(alignList[alignment], 0)
                            } else {
                                textView.setTextAlignmentMode(alignList[alignment - 3], 1)
                            }
                            if (isTextColorFixed()) {
                                applyColorToText(freehandColorEntity)
                            }
                            playScaleAnimation(targetView, 0.9f, 1.0f, 1.0f, 1.0f) {}
                        }
                    }
                    freehandStyle.textAlignment = alignment
                }
            }

            GraffitiFontTypeEditController(context, panel, viewModel) { fontType: FontOption ->
                if (fontType.style == -1 || freehandStyle.textStyle != fontType.style) {
                    graffitiTextView?.let { textView ->
                        val targetView: View = if (isTextColorFixed()) fashionView!! else textView
                        playScaleAnimation(targetView, 1.0f, 0.9f, 1.0f, 1.0f) {
                            textView.applyTypeface(
                                viewModel.createFreehandTypeface(freehandStyle),
                                fontType.style,
                                true
                            )
                            if (isTextColorFixed()) {
                                applyColorToText(freehandColorEntity)
                            }
                            playScaleAnimation(targetView, 0.9f, 1.0f, 1.0f, 1.0f) {}
                        }
                    }
                    freehandStyle.textStyle = fontType.style
                    freehandStyle.themeStoreFontResId = fontType.fontResId
                    graffitiTextView?.post {
                        PlaybackEventHelper.dispatchResume(viewModel)
                    }
                }
            }
        }

        // The color callback is ignored in segment 1 and for entities whose changeWay is -1. A
        // null entity passes the filter. Type 4 swaps in the wallpaper-derived pendingColorEntity
        // and copies the picked type and changeWay onto it; if no wallpaper color has been
        // computed yet, freehandColorEntity becomes null. Type 1 forces white and captures the
        // text; other types go through setFreehandColorEntity with the last brightness.
        colorController = GraffitiColorPickerPanel(
            R.id.freehand_color_group_pure,
            viewModel,
            panel,
            freehandColorEntity,
            defaultColorItemType
        ) { _: Int?, colorEntity: WidgetColorEntity? ->
            if (freehandStyle.segmentSelectIndex != 1 && (colorEntity == null || colorEntity.changeWay != -1)) {
                graffitiTextView?.visibility = View.VISIBLE
                fashionView?.visibility = View.GONE
                val lastFreehandColorEntity = freehandColorEntity
                // The third argument to adjustForSeekBar is true only when the selection moves
                // into or out of itemType 3.
                val lastFreehandIsFixedColor =
                    lastFreehandColorEntity != null && lastFreehandColorEntity.itemType == 3
                val currentFreehandIsFixedColor = colorEntity != null && colorEntity.itemType == 3
                panel.adjustForSeekBar(
                    freehandStyle.segmentSelectIndex,
                    colorEntity != null && colorEntity.itemType == 3,
                    lastFreehandIsFixedColor != currentFreehandIsFixedColor
                )
                if (colorEntity != null && colorEntity.itemType == 4) {
                    freehandColorEntity = pendingColorEntity
                    freehandColorEntity?.itemType = colorEntity.itemType
                    freehandColorEntity?.changeWay = colorEntity.changeWay
                } else {
                    freehandColorEntity = colorEntity
                }
                if (colorEntity != null && colorEntity.itemType == 1) {
                    graffitiTextView?.setTextColor(Color.WHITE)
                    applyColorToText(colorEntity)
                } else {
                    freehandColorEntity?.let { entity ->
                        setFreehandColorEntity(entity, brightnessFlag, true)
                    }
                }
                viewModel.setColorEntity(freehandColorEntity)
                PlaybackEventHelper.dispatchResume(viewModel)
            }
        }
    }

    /**
     * Builds the segment switch (skipped when expanded) and then the controllers of the current
     * segment. Switching to 0 shows the text and re-captures it if fixed. Switching to 1 shows the
     * texture images from the difference's current bitmaps and the inspiration color. Either way
     * the view model's entity follows the segment.
     */
    private fun initEditControllers(panel: GraffitiEditPanel, isExpanded: Boolean, isFreehand: Boolean) {
        if (!isExpanded) {
            GraffitiSegmentController(context, panel, viewModel) { segmentIndex: Int ->
                freehandStyle.segmentSelectIndex = segmentIndex
                if (segmentIndex == 0) {
                    fashionView?.visibility = View.GONE
                    topContainer?.visibility = View.GONE
                    graffitiTextView?.visibility = View.VISIBLE
                    if (isTextColorFixed()) {
                        applyColorToText(freehandColorEntity)
                    }
                    viewModel.setColorEntity(freehandColorEntity)
                    graffitiTextView?.post {
                        PlaybackEventHelper.dispatchResume(viewModel)
                    }
                } else {
                    fashionView?.visibility = View.VISIBLE
                    topContainer?.visibility = View.VISIBLE
                    graffitiTextView?.visibility = View.GONE
                    val difference =
                        themeData().extThemeData.extLockWallpaperStyle.difference as? GraffitiDifference
                    setGraffitiStyle(fashionView, difference?.middleBitmap)
                    setGraffitiColor(inspirationColorEntity)
                    fashionView?.requestLayout()
                    setGraffitiTopStyle(topImageView, difference?.stickyBitmap)
                    viewModel.setColorEntity(inspirationColorEntity)
                    fashionView?.post {
                        PlaybackEventHelper.dispatchResume(viewModel)
                    }
                }
                // Only phones (neither fold products nor tablets) resize the frame, because only
                // their frame width depends on the segment. The text is resized to the new width
                // at the frame's current height.
                if (!DisplayUtils.isFoldProduct() && !DisplayUtils.isTablet()) {
                    boxView?.let { view ->
                        val frameWidth = getEditFrameWidth(segmentIndex, scale).toInt()
                        ViewAnimator.animateSize(view, frameWidth, view.height)
                        initGraffitiSize(view.height, frameWidth)
                    }
                }
                panel.switchPanel(segmentIndex)
            }
        }
        if (isFreehand) {
            initFreehandControllers(panel, isExpanded)
        } else {
            initInspirationControllers(panel, isExpanded)
        }
    }

    /**
     * Sizes the text view to the frame. Values of 0 or less are replaced by the frame's measured
     * size. On fold main the explicit sizes are multiplied by scale (400 at 0.8 gives 320), and
     * the text container gets the same size. It then makes the text drawable for sampling, removes
     * listener if one is given, and posts a playback resume.
     */
    private fun initGraffitiSize(
        height: Int,
        width: Int,
        listener: ViewTreeObserver.OnGlobalLayoutListener? = null
    ) {
        val layoutParams: ViewGroup.LayoutParams? = graffitiTextView?.layoutParams
        if (DisplayUtils.isFoldDevice(context) && viewModel.isMainScreen()) {
            layoutParams?.height = (if (height <= 0) boxView?.height else (height * scale).toInt()) as Int
            layoutParams?.width = (if (width <= 0) boxView?.width else (width * scale).toInt()) as Int
            textContainer?.layoutParams?.let { containerParams ->
                containerParams.height = layoutParams?.height ?: containerParams.height
                containerParams.width = layoutParams?.width ?: containerParams.width
            }
        } else {
            layoutParams?.height = (if (height <= 0) boxView?.height else height) as Int
            layoutParams?.width = (if (width <= 0) boxView?.width else width) as Int
        }
        graffitiTextView?.layoutParams = layoutParams
        showTextForSampling()
        boxView?.let { view ->
            val viewTreeObserver = view.viewTreeObserver
            if (listener != null && viewTreeObserver.isAlive) {
                viewTreeObserver.removeOnGlobalLayoutListener(listener)
            }
        }
        graffitiTextView?.post {
            PlaybackEventHelper.dispatchResume(viewModel)
        }
        LogUtils.d(
            "GraffitiLockscreenTemplate",
            "onGlobalLayout end! frameHeight=${layoutParams?.height}, frameWidth=${layoutParams?.width}"
        )
    }

    /**
     * Inflates a new text view without attaching it; callers add it to textContainer. It sets the
     * fold scale, text scale, typeface, text, size and alignment from style. In segment 1 it also
     * writes the preset slogan and the default size into style and hides the view.
     */
    private fun initMiddleTextureView(style: FreehandBrushstrokesStyle) {
        val textView = LayoutInflater.from(context).inflate(
            R.layout.graffiti_middle_text_view, textContainer, false
        ) as? GraffitiTextView
        graffitiTextView = textView
        if (textView != null) {
            val previewWidth = GraffitiUtil.getPreviewWidth(textView.context, viewModel)
            val frameWidth = textView.context.resources
                .getDimensionPixelSize(R.dimen.graffiti_edit_frame_width_fold_secondary)
            // For the small-screen-editing-large state, the fold scale is the preview-to-frame
            // width ratio enlarged by 10%. For example, 900 and 1000 give 0.99.
            val foldScale = when (viewModel.screenState) {
                ScreenState.SCREEN_SMALL_EDIT_LARGE -> previewWidth * 1.1f / frameWidth
                ScreenState.SCREEN_LARGE_EDIT_SMALL -> 0.94f
                else -> 1.0f
            }
            LogUtils.i("GraffitiLockscreenTemplate", "initMiddleTextureView foldScale:$foldScale")
            textView.setFoldScale(foldScale)
            textView.setTextSizeScale(scale)
            textView.applyTypeface(viewModel.createFreehandTypeface(style), style.textStyle, false)
            // Segment 0 uses the stored text and size; a size of 0 or less is replaced by the
            // view's default.
            if (style.segmentSelectIndex == 0) {
                textView.visibility = View.VISIBLE
                textView.setText(style.textContent, false)
                textView.setTextSize(
                    if (style.textSize > 0f) style.textSize else textView.getDefaultTextSize(),
                    false
                )
            } else {
                val slogan = textView.context.getString(R.string.template_preset_slogan)
                textView.setText(slogan, false)
                val defaultTextSize = textView.getDefaultTextSize()
                textView.setTextSize(defaultTextSize, false)
                style.textSize = defaultTextSize
                style.textContent = slogan
                textView.visibility = View.GONE
            }

            val textAlignment = style.textAlignment
            val alignList = FontAlignmentController.textAlignments
            if (textAlignment < alignList.size) {
                textView.setTextAlignmentMode(alignList[textAlignment], 0)
            } else {
                textView.setTextAlignmentMode(alignList[textAlignment - 3], 1)
            }
            // Only segment 0 applies the freehand color now. Segment 1 is colored through
            // fashionView by initCacheBitmap.
            if (style.segmentSelectIndex == 0) {
                textView.requestLayout()
                freehandColorEntity?.let { entity ->
                    setFreehandColorEntity(entity, brightnessFlag, true)
                }
            }

            // Each attach resumes playback so a rebuilt text view starts drawing.
            textView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    PlaybackEventHelper.dispatchResume(viewModel)
                }

                override fun onViewDetachedFromWindow(v: View) {
                    LogUtils.d("GraffitiLockscreenTemplate", "middleTextView DetachedFromWindow")
                }
            })
        }
    }

    /**
     * Builds the texture style picker (skipped when expanded) and the inspiration color picker. A
     * new texture index shrinks fashionView and the top container, swaps in the new bitmaps and
     * color at 0.9 scale, then springs both back. The color picker handles its entities as the
     * freehand one does, but it ignores segment 0.
     */
    private fun initInspirationControllers(panel: GraffitiEditPanel, isExpanded: Boolean = false) {
        if (!isExpanded) {
            GraffitiStyleController(
                panel,
                viewModel,
                middleBitmaps,
                stickyBitmaps
            ) { middleBitmap: Bitmap?, stickyBitmap: Bitmap?, index: Int ->
                if (textureStyle != index) {
                    textureStyle = index
                    // fashionView and topContainer are created in initView, so they are set
                    // whenever the panel exists.
                    playScaleAnimation(fashionView!!, 1.0f, 0.9f, 1.0f, 1.0f) {
                        setGraffitiStyle(fashionView, middleBitmap)
                        setGraffitiTopStyle(topImageView, stickyBitmap)
                        setGraffitiColor(inspirationColorEntity)
                        fashionView?.let { view ->
                            playScaleAnimation(view, 0.9f, 1.0f, 1.0f, 1.0f) {}
                        }
                    }
                    playScaleAnimation(topContainer!!, 1.0f, 0.9f, 1.0f, 1.0f) {
                        topContainer?.let { container ->
                            playScaleAnimation(container, 0.9f, 1.0f, 1.0f, 1.0f) {}
                        }
                    }
                    fashionView?.post {
                        PlaybackEventHelper.dispatchResume(viewModel)
                    }
                }
            }
        }

        inspirationController = GraffitiColorPickerPanel(
            R.id.inspiration_color_group_pure,
            viewModel,
            panel,
            inspirationColorEntity,
            defaultColorItemType
        ) { _: Int?, colorEntity: WidgetColorEntity? ->
            if (freehandStyle.segmentSelectIndex != 0 && (colorEntity == null || colorEntity.changeWay != -1)) {
                val lastInspirationColorEntity = inspirationColorEntity
                val lastInspirationIsFixedColor =
                    lastInspirationColorEntity != null && lastInspirationColorEntity.itemType == 3
                val currentInspirationIsFixedColor = colorEntity != null && colorEntity.itemType == 3
                panel.adjustForSeekBar(
                    freehandStyle.segmentSelectIndex,
                    colorEntity != null && colorEntity.itemType == 3,
                    lastInspirationIsFixedColor != currentInspirationIsFixedColor
                )
                if (colorEntity != null && colorEntity.itemType == 4) {
                    inspirationColorEntity = pendingColorEntity
                    inspirationColorEntity?.itemType = colorEntity.itemType
                    inspirationColorEntity?.changeWay = colorEntity.changeWay
                } else {
                    inspirationColorEntity = colorEntity
                }
                setGraffitiColor(inspirationColorEntity)
                // On fold devices outside the split states, a color change is sent to the other
                // screen when otherTextureColorFollow is on. In the split states following is
                // turned off both here and in the linked inspiration data.
                if (DisplayUtils.isFoldDevice(context)) {
                    val screenState = viewModel.screenState
                    if (screenState != ScreenState.SCREEN_SMALL_EDIT_LARGE && screenState != ScreenState.SCREEN_LARGE_EDIT_SMALL) {
                        if (themeData().inspirationTheme.lockWallpaperStyle.otherTextureColorFollow) {
                            ViewModelManagerRegistry.getViewModelAggr(viewModel)?.sendSyncGraffitiColor()
                        }
                    } else {
                        themeData().inspirationTheme.lockWallpaperStyle.otherTextureColorFollow = false
                        ViewModelManagerRegistry.getInspirationData(viewModel)?.inspirationTheme
                            ?.lockWallpaperStyle?.otherTextureColorFollow = false
                    }
                }
                PlaybackEventHelper.dispatchResume(viewModel)
            }
        }
    }

    /**
     * Builds textContainer with a new fashionView and text view and starts the texture load. The
     * top margin uses the widget variant, a fixed margin in the small-screen-editing-large state,
     * or the texture margin. It is typed as Number because the branches produce different numeric
     * types.
     */
    private fun initTextContainer() {
        val screenScale = ThemeEditUtil.getScaleFactorForScreen(context, viewModel.isMainScreen())
        val state = viewModel.screenState
        val topMargin: Number = if (widgetsVisible) {
            GraffitiUtil.getGraffitiWidgetTextureMarginTop(context, viewModel, scale) * screenScale
        } else if (state == ScreenState.SCREEN_SMALL_EDIT_LARGE) {
            (context.resources.getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top) * scale).toInt()
        } else {
            GraffitiUtil.getGraffitiTextureMarginTop(context, viewModel, scale) * screenScale
        }
        val container = FrameLayout(context)
        // A hardware layer caches the container's drawing.
        container.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        val containerParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
        )
        containerParams.gravity = Gravity.CENTER_HORIZONTAL
        containerParams.topMargin = topMargin.toInt()
        container.layoutParams = containerParams
        textContainer = container

        val view = FashionImageView(context)
        view.id = R.id.layer_fashion_img
        view.visibility = if (freehandStyle.segmentSelectIndex == 1) View.VISIBLE else View.GONE
        val viewParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
        )
        viewParams.gravity = Gravity.CENTER_HORIZONTAL
        view.layoutParams = viewParams
        // fashionHelper is cleared first so only this new view receives wallpaper coloring.
        fashionHelper.clearTargets()
        fashionHelper.addTarget(view)
        fashionView = view

        initMiddleTextureView(freehandStyle)
        // FrameLayout draws children in the order they were added, so fashionView is drawn over
        // the text view.
        textContainer?.addView(graffitiTextView)
        textContainer?.addView(fashionView)

        initCacheBitmap(viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.backgroundStyle)

        // For fixed-color text, the first draw posts one capture into fashionView and then removes
        // this one-shot listener.
        if (freehandStyle.segmentSelectIndex == 0 && isTextColorFixed()) {
            graffitiTextView?.let { textView ->
                textView.viewTreeObserver.addOnDrawListener(object : ViewTreeObserver.OnDrawListener {
                    override fun onDraw() {
                        textView.post {
                            applyColorToText(freehandColorEntity)
                            textView.viewTreeObserver.removeOnDrawListener(this)
                        }
                    }
                })
            }
        }
    }

    /**
     * Builds the sticker container and its image view. It uses the same margin rule as
     * textContainer but without the small-screen-editing-large special case, so both line up when
     * translated together.
     */
    private fun initTopContainer() {
        val screenScale = ThemeEditUtil.getScaleFactorForScreen(context, viewModel.isMainScreen())
        val topMargin = (if (widgetsVisible) {
            GraffitiUtil.getGraffitiWidgetTextureMarginTop(context, viewModel, scale)
        } else {
            GraffitiUtil.getGraffitiTextureMarginTop(context, viewModel, scale)
        }) * screenScale
        val container = FrameLayout(context)
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.CENTER_HORIZONTAL
        params.topMargin = topMargin.toInt()
        container.layoutParams = params
        topContainer = container
        val imageView = ImageView(context)
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        topImageView = imageView
        topContainer?.addView(imageView)
    }

    /**
     * Prepares resources and theme defaults, then builds the views. It resets an out-of-range
     * default index, reloads the default textures when a named one has no bitmap, and fills a
     * missing background style from the difference. It normalizes the color type and reads the
     * scale before the containers and frame are built.
     */
    private fun initView() {
        val lockWallpaperStyle = themeData().inspirationTheme.lockWallpaperStyle
        graffitiDifference = themeData().extThemeData.extLockWallpaperStyle.difference as? GraffitiDifference
        graffitiDifference?.initAllResource(context)
        graffitiDifference?.allAodResPath?.let { aodResPaths ->
            val defaultIndex = graffitiDifference?.defaultIndex
            // A default index at or past the number of AOD paths resets both the difference and
            // the texture style to 0. For example, 7 with 5 paths becomes 0.
            if (defaultIndex!! >= aodResPaths.size) {
                graffitiDifference?.defaultIndex = 0
                lockWallpaperStyle.backgroundStyle?.textureStyle = 0
            }
        }
        val difference = graffitiDifference
        // If a middle or sticker path is set but its bitmap is missing, the background style is
        // cleared and the defaults at defaultIndex are reloaded. The cleared style is then rebuilt
        // by the block below.
        if (difference != null && (difference.middle.isNotEmpty() && difference.middleBitmap == null ||
                difference.sticky.isNotEmpty() && difference.stickyBitmap == null)
        ) {
            viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.backgroundStyle = null
            val previewWidth = GraffitiUtil.getPreviewWidth(context, viewModel)
            difference.allMiddleResPath?.getOrNull(difference.defaultIndex)?.let { middle ->
                difference.middle = middle
                difference.middleBitmap =
                    AssetsUtil.loadBitmapWithFixedWidth(context, middle, previewWidth, "inspiration_theme_styles", true)
            }
            difference.allStickyResPath?.getOrNull(difference.defaultIndex)?.let { sticky ->
                difference.sticky = sticky
                difference.stickyBitmap =
                    AssetsUtil.loadBitmapWithFixedWidth(context, sticky, previewWidth, "inspiration_theme_styles", true)
            }
            difference.allAod2LockVideo?.getOrNull(difference.defaultIndex)?.let { video ->
                difference.aod2LockVideo = video
            }
            difference.allLock2AodVideo?.getOrNull(difference.defaultIndex)?.let { video ->
                difference.lock2AodVideo = video
            }
        }
        if (lockWallpaperStyle.backgroundStyle == null) {
            lockWallpaperStyle.backgroundStyle = BackgroundStyle()
            graffitiDifference?.let {
                lockWallpaperStyle.backgroundStyle?.textureStyle = it.defaultIndex
            }
            graffitiDifference?.lock2AodVideo?.let {
                lockWallpaperStyle.backgroundStyle?.lock2AodVideo = it
            }
            graffitiDifference?.aod2LockVideo?.let {
                lockWallpaperStyle.backgroundStyle?.aod2LockVideo = it
            }
            graffitiDifference?.middle?.let {
                lockWallpaperStyle.backgroundStyle?.photoFrameBackMask = it
            }
            graffitiDifference?.sticky?.let {
                lockWallpaperStyle.backgroundStyle?.photoFrameFrontMask = it
            }
            graffitiDifference?.middleTint?.let {
                lockWallpaperStyle.backgroundStyle?.photoFrameStartColor = it
                lockWallpaperStyle.backgroundStyle?.photoFrameEndColor = it
            }
            graffitiDifference?.stickyAnimConfig?.let {
                lockWallpaperStyle.backgroundStyle?.stickyAnimConfig = it
            }
            // The AOD crop height follows the middle texture height, or 0 without a difference.
            viewModel.themeData?.inspirationTheme?.aodStyle?.cropHeight =
                graffitiDifference?.middleHeight ?: 0
        }
        LogUtils.d(
            "GraffitiLockscreenTemplate",
            "backgroundStyle.colorItemType: ${lockWallpaperStyle.backgroundStyle?.colorItemType}"
        )
        // A colorItemType of -1 is stored back as 4, so colorItemType below and later saves see 4.
        lockWallpaperStyle.backgroundStyle?.let { style ->
            if (style.colorItemType == -1) {
                style.colorItemType = 4
            }
        }
        colorItemType = lockWallpaperStyle.backgroundStyle?.colorItemType ?: 4
        colorChangeWay = lockWallpaperStyle.backgroundStyle?.colorChangeWay ?: -1
        scale = ThemeEditUtil.getEditPageScaleFactor(context, viewModel)
        LogUtils.d(logTag(), "initView scale: $scale")
        initColorEntities()
        initTopContainer()
        initTextContainer()
        initEditFrame()
    }

    /**
     * && binds tighter than ||, so this is true for a freehand entity of itemType 1 or for text
     * style -1, whatever the entity.
     */
    private fun isTextColorFixed(): Boolean {
        val entity = freehandColorEntity
        return entity != null && entity.itemType == 1 || freehandStyle.textStyle == -1
    }

    /**
     * Resets the text alpha that showTextForSampling lowered, captures the text view into a bitmap
     * and shows it through fashionView instead of the text. It then tints it with colorEntity.
     * Nothing happens while graffitiTextView is null.
     */
    fun applyColorToText(colorEntity: WidgetColorEntity?) {
        graffitiTextView?.let { textView ->
            textView.alpha = 1f
            val bitmap = (BitmapUtil.captureViewAsDrawable(textView) as? BitmapDrawable)?.bitmap
            setGraffitiStyle(fashionView, bitmap)
            fashionView?.requestLayout()
            fashionView?.visibility = View.VISIBLE
            textView.visibility = View.GONE
            setGraffitiColor(colorEntity)
        }
    }

    /**
     * Records the entity's type and change way (a null entity keeps the old ones) and colors
     * fashionView. For types other than 1, the color loses its alpha into a hex string: 0x80FF8800
     * becomes "#FF8800". That string is saved as photoFrameStartColor and multiplied onto the
     * image. Type 1 or a null entity leaves coloring to fashionHelper. The entity, even a null
     * one, is always pushed to the view model.
     */
    fun setGraffitiColor(entity: WidgetColorEntity?) {
        colorItemType = entity?.itemType ?: colorItemType
        colorChangeWay = entity?.changeWay ?: colorChangeWay
        if (colorItemType != 1 && entity?.color != null) {
            val hexColor = String.format("#%06X", 0xFFFFFF and entity.color)
            themeData().inspirationTheme.lockWallpaperStyle.backgroundStyle?.photoFrameStartColor = hexColor
            fashionView?.setColorFilter(Color.parseColor(hexColor), PorterDuff.Mode.MULTIPLY)
        } else {
            fashionHelper.updateColoring(colorItemType, entity?.color ?: 0)
        }
        viewModel.setColorEntity(entity)
        LogUtils.d(
            "GraffitiLockscreenTemplate",
            "set graffiti color, getColor = ${entity?.color} itemType:${entity?.itemType}"
        )
    }

    override fun getLayers(): List<LockscreenLayer> {
        val stickyLayer = LockscreenLayer.STICKY
        return arrayListOf(
            LockscreenLayer.WALLPAPER,
            LockscreenLayer.INSIDE_COE,
            stickyLayer,
            stickyLayer,
            stickyLayer,
            LockscreenLayer.DEPTH,
            stickyLayer,
            LockscreenLayer.CLOCK,
            LockscreenLayer.NOTICE,
            LockscreenLayer.WALLPAPER_PREVIEW
        )
    }

    override fun getWidgetCount(): Int {
        return colorItemType
    }

    /**
     * Returns early while the frame reports a template being applied. Otherwise it re-reads the
     * freehand style (a fresh default if missing) and copies the view model's entity into the
     * current segment's field. It reloads the difference bitmaps on IO and then calls
     * syncGraffitiStyle on the main thread.
     */
    fun refreshPanelAndScreen() {
        val view = boxView
        if (view != null && view.templateApplying) {
            return
        }
        freehandStyle =
            viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.freehandBrushstrokesStyle
                ?: FreehandBrushstrokesStyle()
        if (freehandStyle.segmentSelectIndex == 0) {
            freehandColorEntity = viewModel.colorEntity()
        } else {
            inspirationColorEntity = viewModel.colorEntity()
        }

        viewModel.initScope.launch(Dispatchers.IO) {
            graffitiDifference?.reloadBitmap(context, themeData(), viewModel)
            launch(Dispatchers.Main) {
                syncGraffitiStyle()
            }
        }
    }

    override fun getGraffitiText(): GraffitiTextView? {
        return graffitiTextView
    }

    override fun hasTextLayer(): Boolean {
        return true
    }

    /**
     * Animates the frame to width and height and translates both containers by topOffset. On fold
     * main, topMargin drives the frame's translation while topOffset moves the containers;
     * elsewhere topOffset moves all three. When the frame animation ends, the text is resized to
     * the new height and the frame's layout width. It requires initView to have created all three
     * views.
     */
    fun animateEditFrame(width: Int, height: Int, topOffset: Int, changeMargin: Boolean, topMargin: Int) {
        if (DisplayUtils.isFoldDevice(context)) {
            if (viewModel.isMainScreen()) {
                ViewAnimator.animateLayoutTranslationWithEnd(boxView!!, width, height, topMargin.toFloat(), animate = changeMargin) {
                    boxView?.layoutParams?.let { layoutParams ->
                        initGraffitiSize(height, layoutParams.width)
                    }
                }
                val offset = topOffset.toFloat()
                ViewAnimator.animateLayoutTranslation(topContainer!!, translationY = offset)
                ViewAnimator.animateLayoutTranslation(textContainer!!, translationY = offset)
            } else {
                val offset = topOffset.toFloat()
                ViewAnimator.animateLayoutTranslationWithEnd(boxView!!, width, height, offset, animate = changeMargin) {
                    boxView?.layoutParams?.let { layoutParams ->
                        initGraffitiSize(height, layoutParams.width)
                    }
                }
                ViewAnimator.animateLayoutTranslation(topContainer!!, translationY = offset)
                ViewAnimator.animateLayoutTranslation(textContainer!!, translationY = offset)
            }
        } else {
            val offset = topOffset.toFloat()
            ViewAnimator.animateLayoutTranslationWithEnd(boxView!!, width, height, offset, animate = changeMargin) {
                boxView?.layoutParams?.let { layoutParams ->
                    initGraffitiSize(height, layoutParams.width)
                }
            }
            ViewAnimator.animateLayoutTranslation(topContainer!!, translationY = offset)
            ViewAnimator.animateLayoutTranslation(textContainer!!, translationY = offset)
        }
    }

    override fun getPrimaryColorEntity(): WidgetColorEntity? {
        return freehandColorEntity
    }

    /**
     * Animates whichever layer shows the text: fashionView for fixed-color freehand text,
     * otherwise the text view.
     */
    fun doAiZoomOutAnimator(isZoomOut: Boolean = true, onAnimEndListener: () -> Unit) {
        val view: View? = if (isTextColorFixed() && freehandStyle.segmentSelectIndex == 0) {
            fashionView
        } else {
            graffitiTextView
        }
        ViewAnimator.playScaleAnimation(0f, view, isZoomOut, onAnimEndListener)
    }

    /**
     * Brings the views in line with the current theme style. If AI text was generated in the
     * background for segment 0, it only shows and samples the new text, unless scrolling is
     * suspended, and returns. It does nothing while AI copywriting runs. Outside the split states
     * it only re-applies the segment's color. In the split states it either shows the textures for
     * segment 1 or rebuilds the text view for segment 0.
     */
    fun syncGraffitiStyle() {
        val lockWallpaperStyle = themeData().inspirationTheme.lockWallpaperStyle
        freehandStyle = lockWallpaperStyle.freehandBrushstrokesStyle
        val segmentSelectIndex = freehandStyle.segmentSelectIndex

        if (AICopywriterController.isInBackgroundGenerated && segmentSelectIndex == 0) {
            val activity = viewModel.activity as? ThemeEditActivity
            if (activity != null && !activity.isScrollSuspended()) {
                graffitiTextView?.let { textView ->
                    textView.visibility = View.VISIBLE
                    textView.setText(freehandStyle.textContent)
                    showTextForSampling()
                }
            }
            LogUtils.d("GraffitiLockscreenTemplate", "syncGraffitiStyle: background do AI generation!")
            return
        }

        if (AICopywriterController.isAICopyWriterProcess) {
            return
        }

        LogUtils.d("GraffitiLockscreenTemplate", "syncGraffitiStyle freehandBrushstrokesStyle = $freehandStyle")
        val state = viewModel.screenState
        if (state != ScreenState.SCREEN_LARGE_EDIT_SMALL && state != ScreenState.SCREEN_SMALL_EDIT_LARGE) {
            if (segmentSelectIndex == 1) {
                setGraffitiColor(inspirationColorEntity)
            } else {
                freehandColorEntity?.let { entity ->
                    setFreehandColorEntity(entity, brightnessFlag, true)
                }
            }
        } else if (segmentSelectIndex == 1) {
            fashionView?.visibility = View.VISIBLE
            graffitiTextView?.visibility = View.GONE
            textureStyle = lockWallpaperStyle.backgroundStyle?.textureStyle ?: 0
            val difference = themeData().extThemeData.extLockWallpaperStyle.difference as? GraffitiDifference
            setGraffitiStyle(fashionView, difference?.middleBitmap)
            setGraffitiColor(inspirationColorEntity)
            fashionView?.requestLayout()
            setGraffitiTopStyle(topImageView, difference?.stickyBitmap)
        } else {
            fashionView?.visibility = View.GONE
            graffitiTextView?.let { textContainer?.removeView(it) }
            initMiddleTextureView(freehandStyle)
            // The rebuilt text view is inserted at index 0 so it stays below fashionView.
            graffitiTextView?.let { textContainer?.addView(it, 0) }
        }
    }

    /**
     * Puts clickLayout just above the graffiti layer: index 5 with the depth range on (layerIndex
     * 4), otherwise 7. It is removed first because addView throws for a view that still has a
     * parent.
     */
    fun flushLayer() {
        LogUtils.d("GraffitiLockscreenTemplate", "flushLayer")
        layerIndex = if (themeData().inspirationTheme.lockWallpaperStyle.isDepthRangeSwitchOn) 4 else 6
        val graffitiTextLayer = clickLayout
        cardView.removeView(graffitiTextLayer)
        cardView.addView(graffitiTextLayer, layerIndex + 1)
    }

    override fun getSecondaryColor(): WidgetColorEntity? {
        return inspirationColorEntity
    }

    /**
     * Returns false for an invalid image or a clock overlap, and true when no clock is visible.
     * Otherwise it maps the clock and text rectangles into the mask's coordinates. The result is
     * true if the clock rectangle has an opaque edge, or the text rectangle has an opaque edge or
     * any opaque pixel inside.
     */
    override fun adjustBitmapMatrix(colors: ByteArray?, colorSize: Int, matrix: Matrix): Boolean {
        if (!isValidImage(colors)) {
            return false
        }
        val clockRect = getClockVisibleRect(previewHost(), wallpaperView())
        if (clockRect.isEmpty) {
            return true
        }
        val wallpaperScaleFactor = wallpaperView().wallpaperScaleFactor
        val lockscreenRect = getImageBounds(wallpaperView())
        val clockRectF = BitmapMaskUtils.mapRectWithInverseMatrix(matrix, RectF(clockRect), wallpaperScaleFactor, lockscreenRect)
        if (checkClockOverlap(colors, colorSize, clockRectF)) {
            return false
        }
        val isInClock = BitmapMaskUtils.hasOpaqueEdge(clockRectF, colorSize, colors)

        val textRect: Rect
        // For freehand text the rectangle is cut to the height of the drawn text, so empty space
        // below the text is not tested.
        if (freehandStyle.segmentSelectIndex == 0) {
            textRect = getViewRect(graffitiTextView, wallpaperView())
            graffitiTextView?.textRectF?.let { textRectF ->
                textRect.bottom = textRect.top + textRectF.height().toInt()
            }
        } else {
            textRect = getViewRect(fashionView, wallpaperView())
        }

        LogUtils.d("GraffitiLockscreenTemplate", "checkAreaReachThreshold textRect = $textRect")
        val textRectF = BitmapMaskUtils.mapRectWithInverseMatrix(matrix, RectF(textRect), wallpaperScaleFactor, lockscreenRect)
        val rect = Rect()
        textRectF.roundOut(rect)

        val isEnable = isInClock || colors != null && (BitmapMaskUtils.hasOpaqueEdge(textRectF, colorSize, colors) ||
            BitmapMaskUtils.hasOpaquePixelsInArea(colors, colorSize, rect.left, rect.right, rect.top, rect.bottom, 1))

        LogUtils.d("GraffitiLockscreenTemplate", "checkIsInClock=$isInClock, isEnable=$isEnable")
        return isEnable
    }

    override fun getBoxView(): BoxView? {
        return boxView
    }

    override fun resetEditState() {
        super.resetEditState()
        // Hides the frame immediately, with no animation.
        boxView?.setVisibleAnimated(false, -1L)
    }

    override fun onDestroy() {
        // The qualified super call selects BaseLockscreenTemplate's onDestroy among the
        // supertypes.
        super<BaseLockscreenTemplate>.onDestroy()
        middleBitmaps = null
        stickyBitmaps = null
        middleBitmapCache.evictAll()
        stickyBitmapCache.evictAll()
    }

    /**
     * Updates fashionHelper's wallpaper at once, then computes the rest on the Default dispatcher.
     * It crops the wallpaper, measures brightness, derives a color entity from the primary color
     * and stores it as pendingColorEntity. It refreshes black/white colors for type 2 and forwards
     * the derived colors to the base class. A recycled bitmap returns early without the base call.
     */
    override fun notifyLockWallpaperChange(
        color: Int?,
        isInit: Boolean,
        lightColor: Int?,
        darkColor: Int?,
        scene: Int
    ) {
        updateFashionWallpaper()
        CoroutineScope(Dispatchers.Default).launch {
            LogUtils.d("GraffitiLockscreenTemplate", "notifyLockWallpaperChange in graffiti")
            setCroppedBitmap(loadCroppedBitmap())
            brightnessFlag = PreviewBitmapManager.getInstance().isWallpaperBright(context, croppedBitmap())
            if (scene == 3 && croppedBitmap() != null) {
                withContext(Dispatchers.Main) {
                    boxView?.setBright(brightnessFlag)
                }
            }

            val isFreehand = freehandStyle.segmentSelectIndex == 0
            // The type and change way come from the segment's entity when it exists, so the
            // derived entity inherits the user's current choice.
            val finalColorItemType = if (isFreehand) {
                freehandColorEntity?.itemType ?: colorItemType
            } else {
                inspirationColorEntity?.itemType ?: colorItemType
            }
            val finalColorChangeWay = if (isFreehand) {
                freehandColorEntity?.changeWay ?: colorChangeWay
            } else {
                inspirationColorEntity?.changeWay ?: colorChangeWay
            }

            val bitmap = croppedBitmap()
            val colorEntity: WidgetColorEntity?
            if (bitmap == null) {
                colorEntity = null
            } else {
                if (bitmap.isRecycled) {
                    LogUtils.i("GraffitiLockscreenTemplate", "notifyLockWallpaperChange croppedBitmap is recycled")
                    return@launch
                }
                // The primary color is taken from the platform WallpaperColors of the cropped
                // bitmap. The material entity is built for the opposite of the wallpaper's
                // brightness.
                updatePrimaryColor(WallpaperColors.fromBitmap(bitmap).primaryColor.toArgb())
                colorEntity = ColorUtil.getMaterialColorEntity(context, primaryColor(), !brightnessFlag)
            }

            colorEntity?.itemType = finalColorItemType
            colorEntity?.changeWay = finalColorChangeWay
            pendingColorEntity = colorEntity
            withContext(Dispatchers.Main) {
                updateBrightColor(scene, isFreehand)
            }

            val isWidgetTextColor = viewModel.getWidgetColor()?.itemType == 4
            if (isInit && isWidgetTextColor) {
                lockColor = viewModel.getWidgetColor()?.color ?: 0
            } else if (scene == 3 || lockColor == 0) {
                lockColor = colorEntity?.color ?: 0
            }

            LogUtils.d("GraffitiLockscreenTemplate", "notifyLockWallpaperChange in entity, $colorEntity")
            super.notifyLockWallpaperChange(
                colorEntity?.color ?: color,
                isInit,
                colorEntity?.lightColor ?: lightColor,
                colorEntity?.darkColor ?: darkColor,
                scene
            )

            // Initial calls and a missing entity stop after the base class is notified, so the
            // segment colors stay as loaded.
            if (isInit || colorEntity == null) {
                LogUtils.d(
                    "GraffitiLockscreenTemplate",
                    "notifyLockWallpaperChange break, isInit $isInit entity $colorEntity"
                )
                return@launch
            }

            // Outside scene 3, the new color is applied only for type 1 or for type 4 with
            // changeWay 1. For example, scene 1, type 4, changeWay 0 stops here; changeWay 1
            // continues.
            if (scene != 3 && finalColorItemType != 1 && (finalColorItemType != 4 || finalColorChangeWay != 1)) {
                LogUtils.d(
                    "GraffitiLockscreenTemplate",
                    "notifyLockWallpaperChange break, scene $scene itemType $finalColorItemType, $finalColorChangeWay, $isFreehand"
                )
                return@launch
            }

            withContext(Dispatchers.Main) {
                if (isFreehand) {
                    setFreehandColorEntity(colorEntity, brightnessFlag, true, false)
                } else {
                    setInspirationColorEntity(colorEntity, brightnessFlag, false)
                }
            }
        }
    }

    /**
     * Marks the fixed-color text for re-capture after its next change. When the panel is showing,
     * its own draw listener does the refresh. Otherwise a one-shot draw listener is added here.
     * Either way the text view is made visible to be re-drawn, and fashionView is hidden unless
     * the text is fixed.
     */
    fun initNeedRefresh() {
        needRefresh = isTextColorFixed()
        LogUtils.d(
            "GraffitiLockscreenTemplate",
            "initNeedRefresh needRefresh=$needRefresh, panelShowing=${editPanel?.isShowing}"
        )
        if (needRefresh) {
            val panel = editPanel
            if (panel == null || !panel.isShowing) {
                graffitiTextView?.let { textView ->
                    val refreshListener = object : ViewTreeObserver.OnDrawListener {
                        override fun onDraw() {
                            refreshTextColorIfNeeded()
                            val drawListener = this
                            // a draw listener cannot be removed while dispatching, so remove it later
                            textView.post {
                                try {
                                    textView.viewTreeObserver?.removeOnDrawListener(drawListener)
                                } catch (e: Exception) {
                                    LogUtils.i(
                                        "GraffitiLockscreenTemplate",
                                        "initNeedRefresh removeOnDrawListener error! " + e.message
                                    )
                                }
                            }
                        }
                    }
                    try {
                        textView.viewTreeObserver?.addOnDrawListener(refreshListener)
                    } catch (e: Exception) {
                        LogUtils.i(
                            "GraffitiLockscreenTemplate",
                            "initNeedRefresh addOnDrawListener error! " + e.message
                        )
                    }
                }
            }
        }
        if (!needRefresh) {
            fashionView?.visibility = View.GONE
        }
        graffitiTextView?.visibility = View.VISIBLE
    }

    /**
     * Handles widget area events. The two animation-start events record hasComponent (also in the
     * linked aggregator on fold devices) and animate the frame. The show events flip visibility
     * flags and refresh. The end events reset view animations and the cancel events clear them.
     */
    override fun onWidgetStateChanged(state: String) {
        when (state) {
            "onExpandAnimationStart" -> {
                viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.hasComponent = true
                if (DisplayUtils.isFoldDevice(context)) {
                    ViewModelManagerRegistry.getViewModelAggr(viewModel)?.themeData
                        ?.inspirationTheme?.lockWallpaperStyle?.hasComponent = true
                }
                viewModel.isLockEdited = true
                // The expand start passes addButtonVisible as showWidgets and true as animWidget,
                // so the frame moves to its widget height.
                updateEditFrameForWidgets(addButtonVisible, true)
                widgetsVisible = true
            }

            "showWidgetsContainer" -> {
                widgetsVisible = true
                addButtonVisible = false
                setWidgetsShowing(true)
                refreshPanelAndScreen()
            }

            "showAddButton" -> {
                widgetsVisible = false
                addButtonVisible = true
                setWidgetsShowing(false)
                refreshPanelAndScreen()
            }

            "onExpandAnimationEnd", "onCollapseAnimationEnd" -> {
                ViewAnimator.resetAnimations(boxView)
                ViewAnimator.resetAnimations(topContainer)
                ViewAnimator.resetAnimations(textContainer)
            }

            "onCollapseAnimationStart" -> {
                viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.hasComponent = false
                if (DisplayUtils.isFoldDevice(context)) {
                    ViewModelManagerRegistry.getViewModelAggr(viewModel)?.themeData
                        ?.inspirationTheme?.lockWallpaperStyle?.hasComponent = false
                }
                // The collapse start negates addButtonVisible for showWidgets and animates toward
                // the normal height.
                updateEditFrameForWidgets(!addButtonVisible, false)
                widgetsVisible = false
            }

            "onExpandAnimationCancel", "onCollapseAnimationCancel" -> {
                ViewAnimator.clearViewAnimations(boxView)
                ViewAnimator.clearViewAnimations(topContainer)
                ViewAnimator.clearViewAnimations(textContainer)
            }
        }
    }

    override fun getIndex(): Int {
        return 3
    }

    /**
     * Reacts only to events tagged for this template. Types 1 and 3 fade the frame over 300 ms,
     * type 2 uses a spring, and the frame is hidden while focused. Every type, including others,
     * updates layer visibility.
     */
    override fun notifyStyleDialogState(tag: String, focusState: Boolean, type: Int) {
        if (tag != "GraffitiLockscreenTemplate") {
            LogUtils.d(tag, "TAG = GraffitiLockscreenTemplate, model.editState= ${viewModel.editType}")
            return
        }
        LogUtils.d(tag, "TAG = GraffitiLockscreenTemplate, focusState:$focusState type:$type")
        when (type) {
            1, 3 -> {
                if (focusState) {
                    boxView?.setVisibleAnimated(false, 300L)
                } else {
                    boxView?.setVisibleAnimated(true, 300L)
                }
                updateLayerVisibility(focusState, type)
            }

            2 -> {
                if (focusState) {
                    boxView?.setVisibleSpring(false)
                } else {
                    boxView?.setVisibleSpring(true)
                }
                updateLayerVisibility(focusState, type)
            }

            else -> updateLayerVisibility(focusState, type)
        }
    }

    /**
     * Returns whether the wallpaper under fashionView's sampling area is bright. It returns false
     * when the area is empty, starts left of 0, extends past the cropped bitmap, or the bitmap is
     * recycled. For example, area (10,20)-(110,70) on a 1080x2400 crop samples a 100x50
     * sub-bitmap.
     */
    fun isTextAreaBright(): Boolean {
        val view = fashionView
        var isBright = false
        if (view != null) {
            val samplingColoringArea = view.samplingColoringArea
            if (samplingColoringArea.width() > 0 && samplingColoringArea.height() > 0 && samplingColoringArea.left >= 0) {
                if ((croppedBitmap()?.width ?: 0) >= samplingColoringArea.right) {
                    if ((croppedBitmap()?.height ?: 0) >= samplingColoringArea.bottom) {
                        val bitmap = croppedBitmap()
                        val areaBitmap: Bitmap? = if (bitmap != null) {
                            if (bitmap.isRecycled) {
                                LogUtils.i("GraffitiLockscreenTemplate", "isTextAreaBright croppedBitmap is recycled")
                                return false
                            }
                            Bitmap.createBitmap(
                                bitmap, samplingColoringArea.left, samplingColoringArea.top,
                                samplingColoringArea.width(), samplingColoringArea.height()
                            )
                        } else {
                            null
                        }
                        isBright = PreviewBitmapManager.getInstance().isWallpaperBright(view.context, areaBitmap)
                        LogUtils.d("GraffitiLockscreenTemplate", "isTextAreaBright $isBright")
                    }
                }
            }
        }
        return isBright
    }

    /**
     * Type 2 maps to textContainer, layerIndex (4 or 6 after flushLayer) to clickLayout, and
     * widgetLayerIndex (3) to topContainer. 2 is matched first.
     */
    override fun getLayerViewById(type: Int): View? {
        return when (type) {
            2 -> textContainer
            layerIndex -> clickLayout
            widgetLayerIndex -> topContainer
            else -> null
        }
    }

    /**
     * Refreshes the state first so the panel is built from the current style and color. The add
     * button shows only when the lock style has no component. The panel is prepared but not shown.
     * The frame is clickable only in the normal, large-edit-large and small-edit-small states with
     * lockFromThemeStore 0.
     */
    override fun onEnterEdit() {
        refreshPanelAndScreen()
        val lockWallpaperStyle = viewModel.themeData?.inspirationTheme?.lockWallpaperStyle
        addButtonVisible = lockWallpaperStyle != null && !lockWallpaperStyle.hasComponent
        if (freehandStyle.segmentSelectIndex == 0) {
            graffitiTextView?.post {
                PlaybackEventHelper.dispatchResume(viewModel)
            }
        }
        showGraffitiEditPanel()
        val isEditable = (viewModel.screenState == ScreenState.NORMAL ||
            viewModel.screenState == ScreenState.SCREEN_LARGE_EDIT_LARGE ||
            viewModel.screenState == ScreenState.SCREEN_SMALL_EDIT_SMALL) &&
            viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.lockFromThemeStore == 0
        boxView?.isEnabled = isEditable
    }
}
