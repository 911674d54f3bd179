/*
 * Builds one fixed-size wallpaper cell entirely in code, with no layout file. It stacks a
 * full-size thumbnail, two corner badges, a centred download icon and a bottom progress bar inside
 * a ConstraintLayout. Every child is constrained only to the parent, so none depends on another's
 * position, and later children draw over earlier ones. Callers set the thumbnail and badges
 * through the public fields. The four show and hide methods switch only the download icon and
 * progress bar between their states.
 */
package com.oplus.wallpapers.business.home.views

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.oplus.wallpapers.business.home.R
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItem

/**
 * One wallpaper of a home set: the thumbnail, the paired-wallpaper badge, the mix-wallpaper badge
 * and, for online wallpapers, the download state (an icon to start or resume, or the progress).
 */
class SystemWallpaperItemView(context: Context) : ConstraintLayout(context) {

    val themeThumbnail: ImageView
    val pairedWallpaper: ImageView
    val icMixWallpaper: ImageView
    val downloadIcon: ImageView
    val downloadProgress: ProgressBar

    init {
        // The cell's own size comes from two dimension resources and is set before the view has a
        // parent.
        layoutParams = LayoutParams(
            context.resources.getDimensionPixelSize(R.dimen.system_wallpaper_small_item_width),
            context.resources.getDimensionPixelSize(R.dimen.system_wallpaper_small_item_height)
        )
        // A later setOnClickListener on this view makes it clickable again.
        isClickable = false

        themeThumbnail = ImageView(context).apply {
            id = View.generateViewId()
            scaleType = ImageView.ScaleType.CENTER_CROP
            // MATCH_CONSTRAINT with all four edges tied to the parent stretches the thumbnail over
            // the whole cell.
            layoutParams = LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.MATCH_CONSTRAINT).apply {
                startToStart = LayoutParams.PARENT_ID
                endToEnd = LayoutParams.PARENT_ID
                topToTop = LayoutParams.PARENT_ID
                bottomToBottom = LayoutParams.PARENT_ID
            }
        }
        // Added first, so every badge and download view added afterwards draws on top of it.
        addView(themeThumbnail)

        pairedWallpaper = ImageView(context).apply {
            id = View.generateViewId()
            // Bottom-end corner; no image is set here, so it shows nothing until a caller gives it
            // one.
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                endToEnd = LayoutParams.PARENT_ID
                bottomToBottom = LayoutParams.PARENT_ID
            }
        }
        addView(pairedWallpaper)

        icMixWallpaper = ImageView(context).apply {
            id = View.generateViewId()
            setImageResource(R.drawable.ic_mix_wallpaper)
            visibility = View.GONE
            // Bottom-start corner, hidden until a caller makes it visible.
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                startToStart = LayoutParams.PARENT_ID
                bottomToBottom = LayoutParams.PARENT_ID
            }
        }
        addView(icMixWallpaper)

        downloadIcon = ImageView(context).apply {
            id = View.generateViewId()
            visibility = View.GONE
            // Tied to all four parent edges at wrap size, so the icon sits in the centre of the
            // cell.
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                startToStart = LayoutParams.PARENT_ID
                endToEnd = LayoutParams.PARENT_ID
                topToTop = LayoutParams.PARENT_ID
                bottomToBottom = LayoutParams.PARENT_ID
            }
        }
        addView(downloadIcon)

        // The horizontal style with max 100 makes progress a percentage. For example,
        // item.progress 45 fills 45% of the bar; ProgressBar clamps values outside 0 to 100.
        downloadProgress = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
            id = View.generateViewId()
            max = 100
            visibility = View.GONE
            // Spans the full cell width along the bottom edge.
            layoutParams = LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.WRAP_CONTENT).apply {
                startToStart = LayoutParams.PARENT_ID
                endToEnd = LayoutParams.PARENT_ID
                bottomToBottom = LayoutParams.PARENT_ID
            }
        }
        addView(downloadProgress)
    }

    /** Not downloaded yet: the download icon shows. */
    fun showDownloadViews() {
        downloadIcon.setImageResource(R.drawable.ic_to_be_download)
        downloadIcon.visibility = View.VISIBLE
        downloadProgress.visibility = View.GONE
    }

    /** Paused: the pause icon shows over the progress reached so far. */
    fun showDownloadPaused() {
        downloadIcon.setImageResource(R.drawable.ic_download_pause)
        downloadIcon.visibility = View.VISIBLE
        // The progress value is not touched, so the bar keeps whatever the last
        // showDownloadProgress set.
        downloadProgress.visibility = View.VISIBLE
    }

    /** Downloading: the progress shows the item's percentage. */
    fun showDownloadProgress(item: OnlineWallpaperItem) {
        downloadIcon.visibility = View.GONE
        // The value is set before the bar becomes visible, so it never shows a stale value.
        downloadProgress.progress = item.progress
        downloadProgress.visibility = View.VISIBLE
    }

    /**
     * Only the download views are hidden; the thumbnail and both badges stay as they are.
     */
    fun hideDownloadViews() {
        downloadIcon.visibility = View.GONE
        downloadProgress.visibility = View.GONE
    }
}
