/*
 * Draws one theme card as a FrameLayout whose children stack in the order they are added: the
 * thumbnail, then a dim mask, a state icon and a progress ring. Every public show method goes
 * through showState, which sets all three overlays together, so each call fully replaces the
 * previous state. The card sizes itself with RecyclerView.LayoutParams, so it is built to be a
 * RecyclerView item.
 */
package com.oplus.wallpapers.business.inspiration.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.progressbar.COUICircularProgressBar
import com.oplus.wallpapers.business.inspiration.R
import com.oplus.wallpapers.core.ability.R as AbilityR
import com.oplus.wallpapers.core.ability.view.InspirationRoundImageView
import com.oplus.wallpapers.core.data.R as DataR
import com.oplus.wallpapers.core.data.inspiration.bean.InspirationCommonDownloadInfo

/**
 * Card of one theme in the inspiration common list: the thumbnail, and over it the download state
 * (a dim mask, a state icon in the bottom end corner, or a progress ring while downloading).
 */
class InspirationThemeItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Public so callers can load the image into it. Force dark is turned off here and on the card
     * itself, so the picture keeps its own colours.
     */
    val themeThumbnail: InspirationRoundImageView = InspirationRoundImageView(context).apply {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        contentDescription = null
        isForceDarkAllowed = false
        innerBorderColor = ContextCompat.getColor(context, AbilityR.color.wallpaper_item_border)
        innerBorderRadius = context.resources.getDimension(com.support.appcompat.R.dimen.coui_round_corner_m)
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    /**
     * Covers the whole card and stays hidden until showPaused or showDownloading turns it on.
     */
    private val downloadMask = View(context).apply {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        setBackgroundResource(R.drawable.download_mask)
        visibility = GONE
    }

    /**
     * A fixed-size icon pinned to the bottom end corner. END follows the layout direction, so in
     * right-to-left layouts the icon sits at the bottom left.
     */
    private val stateIcon = AppCompatImageView(context).apply {
        layoutParams = LayoutParams(
            resources.getDimensionPixelSize(AbilityR.dimen.wallpaper_download_icons_width),
            resources.getDimensionPixelSize(AbilityR.dimen.wallpaper_download_icons_height),
            Gravity.END or Gravity.BOTTOM
        ).apply {
            marginEnd = resources.getDimensionPixelSize(AbilityR.dimen.large_wallpaper_card_download_icons_margin_end)
            bottomMargin = resources.getDimensionPixelSize(AbilityR.dimen.large_wallpaper_card_download_icons_margin_bottom)
        }
        visibility = GONE
    }

    /**
     * The style is passed as defStyleRes with defStyleAttr 0, so the on-image progress style is
     * applied directly.
     */
    private val downloadingView = COUICircularProgressBar(
        context,
        null,
        0,
        com.support.progressbar.R.style.Widget_COUI_COUICircularProgressBar_Medium_OnImage
    ).apply {
        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.BOTTOM).apply {
            marginEnd = resources.getDimensionPixelSize(AbilityR.dimen.large_wallpaper_card_downloading_margin_end)
            bottomMargin = resources.getDimensionPixelSize(AbilityR.dimen.large_wallpaper_card_downloading_margin_bottom)
        }
        visibility = GONE
    }

    init {
        isForceDarkAllowed = false
        // Width and height are fixed from dimens. A parent that later sets its own layout params
        // replaces these.
        layoutParams = RecyclerView.LayoutParams(
            resources.getDimensionPixelSize(DataR.dimen.inspiration_theme_thumbnail_width),
            resources.getDimensionPixelSize(DataR.dimen.inspiration_theme_thumbnail_height)
        )
        // Add order is drawing order, so the overlays paint over the thumbnail and the ring paints
        // last.
        addView(themeThumbnail)
        addView(downloadMask)
        addView(stateIcon)
        addView(downloadingView)
    }

    /**
     * All three overlays are set on every call, so a recycled card never keeps a mask, icon or
     * ring from its last state. For example, showPaused after showDownloading keeps the mask,
     * shows the pause icon and hides the ring.
     */
    private fun showState(maskVisible: Boolean, iconRes: Int?, downloading: Boolean) {
        downloadMask.visibility = if (maskVisible) VISIBLE else GONE
        stateIcon.visibility = if (iconRes != null) VISIBLE else GONE
        // With null, the old drawable stays set but the icon is hidden.
        iconRes?.let { stateIcon.setImageResource(it) }
        downloadingView.visibility = if (downloading) VISIBLE else GONE
    }

    /** The theme is on the device (or bundled): only the thumbnail shows. */
    fun showDownloaded() = showState(false, null, false)

    fun showNotDownloaded() = showState(false, R.drawable.ic_to_be_download, false)

    fun showPaused() = showState(true, R.drawable.ic_download_pause, false)

    /** A failed download shows the error icon; without the error it falls back to not downloaded. */
    fun showError(isError: Boolean) {
        if (isError) showState(false, R.drawable.ic_download_error, false) else showNotDownloaded()
    }

    fun showDownloading(item: InspirationCommonDownloadInfo) {
        showState(true, null, true)
        // A null progress shows the ring at 0.
        downloadingView.progress = item.progress ?: 0
    }
}
