/*
 * Builds ARGB_8888 bitmaps filled with a solid color or a vertical gradient, cuts a gradient to a
 * mask's shape, and turns wallpaper bitmaps or color seeds into WidgetColorEntity values through
 * WallpaperColorExtractor. The bitmap methods share one Paint in mPaint: each create method
 * replaces it, and maskWithGradient draws with whatever Paint the last create call left there, so
 * it is meant to follow one of them. getMaterialColorEntity computes its light and dark palettes
 * on background coroutines and waits for both before it returns.
 */
package com.oplus.wallpapers.core.ability.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import com.oplus.materialsdk.uxcolor.WallpaperColorExtractor
import com.oplus.materialsdk.uxcolor.color.MaterialStyle
import com.oplus.materialsdk.uxcolor.m3color.data.M3ColorPalette
import com.oplus.wallpapers.rely.model.bean.WidgetColorEntity
import com.oplus.wallpapers.rely.utils.BitmapUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

object ColorUtil {
    /**
     * Shared across calls without locking; holds the Paint from the latest createGradientBitmap or
     * createSolidColorBitmap call and is null before either has run.
     */
    private var mPaint: Paint? = null

    @JvmStatic
    fun createGradientBitmap(
        startColor: Int,
        endColor: Int,
        width: Int,
        height: Int
    ): Bitmap {
        // Size is raised to at least 1 for createBitmap, while the rect below still uses the raw
        // size: for width 0 the result is a 1-pixel-wide bitmap that stays transparent.
        val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        mPaint = Paint()
        // The gradient runs from startColor at the top to endColor at the bottom over the full
        // bitmap height, so MIRROR tiling never shows inside the drawn rect.
        val linearGradient = LinearGradient(
            0f, 0f, 0f, bitmap.height.toFloat(),
            startColor, endColor,
            Shader.TileMode.MIRROR
        )
        mPaint?.shader = linearGradient
        val canvas = Canvas(bitmap)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), mPaint!!)
        return bitmap
    }

    @JvmStatic
    fun maskWithGradient(
        maskBitmap: Bitmap,
        gradientBitmap: Bitmap,
        width: Int,
        height: Int
    ): Bitmap {
        val result = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val mCanvas = Canvas(result)
        // The gradient is drawn first as the destination; the DST_IN pass then keeps it only where
        // the mask has alpha, scaled by that alpha, so a fully transparent mask pixel clears the
        // result.
        mCanvas.drawBitmap(gradientBitmap, 0f, 0f, mPaint)
        mPaint?.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        mCanvas.drawBitmap(maskBitmap, 0f, 0f, mPaint)
        // The mask is recycled here, so callers must not draw or read maskBitmap after this call.
        if (!maskBitmap.isRecycled) {
            LogUtils.d("ColorUtil", "Mask Bitmap recycle!!!")
            maskBitmap.recycle()
        }
        // Clearing the xfermode keeps the shared Paint from applying DST_IN to the next draw.
        mPaint?.xfermode = null
        return result
    }

    @JvmStatic
    fun createSolidColorBitmap(
        solidColor: Int,
        width: Int,
        height: Int
    ): Bitmap {
        val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        mPaint = Paint().also {
            it.color = solidColor
        }
        val canvas = Canvas(bitmap)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), mPaint!!)
        return bitmap
    }

    @JvmStatic
    suspend fun getGradientColorEntity(
        context: Context,
        bitmap: Bitmap,
        isWallpaperDark: Boolean
    ): WidgetColorEntity {
        val colorPalette = WallpaperColorExtractor.extractColorScheme(context, bitmap, isWallpaperDark)
        return WidgetColorEntity().apply {
            color = Color.TRANSPARENT
            itemType = 4
            colorType = 2
            startColor = colorPalette.startColor
            middleColor = colorPalette.middleColor
            endColor = colorPalette.endColor
            // defaultH and defaultL come from startColor's HSL array at index 0 and index 2.
            val hls = BitmapUtils.colorToHsl(colorPalette.startColor)
            defaultL = hls[2]
            defaultH = hls[0]
        }.also {
            LogUtils.d("ColorUtil", "getColorGradientEntityFromBitmap entity: $it")
        }
    }

    @JvmStatic
    suspend fun getMaterialColorEntity(
        context: Context,
        colorSeed: Int,
        isWallpaperDark: Boolean
    ): WidgetColorEntity {
        val entity = WidgetColorEntity()
        LogUtils.d(
            "ColorUtil",
            "getMaterialColorEntity() , isWallpaperDark: $isWallpaperDark, staticWallpaperColorSeed: $colorSeed"
        )
        // 亮色与暗色在后台分别计算，全部完成后再继续
        joinAll(
            CoroutineScope(Dispatchers.Default).launch {
                // Each launch uses a new CoroutineScope on Dispatchers.Default, so the work is not
                // a child of the caller's coroutine; joinAll still suspends the caller until both
                // palettes are written into entity.
                val lightColorPalette = WallpaperColorExtractor.getColorPaletteFromSeed(
                    context, colorSeed, false, MaterialStyle.CONTENT
                )
                entity.lightColor = lightColorPalette.startColor
            },
            CoroutineScope(Dispatchers.Default).launch {
                val darkColorPalette = WallpaperColorExtractor.getColorPaletteFromSeed(
                    context, colorSeed, true, MaterialStyle.CONTENT
                )
                entity.darkColor = darkColorPalette.startColor
            }
        )
        entity.itemType = 4
        // For a dark wallpaper the color taken is lightColor, from the palette built with flag
        // false; otherwise it is darkColor, from the palette built with flag true.
        entity.color = if (isWallpaperDark) entity.lightColor else entity.darkColor
        LogUtils.d("ColorUtil", "getMaterialColorEntity() , entity: $entity")
        return entity
    }

    @JvmStatic
    fun getMaterialColorEntityForColorPick(
        context: Context,
        bitmap: Bitmap,
        isWallpaperDark: Boolean
    ): WidgetColorEntity {
        val entity = WidgetColorEntity()
        LogUtils.d(
            "ColorUtil",
            "getMaterialColorEntityForColorPick() , isWallpaperDark: $isWallpaperDark"
        )
        val colorPalette: M3ColorPalette = WallpaperColorExtractor.extractColorScheme(
            context, bitmap, isWallpaperDark
        )
        // Unlike getGradientColorEntity, only middleColor is kept, and the extraction runs on the
        // calling thread.
        entity.color = colorPalette.middleColor
        entity.itemType = 4
        LogUtils.d("ColorUtil", "getMaterialColorEntity() , entity: $entity")
        return entity
    }

    @JvmStatic
    fun toColorInt(color: String?, defaultColor: Int = Color.WHITE): Int {
        var mColor = defaultColor
        if (color != null) {
            try {
                // A parse failure, such as an unknown color name or bad hex length, is logged and
                // leaves defaultColor, as does a null string.
                mColor = Color.parseColor(color)
            } catch (e: Exception) {
                LogUtils.e("ColorUtil", "toColorInt error: ${e.message}")
            }
        }
        return mColor
    }
}

/**
 * Parses a colour string such as "#FF000000"; a null or unparsable string gives white.
 */
fun String?.toColorInt(): Int = ColorUtil.toColorInt(this)
