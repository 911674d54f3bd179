/*
 * Builds a fixed-size wallpaper card in code. A thumbnail and a hidden vertical container are
 * added at construction. A dimming mask, a status icon and a circular progress bar are created
 * lazily and attached only when a download state is first shown. Each show method calls
 * showDownloadOverlay first, which adds the mask and icon once and pins them with a ConstraintSet,
 * while hideDownloadOverlay removes them and the progress bar again. The downloadOverlayShown flag
 * is the shared state that keeps these adds and removes paired.
 */
package com.oplus.wallpapers.core.ability.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Trace
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.garberex.appcompat.progressbar.COUICircularProgressBar
import com.garberex.appcompat.uiutil.h
import com.oplus.wallpapers.core.ability.R
import com.oplus.wallpapers.core.data.model.bean.DownloadableStatus
import com.oplus.wallpapers.core.data.utils.CardLayoutUtil
import com.oplus.wallpapers.core.data.utils.CardType

class InspirationTemplateLayout @JvmOverloads constructor(
    context: Context
) : ConstraintLayout(context) {

    /**
     * True while the mask and icon are children; it prevents a second addView of a view that
     * already has a parent, which ViewGroup rejects with an exception.
     */
    private var downloadOverlayShown = false

    /**
     * First accessed in init; a size of 0 on both axes with all four edges tied to the parent
     * makes the image stretch to fill the whole card.
     */
    val themeThumbnail: InspirationRoundImageView by lazy {
        Trace.beginSection("themeThumbnail")
        InspirationRoundImageView(context).apply {
            id = View.generateViewId()
            layoutParams = LayoutParams(0, 0)
            (layoutParams as LayoutParams).topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            (layoutParams as LayoutParams).bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            (layoutParams as LayoutParams).startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            (layoutParams as LayoutParams).endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            contentDescription = null
            isForceDarkAllowed = false
            innerBorderColor = ContextCompat.getColor(context, R.color.wallpaper_item_border)
            innerBorderRadius = context.resources.getDimension(com.support.appcompat.R.dimen.coui_round_corner_m)

            scaleType = ImageView.ScaleType.CENTER_CROP
            // The trace section is closed inside apply, so it covers the whole setup of the view
            // and runs only once, when the lazy value is first built.
            Trace.endSection()
        }
    }

    /**
     * Starts GONE and matches the card size; because it clips neither children nor padding, its
     * children may draw past its bounds.
     */
    val icMixWallpaper: LinearLayout by lazy(LazyThreadSafetyMode.NONE) {
        Trace.beginSection("icMixWallpaper")
        LinearLayout(context).apply {
            id = View.generateViewId()
            orientation = LinearLayout.VERTICAL
            clipChildren = false
            clipToPadding = false
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            visibility = GONE
            Trace.endSection()
        }
    }

    /**
     * Stays detached until showDownloadOverlay adds it; its 0 by 0 size only takes effect once
     * that method ties all four edges to the parent.
     */
    val downloadMask: View by lazy {
        Trace.beginSection("downloadMask")
        View(context).apply {
            id = View.generateViewId()
            visibility = GONE
            layoutParams = LayoutParams(0, 0)
            setBackgroundResource(R.drawable.download_mask)
            CardLayoutUtil.setCardCornerRadius(this, CardType.SMALL_SYSTEM_WALLPAPER)
            Trace.endSection()
        }
    }

    /**
     * Loaded once in init so the default icon can be restored after showPaused swaps in the pause
     * image.
     */
    private var notDownloadDrawable: Drawable? = null
    /**
     * Fixed-size status icon; its end and bottom constraints are set in showDownloadOverlay rather
     * than in these layout params.
     */
    private val notDownloadIv by lazy {
        Trace.beginSection("notDownloadIv")
        AppCompatImageView(context).apply {
            id = View.generateViewId()
            layoutParams = LayoutParams(
                resources.getDimensionPixelSize(R.dimen.wallpaper_download_icons_width),
                resources.getDimensionPixelSize(R.dimen.wallpaper_download_icons_height)
            ).apply {
                marginEnd =
                    context.resources.getDimensionPixelSize(R.dimen.large_wallpaper_card_download_icons_margin_end)
                bottomMargin =
                    context.resources.getDimensionPixelSize(R.dimen.large_wallpaper_card_download_icons_margin_bottom)
            }
            Trace.endSection()
        }
    }

    /**
     * Uses the fixed id R.id.downloading_view instead of a generated one so showDownloading can
     * look it up to tell whether it is already attached; its own layout params already pin it to
     * the bottom end corner.
     */
    private val downloadingView by lazy {
        Trace.beginSection("downloadingView")
        COUICircularProgressBar(
            context,
            null,
            0,
            com.support.progressbar.R.style.Widget_COUI_COUICircularProgressBar_Medium_OnImage
        ).apply {
            id = R.id.downloading_view
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                marginEnd =
                    context.resources.getDimensionPixelSize(R.dimen.large_wallpaper_card_downloading_margin_end)
                bottomMargin =
                    context.resources.getDimensionPixelSize(R.dimen.large_wallpaper_card_downloading_margin_bottom)
                endToEnd = LayoutParams.PARENT_ID
                bottomToBottom = LayoutParams.PARENT_ID
            }
            Trace.endSection()
        }
    }

    init {
        Trace.beginSection("InspirationTemplateLayout")
        id = View.generateViewId()
        notDownloadDrawable = ContextCompat.getDrawable(context, R.drawable.ic_to_be_download)
        contentDescription = context.getString(R.string.inspiration_theme)
        layoutParams = LayoutParams(
            resources.getDimensionPixelSize(R.dimen.inspiration_template_item_width),
            resources.getDimensionPixelSize(R.dimen.inspiration_template_item_height)
        )

        isForceDarkAllowed = false
        // Only these two are added here; views added later stack above them, so the mask covers
        // the thumbnail and the icon draws over the mask.
        addView(themeThumbnail)
        addView(icMixWallpaper)
        Trace.endSection()
    }

    fun showDownloadOverlay() {
        // After the first call this returns at once, so every show method can call it on each
        // state change.
        if (downloadOverlayShown) return
        // The mask is attached hidden; each show method decides afterwards whether to reveal it.
        downloadMask.visibility = GONE
        addView(downloadMask)
        CardLayoutUtil.setCardMargins(notDownloadIv, CardType.LARGE_SYSTEM_WALLPAPER)
        notDownloadIv.setImageDrawable(notDownloadDrawable)
        notDownloadIv.clipToOutline = true
        h.e(notDownloadIv, 2)
        addView(notDownloadIv)
        val cs = ConstraintSet()
        // Cloning copies the constraints of every current child, so applying the set keeps the
        // thumbnail's constraints instead of clearing them.
        cs.clone(this)
        cs.connect(downloadMask.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        cs.connect(
            downloadMask.id,
            ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM
        )
        cs.connect(
            downloadMask.id,
            ConstraintSet.START,
            ConstraintSet.PARENT_ID,
            ConstraintSet.START
        )
        cs.connect(
            downloadMask.id,
            ConstraintSet.END,
            ConstraintSet.PARENT_ID,
            ConstraintSet.END
        )
        // Width and height 0 mean match constraint, so with the four edge connections the mask
        // spans the whole card.
        cs.constrainWidth(downloadMask.id, 0)
        cs.constrainHeight(downloadMask.id, 0)

        // Only end and bottom are tied, which places the icon in the bottom end corner, offset by
        // its margins.
        cs.connect(
            notDownloadIv.id,
            ConstraintSet.END,
            ConstraintSet.PARENT_ID,
            ConstraintSet.END
        )
        cs.connect(
            notDownloadIv.id,
            ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM
        )
        cs.applyTo(this)
        downloadOverlayShown = true
    }

    fun hideDownloadOverlay() {
        if (!downloadOverlayShown) return
        // Removes the three overlay views so a later show call can add them again; the progress
        // bar is removed here too, even though only showDownloading attaches it.
        removeView(downloadMask)
        removeView(notDownloadIv)
        removeView(downloadingView)
        downloadOverlayShown = false
    }

    /**
     * The progress bar is attached on the first downloading state only; after that it is just
     * shown and fed the item's progress while the mask dims the card and the icon is hidden.
     */
    fun showDownloading(item: DownloadableStatus) {
        showDownloadOverlay()
        if (findViewById<View>(R.id.downloading_view) == null) {
            addView(downloadingView)
        }
        downloadMask.visibility = VISIBLE
        notDownloadIv.visibility = GONE
        downloadingView.visibility = VISIBLE
        downloadingView.progress = item.progress
    }

    fun showPaused() {
        showDownloadOverlay()
        downloadMask.visibility = VISIBLE
        notDownloadIv.visibility = VISIBLE
        // Replaces the icon image; showNotDownloaded and showDownloadOverlay put the default
        // drawable back.
        notDownloadIv.setImageResource(R.drawable.ic_download_pause)
        downloadingView.visibility = GONE
    }

    fun showNotDownloaded() {
        showDownloadOverlay()
        // No mask in this state.
        downloadMask.visibility = GONE
        notDownloadIv.visibility = VISIBLE
        // Setting alpha to 0 first restarts the fade on every call, so the icon goes from
        // transparent to opaque over 300 ms.
        notDownloadIv.alpha = 0f
        notDownloadIv.setImageDrawable(notDownloadDrawable)
        notDownloadIv.animate()
            .alpha(1f)
            .setDuration(300)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .start()
        downloadingView.visibility = GONE
    }
}
