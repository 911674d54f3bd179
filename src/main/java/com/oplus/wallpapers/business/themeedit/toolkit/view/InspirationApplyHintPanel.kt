/*
 * Builds a bottom-sheet alert dialog that asks how an inspiration theme should be applied across
 * two screens, with wallpaper previews and overlay images. The init block inflates the panel, puts
 * the lock bitmap behind the left image and the home bitmap behind the right one, then branches on
 * applyType 1, 2 or 3 to set the title, texts, image sizes and overlays loaded through Glide. The
 * two rows only report a choice to the listener as 1 or 2; nothing here dismisses the dialog.
 * Dismissing it empties the right image's background drawable.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.textview.COUITextView
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.core.base.view.ui.RoundRectImageView
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.utils.BitmapUtil
import com.oplus.wallpapers.core.data.utils.PreviewBitmapManager
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.GlideOptionsUtils
import com.oplus.wallpapers.rely.utils.GlideUtils
import com.support.dialog.R.style

/**
 * The constructor arguments are used only inside init and none is kept as a property; either
 * bitmap may be null, and applyType picks which branch fills the panel.
 */
class InspirationApplyHintPanel(
    context: Context,
    applyType: Int,
    lockWallpaperBitmap: Bitmap?,
    homeWallpaperBitmap: Bitmap?,
    inspirationThemeData: InspirationThemeData,
    buttonClickListener: ButtonClickListener
) : COUIAlertDialogBuilder(context, style.COUIAlertDialog_Bottom) {

    /**
     * Receives 1 from the "together" row and 2 from the "just" row.
     */
    fun interface ButtonClickListener {
        fun onTypeSelected(applyType: Int)
    }

    companion object {
        const val TAG = "InspirationApplyHintPanel"
    }

    init {
        // Inflated without a parent; setView attaches it as the dialog's content at the end of
        // init.
        val panelView =
            LayoutInflater.from(context).inflate(R.layout.layout_inspiration_apply_hint_panel, null)

        val descriptionTextView: COUITextView = panelView.findViewById(R.id.tv_panel_description)
        val tvTogether: COUITextView = panelView.findViewById(R.id.tv_set_type_together)
        val ivLeft: RoundRectImageView = panelView.findViewById(R.id.iv_left)
        val ivRight: RoundRectImageView = panelView.findViewById(R.id.iv_right)
        val tvSetTypeJust: COUITextView = panelView.findViewById(R.id.tv_set_type_just)

        val llTogether: LinearLayout = panelView.findViewById(R.id.ll_set_type_together)
        val llJust: LinearLayout = panelView.findViewById(R.id.ll_set_type_just)

        var isDarkBottomBitmap = false
        // Launcher preview info is loaded for every applyType, though only types 1 and 2 read it.
        val maps = PreviewBitmapManager.getInstance().loadLauncherBitmapInfo(context, null)
        homeWallpaperBitmap?.let {
            ivRight.background = BitmapDrawable(null, homeWallpaperBitmap)
            // Holds whatever isWallpaperBright returns for the home bitmap; it stays false when
            // that bitmap is null, so types 1 and 2 then load the dark preview.
            isDarkBottomBitmap =
                PreviewBitmapManager.getInstance().isWallpaperBright(context, homeWallpaperBitmap)
        }

        var isDarkMainBitmap = false
        // A null lock bitmap here only skips the left background. Type 3 still reads it further
        // down.
        lockWallpaperBitmap?.let {
            ivLeft.background = BitmapDrawable(null, lockWallpaperBitmap)
            isDarkMainBitmap =
                PreviewBitmapManager.getInstance().isWallpaperBright(context, lockWallpaperBitmap)
        }

        // There is no else branch: any other applyType keeps the layout's own texts and image
        // sizes, sets no title and loads no overlays.
        when (applyType) {
            //小屏到大屏
            1 -> {
                setTitle(context.getString(R.string.inspiration_apply_hint_title_small_to_big))
                descriptionTextView.text =
                    context.getString(R.string.inspiration_apply_hint_description_small_to_big)
                tvTogether.text =
                    context.getString(R.string.inspiration_apply_hint_together_to_big)
                tvSetTypeJust.text =
                    context.getString(R.string.inspiration_apply_hint_just_to_small)
                // The sizes are written into the views' existing layout params before the dialog
                // shows the panel, so they apply at its first layout.
                ivLeft.layoutParams.width =
                    context.resources.getDimension(R.dimen.apply_small_to_big_image_width).toInt()
                ivLeft.layoutParams.height =
                    context.resources.getDimension(R.dimen.apply_small_to_big_image_height).toInt()
                ivRight.layoutParams.width =
                    context.resources.getDimension(R.dimen.apply_small_to_big_image_width).toInt()
                ivRight.layoutParams.height =
                    context.resources.getDimension(R.dimen.apply_small_to_big_image_height).toInt()

                //填充图片
                GlideUtils.getRequestManager(ivLeft)?.load(
                    if (isDarkMainBitmap)
                        R.drawable.default_fold_main_lock_time
                    else
                        R.drawable.default_fold_main_lock_time
                )?.into(ivLeft)
                // Glide sets the image content, so the launcher preview is drawn over the home
                // wallpaper background set above; true from isWallpaperBright selects the bright
                // preview.
                GlideUtils.getRequestManager(ivRight)?.load(
                    if (isDarkBottomBitmap)
                        maps.getBrightWallpaperPreview()
                    else
                        maps.getDarkWallpaperPreview()
                )?.into(ivRight)
            }

            //大屏到小屏
            2 -> {
                setTitle(context.getString(R.string.inspiration_apply_hint_title_big_to_small))
                descriptionTextView.text =
                    context.getString(R.string.inspiration_apply_hint_description_big_to_small)
                tvTogether.text =
                    context.getString(R.string.inspiration_apply_hint_together_to_small)
                tvSetTypeJust.text =
                    context.getString(R.string.inspiration_apply_hint_just_to_big)
                ivLeft.layoutParams.width =
                    context.resources.getDimension(R.dimen.apply_big_to_small_image_width).toInt()
                ivLeft.layoutParams.height =
                    context.resources.getDimension(R.dimen.apply_big_to_small_image_height).toInt()
                ivRight.layoutParams.width =
                    context.resources.getDimension(R.dimen.apply_big_to_small_image_width).toInt()
                ivRight.layoutParams.height =
                    context.resources.getDimension(R.dimen.apply_big_to_small_image_height).toInt()

                //填充图片
                GlideUtils.getRequestManager(ivLeft)?.load(
                    if (isDarkMainBitmap)
                        R.drawable.default_fold_sub_lock_time
                    else
                        R.drawable.default_fold_sub_lock_time
                )?.into(ivLeft)
                // Same choice as type 1, with request options from GlideOptionsUtils added before
                // loading.
                GlideUtils.getRequestManager(ivRight)?.load(
                    if (isDarkBottomBitmap)
                        maps.getBrightWallpaperPreview()
                    else
                        maps.getDarkWallpaperPreview()
                )?.apply(GlideOptionsUtils.getRequestOptions(context))?.into(ivRight)
            }
            //翻折屏
            3 -> {
                setTitle(context.getString(R.string.inspiration_apply_hint_title_flip))
                descriptionTextView.text =
                    context.getString(R.string.inspiration_apply_hint_description_flip)
                tvTogether.text =
                    context.getString(R.string.inspiration_apply_hint_together_to_flip_out)
                tvSetTypeJust.text =
                    context.getString(R.string.inspiration_apply_hint_just_to_flip_inner)

                // In the flip case only the right image is shown, sized as the outer screen
                // window.
                val flipOutWidth =
                    context.resources.getDimension(R.dimen.apply_to_out_image_width).toInt()
                val flipOutHeigh =
                    context.resources.getDimension(R.dimen.apply_to_out_image_height).toInt()

                //隐藏左侧图片
                ivLeft.visibility = View.GONE
                //设置右侧-外屏窗口大小
                ivRight.layoutParams.width = flipOutWidth
                ivRight.layoutParams.height = flipOutHeigh
                AppLogger.log(TAG, "APPLY_TYPE_FLIP View width = " + flipOutWidth + " + heigh = " + flipOutHeigh + " ; from = " + inspirationThemeData.from)
                // A null lockWallpaperBitmap gives a scale of 1. The scale
                // values feed only a local Matrix that is not applied to any view.
                val leftScaleX = flipOutWidth.toFloat() / (lockWallpaperBitmap?.width ?: flipOutWidth)
                val leftScaleY = flipOutHeigh.toFloat() / (lockWallpaperBitmap?.height ?: flipOutHeigh)
                val matrix = Matrix()
                matrix.setScale(leftScaleX, leftScaleY)
                // Asks for the theme's lock wallpaper rendered at exactly the outer window size.
                val secondLockWallpaper = BitmapUtil.getLockWallpaperBitmap(
                    context,
                    inspirationThemeData,
                    flipOutWidth,
                    flipOutHeigh
                )
                // A bitmap found here replaces the home wallpaper background set before the when.
                secondLockWallpaper?.let {
                    ivRight.background = BitmapDrawable(null, secondLockWallpaper)
                    AppLogger.log(
                        TAG,
                        "APPLY_TYPE_FLIP View secondLockWallpaper != null"
                    )
                }?:kotlin.run{
                    AppLogger.log(
                        TAG,
                        "APPLY_TYPE_FLIP View secondLockWallpaper == null"
                    )
                    //如果拿不到真实图，则使用锁屏壁纸图
                    ivRight.background = BitmapDrawable(null, lockWallpaperBitmap)
                }
                // The clock overlay becomes the image content, drawn over whichever background was
                // chosen just above.
                GlideUtils.getRequestManager(ivRight)?.load(
                    R.drawable.flip_secondary_screen_clock_text_h_agile
                )?.into(ivRight)
            }
        }

        //同时设置
        llTogether.setOnClickListener {
            // Only reports the choice; the dialog stays open unless the listener closes it.
            buttonClickListener.onTypeSelected(1)
        }

        //仅设置一侧
        llJust.setOnClickListener {
            buttonClickListener.onTypeSelected(2)
        }

        setView(panelView)

        // Only the right image's background is emptied, which in type 3 may hold the second lock
        // bitmap or the lock bitmap; the left background keeps its lock bitmap.
        setOnDismissListener {
            val bgBitmapDrawable = ivRight.background as? BitmapDrawable
            bgBitmapDrawable?.setBitmap(null)
        }
    }
}
