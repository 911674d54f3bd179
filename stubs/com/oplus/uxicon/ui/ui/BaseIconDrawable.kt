// Stand-in for the maker's icon library class BaseIconDrawable: an icon made of a background and a foreground layer (and, for morph icons, a monochrome one), laid out in its bounds and cut to the theme's mask path; MorphIconDrawable lays its layers out itself.
package com.oplus.uxicon.ui.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import com.oplus.uxicon.ui.morphicon.MorphIconRequest

open class BaseIconDrawable private constructor(
    val background: Drawable?,
    val foreground: Drawable?,
    val monochrome: Drawable?,
    val iconRequest: MorphIconRequest?,
    val themedConfig: ThemedIconConfig?,
) : Drawable(), Drawable.Callback {

    constructor(background: Drawable?, foreground: Drawable?, monochrome: Drawable?, iconRequest: MorphIconRequest?) :
        this(background, foreground, monochrome, iconRequest, null)

    constructor(background: Drawable?, foreground: Drawable?, config: ThemedIconConfig?) :
        this(background, foreground, null, null, config)

    /** Offscreen layer the subclasses compose the layers into. */
    protected var layerBitmap: Bitmap? = null
    protected val backgroundBounds = Rect()
    protected val foregroundBounds = Rect()
    protected val boundsRect = Rect()
    protected val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    /** Intrinsic width and height when not -1. */
    var fixedSize: Int = -1

    private var clip: Path? = null

    init {
        background?.callback = this
        foreground?.callback = this
    }

    /** Works out backgroundBounds and foregroundBounds for [bounds]; the result goes to onLayoutApplied. */
    open fun computeLayout(bounds: Rect?): Int {
        if (bounds == null) return 0
        backgroundBounds.set(bounds)
        val config = themedConfig
        if (config != null && config.iconSize > 0 && config.foregroundSize > 0) {
            // The foreground takes foregroundSize/iconSize of the icon, centred.
            val w = bounds.width() * config.foregroundSize / config.iconSize
            val h = bounds.height() * config.foregroundSize / config.iconSize
            foregroundBounds.set(bounds.centerX() - w / 2, bounds.centerY() - h / 2, bounds.centerX() + w / 2, bounds.centerY() + h / 2)
        } else {
            foregroundBounds.set(bounds)
        }
        return 0
    }

    open fun updateDrawableBounds() {
        background?.bounds = backgroundBounds
        foreground?.bounds = foregroundBounds
    }

    open fun onLayoutApplied(bounds: Rect, layoutResult: Int) {
        // The mask path is scaled from its own extent onto the bounds.
        val mask = themedConfig?.maskPath ?: return
        val src = RectF()
        mask.computeBounds(src, true)
        if (src.isEmpty) return
        val matrix = Matrix()
        matrix.setRectToRect(src, RectF(bounds), Matrix.ScaleToFit.FILL)
        clip = Path(mask).apply { transform(matrix) }
    }

    open fun onPrepareBounds(bounds: Rect?) {}

    override fun onBoundsChange(bounds: Rect) {
        boundsRect.set(bounds)
        val result = computeLayout(bounds)
        updateDrawableBounds()
        onLayoutApplied(bounds, result)
        onPrepareBounds(bounds)
    }

    override fun draw(canvas: Canvas) {
        canvas.save()
        clip?.let { canvas.clipPath(it) }
        background?.draw(canvas)
        foreground?.draw(canvas)
        canvas.restore()
    }

    override fun getIntrinsicWidth(): Int = when {
        fixedSize != -1 -> fixedSize
        (themedConfig?.iconSize ?: 0) > 0 -> themedConfig!!.iconSize
        else -> background?.intrinsicWidth ?: foreground?.intrinsicWidth ?: -1
    }

    override fun getIntrinsicHeight(): Int = when {
        fixedSize != -1 -> fixedSize
        (themedConfig?.iconSize ?: 0) > 0 -> themedConfig!!.iconSize
        else -> background?.intrinsicHeight ?: foreground?.intrinsicHeight ?: -1
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        background?.alpha = alpha
        foreground?.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun invalidateDrawable(who: Drawable) = invalidateSelf()

    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) = scheduleSelf(what, `when`)

    override fun unscheduleDrawable(who: Drawable, what: Runnable) = unscheduleSelf(what)
}
