/*
 * Shows a list of theme thumbnails, each with an apply button drawn over the picture, and styles
 * that button to suit the picture behind it. Subclasses supply the layout and bind each item, then
 * call bindApplyButton or applyButtonBackground with the item and its drawable. That measures
 * brightness under the button on a shared IO scope, caching the result per thumbnail, then sets
 * the button's text and colours on the main thread and posts a job that crops, blurs, tints and
 * rounds the area behind the button to use as its background. Each async step compares its
 * position with the tag stored on the image, so a recycled holder drops stale work.
 */
package com.oplus.wallpapers.business.personalize.adapter

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.graphics.drawable.toBitmap
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.button.COUIButton
import com.garberex.appcompat.imageview.COUIRoundImageView
import com.oplus.wallpapers.business.personalize.utils.BitmapBlurUtil
import com.oplus.aiunit.vision.BrightnessUtils
import com.oplus.aiunit.vision.DebugLog
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.BitmapUtils
import com.oplus.aiunit.vision.FeatureConfig
import com.oplus.aiunit.vision.ViewCornerUtils
import com.oplus.aiunit.vision.ShadowUtils
import com.oplus.wallpapers.business.personalize.R
import com.oplus.wallpapers.core.base.view.ClickableItemViewHolder
import com.oplus.wallpapers.core.base.view.ui.ThemeRoundRelativeLayout
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData as ThemeData
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Base adapter whose items list drives the item count and binding; subclasses choose the item
 * layout and do the actual binding in bindItem.
 */
abstract class PictureBaseAdapter<InspirationThemeData> :
    RecyclerView.Adapter<PictureBaseAdapter.ViewHolder>() {

    companion object {
        private const val TAG = "PictureBaseAdapter"
        /**
         * Shared by every adapter and holder in the process. It maps a thumbnail key, which may be
         * null, to whether the button area was measured light, so later binds of the same
         * thumbnail skip the measurement.
         */
        private val luminanceCache = hashMapOf<Any?, Boolean>()

        /**
         * The SupervisorJob keeps one failed brightness job from cancelling the others; the
         * handler logs the throwable's message and logs nothing when that message is null.
         */
        private val scope = CoroutineScope(
            SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, throwable ->
                throwable.message?.let {
                    DebugLog.e("InspirationThemeProvider", it)
                }
            }
        )
    }

    abstract fun getLayoutId(): Int
    /**
     * Assigning a new list does not notify the adapter by itself.
     */
    var items: List<InspirationThemeData> = arrayListOf()

    /**
     * Positions past the end of items return without binding, so a stale position never reaches
     * bindItem.
     */
    override fun onBindViewHolder(holder: ViewHolder, pos: Int) {
        items.getOrNull(pos) ?: return
        bindItem(holder, pos)
    }

    /**
     * Payloads are ignored and the item is rebound in full, the same as in the two-argument
     * overload.
     */
    override fun onBindViewHolder(holder: ViewHolder, pos: Int, payloads: MutableList<Any>) {
        items.getOrNull(pos) ?: return
        bindItem(holder, pos)
    }

    abstract fun bindItem(holder: ViewHolder, pos: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(getLayoutId(), parent, false)
        return ViewHolder(itemView)
    }
    /**
     * Looks up the item's views once and keeps the apply-button logic, which runs partly off the
     * main thread and checks the image's position tag before touching views.
     */
    class ViewHolder(itemView: View) : ClickableItemViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.imageview)
        var themeLayout: ThemeRoundRelativeLayout = itemView.findViewById(R.id.themeLayout)
            private set
        val applyButton: COUIButton = itemView.findViewById(R.id.my_theme_apply)
        val storeLabel: ImageView = itemView.findViewById(R.id.theme_store_label)
        val blurBackground: COUIRoundImageView =
            itemView.findViewById(R.id.apply_button_background_blur)

        /**
         * The button text size is chosen by whether the edit string fits the button's maximum
         * width minus its paddings; for example, with a 100px maximum and 12px paddings the room
         * is 76px, so an 80px string gets 10sp and a 70px string gets 14sp.
         */
        init {
            applyButton.apply {
                val fontWidth = paint.measureText(
                    applyButton.context.resources.getString(R.string.my_theme_edit)
                )
                val btnMaxSize =
                    applyButton.context.resources.getDimensionPixelSize(R.dimen.apply_button_max_width) -
                    this.paddingEnd - this.paddingStart
                if (fontWidth > btnMaxSize) {
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                } else {
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                }
            }

            // Tablets and unfolded foldables stretch the picture to fill the view, while other
            // devices crop it around the centre.
            val scaleType = if (DisplayUtils.isTablet()) {
                ImageView.ScaleType.FIT_XY
            } else {
                if (DisplayUtils.isFoldDevice(itemView.context) && DisplayUtils.isSystemFoldingOpen(itemView.context)) {
                    ImageView.ScaleType.FIT_XY
                } else {
                    ImageView.ScaleType.CENTER_CROP
                }
            }
            image.scaleType = scaleType
            val context = image.context
            ViewCornerUtils.applySmoothCorner(
                image,
                context.resources.getDimensionPixelSize(com.support.appcompat.R.dimen.coui_round_corner_m_radius),
                image.context.resources.getFloat(com.support.appcompat.R.dimen.coui_round_corner_m_weight)
            )
        }

        /**
         * Returns the cached answer if present; otherwise it measures, caches only a non-null
         * result, and falls back to false, so a null drawable is never cached and is measured
         * again on the next bind.
         */
        private fun isLightBackground(
            item: ThemeData,
            drawable: Drawable?
        ): Boolean {
            luminanceCache[item.thumbnail]?.let { return it }

            measureBackgroundBrightness(drawable)?.let {
                luminanceCache[item.thumbnail] = it
                return it
            }
            return false
        }

        private fun measureBackgroundBrightness(drawable: Drawable?): Boolean? {
            if (drawable == null) {
                return null
            }
            // Builds the button's rectangle in thumbnail pixels: centred horizontally at the
            // maximum button width, with its bottom my_theme_edit_magintop above the image bottom.
            // With a 300x400 image, a 200px button, a 20px margin and 40px height this gives left
            // 50, right 250, top 340, bottom 380.
            val editBtnRect = Rect()
            editBtnRect.left =
                (image.resources.getDimensionPixelSize(R.dimen.my_theme_image_width) -
                    image.resources.getDimensionPixelSize(R.dimen.apply_button_max_width)) / 2
            editBtnRect.top =
                image.resources.getDimensionPixelSize(R.dimen.my_theme_image_height) -
                    image.resources.getDimensionPixelSize(R.dimen.my_theme_edit_magintop) -
                    image.resources.getDimensionPixelSize(R.dimen.my_theme_apply_height)
            editBtnRect.right =
                editBtnRect.left + image.resources.getDimensionPixelSize(R.dimen.apply_button_max_width)
            editBtnRect.bottom =
                editBtnRect.top + image.resources.getDimensionPixelSize(R.dimen.my_theme_apply_height)
            DebugLog.d(TAG, "rect is " + editBtnRect + " ")
            // The drawable's bounds are set to the fixed thumbnail size so the sampled area lines
            // up with the rectangle above, whatever size the view has; this changes the bounds of
            // the passed drawable itself.
            drawable.setBounds(
                0,
                0,
                image.resources.getDimensionPixelSize(R.dimen.my_theme_image_width),
                image.resources.getDimensionPixelSize(R.dimen.my_theme_image_height)
            )
            // The night background colour of the edit button is passed along with the area; the
            // returned flag is used as the light-background answer.
            val isBrightnessLight = BrightnessUtils.isLightArea(
                drawable,
                editBtnRect,
                image.resources.getDimensionPixelSize(R.dimen.my_theme_image_width),
                image.resources.getDimensionPixelSize(R.dimen.my_theme_image_height),
                applyButton.context.resources.getColor(R.color.edit_btn_background_color_night)
            )
            return isBrightnessLight
        }

        /**
         * Draws the source 1:1 onto a new ARGB_8888 bitmap of the same size through a
         * rounded-rectangle clip, so pixels outside the corners stay transparent; a radius of half
         * the height yields a pill shape.
         */
        fun roundCorners(originalBitmap: Bitmap, cornerRadius: Float): Bitmap {
            val bitmap = Bitmap.createBitmap(
                originalBitmap.width,
                originalBitmap.height,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)

            // 创建一个绘制圆角矩形的Path
            val path = Path()
            val rect = RectF(0f, 0f, originalBitmap.width.toFloat(), originalBitmap.height.toFloat())
            path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW)

            // 使用Path裁剪Canvas
            canvas.clipPath(path)
            val srcRect = Rect(0, 0, bitmap.width, bitmap.height)
            canvas.drawBitmap(originalBitmap, srcRect, srcRect, null)
            return bitmap
        }

        /**
         * Scales each axis on its own, so aspect ratio is not kept; for example, 90x30 scaled to
         * 300x100 uses factors of about 3.33 on both axes, and filtering smooths the result.
         */
        fun scaleBitmap(bitmap: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
            val scaleWidth = newWidth.toFloat() / bitmap.width
            val scaleHeight = newHeight.toFloat() / bitmap.height
            val matrix = Matrix()
            matrix.postScale(scaleWidth, scaleHeight)

            val scaledBitmap = Bitmap.createBitmap(
                bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true
            )

            return scaledBitmap
        }

        /**
         * Passes a null position, which makes every later position check pass.
         */
        fun bindApplyButton(item: ThemeData?, drawable: Drawable?) {
            applyButtonBackground(null, item, drawable)
        }

        fun applyButtonBackground(
            pos: Int?,
            item: ThemeData?,
            drawable: Drawable?
        ) {
            // A null item skips the brightness measurement and the blur, and styles the button at
            // once on the caller's thread as if the background were light.
            if (item != null) {
                scope.launch {
                    val isRevert = isLightBackground(item, drawable)
                    withContext(Dispatchers.Main) {
                        applyButtonAttributes(pos, item, drawable, isRevert)
                    }
                }
            } else {
                applyButtonAttributes(pos, null, drawable, true)
            }
        }

        /**
         * Runs the bitmap work on IO and returns early if the holder already shows another
         * position or the drawable cannot be turned into a bitmap.
         */
        private fun applyButtonBlur(pos: Int?, drawable: Drawable?, color: Int) {
            CoroutineScope(Dispatchers.IO).launch {
                val tagPos = image.getTag(R.id.imageview)
                if (pos != tagPos && pos != null) {
                    DebugLog.w(
                        TAG,
                        "applyButtonSetBlur pos is diff, pos: $pos, tagPos: $tagPos"
                    )
                    return@launch
                }
                val resource = drawable?.let { BitmapUtils.drawableToBitmap(it) }
                if (resource == null) {
                    DebugLog.e(TAG, "resource is null,return")
                    return@launch
                }
                try {
                    // A tag on the button is read as an integer margin for both sides; otherwise
                    // the paddings are used. A tag that is not a number throws, and the catch
                    // below logs it.
                    val marginStart =
                        if (applyButton.tag != null) {
                            applyButton.tag.toString().toInt()
                        } else {
                            applyButton.paddingStart
                        }
                    val marginEnd =
                        if (applyButton.tag != null) {
                            applyButton.tag.toString().toInt()
                        } else {
                            applyButton.paddingEnd
                        }
                    val marginTop = applyButton.paddingTop
                    val marginBottom = applyButton.paddingBottom
                    val paint = Paint()
                    paint.textSize = applyButton.textSize
                    val textWidth = paint.measureText(applyButton.text.toString())
                    val fontMetrics = paint.fontMetrics
                    val textHeight = fontMetrics.bottom - fontMetrics.top
                    // The button size is estimated from the text width and font height plus
                    // margins; for example, 60px of text with 16px on each side gives a width of
                    // 92.
                    val btnWidth = textWidth + marginStart + marginEnd
                    val btnHeight = textHeight + marginTop + marginBottom
                    // The crop is centred horizontally, clamped at 0, and placed against the
                    // bottom edge of the bitmap.
                    val btnPaintLeft = ((resource.width - btnWidth) / 2).coerceAtLeast(0f)
                    val btnPaintTop = resource.height - btnHeight
                    val btnRect = Rect(
                        btnPaintLeft.toInt(),
                        btnPaintTop.toInt(),
                        (btnPaintLeft + btnWidth).toInt(),
                        (btnPaintTop + btnHeight).toInt()
                    )
                    // Width and height are clamped so the crop stays inside the bitmap; a bitmap
                    // 80px wide with a 92px button gives left 0 and width 80. If the button is
                    // taller than the bitmap the top is negative, createBitmap throws and the
                    // catch logs it.
                    val applyButtonImage = Bitmap.createBitmap(
                        resource,
                        btnRect.left,
                        btnRect.top,
                        btnRect.width().coerceAtMost(resource.width - btnRect.left),
                        btnRect.height().coerceAtMost(resource.height - btnRect.top)
                    )

                    // The crop is blurred twice, each pass at a 0.3 bitmap scale, and the result
                    // is then scaled back to the crop's size because the blurred bitmap may differ
                    // in size.
                    val applyButtonBlur = BitmapBlurUtil.blurBitmap(
                        applyButton.context,
                        BitmapBlurUtil.blurBitmap(applyButton.context, applyButtonImage, bitmapScale = 0.3f),
                        bitmapScale = 0.3f
                    )

                    val blurScaledBitmap = scaleBitmap(
                        applyButtonBlur,
                        applyButtonImage.width,
                        applyButtonImage.height
                    )
                    // Lays the tint colour from applyButtonAttributes over the blurred crop,
                    // flattens both layers into one bitmap, then rounds it with a radius of half
                    // its height.
                    val applyButtonDrawable = arrayOf(
                        BitmapDrawable(applyButton.resources, blurScaledBitmap),
                        ColorDrawable(color)
                    )
                    val drawable = LayerDrawable(applyButtonDrawable)
                    val newBitmap = drawable.toBitmap(blurScaledBitmap.width, blurScaledBitmap.height)
                    val realBitmap = roundCorners(newBitmap, cornerRadius = applyButtonImage.height / 2f)
                    // Uses the bitmap's own density as the target so the drawable is not rescaled
                    // for the screen density.
                    val realDrawable = BitmapDrawable(applyButton.resources, realBitmap).apply {
                        setTargetDensity(realBitmap.density)
                    }
                    withContext(Dispatchers.Main) {
                        // Checked again because the holder may have been rebound to another item
                        // while the bitmap work ran on IO.
                        val tagPos = image.getTag(R.id.imageview)
                        if (pos != tagPos && pos != null) {
                            DebugLog.w(
                                TAG,
                                "applyButtonSetBlur MainContext, pos is diff, pos: $pos, tagPos: $tagPos"
                            )
                            return@withContext
                        }
                        applyButton.visibility = View.VISIBLE
                        applyButton.setBackgroundDrawable(realDrawable)
                        applyButton.invalidate()
                    }
                } catch (e: Throwable) {
                    DebugLog.e(TAG, "applyButtonSetBlur exception : $e")
                }
            }
        }

        /**
         * Sets text, text colour and a background tint from the item's in-use state and isRevert,
         * then posts the blur that uses that tint. It is called on the main thread after the
         * brightness check, or directly for a null item.
         */
        fun applyButtonAttributes(
            pos: Int?,
            item: ThemeData?,
            drawable: Drawable?,
            isRevert: Boolean
        ) {
            val tagPos = image.getTag(R.id.imageview)
            // A null position skips this check; a mismatch means the holder was rebound, so
            // nothing is changed.
            if (pos != tagPos && pos != null) {
                DebugLog.w(
                    TAG,
                    "setButtonParam pos is diff, pos: $pos, tagPos: $tagPos"
                )
                return
            }
            val color: Int
            // An in-use item shows the applying text, with night or light text and background
            // colours chosen by isRevert; the background colour is also set as the disabled
            // colour.
            if (item != null && item.inUse) {
                applyButton.setScaleEnable(false)
                if (isRevert) {
                    applyButton.setTextColor(
                        applyButton.context.resources.getColor(
                            R.color.applying_btn_textcolor_night,
                            applyButton.context.theme
                        )
                    )
                    color = applyButton.context.resources.getColor(
                        R.color.applying_btn_bgcolor_night,
                        applyButton.context.theme
                    )
                } else {
                    applyButton.setTextColor(
                        applyButton.context.resources.getColor(
                            R.color.applying_btn_textcolor_light,
                            applyButton.context.theme
                        )
                    )
                    color = applyButton.context.resources.getColor(
                        R.color.applying_btn_bgcolor_light,
                        applyButton.context.theme
                    )
                }
                applyButton.setDisabledColor(color)
                applyButton.text = applyButton.context.resources.getString(R.string.my_theme_appling)
                applyButton.contentDescription = applyButton.context.resources.getString(R.string.my_theme_appling)
                DebugLog.e(
                    TAG,
                    "setApplyAttribute set apply button is  my_theme_appling inspiration is $item"
                )
            } else {
                // Other items get a fixed text colour and a dark or light background tint by
                // isRevert; a themeTypeByFrom of ClassicTheme shows the check text, and anything
                // else, including a null item, shows apply.
                applyButton.setScaleEnable(false)
                color = if (isRevert) {
                    applyButton.context.resources.getColor(
                        com.support.appcompat.R.color.coui_color_label_primary_dark,
                        applyButton.context.theme
                    )
                } else {
                    applyButton.context.resources.getColor(
                        com.support.appcompat.R.color.coui_color_label_quaternary_light,
                        applyButton.context.theme
                    )
                }
                applyButton.setTextColor(
                    applyButton.context.resources.getColor(
                        com.support.appcompat.R.color.coui_color_label_primary_light,
                        applyButton.context.theme
                    )
                )
                if ("ClassicTheme" == item?.themeTypeByFrom) {
                    applyButton.contentDescription = applyButton.context.resources?.getString(R.string.my_theme_check)
                    applyButton.text = applyButton.context.resources?.getString(R.string.my_theme_check)
                } else {
                    applyButton.contentDescription = applyButton.context.resources.getString(R.string.my_theme_apply)
                    applyButton.text = applyButton.context.resources.getString(R.string.my_theme_apply)
                }
                DebugLog.e(
                    TAG, "setApplyAttribute set apply button is  my_theme_apply  " +
                        "inspiration is $item"
                )
            }
            // The button's own fill is made transparent so the blurred background shows through,
            // its shadow follows the feature config, and its width wraps the new text.
            applyButton.apply {
                setDrawableColor(
                    applyButton.context.resources.getColor(
                        com.support.appcompat.R.color.coui_transparence,
                        applyButton.context.theme
                    )
                )
                if (FeatureConfig.shouldDisableShadow(applyButton.context)) {
                    ShadowUtils.disableShadow(applyButton, 0)
                } else {
                    ShadowUtils.restoreShadow(applyButton)
                }
                val params = applyButton.layoutParams
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT
                applyButton.layoutParams = params
            }
            // Posted so it runs after pending layout, letting the blur job read the button's final
            // text and paddings; a null item gets no blur.
            applyButton.post {
                item?.let {
                    applyButtonBlur(pos, drawable, color)
                }
            }
        }
    }

    /**
     * The count comes straight from items, so it changes only when the list is reassigned.
     */
    override fun getItemCount(): Int {
        return items.size
    }
}
