/*
 * Builds always-on-display preview bitmaps for photo-frame and graffiti lock-screen styles by
 * casting the current style difference to PhotoFrameDifference or GraffitiDifference and layering
 * its wallpaper, mask, clock and depth images. Each path sizes its canvases from
 * ThemeEditUtil.getDisplayCardInfo, a Triple of scale factor, width and height. Masks are placed
 * with matrices from ClockDigitUtils, and some results are cropped and halved. The
 * photoFrameDifference, graffitiDifference, paint and color fields persist between calls. The
 * helpers that read photoFrameDifference (getBackMaskDrawable, computeMaskRect,
 * buildPhotoMaskBitmap, buildClockMaskBitmap) depend on an entry point such as checkMaskIndex,
 * generatePhotoFrameAodBitmap or loadPhotoWallpaperBitmap having assigned it first.
 */
package com.oplus.wallpapers.business.themeedit.template.aod

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LightingColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.graphics.createBitmap
import androidx.core.graphics.drawable.DrawableCompat
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti.GraffitiDifference
import com.oplus.wallpapers.business.themeedit.template.lockscreen.photo.PhotoFrameDifference
import com.oplus.wallpapers.business.themeedit.toolkit.utils.GraffitiUtil
import com.oplus.wallpapers.business.themeedit.toolkit.utils.ThemeEditUtil
import com.oplus.wallpapers.business.themeedit.utils.AodBitmapUtils
import com.oplus.wallpapers.business.themeedit.utils.ClockDigitUtils
import com.oplus.wallpapers.core.ability.utils.ColorUtil
import com.oplus.wallpapers.core.ability.utils.toColorInt
import com.oplus.wallpapers.core.data.model.bean.Difference
import com.oplus.wallpapers.core.data.utils.AssetsUtil
import com.oplus.wallpapers.core.util.ParcelableUtils
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import java.util.Calendar
import kotlin.math.max

/**
 * AOD clock template that turns the theme's photo-frame or graffiti difference into preview
 * bitmaps, reading shared state from the inherited themeData, viewModel and clock.
 */
class DefaultAodTemplate(
    context: Context,
    viewModelAggr: ViewModelAggregator
) : AodClockTemplate(context, viewModelAggr) {
    companion object {
        /**
         * Reference width and height that computeMaskRect divides into the back mask bitmap's size
         * to turn mask margins into bitmap pixels.
         */
        const val PHONE_WIDTH = 360F
        const val PHONE_HEIGHT = 800F

        const val PHONE_WIDTH_PAD_MAIN = 800F
        const val PHONE_HEIGHT_PAD_MAIN = 1120F

        /**
         * Reference size that computeMaskRect uses instead of PHONE_WIDTH and PHONE_HEIGHT when
         * the device is in fold-only state and showing the main screen.
         */
        const val PHONE_WIDTH_FOLD_MAIN = 698F
        const val PHONE_HEIGHT_FOLD_MAIN = 751F

        // Preview Size Default AOD Mask
        const val FULL_AOD_PREVIEW_WIDTH = 474
        // Time Size Default AOD Mask
        const val FULL_TIME_WIDTH = 328

        // Full Photo Preview Size
        const val FULL_PHOTO_PREVIEW_WIDTH = 480
        const val FULL_PHOTO_PREVIEW_HEIGHT = 410

        // Full Photo Time Size
        const val FULL_PHOTO_TIME_WIDTH = 210

        // Full Photo Fold Open Preview Size
        const val FULL_PHOTO_FOLD_OPEN_PREVIEW_WIDTH = 948
        const val FULL_PHOTO_FOLD_OPEN_PREVIEW_HEIGHT = 744

        // Full Photo Fold Open Time Size
        const val FULL_PHOTO_FOLD_OPEN_TIME_WIDTH = 656

        /**
         * A colorType equal to this value tints masks with a start-to-end gradient. Any other
         * value tints them with the solid start color.
         */
        const val INSPIRATION_AOD_PREVIEW_TYPE = 1

        const val FULL_AOD_PREVIEW_HEIGHT = 406
        const val FULL_PHOTO_FOLD_OPEN_WIDTH = 676
    }

    /**
     * Fallback tint colors. composeBitmap, loadPhotoWallpaperBitmap and buildClockMaskBitmap
     * overwrite them from viewModel.widgetColor when it has a value, and the last value stays for
     * later calls that find none.
     */
    private var startColor = 0xFFFF2B22.toInt() // Default Start Color
    private var endColor = 0xFFFF7F22.toInt()
    /**
     * Assigned by checkMaskIndex, generatePhotoFrameAodBitmap and loadPhotoWallpaperBitmap, and
     * read by every photo-frame helper below.
     */
    private var photoFrameDifference: PhotoFrameDifference? = null
    private var graffitiDifference: GraffitiDifference? = null
    private var difference: Difference? = null
    /**
     * Shared paint, created lazily by initPaint and passed to the AodBitmapUtils calls. It stays
     * null until initPaint has run once.
     */
    private var paint: Paint? = null

    /**
     * Returns a copy of matrix shifted vertically by the translation dimension times orientation,
     * downward when isBack is true and upward otherwise, or null for a null matrix. For example, a
     * 20 px dimension and an orientation of 1.5 add a 30 px downward translate.
     */
    private fun offsetMatrix(matrix: Matrix?, orientation: Float, isBack: Boolean): Matrix? {
        if (matrix == null) {
            return null
        }
        val distance =
            context.resources.getDimensionPixelSize(R.dimen.photo_frame_translation_distance) * orientation
        // Works on a copy so that the caller's matrix is left unchanged. postConcat applies the
        // shift after the existing transform, in output coordinates.
        val w2Matrix = Matrix(matrix)
        val deltaMatrix = Matrix()
        if (isBack) {
            deltaMatrix.postTranslate(0F, distance)
        } else {
            deltaMatrix.postTranslate(0F, -distance)
        }
        w2Matrix.postConcat(deltaMatrix)
        return w2Matrix
    }

    private fun computeMaskRect(
        index: Int,
        originBackMaskBitmap: Bitmap?,
        shouldMove: Boolean
    ): RectF? {
        // Only a pad in landscape counts as non-portrait, which selects the heightLand and
        // marginTopLand values. Phones and folds always use the portrait values.
        val isPortrait = if (DisplayUtils.isPadDevice() &&
            DisplayUtils.getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE
        ) {
            false
        } else {
            true
        }
        // The list get throws when index is out of range, so callers pass an index already checked
        // by checkMaskIndex. A missing list or entry turns height and margin into 0.
        val photoFrameMaskRect = photoFrameDifference?.photoFrameMaskRectList?.get(index)
        val maskHeight = if (isPortrait) {
            photoFrameMaskRect?.height
        } else {
            photoFrameMaskRect?.heightLand
        } ?: 0
        val marginTop = if (isPortrait) {
            photoFrameMaskRect?.marginTop
        } else {
            photoFrameMaskRect?.marginTopLand
        } ?: 0

        var phoneWidth: Float
        var phoneHeight: Float

        if (DisplayUtils.isFoldOnlyDeviceState(context) && viewModel.isMainScreen) {
            phoneWidth = PHONE_WIDTH_FOLD_MAIN
            phoneHeight = PHONE_HEIGHT_FOLD_MAIN
        } else {
            phoneWidth = PHONE_WIDTH
            phoneHeight = PHONE_HEIGHT
        }

        // Worked example: a 720x1600 mask with reference 360x800, marginTop 300 and height 200
        // gives top = 720/360*(300-110) = 380 and bottom = 1600/800*(200+300) = 1000, so the rect
        // is (0, 380, 720, 1000).
        var maskTop = originBackMaskBitmap?.let {
            it.width.toDouble() / phoneWidth * (marginTop - 110)
        }
        var maskBottom = originBackMaskBitmap?.let {
            it.height.toDouble() / phoneHeight * (maskHeight + marginTop)
        }
        var maskRect: RectF? = null
        // Without a mask bitmap there is no scale factor, so null is returned.
        // getGenerateBitmapSize then skips mapRect, and generateBitmap has already returned
        // without a mask bitmap.
        if (maskTop != null && maskBottom != null) {
            maskRect = RectF(0F, maskTop.toFloat(), originBackMaskBitmap!!.width.toFloat(), maskBottom.toFloat())
        }
        return maskRect
    }

    /**
     * Passes the gallery style type to both the inline clock and the full clock through their
     * theme configs, under the key "galleryStyleType". Either clock being null just skips that
     * call.
     */
    private fun setGalleryStyle(mGalleryStyleType: Int) {
        val setAodStyleParam = Bundle()
        setAodStyleParam.putInt("galleryStyleType", mGalleryStyleType)

        clock?.theme?.applyConfig(2, "setGalleryStyleType", setAodStyleParam)
        getFullClock()?.theme?.applyConfig(2, "setGalleryStyleType", setAodStyleParam)
    }

    /**
     * Stores the style difference in the difference field, makes sure paint exists, and then lets
     * AodBitmapUtils render the wallpaper for the current display card.
     */
    fun generateDifferenceBitmap(): Bitmap? {
        difference = themeData.extThemeData.extLockWallpaperStyle.difference
        val displayCardInfo = ThemeEditUtil.getDisplayCardInfo(context, viewModel)
        initPaint()
        return AodBitmapUtils.getWallpaperBitmap(difference, displayCardInfo, paint)
    }

    /**
     * Unlike generateDifferenceBitmap, this method does not call initPaint. It passes the paint
     * field as it stands, so the field is still null if no other generator has run yet.
     */
    fun generateDifferenceBitmapForContext(context: Context, withDepth: Boolean): Bitmap? {
        return AodBitmapUtils.createAodDepthBitmap(
            themeData.extThemeData.extLockWallpaperStyle.difference,
            ThemeEditUtil.getDisplayCardInfo(context, viewModel),
            paint,
            withDepth
        )
    }

    /**
     * Predicts the [width, height] that generateBitmap returns: half the card width, and half of
     * the card height below the mapped mask top. For example, a 1080x2400 card with a mapped top
     * of 600 gives [540, 900].
     */
    fun getGenerateBitmapSize(): IntArray {
        val cardInfo = ThemeEditUtil.getDisplayCardInfo(context, viewModel)
        LogUtils.info(
            "DefaultAodTemplate", "getGenerateBitmapWidth cardInfo width：" +
                "${cardInfo.second}, height:${cardInfo.third}"
        )
        // checkMaskIndex also casts and stores photoFrameDifference here. The cast throws if the
        // difference is not a PhotoFrameDifference.
        val index = checkMaskIndex()
        if (index < 0) {
            LogUtils.info(
                "DefaultAodTemplate", "getGenerateBitmapWidthAndHeight: invalid index " +
                    "$index, MiddleRes size " +
                    "${photoFrameDifference?.allMiddleResPath?.size} " +
                    "StickyRes size ${photoFrameDifference?.allStickyResPath?.size}"
            )
            // With an invalid index there is no mask top to crop at, so the result falls back to
            // half of the full card, with each side clamped to at least 1 before halving.
            return intArrayOf(
                (max(
                    1,
                    cardInfo.second
                ) * 0.5F).toInt(), (max(
                    1,
                    cardInfo.third
                ) * 0.5F).toInt()
            )
        }
        // Without a back mask the returned size is [0, 0], which differs from the half-card
        // fallback used for an invalid index.
        val backMaskDrawable = getBackMaskDrawable(index)
        if (backMaskDrawable == null) {
            LogUtils.info("DefaultAodTemplate", "getGenerateBitmapWidthAndHeight backMaskDrawable is null")
            return intArrayOf(0, 0)
        }
        val wallpaperMatrix = ClockDigitUtils.getDrawableFinalMatrix(
            backMaskDrawable,
            context, viewModel
        )
        // Only a BitmapDrawable provides a pixel size for computeMaskRect. Other drawable types
        // lead to a null rect and a top of 0.
        val backgroundBitmap = if (backMaskDrawable is BitmapDrawable) {
            backMaskDrawable.bitmap
        } else {
            null
        }
        val shouldMove =
            viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.hasComponent == true
        val maskRect = computeMaskRect(index, backgroundBitmap, shouldMove)
        val sizeValue = IntArray(2)
        val rect = RectF()
        // Maps the mask rect from mask-bitmap pixels into card coordinates with the same matrix
        // that generateBitmap uses, so both methods compute the same crop top.
        maskRect?.let { wallpaperMatrix.mapRect(rect, it) }
        val width = (max(
            1,
            cardInfo.second
        ) * 0.5F).toInt()
        // rect.top is truncated before it is subtracted. A top of 600.7 on a 2400 card gives
        // (2400-600)*0.5 = 900.
        val height =
            ((max(1, cardInfo.third) - rect.top.toInt()) * 0.5F).toInt()
        sizeValue[0] = width
        sizeValue[1] = height
        LogUtils.info(
            "DefaultAodTemplate",
            "getGenerateBitmapWidth " + "width：${width}, height:${height},top:${rect.top}"
        )
        return sizeValue
    }

    /**
     * Draws the source into a new bitmap whose sides are truncated after scaling and kept at least
     * 1. For example, 1080x1800 at 0.5 gives 540x900, and 1x1 at 0.5 gives 1x1 instead of 0x0.
     */
    override fun scaleBitmap(originBitmap: Bitmap, scaleFactor: Float): Bitmap? {
        val paint = Paint()
        paint.isAntiAlias = true
        paint.isFilterBitmap = true
        // fill bitmap with scaleFactor
        val scaleWidth = (originBitmap.width * scaleFactor).toInt()
        val scaleHeight = (originBitmap.height * scaleFactor).toInt()
        // A bitmap can report a null config, in which case ARGB_8888 is used for the target.
        val bitmap = createBitmap(
            max(1, scaleWidth),
            max(1, scaleHeight),
            originBitmap.config ?: Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        val matrix = Matrix()
        matrix.postScale(scaleFactor, scaleFactor)
        canvas.drawBitmap(originBitmap, matrix, paint)
        return bitmap
    }

    /**
     * Builds the graffiti preview from three layers: the wallpaper stretched to the full card, the
     * texture centered horizontally at a scaled top margin, and the depth layer on top. It returns
     * null when AodBitmapUtils yields no wallpaper. The safe cast leaves graffitiDifference null
     * for any other difference type.
     */
    fun generateGraffitiBitmap(context: Context, withDepth: Boolean, startingReplacedTexture: Bitmap?): Bitmap? {
        graffitiDifference =
            themeData.extThemeData.extLockWallpaperStyle.difference as? GraffitiDifference
        val cardInfo = ThemeEditUtil.getDisplayCardInfo(
            context,
            viewModel
        )
        initPaint()
        val backgroundBitmap = AodBitmapUtils.getWallpaperBitmap(
            graffitiDifference,
            cardInfo,
            paint
        )

        val colorPaint = Paint()
        // The start color falls back to "#fff000" when the background style has none. The color
        // multiplies the art texture through a PorterDuff MULTIPLY filter.
        val photoFrameStartColor = themeData.inspirationTheme
            .lockWallpaperStyle.backgroundStyle?.photoFrameStartColor ?: "#fff000"
        val startColor = photoFrameStartColor.toColorInt()
        colorPaint.colorFilter = PorterDuffColorFilter(startColor, PorterDuff.Mode.MULTIPLY)
        val index = themeData.inspirationTheme.lockWallpaperStyle
            .backgroundStyle?.textureStyle ?: 0
        // This local shadows the parameter. When segmentSelectIndex is 1, the texture is rebuilt
        // from the art resource at textureStyle, and in every other case the caller's bitmap is
        // used.
        val startingReplacedTexture = if (themeData.inspirationTheme
                .lockWallpaperStyle.freehandBrushstrokesStyle.segmentSelectIndex == 1) {
            AodBitmapUtils.getArtBitmap(context, graffitiDifference, index, viewModel, colorPaint)
        } else {
            startingReplacedTexture
        }
        val depthBitmap = AodBitmapUtils.createAodDepthBitmap(
            graffitiDifference,
            cardInfo,
            paint,
            withDepth
        )

        // The whole composition depends on the background. A null wallpaper skips all drawing and
        // returns null even when a texture and depth exist.
        var graffitiBitmap = backgroundBitmap?.let {
            val graffitiWork = createBitmap(
                max(1, cardInfo.second).toInt(),
                max(1, cardInfo.third).toInt()
            )
            val canvas = Canvas(graffitiWork)
            canvas.drawBitmap(it, null, Rect(0, 0, canvas.width, canvas.height), paint)

            // 在背景上绘制大文字部分
            startingReplacedTexture?.let { mainTextBitmap ->
                val scaleFactor = ThemeEditUtil.getEditPageScaleFactor(
                    context,
                    viewModel
                )
                val secondaryScaleFactor = ThemeEditUtil.getSecondaryScaleFactor(
                    context,
                    viewModel.isMainScreen
                )

                // Centers the texture using integer division. For example, a 1080-wide card and a
                // 600-wide texture give textX = 240. The texture is drawn at its own size, with no
                // scaling.
                val textX = (graffitiWork.width - mainTextBitmap.width) / 2
                val shouldMove = viewModel.themeData?.inspirationTheme?.lockWallpaperStyle
                    ?.hasComponent == true
                val marginTop = if (shouldMove) {
                    GraffitiUtil.getGraffitiWidgetTextureMarginTop(context, viewModel, scaleFactor)
                } else {
                    GraffitiUtil.getGraffitiTextureMarginTop(context, viewModel, scaleFactor)
                }
                // The margin for the chosen layout is multiplied by the secondary screen factor
                // and truncated. A margin of 300 and a factor of 0.8 give textY = 240.
                val scaledMarginTop = (marginTop * secondaryScaleFactor).toInt()
                val textY = scaledMarginTop
                canvas.drawBitmap(
                    mainTextBitmap,
                    null,
                    Rect(
                        textX,
                        textY,
                        textX + mainTextBitmap.width,
                        textY + mainTextBitmap.height
                    ),
                    null
                )
            }

            // 深度
            depthBitmap?.let { depth ->
                canvas.drawBitmap(depth, null, Rect(0, 0, canvas.width, canvas.height), paint)
            }

            graffitiWork
        }

        return graffitiBitmap
    }

    /**
     * Builds a small composed preview. A square solid-color base gets the background centered into
     * a fixed box, then a dark overlay, and then the time bitmap centered at a fixed width and
     * pushed down by the full-photo top-margin dimension.
     */
    override fun composeBitmap(
        context: Context,
        backgroundBitmap: Bitmap?,
        timeBitmap: Bitmap?,
        isModeFold: Boolean
    ): Bitmap {
        // Updates the startColor field from the widget color so that later calls without a widget
        // color reuse it.
        startColor = viewModel.widgetColor?.startColor ?: startColor
        // The fold mode uses the fold-open preview, wallpaper box and time width. Otherwise the
        // standard full AOD and full photo sizes are used.
        return if (isModeFold) {
            val backgroundDrawable = ColorUtil.createSolidColorBitmap(
                startColor,
                FULL_PHOTO_FOLD_OPEN_PREVIEW_WIDTH, FULL_PHOTO_FOLD_OPEN_PREVIEW_WIDTH
            )
            AodBitmapUtils.drawBitmapCentered(
                bgBitmap =
                    AodBitmapUtils.addDarkOverlay(
                        AodBitmapUtils.drawBitmapCentered(
                            backgroundDrawable,
                            backgroundBitmap,
                            FULL_PHOTO_FOLD_OPEN_WIDTH, FULL_PHOTO_FOLD_OPEN_PREVIEW_HEIGHT
                        )
                    ),
                timeBitmap,
                FULL_PHOTO_FOLD_OPEN_TIME_WIDTH,
                shitHeight = context.resources.getDimensionPixelSize(R.dimen.aod_full_photo_margin_top)
            )
        } else {
            val backgroundDrawable = ColorUtil.createSolidColorBitmap(
                startColor,
                FULL_AOD_PREVIEW_WIDTH, FULL_AOD_PREVIEW_WIDTH
            )
            AodBitmapUtils.drawBitmapCentered(
                bgBitmap =
                    AodBitmapUtils.addDarkOverlay(
                        AodBitmapUtils.drawBitmapCentered(
                            backgroundDrawable,
                            backgroundBitmap,
                            FULL_PHOTO_PREVIEW_WIDTH, FULL_PHOTO_PREVIEW_HEIGHT
                        )
                    ),
                timeBitmap,
                FULL_PHOTO_TIME_WIDTH,
                shitHeight = context.resources.getDimensionPixelSize(R.dimen.aod_full_photo_margin_top)
            )
        }
    }

    /**
     * Identifies this template as type 0.
     */
    override fun getTemplateType(): Int {
        return 0
    }

    /**
     * Dispatches on defaultMaskType. Type 0 renders the wallpaper with the back and front masks,
     * type 1 crops the wallpaper around the clock mask, and any other value yields null. Both
     * valid paths first push galleryStyleType to the clocks.
     */
    override suspend fun generatePhotoFrameAodBitmap(
        withDepth: Boolean,
        galleryStyleType: Int,
        isModeFold: Boolean
    ): Bitmap? {
        return try {
            // This hard cast sits inside the try, so a non-photo-frame difference, like any other
            // exception below, is logged and turned into a null result.
            photoFrameDifference =
                themeData.extThemeData.extLockWallpaperStyle.difference as PhotoFrameDifference
            if (photoFrameDifference?.defaultMaskType == 0) {
                setGalleryStyle(galleryStyleType)
                generateBitmap(withDepth)
            } else if (photoFrameDifference?.defaultMaskType == 1) {
                setGalleryStyle(galleryStyleType)
                buildPhotoMaskBitmap(isModeFold)
            } else {
                null
            }
        } catch (e: Exception) {
            LogUtils.error("DefaultAodTemplate", "generatePhotoFrameAodBitmap e ：$e")
            null
        }
    }

    /**
     * Inflates with a null parent, so the layout's root layout params are not applied until the
     * caller attaches the view.
     */
    @SuppressLint("InflateParams")
    override fun getAodView(): View {
        return LayoutInflater.from(context).inflate(R.layout.theme_edit_aod_default_layout, null)
    }

    /**
     * Loads the AOD texture at textureStyle, scaled to a fixed width of 0.64 times the graffiti
     * texture width, and tints it with the photo-frame start color. It returns null for an
     * out-of-range index or a failed load. The hard cast throws for a non-graffiti difference.
     */
    override fun createAodBitmap(context: Context, scale: Float): Bitmap? {
        graffitiDifference =
            themeData.extThemeData.extLockWallpaperStyle.difference as GraffitiDifference
        val photoFrameStartColor = themeData.inspirationTheme
            .lockWallpaperStyle.backgroundStyle?.photoFrameStartColor ?: "#fff000"
        val textureColor = photoFrameStartColor.toColorInt()
        val index = themeData.inspirationTheme.lockWallpaperStyle
            .backgroundStyle?.textureStyle ?: 0
        // Guards the list access below. With no graffiti difference or resource list the size
        // counts as 0, so any index is rejected.
        if (index >= (graffitiDifference?.allAodResPath?.size ?: 0)) {
            LogUtils.info(
                "DefaultAodTemplate", "getGraffitiAodTexture: invalid index " +
                    "$index, AodRes size ${graffitiDifference?.allAodResPath?.size}"
            )
            return null
        }
        val middleTexture = graffitiDifference?.allAodResPath?.let {
            AssetsUtil.loadBitmapWithFixedWidth(
                context,
                it[index],
                (GraffitiUtil.getGraffitiTextureWidth(context, viewModel) * 0.64).toFloat(),
                "inspiration_theme_styles",
                true
            )
        }
        LogUtils.info(
            "DefaultAodTemplate",
            "middleTexture:$middleTexture,allMiddleResPath:${graffitiDifference?.allMiddleResPath}"
        )
        if (middleTexture == null) {
            return null
        }
        // tint the texture with the photo frame start color
        val colorFilter = PorterDuffColorFilter(textureColor, PorterDuff.Mode.MULTIPLY)
        val colorPaint = Paint()
        colorPaint.colorFilter = colorFilter
        // Draws the texture onto itself with a MULTIPLY filter to tint it in place. Canvas
        // requires the loaded bitmap to be mutable, or it throws.
        Canvas(middleTexture).drawBitmap(middleTexture, 0F, 0F, colorPaint)
        return middleTexture
    }

    /**
     * Composes the card-sized photo preview in this order: wallpaper, tinted back mask, clock
     * mask, depth, and tinted front sticker. Because the sticker is last, it covers the depth
     * layer. Each layer is stretched to the full card, and the method returns null when no
     * wallpaper bitmap can be made.
     */
    override suspend fun loadPhotoWallpaperBitmap(
        withDepth: Boolean,
        colorType: Int,
        isModeFold: Boolean
    ): Bitmap? {
        photoFrameDifference =
            themeData.extThemeData.extLockWallpaperStyle.difference as?
                PhotoFrameDifference
        val cardInfo = ThemeEditUtil.getDisplayCardInfo(
            context,
            viewModel
        )
        initPaint() // 初始化正式的paint
        var backMaskBitmap: Bitmap? = null
        val wallpaperBitmap = AodBitmapUtils.getWallpaperBitmap(
            photoFrameDifference,
            cardInfo,
            paint
        )
        // Unlike checkMaskIndex, which returns -1, an out-of-range defaultIndex falls back to 0
        // here.
        var index = photoFrameDifference?.defaultIndex ?: 0
        if (index >= (photoFrameDifference?.allMiddleResPath?.size ?: 0) ||
            index >= (photoFrameDifference?.allStickyResPath?.size ?: 0)
        ) {
            LogUtils.info(
                "DefaultAodTemplate", "getPhotoWallpaperBitmap: invalid index " +
                    "$index, MiddleRes size ${photoFrameDifference?.allMiddleResPath?.size} " +
                    "StickyRes size ${photoFrameDifference?.allStickyResPath?.size}"
            )
            index = 0
        }
        // Only mask type 1 draws the clock mask as a layer. Type 0 uses the back and front masks
        // instead.
        val timeBitmap = if (photoFrameDifference?.defaultMaskType == 1) {
            buildClockMaskBitmap(cardInfo, colorType, isModeFold = isModeFold)
        } else {
            null
        }
        var bitmap1 = null as Bitmap?
        if (photoFrameDifference?.defaultMaskType == 0) {
            // With middle bean to get mask bitmap
            val backMaskDrawable = getBackMaskDrawable(index)
            // The sticker (front) drawable gets the same density fix as getBackMaskDrawable, so
            // that its intrinsic size equals its pixel size.
            var frontMaskDrawable: Drawable? = null
            photoFrameDifference?.allStickyResPath?.get(index)?.let {
                val drawable = AssetsUtil.loadInspirationTemplateSvgDrawable(
                    context,
                    AssetsUtil.toLandscapeFileNameForDevice(context, it),
                    "inspiration_theme_styles", false,
                    viewModel.isMainScreen
                )
                frontMaskDrawable = drawable
                if (drawable is BitmapDrawable) {
                    drawable.bitmap?.let {
                        drawable.setTargetDensity(it.density)
                    }
                }
            }

            // One matrix, derived from the back drawable, places both masks so that they stay
            // aligned with each other.
            var wallpaperMatrix: Matrix? = if (backMaskDrawable != null) {
                ClockDigitUtils.getDrawableFinalMatrix(backMaskDrawable, context, viewModel)
            } else {
                null
            }
            // When the lock style has a component, both masks move down by the translation
            // distance, scaled by the card scale factor, through offsetMatrix.
            if (viewModel.themeData?.inspirationTheme?.lockWallpaperStyle
                    ?.hasComponent == true
            ) {
                wallpaperMatrix = offsetMatrix(wallpaperMatrix, cardInfo.first, true)
            }
            backMaskBitmap = AodBitmapUtils.getMaskBitmap(
                backMaskDrawable,
                wallpaperMatrix,
                cardInfo,
                paint
            )
            bitmap1 = AodBitmapUtils.getMaskBitmap(
                frontMaskDrawable,
                wallpaperMatrix,
                cardInfo,
                paint
            )

            // Both masks share a single color bitmap sized to the front mask. Gradient or solid is
            // chosen by colorType, as in buildClockMaskBitmap.
            startColor = viewModel.widgetColor?.startColor ?: startColor
            endColor = viewModel.widgetColor?.endColor ?: endColor
            bitmap1?.let {
                val width = it.width
                val height = it.height
                val colorGradienBitmap = if (colorType == INSPIRATION_AOD_PREVIEW_TYPE) {
                    ColorUtil.createGradientBitmap(startColor, endColor, width, height)
                } else {
                    ColorUtil.createSolidColorBitmap(startColor, width, height)
                }
                backMaskBitmap = backMaskBitmap?.let { back ->
                    ColorUtil.maskWithGradient(back, colorGradienBitmap, width, height)
                }
                bitmap1 = bitmap1?.let { front ->
                    ColorUtil.maskWithGradient(front, colorGradienBitmap, width, height)
                }
            }
        }

        val depthBitmap = AodBitmapUtils.createAodDepthBitmap(
            photoFrameDifference,
            cardInfo,
            paint,
            withDepth
        )

        // The result stays null unless a wallpaper exists. Every layer is drawn into the rect (0,
        // 0, card width, card height), and each side is at least 1.
        var composedBitmap: Bitmap? = null
        if (wallpaperBitmap != null) {
            val result = createBitmap(
                max(1, cardInfo.second).toInt(),
                max(1, cardInfo.third).toInt()
            )
            composedBitmap = result
            val canvas = Canvas(result)
            // fill bitmap with (0, 0, canvas.width, canvas.height)
            canvas.drawBitmap(wallpaperBitmap, null, Rect(0, 0, canvas.width, canvas.height), paint)

            backMaskBitmap?.let {
                canvas.drawBitmap(it, null, Rect(0, 0, canvas.width, canvas.height), paint)
            }
            // 绘制时间图片的位置
            timeBitmap?.let {
                canvas.drawBitmap(it, null, Rect(0, 0, canvas.width, canvas.height), paint)
            }
            depthBitmap?.let {
                canvas.drawBitmap(it, null, Rect(0, 0, canvas.width, canvas.height), paint)
            }

            bitmap1?.let {
                canvas.drawBitmap(it, null, Rect(0, 0, canvas.width, canvas.height), paint)
            }
        }
        return composedBitmap
    }

    /**
     * Renders the type 0 photo preview: the wallpaper, the back and front masks as dark
     * silhouettes, and optional depth. It crops everything above the mapped mask top and halves
     * the result, matching getGenerateBitmapSize. It returns null for an invalid index, a missing
     * wallpaper or back mask, or a recycled bitmap.
     */
    fun generateBitmap(withDepth: Boolean): Bitmap? {
        val index = checkMaskIndex()
        if (index < 0) {
            LogUtils.info(
                "DefaultAodTemplate", "generateBitmap: invalid index " +
                    "$index, MiddleRes size " +
                    "${photoFrameDifference?.allMiddleResPath?.size} " +
                    "StickyRes size ${photoFrameDifference?.allStickyResPath?.size}"
            )
            return null
        }
        val cardInfo = ThemeEditUtil.getDisplayCardInfo(
            context,
            viewModel
        )
        // Both masks come from the same validated index in the middle and sticky lists.
        val backMaskDrawable = getBackMaskDrawable(index)
        val frontMaskDrawable = photoFrameDifference?.allStickyResPath?.get(index)?.let {
            val drawable = AssetsUtil.loadInspirationTemplateSvgDrawable(
                context,
                AssetsUtil.toLandscapeFileNameForDevice(context, it),
                "inspiration_theme_styles", false,
                viewModel.isMainScreen
            )
            if (drawable is BitmapDrawable) {
                drawable.bitmap?.let {
                    drawable.setTargetDensity(it.density)
                }
            }
            drawable
        }

        // The hard BitmapDrawable casts below rely on this check. If the front drawable is null or
        // another type, the cast throws.
        if (photoFrameDifference?.aodWallpaper != null && backMaskDrawable != null) {
            val wallpaperMatrix = photoFrameDifference?.matrix
            val paint = Paint()
            paint.isAntiAlias = true
            paint.isFilterBitmap = true

            // 将 ColorFilter 应用到 Paint 上
            val paintDepth = Paint()
            // Multiplying each RGB channel by zero turns the masks into near-black shapes that
            // keep their own alpha.
            val colorRemove = LightingColorFilter(0xFF000000.toInt(), 1)
            paintDepth.colorFilter = colorRemove
            paintDepth.isAntiAlias = true
            paintDepth.isFilterBitmap = true

            // A recycled source would throw when drawn, so this path stops with null instead.
            val originBackMaskBitmap = (backMaskDrawable as? BitmapDrawable)?.bitmap
            var frontBitmap = (frontMaskDrawable as BitmapDrawable).bitmap

            if (originBackMaskBitmap == null || originBackMaskBitmap.isRecycled) {
                LogUtils.info(
                    "DefaultAodTemplate",
                    "generateBitmap, originBackMaskBitmap is null or recycled"
                )
                return null
            }

            // Both mask layers use the matrix of the back drawable. They are drawn only when the
            // difference's own matrix is non-null. Otherwise an error is logged and the layer
            // stays transparent.
            val wallpaperMatrix2BackMask =
                ClockDigitUtils.getDrawableFinalMatrix(backMaskDrawable, context, viewModel)
            val scaledBackBitmap = createBitmap(
                max(1, cardInfo.second),
                max(1, cardInfo.third)
            )
            Canvas(scaledBackBitmap).also { c ->
                wallpaperMatrix?.let {
                    c.drawBitmap(
                        originBackMaskBitmap,
                        wallpaperMatrix2BackMask,
                        paint
                    )
                } ?: LogUtils.error(
                    "DefaultAodTemplate",
                    "wallpaperMatrix is null"
                )
            }

            val scaledFrontBitmap = createBitmap(
                max(1, cardInfo.second),
                max(1, cardInfo.third)
            )
            Canvas(scaledFrontBitmap).also { c ->
                wallpaperMatrix?.let {
                    c.drawBitmap(
                        frontBitmap,
                        wallpaperMatrix2BackMask,
                        paint
                    )
                } ?: LogUtils.error(
                    "DefaultAodTemplate",
                    "wallpaperMatrix is null"
                )
            }

            // The wallpaper and depth layers are placed with photoFrameDifference.matrix, and the
            // masks with the back-drawable matrix.
            var aodWallpaperDrawable = photoFrameDifference?.aodWallpaper
                ?.let { DrawableCompat.wrap(it).mutate() }
            var aodWallpaperDepthDrawable = photoFrameDifference?.aodWallpaperDepth
                ?.let { DrawableCompat.wrap(it).mutate() }
            var aodWallpaperBitmap = (aodWallpaperDrawable as BitmapDrawable).bitmap
            if (aodWallpaperBitmap.isRecycled) {
                LogUtils.error(
                    "DefaultAodTemplate",
                    "aodWallpaperBitmap isRecycled true"
                )
                return null
            }
            val scaleWallpaper = createBitmap(
                max(1, cardInfo.second),
                max(1, cardInfo.third)
            )
            val canvasDepth = Canvas(scaleWallpaper)
            wallpaperMatrix?.let {
                canvasDepth.drawBitmap(
                    aodWallpaperBitmap,
                    wallpaperMatrix,
                    paint
                )
            } ?: LogUtils.error(
                "DefaultAodTemplate",
                "wallpaperMatrix is null"
            )
            // A missing depth drawable is allowed, but a recycled one aborts with null.
            var depthBitmap =
                (aodWallpaperDepthDrawable as? BitmapDrawable)?.bitmap
            if (depthBitmap != null && depthBitmap.isRecycled) {
                LogUtils.error(
                    "DefaultAodTemplate",
                    "aodWallpaperDepthBitmap isRecycled true"
                )
                return null
            }
            // The depth layer is built only when withDepth is true and a depth drawable exists.
            // Otherwise the composite has no depth pass.
            val scaleDepth = if (withDepth && aodWallpaperDepthDrawable != null) {
                createBitmap(
                    max(1, cardInfo.second),
                    max(1, cardInfo.third)
                ).also { created ->
                    val canvasDepth = Canvas(created)
                    wallpaperMatrix?.let { matrix ->
                        depthBitmap?.let { depth ->
                            canvasDepth.drawBitmap(
                                depth,
                                matrix,
                                paint
                            )
                        }
                    } ?: LogUtils.error(
                        "DefaultAodTemplate",
                        "wallpaperMatrix is null"
                    )
                }
            } else null

            var maskRect: RectF?

            val shouldMove = viewModel.themeData?.inspirationTheme?.lockWallpaperStyle
                ?.hasComponent == true
            // The mask rect is non-null here because originBackMaskBitmap was checked above. The
            // mapped top becomes the crop line.
            maskRect =
                computeMaskRect(index, originBackMaskBitmap, shouldMove)

            var rect = RectF()
            wallpaperMatrix2BackMask.mapRect(rect, maskRect)

            // combine wallpaper, mask and depth bitmaps
            val result =
                createBitmap(scaledBackBitmap.width, scaledBackBitmap.height)
            // Layer order: wallpaper, darkened back mask, depth, and then the darkened front mask
            // over the depth.
            Canvas(result).also { c ->
                scaledBackBitmap.let {
                    c.drawBitmap(
                        scaleWallpaper,
                        null,
                        Rect(0, 0, c.width, c.height),
                        paint
                    )
                }
                scaledBackBitmap.let {
                    c.drawBitmap(
                        scaledBackBitmap,
                        null,
                        Rect(0, 0, c.width, c.height),
                        paintDepth
                    )
                }
                scaleDepth?.let {
                    c.drawBitmap(
                        it,
                        null,
                        Rect(0, 0, c.width, c.height),
                        paint
                    )
                }
                scaledFrontBitmap.let {
                    c.drawBitmap(
                        it,
                        null,
                        Rect(0, 0, c.width, c.height),
                        paintDepth
                    )
                }
            }
            // clip bitmap of top , return bottom of image
            val maskedBitmap = Bitmap.createBitmap(
                result,
                0,
                rect.top.toInt(),
                result.width,
                (result.height - rect.top.toInt())
            )
            // Bitmap.createBitmap above throws unless 0 <= top < height. For example, 1080x2400
            // with top 600 crops to 1080x1800, which this halves to 540x900.
            return scaleBitmap(maskedBitmap, 0.5F)
        } else {
            return null
        }
    }

    /**
     * Creates paint once and resets anti-aliasing and bitmap filtering on every call, so callers
     * always get a smoothed paint.
     */
    private fun initPaint() {
        if (paint == null) {
            paint = Paint()
        }
        paint?.isAntiAlias = true
        paint?.isFilterBitmap = true
    }

    /**
     * Renders the type 1 preview. It draws the wallpaper, overlays the clock mask as a dark shape,
     * crops to the mask rect raised by a fixed offset, and halves the result. It returns null when
     * no clock card or wallpaper is available or the wallpaper is recycled.
     */
    private suspend fun buildPhotoMaskBitmap(isModeFold: Boolean): Bitmap? {
        val cardInfo = ThemeEditUtil.getDisplayCardInfo(context, viewModel)
        val wallpaperMatrix = photoFrameDifference?.matrix

        // 创建背景画笔
        val backTempPaint = Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
        }

        // 创建遮罩画笔
        val framePaint = Paint().apply {
            colorFilter = LightingColorFilter(0xFF000000.toInt(), 1)
            isAntiAlias = true
            isFilterBitmap = true
        }

        // 获取mask相关信息
        val allClockMaskResPath = photoFrameDifference?.allClockMaskResPath
        // The clock mask file is picked by defaultIndex without a range check, so an empty or
        // short list throws, and generatePhotoFrameAodBitmap catches it.
        val fileName = allClockMaskResPath?.get(photoFrameDifference?.defaultIndex ?: 0)

        // 加载clockCard
        val clockCard = if (!isModeFold) {
            // Outside fold mode, the cached masks are used: clockMaskMapSecond for the secondary
            // screen of a fold-only device, and clockMaskMap otherwise. Fold mode builds a fresh
            // mask from the fixed time in getClockMaskPair.
            if (DisplayUtils.isFoldOnlyDeviceState(context) && !viewModel.isMainScreen) {
                photoFrameDifference?.clockMaskMapSecond?.get(fileName)
            } else {
                photoFrameDifference?.clockMaskMap?.get(fileName)
            }
        } else {
            ClockDigitUtils.buildClockMask(
                context,
                fileName ?: "",
                getClockMaskPair(),
                viewModel.isMainScreen
            )
        }

        // The card pairs a mask bitmap with a rect in that bitmap's coordinates, and the rect is
        // used to crop.
        if (clockCard == null) {
            LogUtils.error("DefaultAodTemplate", "clockMask is null")
            return null
        }

        // Converts the mask to a mutable ARGB_8888 bitmap before it is transformed and drawn.
        val mBitmap = clockCard.first.copy(Bitmap.Config.ARGB_8888, true)

        // 获取变换矩阵
        val w2Matrix = ClockDigitUtils.getFinalMatrix(mBitmap, context, viewModel)

        // 创建主蒙版位图
        val maskBitmap = createBitmap(
            max(1, cardInfo.second),
            max(1, cardInfo.third)
        )
        Canvas(maskBitmap).also { c ->
            wallpaperMatrix?.let {
                c.drawBitmap(
                    mBitmap,
                    w2Matrix,
                    backTempPaint
                )
            } ?: LogUtils.error(
                "DefaultAodTemplate",
                "wallpaperMatrix is null"
            )
        }

        val mRect = ParcelableUtils.copyParcelable<RectF>(clockCard.second) as RectF
        val matrixRect = RectF()
        // move the crop area up above the clock
        val topOffset = (if (DisplayUtils.isFoldOnlyDeviceState(context) && viewModel.isMainScreen) 130 else 110) *
            context.resources.displayMetrics.density
        // Raises the crop top by 130 dp on the main screen of a fold-only device and by 110 dp
        // otherwise. At density 3, that is 330 px or 330 px-equivalent of 110 dp.
        mRect.top -= topOffset
        // Moves the crop rect into card coordinates with the same matrix that placed the mask, so
        // the crop follows the drawn clock.
        w2Matrix.mapRect(matrixRect, mRect)

        // A null wallpaper aborts before any wallpaper drawing starts. The mask drawn above is
        // then discarded.
        if (photoFrameDifference?.aodWallpaper == null) {
            LogUtils.error(
                "DefaultAodTemplate",
                "differencePhoto?.aodWallpaper is null"
            )
            return null
        }
        val aodWallpaperDrawable = DrawableCompat.wrap(photoFrameDifference?.aodWallpaper!!).mutate()
        val aodWallpaperBitmap = (aodWallpaperDrawable as BitmapDrawable).bitmap
        if (aodWallpaperBitmap.isRecycled) {
            LogUtils.error(
                "DefaultAodTemplate",
                "aodWallpaperBitmap isRecycled true"
            )
            return null
        }

        // 加载自定义背景
        val bitmapWallpaper = createBitmap(
            max(1, cardInfo.second),
            max(1, cardInfo.third)
        )
        // The wallpaper is drawn with the difference's matrix. If that matrix is null, only an
        // error is logged and this layer stays transparent.
        Canvas(bitmapWallpaper).also { c ->
            wallpaperMatrix?.let { p ->
                c.drawBitmap(
                    aodWallpaperBitmap,
                    p,
                    backTempPaint
                )
            } ?: LogUtils.error(
                "DefaultAodTemplate",
                "wallpaperMatrix is null"
            )
        }

        // 组合最终位图
        val result2 = createBitmap(maskBitmap.width, maskBitmap.height)
        Canvas(result2).also { ca ->
            ca.drawBitmap(
                bitmapWallpaper,
                null,
                Rect(0, 0, ca.width, ca.height),
                backTempPaint
            )
            // framePaint blackens the clock mask while keeping its alpha, so the clock shape shows
            // as dark over the wallpaper.
            ca.drawBitmap(maskBitmap, null, Rect(0, 0, ca.width, ca.height), framePaint)
        }

        // 裁剪结果
        val croppedBitmap = Bitmap.createBitmap(
            result2,
            matrixRect.left.toInt(),
            matrixRect.top.toInt(),
            matrixRect.width().toInt(),
            matrixRect.height().toInt()
        )

        // The crop above throws unless the mapped rect lies within the card bitmap and has a
        // positive size.
        return scaleBitmap(croppedBitmap, 0.5f)
    }

    /**
     * Loads the middle (back mask) drawable for the index, using the device's landscape-aware file
     * name. It returns null when there is no photo-frame difference or path.
     */
    private fun getBackMaskDrawable(defaultIndex: Int): Drawable? {
        val backMaskDrawable = photoFrameDifference?.allMiddleResPath?.get(defaultIndex)?.let {
            val drawable = AssetsUtil.loadInspirationTemplateSvgDrawable(
                context,
                AssetsUtil.toLandscapeFileNameForDevice(context, it),
                "inspiration_theme_styles", false,
                viewModel.isMainScreen
            )
            // Setting the target density to the bitmap's own density makes the drawable's
            // intrinsic size equal its pixel size, which the matrix and mask-rect math rely on.
            if (drawable is BitmapDrawable) {
                drawable.bitmap?.let {
                    drawable.setTargetDensity(it.density)
                }
            }
            drawable
        }
        return backMaskDrawable
    }

    /**
     * 获取时间遮罩
     */
    private fun getClockMaskPair(): Pair<List<Int>, List<Int>> {
        // Despite its name, this local is a Calendar. It is pinned to a fixed time, so fold-mode
        // clock masks always show the same digits.
        val cardInfo = Calendar.getInstance()
        val clock = clock
        val context = clock?.context
        val applicationContext = context?.applicationContext
        if (clock != null && context != null && applicationContext != null) {
            // The hour is 12 when the brand value is 2 and 19 otherwise. It is also 19 when there
            // is no clock or context to read the brand from.
            if (DeviceUtils.getBrandValue(applicationContext) == 2) {
                cardInfo.set(Calendar.HOUR_OF_DAY, 12)
            } else {
                cardInfo.set(Calendar.HOUR_OF_DAY, 19)
            }
        } else {
            cardInfo.set(Calendar.HOUR_OF_DAY, 19)
        }
        cardInfo.set(Calendar.MINUTE, 30)
        cardInfo.set(Calendar.SECOND, 0)
        cardInfo.set(Calendar.MILLISECOND, 0)
        // Converts the fixed time into the digit components that ClockDigitUtils.buildClockMask
        // expects.
        return ClockDigitUtils.getTimeComponents(this.context, cardInfo.timeInMillis)
    }

    /*
     * return index, -1 invalid
     */
    private fun checkMaskIndex(): Int {
        // Besides validating, this call assigns photoFrameDifference for the helpers that follow.
        // The hard cast throws for any other difference type.
        photoFrameDifference = themeData.extThemeData.extLockWallpaperStyle
            .difference as PhotoFrameDifference
        val index = photoFrameDifference?.defaultIndex ?: 0
        // The index must fit both lists. For example, defaultIndex 3 with 4 middle paths and 3
        // sticky paths fails and yields -1.
        return if (index < (photoFrameDifference?.allMiddleResPath?.size ?: 0)
            && index < (photoFrameDifference?.allStickyResPath?.size ?: 0)
        ) {
            index
        } else {
            LogUtils.info(
                "DefaultAodTemplate", "getGenerateBitmapWidthAndHeight: invalid index " +
                    "$index, MiddleRes size ${photoFrameDifference?.allMiddleResPath?.size} " +
                    "StickyRes size ${photoFrameDifference?.allStickyResPath?.size}"
            )
            -1
        }
    }

    /**
     * Draws the clock mask into a card-sized bitmap and optionally tints it with the widget
     * colors. It returns null when no clock card or mask bitmap is found.
     */
    private suspend fun buildClockMaskBitmap(
        cardInfo: Triple<Float, Int, Int>,
        colorType: Int = 1,
        applyColor: Boolean = true,
        isModeFold: Boolean = false
    ): Bitmap? {
        val allClockMaskResPath = photoFrameDifference?.allClockMaskResPath
        val fileName = allClockMaskResPath?.get(photoFrameDifference?.defaultIndex ?: 0)
        // The clock card comes from the same source as in buildPhotoMaskBitmap.
        val clockCard = if (!isModeFold) {
            if (DisplayUtils.isFoldOnlyDeviceState(context) && !viewModel.isMainScreen) {
                photoFrameDifference?.clockMaskMapSecond?.get(fileName)
            } else {
                photoFrameDifference?.clockMaskMap?.get(fileName)
            }
        } else {
            ClockDigitUtils.buildClockMask(
                context,
                fileName ?: "",
                getClockMaskPair(),
                viewModel.isMainScreen
            )
        }
        val mBitmap = clockCard?.first?.copy(Bitmap.Config.ARGB_8888, true)
        var result2 = null as Bitmap?
        if (mBitmap != null) {
            val quality = 1
            val w2MV = ClockDigitUtils.getFinalMatrix(
                mBitmap,
                context, viewModel
            )
            // Starts from the card scale factor and multiplies in the secondary factor on a
            // fold-only device's secondary screen. For example, 1.2 and 0.8 give 0.96.
            var scaleFactor = cardInfo.first
            val distanceScaleFactor = ThemeEditUtil.getSecondaryScaleFactor(
                context,
                viewModel.isMainScreen
            )
            if (DisplayUtils.isFoldOnlyDeviceState(context) && !viewModel.isMainScreen) {
                scaleFactor = cardInfo.first * distanceScaleFactor
            }
            val hasComponent = viewModel.themeData?.inspirationTheme?.lockWallpaperStyle
                ?.hasComponent == true
            // The mask matrix depends on the scale, the base mask matrix and whether the lock
            // style has a component. If it is null, an error is logged and the bitmap stays
            // transparent.
            val w2MC = ClockDigitUtils.getTranslatedMatrixForMask(
                context, scaleFactor, w2MV, hasComponent, viewModel, quality
            )
            var mClockMaskBitmap: Bitmap? = Bitmap.createBitmap(
                max(1, cardInfo.second),
                max(1, cardInfo.third),
                Bitmap.Config.ARGB_8888
            )
            // The mask is drawn with a null paint, so no filtering or anti-aliasing is applied.
            w2MC?.let {
                Canvas(mClockMaskBitmap!!).also { c ->
                    c.drawBitmap(mBitmap, it, null)
                }
            } ?: LogUtils.error(
                "DefaultAodTemplate",
                "wallpaperMatrix is null"
            )
            // Tinting writes the widget colors into the shared color fields before it builds the
            // gradient or solid color bitmap.
            if (applyColor) {
                viewModel.widgetColor?.startColor?.let {
                    startColor = it
                }
                viewModel.widgetColor?.endColor?.let {
                    endColor = it
                }
                val width = mClockMaskBitmap!!.width
                val height = mClockMaskBitmap.height
                val colorGradienBitmap = if (colorType == INSPIRATION_AOD_PREVIEW_TYPE) {
                    ColorUtil.createGradientBitmap(startColor, endColor, width, height)
                } else {
                    ColorUtil.createSolidColorBitmap(startColor, width, height)
                }
                mClockMaskBitmap =
                    ColorUtil.maskWithGradient(mClockMaskBitmap, colorGradienBitmap, width, height)
            }
            // Returns the tinted mask when applyColor is true and the untinted mask otherwise.
            result2 = mClockMaskBitmap
        }
        return result2
    }
}
