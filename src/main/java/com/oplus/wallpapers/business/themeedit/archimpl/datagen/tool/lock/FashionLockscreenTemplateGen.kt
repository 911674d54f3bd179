/*
 * Builds the fashion lockscreen edit frame and its thumbnail, and writes the chosen fashion
 * settings into the view model's theme data. The `MagazineColorController` in `fashionFrameView`
 * is shared by every layout this generator creates. `createFashionLayout` gives it a fresh
 * `FashionImageView` target, a wallpaper bitmap from `updateScreenShot`, and then a color.
 * `checkDepth` decides whether depth is shown and starts `addOverlayViewsAsync`, which stacks
 * wallpaper, fashion layout, clock and foreground into a card and saves it as a thumbnail.
 * `applyTemplate` starts the sticky-bitmap save before calling the base apply and records the
 * segment index afterwards.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.datagen.tool.lock

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.garberex.appcompat.cardview.COUICardView
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.template.lockscreen.LockscreenStyleHost
import com.oplus.wallpapers.business.themeedit.template.lockscreen.fashion.FashionImageView
import com.oplus.wallpapers.business.themeedit.template.lockscreen.fashion.MagazineColorController
import com.oplus.wallpapers.business.themeedit.toolkit.utils.ThemeEditUtil
import com.oplus.wallpapers.business.themeedit.utils.ColorFormatUtils
import com.oplus.wallpapers.core.data.model.themes.FreehandBrushstrokesStyle
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.utils.BitmapUtil
import com.oplus.wallpapers.rely.model.bean.WidgetColorEntity
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.SharedPrefsUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class FashionLockscreenTemplateGen(
    viewModelAggr: ViewModelAggregator,
    private val fashionTemplate: LockscreenStyleHost
) : BaseLockscreenTemplateGen(viewModelAggr, fashionTemplate) {

    /**
     * The suffix comes from `isMainScreen`, so log lines from the main-screen and sub-screen
     * generators can be told apart.
     */
    override val logTag =
        "FashionLockscreenTemplateGen_${if (viewModelAggr.isMainScreen) "main" else "sub"}"
    /**
     * `textureType` comes from `styleCount`. It is written into `backgroundStyle.textureStyle` and
     * chooses the style bitmap when segment index 1 is selected.
     */
    private val textureType: Int = fashionTemplate.styleCount
    private val colorItemType: Int = fashionTemplate.styleIndex
    /**
     * Read once from `inspirationData` when the generator is constructed, so later changes to that
     * style object are not seen here, unlike `saveSegmentType`, which reads the current
     * `themeData`.
     */
    private val freehandBrushstrokesStyle: FreehandBrushstrokesStyle =
        inspirationData.inspirationTheme.lockWallpaperStyle.freehandBrushstrokesStyle
    /**
     * `applyTemplateData` picks this color for segment 0 and `secondaryColorEntity` for any other
     * segment; a null entity falls back to color 0.
     */
    private val primaryColorEntity: WidgetColorEntity? =
        fashionTemplate.tertiaryColor
    private val secondaryColorEntity: WidgetColorEntity? =
        fashionTemplate.widgetColor
    /**
     * A single controller is kept for the generator's lifetime. When it reports coloring ready,
     * its alpha level is set to 1.0 with the flag true; stopping is ignored.
     */
    private val fashionFrameView =
        MagazineColorController("material", false).apply {
            this.addStateListener(object : MagazineColorController.StateListener {
                override fun onColoringStopped() {}

                override fun onColoringReady() {
                    this@apply.setAlphaLevel(1.0f, true)
                }
            })
        }

    /**
     * Sizes and margins are dimension resources multiplied by `heightRatio`, and sometimes also by
     * `scaleFactor`. For example, a 400px height dimen with ratio 0.8 and scale 1.0 gives a height
     * of 320px.
     */
    private fun createFashionLayout(): FrameLayout {
        // The secondary scale factor is requested for the sub screen by passing true when
        // `isMainScreen` is false.
        val scaleFactor = ThemeEditUtil.getSecondaryScaleFactor(
            activity,
            !viewModel.isMainScreen
        )
        val heightRatio = ThemeEditUtil.getEditPageHeightRatio(activity)
        return FrameLayout(activity).apply {
            this.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // Only a fold-only device on the main screen gets a fixed width here; otherwise
                // the width stays `WRAP_CONTENT` unless the pad branch below sets it.
                if (DisplayUtils.isFoldOnlyDeviceState(context) && viewModel.isMainScreen) {
                    width = (context.resources.getDimensionPixelSize(R.dimen.fashion_edit_frame_width) * heightRatio).toInt()
                }
                height =
                    (context.resources.getDimensionPixelSize(R.dimen.fashion_edit_frame_height) * heightRatio * scaleFactor).toInt()
                // On a pad, both width and height are replaced, and this height is scaled by
                // `scaleFactor` alone, without `heightRatio`.
                if (DisplayUtils.isPadDevice()) {
                    width =
                        (context.resources.getDimensionPixelSize(R.dimen.fashion_edit_frame_width) * heightRatio).toInt()
                    height =
                        (context.resources.getDimensionPixelSize(R.dimen.fashion_edit_frame_height) * scaleFactor).toInt()
                }

                gravity =
                    Gravity.CENTER_HORIZONTAL
                bottomMargin =
                    (context.resources.getDimensionPixelSize(R.dimen.fashion_edit_frame_height) * heightRatio * scaleFactor).toInt()
                leftMargin =
                    (context.resources.getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_horizontal) * heightRatio).toInt()
                rightMargin =
                    (context.resources.getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_horizontal) * heightRatio).toInt()
                var marginTop = 0
                // When `screenWidthDp` exceeds `screenHeightDp`, the `..._pad_portrait` dimen is
                // used; otherwise the `..._pad_land` dimen is used.
                if (context.resources.configuration.screenWidthDp > context.resources.configuration.screenHeightDp) {
                    marginTop =
                        (context.resources.getDimensionPixelSize(R.dimen.fashion_edit_frame_margin_top_for_pad_portrait) * heightRatio)
                            .toInt()
                } else {
                    marginTop =
                        (context.resources.getDimensionPixelSize(R.dimen.fashion_edit_frame_margin_top_for_pad_land) * heightRatio)
                            .toInt()
                }
                topMargin = marginTop
            }
            // `rect` and `location` are filled only inside the posted callback, and `rect` is only
            // logged.
            val rect = Rect()
            val location = IntArray(2)
            val fashionImageView = FashionImageView(activity).apply {
                this.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.CENTER_HORIZONTAL
                }
            }
            this.addView(fashionImageView)
            // Position of the image view relative to the template's card view
            fashionImageView.post {
                // Runs after the view has been laid out, when screen location and size are known.
                // If `cardView` is null, `screenshotLocation` stays at 0,0, so `rect` holds raw
                // screen coordinates.
                fashionImageView.getLocationOnScreen(location)
                val screenshotLocation = IntArray(2)
                fashionTemplate.cardView?.getLocationOnScreen(screenshotLocation)
                val left = location[0] - screenshotLocation[0]
                val top = location[1] - screenshotLocation[1]
                rect.set(
                    left, top, left + fashionImageView.width, top + fashionImageView.height
                )
                LogUtils.debug(logTag, "initOtherTextureView rect:$rect")
            }
            fashionImageView.setSamplingArea(Rect(314, 223, 1254, 621))
            // Clearing first stops the shared controller from keeping image views from earlier
            // layouts as targets.
            fashionFrameView.clearTargets()
            fashionFrameView.addTarget(fashionImageView)
            // Called before the bitmap and coloring are set, so the controller already holds the
            // wallpaper when `updateColoring` runs.
            updateScreenShot()

            // Segment index 1 shows the style bitmap for `textureType`; any other index shows the
            // template's card bitmap.
            if (freehandBrushstrokesStyle.segmentSelectIndex == 1)
                fashionImageView.setImageBitmap(fashionTemplate.getStyleBitmap(textureType))
            else
                fashionImageView.setImageBitmap(fashionTemplate.cardBitmap)

            // The view model's widget color takes precedence; without it the template's
            // `colorItemType` and color 0 are used.
            fashionFrameView.updateColoring(
                viewModel.widgetColor?.itemType ?: colorItemType,
                viewModel.widgetColor?.color
                    ?: 0
            )
        }
    }

    private fun updateScreenShot() {
        val cardView = fashionTemplate.cardView
        // Index 0 holds the card's height and index 1 its width; both are 0 when there is no card
        // view.
        val bounds =
            IntArray(2).apply {
                this[0] =
                    cardView?.height ?: 0
                this[1] = cardView?.width ?: 0
            }
        // This image view is never attached or laid out by this method.
        val imageView = ImageView(activity)
        val imgWidth = DisplayUtils.getScreenWidth(imageView.context)
        val imgHeight = DisplayUtils.getScreenHeight(imageView.context)

        imageView.layoutParams = ViewGroup.LayoutParams(imgHeight, imgWidth) //旋转宽高
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.setImageDrawable(BitmapDrawable(viewModel.wallpaperBitmap))
        // A view's width is non-zero only after a layout pass. Otherwise the bitmap comes from the
        // difference wallpaper, which may be null.
        val bitmap = if (imageView.width != 0) {
            (BitmapUtil.captureViewAsDrawable(imageView) as? BitmapDrawable)?.bitmap
        } else {
            inspirationData.extThemeData.extLockWallpaperStyle.difference?.wallpaperBitmap
        }
        LogUtils.debug(logTag, "setScreenShot bounds:${bounds[0]}  ${bounds[1]}")
        fashionFrameView.setWallpaperBitmap(
            bitmap,
            bounds
        )
    }

    /**
     * Nothing is stored when `themeData` is null.
     */
    private fun saveSegmentType() {
        viewModel.themeData?.let { themeData ->
            val segmentIndex =
                themeData.inspirationTheme.lockWallpaperStyle.freehandBrushstrokesStyle.segmentSelectIndex
            SharedPrefsUtil.putInt(
                activity, "key_fashion_wold_type",
                segmentIndex
            )
        }
    }

    /**
     * The `data` argument is not read. Each safe-call chain silently skips its assignment if any
     * link is null, and `colorChangeWay` becomes -1 when no widget color is set.
     */
    override suspend fun applyTemplateData(data: InspirationThemeData?) {
        viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.backgroundStyle?.textureStyle =
            textureType
        viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.backgroundStyle?.colorItemType =
            colorItemType
        viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.backgroundStyle?.colorChangeWay =
            viewModel.widgetColor?.changeWay ?: -1
        viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.backgroundStyle?.apply {
            photoFrameStartColor = ColorFormatUtils.toHexColorString(
                if (freehandBrushstrokesStyle.segmentSelectIndex == 0) {
                    primaryColorEntity?.color ?: 0
                } else {
                    secondaryColorEntity?.color ?: 0
                }
            )
        }
    }

    override suspend fun checkDepth() {
        // Depth is used only when the depth bitmap bytes are valid and the depth-range switch is
        // on; the same value is written for both horizontal and vertical.
        val use = template.isValidImage(inspirationData.extThemeData.extLockWallpaperStyle.difference?.depthBitmapBytes)
                && inspirationData.inspirationTheme.lockWallpaperStyle.isDepthRangeSwitchOn

        viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.isHorizontalShowDepth = use
        viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.isVerticalShowDepth = use
        LogUtils.debug(
            logTag,
            "checkdepth fashion isVerticalShowDepth =  ${viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.isVerticalShowDepth} " +
                    "isHorizontalShowDepth = ${viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.isHorizontalShowDepth}"
        )
        // Launched on a new main-thread scope and not awaited, so `checkDepth` returns before the
        // overlay views and thumbnail are built.
        CoroutineScope(Dispatchers.Main).launch {
            addOverlayViewsAsync(use)
        }
    }

    override suspend fun applyTemplate() {
        LogUtils.debug(logTag, "apply start")
        val stickBitMap =
            viewModel.themeData?.extThemeData?.extLockWallpaperStyle?.difference?.fashionStickyBitmap
        // `saveStickyBitmap` only launches a job, so the base apply and the segment save can run
        // before the sticky URI fields are written.
        saveStickyBitmap(stickBitMap)
        super.applyTemplate()
        saveSegmentType()
        LogUtils.debug(logTag, "apply end")
    }

    override suspend fun addOverlayViewsAsync(decrease: Boolean?) {
        // On a pad the base overlay step is skipped; the fashion thumbnail below is built on every
        // device.
        if (!DisplayUtils.isPadDevice()) {
            super.addOverlayViewsAsync(decrease)
        }
        val imgWidth = DisplayUtils.getScreenWidth(activity)
        val imgHeight = DisplayUtils.getScreenHeight(activity)
        // This single params object is shared by the wallpaper, foreground, card and clock views,
        // so all of them get the same rotated size.
        val layoutParams =
            ViewGroup.LayoutParams(imgHeight, imgWidth) //旋转宽高

        generateOtherClockView { clockView ->
            val wallpaperImageView = ImageView(activity).apply {
                this.layoutParams = layoutParams
                this.scaleType = ImageView.ScaleType.CENTER_CROP
                this.setImageDrawable(BitmapDrawable(viewModel.wallpaperBitmap))
            }
            val foregroundImageView = ImageView(activity).apply {
                this.layoutParams = layoutParams
                this.scaleType = ImageView.ScaleType.CENTER_CROP
                this.setImageDrawable(BitmapDrawable(viewModel.foregroundBitmap))
            }
            val cardView = COUICardView(activity).apply {
                this.layoutParams = layoutParams

                // For theme type 2 with `decrease` true, the foreground goes inside the clock
                // theme's view 4, if that view is a `FrameLayout`. For theme type 0 it is added on
                // top after the clock.
                if (inspirationData.themeType == 2 && decrease == true) {
                    clockView.theme.findView(4)
                        .let {
                            (it as? FrameLayout)?.addView(foregroundImageView)
                        }
                }
                // Children added later draw above earlier ones: wallpaper, then fashion frame,
                // then clock, then the optional foreground.
                addView(wallpaperImageView, layoutParams)
                addView(createFashionLayout())
                addView(clockView, layoutParams)
                if (inspirationData.themeType == 0 && decrease == true) {
                    addView(foregroundImageView, layoutParams)
                }

                // The card is never attached to a window, so it is measured and laid out by hand
                // to give the thumbnail a size.
                measure(imgHeight, imgWidth)
                layout(
                    0,
                    0,
                    imgHeight,
                    imgWidth
                )
            }

            savePadOtherTemplateThumbnail(cardView, clockView)
        }

        // Suspends until the thumbnail started above has completed.
        waitOtherThumbnailComplete()
    }

    /**
     * Returns the launched `Job` and does the saving on the IO dispatcher within the view model's
     * scope.
     */
    private fun saveStickyBitmap(bitmap: Bitmap?) =
        viewModel.coroutineScope.launch(Dispatchers.IO) {
            // A null bitmap saves nothing, and `fashionStickyUri` is left unchanged except by the
            // pad branch below.
            val stickyUri = bitmap?.let {
                viewModel.resourceSaver.saveEditFrameWallpaper(it)
            }
            if (stickyUri != null) {
                viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.backgroundStyle?.fashionStickyUri =
                    stickyUri
            }
            // On a pad, both URI fields are assigned even when null. When the device orientation
            // equals 2, the land field receives `stickyUri` and the main field receives
            // `landStickyUri`; in any other orientation the two are stored the other way round.
            if (DisplayUtils.isPadDevice()) {
                val landBitmap =
                    viewModel.themeData?.extThemeData?.extLockWallpaperStyle?.difference?.landFashionStickyBitmap
                var landStickyUri: String? = null
                if (landBitmap != null) {
                    landStickyUri = viewModel.resourceSaver.saveEditFrameWallpaperForOther(landBitmap)
                }
                if (DisplayUtils.getDeviceOrientation(activity) == 2) {
                    viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.backgroundStyle?.landFashionStickyUri =
                        stickyUri
                    viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.backgroundStyle?.fashionStickyUri =
                        landStickyUri
                } else {
                    viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.backgroundStyle?.landFashionStickyUri =
                        landStickyUri
                    viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.backgroundStyle?.fashionStickyUri =
                        stickyUri
                }
            }
        }
}
