/*
 * Builds the home-wallpaper card used while editing a theme and writes the edited wallpaper matrix
 * back into the shared theme data. The card holds two scalable wallpaper views, a surface view, a
 * live-photo view and icon that are created on first use, and a loading overlay. getRootView
 * stacks these layers into the card in a fixed order. During a fold transition, setViewsVisible
 * captures both wallpaper matrices into savedMatrix. Each view's fold-layout-finish callback later
 * rebuilds its imageMatrix from that string. refresh and save both go through saveHomeMatrix,
 * which decides from the screen-switch state and the wallpaper type whether a matrix is stored or
 * cleared.
 */
package com.oplus.wallpapers.business.themeedit.template.desktop

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.view.Gravity
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.garberex.appcompat.cardview.COUICardView
import com.oplus.anim.EffectiveAnimationView
import com.oplus.gallery.olivesdk.view.OliveView
import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.LayoutEvents
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeUtils
import com.oplus.wallpapers.business.themeedit.toolkit.utils.ThemeEditUtil
import com.oplus.wallpapers.business.themeedit.toolkit.utils.setModelClickListener
import com.oplus.wallpapers.business.themeedit.toolkit.view.InterceptCOUICardView
import com.oplus.wallpapers.core.ability.scalable.AutoResetScalableView
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.utils.MatrixUtil
import com.oplus.wallpapers.core.data.utils.ThemeDataUtils
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.getDimenPixelOffset
import com.oplus.wallpapers.rely.utils.isViewRtl
import com.support.appcompat.R as AppcompatR

/**
 * Desktop layer of the theme editor; every read and write of wallpaper state goes through the
 * aggregator's theme data object, so edits here are seen by anything else holding that object.
 */
class DefaultDesktopTemplate(
    private val context: Context,
    viewModelAggr: ViewModelAggregator
) : DesktopTemplate {

    private val viewModel: ViewModelAggregator = viewModelAggr
    /**
     * Empty until setViewsVisible runs with isStartAnim true; both fold-layout-finish callbacks
     * read it, so before a captured transition they receive the empty string.
     */
    private var savedMatrix: String = ""
    /**
     * Non-null assertion: construction throws NullPointerException if the aggregator has no theme
     * data yet.
     */
    private val themeData: InspirationThemeData = viewModelAggr.themeData!!
    private var previewBitmap: Bitmap? = null
    private val appScope by lazy { AbsWallpapersApp.getInstance().getScope() }

    /**
     * Created as InterceptCOUICardView but typed as its base class; setActive casts it back to
     * reach the subclass. The background colour set here is replaced with black by getRootView.
     */
    private val cardView: COUICardView = InterceptCOUICardView(context).apply {
        id = R.id.layer_root
        radius = getDimenPixelOffset(context, AppcompatR.dimen.coui_round_corner_xxl_radius).toFloat()
        weight = resources.getFloat(AppcompatR.dimen.coui_round_corner_xxl_weight)
        layoutParams = createLayoutParams()
        setCardBackgroundColor(resources.getColor(AppcompatR.color.coui_color_label_primary))
        setModelClickListener(this, viewModelAggr, FunctionScene.DESKTOP)
    }

    /**
     * Primary wallpaper layer. Move or scale notifies the layout as resumed, and a matrix change
     * notifies it as paused. Entering edit mode clears the olive flag and leaving it sets the
     * flag.
     */
    private val wallpaperView: AutoResetScalableView =
        AutoResetScalableView(context).apply {
            id = R.id.layer_wallpaper
            layoutParams = createLayoutParams()
            if (DisplayUtils.isFoldOnlyDeviceState(this.context)) {
                useContextDisplaySize = true
            }
            setTwoFingerDragMode(true)
            setModelClickListener(this, viewModelAggr, FunctionScene.DESKTOP)
            setWallpaperScaleEnable(false)
            setEditAble(true)
            // Pads keep the user's position across configuration changes; other devices reset it.
            autoResetWhenConfigurationChanged = !DisplayUtils.isPadDevice()
            setMoveAndScaleCallBack { LayoutEvents.notifyResumed(viewModel) }
            setEditCallBack { isEdit ->
                viewModel.setOliveFlag(!isEdit)
                LogUtils.log(TAG, "wallpaperView editCallBack isEdit $isEdit")
            }
            setMatrixChangeCallback { LayoutEvents.notifyPaused(viewModel) }
            contentDescription = context.getString(R.string.desktop)
            setBackgroundColor(context.getColor(R.color.black))
            // After a fold-state layout, restores this view's matrix from savedMatrix; it passes
            // true where the second view passes false, so the util can tell the two layers apart.
            setOnFoldStateChangeLayoutFinishCallBack { currentFoldState ->
                imageMatrix = ThemeEditUtil.getFoldStateMatrix(
                    this.context,
                    viewModel,
                    savedMatrix,
                    true,
                    currentFoldState
                )
            }
            LogUtils.log(TAG, "wallpaperView id $id")
        }

    /**
     * Background wallpaper layer; unlike the primary view it has no move/scale or matrix-change
     * callbacks and no background colour.
     */
    private val secondWallpaperView: AutoResetScalableView =
        AutoResetScalableView(context).apply {
            id = R.id.layer_wallpaper_2
            layoutParams = createLayoutParams()
            if (DisplayUtils.isFoldOnlyDeviceState(this.context)) {
                useContextDisplaySize = true
            }
            setWallpaperScaleEnable(false)
            setEditAble(true)
            autoResetWhenConfigurationChanged = !DisplayUtils.isPadDevice()
            setEditCallBack { isEdit ->
                viewModel.setOliveFlag(!isEdit)
                LogUtils.log(TAG, "wallpaperView2 editCallBack isEdit $isEdit")
            }
            contentDescription = context.getString(R.string.desktop)
            setTwoFingerDragMode(true)
            setModelClickListener(this, viewModelAggr, FunctionScene.DESKTOP)
            // The lambda argument sits in the same position as currentFoldState above, so it is
            // forwarded as the fold state.
            setOnFoldStateChangeLayoutFinishCallBack { isLeftAnim ->
                imageMatrix = ThemeEditUtil.getFoldStateMatrix(
                    this.context,
                    viewModel,
                    savedMatrix,
                    false,
                    isLeftAnim
                )
            }
            LogUtils.log(TAG, "wallpaperView2 id $id")
        }

    /**
     * Lazy, so it is only created when getIconView first runs, normally from getRootView; starts
     * hidden.
     */
    private val oliveView by lazy {
        OliveView(context).apply {
            id = R.id.layer_olive
            layoutParams = createLayoutParams()
            visibility = View.GONE
        }
    }

    /**
     * Fixed-size icon pinned to the top-end corner with top and end-side margins; starts hidden
     * and, like the olive view, is built on first access.
     */
    private val liveIconView by lazy {
        EffectiveAnimationView(context).apply {
            id = R.id.layer_olive_icon
            val lottieIconPixelSize = getDimenPixelOffset(context, R.dimen.wallpaper_live_icon_size)
            layoutParams = FrameLayout.LayoutParams(
                lottieIconPixelSize,
                lottieIconPixelSize
            ).apply {
                gravity = Gravity.END or Gravity.TOP
                setMargins(
                    0,
                    getDimenPixelOffset(context, R.dimen.wallpaper_live_icon_margin_top),
                    getDimenPixelOffset(context, R.dimen.wallpaper_live_icon_margin),
                    0
                )
            }
            visibility = View.GONE
        }
    }

    /**
     * Only in RTL on non-pad devices is the surface given layout params: it is pivoted at the
     * top-left and scaled by the first value of the display card info, while its size is the full
     * screen. For example, a 1080x2400 screen with scale 0.5 shows as 540x1200 from the top-left
     * corner. Otherwise no params are set here and the parent's defaults apply when it is added.
     */
    private val surfaceView: SurfaceView = SurfaceView(context).apply {
        id = R.id.layer_desktop_surface_view
        if (isViewRtl(this) && !DisplayUtils.isPadDevice()) {
            val displayCardInfo = ThemeEditUtil.getDisplayCardInfo(context, viewModelAggr)
            pivotX = 0F
            pivotY = 0F
            scaleX = displayCardInfo.first
            scaleY = displayCardInfo.first
            layoutParams = createLayoutParams().apply {
                // Fold-only devices take the aggregator's screen size instead of the display's
                // current size.
                if (DisplayUtils.isFoldOnlyDeviceState(context)) {
                    val mScreenSize = viewModelAggr.screenSize
                    width = mScreenSize.getWidth()
                    height = mScreenSize.getHeight()
                } else {
                    width = DisplayUtils.getScreenWidth(context)
                    height = DisplayUtils.getScreenHeight(context)
                }
            }
        }
    }

    /**
     * Loading overlay: a translucent mask with a centred, endlessly repeating animation. The
     * animation is only configured here, not started.
     */
    private val previewLayout: FrameLayout = FrameLayout(context).apply {
        id = R.id.layer_wallpaper_preview
        addView(View(context).apply {
            layoutParams = createLayoutParams()
            setBackgroundColor(context.getColor(R.color.color_theme_edit_background_mask))
        })

        addView(EffectiveAnimationView(context).apply {
            id = R.id.layer_wallpaper_preview_lottie
            setAnimation("refresh_loading_night.json")
            repeatCount = ValueAnimator.INFINITE
            val lottieIconPixelSize = getDimenPixelOffset(context, R.dimen.pull_refresh_header_height)
            setLayoutParams(
                FrameLayout.LayoutParams(
                    lottieIconPixelSize,
                    lottieIconPixelSize
                ).apply {
                    gravity = Gravity.CENTER
                }
            )
        })
    }

    companion object {
        private const val TAG = "DefaultDesktopTemplate"
    }

    /**
     * Match-parent params shared by every full-bleed layer.
     */
    private fun createLayoutParams() =
        createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)


    @JvmName("getOliveViewFn")
    private fun getOliveView() = oliveView

    /**
     * The config always combines the given view with secondWallpaperView and is written straight
     * into the shared theme data, replacing any earlier matrix.
     */
    private fun saveMatrix(
        themeData: InspirationThemeData,
        wallpaper: AutoResetScalableView
    ) {
        themeData.inspirationTheme.homeWallpaperStyle.let {
            it.homeWallpaperImageMatrix = MatrixUtil.buildWallpaperMatrixConfig(wallpaper, secondWallpaperView)
        }
        LogUtils.log(
            TAG, "save desktop matrix " +
                    themeData.inspirationTheme.homeWallpaperStyle
                        .homeWallpaperImageMatrix
        )
    }

    /**
     * When the screen is switched, the matrix is saved whatever the wallpaper type. Otherwise type
     * 3 clears it; for example, type 3 on an unswitched screen stores "", while any other type
     * stores the built config.
     */
    private fun saveHomeMatrix() {
        if (ThemeDataUtils.isScreenSwitched(themeData, context)) {
            saveMatrix(themeData, wallpaperView)
        } else {
            when {
                themeData.inspirationTheme.homeWallpaperStyle
                    .homeWallpaperType != 3 -> {
                    saveMatrix(themeData, wallpaperView)
                }
                else -> {
                    // Wallpaper type 3 keeps no matrix
                    themeData.inspirationTheme.homeWallpaperStyle
                        .homeWallpaperImageMatrix = ""
                }
            }
        }
    }

    @JvmName("getLiveIconViewFn")
    private fun getLiveIconView() = liveIconView

    override fun isActive(): Boolean {
        return ThemeEditUtil.isNotLiveTheme(themeData)
    }

    fun getViewModel() = viewModel

    /**
     * Only the card and the primary wallpaper get the long-click flag; the second wallpaper keeps
     * its own setting.
     */
    override fun setActive(active: Boolean) {
        (cardView as InterceptCOUICardView).isLongClickable = active
        wallpaperView.isLongClickable = active
    }

    /**
     * True only when the home media is a video and neither the online id nor the mix-wallpaper
     * image path gives a valid wallpaper path.
     */
    override fun isVisible(): Boolean {
        return themeData.inspirationTheme.homeWallpaperStyle
            .playableMediaDBEntity.isVideo() && !InspirationThemeUtils.hasValidWallpaperPath(
            themeData.inspirationTheme.homeWallpaperStyle.homeWallpaperOnlineId,
            themeData.inspirationTheme.homeWallpaperStyle.homeImagePathForMixWallpaper,
        )
    }

    override fun getContentView(): View = cardView

    /**
     * Toggles gesture editing on both wallpaper layers together so their matrices stay in step.
     */
    override fun setInteractive(value: Boolean) {
        wallpaperView.setEditAble(value)
        secondWallpaperView.setEditAble(value)
    }

    override fun setSelected(value: Boolean) {
        cardView.isSelected = value
    }

    override fun setVisible(visible: Boolean) {
        super.setVisible(visible)
    }

    override fun getIconView(): View? = getOliveView()

    /**
     * The matrices are captured only when the animation starts, but both views are flagged as
     * fold-changed on every call, so their layout-finish callbacks then apply whatever savedMatrix
     * holds.
     */
    override fun setViewsVisible(
        isAlreadyFold: Boolean,
        isStartAnim: Boolean
    ) {
        if (isStartAnim) {
            savedMatrix = ThemeEditUtil.saveMatrix(
                wallpaperView.wallpaperMatrix,
                secondWallpaperView.wallpaperMatrix,
                viewModel,
                isAlreadyFold
            )
        }
        wallpaperView.foldStateChanged = true
        secondWallpaperView.foldStateChanged = true
    }

    override fun getPreviewView(): View? {
        return wallpaperView
    }

    override fun getBottomView(): View? {
        return getLiveIconView()
    }

    override fun getTopView(): View? = previewLayout

    override fun getBackgroundView(): View? {
        return secondWallpaperView
    }

    /**
     * Adding order sets the z-order from bottom to top: second wallpaper, primary wallpaper, olive
     * view, surface, loading overlay, live icon. Each child can have only one parent, so a second
     * call throws IllegalStateException.
     */
    override fun getRootView(): View? {
        cardView.addView(secondWallpaperView)
        cardView.addView(getPreviewView())
        cardView.addView(getIconView())
        cardView.addView(getSurfaceView())
        cardView.addView(previewLayout)
        cardView.addView(getBottomView())
        cardView.setCardBackgroundColor(context.resources.getColor(R.color.black))
        return cardView
    }

    override fun isAttached(): Boolean {
        return ThemeEditUtil.isNotLiveThemeData(themeData)
    }

    /**
     * Recomputes the stored matrix from the current view positions without touching the
     * large-screen config.
     */
    override fun refresh() {
        saveHomeMatrix()
    }

    /**
     * Does nothing for unmodified edits. The large-screen config receives the value just written
     * by saveHomeMatrix, which may be "" for type 3.
     */
    override fun save(saveLargeScreen: Boolean, isModified: Boolean) {
        if (!isModified) return
        saveHomeMatrix()
        if (saveLargeScreen) {
            MatrixUtil.setMatrixConfig(themeData.inspirationTheme.homeWallpaperStyle.homeWallpaperImageMatrix, true)
        }
    }

    fun getContext() = context

    /**
     * Reports the home wallpaper type; setMode below writes a different field.
     */
    override fun getMode() = themeData.inspirationTheme.homeWallpaperStyle
        .homeWallpaperType

    override fun setWallpaperBitmap(wallpaperBitmap: Bitmap?) {
        previewBitmap = wallpaperBitmap
    }

    override fun getSurfaceView(): SurfaceView {
        return surfaceView
    }

    override fun setMode(mode: Int) {
        // The mode value is stored as the home fill height.
        themeData.inspirationTheme.homeWallpaperStyle.homeFillHeight = mode

    }

    /**
     * The theme's type doubles as this template's index.
     */
    override fun getIndex() = themeData.themeType
}
