/*
 * Renders the photo-frame lock screen with two full-screen image views in the sticky layer. They
 * hold the back plate and front sticker of the selected mask, share one placement matrix and are
 * tinted with startColor. The selected index and mask type live in the theme's
 * PhotoFrameDifference: init reads them, and onStyleSwitchButtonChanged, onMaskSelected and
 * updateMask write them back before redrawing. updateMask loads the plates by asset path, looks
 * them up in the two maps, sets the views and ends in refreshStyle, which also runs refreshLayers
 * once after setNeedsRefresh(true). The renderer overrides hand out these views, the bitmaps
 * stored by updateMaskBitmaps, and the colour and mask values.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.template.lockscreen.photo.PhotoFrameDifference
import com.oplus.wallpapers.business.themeedit.template.lockscreen.photo.PhotoFrameEditPanel
import com.oplus.wallpapers.business.themeedit.template.lockscreen.photo.PhotoFrameStyleEditController
import com.oplus.wallpapers.business.themeedit.toolkit.view.BoxView
import com.oplus.wallpapers.business.themeedit.utils.ClockDigitUtils
import com.oplus.wallpapers.core.ability.scalable.ScalableView
import com.oplus.wallpapers.core.ability.utils.ColorUtil
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.launch

/**
 * Lock screen template of the photo-frame theme (theme type 1): the wallpaper is framed by a mask,
 * either a geometry shape (mask type 0) or the clock digits (mask type 1), drawn as a back plate
 * under the depth layer and a front sticker above it, both tinted with the frame gradient colours.
 * The edit panel switches the mask type and picks the mask.
 */
open class PhotoFrameLockscreenTemplate(context: Context, viewModelAggr: ViewModelAggregator) :
    DefaultLockscreenTemplate(context, viewModelAggr, TEMPLATE_NAME), LockscreenPhotoRenderer {

    companion object {
        const val TEMPLATE_NAME = "PhotoFrameLockscreenTemplate"
        /**
         * Duration in ms of the box fades and of the sticky layer fade-in in updateMask.
         */
        private const val BOX_ANIM_DURATION = 200L
    }

    /** Mask drawables by asset path: back plates and front (depth) stickers. */
    val wallpaperMaskMap: MutableMap<String, Drawable> = HashMap()
    /**
     * updateMask looks plates up in these maps by asset path; a path with no entry gives a null
     * drawable and leaves that view empty.
     */
    val depthMaskMap: MutableMap<String, Drawable> = HashMap()

    /**
     * All three start from the difference in init and are overwritten by setFrameColor and
     * refreshStyle. Only startColor reaches the views; endColor is read by getFrameWidth, and
     * updateMask feeds all three back into refreshStyle.
     */
    var startColor = 0
    var endColor = 0
    var defaultH = 0f

    /**
     * One-shot request for refreshLayers: refreshStyle clears it before running the refresh, and
     * getPhotoState reports it.
     */
    private var needsRefresh = false
    /**
     * Set only through updateMaskBitmaps; getPreviewBitmap returns the front bitmap and
     * getPhotoBitmap the back one.
     */
    private var frontMaskBitmap: Bitmap? = null
    private var backMaskBitmap: Bitmap? = null

    /** Back plate of the frame, drawn over the wallpaper. */
    private val backMaskView: ImageView = ImageView(context).apply {
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        // The MATRIX scale type is needed for the imageMatrix set in updateMask to take effect;
        // other scale types lay the drawable out themselves.
        scaleType = ImageView.ScaleType.MATRIX
    }

    /** Front sticker of the frame, drawn above the depth layer. */
    private val frontMaskView: ImageView = ImageView(context).apply {
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        scaleType = ImageView.ScaleType.MATRIX
    }

    private val clockBox = createBox()
    private val styleBox = createBox()
    private val widgetBox = createBox()

    /**
     * stickyView must be a FrameLayout or the cast throws. Views added later draw on top, so the
     * back plate is lowest, then the front sticker, then the three boxes.
     */
    init {
        (stickyView as FrameLayout).apply {
            addView(backMaskView)
            addView(frontMaskView)
            addView(clockBox)
            addView(styleBox)
            addView(widgetBox)
        }
        // The theme data must be in place at construction, since the difference is read here and
        // its gradient colours parsed.
        val difference = getPhotoFrameDifference()
        startColor = ColorUtil.toColorInt(difference.colorGradientStart)
        endColor = ColorUtil.toColorInt(difference.colorGradientEnd)
        defaultH = difference.defaultH
        updateMask(difference.defaultIndex, null, false, difference.defaultMaskType)
    }

    private fun createBox(): BoxView =
        BoxView(context, null, 0, context.resources.getDimension(R.dimen.box_view_width)).apply {
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            // Hidden at once (-1: no fade) until a box is asked for.
            setVisibleAnimated(false, -1L)
        }

    override fun getLayers(): List<LockscreenLayer> = arrayListOf(
        LockscreenLayer.WALLPAPER,
        LockscreenLayer.INSIDE_COE,
        LockscreenLayer.STICKY,
        LockscreenLayer.CLOCK,
        LockscreenLayer.DEPTH,
        LockscreenLayer.NOTICE,
        LockscreenLayer.WALLPAPER_PREVIEW
    )

    override fun getIndex(): Int = 1

    /**
     * getLayers is indexed here, so its order matters: index 2 gives stickyView, while index 0 or
     * 9 (outside the seven layers) gives null.
     */
    override fun getLayerViewById(index: Int): View? =
        if (getLayers().getOrNull(index) == LockscreenLayer.STICKY) stickyView else null

    // ---- edit panel and boxes ----

    fun showPanel() {
        val panel = PhotoFrameEditPanel(context, getPhotoCount(), StyleSwitchCallback(this))
        PhotoFrameStyleEditController(context, panel, viewModel).apply {
            setMaskSelectedListener(MaskSelectCallback(this@PhotoFrameLockscreenTemplate))
            // The controller gets the mask type and the selected index, since getFrameHeight
            // returns defaultIndex.
            selectMaskItem(getPhotoCount(), getFrameHeight())
        }
        panel.show()
    }

    fun showClockBox(show: Boolean) = clockBox.setVisibleAnimated(show, BOX_ANIM_DURATION)

    fun showStyleBox(show: Boolean) = styleBox.setVisibleAnimated(show, BOX_ANIM_DURATION)

    fun showWidgetBox(show: Boolean) = widgetBox.setVisibleAnimated(show, BOX_ANIM_DURATION)

    /** The panel switched between geometry (0) and clock (1) masks. */
    fun onStyleSwitchButtonChanged(selectedType: Int) {
        val difference = getPhotoFrameDifference()
        // Choosing the type already stored does nothing, so no refresh runs.
        if (difference.defaultMaskType == selectedType) return
        difference.defaultMaskType = selectedType
        // The new type is stored at once, but the refresh runs later in templateScope, after this
        // call has returned.
        viewModel.templateScope.launch { refreshTemplate(true) }
    }

    /** A mask was picked in the panel list. */
    fun onMaskSelected(type: Int, selectedType: Int) {
        LogUtils.debug(logTag, "onMaskSelected type $type index $selectedType")
        // selectedType serves as the mask index here, and the redraw fades in.
        getPhotoFrameDifference().defaultMaskType = type
        updateMask(selectedType, null, true, type)
    }

    /**
     * Shows the mask at [index]. A given [drawable] is used as the back plate as is; otherwise both
     * plates are loaded from the assets of the theme.
     */
    fun updateMask(index: Int, drawable: Drawable?, animate: Boolean, state: Int) {
        val difference = getPhotoFrameDifference()
        // The index is stored first, so the getters and getPhotoPath reflect it even when no plate
        // is found below. Only geometry masks (state 0) refresh the geometry style info.
        difference.defaultIndex = index
        if (state == 0) difference.updateGeometryStyleInfo(index)
        // getOrNull yields null for a missing path list or an index past its end: index 5 with
        // three paths gives null.
        val back = difference.allMiddleResPath?.getOrNull(index)
        val front = difference.allStickyResPath?.getOrNull(index)
        // A passed drawable skips loading; the front sticker is then taken from whatever the map
        // already holds.
        if (drawable == null && back != null && front != null) {
            loadMaskDrawablesFromAssets(back, front)
        }
        backMaskView.setImageDrawable(drawable ?: back?.let { wallpaperMaskMap[it] })
        frontMaskView.setImageDrawable(front?.let { depthMaskMap[it] })
        // Both plates share the back plate's placement on the card.
        (backMaskView.drawable as? BitmapDrawable)?.let { plate ->
            val matrix = ClockDigitUtils.getDrawableFinalMatrix(plate, context, viewModel)
            // Runs only when the back plate is a BitmapDrawable; otherwise both views keep their
            // last matrices.
            backMaskView.imageMatrix = matrix
            frontMaskView.imageMatrix = matrix
        }
        if (animate) {
            stickyView.alpha = 0f
            stickyView.animate().alpha(1f).setDuration(BOX_ANIM_DURATION).start()
        }
        refreshStyle(startColor, endColor, defaultH)
    }

    fun setFrameColor(start: Int, end: Int, h: Float) {
        startColor = start
        endColor = end
        defaultH = h
        refreshStyle(start, end, h)
    }

    fun setNeedsRefresh(value: Boolean) {
        needsRefresh = value
    }

    /** Tints both plates with the frame colours (the gradient's start colour on the views). */
    fun refreshStyle(start: Int, end: Int, h: Float) {
        startColor = start
        endColor = end
        defaultH = h
        // ImageView.setColorFilter(int) uses SRC_ATOP, so every visible plate pixel turns the
        // solid start colour while its alpha, which gives the mask shape, stays.
        backMaskView.setColorFilter(start)
        frontMaskView.setColorFilter(start)
        if (needsRefresh) {
            needsRefresh = false
            refreshLayers()
        }
    }

    fun syncTemplate(hideAllBox: Boolean, type: Int) {
        LogUtils.debug(logTag, "syncTemplate hideAllBox $hideAllBox type $type")
        if (hideAllBox) {
            showClockBox(false)
            showStyleBox(false)
            showWidgetBox(false)
        }
        // type is only logged; hideAllBox fades all three boxes out before the layout refresh.
        refreshLayout()
    }

    override fun updateMaskBitmaps(front: Bitmap?, back: Bitmap?) {
        frontMaskBitmap = front
        backMaskBitmap = back
    }

    override fun updateMaskDrawable(drawable: Drawable?) {
        // Posted to the view's queue, so it runs on the UI thread after this returns; the
        // placement matrix is not recomputed for the new drawable.
        backMaskView.post { backMaskView.setImageDrawable(drawable) }
    }

    // ---- LockscreenPhotoRenderer ----

    /** Colours a mask bitmap with the frame gradient ([startColor] to [endColor]) at the mask size. */
    override fun cropBitmap(bitmap: Bitmap, startColor: Int, endColor: Int, width: Int, height: Int): Bitmap {
        // Sizes are raised to at least 1 because createScaledBitmap rejects zero: a width of 0
        // becomes 1.
        val scaled = Bitmap.createScaledBitmap(bitmap, width.coerceAtLeast(1), height.coerceAtLeast(1), true)
        val gradient = ColorUtil.createGradientBitmap(startColor, endColor, width, height)
        return ColorUtil.maskWithGradient(scaled, gradient, width, height)
    }

    /** True when the opaque mask pixels reach past both horizontal edges of [screenRectF]. */
    override fun checkHorizontalReachThreshold(
        pixels: ByteArray?,
        width: Int,
        imageMatrix: Matrix?,
        screenRectF: RectF?,
        viewDelegate: ScalableView?,
        imageView: ImageView?
    ): Boolean {
        // Missing pixels, matrix or screen rect, or a width of 0 or less, give false.
        if (pixels == null || width <= 0 || imageMatrix == null || screenRectF == null) return false
        // There is one byte per pixel in rows of width, and a trailing partial row is dropped: 10
        // bytes at width 4 give 2 rows.
        val height = pixels.size / width
        // left starts past the last column and right at -1, so the first non-zero byte sets both;
        // right stays -1 when there is none.
        var left = width
        var right = -1
        for (y in 0 until height) {
            for (x in 0 until width) {
                if (pixels[y * width + x].toInt() != 0) {
                    if (x < left) left = x
                    if (x > right) right = x
                }
            }
        }
        if (right < 0) return false
        // right + 1 makes the rect cover the last column fully: non-zero columns 1 to 2 at width 4
        // give 1..3, which imageMatrix then maps to screen coordinates.
        val rect = RectF(left.toFloat(), 0f, (right + 1).toFloat(), height.toFloat())
        imageMatrix.mapRect(rect)
        // Example: with screen 0..1080, a mapped rect of 0..1080 gives true and one of 10..1080
        // gives false.
        return rect.left <= screenRectF.left && rect.right >= screenRectF.right
    }

    override fun drawPhotoFrame(canvas: Canvas, screenWidth: Int, screenHeight: Int, imageView: ImageView, cropped: Boolean) {
        if (!cropped) return
        canvas.save()
        // Drawing is clipped to the screen and the clip is restored afterwards; the image is drawn
        // first, so the front sticker covers it.
        canvas.clipRect(0, 0, screenWidth, screenHeight)
        imageView.draw(canvas)
        frontMaskView.draw(canvas)
        canvas.restore()
    }

    override fun getFrameImageView(): ImageView = frontMaskView

    override fun getPreviewImageView(): ImageView = backMaskView

    /** Index of the selected mask. */
    override fun getFrameHeight(): Int = getPhotoFrameDifference().defaultIndex

    /** Start colour of the frame gradient. */
    override fun getFrameIndex(): Int = startColor

    /** End colour of the frame gradient. */
    override fun getFrameWidth(): Int = endColor

    /** Mask type: 0 geometry, 1 clock digits. */
    override fun getPhotoCount(): Int = getPhotoFrameDifference().defaultMaskType

    /** Name of the clock-digit mask in use, or null for a geometry mask. */
    override fun getPhotoPath(): String? {
        val difference = getPhotoFrameDifference()
        // Only clock masks (type 1) have a path; an index outside the list gives null.
        return if (difference.defaultMaskType == 1) {
            difference.allClockMaskResPath?.getOrNull(difference.defaultIndex)
        } else {
            null
        }
    }

    override fun getPhotoBitmap(): Bitmap? = backMaskBitmap

    override fun getPreviewBitmap(): Bitmap? = frontMaskBitmap

    /**
     * Every getter and updateMask go through this cast, which throws when the style's difference
     * is another type.
     */
    override fun getPhotoFrameDifference(): PhotoFrameDifference =
        themeData.extThemeData.extLockWallpaperStyle.difference as PhotoFrameDifference

    override fun getPhotoData(): Any? = getPhotoFrameDifference().timeDigit

    override fun getPhotoState(): Any = needsRefresh
}
