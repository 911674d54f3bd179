package com.oplus.wallpapers.wallpaperpreview.view

import android.content.Context
import android.graphics.BlendMode
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import com.oplus.graphics.OplusOutlineAdapter
import com.oplus.graphics.OplusPathAdapter
import com.oplus.wallpapers.business.preview.R

/**
 * A FrameLayout that draws a layered shadow effect around its edges.
 * This class creates a customizable frame that includes multiple layers of shadows
 * and a smooth rounded corner.
 */
class SeekBarContainerShadow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    // ==================== Properties ====================
    private var bounds = RectF()
    private val outerShadowPaint = Paint()
    private val middleShadowPaint = Paint()
    private val innerShadowPaint = Paint()
    private var outlinePath = Path()
    var cornerRadius: Float = 0f

    // ==================== Initialization ====================
    init {
        // Enable clipping to outline
        clipToOutline = true

        // Set the rounded corner radius
        cornerRadius = context.resources.getDimension(R.dimen.ai_wallpaper_seek_container_radius)

        // Create a provider for smooth rounded rect outlines
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                outline?.let {
                    // The outline spans the whole view and uses cornerRadius; with clipToOutline
                    // set, children are clipped to this same smooth shape.
                    OplusOutlineAdapter(it, 1).setSmoothRoundRect(
                        0, 0,
                        view?.width ?: 0,
                        view?.height ?: 0,
                        cornerRadius
                    )
                }
            }
        }

        // Set transparent background
        background = ColorDrawable(Color.TRANSPARENT)

        // Initialize shadow paint objects
        initPaints()
    }

    // Adds a smooth rounded rect to the path, falling back to a plain rounded rect if that fails
    fun addSmoothRoundRect(
        path: Path,
        rect: RectF,
        xRadius: Float,
        yRadius: Float,
        direction: Path.Direction
    ) {
        try {
            OplusPathAdapter(path, 1).addSmoothRoundRect(
                rect,
                xRadius,
                yRadius,
                direction
            )
        } catch (e: Exception) {
            // Any exception from the smooth path call falls back to a plain rounded rect with the
            // same radii and direction, so the outline path is never left empty.
            path.addRoundRect(rect, xRadius, yRadius, direction)
        }
    }


    // ==================== Drawing Methods ====================
    /**
     * Draws the three shadow layers (outer, middle, and inner) of the highlight effect.
     * Each shadow has different stroke width, blur radius, offset and color.
     */
    private fun drawHighlight(canvas: Canvas) {

        canvas.save()
        // Clipping to the same path that is stroked keeps only the half of each stroke and shadow
        // that lies inside the path, so the highlight reads as an inner glow.
        canvas.clipPath(outlinePath)

        // 绘制三层阴影（从外到内）
        // 第一层外阴影
        canvas.drawPath(outlinePath, outerShadowPaint)

        // 第二层中阴影
        canvas.drawPath(outlinePath, middleShadowPaint)

        // 第三层内阴影
        canvas.drawPath(outlinePath, innerShadowPaint)

        canvas.restore()
    }

    /**
     * The highlight is drawn after the base FrameLayout drawing, so it lands on top of any
     * background.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawHighlight(canvas)
    }

    /**
     * Initializes the paint objects for the three shadow layers.
     */
    private fun initPaints() {

        // Outer shadow paint (widest)
        outerShadowPaint.apply {
            reset()
            color = Color.TRANSPARENT
            style = Paint.Style.STROKE
            strokeWidth = 5f
            // The paint colour is transparent, so only the shadow layer shows; a 10 px blur
            // shifted up 2 px gives the widest, softest layer.
            setShadowLayer(
                10f, 0f, -2f,
                context.resources.getColor(R.color.ai_wallpaper_seekbar_container_highlight_shadow1_color)
            )
        }

        // Middle shadow paint
        middleShadowPaint.apply {
            reset()
            color = Color.TRANSPARENT
            style = Paint.Style.STROKE
            strokeWidth = 2f
            // PLUS blending adds this layer onto the pixels already drawn, so the middle and inner
            // layers brighten the outer one rather than covering it.
            blendMode = BlendMode.PLUS
            setShadowLayer(
                5f, 0f, -1f,
                context.resources.getColor(R.color.ai_wallpaper_seekbar_container_highlight_shadow2_color)

            )
        }

        // Inner shadow paint
        innerShadowPaint.apply {
            reset()
            color = Color.TRANSPARENT
            style = Paint.Style.STROKE
            strokeWidth = 3f
            blendMode = BlendMode.PLUS
            // This is the only layer with a positive offset; it is shifted down 2 px while the
            // other two go up.
            setShadowLayer(
                2f, 0f, 2f,
                context.resources.getColor(R.color.ai_wallpaper_seekbar_container_highlight_shadow3_color)
            )
        }
    }

    /**
     * Called when the view is laid out. Updates the bounds and creates the outline path.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Update bounds rectangle
        bounds.set(
            0f, 0f,
            measuredWidth.toFloat(),
            measuredHeight.toFloat()
        )

        // The path is pushed 4 px past the left and right edges and 1 px past the top and bottom,
        // so only the inner part of each stroke falls inside the view and the side edges show less
        // of it than the top and bottom.
        val adjustedRect = RectF(
            bounds.left - 4f,
            bounds.top - 1f,
            bounds.right + 4f,
            bounds.bottom + 1f
        )

        // Create path for clipping
        outlinePath.reset()
        addSmoothRoundRect(
            outlinePath, adjustedRect,
            cornerRadius, cornerRadius, Path.Direction.CW
        )
    }

    // ==================== Companion Object ====================
    companion object
}
