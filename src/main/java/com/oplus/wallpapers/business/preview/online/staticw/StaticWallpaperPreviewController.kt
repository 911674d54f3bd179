/*
 * Shows a wallpaper preview on two stacked scalable image views that take turns: each new item
 * loads into the view that is not shown, fades in, and when the fade ends the other view is either
 * cleared or loaded with the paired or sub-screen image on fold devices. setPreviewItem is the
 * entry point and compares the old and new item to choose a full rebind or a payload update. Video
 * items, and inner items that carry info, go to the live controller instead. Results reach
 * observers through previewEvent. Edit mode resizes the current view, and separate factories build
 * the fold screen-switch animators.
 */
package com.oplus.wallpapers.business.preview.online.staticw

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.oplus.uxdesign.common.CompressForCanvasLimit
import com.oplus.wallpaper.sdk.WallpaperGetter
import com.oplus.wallpapers.business.preview.R
import com.oplus.wallpapers.business.preview.utils.PreviewAnimationUtils
import com.oplus.wallpapers.business.preview.view.FoldPreviewSwitchButtonView
import com.oplus.wallpapers.business.preview.view.LockedScreenClockView
import com.oplus.wallpapers.core.ability.scalable.AutoResetScalableView
import com.oplus.wallpapers.core.base.utils.AnimationHelper
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItem
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItemWithDownloadStatus
import com.oplus.wallpapers.core.data.model.bean.StaticWallpaperPreviewItem
import com.oplus.wallpapers.core.data.utils.copyItemResources
import com.oplus.wallpapers.core.data.utils.launchSetOnlineWallpaperId
import com.oplus.wallpapers.rely.ResourceType
import com.oplus.wallpapers.rely.model.AllDisplaySize
import com.oplus.wallpapers.rely.model.ZipImageModel
import com.oplus.wallpapers.rely.utils.BitmapUtils2
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.FeatureFlags
import com.oplus.wallpapers.rely.utils.GlideOptionsUtils
import com.oplus.wallpapers.rely.utils.GlideUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * onErrorOccur runs on the main thread when a picked image cannot be read; mOnClick receives
 * whichever item is bound to the view that was tapped.
 */
class StaticWallpaperPreviewController(
    private val context: Context,
    private val mImageView1: AutoResetScalableView,
    private val mImageView2: AutoResetScalableView,
    private val launcherPreviewView: ImageView?,
    private val pairLauncherPreviewView: ImageView?,
    private val mLoadingView: View,
    private val mFoldPreviewSwitchButtonView: FoldPreviewSwitchButtonView,
    private val allDisplaySize: AllDisplaySize,
    internal val liveController: LiveWallpaperPreviewController?,
    private val mOnClick: (StaticWallpaperPreviewItem) -> Unit,
    private val onErrorOccur: () -> Unit,
) {

    /**
     * The view that holds or is about to hold the bound item. It is null until the first
     * selectNextView, and only selectNextView and toggleActiveView flip it between the two image
     * views.
     */
    var currentView: AutoResetScalableView? = null
        private set
    /**
     * The launcher preview that swapImage picked last. Because it starts null, the first swap
     * picks launcherPreviewView unless that view is itself null.
     */
    var launcherPreview: ImageView? = null
        private set
    /**
     * The last item given to setPreviewItem. dispatchResult drops every event while this is null.
     */
    private var currentItem: StaticWallpaperPreviewItem? = null
    /**
     * The running fade-in that trackAnimator registered. A new fade cancels it, and isAnimating
     * reports only this animator.
     */
    private var mainAnimator: Animator? = null
    private var secondaryAnimator: Animator? = null
    /**
     * The edit-toggle animator set. Each new one cancels the previous one when it starts.
     */
    private var editAnimator: Animator? = null
    private var editing: Boolean = false
    /**
     * Stays null until setLauncherPreviewClock runs; createClockAnimator returns null while it is.
     */
    private var clockView: LockedScreenClockView? = null
    private val transparentWhiteColor = ContextCompat.getColor(context, R.color.transparent_white)
    private val blackColor = ContextCompat.getColor(context, R.color.black)

    /**
     * postValue lets Glide and animator callbacks publish events; observers receive the value
     * later on the main thread.
     */
    private val resultLiveData = MutableLiveData<PreviewEvent>()
    /**
     * The view that is not currently shown. It starts as mImageView2, so the first selectNextView
     * (currentView still null) shows mImageView1 and keeps mImageView2 as the secondary view.
     */
    var secondaryView: AutoResetScalableView = mImageView2
        private set

    val previewEvent: LiveData<PreviewEvent>
        get() = resultLiveData

    /**
     * When the animator starts, it cancels whatever mainAnimator holds and then takes its place.
     * On end it clears the field only if it still owns it. A cancelled older animator runs its own
     * end callback before the newer one is stored, so it never wipes the newer reference.
     */
    private fun trackAnimator(animator: Animator) {
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                mainAnimator?.cancel()
                mainAnimator = animation
            }

            override fun onAnimationRepeat(animation: Animator) = Unit
            override fun onAnimationCancel(animation: Animator) = Unit
            override fun onAnimationEnd(animation: Animator) {
                if (mainAnimator == animation) {
                    mainAnimator = null
                }
            }
        })
    }

    /**
     * An ItemEvent with isRefresh set passes dispatchResult even for a different item.
     * dispatchResult drops EditEvent, which is posted directly by loadLauncherImage.
     */
    sealed class PreviewEvent {
        class ItemEvent(val isRefresh: Boolean, val item: StaticWallpaperPreviewItem) : PreviewEvent()
        class EditEvent(val isEditing: Boolean) : PreviewEvent()
    }

    /**
     * Returns true and takes over the bind only when a live controller exists and the item is a
     * video. The resources are copied first, then the online id is set, and DownloadRetryListener
     * receives the outcome of that second job. Returning false tells callers to bind the item as a
     * static image.
     */
    private fun bindVideoItem(
        item: StaticWallpaperPreviewItem.OnlineItem,
        view: AutoResetScalableView,
    ): Boolean {
        if (liveController != null && item.wallpaper.info.isVideoItem) {
            copyItemResources(context, item.wallpaper.info).invokeOnCompletion {
                launchSetOnlineWallpaperId(context, item.wallpaper.info.id).invokeOnCompletion(
                    DownloadRetryListener(this, item, view),
                )
                // The completion runs on the copy's worker thread; the spinner is updated on the UI thread.
                mLoadingView.post { updateDownloadStatus(item.wallpaper) }
            }
            return true
        }
        return false
    }

    /**
     * Each image view has one fixed target, so a later clear of that target cancels its pending
     * load. Clearing calls onLoadCleared, which drops the drawable from the view.
     */
    private val mainTarget = object : CustomTarget<Drawable>() {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            mImageView1.setImageDrawable(resource)
        }

        override fun onLoadCleared(placeholder: Drawable?) {
            mImageView1.setImageDrawable(placeholder)
        }
    }

    /**
     * The same arrangement for mImageView2. bindItem's fade-end code clears whichever of the two
     * targets matches the secondary view.
     */
    private val subTarget = object : CustomTarget<Drawable>() {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            mImageView2.setImageDrawable(resource)
        }

        override fun onLoadCleared(placeholder: Drawable?) {
            mImageView2.setImageDrawable(placeholder)
        }
    }

    /**
     * Picks the sub-display file when one exists and the fold switch is not on MAIN_SCREEN. For
     * example, on SECONDARY_SCREEN with a sub file it loads the sub file; on MAIN_SCREEN it loads
     * the main-display file, which must be non-null or the !! throws. Disk caching is off because
     * the source is already a local file.
     */
    private fun bindInnerItem(
        view: AutoResetScalableView,
        item: StaticWallpaperPreviewItem.InnerItem,
    ) {
        cancelMainAnimator()
        val path = when {
            item.wallpaper.getDrawableFilePath(WallpaperGetter.WallpaperDisplayType.SUB_DISPLAY) != null &&
                mFoldPreviewSwitchButtonView.currentState != FoldPreviewSwitchButtonView.State.MAIN_SCREEN
                -> item.wallpaper.getDrawableFilePath(WallpaperGetter.WallpaperDisplayType.SUB_DISPLAY)!!

            else -> item.wallpaper.getDrawableFilePath(WallpaperGetter.WallpaperDisplayType.MAIN_DISPLAY)!!
        }
        // The target is chosen by view identity so it matches the target the fade-end code clears
        // later.
        GlideUtils.getRequestManager(view)
            ?.load(File(path))
            ?.diskCacheStrategy(DiskCacheStrategy.NONE)
            ?.addListener(InnerItemListener(view, this, item))
            ?.apply(GlideOptionsUtils.getOptions(context))
            ?.into(if (view == mImageView1) mainTarget else subTarget)
        // A local file needs no download, so the spinner is hidden straight away.
        mLoadingView.visibility = View.GONE
        view.setWallpaperPath(path)
    }

    /**
     * Builds a thumbnail request from the zipped preview URL when there is one, otherwise from
     * thumbnailUrl. With a local file, it loads that file and uses the thumbnail only for
     * data-limited animated binds. Without a local file, it shows just the thumbnail, or nothing,
     * and disables the view. withAnimator is false for new items and true for payload rebinds.
     */
    private fun bindOnlineItem(
        view: AutoResetScalableView,
        item: StaticWallpaperPreviewItem.OnlineItem,
        withAnimator: Boolean,
    ) {
        val wallpaper = item.wallpaper
        val useThumbnailInfoUrl =
            !wallpaper.info.thumbnailInfoUrl.isNullOrEmpty()
        val thumbnailRequest = if (useThumbnailInfoUrl) {
            val url = wallpaper.info.thumbnailInfoUrl!!
            val name = OnlineWallpaperItem.getPreviewName(context)
            GlideUtils.getRequestManager(view)?.load(ZipImageModel(url, name))
        } else {
            GlideUtils.getRequestManager(view)?.load(wallpaper.info.thumbnailUrl)
        }
        // A payload rebind keeps the running fade; a fresh bind stops it so the old fade does not
        // keep animating a view that is being reused.
        if (!withAnimator) {
            cancelMainAnimator()
        }
        if (wallpaper.info.localPath != null) {
            // On an open fold device the sub-group directory is folded into the main resource
            // directory, for example ".../resource/wallpaper_group_sub/a.jpg" becomes
            // ".../resource/a.jpg". localPath is read twice, so it must not change between the
            // null check and this use.
            val path = if (DeviceUtils.isFoldDeviceOpen(context)) {
                wallpaper.info.localPath!!.replace(
                    "resource/wallpaper_group_sub/",
                    "resource/"
                )
            } else {
                wallpaper.info.localPath
            }
            GlideUtils.getRequestManager(view)?.load(File(path!!))
                ?.diskCacheStrategy(DiskCacheStrategy.NONE)
                ?.let {
                    // Both listeners return false, so Glide still delivers the drawable to the
                    // target after the event is posted.
                    if (isMobileDataLimited(wallpaper.info) && withAnimator) {
                        it.addListener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>,
                                isFirstResource: Boolean,
                            ): Boolean {
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable,
                                model: Any,
                                target: Target<Drawable>,
                                dataSource: DataSource,
                                isFirstResource: Boolean,
                            ): Boolean {
                                dispatchResult(PreviewEvent.ItemEvent(false, item))
                                return false
                            }
                        })
                        // The thumbnail shows while the full file decodes.
                        it.thumbnail(thumbnailRequest)
                    } else {
                        it.addListener(
                            OnlinePayloadListener(
                                view,
                                withAnimator,
                                this,
                                item
                            )
                        )
                    }
                }
                ?.apply(GlideOptionsUtils.getOptions(view.context))
                ?.into(if (view == mImageView1) mainTarget else subTarget)
            view.setWallpaperPath(path!!)
        } else {
            // No local file yet. When mobile data is limited, only the thumbnail is shown and its
            // arrival is reported as an ItemEvent.
            if (isMobileDataLimited(wallpaper.info)) {
                thumbnailRequest?.addListener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean,
                    ): Boolean {
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean,
                    ): Boolean {
                        dispatchResult(PreviewEvent.ItemEvent(false, item))
                        return false
                    }

                })?.into(view)
                // The view stays disabled until a local file exists to bind.
                view.isEnabled = false
            } else {
                // The image is cleared and the view disabled; the spinner state below tells the
                // user a download is running.
                GlideUtils.getRequestManager(view)?.clear(view)
                view.isEnabled = false
            }

        }
        // Runs on both branches so the spinner always reflects the item's download state after a
        // bind.
        updateDownloadStatus(item.wallpaper)
    }

    /**
     * prepareViewForItem swaps the two views unless the live controller will render the item.
     * Online videos and inner items with info then return early through the live controller.
     * Static items load into the new view and fade in. When the fade ends, the old view either
     * receives the paired or sub-screen image on fold-only devices or is cleared.
     */
    private fun bindItem(item: StaticWallpaperPreviewItem, withAnimator: Boolean) {
        val view = prepareViewForItem(item)
        if (item is StaticWallpaperPreviewItem.OnlineItem) {
            LogUtils.i(TAG, "bind OnlineItem: ${item.wallpaper.info.toSafeString()}")
            // With a live controller and a video item, prepareViewForItem did not swap, so
            // secondaryView is still the view it was before this bind.
            if (bindVideoItem(item, secondaryView)) {
                return
            }
            if (view != null) {
                bindOnlineItem(view, item, false)
            }
        } else if (item is StaticWallpaperPreviewItem.InnerItem) {
            if (item.wallpaper.info != null && liveController != null) {
                LogUtils.i(TAG, "bind InnerItem: ${item.wallpaper.toSafeString()}")
                mLoadingView.visibility = View.GONE
                // The lambda passed here hides both image views and both launcher previews.
                liveController.onThumbnailSelected(
                    item.wallpaper,
                    item.wallpaper.info,
                    null,
                    secondaryView
                ) {
                    hideViews()
                }
                return
            }
            if (view != null) {
                // For inner items without info, the live controller is told about the selection
                // before the static image loads.
                liveController?.onMixWallpaperSelected(item.wallpaper)
                bindInnerItem(view, item)
            }
        }
        if (view == null) {
            return
        }
        // A static image is being shown, so the live wallpaper for this item is disconnected.
        liveController?.disconnectWallpaper(item)
        val inAnimator = AnimationHelper.WallpaperFadeInAnimator.createFadeInAnimator(view)
        inAnimator.addListener(
            ViewAnimationListener(
                view,
                this,
            )
        )
        inAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                // A finishing or destroyed activity skips all follow-up loads into the views.
                if (isActivityGone(context)) return
                // On a fold-only device a paired inner item fills the old view with the other
                // screen's file. The view is kept INVISIBLE rather than GONE so it stays laid out
                // while PairedPathTarget waits for the drawable.
                if (DeviceUtils.isFoldOnlyDeviceState(secondaryView.context)) {
                    if (item is StaticWallpaperPreviewItem.InnerItem
                        && item.wallpaper.isPairedWallpaper
                    ) {
                        val path = resolveInnerItemPath(item)
                        secondaryView.visibility = View.INVISIBLE
                        GlideUtils.getRequestManager(secondaryView)?.load(File(path))
                            ?.apply(GlideOptionsUtils.getOptions(context))
                            ?.into(PairedPathTarget(secondaryView, this@StaticWallpaperPreviewController, item))
                        secondaryView.setWallpaperPath(path)
                        return
                    }
                }
                // The same follow-up for static online items, using the rewritten local path;
                // StaticPathTarget receives the drawable.
                if (DeviceUtils.isFoldOnlyDeviceState(secondaryView.context)) {
                    if (item is StaticWallpaperPreviewItem.OnlineItem &&
                        item.wallpaper.info.resourceType == ResourceType.STATIC_WALLPAPER
                    ) {
                        val path = resolveOnlineItemPath(item)
                        secondaryView.visibility = View.INVISIBLE
                        GlideUtils.getRequestManager(secondaryView)?.load(File(path))
                            ?.apply(GlideOptionsUtils.getOptions(context))
                            ?.into(StaticPathTarget(secondaryView, this@StaticWallpaperPreviewController, item))
                        secondaryView.setWallpaperPath(path)
                        return
                    }
                }
                // In every other case the old view's load is cancelled through its fixed target,
                // its image is dropped, and it is removed from layout.
                if (secondaryView != currentView) {
                    GlideUtils.getRequestManager(secondaryView)
                        ?.clear(if (secondaryView == mImageView1) mainTarget else subTarget)
                    secondaryView.setImageDrawable(null)
                    secondaryView.visibility = View.GONE
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        // Registered last, so on start this fade cancels any fade that is still running.
        trackAnimator(inAnimator)
        inAnimator.start()
    }

    /**
     * Only the shown view is updated. Its click callback is rebound because the item instance has
     * changed even though it is the same item.
     */
    private fun bindPayload(
        item: StaticWallpaperPreviewItem,
        payload: Int
    ) {

        val view = currentView ?: return
        view.setCallback {
            mOnClick(item)
        }
        if (item is StaticWallpaperPreviewItem.OnlineItem) {
            bindOnlinePayload(view, item, payload)
        } else {
            LogUtils.w(TAG, "Bind with payload unexpected, item $item, payload $payload")
        }
    }

    /**
     * The spinner shows only while the item is downloading and mobile data is not limited. A
     * data-limited download therefore stays hidden, and the thumbnail shows instead.
     */
    private fun updateDownloadStatus(status: OnlineWallpaperItemWithDownloadStatus) {
        mLoadingView.visibility = if (status.isDownloading() && !isMobileDataLimited(status.info)) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun bindOnlinePayload(
        view: AutoResetScalableView,
        item: StaticWallpaperPreviewItem.OnlineItem,
        payload: Int,
    ) {
        val wallpaper = item.wallpaper
        // Bit 0x1: downloaded info changed, the whole item is bound again
        if (payload and 0x1 != 0) {
            if (bindVideoItem(item, view)) {
                return
            }
            bindOnlineItem(view, item, true)
            return
        }
        // Bit 0x40000000: only the download status changed
        if (payload and 0x40000000 != 0) {
            updateDownloadStatus(wallpaper)
        }
    }

    private fun cancelMainAnimator() {
        mainAnimator?.cancel()
    }

    /**
     * Fades the view's image alpha, and EnterAnimationListener takes over when the fade ends.
     */
    internal fun startEnterAnimation(
        view: AutoResetScalableView,
        item: StaticWallpaperPreviewItem,
    ) {
        AnimationHelper.ImageFadeAnimators.createImageAlphaAnimator(view).apply {
            addListener(
                EnterAnimationListener(
                    view,
                    this@StaticWallpaperPreviewController,
                    item,
                    this@StaticWallpaperPreviewController
                )
            )
            start()
        }
    }

    /**
     * Attaches LayoutCallback to the current view after a screen-switch animation; does nothing
     * when no view is shown.
     */
    private fun registerLayoutCallback() {
        val current = currentView ?: return
        current.setOnLayoutFinishCallBack(LayoutCallback(current, this))
    }

    /**
     * At the start of a screen-switch animation this settles the current view's matrix and sets
     * initDrawableScaleDisable.
     */
    private fun disableInitScale() {
        currentView?.settleMatrix()
        currentView?.initDrawableScaleDisable = true
    }

    /**
     * Returns null without swapping views when the live controller will render the item, meaning a
     * video online item or an inner item with info. Otherwise it swaps so the returned view is the
     * one that was hidden. Its old drawable is dropped when its size differs from the other
     * view's. Both views get the new click callback so a tap on either reports this item.
     */
    private fun prepareViewForItem(item: StaticWallpaperPreviewItem): AutoResetScalableView? {
        val isVideo =
            item is StaticWallpaperPreviewItem.OnlineItem && item.wallpaper.info.isVideoItem
        val hasInfo =
            item is StaticWallpaperPreviewItem.InnerItem && item.wallpaper.info != null
        if (liveController != null && (isVideo || hasInfo)) {
            return null
        }
        val view = selectNextView()
        if (view.width != secondaryView.width || view.height != secondaryView.height) {
            view.setImageDrawable(null)
        }
        view.bringToFront()
        view.setCallback { mOnClick(item) }
        secondaryView.setCallback { mOnClick(item) }
        return view
    }

    /**
     * This is the reverse of bindInnerItem's choice: with the switch on MAIN_SCREEN the secondary
     * view gets the sub-display file, otherwise drawableFilePath. The path on either branch must
     * be non-null.
     */
    private fun resolveInnerItemPath(item: StaticWallpaperPreviewItem.InnerItem): String {
        return when (mFoldPreviewSwitchButtonView.currentState) {
            FoldPreviewSwitchButtonView.State.MAIN_SCREEN -> item.wallpaper.subDisplayDrawableFilePath!!
            else -> item.wallpaper.drawableFilePath!!
        }
    }

    /**
     * Uses the same fold-open rewrite as bindOnlineItem, and falls back to an empty string when
     * there is no local path.
     */
    private fun resolveOnlineItemPath(item: StaticWallpaperPreviewItem.OnlineItem): String {
        return if (DeviceUtils.isFoldDeviceOpen(context)) {
            item.wallpaper.info.localPath?.replace(
                "resource/wallpaper_group_sub/",
                "resource/"
            )
        } else {
            item.wallpaper.info.localPath
        } ?: ""
    }

    /**
     * Paths that are not paired pass through. A paired path switches to its paired file when the
     * view and the switch state match: SECONDARY_SCREEN with isSecondary, or MAIN_SCREEN without
     * it. For example, loadLauncherImage passes isSecondary = false, so on MAIN_SCREEN it gets the
     * paired file. A null paired file makes the !! throw.
     */
    private fun resolvePairedPath(
        path: String,
        isSecondary: Boolean,
        isPaired: Boolean,
    ): String {
        if (!isPaired) return path
        val mPath = if ((mFoldPreviewSwitchButtonView.currentState == FoldPreviewSwitchButtonView.State.SECONDARY_SCREEN && isSecondary) ||
            (mFoldPreviewSwitchButtonView.currentState == FoldPreviewSwitchButtonView.State.MAIN_SCREEN && !isSecondary)
        ) {
            WallpaperGetter.getInstance(context).getPairedWallpaperFile(path)
        } else {
            path
        }!!
        return mPath
    }

    internal fun hideViews() {
        mImageView1.visibility = View.GONE
        mImageView2.visibility = View.GONE
        launcherPreviewView?.visibility = View.GONE
        pairLauncherPreviewView?.visibility = View.GONE
    }

    /**
     * A context that is not an Activity counts as still alive.
     */
    private fun isActivityGone(context: Context): Boolean {
        return (context as? Activity)?.let {
            it.isFinishing || it.isDestroyed
        } ?: false
    }

    private fun isMobileDataLimited(item: OnlineWallpaperItem): Boolean {
        return item.isMeetMobileDataLimit
    }

    /**
     * Returns false whenever the multi-display feature is off. Otherwise && binds tighter than ||,
     * so editing is allowed with folding mode on and the switch on SECONDARY_SCREEN, or with
     * folding mode off and the switch on MAIN_SCREEN.
     */
    internal fun canEditWallpaper(): Boolean {
        if (!FeatureFlags.isMultiDisplaySupport()) {
            return false
        }
        return DisplayUtils.isFoldingModeEnabled(context)
                && mFoldPreviewSwitchButtonView.currentState == FoldPreviewSwitchButtonView.State.SECONDARY_SCREEN
                || !DisplayUtils.isFoldingModeEnabled(context)
                && mFoldPreviewSwitchButtonView.currentState == FoldPreviewSwitchButtonView.State.MAIN_SCREEN
    }

    /**
     * Loads the launcher-side image into the secondary view, kept invisible, with both caches
     * skipped and the bitmap compressed for canvas limits. Its arrival posts EditEvent(true)
     * directly, bypassing dispatchResult.
     */
    private fun loadLauncherImage(path: String, isPaired: Boolean) {
        val launcherPath = resolvePairedPath(path, false, isPaired)
        secondaryView.setWallpaperPath(launcherPath)
        GlideUtils.getRequestManager(secondaryView)?.load(launcherPath)
            ?.skipMemoryCache(true)
            ?.diskCacheStrategy(DiskCacheStrategy.NONE)
            ?.transform(CompressForCanvasLimit())
            ?.apply(GlideOptionsUtils.getOptions(context))
            ?.into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    secondaryView.apply {
                        visibility = View.INVISIBLE
                        setImageDrawable(resource)
                    }
                    resultLiveData.postValue(PreviewEvent.EditEvent(true))
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    secondaryView.setImageDrawable(null)
                }
            })
    }

    /**
     * Only ItemEvents go through. They are posted when their item matches the current one or when
     * they are refreshes; any other event, or no current item, drops silently.
     */
    internal fun dispatchResult(event: PreviewEvent) {
        val current = currentItem ?: return
        val isSame = when (event) {
            is PreviewEvent.ItemEvent ->
                StaticWallpaperPreviewItem.DiffHelper.areItemsTheSame(current, event.item) ||
                        event.isRefresh

            else -> return
        }
        if (isSame) {
            resultLiveData.postValue(event)
        }
    }

    /**
     * Runs after the two views have swapped roles. Scales return to 1, the current view re-derives
     * its sizes and initial scale from its own width and height, and editing is re-enabled only if
     * canEditWallpaper allows it.
     */
    private fun resetEditLayout(context: Context) {
        secondaryView.apply {
            visibility = View.INVISIBLE
            scaleX = 1f
            scaleY = 1f
        }
        currentView?.apply {
            scaleX = 1f
            scaleY = 1f
            setDisplaySize(width, height)
            setViewSize(width, height)
            initScale(width, height)
            setEditAble(canEditWallpaper())
        }
    }

    /**
     * Cancels and forgets the fade animators and disconnects the live wallpaper. The edit animator
     * is left running.
     */
    fun cancelAnimations() {
        mainAnimator?.cancel()
        secondaryAnimator?.cancel()
        secondaryAnimator = null
        mainAnimator = null
        liveController?.disconnectWallpaper()
    }

    /**
     * When editing starts, the current view takes the full size of one screen (the main screen in
     * folding mode, otherwise the secondary screen) with zero translation. When editing ends, it
     * returns to the preview image size and the preview offset. The image matrix moves by half the
     * size change plus or minus that offset. For example, growing from 1000 to 1200 wide with
     * offset.x 40 shifts it by 100 + 40 = 140. The matrix state is saved only when editing starts.
     */
    private fun layoutForScreen(isEditing: Boolean) {
        val offset = AnimationHelper.PreviewAnimators.getPreviewTranslation(context)
        val width: Float
        val height: Float
        if (DisplayUtils.isFoldingModeEnabled(context)) {
            width = if (isEditing) allDisplaySize.mainScreenWidth else
                allDisplaySize.getSecondaryStateImageSize(context).x.toFloat()
            height = if (isEditing) allDisplaySize.mainScreenHeight else
                allDisplaySize.getSecondaryStateImageSize(context).y.toFloat()
        } else {
            width = if (isEditing) allDisplaySize.secondaryScreenWidth else
                allDisplaySize.getMainStateImageSize(context).x.toFloat()
            height = if (isEditing) allDisplaySize.secondaryScreenHeight else
                allDisplaySize.getMainStateImageSize(context).y.toFloat()
        }
        currentView?.apply {
            translationX = if (isEditing) 0f else offset.x.toFloat()
            translationY = if (isEditing) 0f else offset.y.toFloat()
            val matrix = Matrix(this.imageMatrix)
            val moveOffsetX = (width - this.width.toFloat()) / 2f
            val moveOffsetY = (height - this.height.toFloat()) / 2f
            val targetOffsetX: Float
            val targetOffsetY: Float
            if (isEditing) {
                targetOffsetX = (moveOffsetX + offset.x)
                targetOffsetY = (moveOffsetY + offset.y)
                saveMatrixState()
            } else {
                targetOffsetX = (moveOffsetX + offset.x * -1f)
                targetOffsetY = (moveOffsetY + offset.y * -1f)
            }
            matrix.postTranslate(targetOffsetX, targetOffsetY)
            imageMatrix = matrix
            setViewLayoutSize(width.toInt(), height.toInt())
            setViewSize(width.toInt(), height.toInt())
            setDisplaySize(width.toInt(), height.toInt())
        }
    }

    /**
     * Does nothing unless canEditWallpaper holds. Entering edit fades the mask from 0 to 1 and the
     * switch button and layout from 1 to 0; leaving reverses both. The 67L argument goes to the
     * mask on entry and to the two controls on exit, with 0L for the rest. The view is resized
     * before the set starts.
     */
    private fun onEditToggled(isEditing: Boolean, maskView: View, layoutView: View) {
        if (!canEditWallpaper()) {
            LogUtils.i(TAG, "The edit box cannot be enabled because status=false")
            return
        }
        val targetAlpha = if (isEditing) 1f else 0f
        val maskViewEndAlpha = if (isEditing) 0f else 1f
        val animator = AnimationHelper.PreviewAnimators.createSetAnimator().apply {
            playTogether(
                AnimationHelper.PreviewAnimators.createAlphaAnimator(
                    maskView,
                    1f - targetAlpha,
                    1f - maskViewEndAlpha,
                    if (isEditing) 67L else 0L
                ),
                AnimationHelper.PreviewAnimators.createAlphaAnimator(
                    mFoldPreviewSwitchButtonView,
                    targetAlpha,
                    maskViewEndAlpha,
                    if (isEditing) 0L else 67L
                ),
                AnimationHelper.PreviewAnimators.createAlphaAnimator(
                    layoutView,
                    targetAlpha,
                    maskViewEndAlpha,
                    if (isEditing) 0L else 67L
                ),
            )
            layoutForScreen(isEditing)
            currentView?.also { view ->
                if (isEditing) {
                    // On entry the rebound waits for the next layout pass through ReboundCallback;
                    // on exit any rebound the view provides starts at once.
                    view.setOnLayoutFinishCallBack(ReboundCallback(view))
                } else {
                    view.newReboundAnimator()?.start()
                }
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) = Unit

                // On exit the controls are made visible before they fade in. The fold switch is
                // shown only for static wallpapers, or for mix inner items without info; an unset
                // current item counts as static.
                override fun onAnimationStart(animation: Animator) {
                    editAnimator?.cancel()
                    editAnimator = animation
                    if (isEditing) {
                        maskView.visibility = View.VISIBLE
                        maskView.alpha = 0f
                    } else {
                        val resourceType =
                            currentItem?.toWallpaperListItem()?.resourceType ?: ResourceType.STATIC_WALLPAPER
                        val isMixInnerItem = (currentItem as? StaticWallpaperPreviewItem.InnerItem)?.let {
                            it.wallpaper.info == null && it.toWallpaperListItem().resourceType == ResourceType.MIX_WALLPAPER
                        } ?: false
                        if (resourceType == ResourceType.STATIC_WALLPAPER || isMixInnerItem) {
                            mFoldPreviewSwitchButtonView.visibility = View.VISIBLE
                        }
                        layoutView.visibility = View.VISIBLE
                    }
                }

                // A cancel in either direction restores the controls as if editing had ended, so a
                // cut-short toggle never leaves them hidden.
                override fun onAnimationCancel(animation: Animator) {
                    val resourceType =
                        currentItem?.toWallpaperListItem()?.resourceType ?: ResourceType.STATIC_WALLPAPER

                    val isMixInnerItem = (currentItem as? StaticWallpaperPreviewItem.InnerItem)?.let {
                        it.wallpaper.info == null && it.toWallpaperListItem().resourceType == ResourceType.MIX_WALLPAPER
                    } ?: false

                    if (resourceType == ResourceType.STATIC_WALLPAPER || isMixInnerItem) {
                        mFoldPreviewSwitchButtonView.visibility = View.VISIBLE
                    }
                    layoutView.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (editAnimator == animation) {
                        editAnimator
                    }
                    // At the end, entering edit hides the faded-out controls and leaving edit
                    // hides the mask.
                    if (isEditing) {
                        mFoldPreviewSwitchButtonView.visibility = View.INVISIBLE
                        layoutView.visibility = View.INVISIBLE
                    } else {
                        maskView.visibility = View.INVISIBLE
                    }
                }
            })

            start()
        }
        // The view keeps the set so it can coordinate with it.
        currentView?.setEditAnimatorSet(animator)

    }

    /**
     * Alternates the two views and keeps secondaryView as the other one. With no current view,
     * mImageView1 becomes current; after that each call flips them, so 1 becomes 2 and 2 becomes
     * 1.
     */
    private fun selectNextView(): AutoResetScalableView {
        currentView = if (mImageView1 == currentView) {
            secondaryView = mImageView1
            mImageView2
        } else {
            secondaryView = mImageView2
            mImageView1
        }
        return currentView!!
    }

    /**
     * Alternates between the two launcher previews and returns the one now chosen, which may be
     * null if that view was not supplied.
     */
    private fun swapLauncherPreview(): ImageView? {
        launcherPreview = if (launcherPreviewView == launcherPreview) {
            pairLauncherPreviewView
        } else {
            launcherPreviewView
        }
        return launcherPreview
    }

    /**
     * Performs the same swap as selectNextView without returning a view; the secondary transition
     * calls it once its animation ends.
     */
    fun toggleActiveView() {
        if (currentView == mImageView1) {
            secondaryView = mImageView1
            currentView = mImageView2
        } else {
            secondaryView = mImageView2
            currentView = mImageView1
        }
    }

    /**
     * The chosen launcher preview is raised above the other one before fading in; FadeInListener
     * handles the end of the fade.
     */
    fun animateLauncherPreview() {
        swapLauncherPreview()?.apply {
            bringToFront()
            val animator = AnimationHelper.WallpaperFadeInAnimator.createFadeInAnimator(this)
            animator.addListener(FadeInListener(this))
            animator.start()
        }
    }

    /**
     * Both views report edit toggles, since either one can be the current view.
     */
    fun bindEditCallbacks(editMaskView: View, setWallpaperLayout: View) {
        mImageView1.setEditCallBack { editing ->
            onEditToggled(editing, editMaskView, setWallpaperLayout)
        }
        mImageView2.setEditCallBack { editing ->
            onEditToggled(editing, editMaskView, setWallpaperLayout)
        }
    }

    /**
     * The first item, or an item other than the last, gets a full bind. The same item with changed
     * contents gets only its change payload, which must be an Int or the cast throws. An identical
     * item does nothing.
     */
    fun setPreviewItem(item: StaticWallpaperPreviewItem) {
        val oldItem = currentItem
        currentItem = item
        if (oldItem == null) {
            bindItem(item, false)
            return
        }
        if (!StaticWallpaperPreviewItem.DiffHelper.areItemsTheSame(oldItem, item)) {
            bindItem(item, true)
            return
        }
        if (!StaticWallpaperPreviewItem.DiffHelper.areContentsTheSame(oldItem, item)) {
            StaticWallpaperPreviewItem.DiffHelper.getChangePayload(oldItem, item)?.let {
                bindPayload(item, it as Int)
            }
        }
    }

    fun recycleViews() {
        mImageView1.changeBlurState()
        mImageView2.changeBlurState()
    }

    /**
     * Returns null until a clock view has been set.
     */
    fun createClockAnimator(
        context: Context,
        state: FoldPreviewSwitchButtonView.State
    ): AnimatorSet? {
        val clock = clockView
        return if (clock != null) {
            PreviewAnimationUtils.createFoldSwitchAnimator(context, clock, state, allDisplaySize)
        } else {
            null
        }
    }

    /**
     * The MAIN_SCREEN state animates from the sub-screen size and preview offset to the main size
     * with no offset; other states go the other way. It returns null when no view is shown.
     * Initial scaling is disabled at the start and the layout callback is registered at the end.
     */
    fun createScreenSwitchAnimator(
        context: Context,
        state: FoldPreviewSwitchButtonView.State,
        foldPreviewLastScreenMatrix: Matrix
    ): Animator? {
        val current = currentView ?: return null
        val mainSize = allDisplaySize.getMainStateImageSize(context)
        val subSize = allDisplaySize.getSecondaryStateImageSize(context)
        val translation = AnimationHelper.PreviewAnimators.getPreviewTranslation(context)
        val isSecondary = state == FoldPreviewSwitchButtonView.State.MAIN_SCREEN
        return PreviewAnimationUtils.createImageTransitionAnimator(
            current,
            if (isSecondary) subSize else mainSize,
            if (isSecondary) mainSize else subSize,
            Matrix(currentView?.imageMatrix),
            foldPreviewLastScreenMatrix,
            if (isSecondary) translation else Point(),
            if (isSecondary) Point() else translation
        ).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    registerLayoutCallback()
                }

                override fun onAnimationStart(animation: Animator) {
                    disableInitScale()
                }
            })
        }
    }

    /**
     * Makes the secondary view visible and animates it in swap with the current view. At the end
     * the roles flip and the edit layout is reset, so the view that slid in becomes currentView.
     */
    fun createSecondaryTransition(
        context: Context,
        state: FoldPreviewSwitchButtonView.State
    ): Animator? {
        val current = currentView ?: return null
        secondaryView.visibility = View.VISIBLE
        return PreviewAnimationUtils.createSwapAnimator(
            secondaryView,
            current,
            state,
            allDisplaySize.getMainStateImageSize(context),
            allDisplaySize.getSecondaryStateImageSize(context),
            Point(),
            AnimationHelper.PreviewAnimators.getPreviewTranslation(context)
        ).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    toggleActiveView()
                    resetEditLayout(context)
                }
            })
        }
    }

    fun isAnimating(): Boolean {
        return mainAnimator?.isRunning == true
    }

    /**
     * Swaps to the next view first, so the image lands in the hidden view. When editing, the
     * launcher-side image also goes into the now-secondary view, and isEditing doubles as the
     * paired flag for both paths. The sample size is read on an IO thread. A SecurityException
     * reports onErrorOccur on the main thread and skips the load; otherwise the first two entries
     * of the result size the Glide load.
     */
    fun loadPreviewImage(
        imageUri: Uri,
        isEditing: Boolean,
        display: Point,
        listener: RequestListener<Drawable>
    ) {
        selectNextView()
        if (isEditing) {
            loadLauncherImage(imageUri.toString(), isEditing)
        }
        val path = resolvePairedPath(imageUri.toString(), true, isEditing)
        currentView?.setWallpaperPath(path)
        currentView?.bringToFront()
        CoroutineScope(Dispatchers.IO).launch {
            val sampleSize = try {
                BitmapUtils2.getBitmapUriSize(context, imageUri, display.x, display.y)
            } catch (err: SecurityException) {
                LogUtils.i(TAG, err.message.toString())
                withContext(Dispatchers.Main) {
                    onErrorOccur()
                }
                return@launch
            }
            withContext(Dispatchers.Main) {
                val view = currentView ?: return@withContext
                GlideUtils.getRequestManager(view)?.load(path)
                    ?.override(sampleSize[0], sampleSize[1])
                    ?.addListener(listener)
                    ?.into(view)
            }
        }
    }

    fun setEditingState(editing: Boolean) {
        this.editing = editing
    }

    fun setLauncherPreviewClock(flipLockScreenClock: LockedScreenClockView) {
        this.clockView = flipLockScreenClock
    }

    /**
     * Both views are set so the setting holds whichever one becomes current.
     */
    fun setScaleEnabledState(enabled: Boolean) {
        mImageView1.setWallpaperScaleEnable(enabled)
        mImageView2.setWallpaperScaleEnable(enabled)
    }

    /**
     * Both listeners are attached before the animator starts, so its start and end callbacks are
     * not missed.
     */
    fun playLauncherTransitionAnimation(
        launcherPreview: ImageView,
        pairLauncherPreview: ImageView,
        launcherPreviewSize: Point,
        pairLauncherPreviewSize: Point,
        isEditing: Boolean
    ) {

        PreviewAnimationUtils.createPreviewSwitchAnimator(
            launcherPreview,
            pairLauncherPreview,
            launcherPreviewSize,
            pairLauncherPreviewSize,
            isEditing
        ).apply {
            addListener(LauncherTransitionListener(isEditing, pairLauncherPreview, launcherPreview))
            addListener(LauncherTransitionEndListener(launcherPreview, pairLauncherPreview, isEditing))
        }.start()

    }

    private companion object {
        private const val TAG = "WallpaperPreviewController"
    }
}
