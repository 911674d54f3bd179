/*
 * Previews an image as the wallpaper of the flip sub display and applies it from a confirmation
 * screen. onCreate turns intent extras into flags (custom, stick, GIF, current) and then loads
 * either a stick WebP animation or a scalable image view. Once a bitmap arrives, it enables the
 * apply button and fills a bottom-sheet list of clock text colors, picking the first color from
 * the image's brightness. The sheet's slide offset drives the apply button's size and position and
 * the fade of the panel contents. Applying branches on the flags to a stick controller, a GIF
 * controller or WallpaperManager, and each success goes through showSuccessAndFinish.
 */
package com.oplus.wallpapers.wallpaperpreview.flip

import android.app.WallpaperManager
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Parcelable
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.LinearLayoutManager
import com.garberex.appcompat.button.COUIButton
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.panel.COUIBottomSheetBehavior
import com.garberex.appcompat.toolbar.COUIToolbar
import com.oplus.wallpaper.sdk.ImageProcess
import com.oplus.wallpaper.sdk.StickWallpaperFileUtils
import com.oplus.wallpapers.business.preview.R
import com.oplus.wallpapers.business.preview.controller.ColorPickDialog
import com.oplus.wallpapers.business.preview.flip.ClockTextColorRecyclerAdapter
import com.oplus.wallpapers.business.preview.flip.GifWallpaperController
import com.oplus.wallpapers.business.preview.flip.PlaceholderWallpaperController
import com.oplus.wallpapers.business.preview.flip.StickIntroductionPanel
import com.oplus.wallpapers.business.preview.utils.FlipPreviewUtils.copyGifToCache
import com.oplus.wallpapers.business.preview.utils.FlipPreviewUtils.isAnimatedGifUri
import com.oplus.wallpapers.business.preview.utils.FlipPreviewUtils.isFileWithinLimit
import com.oplus.wallpapers.business.preview.utils.InteractiveWallpaperUtils
import com.oplus.wallpapers.business.preview.utils.computeIsDefaultClockTextColor
import com.oplus.wallpapers.business.preview.utils.setClockTextColor
import com.oplus.wallpapers.business.preview.utils.setCustomStickWallpaperChanged
import com.oplus.wallpapers.business.preview.view.EditMaskView
import com.oplus.wallpapers.business.preview.view.FlipWallpaperPreviewLayout
import com.oplus.wallpapers.business.preview.view.GifCompatScalableView
import com.oplus.wallpapers.business.preview.view.LockedScreenClockView
import com.oplus.wallpapers.business.preview.view.StickWebpImageView
import com.oplus.wallpapers.business.preview.view.WebpImageView
import com.oplus.wallpapers.core.base.activity.BaseDefaultDensityActivity
import com.oplus.wallpapers.core.base.utils.AnimationHelper
import com.oplus.wallpapers.core.base.utils.showToast
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.core.util.flipWallpaperInfo
import com.oplus.wallpapers.core.util.getFlipWallpaperBitmap
import com.oplus.wallpapers.core.util.isGifFlipWallpaper
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.core.util.ClickUtils
import com.oplus.wallpapers.rely.utils.DeviceUtil
import com.oplus.wallpapers.rely.utils.getDimenPixelOffset
import com.oplus.wallpapers.rely.utils.isViewRtl
import com.oplus.wallpapers.rely.utils.setViewSize
import com.oplus.wallpapers.rely.utils.DialogUtils
import com.oplus.wallpapers.rely.utils.UriPathUtils
import com.oplus.wallpapers.rely.utils.expandTouchArea
import com.oplus.wallpapers.rely.utils.setTranslation
import com.oplus.wallpapers.rely.utils.updateOrientation
import com.oplus.webp.decoder.WebpDrawable
import com.support.dialog.R as DialogR
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlin.math.max

/**
 * Listens for global layout so it can read panel heights once they are measured, and acts as its
 * own CoroutineScope backed by the MainScope at the end of the class, which onDestroy cancels.
 */
class FlipWallpaperConfirmActivity : BaseDefaultDensityActivity(),
    ViewTreeObserver.OnGlobalLayoutListener, CoroutineScope {

    /**
     * Views are found lazily, so none of these may be read before setContentView runs in onCreate.
     */
    private val toolbar by lazy { findViewById<COUIToolbar>(R.id.flip_wallpaper_confirm_toolbar) }
    private val previewTip by lazy { findViewById<TextView>(R.id.flip_wallpaper_confirm_preview_tip) }
    private val previewLayout by lazy { findViewById<FlipWallpaperPreviewLayout>(R.id.flip_wallpaper_confirm_preview_layout) }
    private val gifScalableView by lazy { findViewById<GifCompatScalableView>(R.id.flip_wallpaper_confirm_image_view) }
    private val stickImageView by lazy { findViewById<StickWebpImageView>(R.id.stick_webp_image_view) }
    private val editMaskBackground by lazy { findViewById<View>(R.id.edit_mask_background) }
    private val lockScreenClock by lazy { findViewById<LockedScreenClockView>(R.id.lock_screen_clock) }

    private val panelLayout by lazy { findViewById<LinearLayout>(R.id.flip_wallpaper_confirm_panel_layout) }
    private val panelDragView by lazy { findViewById<ImageView>(R.id.flip_wallpaper_confirm_panel_drag_view) }
    private val panelTitleLayout by lazy { findViewById<LinearLayout>(R.id.flip_wallpaper_confirm_panel_title_layout) }
    private val panelTitle by lazy { findViewById<TextView>(R.id.flip_wallpaper_confirm_panel_title) }
    private val panelTitleIcon by lazy { findViewById<ImageView>(R.id.flip_wallpaper_confirm_panel_title_icon) }
    private val panelSubtitle by lazy { findViewById<TextView>(R.id.flip_wallpaper_confirm_panel_subtitle) }
    private val panelList by lazy { findViewById<COUIRecyclerView>(R.id.flip_wallpaper_confirm_panel_list) }
    private val applyButton by lazy { findViewById<COUIButton>(R.id.flip_wallpaper_confirm_panel_apply_btn) }

    /**
     * Assigned in setupBottomSheet, and both onGlobalLayout and updatePanelLayout read it. For
     * that reason onCreate registers the layout listener only after setupBottomSheet has run.
     */
    private lateinit var clockTextColorPanelBehavior: COUIBottomSheetBehavior<LinearLayout>
    private var clockColorAdapter: ClockTextColorRecyclerAdapter? = null
    /**
     * Cubic easing from (0,0) to (1,1) with control points (0,0) and (0.1,1). The curve rises
     * steeply at the start, so most of the button's growth happens early in the drag.
     */
    private val sheetInterpolator = PathInterpolator(0.0f, 0.0f, 0.1f, 1.0f)
    /**
     * Last slide offset reported by the sheet, clamped to [0,1]. It starts at 1 to match the
     * expanded state requested in setupBottomSheet.
     */
    private var sheetOffset: Float = 1.0f
    private val applyMaxWidth by lazy {
        this.getDimenPixelOffset(R.dimen.flip_wallpaper_preview_apply_btn_max_width)
    }
    private val applyMaxHeight by lazy {
        this.getDimenPixelOffset(R.dimen.flip_wallpaper_preview_apply_btn_max_height)
    }
    /**
     * Collapsed width is the larger of the dimension and the label width plus horizontal padding,
     * so the text always fits. Example: a dimension of 100, text of 80 and paddings of 16 and 16
     * give max(100, 112) = 112.
     */
    private val applyMinWidth by lazy {
        val originMinWidth =
            this.getDimenPixelOffset(R.dimen.flip_wallpaper_preview_apply_btn_min_width)
        val textWidth = applyButton.paint.measureText(applyButton.text as String).toInt()
        max(
            originMinWidth,
            textWidth + (applyButton.paddingStart + applyButton.paddingEnd)
        )
    }
    private val applyMinHeight by lazy {
        this.getDimenPixelOffset(R.dimen.flip_wallpaper_preview_apply_btn_min_height)
    }
    /**
     * Horizontal distance from the screen center to the center of a min-width button placed the
     * margin dimension from the end edge. Example: screen 1080, margin 40, min width 200 gives
     * 1080 - 40 - 100 - 540 = 400. The value is cached on first use.
     */
    private val applyMarginEnd by lazy {
        val screenWidth = DeviceUtil.getScreenWidth(this)
        screenWidth -
                this.getDimenPixelOffset(R.dimen.flip_wallpaper_preview_apply_btn_margin_end_while_small) - applyMinWidth / 2 - screenWidth / 2
    }
    /**
     * Vertical shift for the collapsed button. It reads the title's measured height once and
     * caches it, so it must first be read after layout. Example: title 100, top padding 20, bottom
     * padding 16, min height 40 gives an offset of 16 + ((100 - 20 - 16) / 2 - 20) = 28,
     * subtracted from the margin dimension.
     */
    private val applyMarginBottom by lazy {
        val panelTitleHeight = panelTitleLayout.measuredHeight
        val paddingTop = this.getDimenPixelOffset(R.dimen.flip_wallpaper_preview_title_padding_top)
        val paddingBottom =
            this.getDimenPixelOffset(R.dimen.flip_wallpaper_preview_title_padding_bottom)
        val verticalOffset =
            paddingBottom + ((panelTitleHeight - paddingTop - paddingBottom) / 2 - applyMinHeight / 2)
        this.getDimenPixelOffset(R.dimen.flip_wallpaper_preview_apply_btn_margin_bottom) - verticalOffset
    }

    private val editMaskView by lazy { findViewById<EditMaskView>(R.id.edit_mask_view) }


    /**
     * Set to false only for a GIF over the size limit. The apply button then shows back text, and
     * applying returns to the create screen.
     */
    private var isValid = true
    private var isGifPreview = false
    private var isStickPreview = false
    /**
     * True when no image uri is available after parsing, meaning the preview shows the wallpaper
     * already on the flip display.
     */
    private var isCurrentWallpaper = false
    private var isCustomWallpaper = false
    /**
     * Set when an apply starts so that repeated clicks are dropped. Only onStaticApplyFailed
     * clears it.
     */
    private var isApplying = false
    private var imageUri: Uri? = null
    private var imageWidth = 0
    private var imageHeight = 0
    /**
     * A non-empty value makes loadPreviewImage use the stick WebP view instead of the scalable
     * image view.
     */
    private var stickPath: String? = null
    /**
     * Counts plays of the stick animation and is passed to the first setImage. playStickImage
     * increments it before each replay, and it is compared against getPlayLoopCount to decide
     * whether another pass is allowed.
     */
    private var playLoop = 1
    /**
     * Set in onPause, so onResume restarts the animation only after a real pause and not on the
     * first resume.
     */
    private var resumedFromPause = false
    private var bottomSheetDialog: StickIntroductionPanel? = null
    private var progressDialog: AlertDialog? = null

    /**
     * The GIF controller applies GIFs; the placeholder controller applies stick wallpapers and is
     * unbound in onDestroy.
     */
    private val applyCallback = GifWallpaperController(this)
    private val wallpaperController = PlaceholderWallpaperController(this)

    private fun findPreviewUriForController(baseImageRes: Uri): Uri? {
        if (isStickPreview) {
            val absPath = baseImageRes.toString().replaceFirst("file://", "")
            val path = StickWallpaperFileUtils.getRelativeStickWallpaperFilePtah(File(absPath))
                ?: return null
            val previewPath = path
            if (File(previewPath).exists()) {
                return Uri.fromFile(File(previewPath))
            }
        }
        return null
    }
    /**
     * Main-looper handler. MSG_FINISH is posted with a delay so the progress dialog stays up for
     * at least LOADING_DIALOG_MIN_SHOW_TIME.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == MSG_FINISH) {
                showSuccessAndFinish()
            }
        }
    }

    /**
     * Returns until both the drag handle and the title have a non-zero measured height, then
     * removes itself so the rest runs once. It passes the panel's top padding plus both heights to
     * the sheet behavior; for example, 12 + 20 + 60 = 92.
     */
    override fun onGlobalLayout() {
        if (panelDragView.measuredHeight == 0 || panelTitleLayout.measuredHeight == 0) {
            return
        }
        this.panelLayout.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        clockTextColorPanelBehavior.h0(
            panelLayout.paddingTop + panelDragView.measuredHeight + panelTitleLayout.measuredHeight
        )
        // The info icon is visible only in stick previews, so its touch area is enlarged only
        // then.
        if (isStickPreview) {
            val clickIconPadding = this.getDimenPixelOffset(R.dimen.flip_wallpaper_preview_title_more_icon_click_area_size)
            this.panelTitleIcon.expandTouchArea(clickIconPadding, clickIconPadding)
        }
    }

    /**
     * The order matters. Orientation is updated before super, the layout before any lazy view is
     * read, and the intent is parsed before the preview loads because loading reads the flags and
     * stickPath. The bottom sheet is set up before the layout listener because the listener uses
     * the sheet behavior.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        updateOrientation()
        super.onCreate(savedInstanceState)
        com.garberex.appcompat.theme.a_2.h().a(this)
        setContentView(R.layout.activity_flip_wallpaper_confirm)
        parseIntentData()
        setupSystemBars()
        setupToolbar()
        loadPreviewImage()
        setupBottomSheet()
        this.panelLayout.viewTreeObserver?.addOnGlobalLayoutListener(this)
    }

    /**
     * Releases the stick view, dismisses panels and dialogs, and unbinds the stick service.
     * cancel() runs last and cancels this scope's coroutines, including any pending load of the
     * current wallpaper.
     */
    override fun onDestroy() {
        stickImageView.release()
        bottomSheetDialog?.dismiss()
        ColorPickDialog.dismissDialog()
        wallpaperController.unbindStickService()
        dismissDialog()
        super.onDestroy()
        cancel()
    }

    /**
     * Returns true for every item, consuming it; only the home item triggers back navigation.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }

    /**
     * Stops the stick animation and marks the pause so onResume knows to restart it.
     */
    override fun onPause() {
        super.onPause()
        resumedFromPause = true
        stickImageView.stop()
    }

    override fun onResume() {
        super.onResume()
        // Shows the introduction panel only if it has not been shown before. The result is kept so
        // onDestroy can dismiss it.
        bottomSheetDialog = StickIntroductionPanel.showIfNotShown(this)
        previewLayout.visibility = View.VISIBLE
        // Chooses the clock layout. For the current wallpaper it uses FIRST_H_M_D only while the
        // saved clock color is the default. Custom, stick and GIF previews always use FIRST_H_M_D.
        // A plain image uses FIRST_H. Example: the current wallpaper with a non-default color gets
        // FIRST_H.
        previewLayout.setTimeOrientation(when {
            isCurrentWallpaper -> if (computeIsDefaultClockTextColor(this)) {
                LockedScreenClockView.TimeOrientation.FIRST_H_M_D
            } else {
                LockedScreenClockView.TimeOrientation.FIRST_H
            }

            this.isCustomWallpaper || this.isStickPreview || this.isGifPreview ->
                LockedScreenClockView.TimeOrientation.FIRST_H_M_D

            else -> LockedScreenClockView.TimeOrientation.FIRST_H
        })

        // Only a visible stick view is resumed. While loops remain, it continues from where it
        // stopped; otherwise the count resets to 0 and playStickImage replays from pass 1.
        // Example: with a loop count of 3 and playLoop at 3, playLoop becomes 0 and then 1 before
        // playing.
        if (resumedFromPause) {
            resumedFromPause = false
            val stickImageView = this.stickImageView.takeIf { it.visibility == View.VISIBLE }
            stickImageView?.let {
                if (playLoop < InteractiveWallpaperUtils.getPlayLoopCount(stickPath)) {
                    this.stickImageView.start()
                } else {
                    playLoop = 0
                    it.playStickImage()
                }
            }
        }
    }

    /**
     * An exception while reading extras is only logged. The flags keep their defaults, and
     * imageUri stays null unless the stick fallback below finds a file.
     */
    private fun parseIntentData() {
        try {
            isCustomWallpaper = intent.getBooleanExtra(KEY_IS_CUSTOM_FLIP_WALLPAPER, false)
            isStickPreview = intent.getBooleanExtra(KEY_IS_PREVIEW_STICK_WALLPAPER, false)
            imageUri = intent.getParcelableExtra<Parcelable>("CREATE_IMAGE_URL") as? Uri
            // isGifPreview is set for every animated GIF. An oversized one additionally shows a
            // toast formatted with 10, relabels the apply button and marks the screen invalid.
            if (isAnimatedGifUri(imageUri)) {
                if (!isFileWithinLimit(imageUri)) {
                    Toast.makeText(
                        this,
                        this.getString(
                            R.string.flip_wallpaper_git_not_availability,
                            10
                        ),
                        Toast.LENGTH_SHORT
                    ).show()
                    applyButton.setText(R.string.wallpaper_talkback_back)
                    isValid = false
                }
                isGifPreview = true
            }
        } catch (e: Exception) {
            AppLogger.e(
                TAG,
                "getParcelableExtra error: ${e.message}"
            )
        }
        // A stick preview without a uri falls back to the first static preview file. If there is
        // none, the screen treats itself as showing the current wallpaper.
        if ((isStickPreview) && (imageUri == null)) {
            val previewPathList = StickWallpaperFileUtils.getStaticPreviewFilePaths()
            if (previewPathList.isNotEmpty()) {
                imageUri = Uri.fromFile(File(previewPathList[0]))
            }
        }
        isCurrentWallpaper = imageUri == null
        AppLogger.i(
            TAG,
            "initIntentData: isPreviewInteractiveWallpaper = $isStickPreview, imageRes = $imageUri"
        )
        // stickPath is derived only for stick previews that have a uri, so every other case loads
        // through the scalable image view.
        if (isStickPreview) {
            stickPath = imageUri?.let { InteractiveWallpaperUtils.getStickWebpPath(it) }
        }
    }

    /**
     * Size constants are set first because both loaders pass imageWidth and imageHeight. The
     * success action does nothing for a null bitmap, which the stick loader produces when its
     * drawable is null. The error action disables apply and hides the clock.
     */
    private fun loadPreviewImage() {
        setSizeConstants()
        val action: (Bitmap?) -> Unit = { bitmap ->
            if (bitmap != null) {
                applyButton.isEnabled = true
                lockScreenClock.visibility = View.VISIBLE
                panelLayout.visibility = View.VISIBLE
                initClockColorPanel(bitmap)
            }
        }
        val errorAction: () -> Unit = {
            applyButton.isEnabled = false
            lockScreenClock.visibility = View.GONE
        }
        // Exactly one of the two image views stays in play; the other is hidden.
        if (!TextUtils.isEmpty(stickPath)) {
            gifScalableView.visibility = View.GONE
            loadStickImage(action, errorAction)
        } else {
            stickImageView.visibility = View.GONE
            loadImageResource(action, errorAction)
        }
    }

    /**
     * An empty title leaves only the up arrow in the toolbar.
     */
    private fun setupToolbar() {
        this.toolbar.title = ""
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun setupSystemBars() {
        val windowInsetsController = ViewCompat.getWindowInsetsController(window.decorView)
        windowInsetsController?.isAppearanceLightStatusBars = !com.garberex.appcompat.darkmode.a_2.a(this)
        window.statusBarColor = getColor(R.color.flip_wallpaper_confirm_layout_bg)
        window.navigationBarColor = getColor(R.color.flip_wallpaper_confirm_panel_layout_bg)
    }

    /**
     * The title's bottom padding uses the same dimension that applyMarginBottom subtracts, so the
     * collapsed button lines up with the title row.
     */
    private fun setupBottomSheet() {
        this.panelLayout.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        applyButton.setOnClickListener { onApplyClick() }
        this.panelTitle.text = if (this.isStickPreview) {
            getString(R.string.flip_wallpaper_stick_title)
        } else {
            getString(R.string.flip_wallpaper_confirm_title)
        }
        panelTitleLayout.setPadding(
            panelTitleLayout.paddingLeft,
            panelTitleLayout.paddingTop,
            panelTitleLayout.paddingRight,
            this.getDimenPixelOffset(R.dimen.flip_wallpaper_preview_title_padding_bottom),
        )
        panelTitleIcon.visibility = if (isStickPreview) View.VISIBLE else View.GONE
        // The listener is always attached, but the icon is only visible for stick previews.
        this.panelTitleIcon.setOnClickListener {
            onStickIntroClick(it)
        }
        clockTextColorPanelBehavior = COUIBottomSheetBehavior.N(panelLayout)
        clockTextColorPanelBehavior.apply {
            // The sheet cannot be hidden, and collapsing is not skipped.
            isHideable = false
            setSkipCollapsed(false)
            // expanded state
            k0(3)
            Y(object : COUIBottomSheetBehavior.k() {

                // Equal offsets are ignored. A new offset is clamped to [0,1] and stored before
                // updatePanelLayout reads it.
                override fun a(bottomSheet: View, slideOffset: Float) {
                    if (sheetOffset != slideOffset) {
                        sheetOffset = slideOffset.coerceAtMost(1.0f).coerceAtLeast(0f)
                        updatePanelLayout()
                    }
                }

                // State changes are ignored; the layout follows the slide offset only.
                override fun b(bottomSheet: View, newState: Int) {
                }

            })
        }
    }

    /**
     * Size interpolates linearly between min and max by the eased offset. Example: min width 200,
     * max 600 and eased 0.5 give 400. Translation scales the collapsed margins by (1 - eased), so
     * it is zero when the sheet is fully expanded; the x shift is negated in RTL layouts.
     */
    private fun updatePanelLayout() {
        val interpolatedOffset = sheetInterpolator.getInterpolation(sheetOffset)
        val currentWidth = applyMinWidth + (applyMaxWidth - applyMinWidth) * interpolatedOffset
        val currentHeight =
            applyMinHeight + (applyMaxHeight - applyMinHeight) * interpolatedOffset
        setViewSize(applyButton, currentWidth.toInt(), currentHeight.toInt())

        val tx = applyMarginEnd * (1f - interpolatedOffset)
        val ty = applyMarginBottom * (1 - interpolatedOffset)
        applyButton.setTranslation(
            if (isViewRtl(applyButton)) -tx else tx,
            ty
        )

        val panelLayoutHeight = this.panelLayout.measuredHeight

        // Alpha fades out the subtitle and list as the sheet collapses. Example: panel 500, peek
        // 100, threshold 200 and eased 0.9 give 1 - 400 * 0.1 / 200 = 0.8. At eased 0.5 the value
        // is 0 after clamping, and at full expansion it is 1.
        val alpha =
            (1f - (panelLayoutHeight - clockTextColorPanelBehavior.peekHeight) * (1f - interpolatedOffset) / this.getDimenPixelOffset(
                R.dimen.flip_wallpaper_preview_alpha_change_threshold
            )).coerceAtMost(
                1f
            ).coerceAtLeast(0f)
        panelSubtitle.alpha = alpha
        panelList.alpha = alpha
    }

    private fun onApplyClick() {
        // Launches on the main scope, and a double click within the click-utility window is
        // ignored before any apply work starts.
        launch {
            if (!ClickUtils.isDoubleClick()) {
                applyFlipWallpaperSuspend()
            }
        }
    }

    private fun onStickIntroClick(view: View) {
        // A new panel is built on each tap.
        StickIntroductionPanel(view.context).show()
    }

    /**
     * Each tap replays the stick animation and counts one more loop.
     */
    private fun onStickImageClick(stickView: StickWebpImageView, v: View) {
        stickView.playStickImage()
    }

    /**
     * This whole body runs on the IO dispatcher. An invalid GIF sends the user back to the create
     * screen instead of applying. Once isApplying is set, later clicks are ignored until a failed
     * static apply clears it again.
     */
    private suspend fun applyFlipWallpaperSuspend() {
        withContext(Dispatchers.IO) {
            val activity = this@FlipWallpaperConfirmActivity
            if (!isValid) {
                startActivity(Intent(activity, FlipWallpaperCreateActivity::class.java))
                finish()
                return@withContext
            }
            if (isApplying) {
                AppLogger.e(TAG, "applyFlipWallpaper: Ignore duplicate clicks.")
                return@withContext
            }
            isApplying = true

            // A non-null flip wallpaper info means a live flip wallpaper is currently set.
            val isLiveFlipWallpaper = activity.flipWallpaperInfo != null
            AppLogger.i(
                TAG, "applyFlipWallpaper: ClockTextColor = ${previewLayout.timeColor}," +
                        " isPreviewStickWallpaper = $isStickPreview," +
                        " isPreviewGifWallpaper = $isGifPreview," +
                        " isPreviewCurrentWallpaper = $isCurrentWallpaper," +
                        " isLiveFlipWallpaper = $isLiveFlipWallpaper"
            )
            // The chosen clock color is saved before branching, and saved again in
            // showSuccessAndFinish.
            activity.setClockTextColor(previewLayout.timeColor)
            // Stick and GIF previews of the current wallpaper finish at once. A static preview of
            // the current wallpaper finishes at once only when a live flip wallpaper is set;
            // otherwise its crop is written through WallpaperManager.
            when {
                isStickPreview -> {
                    if (isCurrentWallpaper) {
                        showSuccessAndFinish()
                    } else {
                        applyStickWallpaper()
                    }
                }
                isGifPreview -> {
                    if (isCurrentWallpaper) {
                        showSuccessAndFinish()
                    } else {
                        applyGifWallpaper()
                    }
                }
                else -> {
                    if (isCurrentWallpaper && isLiveFlipWallpaper) {
                        showSuccessAndFinish()
                    } else {
                        applyStaticWallpaper()
                    }
                }
            }
        }
    }

    /**
     * Nothing is applied when imageUri or its stick file is missing. On success, the controller
     * callback finishes the screen.
     */
    private fun applyStickWallpaper() {
        val uri = imageUri?.let { findPreviewUriForController(it) }
        uri?.let {
            wallpaperController.setSuperWallpaperSync(it) {
                showSuccessAndFinish()
            }
        }
    }

    /**
     * For stick previews, substitutes the live preview file when it exists. Otherwise it returns
     * the base uri unchanged, so the result is never null.
     */
    private fun resolveLivePreviewUri(baseImageRes: Uri): Uri {
        if (isStickPreview) {
            val absPath = baseImageRes.toString().replaceFirst("file://", "")
            val previewPath =
                StickWallpaperFileUtils.getRelativeLivePreviewFilePath(File(absPath))
                    ?: return baseImageRes
            val previewFile = File(previewPath)
            if (previewFile.exists()) {
                return Uri.fromFile(File(previewPath))
            }
        }
        return baseImageRes
    }

    /**
     * The adapter starts on the brightness-derived color, and each selection writes
     * previewLayout.timeColor, which apply reads later. The list is a fixed horizontal row:
     * horizontal and nested scrolling are both disabled.
     */
    private fun initClockColorPanel(bitmap: Bitmap) {
        val colorList = getClockTextColors()
        val initialColor = computeClockTextColor(bitmap)
        clockColorAdapter = ClockTextColorRecyclerAdapter(this, colorList, initialColor) {
            previewLayout.timeColor = it
        }
        panelList.apply {
            isNestedScrollingEnabled = false
            adapter = clockColorAdapter
            layoutManager = object : LinearLayoutManager(
                this@FlipWallpaperConfirmActivity,
                LinearLayoutManager.HORIZONTAL,
                false
            ) {
                override fun canScrollHorizontally() = false
            }
        }
    }

    /**
     * Fixed pixel sizes that both loaders pass to the image views.
     */
    private fun setSizeConstants() {
        imageWidth = DRAGONFLY_SCREEN_WIDTH
        imageHeight = DRAGONFLY_SCREEN_HEIGHT
    }

    /**
     * Stick previews cannot be dragged or zoomed, and GIF previews disable the view entirely. With
     * a uri, the resolved preview is loaded directly; without one, a coroutine reads the current
     * flip wallpaper. setupGifView runs in both cases.
     */
    private fun loadImageResource(action: (Bitmap?) -> Unit, error: () -> Unit) {
        val view = gifScalableView
        view.setEnableDragAndMove(!isStickPreview)
        view.setEnableZoom(!isStickPreview)
        view.isEnabled = !isGifPreview
        view.setOnLoadResourceListener(
            object : GifCompatScalableView.OnLoadResourceListener {
                override fun onBitmapReady(bitmap: Bitmap) {
                    view.visibility = View.VISIBLE
                    action(bitmap)
                }

                override fun onLoadFailed() {
                    view.visibility = View.INVISIBLE
                    error()
                }

            }
        )
        if (imageUri != null) {
            view.visibility = View.VISIBLE
            view.setImage(resolveLivePreviewUri(imageUri!!), imageWidth, imageHeight)
        } else {
            launch { loadImageSuspendImpl() }
        }
        setupGifView(gifScalableView)
    }

    /**
     * Reads the bitmap on the IO dispatcher and sets it on the main thread. A null bitmap leaves
     * the view untouched. isGifPreview is refreshed from the current wallpaper, and a live flip
     * wallpaper locks zoom and drag.
     */
    private suspend fun loadImageSuspendImpl() {
        val currentWallpaper = withContext(Dispatchers.IO) {
            this@FlipWallpaperConfirmActivity.getFlipWallpaperBitmap()
        }
        currentWallpaper?.let {
            isGifPreview = isGifFlipWallpaper
            gifScalableView.setImage(it, imageWidth, imageHeight)
            if (flipWallpaperInfo != null) {
                gifScalableView.setEnableZoom(false)
                gifScalableView.setEnableDragAndMove(false)
            }
        }
    }

    /**
     * Requires a non-empty stickPath, which loadPreviewImage checks. The load listener clears
     * itself on its first result, so it fires once. The play-end action replays until the loop
     * count is reached.
     */
    private fun loadStickImage(action: (Bitmap?) -> Unit, error: () -> Unit) {
        val stickImageView = stickImageView
        stickImageView.setImage(stickPath!!, this.playLoop, false)
        stickImageView.setOnLoadResourceListener(object : WebpImageView.OnLoadResourceListener {
            override fun onResourceLoaded(drawable: WebpDrawable?) {
                stickImageView.setOnLoadResourceListener(null)
                stickImageView.visibility = View.VISIBLE
                previewTip.visibility = View.VISIBLE
                action(drawable?.toBitmap())
            }

            override fun onLoadFailed() {
                stickImageView.setOnLoadResourceListener(null)
                stickImageView.visibility = View.GONE
                previewTip.visibility = View.GONE
                error()
            }

        })
        stickImageView.setPlayEndAction {
            if (playLoop < InteractiveWallpaperUtils.getPlayLoopCount(stickPath)) {
                stickImageView.playStickImage()
            }
        }
        stickImageView.setOnClickListener { onStickImageClick(stickImageView, it) }
    }

    /**
     * Turns the uri into a file path and wraps it in a FileProvider content uri. It grants read
     * access (flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION) to the engine package and copies
     * the GIF to the cache before handing the uri to the controller. Access is revoked in the
     * success callback.
     */
    private fun applyGifWallpaper() {
        val fileRes = File(UriPathUtils.getFilePathByUri(this, imageUri as Uri))
        val contentUri =
            FileProvider.getUriForFile(
                this,
                COM_OPLUS_WALLPAPERS_FILE_PROVIDER,
                fileRes
            )
        grantUriPermission(COM_HEYTAP_COLORFUL_ENGINE, contentUri, 1)
        copyGifToCache(fileRes)
        applyCallback.setSuperWallpaperSync(contentUri) {
            showSuccessAndFinish()
            revokeUriPermission(COM_HEYTAP_COLORFUL_ENGINE, contentUri, 1)
        }
    }

    /**
     * Measures elapsed time so the rotating dialog stays up for at least the minimum time.
     * Example: an apply that takes 200 ms finishes after a further 300 ms, while one that takes
     * 700 ms finishes at once. A null crop goes to the failure path.
     */
    private fun applyStaticWallpaper() {
        val previewTime = System.currentTimeMillis()
        runOnUiThread {
            showRotatingDialog()
        }
        gifScalableView.getCropBitmap()?.let { realBitmap ->
            try {
                val instance = WallpaperManager.getInstance(applicationContext)
                // System wallpaper of the flip sub display
                if (instance.setBitmap(realBitmap, null, false, WallpaperManager.FLAG_SYSTEM or FLAG_FLIP_SUB_DISPLAY) == 0) {
                    onStaticApplyFailed()
                    return
                }
            } catch (e: Exception) {
                AppLogger.e(TAG, "applyFlipWallpaper fail. e = ${e.message}")
                onStaticApplyFailed()
                return
            }
            // Statistics are recorded only after a successful write.
            StatisticsUtils.recordFlipWallpaperApplied(true, VALUE_IS_NORMAL_WALLPAPER_TYPE, VALUE_IS_NORMAL_WALLPAPER_NAME)
            val cost = System.currentTimeMillis() - previewTime
            if (cost >= LOADING_DIALOG_MIN_SHOW_TIME) {
                showSuccessAndFinish()
            } else {
                handler.sendEmptyMessageDelayed(MSG_FINISH, LOADING_DIALOG_MIN_SHOW_TIME - cost)
            }
        } ?: onStaticApplyFailed()
    }

    /**
     * Runs on the UI thread, closes the dialog and clears isApplying so the user can tap apply
     * again.
     */
    private fun onStaticApplyFailed() {
        runOnUiThread {
            dismissDialog()
            isApplying = false
        }
    }

    /**
     * Increments the loop count before playing. It needs a non-null stickPath, so it only applies
     * to stick previews.
     */
    fun StickWebpImageView.playStickImage() {
        playLoop += 1
        playImage(stickPath!!, playLoop)
    }

    private fun showRotatingDialog() {
        // The dialog cannot be cancelled and is kept so dismissDialog can close it.
        progressDialog = COUIAlertDialogBuilder(this, DialogR.style.COUIAlertDialog_Rotating).apply {
            setCancelable(false)
        }.show().also { alertDialog ->
            DialogUtils.setupDialog(alertDialog)
        }
    }

    private fun dismissDialog() {
        // The reference is cleared only when the dialog was showing.
        if (progressDialog?.isShowing == true) {
            progressDialog?.dismiss()
            progressDialog = null
        }
    }

    /**
     * Saves the clock color and broadcasts the wallpaper change. The custom flag is written only
     * when a new image was applied: true for custom, stick or GIF, and false for a plain static
     * image. The toast is posted to the UI thread, then the activity finishes.
     */
    private fun showSuccessAndFinish() {
        this.setClockTextColor(previewLayout.timeColor)
        GifWallpaperController.notifyWallpaperChanged(this)
        if (!isCurrentWallpaper) {
            setCustomStickWallpaperChanged(
                this.isCustomWallpaper || this.isStickPreview || this.isGifPreview
            )
        }
        runOnUiThread {
            showToast(R.string.flip_wallpaper_set_success_toast)
        }
        finish()
    }

    private fun getClockTextColors() = resources.getIntArray(R.array.flip_wallpaper_clock_text_default_colors)

    /**
     * Example: a brightness of 200 yields black, and 150 yields white.
     */
    private fun computeClockTextColor(initImage: Bitmap): Int {
        val averageBrightness =
            ImageProcess.getBitmapBrightnessValue(initImage)
        // Bright images get a black clock, dark ones a white clock
        val initialColor = if (averageBrightness >= 196) Color.BLACK else Color.WHITE
        AppLogger.i(
            TAG, "updateClockTextColorPanel:" +
                    " averageValue = $averageBrightness," +
                    " initialColor is white = ${initialColor == Color.WHITE}"
        )
        return initialColor
    }

    /**
     * Edit mode sizes the mask to the full display, removes paddings and margins, pushes the clock
     * and mask background down by ty, and shifts the image matrix by (+tx, +ty). Leaving edit
     * shifts by (-tx, -ty), which cancels out only when the same values are passed. In edit mode
     * it returns before any change if there is no display.
     */
    private fun updateSheetAnimation(isEdit: Boolean, tx: Float, ty: Float) {
        val maskWidth =
            if (isEdit) this.display?.width
                ?: return else resources.getDimensionPixelSize(R.dimen.flip_wallpaper_preview_image_width)
        val maskHeight =
            if (isEdit) this.display?.height
                ?: return else resources.getDimensionPixelSize(R.dimen.flip_wallpaper_preview_image_height)
        val previewMarginTop =
            resources.getDimensionPixelSize(R.dimen.flip_wallpaper_preview_image_margin_top)
        val previewPaddingTop =
            resources.getDimensionPixelSize(R.dimen.flip_wallpaper_preview_image_padding_top)
        val previewPaddingHorizontal =
            resources.getDimensionPixelSize(R.dimen.flip_wallpaper_preview_image_padding_horizontal)
        val previewPaddingBottom =
            resources.getDimensionPixelSize(R.dimen.flip_wallpaper_preview_image_padding_bottom)
        previewLayout.setPadding(
            if (isEdit) 0 else previewPaddingHorizontal, if (isEdit) 0 else previewPaddingTop,
            if (isEdit) 0 else previewPaddingHorizontal, if (isEdit) 0 else previewPaddingBottom,
        )
        setTopMargin(previewLayout, if (isEdit) 0 else previewMarginTop)
        setTopMargin(lockScreenClock, if (isEdit) ty.toInt() else 0)
        setTopMargin(editMaskBackground, if (isEdit) ty.toInt() else 0)
        updateBackgroundForEdit(isEdit)
        editMaskView.layoutParams.apply {
            width = maskWidth
            height = maskHeight
            editMaskView.layoutParams = this
        }
        val matrix = Matrix(gifScalableView.imageMatrix)
        matrix.postTranslate(tx * if (isEdit) 1f else -1f, ty * if (isEdit) 1f else -1f)
        gifScalableView.imageMatrix = matrix
        gifScalableView.updateViewSize(maskWidth, maskHeight)
        gifScalableView.setDisplaySize(maskWidth, maskHeight)
        gifScalableView.setViewLayoutSize(maskWidth, maskHeight)
    }

    /**
     * Only FrameLayout and ConstraintLayout params are updated; any other kind is left unchanged.
     * Reassigning the params requests a new layout.
     */
    private fun setTopMargin(view: View, topMargin: Int) {
        if (view.layoutParams is FrameLayout.LayoutParams) {
            val params = view.layoutParams as FrameLayout.LayoutParams
            params.topMargin = topMargin
            view.layoutParams = params
        } else if (view.layoutParams is ConstraintLayout.LayoutParams) {
            val params = view.layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = topMargin
            view.layoutParams = params
        }
    }

    /**
     * Editing is allowed only for plain static images. The clock's screen position minus the
     * system status bar height gives the clock's y within the content, and that position anchors
     * both the layout shift and the edit box.
     */
    private fun setupGifView(gifCompatScalableView: GifCompatScalableView) {
        with(gifCompatScalableView) {
            setEditAble(!isStickPreview && !isGifPreview)
            val maskWidth = resources.getDimension(R.dimen.flip_wallpaper_preview_image_width)
            val maskHeight = resources.getDimension(R.dimen.flip_wallpaper_preview_image_height)
            val maskRadius =
                resources.getDimensionPixelSize(R.dimen.flip_wallpaper_preview_image_corner_size)
            val statusBarHeight = Resources.getSystem().getDimensionPixelSize(
                Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")
            )
            // Order in this callback: update the layout first, then register what runs after it
            // lays out. Entering edit disables the initial drawable scale and makes the mask fade
            // in after EDIT_ALPHA_DELAY. Leaving edit fades the mask out immediately and starts
            // the rebound.
            setEditCallBack { isEdit ->
                val clockLocationInWindow = intArrayOf(0, 0)
                synchronized(lockScreenClock) {
                    lockScreenClock.getLocationOnScreen(clockLocationInWindow)
                }
                updateSheetAnimation(
                    isEdit,
                    clockLocationInWindow[0].toFloat(),
                    (clockLocationInWindow[1] - statusBarHeight).toFloat()
                )
                // After layout, edit mode refreshes the mask on every move or scale, while leaving
                // edit re-enables the initial scale. initDrawableScale runs in both cases.
                setOnLayoutFinishCallBack {
                    if (isEdit) {
                        setMoveAndScaleCallBack {
                            refreshEditMaskView(
                                maskWidth,
                                maskHeight,
                                maskRadius,
                                clockLocationInWindow[0].toFloat(),
                                (clockLocationInWindow[1] - statusBarHeight).toFloat()
                            )
                        }
                    } else {
                        initDrawableScaleDisable = false
                    }
                    initDrawableScale()
                }
                if (isEdit) {
                    initDrawableScaleDisable = true
                    setFirstEdit(true)
                    editMaskView.visibility = View.VISIBLE
                    editMaskView.maskDisable = false
                    AnimationHelper.PreviewAnimators.createAlphaAnimator(editMaskView, 0f, 1f, EDIT_ALPHA_DELAY).start()
                } else {
                    editMaskView.visibility = View.INVISIBLE
                    editMaskView.maskDisable = true
                    AnimationHelper.PreviewAnimators.createAlphaAnimator(editMaskView, 1f, 0f, 0).start()
                    newReboundAnimator()?.start()
                    setEdit(false)
                }
            }
        }
    }



    /**
     * Edit mode hides the preview background and removes the image's corner radius. Otherwise the
     * full alpha and the dimension corner are restored.
     */
    private fun updateBackgroundForEdit(isEdit: Boolean) {
        if (isEdit) {
            previewLayout.background.alpha = 0
            gifScalableView.previewLayoutCornerSize = 0f
        } else {
            previewLayout.background.alpha = 255
            gifScalableView.previewLayoutCornerSize = this.getDimenPixelOffset(R.dimen.flip_wallpaper_preview_image_corner_size).toFloat()
        }
    }

    /**
     * The edit box sits at the clock position with the preview's size. The mask rect is the
     * drawable's intrinsic bounds mapped through the image matrix; for example, 1000x2000 with
     * scale 0.5 and translate (10, 20) maps to (10, 20, 510, 1020). A drawable must be set.
     */
    private fun refreshEditMaskView(
        editBoxWidth: Float,
        editBoxHeight: Float,
        editBoxRadius: Int,
        imageViewX: Float,
        imageViewY: Float,
    ) {
        val editBoxRect =
            RectF(imageViewX, imageViewY, imageViewX + editBoxWidth, imageViewY + editBoxHeight)
        val maskRect = RectF(
            0f,
            0f,
            gifScalableView.drawable!!.intrinsicWidth.toFloat(),
            gifScalableView.drawable!!.intrinsicHeight.toFloat()
        )
        gifScalableView.imageMatrix.mapRect(maskRect)
        AppLogger.i(
            TAG,
            "refreshEditMaskView: maskRect = $maskRect , editBoxRect = $editBoxRect"
        )
        editMaskView.setEditBox(maskRect, editBoxRect, editBoxRadius.toFloat())
        editMaskView.invalidate()
    }

    companion object {
        const val TAG = "FlipWallpaperConfirmActivity"
        const val KEY_IS_CUSTOM_FLIP_WALLPAPER = "is_custom_flip_wallpaper"
        const val KEY_IS_PREVIEW_STICK_WALLPAPER = "is_preview_stick_wallpaper"
        const val COM_OPLUS_WALLPAPERS_FILE_PROVIDER = "com.oplus.wallpapers.fileProvider"
        const val COM_HEYTAP_COLORFUL_ENGINE = "com.heytap.colorfulengine"
        const val SYSTEM_UI_PKG_NAME = "com.android.systemui"
        const val SYSTEM_UI_KEYGUARD_SETTING_ACTIVITY_NAME =
            "com.oplus.systemui.keyguard.keyguardsetting.KeyguardLandClockActivity"
        /**
         * Minimum time in milliseconds that the rotating dialog stays up during a static apply.
         */
        const val LOADING_DIALOG_MIN_SHOW_TIME = 500L
        /**
         * Fixed preview width and height in pixels, used by setSizeConstants.
         */
        const val DRAGONFLY_SCREEN_WIDTH = 382


        const val DRAGONFLY_SCREEN_HEIGHT = 720
        const val FLAG_FLIP_SUB_DISPLAY = 32

        /**
         * Statistics values recorded for a static apply: type "0" and an empty name.
         */
        const val VALUE_IS_NORMAL_WALLPAPER_TYPE = "0"
        const val VALUE_IS_NORMAL_WALLPAPER_NAME = ""
        /**
         * Delay in milliseconds before the edit mask fades in.
         */
        const val EDIT_ALPHA_DELAY = 67L
        /**
         * The only message the handler acts on.
         */
        const val MSG_FINISH = 0
    }

    /**
     * launch calls run on this main scope; onDestroy's cancel() ends it.
     */
    private val scope = MainScope()
    override val coroutineContext: CoroutineContext = scope.coroutineContext
}
