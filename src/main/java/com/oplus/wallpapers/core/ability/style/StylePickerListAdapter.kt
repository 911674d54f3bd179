/*
 * Shows one thumbnail per pattern bitmap and tracks the selected one. Each bind picks one of two
 * modes. The tinted mode applies when the controller reports selected and the a_2.a check on the
 * context is false; it overlays a ColorTextureView that draws the scaled pattern through the
 * colour shader. Otherwise any overlay is removed and the bitmap is set on the thumbnail. A holder
 * remembers the position and mode it last built, so a repeat bind skips the rebuild. A click
 * updates selectedPosition, which scrolls the list, and hands the adapter back to the controller.
 */
package com.oplus.wallpapers.core.ability.style

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Color
import android.graphics.Shader
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.oplus.wallpapers.core.ability.R
import com.oplus.wallpapers.core.ability.utils.ColorUtil
import com.oplus.wallpapers.rely.utils.BitmapUtils2
import com.oplus.wallpapers.rely.utils.getDimenPixelOffset

internal class StylePickerListAdapter(
    private val controller: StylePicker,
    private val allPattern: List<Bitmap>,
    private val scrollToPosition: (position: Int) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Falls back to 0 when the controller has no current position; every assignment calls
     * scrollToPosition, even with an unchanged value.
     */
    var selectedPosition: Int = controller.getCurrentPosition() ?: 0
        set(value) {
            field = value
            scrollToPosition.invoke(value)
        }

    companion object {
        const val TEXTURE_ALPHA = 0.54f
    }

    fun getPatternBitmap(position: Int): Bitmap {
        return allPattern[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.graffiti_style_thumbnail_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return allPattern.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) holder.bind(position)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val thumbnail: ImageView = itemView.findViewById(R.id.item_imageview)
        private val container: FrameLayout = itemView.findViewById(R.id.fl_item_container)
        /**
         * -1 and null match no real bind, so the first bind of a holder always builds its view.
         */
        private var boundPosition = -1
        private var boundTinted: Boolean? = null

        fun bind(inPosition: Int) {
            // Selection is set before the early return so it stays current even when the rest of
            // the bind is skipped.
            thumbnail.isSelected = selectedPosition == inPosition
            val adapter = this@StylePickerListAdapter
            val parent = this
            val tinted =
                controller.isSelected() == true &&
                    !com.garberex.appcompat.darkmode.a_2.a(itemView.context)
            // This holder already shows this position in this mode, so nothing is rebuilt.
            if (boundPosition == inPosition && boundTinted == tinted) return
            var position = inPosition
            // When the controller reports a selected position, any position at or past it falls
            // back to pattern 0; e.g. with 3 reported, position 5 shows pattern 0.
            controller.getSelectedPosition()?.let {
                if (position >= it) position = 0
            }
            if (tinted) {
                // remove previously added texture views
                for (i in 0 until container.childCount) {
                    val view = container.getChildAt(i)
                    if (view is ColorTextureView) {
                        container.removeView(view)
                    }
                }
                val colorTextureView =
                    ColorTextureView(itemView.context, true).apply {
                        val params =
                            FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT
                            )
                                .apply { gravity = Gravity.CENTER }
                        layoutParams = params
                        alpha = TEXTURE_ALPHA
                    }
                container.addView(colorTextureView)
                if (allPattern.size > 0) {
                    var bit =
                        BitmapUtils2.scaleBitmapKeepAspect(
                            allPattern[position],
                            getDimenPixelOffset(itemView.context, R.dimen.photo_frame_mask_item),
                            getDimenPixelOffset(itemView.context, R.dimen.photo_frame_mask_item)
                        )
                    // A null scaled bitmap skips setTexture, leaving the overlay's paint without a
                    // shader.
                    bit?.let {
                        val bs =
                            BitmapShader(bit, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
                        colorTextureView.setTexture(bs, bit.width.toFloat(), bit.height.toFloat())
                    }
                    val color = ColorUtil.toColorInt("#FF000000")
                    // Channels are passed as floats from 0 to 255, matching the shader's division
                    // by 255.
                    val r = Color.red(color).toFloat()
                    val g = Color.green(color).toFloat()
                    val b = Color.blue(color).toFloat()
                    colorTextureView.mEffectShader.setFloatUniform("iColor", r, g, b)
                    colorTextureView.redraw()
                }
            } else {
                // Walking from the end keeps the remaining indices valid while children are
                // removed.
                for (i in container.childCount - 1 downTo 0) {
                    val view = container.getChildAt(i)
                    if (view is ColorTextureView) {
                        container.removeView(view)
                    }
                }
                thumbnail.setImageBitmap(allPattern[position])
            }
            // Stores the position after the fallback to 0, and this is what the click handler
            // reports.
            boundPosition = position
            boundTinted = tinted
            // The listener is reinstalled on each rebuild; it reads boundPosition at click time,
            // while position is the value captured in this bind.
            thumbnail.setOnClickListener {
                adapter.selectedPosition = parent.boundPosition
                adapter.controller.bindAdapter(adapter, position)
            }
        }
    }
}
