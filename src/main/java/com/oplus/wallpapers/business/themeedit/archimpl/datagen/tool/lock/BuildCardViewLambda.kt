/*
 * Builds an offscreen card preview for a clock view. Image layers for the lock wallpaper, the
 * cropped wallpaper and the masks are stacked with the clock in a card. The card is measured and
 * laid out at the given size. The tool then captures a composite mask from the layers and saves a
 * template thumbnail. The tool's style type and the hasExtra flag decide the front mask source and
 * whether the crop layer is added.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.datagen.tool.lock

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.ViewGroup
import android.widget.ImageView
import com.garberex.appcompat.cardview.COUICardView
import com.oplus.keyguard.OplusKeyguardStyleClock
import com.oplus.wallpapers.business.themeedit.utils.ClockDigitUtils
import kotlin.Pair
import kotlin.jvm.internal.Ref

internal class BuildCardViewLambda(
    private val tool: PasswordLockTool,
    private val width: Int,
    private val height: Int,
    private val hasExtra: Boolean?,
    private val layoutParams: ViewGroup.LayoutParams,
    private val maskRef: Ref.ObjectRef<out Pair<Bitmap, *>?>
) : (OplusKeyguardStyleClock) -> Unit {

    override fun invoke(clock: OplusKeyguardStyleClock) = buildCard(clock)

    private fun buildCard(it: OplusKeyguardStyleClock) {
        val screenPreviewBack = ImageView(tool.activity).apply {
            this.layoutParams = this@BuildCardViewLambda.layoutParams
            scaleType = ImageView.ScaleType.CENTER_CROP
            setImageDrawable(BitmapDrawable(tool.viewModel.lockWallpaperBitmap))
        }
        val screenPreviewBackCrop = ImageView(tool.activity).apply {
            this.layoutParams = this@BuildCardViewLambda.layoutParams
            scaleType = ImageView.ScaleType.CENTER_CROP
            setImageDrawable(BitmapDrawable(tool.viewModel.getOtherCroppedBitmap()))
        }

        val screenPreviewBackMaskImage = ImageView(tool.activity).apply {
            this.layoutParams = this@BuildCardViewLambda.layoutParams
            setImageDrawable(BitmapDrawable(tool.backMaskBitmap))
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        // Style 1 reads maskRef's first bitmap with a non-null assertion, so maskRef must be set
        // before the call, and runs it through trimHorizontalBlank; any other style uses the
        // tool's front mask bitmap.
        val screenPreviewFrontMaskImage = if (tool.styleType == 1) {
            ImageView(tool.activity).apply {
                layoutParams = this@BuildCardViewLambda.layoutParams
                setImageDrawable(
                    BitmapDrawable(
                        context.resources,
                        ClockDigitUtils.trimHorizontalBlank(maskRef.element!!.first)
                    )
                )
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
        } else {
            ImageView(tool.activity).apply {
                layoutParams = this@BuildCardViewLambda.layoutParams
                setImageDrawable(BitmapDrawable(tool.frontMaskBitmap))
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
        }
        val holderView = COUICardView(tool.activity).apply {
            layoutParams = this@BuildCardViewLambda.layoutParams
        }
        // Later children draw on top, so the stack from bottom to top is wallpaper, front mask,
        // optional crop, back mask, then the clock.
        holderView.addView(screenPreviewBack, layoutParams)
        holderView.addView(screenPreviewFrontMaskImage, layoutParams)

        // 仅在 hasExtra 为 true 且样式不为 1 时叠加裁剪背景
        if (hasExtra == true && tool.styleType != 1) {
            holderView.addView(screenPreviewBackCrop, layoutParams)
        }
        holderView.addView(screenPreviewBackMaskImage, layoutParams)
        holderView.addView(it, layoutParams)
        // The card is laid out by hand from 0,0 to width by height so that the capture and
        // thumbnail calls get sized views.
        holderView.measure(width, height)
        holderView.layout(0, 0, width, height)

        // Example: hasExtra true with styleType 1 gives true. Null or false hasExtra, or any other
        // style, gives false.
        val isMiddleMeasure = (hasExtra == true && tool.styleType == 1)
        // The crop view is passed here even when it was not added to the card.
        tool.captureCompositeMask(
            screenPreviewBack,
            screenPreviewBackCrop,
            screenPreviewBackMaskImage,
            screenPreviewFrontMaskImage,
            isMiddleMeasure
        )
        // 生成模板缩略图
        tool.savePadOtherTemplateThumbnail(holderView, it)
    }
}
