/*
 * These listeners and callbacks connect Glide loads, animators and layout passes in the static
 * wallpaper preview back to StaticWallpaperPreviewController. When an image decodes, its listener
 * re-enables the view. It then either reports an ItemEvent at once or starts the enter fade, and
 * that fade's listener reports later. The animator listeners show a view when its fade starts and,
 * once it ends, hide the outgoing preview or recheck editing. Checks against
 * controller.currentView stop a view that is no longer current from reporting or changing edit
 * state.
 */
package com.oplus.wallpapers.business.preview.online.staticw

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.oplus.wallpapers.core.ability.scalable.AutoResetScalableView
import com.oplus.wallpapers.core.data.model.bean.StaticWallpaperPreviewItem
import com.oplus.wallpapers.business.preview.online.staticw.StaticWallpaperPreviewController.PreviewEvent

/**
 * Runs once the online video's id has been handed to the live picker: the live controller then
 * connects the online video service over [view] and hides the static images.
 */
internal class DownloadRetryListener(
    private val controller: StaticWallpaperPreviewController,
    private val item: StaticWallpaperPreviewItem.OnlineItem,
    private val view: View,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        // A non-null cause means the hand-off failed, so no service is connected and the static
        // images stay up.
        if (cause != null) return
        // Posting runs the work on the view's UI thread after the current message, not inside the
        // caller's stack.
        view.post {
            // The live controller can be gone by the time the post runs; then nothing is connected
            // and nothing is hidden.
            val live = controller.liveController ?: return@post
            val info = item.wallpaper.info
            // hideViews runs only in the completion lambda, so the static images stay visible
            // until the live picker has finished.
            live.onThumbnailSelected(info, null, live.getOnlineComponent(info.name), view) {
                controller.hideViews()
            }
        }
    }
}

/**
 * A built-in image has decoded: observers learn that [item] is shown.
 */
internal class InnerItemListener(
    private val view: AutoResetScalableView,
    private val controller: StaticWallpaperPreviewController,
    private val item: StaticWallpaperPreviewItem.InnerItem,
) : RequestListener<Drawable> {
    /**
     * Returning false leaves failure handling to Glide's target; no event is dispatched and
     * isEnabled is not touched.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean) = false

    override fun onResourceReady(
        resource: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean,
    ): Boolean {
        // The view is enabled only once a drawable is ready for it.
        view.isEnabled = true
        controller.dispatchResult(PreviewEvent.ItemEvent(false, item))
        // False lets Glide still put the resource into its target; the listener only observes.
        return false
    }
}

/**
 * A downloaded online image has decoded: the view becomes editable again; a payload bind fades
 * the image in, a direct bind reports the item at once.
 */
internal class OnlinePayloadListener(
    private val view: AutoResetScalableView,
    private val withAnimator: Boolean,
    private val controller: StaticWallpaperPreviewController,
    private val item: StaticWallpaperPreviewItem.OnlineItem,
) : RequestListener<Drawable> {
    /**
     * On failure nothing is reported and the view's enabled state is left unchanged.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean) = false

    override fun onResourceReady(
        resource: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean,
    ): Boolean {
        view.isEnabled = true
        // With the animator, the report waits for EnterAnimationListener at the end of the fade
        // and carries true; without it, the report goes out now and carries false.
        if (withAnimator) {
            controller.startEnterAnimation(view, item)
        } else {
            controller.dispatchResult(PreviewEvent.ItemEvent(false, item))
        }
        return false
    }
}

/**
 * Fade-in of a freshly bound view: it is shown when the fade starts; once the fade ends the
 * current view rechecks whether it may be edited.
 */
internal class ViewAnimationListener(
    private val view: AutoResetScalableView,
    private val controller: StaticWallpaperPreviewController,
) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        view.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animator) {
        // A view that stopped being current during the fade keeps its old edit state.
        if (controller.currentView == view) view.setEditAble(controller.canEditWallpaper())
    }
}

/**
 * The image fade-in after a download ends by reporting the refreshed item.
 */
internal class EnterAnimationListener(
    private val view: View,
    private val controller: StaticWallpaperPreviewController,
    private val item: StaticWallpaperPreviewItem,
    private val owner: StaticWallpaperPreviewController,
) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        view.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animator) {
        // The refreshed-item event is dropped when the user has moved to another view before the
        // fade ended.
        if (owner.currentView == view) {
            controller.dispatchResult(PreviewEvent.ItemEvent(true, item))
        }
    }
}

/**
 * Puts the other screen's image of a paired built-in or static online wallpaper into [view] (kept
 * invisible until a screen switch shows it).
 */
internal class PairedPathTarget(
    private val view: AutoResetScalableView,
    private val controller: StaticWallpaperPreviewController,
    private val item: StaticWallpaperPreviewItem,
) : CustomTarget<Drawable>() {
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        // The drawable is set without any visibility change, so the view stays as hidden as its
        // caller left it.
        view.setImageDrawable(resource)
        controller.dispatchResult(PreviewEvent.ItemEvent(false, item))
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        // Per the CustomTarget contract, the cleared resource must no longer be shown, so the
        // placeholder (which may be null) replaces it.
        view.setImageDrawable(placeholder)
    }
}

/** The other screen's image of a static online wallpaper goes in the same way. */
internal typealias StaticPathTarget = PairedPathTarget

/**
 * After a screen switch, the next layout lets the view scale its drawable again and rechecks
 * whether editing is allowed on the new screen.
 */
internal class LayoutCallback(
    private val view: AutoResetScalableView,
    private val controller: StaticWallpaperPreviewController,
) : () -> Unit {
    override fun invoke() {
        // Clearing the flag lets the view rescale its drawable to the new screen's bounds on this
        // layout.
        view.initDrawableScaleDisable = false
        view.setEditAble(controller.canEditWallpaper())
    }
}

/**
 * On entering edit mode the resized view rebounds its image into the new bounds once laid out.
 */
internal class ReboundCallback(private val view: AutoResetScalableView) : () -> Unit {
    override fun invoke() {
        // newReboundAnimator may return null; then no rebound runs.
        view.newReboundAnimator()?.start()
    }
}

/**
 * The launcher preview fading in is shown when its fade starts.
 */
internal class FadeInListener(private val view: ImageView) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        view.visibility = View.VISIBLE
    }
}

/**
 * At the start of a launcher switch the preview that fades in is shown: the pair preview toward
 * the main screen, the current one otherwise.
 */
internal class LauncherTransitionListener(
    private val toMainScreen: Boolean,
    private val pairLauncherPreview: ImageView,
    private val launcherPreview: ImageView,
) : AnimatorListenerAdapter() {
    /**
     * Paired with LauncherTransitionEndListener: with toMainScreen true the pair preview appears
     * here and launcherPreview is hidden at the end, otherwise the reverse.
     */
    override fun onAnimationStart(animation: Animator) {
        (if (toMainScreen) pairLauncherPreview else launcherPreview).visibility = View.VISIBLE
    }
}

/**
 * At the end of a launcher switch the preview that faded out is hidden.
 */
internal class LauncherTransitionEndListener(
    private val launcherPreview: ImageView,
    private val pairLauncherPreview: ImageView,
    private val toMainScreen: Boolean,
) : AnimatorListenerAdapter() {
    /**
     * Hiding with INVISIBLE rather than GONE keeps the preview's layout space, so the next switch
     * does not relayout.
     */
    override fun onAnimationEnd(animation: Animator) {
        (if (toMainScreen) launcherPreview else pairLauncherPreview).visibility = View.INVISIBLE
    }
}
