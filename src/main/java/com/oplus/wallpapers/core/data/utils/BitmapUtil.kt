/*
 * Helpers for building, cropping and sampling bitmaps from drawables, views and wallpaper URIs,
 * plus colour checks that pick a text or icon colour against a background. Cropping helpers draw a
 * drawable or view into an ARGB_8888 canvas and then cut a region, and the colour checks feed such
 * crops into a brightness score compared with 217. Methods that draw a caller's drawable at
 * another size put its bounds back afterwards, so the drawable can be reused. Wallpaper loaders
 * choose between a cropped and an original URI from an InspirationThemeData before decoding.
 */
package com.oplus.wallpapers.core.data.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorSpace
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.AdaptiveIconDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.toBitmap
import com.oplus.wallpaper.sdk.ImageProcess
import com.oplus.wallpapers.core.data.R
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.rely.utils.BitmapUtils2
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.WallpaperLog
import java.io.FileDescriptor
import java.io.InputStream
import kotlin.math.max

object BitmapUtil {
    @JvmStatic
    fun getBitmapBrightness(bmp: Bitmap, rect: Rect? = null): Int {
        // A null rect measures the whole bitmap; otherwise the rect's four edges are passed as
        // separate ints, so the caller must give coordinates in the bitmap's own pixel space.
        if (rect == null) return ImageProcess.getBitmapBrightnessValue(bmp)

        return ImageProcess.getBitmapBrightnessValue(
            bmp,
            rect.left,
            rect.top,
            rect.right,
            rect.bottom
        )
    }

    @JvmStatic
    fun getCenterRect(width: Int, height: Int, scale: Float): Rect {
        // The result is a rect of size (width/scale, height/scale) centred in width×height; e.g.
        // 1000×2000 with scale 2 gives w=500, h=1000, l=250, t=500, and so Rect(250, 500, 750,
        // 1500).
        val w = width * (1f / scale)
        val h = height * (1f / scale)
        val l = (width / 2f - w / 2f).toInt()
        val t = (height / 2f - h / 2f).toInt()
        val r = w.toInt() + l
        val b = h.toInt() + t

        return Rect(l, t, r, b)
    }

    @JvmStatic
    private fun isDarkColor(colors: IntArray): Boolean {
        // Expects red, green, blue at indexes 0..2. Dark if red and green are both under 180, else
        // if the sum is under 600; e.g. (200, 190, 150) sums to 540 and counts as dark, while
        // (255, 255, 255) sums to 765 and does not.
        return if (colors[0] < 180 && colors[1] < 180) {
            true
        } else
            colors[0] + colors[1] + colors[2] < 600
    }

    /**
     * 合并图片：以bitmap的宽高为基准，先绘制bitmap，再将drawable按相同宽高绘制在其上方
     *
     * @param bitmap 底图
     * @param drawable 覆盖在底图上的图片
     * @return 合并后的新图片
     */
    @JvmStatic
    fun mergeBitmapWithDrawable(bitmap: Bitmap, drawable: Drawable): Bitmap {

        val width = bitmap.width
        val height = bitmap.height
        val config: Bitmap.Config = Bitmap.Config.ARGB_8888

        val newBitmap: Bitmap = Bitmap.createBitmap(width, height, config)
        // The drawable is stretched to exactly the base bitmap's size, so both layers share the
        // top-left origin and cover the same area.
        val drawableBitmap: Bitmap = drawable.toBitmap(width, height, config)
        val scaledBitmap: Bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true)
        // Matching densities stops Canvas.drawBitmap from rescaling either layer when the bitmap
        // density differs from the canvas density, so pixels land one-to-one.
        newBitmap.density = scaledBitmap.density
        drawableBitmap.density = scaledBitmap.density

        val canvas = Canvas(newBitmap)
        // 以较大的图片的左上角往画布绘制小图片和大图片
        canvas.drawBitmap(scaledBitmap, 0f, 0f, null)
        canvas.drawBitmap(drawableBitmap, 0f, 0f, null)

        return newBitmap
    }

    /**
     * 将drawable转化为bitmap
     */
    @JvmStatic
    fun drawableToBitmap(drawable: Drawable): Bitmap? {
        // The four ints are read before any setBounds call below, so the finally block can put
        // back the caller's original bounds whichever branch runs.
        val oldBounds: Rect = drawable.bounds
        val left = oldBounds.left
        val top = oldBounds.top
        val right = oldBounds.right
        val bottom = oldBounds.bottom

        try {
            return if (drawable is BitmapDrawable) {
                // Returns the drawable's own bitmap, not a new one, so callers that recycle the
                // result affect the drawable.
                drawable.bitmap
            } else if (drawable is AdaptiveIconDrawable) {
                // Background and foreground are stacked in that order and drawn at the layer's
                // intrinsic size.
                val layerDrawable =
                    LayerDrawable(arrayOf<Drawable>(drawable.background, drawable.foreground))
                val bitmap = Bitmap.createBitmap(
                    layerDrawable.intrinsicWidth,
                    layerDrawable.intrinsicHeight,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bitmap)
                layerDrawable.setBounds(0, 0, canvas.width, canvas.height)
                layerDrawable.draw(canvas)
                bitmap
            } else {
                // 优先使用当前bounds的尺寸，bounds为空时使用固有尺寸
                val bounds: Rect = drawable.bounds
                val width =
                    if (bounds.isEmpty) drawable.intrinsicWidth else bounds.width()
                val height =
                    if (bounds.isEmpty) drawable.intrinsicHeight else bounds.height()
                val bitmap = if (width > 0 && height > 0) {
                    Bitmap.createBitmap(
                        width,
                        height,
                        Bitmap.Config.ARGB_8888
                    )
                } else {
                    // A non-positive width or height falls back to a 1×1 bitmap so createBitmap
                    // does not throw.
                    Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
                }
                val canvas = Canvas(bitmap)
                drawable.setBounds(0, 0, width, height)
                drawable.draw(canvas)
                bitmap
            }

        } catch (e: Exception) {
            // Any failure is logged and the method returns null instead of throwing.
            WallpaperLog.logError("InnerWallpaper", "BitmapUtil", "convertDrawableToBitmap: ${e.message}")
        } finally {
            drawable.setBounds(left, top, right, bottom)
        }

        return null
    }

    /**
     * 将drawable按给定宽高绘制后，截取rect范围内的部分
     */
    @JvmStatic
    fun cropDrawableToBitmap(
        drawable: Drawable,
        width: Int = drawable.intrinsicWidth,
        height: Int = drawable.intrinsicHeight,
        config: Bitmap.Config? = null,
        rect: Rect,
    ): Bitmap {

        // Saved so the drawable's bounds can be restored once the crop has been drawn.
        val bounds: Rect = drawable.bounds
        val left = bounds.left
        val top = bounds.top
        val right = bounds.right
        val bottom = bounds.bottom


        // 创建一个新的空白位图，宽度和高度等于 rect 的尺寸
        val croppedBitmap = Bitmap.createBitmap(
            rect.width(),
            rect.height(),
            config ?: Bitmap.Config.ARGB_8888
        )

        // The whole drawable is laid out at width×height, and the output only keeps the part that
        // falls inside rect.
        drawable.setBounds(0, 0, width, height)

        // 在新的位图上进行绘制
        val canvas = Canvas(croppedBitmap)
        // 裁剪画布上的内容
        canvas.translate(-rect.left.toFloat(), -rect.top.toFloat())

        drawable.draw(canvas)

        drawable.setBounds(left, top, right, bottom)

        return croppedBitmap
    }


    @JvmStatic
    fun captureViewAsDrawable(view: View): Drawable {
        var width = view.width
        var height = view.height
        // A view that has not been laid out yet reports 0, so it is measured and laid out here
        // before capture.
        if (width <= 0 || height <= 0) { // 当width或height为0时，可能是decorView与它的子View没有走完整的绘制流程
            val params: ViewGroup.LayoutParams? = view.layoutParams
            if (params != null && params.width > 0 && params.height > 0) {
                // 当前View的布局参数不为空，且宽高具体值大于0，就用此宽高值进行完整的绘制流程
                val widthSpec = View.MeasureSpec.makeMeasureSpec(params.width, View.MeasureSpec.EXACTLY)
                val heightSpec = View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY)
                view.measure(widthSpec, heightSpec)
            } else {
                // With no fixed layout size the view is measured UNSPECIFIED, so it takes whatever
                // size its content asks for.
                val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                view.measure(widthSpec, heightSpec)
            }
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            width = view.width
            height = view.height
        }

        var bitmap: Bitmap? = null
        try {
            // max(1, …) keeps the size at least 1×1, because createBitmap rejects zero sizes.
            bitmap = Bitmap.createBitmap(max(1, width), max(1, height), Bitmap.Config.ARGB_8888)
        } catch (e: OutOfMemoryError) {
            LogUtils.info("BitmapUtil", "createBitmap failed: width = " + width + ", height = " + height)
            // On OutOfMemoryError it asks for a GC and finalization, then retries the same
            // allocation until one succeeds.
            while (bitmap == null) {
                System.gc()
                System.runFinalization()
                bitmap = Bitmap.createBitmap(max(1, width), max(1, height), Bitmap.Config.ARGB_8888)
            }
        }

        if (bitmap != null) {
            try {
                // The view is laid out again at the captured size before drawing; a draw failure
                // is only logged, so the returned drawable may hold an empty bitmap.
                view.layout(0, 0, width, height)
                view.draw(Canvas(bitmap))
            } catch (e: Exception) {
                LogUtils.error("BitmapUtil", "view.draw error: " + e.message)
            }
        }
        return BitmapDrawable(bitmap)
    }

    @JvmStatic
    fun decodeThumbnail(fd: FileDescriptor, dstW: Int, dstH: Int): Bitmap? {
        return try {
            val opts = BitmapFactory.Options()
            // The first pass only fills outWidth/outHeight, and BitmapUtils2 turns those and the
            // target size into inSampleSize for the second, pixel-decoding pass on the same
            // descriptor.
            opts.inJustDecodeBounds = true
            BitmapFactory.decodeFileDescriptor(fd, null, opts)
            opts.inSampleSize = BitmapUtils2.calculateInSampleSize(opts, dstW.toFloat(), dstH.toFloat())
            opts.inJustDecodeBounds = false
            BitmapFactory.decodeFileDescriptor(fd, null, opts)
        } catch (e: Throwable) {
            WallpaperLog.logError("InnerWallpaper", "BitmapUtil", "decodeThumbnail fail, ${e.message}")
            null
        }
    }

    /**
     * 获取一个截取自原[Bitmap]的裁剪后的[Bitmap]
     * 仅用于截图，无过多解码逻辑
     * @param bitmap 从[drawableToBitmap]或[viewToRoundedBitmap]传值
     * @param rect 裁剪的范围
     * @param coloredOverlay 叠加的颜色，为空时不叠加
     */
    @JvmStatic
    fun clipRoundedBitmap(bitmap: Bitmap, rect: RectF, coloredOverlay: Int? = null): Bitmap {
        // No rounding is applied here: the output has rect's size truncated to ints, and the
        // source region is rect rounded outward, so e.g. rect (10.4, 20.6, 110.4, 70.6) gives a
        // 100×50 output drawn from source (10, 20, 111, 71), scaled slightly.
        val outBitmap = Bitmap.createBitmap(
            rect.width().toInt(),
            rect.height().toInt(),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(outBitmap)

        // SRC_ATOP paints the overlay colour only where the source has pixels and keeps their
        // alpha, so transparent areas stay transparent.
        val colorFilter = coloredOverlay?.let { PorterDuffColorFilter(it, PorterDuff.Mode.SRC_ATOP) }

        val paint = Paint().apply {
            isAntiAlias = true
            setColorFilter(colorFilter)
        }
        val srcRect = android.graphics.Rect()
        rect.roundOut(srcRect)
        canvas.drawBitmap(
            bitmap,
            srcRect,
            android.graphics.Rect(0, 0, outBitmap.width, outBitmap.height),
            paint
        )
        return outBitmap
    }

    /**
     * 获取一个截取自原Drawable的裁剪后的Bitmap
     * @param drawable 被截取的对象
     * @param rect 裁剪的范围
     */
    @JvmStatic
    fun drawableToRoundedBitmap(drawable: Drawable, rect: RectF): Bitmap? {
        // Null only when drawableToBitmap fails; the rect is in the drawable's bitmap coordinates,
        // with no overlay colour.
        val bitmap = drawableToBitmap(drawable)
        return if (bitmap == null) {
            null
        } else {
            clipRoundedBitmap(bitmap, rect)
        }
    }

    /**
     * 获取一个截取自原View的裁剪后的Bitmap
     * @param view 被截取的View
     * @param rect 裁剪的范围
     */
    @JvmStatic
    fun viewToRoundedBitmap(view: View, rect: RectF, coloredOverlay: Int? = null): Bitmap? {
        // Uses measured size rather than laid-out size, and returns null for an unmeasured view;
        // rect is in the view's own coordinates.
        return if (view.measuredWidth == 0 || view.measuredHeight == 0) {
            null
        } else {
            val bitmap = Bitmap.createBitmap(
                view.measuredWidth,
                view.measuredHeight,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            view.draw(canvas)
            clipRoundedBitmap(bitmap, rect, coloredOverlay)
        }
    }

    @JvmStatic
    fun cropBitmap(bitmap: Bitmap?, rect: Rect?): Bitmap? {
        // Either argument being null is logged and gives null.
        if (bitmap == null || rect == null) {
            LogUtils.info("BitmapUtil","getCroppedBitmap Bitmap and Rect must not be null")
            return null
        }
        LogUtils.info("BitmapUtil",
            " rect.left=" + rect.left + ",\n rect.top=" + rect.top + ",\n rect.width()=" + rect.width() + ",\n rect.height()=" + rect.height()
        )
        // 确保Rect的边界不超过Bitmap的边界
        val x = if (rect.left > 0) rect.left else 0
        // Negative offsets are clamped to 0; the size is then clamped so the crop stays inside the
        // bitmap.
        val y = if (rect.top > 0) rect.top else 0
        // E.g. bitmap 100×80 and rect (90, 10, 130, 50): width 40 runs past 100 so it becomes
        // 100-90=10, while height 40 fits (10+40<80), giving a 10×40 crop from (90, 10).
        val width = if (rect.width() < bitmap.width) {
            if (rect.left + rect.width() < bitmap.width)
                rect.width()
            else {
                // rect width边界超出bitmap width，按最大值截取
                bitmap.width - x
            }
        } else {
            // rect width不可大于原图width，按最大值截取
            bitmap.width - x
        }
        val height = if (rect.height() < bitmap.height) {
            if (rect.top + rect.height() < bitmap.height)
                rect.height()
            else {
                // rect height边界超出bitmap height，按最大值截取
                bitmap.height - y
            }
        } else {
            // rect height不可大于原图height，按最大值截取
            bitmap.height - y
        }
        // 使用Bitmap.createBitmap裁剪图片
        return Bitmap.createBitmap(bitmap, x, y, width, height)
    }

    @JvmStatic
    fun getLockWallpaperStream(context: Context, inspirationThemeData: InspirationThemeData): InputStream? {
        // When lockWallpaperType is not 3 the cropped URI is preferred and the original is used
        // only if the crop string is empty; type 3 always uses the original.
        val wallpaperUri = if (inspirationThemeData.inspirationTheme.lockWallpaperStyle.lockWallpaperType != 3) {
            inspirationThemeData.inspirationTheme.lockWallpaperStyle.lockWallpaperCrop.ifEmpty {
                inspirationThemeData.inspirationTheme.lockWallpaperStyle.lockWallpaper
            }
        } else {
            inspirationThemeData.inspirationTheme.lockWallpaperStyle.lockWallpaper
        }

        // The URI string is opened by ThemeDataUtils; its result, possibly null, is handed
        // straight to the caller.
        return ThemeDataUtils.openWallpaperInputStream(wallpaperUri, context)
    }

    // 反转颜色的亮度值（反转明暗色，不会反转色相和饱和度，所以颜色看起来可能仍然相同）
    @JvmStatic
    fun invertColorLightness(@ColorInt color: Int): Int {
        val hslColor = DoubleArray(3)
        // ColorUtils.colorToLAB fills the array with L (0..100), a and b, despite its name.
        ColorUtils.colorToLAB(color, hslColor)
        // 反转颜色的亮度值（反转明暗色，不会反转色相和饱和度，所以颜色看起来可能仍然相同）
        return if (100 - hslColor[0] < hslColor[0]) {
            // Only colours lighter than the midpoint are changed: L=80 becomes 20, while L=30
            // gives 70, which is not below 30, so the colour is returned as is. The original alpha
            // is kept.
            hslColor[0] = 100 - hslColor[0]
            val rgb: Int = ColorUtils.LABToColor(hslColor[0], hslColor[1], hslColor[2])
            Color.argb(Color.alpha(color), Color.red(rgb), Color.green(rgb), Color.blue(rgb))
        } else {
            color
        }
    }

    /**
     * 根据背景自适应状态栏颜色
     */
    @JvmStatic
    fun getAdaptiveTextColor(
        drawable: Drawable,
        rect: Rect,
        screenWidth: Int,
        screenHeight: Int,
        @ColorInt color: Int
    ): Int {
        // Degenerate rect or screen sizes skip sampling and return the colour unchanged.
        if (rect.width() <= 0 || rect.height() <= 0 || screenWidth <= 0 || screenHeight <= 0) return color

        // The drawable is laid out at screen size and only the rect area is sampled, so rect must
        // be in screen coordinates.
        val bitmap = cropDrawableToBitmap(drawable, width = screenWidth, height = screenHeight, rect = rect)

        val brightnessValue = getBitmapBrightness(bitmap)

        // 表示当前颜色与背景颜色是否相似（true为浅色，false为深色）
        val state = isDarkColor(intArrayOf(Color.red(color), Color.green(color), Color.blue(color))).not()

        // 这里作为选出相似不突兀颜色的判断标准
        return if (brightnessValue < 217
            && state
            || brightnessValue >= 217
            && !state
        ) {
            // Kept when a light colour sits on a background scoring below 217, or a dark colour on
            // one at 217 or above; e.g. white on a background scoring 240 falls to the else branch
            // and its L of 100 is turned to 0, giving black.
            color
        } else {
            invertColorLightness(color)
        }
    }

    @JvmStatic
    fun getLockWallpaperBitmap(
        context: Context,
        inspirationThemeData: InspirationThemeData,
        maxWidth: Int,
        maxHeight: Int,
    ): Bitmap? {
        val wallpaperUri = if (inspirationThemeData.inspirationTheme.lockWallpaperStyle.lockWallpaperType != 3) {
            inspirationThemeData.inspirationTheme.lockWallpaperStyle.lockWallpaperCrop.ifEmpty {
                inspirationThemeData.inspirationTheme.lockWallpaperStyle.lockWallpaper
            }
        } else {
            inspirationThemeData.inspirationTheme.lockWallpaperStyle.lockWallpaper
        }
        // Decoded with maxWidth/maxHeight as limits; a null result is only logged.
        val bitmap = BitmapUtils2.decodeBitmapUri(context, Uri.parse(wallpaperUri), maxWidth, maxHeight)
        if (bitmap == null) {
            LogUtils.error("BitmapUtil","getSecondHomeBitmap error inspirationThemeData == null")
        }
        return bitmap
    }


    @JvmStatic
    fun getHomeAndLockBitmaps(context: Context, inspirationThemeData: InspirationThemeData): Pair<Bitmap?, Bitmap?> {
        val inspirationTheme = inspirationThemeData.inspirationTheme

        // Both wallpapers are decoded to the current display's pixel size.
        val (screenWidth, screenHeight) = context.resources.displayMetrics.run { widthPixels to heightPixels }

        // Same URI choice as the lock wallpaper: cropped URI unless empty, and the original when
        // the type is 3.
        val homeUri: String = if (inspirationTheme.homeWallpaperStyle.homeWallpaperType != 3) {
            inspirationTheme.homeWallpaperStyle.homeWallpaperCrop.ifEmpty { inspirationTheme.homeWallpaperStyle.homeWallpaper }
        } else inspirationTheme.homeWallpaperStyle.homeWallpaper

        val lockUri: String = if (inspirationTheme.lockWallpaperStyle.lockWallpaperType != 3) {
            inspirationTheme.lockWallpaperStyle.lockWallpaperCrop.ifEmpty { inspirationTheme.lockWallpaperStyle.lockWallpaper }
        } else inspirationTheme.lockWallpaperStyle.lockWallpaper

        // 先解码home bitmap
        val homeBitmap = BitmapUtils2.decodeBitmapUri(context, Uri.parse(homeUri), screenWidth, screenHeight)

        // 再解码lock bitmap
        val lockBitmap = BitmapUtils2.decodeBitmapUri(context, Uri.parse(lockUri), screenWidth, screenHeight)

        // The pair is still returned when one side fails, so each element must be null-checked by
        // the caller.
        if (homeBitmap == null || lockBitmap == null) {
            LogUtils.error("BitmapUtil","apply desk error:$inspirationThemeData.inspirationTheme.homeWallpaperStyle.homeWallpaperCrop")
        }

        return homeBitmap to lockBitmap
    }

    /**
     * 根据背景自适应图标颜色
     */
    @JvmStatic
    fun isColorDistinguishable(
        bitmap: Bitmap,
        @ColorInt color: Int,
    ): Boolean {
        // 检查位图和颜色是否可区分
        val brightnessValue = getBitmapBrightness(bitmap)

        // 表示当前颜色与背景颜色是否相似（true为白色，false为黑色）
        val state = isDarkColor(intArrayOf(Color.red(color), Color.green(color), Color.blue(color))).not()

        // 这里作为选出相似不突兀颜色的判断标准
        return brightnessValue < 217 && state ||
            brightnessValue >= 217 && !state
    }

    /**
     * 根据背景自适应图标颜色
     */
    @JvmStatic
    fun isDrawableColorDistinguishable(
        drawable: Drawable,
        rect: Rect,
        screenWidth: Int,
        screenHeight: Int,
        @ColorInt color: Int,
    ): Boolean {
        // With degenerate sizes the colour is treated as distinguishable and no bitmap is drawn.
        if (rect.width() <= 0 || rect.height() <= 0 || screenWidth <= 0 || screenHeight <= 0) return true

        // Uses the same screen-size layout and rect crop as getAdaptiveTextColor, then the
        // predicate in isColorDistinguishable.
        val bitmap = cropDrawableToBitmap(drawable, width = screenWidth, height = screenHeight, rect = rect)

        return isColorDistinguishable(bitmap, color)
    }

    /**
     * 按比例缩放后居中绘制到目标尺寸的位图上
     * 方式和fitCenter很类似
     */
    @JvmStatic
    fun centerCropDrawable(drawable: Drawable, targetWidth: Int, targetHeight: Int): Drawable {
        // A non-bitmap drawable is drawn at its intrinsic size into a new bitmap before scaling.
        val originalBitmap = if (drawable is BitmapDrawable) {
            drawable.bitmap
        } else {
            val bitmap = Bitmap.createBitmap(
                drawable.intrinsicWidth,
                drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            bitmap
        }

        // A BitmapDrawable can hold no bitmap; then the input drawable is returned unchanged.
        if (originalBitmap == null) {
            WallpaperLog.logError("InnerWallpaper", "BitmapUtil", "originalBitmap is null error: $drawable")
            return drawable
        }

        val widthRatio = targetWidth.toFloat() / originalBitmap.width
        val heightRatio = targetHeight.toFloat() / originalBitmap.height
        // The smaller ratio keeps the whole image visible, leaving transparent margins; e.g.
        // 400×200 into 100×100 gives scale 0.25, a 100×50 image and dx=0, dy=25.
        val scale = minOf(widthRatio, heightRatio)

        val scaledWidth = (originalBitmap.width * scale).toInt()
        val scaledHeight = (originalBitmap.height * scale).toInt()

        // A Display P3 source gets a P3 target with alpha, so its colours are not converted on
        // draw; any other colour space gets a default ARGB_8888 bitmap.
        val croppedBitmap = if( originalBitmap.colorSpace == ColorSpace.get(ColorSpace.Named.DISPLAY_P3)){
            Bitmap.createBitmap(
                targetWidth, targetHeight, Bitmap.Config.ARGB_8888, true,ColorSpace.get(ColorSpace.Named.DISPLAY_P3)
            )
        } else {
            Bitmap.createBitmap(
                targetWidth, targetHeight,
                Bitmap.Config.ARGB_8888
            )
        }


        val canvas = Canvas(croppedBitmap!!)
        val dx = (targetWidth - scaledWidth) / 2
        val dy = (targetHeight - scaledHeight) / 2
        canvas.drawBitmap(
            originalBitmap,
            null,
            Rect(dx, dy, dx + scaledWidth, dy + scaledHeight),
            null
        )

        // A null Resources means the BitmapDrawable gets no density from resources.
        return BitmapDrawable(null, croppedBitmap)
    }

    /** 让ImageView只显示上半部分图片 */
    @JvmStatic
    fun setTopHalfImage(imageView: ImageView, originalBitmap: Bitmap, viewWidth: Int) {

        LogUtils.info("BitmapUtil","setImageviewRes")

        var mWidth = viewWidth

        // The view's real width wins once laid out; viewWidth is used only before that.
        if (imageView.width > 0) {
            mWidth = imageView.width
        }

        var bitmap = originalBitmap
        if (bitmap.width <= 0 || bitmap.height <= 0) {
            // A bitmap with no pixels is replaced by the placeholder drawable; if that cannot be
            // loaded or converted, the view is left untouched.
            val drawable = AppCompatResources.getDrawable(imageView.context, R.drawable.live_paper_temporary)
                ?: return
            bitmap = drawableToBitmap(drawable) ?: return
        }

        val ratio = mWidth.toFloat() / bitmap.width
        // E.g. a 1080×2400 bitmap shown 540 wide: ratio 0.5, top half 1080×1200, final 540×600.
        val croppedHeight = bitmap.height / 2

        // 裁剪图片的上半部分
        val croppedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, croppedHeight)

        // 回收原始 bitmap（如果需要的话）
        if (croppedBitmap != bitmap && bitmap != originalBitmap) {
            // Only a placeholder-derived bitmap is recycled here; the caller's originalBitmap is
            // never recycled.
            bitmap.recycle()
        }
        
        // 进一步缩放位图
        val finalBitmap =
            Bitmap.createScaledBitmap(croppedBitmap, mWidth, (croppedHeight * ratio).toInt(), false)

        // FIT_XY shows the bitmap stretched to the view bounds, with no extra crop by the view.
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        // 设置图片
        imageView.setImageBitmap(finalBitmap)

        // 缩放结果可能就是裁剪后的位图本身，此时不能回收
        if (finalBitmap != croppedBitmap && croppedBitmap.isRecycled.not()) {
            // The cropped top half is freed once a separate scaled copy has been set on the view.
            croppedBitmap.recycle()
        }
    }

}
