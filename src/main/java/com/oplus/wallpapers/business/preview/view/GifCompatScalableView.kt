/*
 * Loads an image source into a ScalableView through Glide and draws it clipped to a rounded
 * rectangle the size of the view. If FlipPreviewUtils identifies the source File or Uri as a GIF,
 * it is loaded as an animated GIF; otherwise it is loaded as a bitmap. setImage stores the source
 * and picks the path, and each path sets the image, calls setDisplaySize with the requested size
 * and reports to the optional OnLoadResourceListener. Only the bitmap path keeps sourceBitmap,
 * which getCropBitmap crops to the region currently visible under the view's scale and offset.
 * onMeasure refreshes the clip rectangle that onDraw uses.
 */
package com.oplus.wallpapers.business.preview.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.garberex.appcompat.roundRect.b_2
import com.oplus.wallpapers.business.preview.utils.FlipPreviewUtils
import com.oplus.wallpapers.core.ability.scalable.ScalableView
import com.oplus.wallpapers.core.base.R
import com.oplus.wallpapers.rely.utils.BitmapUtils2
import com.oplus.wallpapers.rely.utils.GlideUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import java.io.File
import kotlin.math.floor
import kotlin.math.roundToInt

class GifCompatScalableView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null) : ScalableView(context, attrs) {

    companion object {
        const val TAG = "GifCompatScalableView"
    }

    /**
     * Model handed to Glide's load by both loaders. It is set by setImage.
     */
    private var imageSource: Any? = null
    /**
     * Set only when a bitmap load succeeds and cleared when a GIF is chosen, so getCropBitmap
     * returns null for GIF sources.
     */
    private var sourceBitmap: Bitmap? = null
    private var loadResourceListener: OnLoadResourceListener? = null

    /**
     * Corner radius in pixels for the rounded clip. It starts from a dimension resource and
     * callers may replace it.
     */
    var previewLayoutCornerSize: Float = 0f
    private val clipRect = Rect()
    private var clipPath = Path()

    init {
        previewLayoutCornerSize = context.resources.getDimensionPixelOffset(R.dimen.flip_wallpaper_preview_image_corner_size).toFloat()
        setWrapperEnable(false)
    }

    /**
     * Maps the view's visible window back into bitmap pixels. The negative left and top of
     * scaledRect give the offset of the shown image, and dividing by scale converts to bitmap
     * units. Example: scale 2, a measured view of 400x300 and a rect at left -100 and top -50 give
     * cropX 50, cropY 25, width 200 and height 150. Sizes are floored at 1 and offsets at 0.
     */
    private fun computeCropRect(bitmap: Bitmap, scale: Float, scaledRect: RectF): Rect {

        val realHeight = 1.coerceAtLeast(floor(measuredHeight / scale).toInt())
        val cropY = 0.coerceAtLeast((-(scaledRect.top / scale).roundToInt()))
        val cropX = 0.coerceAtLeast((-(scaledRect.left / scale).roundToInt()))
        val realWidth = 1.coerceAtLeast(floor(measuredWidth / scale).toInt())

        // If the window runs past the bitmap, right or bottom becomes the bitmap's width or
        // height, because the -crop + crop terms cancel. Continuing the example with a bitmap 220
        // wide, 50 + 200 > 220, so right is 220 rather than 250.
        val cropRect = Rect(
            cropX,
            cropY,
            if (cropX + realWidth > bitmap.width) bitmap.width - cropX + cropX else realWidth + cropX,
            if (cropY + realHeight > bitmap.height) bitmap.height - cropY + cropY else realHeight + cropY)

        return cropRect
    }

    /**
     * The GIF is decoded at the requested size and delivered into this view. Both callbacks return
     * false, so Glide still applies its normal handling to this target. onBitmapReady receives the
     * GIF's first frame.
     */
    private fun loadGif(width: Int, height: Int) {
        GlideUtils.getRequestManager(this)
            ?.asGif()
            ?.load(imageSource)
            ?.override(width, height)
            ?.skipMemoryCache(true)
            ?.listener(object : RequestListener<GifDrawable> {
                override fun onResourceReady(
                    resource: GifDrawable,
                    model: Any,
                    target: Target<GifDrawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean): Boolean {
                    setImageDrawable(resource)
                    setDisplaySize(width, height)
                    loadResourceListener?.onBitmapReady(resource.firstFrame)
                    LogUtils.d(TAG, "Gif loaded successfully. size = ($width, $height)" +
                            ", resource = $resource")
                     return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<GifDrawable>,
                    isFirstResource: Boolean): Boolean {
                    loadResourceListener?.onLoadFailed()
                    LogUtils.e(TAG, "Failed to load gif. e = ${e?.message}")
                    return false
                }
            })
            ?.into(this)
    }

    /**
     * Loads with no disk or memory caching and no animation, and applies fitCenter only when the
     * source is already a Bitmap. The no-argument CustomTarget requests the original size, so
     * width and height only reach setDisplaySize.
     */
    private fun loadBitmap(width: Int, height: Int) {
        GlideUtils.getRequestManager(this)
            ?.asBitmap()
            ?.load(imageSource)
            ?.dontAnimate()
            ?.diskCacheStrategy(DiskCacheStrategy.NONE)
            ?.skipMemoryCache(true)
            ?.apply {
                if(imageSource is Bitmap) {
                    fitCenter()
                }
            }
            ?.into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    sourceBitmap = resource
                    setImageBitmap(resource)
                    setDisplaySize(width, height)
                    loadResourceListener?.onBitmapReady(resource)
                    LogUtils.d(TAG, "Bitmap loaded successfully. bitmap = $resource, " +
                            "real size = (${sourceBitmap?.width}, ${sourceBitmap?.height}), " +
                            "required size = ($width, $height)")
                }

                // Called when Glide clears the request, and it removes the image from the view.
                // sourceBitmap keeps its last value.
                override fun onLoadCleared(placeholder: Drawable?) {
                    setImageBitmap(null)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    loadResourceListener?.onLoadFailed()
                    LogUtils.e(TAG, "Failed to load bitmap.")
                }
            })
    }

    /**
     * 获取裁剪大小的图片
     */

    fun getCropBitmap(): Bitmap? {
        // Null until a bitmap load has succeeded. Otherwise it crops using the current scale and
        // getRectF, then passes the piece to BitmapUtils2.scaleUpToMinSize.
        return sourceBitmap?.let {
            val cropRect = computeCropRect(it, scale, getRectF())
            val cropBitmap = Bitmap.createBitmap(it, cropRect.left, cropRect.top,
                    cropRect.width(), cropRect.height())
            LogUtils.d(
                TAG, "getCropBitmap, bitmap=[${it.width},${it.height}]" +
                ", cropRect=${cropRect}"
            )

            BitmapUtils2.scaleUpToMinSize(cropBitmap)
        }
    }

    /**
     * The safe casts give null for sources that are not a File or a Uri, and then the bitmap path
     * is used. width and height become the display size and the GIF decode size.
     */
    fun setImage(res: Any?, width: Int, height: Int) {
        imageSource = res
        LogUtils.d(TAG, "setImage: res = " + res)
        if (with(FlipPreviewUtils) { context.isGifFile(res as? File) || context.isAnimatedGifUri(res as? Uri) }) {
            sourceBitmap = null
            loadGif(width, height)
        } else {
            loadBitmap(width, height)
        }
    }

    /**
     * Rebuilds the rounded path on every draw from clipRect and the corner size. The clip is
     * applied before super draws, so the image is drawn inside it.
     */
    override fun onDraw(canvas: Canvas) {
        clipPath = b_2.a()
            .b(clipRect, previewLayoutCornerSize)
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
    }

    /**
     * clipRect must follow the measured size because onDraw reads it.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        clipRect.set(0, 0, measuredWidth, measuredHeight)
    }

    fun setOnLoadResourceListener(onLoadResourceListener: OnLoadResourceListener) {
        loadResourceListener = onLoadResourceListener
    }

    /**
     * onBitmapReady receives either the loaded bitmap or the GIF's first frame. onLoadFailed is
     * called when either loader fails.
     */
    interface OnLoadResourceListener {
        fun onBitmapReady(bitmap: Bitmap)
        fun onLoadFailed()
    }
}
