/*
 * Composes preview bitmaps from a theme's Difference data and saves finished images as
 * FileProvider content URI strings. The wallpaper, depth and mask methods redraw a drawable's
 * bitmap through a stored matrix onto a new ARGB_8888 bitmap sized from displayCardInfo. They
 * return null when the source is missing or recycled. composeWithOverlay chains
 * createWallpaperBitmap, addDarkOverlay and drawBitmapCentered; the last two draw into the bitmap
 * they receive and return that same object. Several methods recycle the bitmaps passed to them, so
 * callers must not reuse those bitmaps afterwards.
 */
package com.oplus.wallpapers.business.themeedit.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.DrawableCompat
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti.GraffitiDifference
import com.oplus.wallpapers.business.themeedit.toolkit.utils.GraffitiUtil
import com.oplus.wallpapers.business.themeedit.toolkit.utils.ThemeEditUtil
import com.oplus.wallpapers.core.ability.utils.ColorUtil
import com.oplus.wallpapers.core.data.ThemeResourceSaver
import com.oplus.wallpapers.core.data.model.bean.Difference
import com.oplus.wallpapers.core.data.utils.AssetsUtil
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import java.io.File

object AodBitmapUtils {
    private const val TAG = "AodHolderUtils"

    /**
     * Returns the middle texture for index with the sticky texture drawn over it. Returns null
     * when index is not below the Aod path count, when the middle path list is missing, or when
     * loading fails. The middle and sticky lists are read at the same index with no bounds check
     * of their own, so they must be at least as long as allAodResPath.
     */
    @JvmStatic
    fun getArtBitmap(
        context: Context,
        difference: GraffitiDifference?,
        index: Int,
        viewModelAggr: ViewModelAggregator,
        artPaint: Paint
    ): Bitmap? {
        return if (index < (difference?.allAodResPath?.size ?: 0)) {
            // Both textures are loaded at the graffiti texture width, so they share a width and
            // line up when drawn at the origin.
            var middleTexture = difference?.allMiddleResPath?.let {
                AssetsUtil.loadBitmapWithFixedWidth(
                    context,
                    it[index],
                    GraffitiUtil.getGraffitiTextureWidth(context, viewModelAggr),
                    "inspiration_theme_styles",
                    true
                )
            }
            val stickyTexture = difference?.allStickyResPath?.let {
                AssetsUtil.loadBitmapWithFixedWidth(
                    context,
                    it[index],
                    GraffitiUtil.getGraffitiTextureWidth(context,viewModelAggr),
                    "inspiration_theme_styles",
                    true
                )
            }

            LogUtils.a(TAG, "middleTexture:$middleTexture,allMiddleResPath:${difference?.allMiddleResPath}")

            // apply returns middleTexture itself, so the drawing below changes the loaded bitmap
            // and that bitmap is the result; the sticky layer is drawn last, with no paint, on
            // top.
            middleTexture?.apply {
                val bufferCanvas = Canvas(this)
                bufferCanvas.drawBitmap(this, 0F, 0F, artPaint)
                stickyTexture?.apply {
                    bufferCanvas.drawBitmap(this, 0F, 0F, null)
                }

            }
        } else {
            LogUtils.a(TAG, "getArtBitmap: invalid index $index, AodRes size ${difference?.allAodResPath?.size}")
            null
        }
    }

    /**
     * With a matrix, returns a new bitmap of displayCardInfo's second by third values with the
     * wallpaper drawn through that matrix. Without a matrix, returns the drawable's own bitmap
     * rather than a copy. Returns null when there is no aodWallpaper, when it is not a
     * BitmapDrawable, when its bitmap is recycled, or when any step throws.
     */
    @JvmStatic
    fun getWallpaperBitmap(
        difference: Difference?,
        displayCardInfo: Triple<Float, Int, Int>,
        localArtPaint: Paint?
    ): Bitmap? {
        difference?.aodWallpaper?.let {
            try {
                val drawableWrap = DrawableCompat.wrap(it).mutate()
                val aodWallpaperBgBitmap: Bitmap? = if (drawableWrap is BitmapDrawable) {
                    drawableWrap.bitmap
                } else {
                    null
                }
                return if (difference.matrix != null) {
                    // coerceAtLeast(1) keeps createBitmap from throwing when the card width or
                    // height is zero or negative; the other methods size their bitmaps the same
                    // way.
                    val newBitmap = Bitmap.createBitmap(
                        displayCardInfo.second.coerceAtLeast(1),
                        displayCardInfo.third.coerceAtLeast(1),
                        Bitmap.Config.ARGB_8888
                    )
                    val cvs = Canvas(newBitmap)
                    if (aodWallpaperBgBitmap != null && !aodWallpaperBgBitmap.isRecycled) {
                        cvs.drawBitmap(
                            aodWallpaperBgBitmap as Bitmap,
                            difference.matrix!!,
                            localArtPaint
                        )
                    } else {
                        LogUtils.c(TAG, "matrix getWallpaperBitmap is recycled return null")
                        return null
                    }

                    newBitmap
                } else {
                    LogUtils.c(TAG, "wallpaperMatrix is null")

                    if (aodWallpaperBgBitmap != null && aodWallpaperBgBitmap.isRecycled) {
                        LogUtils.c(TAG, "getWallpaperBitmap is recycled return null")
                        return null
                    }
                    aodWallpaperBgBitmap
                }
            } catch (e: Exception) {
                // The exception is logged and not rethrown, so control falls through to the null
                // return.
                LogUtils.c(TAG, "getWallpaperBitmap crash e:${e.message}")
            }
        }
        return null
    }

    /**
     * Redraws the depth drawable's bitmap through wallpaperMatrix onto a new card-sized bitmap. A
     * null matrix still returns that new bitmap, left fully transparent. Only a missing,
     * non-bitmap or recycled source returns null.
     */
    @JvmStatic
    fun getMaskBitmap(
        aodWallpaperDepth: Drawable?,
        wallpaperMatrix: Matrix?,
        displayCardInfo: Triple<Float, Int, Int>,
        localArtPaint: Paint?
    ): Bitmap? {
        val drawable: Drawable? = aodWallpaperDepth
        val originBackMaskBitmap: Bitmap? =
            if (drawable is BitmapDrawable) (drawable as BitmapDrawable).bitmap else null
        var aodWallpaperMaskBitmap: Bitmap? = null
        if (originBackMaskBitmap != null && !originBackMaskBitmap.isRecycled) {
            aodWallpaperMaskBitmap = Bitmap.createBitmap(
                displayCardInfo.second.coerceAtLeast(1),
                displayCardInfo.third.coerceAtLeast(1),
                Bitmap.Config.ARGB_8888
            )
            val aodWallpaperMaskCanvas = Canvas(aodWallpaperMaskBitmap)
            if (wallpaperMatrix != null) {
                aodWallpaperMaskCanvas.drawBitmap(
                    originBackMaskBitmap,
                    wallpaperMatrix,
                    localArtPaint
                )
            } else {
                LogUtils.c(TAG, "getMaskBitmap wallpaperMatrix is null")
            }
        } else {
            LogUtils.a(TAG, "generateBitmap, originBackMaskBitmap is null or recycled")
        }
        return aodWallpaperMaskBitmap
    }

    /**
     * Returns null when depth is not supported, when difference has no aodWallpaperDepth, or when
     * its bitmap is recycled. Otherwise it returns a new card-sized bitmap, left transparent if
     * the drawable is not a BitmapDrawable or the difference has no matrix.
     */
    @JvmStatic
    fun createAodDepthBitmap(
        difference: Difference?,
        displayCardInfo: Triple<Float, Int, Int>,
        paint: Paint?,
        supportAodDepth: Boolean
    ): Bitmap? {
        var aodWallpaperDepthBitmap: Bitmap? = null
        if (!supportAodDepth) {
            return null
        }
        val aodWallpaperDepth: Drawable? = difference?.aodWallpaperDepth?.apply {
            DrawableCompat.wrap(this).mutate()
        }
        if (aodWallpaperDepth != null) {
            val originBackBitmap: Bitmap?
            originBackBitmap =
                (if (aodWallpaperDepth is BitmapDrawable) {
                    (aodWallpaperDepth as BitmapDrawable).bitmap
                } else {
                    null
                })
            if (originBackBitmap != null && (originBackBitmap).isRecycled) {
                LogUtils.c(TAG, "aodWallpaperDepthBitmap isRecycled true")
                return null
            }
            aodWallpaperDepthBitmap = Bitmap.createBitmap(
                displayCardInfo.second.coerceAtLeast(1),
                displayCardInfo.third.coerceAtLeast(1),
                Bitmap.Config.ARGB_8888
            )
            val bufferCanvas = aodWallpaperDepthBitmap?.let { Canvas(it) }
            if (difference?.matrix != null) {
                if (originBackBitmap != null) {
                    bufferCanvas?.drawBitmap(
                        originBackBitmap as Bitmap,
                        difference?.matrix!!,
                        paint
                    )
                }
            } else {
                LogUtils.c(TAG, "wallpaperMatrix is null")
            }
        }
        return aodWallpaperDepthBitmap
    }

    /**
     * Draws the wallpaper from getWallpaperBitmap into a new 474 by 474 bitmap, scaled to a width
     * of 474 and centered vertically. With no wallpaper, the returned bitmap stays transparent.
     */
    @JvmStatic
    fun createWallpaperBitmap(
        context: Context,
        viewModelAggr: ViewModelAggregator
    ): Bitmap {
        val data = viewModelAggr.themeData
        // Throws if viewModelAggr.themeData is null.
        val aodWallpaperStyle = data!!.extThemeData.extLockWallpaperStyle

        val difference = aodWallpaperStyle.difference

        val displayCardInfo = ThemeEditUtil.getDisplayCardInfo(context,viewModelAggr)
        val localArtPaint = Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
        }

        var aodWallpaperBgBitmap = getWallpaperBitmap(difference, displayCardInfo, localArtPaint)

        val wallpaperBitmap = Bitmap.createBitmap(474, 474, Bitmap.Config.ARGB_8888)
        val aodWallpaperCanvas = Canvas(wallpaperBitmap)

        val width = aodWallpaperBgBitmap?.width ?: 1
        val height = aodWallpaperBgBitmap?.height ?: 1
        val ratio = 474F / width
        var scaledHeight = height * ratio
        // A wallpaper that ends up shorter than the square is stretched to full height only on the
        // specific dual screen size; elsewhere it leaves transparent bands above and below.
        if (scaledHeight < 474F && DisplayUtils.isSpecificDualScreenSize(context)) {
            scaledHeight = 474F
        }

        // Taller images get a negative top and are cropped evenly: a 948 by 1896 source has ratio
        // 0.5, scaled height 948 and top -237.
        val top = (474 - scaledHeight) / 2
        aodWallpaperBgBitmap?.let { bgBitmap ->
            val scaledBitmap = Bitmap.createScaledBitmap(bgBitmap, 474, scaledHeight.toInt(), true)
            aodWallpaperCanvas.drawBitmap(scaledBitmap, 0F, top, localArtPaint)
        }
        return wallpaperBitmap
    }

    /**
     * Builds a 546 by 1080 image, saves it and returns its FileProvider content URI string; both
     * input bitmaps are recycled here.
     */
    @JvmStatic
    fun createAodImageUri(context: Context,wallpaperBitmap: Bitmap?, charactersBitmap: Bitmap?, resourceSaver: ThemeResourceSaver): String {
        val newBitmap = Bitmap.createBitmap(546, 1080, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(newBitmap)

        val width = charactersBitmap?.width ?: 1
        val height = charactersBitmap?.height ?: 1
        val widthRatio = 546F / width
        val heightRatio = 1080F / height

        val matrix = Matrix()
        // The two axes are scaled separately, so the characters bitmap is stretched to fill the
        // canvas exactly instead of keeping its aspect ratio.
        matrix.postScale(widthRatio, heightRatio)
        charactersBitmap?.let {
            canvas.drawBitmap(it, matrix, null)
        }


        // addDarkOverlay darkens newBitmap in place and returns the same object, so userTime is
        // newBitmap and the wallpaper drawn next lands above the overlay in the saved image.
        val userTime = addDarkOverlay(newBitmap)
        // The wallpaper is scaled evenly to width 546 and then moved down by the clock margin; a
        // 474-wide wallpaper gets a scale of about 1.15.
        val widthRatioUserTime = 546F / (wallpaperBitmap?.width ?: 1)
        val widthRatioTimeMatrix = Matrix()
        widthRatioTimeMatrix.postScale(widthRatioUserTime, widthRatioUserTime)
        val margin =
            context.resources.getDimensionPixelOffset(R.dimen.aod_full_default_clock_margin_top)
        widthRatioTimeMatrix.postTranslate(0f, margin.toFloat())
        wallpaperBitmap?.let {
            canvas.drawBitmap(it, widthRatioTimeMatrix, null)
        }


        val imagePath = resourceSaver.saveAodFullScreenTime(userTime)
        val imageFile = File(imagePath)

        // Recycling comes after the save, because userTime must still be valid while it is
        // written.
        wallpaperBitmap?.recycle()
        charactersBitmap?.recycle()
        userTime.recycle()
        return FileProvider.getUriForFile(
            context,
            "com.oplus.wallpapers.fileProvider",
            imageFile
        ).toString()
    }

    /**
     * Saves charactersBitmap as the square time image and returns its content URI string, or an
     * empty string when the bitmap is null. A non-null bitmap is recycled after saving.
     */
    @JvmStatic
    fun saveBitmapToUri(context: Context, charactersBitmap: Bitmap?, resourceSaver: ThemeResourceSaver): String {
        val imagePath = charactersBitmap?.let { it -> resourceSaver.saveAodFullScreenSquareTime(it) }
        val imageFile = imagePath?.let { File(it) }


        charactersBitmap?.recycle()
        return imageFile?.let { FileProvider.getUriForFile(
            context,
            "com.oplus.wallpapers.fileProvider",
            it
        ).toString() }.orEmpty()
    }
    /**
     * Works like saveBitmapToUri, but saves through the view model's resourceSaver with
     * saveAodInspirationTime and leaves the bitmap unrecycled.
     */
    @JvmStatic
    fun saveBitmapToUriByViewModel(context: Context,charactersBitmap: Bitmap?, viewModelAggr: ViewModelAggregator): String {
        val imagePath = charactersBitmap?.let { it -> viewModelAggr.resourceSaver.saveAodInspirationTime(it) }
        val imageFile = imagePath?.let { File(it) }
        return imageFile?.let { FileProvider.getUriForFile(
            context,
            "com.oplus.wallpapers.fileProvider",
            it
        ).toString() }.orEmpty()
    }

    /**
     * Scales fgBitmap to fit inside visibleWidth by visibleHeight, keeping its aspect ratio, draws
     * it onto bgBitmap and returns bgBitmap. fgBitmap is recycled afterwards, and a null fgBitmap
     * leaves bgBitmap unchanged.
     */
    @JvmStatic
    fun drawBitmapCentered(
        bgBitmap: Bitmap,
        fgBitmap: Bitmap?,
        visibleWidth: Int = 328,
        visibleHeight: Int = 406,
        shitHeight: Int = 0
    ): Bitmap {
        val canvas = Canvas(bgBitmap)

        val fgWidth = fgBitmap?.width ?: 1
        val fgHeight = fgBitmap?.height ?: 1

        // Each scale factor is taken against its own visible dimension.
        val scaleWidth = visibleWidth.toFloat() / fgWidth
        val scaleHeight = visibleHeight.toFloat() / fgHeight
        // With the default 328 by 406 area, a 656 by 1312 foreground gets scale about 0.31 and
        // becomes 203 by 406.
        val scale = minOf(scaleWidth, scaleHeight)

        val scaledWidth = fgWidth * scale
        val scaledHeight = fgHeight * scale

        // startX centers on the background's full width, while startY centers within
        // visibleHeight; the 203 by 406 example on a 474-wide background starts at x 135 and y 0.
        val startX = (bgBitmap.width - scaledWidth) / 2
        var startY = (visibleHeight - scaledHeight) / 2

        // A nonzero shitHeight replaces the centered top with that absolute y offset.
        if (shitHeight != 0) {
            startY = shitHeight.toFloat()
        }

        val scaledFg =
            fgBitmap?.let { Bitmap.createScaledBitmap(it, scaledWidth.toInt(), scaledHeight.toInt(), true) }

        val paint = Paint()
        scaledFg?.let {
            canvas.drawBitmap(
                it,
                null,
                Rect(startX.toInt(), startY.toInt(), scaledWidth.toInt() + startX.toInt(), scaledHeight.toInt() + startY.toInt()),
                paint
            )
        }
        fgBitmap?.recycle()
        return bgBitmap
    }


    /**
     * Fills the whole bitmap with the translucent black color #B3000000 and returns the same
     * bitmap, so the input itself is changed.
     */
    @JvmStatic
    fun addDarkOverlay(createBitmap: Bitmap): Bitmap {
        val canvas = Canvas(createBitmap)
        val paint = Paint().apply {
            color = ColorUtil.toColorInt("#B3000000")
        }
        canvas.drawRect(0F, 0F, createBitmap.width.toFloat(), createBitmap.height.toFloat(), paint)

        return createBitmap
    }

    /**
     * Runs three steps on one 474 by 474 bitmap: the wallpaper, then the overlay, then
     * characterBitmap fitted into the default 328 by 406 area, a step that also recycles
     * characterBitmap.
     */
    @JvmStatic
    fun composeWithOverlay(
        context: Context,
        characterBitmap: Bitmap?,
        viewModelAggr: ViewModelAggregator
    ): Bitmap {
        val wallpaperBitmap = createWallpaperBitmap(context, viewModelAggr)
        val darkOverlay = addDarkOverlay(wallpaperBitmap)
        return drawBitmapCentered(darkOverlay, characterBitmap)
    }
}
