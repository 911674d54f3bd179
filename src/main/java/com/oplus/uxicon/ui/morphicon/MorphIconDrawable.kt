/*
 * Renders a layered icon by compositing its background and foreground drawables into one layer and
 * drawing that layer through a mask path produced by the morph request's mapper. On each bounds
 * change, computeLayout sizes the background and foreground rects, updateDrawableBounds hands them
 * to the children, and prepareLayers sizes the layer bitmap to the background and builds the
 * BitmapShader, shaderMatrix, clipPath and drawingRect that draw reuses. draw clears the layer and
 * records both children into it, or into a RenderNode on a hardware canvas when a mask exists. It
 * then clips or fills by clipPath, or blits the bitmap into drawingRect when there is no mask.
 * Child invalidations that arrive during a bounds update are held back and replayed once at the
 * end.
 */
package com.oplus.uxicon.ui.morphicon

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.RenderNode
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Size
import android.util.SizeF
import com.oplus.uxicon.ui.ui.BaseIconDrawable
import com.oplus.uxicon.ui.util.UxLogger.INSTANCE as UxLogger
import kotlin.math.min

/**
 * morphProvider supplies the iconFormat that drives sizing and scaling and the mapper that yields
 * the mask path; when it is null every layer falls back to the full canvas and no mask is drawn.
 */
public class MorphIconDrawable
    (
    background: Drawable?,
    foreground: Drawable?,
    monochrome: Drawable?,
    private val morphProvider: MorphIconRequest?
) : BaseIconDrawable(background, foreground, monochrome, morphProvider) {

    // Mask in target coordinates, rebuilt by applyShaderAndPath; when non-null, draw clips or
    // fills by it, otherwise the plain bitmap branch is taken.
    private var clipPath: Path? = null
    // Size and config of the layer bitmap last allocated by prepareLayers; only written there.
    private var layerCacheKey: BitmapCache.BitmapCacheKey? = null
    // Starts as the layer bitmap's own bounds in prepareLayers and is then mapped through
    // shaderMatrix, so it holds where the bitmap lands in the drawable; draw uses it when there is
    // no clipPath.
    private val drawingRect: Rect = Rect()
    // Bitmap-to-target transform shared by the shader, the mask path and the RenderNode placement
    // in draw, which keeps all three aligned.
    private val shaderMatrix: Matrix = Matrix()

    // True only inside onBoundsChange; invalidateDrawable checks it to defer child invalidations.
    private var boundsUpdating: Boolean = false
    // Set when an invalidation arrived while boundsUpdating was true; endBoundsUpdate consumes it
    // and invalidates once.
    private var invalidatePending: Boolean = false


    /**
     * Fits [size] centered inside [rect] and writes the result to [targetGeometry].
     */
    private fun fitCenter(rect: Rect, targetGeometry: Rect, format: IconFormat, size: Size) {
        // When the sizes already match, the result is anchored at 0,0 rather than at rect's
        // left/top; computeLayout only passes rects with that origin.
        if (rect.width() == size.width && rect.height() == size.height) {
            targetGeometry.set(0, 0, size.width, size.height)
        } else {
            // Uniform scale that fits the whole size, which may also enlarge it. Example: rect
            // 100x100 and size 200x100 give scale min(0.5, 1.0) = 0.5, a 100x50 box, top
            // (100-50)/2 = 25, so the result is 0,25,100,75.
            val scale =
                min(rect.width().toFloat() / size.width, rect.height().toFloat() / size.height)
            val scaledW = (size.width * scale).toInt()
            val scaledH = (size.height * scale).toInt()
            val left: Int = rect.left + (rect.width() - scaledW) / 2
            val top: Int = rect.top + (rect.height() - scaledH) / 2
            targetGeometry.set(left, top, scaledW + left, scaledH + top)
        }
    }

    // Places the foreground inside rect and writes it to dstARect. A safe area is rect scaled per
    // axis by foregroundScales, looked up by the orientation of rect when a monochrome layer
    // exists and of format otherwise; the chosen factor is applied uniformly and the result
    // centered.
    private fun computeForegroundRect(rect: Rect, dstARect: Rect, format: IconFormat, size: Size) {
        val hasMonochrome = this.monochrome != null
        val needShrinkToBackground: Boolean =
            (size.width > rect.width() || size.height > rect.height())
        val maxWTarget: Float = rect.width().toFloat()
        val maxHTarget: Float = rect.height().toFloat()
        val type: Int =
            if (hasMonochrome) IconFormat.orientationOf(rect) else IconFormat.orientationOf(format)
        val scale = foregroundScales.get(type) ?: defaultForegroundScale
        val maxSafeW = maxWTarget * scale.x
        val maxSafeH = maxHTarget * scale.y
        val needShrinkToContent = (size.width > maxSafeW) || (size.height > maxSafeH)
        // && binds tighter than ||, so a foreground larger than rect always forces the fit, while
        // exceeding only the safe area forces it just when foregroundCenterInside is set.
        val finalFitKey =
            if (needShrinkToBackground || format.foregroundCenterInside && needShrinkToContent)
                1
            else
                0
        // With a monochrome layer the safe area is ignored and the foreground is scaled to rect's
        // width, height or the smaller ratio depending on format's orientation value, so it can
        // grow as well as shrink.
        val scaleF: Float = if (hasMonochrome) {
            when (IconFormat.orientationOf(format)) {
                0 -> maxWTarget / size.width
                1 -> maxHTarget / size.height
                else -> minOf(maxWTarget / size.width, maxHTarget / size.height)
            }
        } else if (finalFitKey == 1) {
            // Fits into the safe area. Example: rect 100x100 with key 2 gives 75x75; size 120x90
            // exceeds rect, so scale = min(75/120, 75/90) = 0.625, giving 75x56 at left 12, top
            // 22.
            min(maxSafeW / size.width, maxSafeH / size.height)
        } else if (format.runtime.isThirdThemeIcon) {
            // Third theme icons are scaled to the safe area even when they already fit, so they
            // may be enlarged.
            min(maxSafeW / size.width, maxSafeH / size.height)
        } else {
            // Otherwise the foreground keeps its own pixel size and is only centered.
            1.0f
        }
        val foregroundWidth: Int = (size.width * scaleF).toInt()
        val foregroundHeight: Int = (size.height * scaleF).toInt()
        val left: Int = rect.left + (rect.width() - foregroundWidth) / 2
        val top: Int = rect.top + (rect.height() - foregroundHeight) / 2

        dstARect.set(left, top, foregroundWidth + left, foregroundHeight + top)
    }

    private fun resolveTargetRect(
        size: Size,
        rect: Rect,
        format: IconFormat?,
        isTypeForeground: Boolean
    ): Rect {
        // Degenerate sizes, an empty rect or a missing format return rect itself, not a copy;
        // callers only copy from it with set.
        if (size.width <= 0 || size.height <= 0 || rect.isEmpty) return rect
        if (format == null) return rect

        val targetRect = Rect()
        when (isTypeForeground) {
            true -> computeForegroundRect(rect, targetRect, format, size)
            else -> fitCenter(rect, targetRect, format, size)
        }

        return targetRect
    }

    /**
     * Makes sure the layer bitmap exists and is usable, and clears it for drawing.
     */
    private fun ensureLayerBitmap(): Boolean {
        // Returns false, making draw a no-op, when there is no background, the bounds are empty or
        // the bitmap cannot be made valid; on success the bitmap is cleared to transparent so the
        // previous frame does not show through.
        if (background == null) {
            UxLogger.warn(LOG_TAG, "background is NULL!")
            return false
        }
        if (this.bounds == null || this.bounds.isEmpty) {
            UxLogger.warn(LOG_TAG, "Bounds is Empty!")
            return false
        }

        // Covers a draw that happens before any bounds change has prepared the layers.
        if (layerBitmap == null) {
            prepareLayers(this.bounds)
        }

        if (layerBitmap == null || layerBitmap!!.isRecycled) {
            UxLogger.warn(LOG_TAG, "LayerBitmap error! recycled:" + layerBitmap?.isRecycled)
            return false
        }
        if (layerBitmap!!.width == 0 || layerBitmap!!.height == 0) {
            UxLogger.warn(
                LOG_TAG,
                "LayerBitmap error! empty w:" + layerBitmap!!.width + ", h:" + layerBitmap!!.height
            )
            return false
        }

        layerBitmap
            ?.takeUnless { it.isRecycled }
            ?.let {
                Canvas(it).drawColor(0, PorterDuff.Mode.CLEAR)
            }
        return true
    }

    // Rebuilds the shader, shaderMatrix, clipPath and drawingRect for rect on top of a layer
    // bitmap sized to backgroundBounds, so it relies on computeLayout having filled
    // backgroundBounds first; onBoundsChange keeps that order.
    private fun prepareLayers(rect: Rect) {
        // sync layerBitmap size with background.
        val bgBounds: Rect = backgroundBounds
        // The bitmap is only rebuilt when missing, recycled or a different size from
        // backgroundBounds, so repeated bounds changes of the same size keep the old bitmap.
        if (layerBitmap == null ||
            layerBitmap!!.isRecycled ||
            layerBitmap!!.width != bgBounds.width() ||
            layerBitmap!!.height != bgBounds.height()
        ) {
            layerCacheKey = BitmapCache.BitmapCacheKey(
                bgBounds.width(),
                bgBounds.height(),
                Bitmap.Config.ARGB_8888
            )
            val createLayerBitmap: (BitmapCache.BitmapCacheKey) -> Bitmap = { cacheKey ->
                Bitmap.createBitmap(cacheKey.width, cacheKey.height, cacheKey.config)
            }
            layerBitmap = createLayerBitmap(layerCacheKey!!)
        }
        // Reset to the bitmap's full area before every rebuild, because applyShaderAndPath maps it
        // in place and would otherwise compound the transform.
        drawingRect.set(0, 0, layerBitmap!!.width, layerBitmap!!.height)

        // The mapper receives the drawable's own size, not the bitmap's; a null provider or mapper
        // leaves the path null, which selects the unmasked drawing in draw.
        val calculatedPath = morphProvider?.mapper?.let { mapper ->
            mapper.apply(SizeF(rect.width().toFloat(), rect.height().toFloat()))
        }

        // fitPath true lets an oversized mask be scaled back into rect.
        this.applyShaderAndPath(
            layerBitmap!!, rect, drawingRect, calculatedPath,
            morphProvider?.iconFormat, true
        )

        UxLogger.info(
            LOG_TAG,
            "prepareDraw. drawingRect:$drawingRect, " +
                    "bounds:" + rect + ", contentCanvasBounds:" + bgBounds
        )

        this.paint.isAntiAlias = true
    }

    // Clears the flag before invalidating so the replayed invalidation is not itself deferred, and
    // collapses any number of child invalidations into one.
    private fun endBoundsUpdate() {
        boundsUpdating = false
        if (invalidatePending) {
            invalidatePending = false
            super.invalidateSelf()
        }
    }

    private fun beginBoundsUpdate() {
        boundsUpdating = true
    }

    // Scales the bitmap into rect through a BitmapShader, maps drawingRect into target space,
    // builds clipPath in the same space, then publishes the mask and drawing rect to the icon
    // format's runtime.
    private fun applyShaderAndPath(
        bitmap: Bitmap, rect: Rect, drawingRect: Rect, path: Path?,
        format: IconFormat?, fitPath: Boolean
    ) {
        val shader: BitmapShader =
            BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        this.paint.setShader(shader)
        this.shaderMatrix.reset()

        var scale: Float
        if (format != null) {
            // scaleType 0 with a path fills one axis, height when the orientation value is nonzero
            // and width otherwise, so the other axis may overflow rect; every other case fits the
            // whole bitmap.
            if (format.scaleType == 0 && path != null) {
                scale =
                    (if (IconFormat.orientationOf(format) != 0)
                        rect.height() * 1.0f / bitmap.height
                    else
                        rect.width() * 1.0f / bitmap.width)
            } else {
                scale = min(
                    rect.width() * 1.0f / bitmap.width,
                    rect.height() * 1.0f / bitmap.height
                )
            }
        } else {
            scale = min(rect.width() * 1.0f / bitmap.width, rect.height() * 1.0f / bitmap.height)
        }

        // Scale first, then center. Example: rect 0,0,100,100 and bitmap 80x40 under fit give
        // scale min(1.25, 2.5) = 1.25, a 100x50 image at offset 0,25; drawingRect 0,0,80,40 then
        // maps to 0,25,100,75.
        this.shaderMatrix.setScale(scale, scale)
        val offsetX: Float = rect.left + (rect.width() - bitmap.width * scale) / 2
        val offsetY: Float = rect.top + (rect.height() - bitmap.height * scale) / 2
        this.shaderMatrix.postTranslate(offsetX, offsetY)
        shader.setLocalMatrix(this.shaderMatrix)

        // fill Bounds
        val dstF: RectF = RectF(drawingRect)
        // drawingRect is both input and output: it is mapped in place and truncated to ints.
        this.shaderMatrix.mapRect(dstF)
        drawingRect.set(
            dstF.left.toInt(), dstF.top.toInt(),
            dstF.right.toInt(), dstF.bottom.toInt()
        )

        if (path != null) {
            val size: SizeF? = MorphIconUtils.getPathSize(path)
            val matrixForPath = Matrix()
            if (size != null && size.width > 0 && size.height > 0) {
                // The path is first stretched per axis from its measured size to the bitmap's
                // size, then shaderMatrix is applied, so the mask lands exactly over the shaded
                // bitmap.
                val scaleW = bitmap.width * 1.0f / size.width
                val scaleH = bitmap.height * 1.0f / size.height
                matrixForPath.setScale(scaleW, scaleH)
                matrixForPath.postConcat(this.shaderMatrix)
                if (fitPath) {
                    val mappedPath: Path = Path(path)
                    mappedPath.transform(matrixForPath)

                    val outPathBounds = RectF()
                    mappedPath.computeBounds(outPathBounds, true)
                    val desiredWidth: Float = rect.width() / outPathBounds.width()
                    val desiredHeight: Float = rect.height() / outPathBounds.height()
                    // Runs only when the mapped path overflows rect on some axis; both ratios are
                    // then applied together around the path's center.
                    if (desiredWidth < 1.0f || desiredHeight < 1.0f) {
                        matrixForPath.postScale(
                            desiredWidth, desiredHeight,
                            outPathBounds.centerX(),
                            outPathBounds.centerY()
                        )
                    }
                }
            }
            // The transform is written into clipPath, leaving the caller's path untouched; if the
            // path size could not be measured, matrixForPath is still identity and clipPath is a
            // plain copy.
            clipPath = Path(path)
            path.transform(matrixForPath, clipPath)
        } else {
            clipPath = null
        }

        // The runtime receives the same path instance and a copy of drawingRect.
        morphProvider?.iconFormat?.runtime?.apply {
            this.maskPath = clipPath
            this.drawingRect = Rect(drawingRect)
        }
    }

    // layout
    override fun computeLayout(bounds: Rect?): Int {

        // Null or negative-size bounds leave both layer rects unchanged.
        if (bounds == null) return 0
        if (bounds.width() < 0 || bounds.height() < 0) return 0

        // A layer's size comes from its bitmap, else its current non-empty bounds, else its
        // intrinsic size, else the given bounds.
        val resolveSize: (Drawable?) -> Size? = { d ->
            when (d) {
                null -> null
                else -> {
                    val b = (d as? BitmapDrawable)?.bitmap
                    when {
                        b != null -> Size(b.width, b.height)
                        // After the first layout, updateDrawableBounds has already set these
                        // bounds, so a non-bitmap layer is later measured by the rect this
                        // drawable assigned it.
                        d.bounds?.isEmpty == false -> Size(d.bounds.width(), d.bounds.height())
                        d.intrinsicWidth > 0 && d.intrinsicHeight > 0 -> Size(
                            d.intrinsicWidth,
                            d.intrinsicHeight
                        )

                        else -> Size(bounds.width(), bounds.height())
                    }
                }
            }
        }

        val fgSize: Size? = resolveSize(foreground)
        val bgSize: Size? = resolveSize(background)

        // the canvas follows the background size, or the given bounds without one.
        val canvasBounds = bgSize?.let { size ->
            Rect(0, 0, size.width, size.height)
        } ?: Rect(0, 0, bounds.width(), bounds.height())

        // Either branch leaves backgroundBounds equal to canvasBounds: with a format, fitCenter
        // takes its equal-size branch because the sizes match.
        bgSize?.let { size ->
            morphProvider?.iconFormat?.let {
                val newBgBounds = resolveTargetRect(size, canvasBounds, it, false)
                backgroundBounds.set(newBgBounds)
            } ?: run {
                backgroundBounds.set(canvasBounds)
            }
        } ?: run {
            backgroundBounds.set(canvasBounds)
        }

        // The foreground is laid out inside the same canvas; without a format or a foreground it
        // covers the whole canvas.
        fgSize?.let { size ->
            morphProvider?.iconFormat?.let {
                val newFgBounds = resolveTargetRect(size, canvasBounds, it, true)
                foregroundBounds.set(newFgBounds)
            } ?: run {
                foregroundBounds.set(canvasBounds)
            }
        } ?: run {
            foregroundBounds.set(canvasBounds)
        }

        // The result is always 0; onLayoutApplied ignores it.
        return 0
    }

    // Only passes the computed rects to the children; setBounds may make them invalidate, which
    // onBoundsChange defers.
    override fun updateDrawableBounds() {
        background?.setBounds(backgroundBounds)
        foreground?.setBounds(foregroundBounds)
        UxLogger.info(
            LOG_TAG,
            "updateDrawableBounds. fgBounds:" + foregroundBounds + ", bgBounds:" + backgroundBounds
        )
    }

    // Layers are composed at bitmap scale and only transformed when drawn to canvas, so background
    // and foreground share one coordinate space.
    override fun draw(canvas: Canvas) {
        if (!ensureLayerBitmap()) return

        val bitmap: Bitmap = layerBitmap!!
        var recordingCanvas: Canvas
        var drawingNode: RenderNode? = null
        // handle draw process.
        if (canvas.isHardwareAccelerated && clipPath != null) {
            // A fresh node each frame, used only with a mask on a hardware canvas; the layers are
            // recorded into it instead of into layerBitmap, which stays cleared in that case.
            drawingNode = RenderNode(MorphIconDrawable::class.java.name)
            drawingNode.setPosition(0, 0, bitmap.width, bitmap.height) // hold update area.
            recordingCanvas = drawingNode.beginRecording(bitmap.width, bitmap.height)
        } else {
            // Software or unmasked drawing records straight into layerBitmap, which the paint's
            // BitmapShader samples.
            recordingCanvas = Canvas()
            recordingCanvas.setBitmap(bitmap)
        }

        // draw background and foreground layers on BitmapCanvas.
        recordingCanvas.save()
        // save/restore around each child keeps canvas state a layer changes from leaking into the
        // next.
        background?.draw(recordingCanvas)
        recordingCanvas.restore()

        recordingCanvas.save()
        foreground?.draw(recordingCanvas)
        recordingCanvas.restore()


        if (drawingNode != null) drawingNode.endRecording()

        // draw on target Canvas.
        canvas.save()
        if (clipPath != null) {
            if (canvas.isHardwareAccelerated && drawingNode != null) {
                morphProvider?.iconFormat?.iconPack
                canvas.save()
                canvas.clipPath(clipPath!!)
                // concat applies shaderMatrix on top of the canvas matrix, so the node is placed
                // by shaderMatrix within the caller's transform; clipPath was set first and was
                // already transformed into target coordinates.
                canvas.concat(shaderMatrix)
                canvas.drawRenderNode(drawingNode)
                canvas.restore()
            } else {
                // Fills the mask with paint, whose BitmapShader samples layerBitmap through
                // shaderMatrix, so the layers appear only inside the path.
                canvas.drawPath(clipPath!!, paint)
            }
        } else {
            // Without a mask the bitmap is scaled into drawingRect, the same placement the shader
            // would give.
            canvas.drawBitmap(bitmap, null, drawingRect, paint)
        }
        canvas.restore()
    }

    override fun onLayoutApplied(bounds: Rect, layoutResult: Int) {
        // No extra handling needed
    }

    override fun onPrepareBounds(bounds: Rect?) {
        bounds?.let { bb ->
            prepareLayers(bb)
        }
    }

    override fun getIntrinsicHeight(): Int {
        // A fixedSize other than -1 overrides both intrinsic dimensions; otherwise they follow the
        // background rect from the last layout.
        if (fixedSize != -1) {
            return fixedSize
        }
        return backgroundBounds.height()
    }

    override fun getIntrinsicWidth(): Int {
        if (fixedSize != -1) {
            return fixedSize
        }
        return backgroundBounds.width()
    }

    // Invalidations from children are held back while bounds are being applied.
    override fun invalidateDrawable(who: Drawable) {
        if (boundsUpdating) {
            invalidatePending = true
        } else {
            super.invalidateSelf()
        }
    }

    // Order matters: layout fills the layer rects, the children get them, and only then are the
    // layer bitmap and shader sized from backgroundBounds; finally guarantees the update flag is
    // reset and any deferred invalidation fires even if a step throws.
    override fun onBoundsChange(bounds: Rect) {
        try {
            beginBoundsUpdate()
            this.boundsRect.set(bounds.left, bounds.top, bounds.right, bounds.bottom)
            // calculate layers bounds on the Canvas.
            val result: Int = computeLayout(bounds)
            updateDrawableBounds()
            onLayoutApplied(bounds, result)
            onPrepareBounds(bounds)
        } finally {
            endBoundsUpdate()
        }
    }

    companion object {
        const val LOG_TAG: String = "MorphIcon_Drawable"

        /**
         * Per-axis fractions of the canvas that form the foreground safe area, keyed by
         * orientation value; any other key falls back to the full canvas.
         */
        private val foregroundScales: MutableMap<Int, PointF> = hashMapOf(
            0 to PointF(1.0f, 0.75f),
            1 to PointF(0.75f, 1.0f),
            2 to PointF(0.75f, 0.75f)
        )
        private val defaultForegroundScale: PointF = PointF(1.0f, 1.0f)
    }
}
