/*
 * Builds a bottom alert dialog that asks how a wallpaper should be applied across screens, with
 * the wording chosen by applyType. The lock and home bitmaps become the backgrounds of the left
 * and right preview images. Glide then loads a drawable on top, chosen partly by whether
 * PreviewBitmapManager has a preview for the bitmap. Types 1 and 2 size both images and set
 * matching texts, while type 3 hides the left image and uses only the right one. The two option
 * rows report 1 or 2 to the ButtonClickListener, and dismissing the dialog detaches the bitmap
 * from the right image's background.
 */
package com.oplus.wallpapers.business.themeedit.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.textview.COUITextView
import com.oplus.aiunit.vision.GlideRequestManagers
import com.oplus.aiunit.vision.GlideTransformOptions
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.core.base.view.ui.RoundRectImageView
import com.oplus.wallpapers.core.data.utils.PreviewBitmapManager

class InspirationApplyHintPanel(context: Context, applyType: Int, lockWallpaperBitmap: Bitmap?,
   homeWallpaperBitmap: Bitmap?, buttonClickListener: ButtonClickListener) :
    COUIAlertDialogBuilder(context, com.support.appcompat.R.style.COUIAlertDialog_Bottom) {

    /**
     * Receives 1 when the "together" row is clicked and 2 when the "just" row is clicked.
     */
    interface ButtonClickListener {
        fun onButtonClick(clickType: Int)
    }

    companion object {
        const val TAG = "InspirationApplyHintPanel"
    }

    init {
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.layout_inspiration_apply_hint_panel, null).also { setView(it) }

        val descriptionView = contentView.findViewById<COUITextView>(R.id.tv_panel_description)
        val applyTogetherTextView = contentView.findViewById<COUITextView>(R.id.tv_set_type_together)
        val leftImageView = contentView.findViewById<RoundRectImageView>(R.id.iv_left)
        val rightImageView = contentView.findViewById<RoundRectImageView>(R.id.iv_right)
        val applyJustTextView = contentView.findViewById<COUITextView>(R.id.tv_set_type_just)
        val applyTogetherLayout = contentView.findViewById<LinearLayout>(R.id.ll_set_type_together)
        val applyJustLayout = contentView.findViewById<LinearLayout>(R.id.ll_set_type_just)

        // Supplies the right image's drawable in types 1 and 2: the default resource when there is
        // no home preview, the preview resource otherwise.
        val previewBitmapRes = PreviewBitmapManager.getInstance().getPreviewResources(context, null)
        // A null home bitmap leaves the right background as inflated and counts as having no
        // preview.
        val hasHomeWallpaperPreview = if (homeWallpaperBitmap != null) {
            rightImageView.background = BitmapDrawable(null, homeWallpaperBitmap)
            PreviewBitmapManager.getInstance().hasPreview(context, homeWallpaperBitmap)
        } else {
            false
        }

        // The same check for the lock bitmap, which goes on the left image.
        val hasLockWallpaperPreview = if (lockWallpaperBitmap != null) {
            leftImageView.background = BitmapDrawable(null, lockWallpaperBitmap)
            PreviewBitmapManager.getInstance().hasPreview(context, lockWallpaperBitmap)
        } else {
            false
        }

        // Apply types: 1 small to big, 2 big to small, 3 flip
        when (applyType) {
            1 -> {
                setTitle(R.string.inspiration_apply_hint_title_small_to_big)
                descriptionView.setText(R.string.inspiration_apply_hint_description_small_to_big)
                applyTogetherTextView.setText(R.string.inspiration_apply_hint_together_to_big)
                applyJustTextView.setText(R.string.inspiration_apply_hint_just_to_small)
                // Both images get the same small-to-big width and height.
                leftImageView.layoutParams.width =
                    context.resources.getDimension(R.dimen.apply_small_to_big_image_width).toInt()
                leftImageView.layoutParams.height =
                    context.resources.getDimension(R.dimen.apply_small_to_big_image_height).toInt()
                rightImageView.layoutParams.width =
                    context.resources.getDimension(R.dimen.apply_small_to_big_image_width).toInt()
                rightImageView.layoutParams.height =
                    context.resources.getDimension(R.dimen.apply_small_to_big_image_height).toInt()
                GlideRequestManagers.fromView(leftImageView)?.load(
                    if (!hasLockWallpaperPreview) R.drawable.default_fold_main_lock_time else R.drawable.default_fold_main_lock_time
                )?.into(leftImageView)
                GlideRequestManagers.fromView(rightImageView)?.load(
                    if (!hasHomeWallpaperPreview) previewBitmapRes.getDefaultRes() else previewBitmapRes.getPreviewRes()
                )?.into(rightImageView)
            }

            3 -> {
                setTitle(R.string.inspiration_apply_hint_title_flip)
                descriptionView.setText(R.string.inspiration_apply_hint_description_flip)
                applyTogetherTextView.setText(R.string.inspiration_apply_hint_together_to_flip_out)
                applyJustTextView.setText(R.string.inspiration_apply_hint_just_to_flip_inner)
                // Only the right image stays visible in the flip case.
                leftImageView.visibility = View.GONE
                rightImageView.layoutParams.width =
                    context.resources.getDimension(R.dimen.apply_to_out_image_width).toInt()
                rightImageView.layoutParams.height =
                    context.resources.getDimension(R.dimen.apply_to_out_image_height).toInt()
                // The lock bitmap replaces the home bitmap set above; a null lock bitmap gives a
                // drawable with no bitmap.
                rightImageView.background = BitmapDrawable(null, lockWallpaperBitmap)
                GlideRequestManagers.fromView(leftImageView)?.load(
                    if (!hasHomeWallpaperPreview) R.drawable.flip_secondary_screen_clock_text_h_agile
                    else R.drawable.flip_secondary_screen_clock_text_h_agile
                )?.into(rightImageView)
            }

            2 -> {
                setTitle(R.string.inspiration_apply_hint_title_big_to_small)
                descriptionView.setText(R.string.inspiration_apply_hint_description_big_to_small)
                applyTogetherTextView.setText(R.string.inspiration_apply_hint_together_to_small)
                applyJustTextView.setText(R.string.inspiration_apply_hint_just_to_big)
                leftImageView.layoutParams.width =
                    context.resources.getDimension(R.dimen.apply_big_to_small_image_width).toInt()
                leftImageView.layoutParams.height =
                    context.resources.getDimension(R.dimen.apply_big_to_small_image_height).toInt()
                rightImageView.layoutParams.width =
                    context.resources.getDimension(R.dimen.apply_big_to_small_image_width).toInt()
                rightImageView.layoutParams.height =
                    context.resources.getDimension(R.dimen.apply_big_to_small_image_height).toInt()
                GlideRequestManagers.fromView(leftImageView)?.load(
                    if (!hasLockWallpaperPreview) R.drawable.default_fold_sub_lock_time else R.drawable.default_fold_sub_lock_time
                )?.into(leftImageView)
                // Works like type 1's right image, but this request also applies
                // GlideTransformOptions.cornerOptions.
                GlideRequestManagers.fromView(rightImageView)?.load(
                    if (!hasHomeWallpaperPreview) previewBitmapRes.getDefaultRes() else previewBitmapRes.getPreviewRes()
                )?.apply(GlideTransformOptions.cornerOptions(context))?.into(rightImageView)
            }
        }

        // The rows only notify the listener; nothing here dismisses the dialog on click.
        applyTogetherLayout.setOnClickListener { buttonClickListener.onButtonClick(1) }
        applyJustLayout.setOnClickListener { buttonClickListener.onButtonClick(2) }
        setOnDismissListener {
            val rightImageDrawable = rightImageView.background
            // When no bitmap was set, the background stays as inflated, so anything that is not a
            // BitmapDrawable is skipped. Otherwise the drawable drops its reference to the home
            // bitmap, or to the lock bitmap in type 3.
            if (rightImageDrawable is BitmapDrawable) {
                rightImageDrawable.bitmap = null
            }
        }
    }
}
