/*
 * Shows a picture as it would look as wallpaper on a connected wearable and hands the user's
 * choices to a view model that does the applying. A caller starts it through launch with an image
 * URI, a source code and a DeviceInfo. onCreate checks those extras, sizes the frame and screen
 * views from the device's dp values, sends an Init event and then observes the view model's state.
 * Each rendered state redraws the preview and shows or hides a loading dialog. It also acts once
 * on a pending apply result or crop request, and a crop result comes back through onActivityResult
 * as a CropReady event.
 */
package com.oplus.wallpapers.wearable.preview.previewwearable

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.garberex.appcompat.button.COUIButton
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.oplus.wallpapers.business.wearable.R
import com.oplus.wallpapers.business.wearable.preview.BasePreviewWithWearableActivity
import com.oplus.wallpapers.business.wearable.preview.previewearable.PreviewEvent
import com.oplus.wallpapers.business.wearable.preview.previewearable.PreviewViewState
import com.oplus.wallpapers.business.wearable.preview.previewearable.PreviewWearableWallpaperViewModel
import com.oplus.wallpapers.business.wearable.preview.previewearable.PreviewWearableWallpaperViewModelFactory
import com.oplus.wallpapers.core.base.utils.ToastHelper
import com.oplus.wallpapers.core.base.utils.loadIntoImageView
import com.oplus.wallpapers.core.base.view.setRoundOutline
import com.oplus.wallpapers.core.data.model.wearable.DeviceInfo
import com.oplus.wallpapers.core.data.model.wearable.SetWearableWallpaperResult
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.core.data.utils.StatisticsUtils.SetWallpaperSource
import com.oplus.wallpapers.core.util.ClickUtils
import com.oplus.wallpapers.core.util.ContextResourceUtils
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.DialogUtils
import com.oplus.wallpapers.rely.utils.GlideOptionsUtils
import com.oplus.wallpapers.rely.utils.GlideUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.createLazy
import com.oplus.wallpapers.wearable.crop.CropImageActivity
import com.support.dialog.R.style

/**
 * The two dialog fields are the only mutable UI state; each is replaced or cleared as dialogs come
 * and go, and onDestroy dismisses whatever is left.
 */
class PreviewWearableWallpaperActivity : BasePreviewWithWearableActivity() {

    companion object {
        private const val TAG = "PreviewWearableActivity"

        /**
         * onActivityResult matches this code to tell the crop screen's reply apart; any other
         * request code is passed to the superclass.
         */
        private const val CROP_REQUEST_CODE = 46

        /**
         * The extra keys set here must match the ones onCreate reads. The source goes in as its
         * code and is turned back into a SetWallpaperSource by StatisticsUtils.fromCode, so a code
         * it cannot map makes the activity finish at once.
         */
        fun launch(
            activity: Activity,
            imageUri: Uri,
            deviceInfo: DeviceInfo,
            source: SetWallpaperSource,
            requestCode: Int,
            isScaleAnimationOn: Boolean,
        ) {
            val resultIntent =
                Intent(
                    activity,
                    PreviewWearableWallpaperActivity::class.java
                ).apply {
                    data = imageUri
                    putExtra("source", source.code)
                    putExtra("deviceInfo", deviceInfo)
                    putExtra("scaleAnimationState", isScaleAnimationOn)
                }
            activity.startActivityForResult(resultIntent, requestCode)
        }
    }

    private var applyFailDialog: AlertDialog? = null
    private var loadingDialog: AlertDialog? = null
    /**
     * Copied from the "setting_wallpaper_data" extra and echoed back in the success result. launch
     * never sets that extra, so it stays null when started that way.
     */
    private var wallpaperData: String? = null

    private val viewModel: PreviewWearableWallpaperViewModel by viewModels {
        PreviewWearableWallpaperViewModelFactory()
    }

    private val frameImageView by lazy {
        findViewById<ImageView>(R.id.image_view_frame)
    }

    private val wallpaperImageView by lazy {
        findViewById<ImageView>(R.id.image_view_wallpaper)
    }

    private val cropButton by lazy {
        findViewById<TextView>(R.id.button_crop)
    }

    private val applyButton by lazy {
        findViewById<COUIButton>(R.id.button_apply)
    }

    /**
     * Created on first use, which happens only when dark mode is switched on; later dark-mode
     * changes reuse the same drawable.
     */
    private val maskDrawable by createLazy {
        ColorDrawable(getColor(R.color.wallpaper_preview_mask))
    }

    override val logTag: String
        get() = TAG

    override val layoutResId: Int get() {
        return R.layout.preview_wearable_wallpaper_activity
    }

    /**
     * Every size in DeviceInfo is in dp and is converted to pixels before it is assigned. The
     * frame view is sized to the device image, and the wallpaper view is sized to the device
     * screen inside it.
     */
    private fun setupPreviewViews(deviceInfo: DeviceInfo) {
        getFrameImageView().let { view ->
            view.layoutParams = view.layoutParams.apply {
                height = ContextResourceUtils.dpToPx(this@PreviewWearableWallpaperActivity, deviceInfo.idImgViewHeight)
                width = ContextResourceUtils.dpToPx(this@PreviewWearableWallpaperActivity, deviceInfo.idImgViewWidth)
            }

            // Every step of the chain is a safe call, so a null request manager hands null to
            // loadIntoImageView. The disk cache is off for the frame image.
            GlideUtils.getRequestManager(view)
                ?.load(Uri.parse(deviceInfo.idImg))
                ?.diskCacheStrategy(DiskCacheStrategy.NONE)
                ?.apply(GlideOptionsUtils.createRequestOptions(view.context))
                .loadIntoImageView(getFrameImageView())
        }

        getWallpaperImageView().let { view ->
            view.layoutParams = view.layoutParams.apply {
                height = ContextResourceUtils.dpToPx(this@PreviewWearableWallpaperActivity, deviceInfo.deviceScreenHeight)
                width = ContextResourceUtils.dpToPx(this@PreviewWearableWallpaperActivity, deviceInfo.deviceScreenWidth)
            }
            // Screen type 1 uses half the height as radius, i.e. a fully round screen
            val cornerRadius =
                if (deviceInfo.deviceScreenType == 1) {
                    // A height that converts to 400 px gives a 200 px radius.
                    ContextResourceUtils.dpToPx(this, deviceInfo.deviceScreenHeight).toFloat() / 2
                } else {
                    ContextResourceUtils.dpToPx(this, deviceInfo.deviceScreenRadius).toFloat()
                }
            view.setRoundOutline(cornerRadius)
        }

        // Clicks are debounced. These events use postValue, so they reach the view model later on
        // the main thread, unlike the other events, which are set directly.
        ClickUtils.setDebouncedClickListener(getCropButton()) {
            viewModel.event.postValue(PreviewEvent.Finish)
        }

        ClickUtils.setDebouncedClickListener(getApplyButton()) {
            viewModel.event.postValue(PreviewEvent.Reset)
        }

    }

    /**
     * The mask goes on as the foreground, so it draws over whatever bitmap the wallpaper view
     * holds and survives later calls to setImageBitmap.
     */
    override fun onDarkModeChanged(isEnabled: Boolean) {
        if (isEnabled) {
            getWallpaperImageView().apply {
                foreground = getMaskDrawable()
            }
        } else {
            getWallpaperImageView().apply {
                foreground = null
            }
        }
    }

    /**
     * Each of these views is found with findViewById on first access and then cached, so none may
     * be read before the layout is in place.
     */
    @JvmName("requireFrameImageView")
    private fun getFrameImageView(): ImageView {
        return frameImageView
    }

    @JvmName("requireWallpaperImageView")
    private fun getWallpaperImageView(): ImageView {
        return wallpaperImageView
    }

    @JvmName("requireCropButton")
    private fun getCropButton(): TextView {
        return cropButton
    }

    @JvmName("requireApplyButton")
    private fun getApplyButton(): COUIButton {
        return applyButton
    }

    private fun getMaskDrawable(): Drawable {
        return maskDrawable
    }

    /**
     * Wide colour gamut is turned on only where the device reports support.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (AppFeatureUtil.isWideColorGamutSupported(this)) {
            window.colorMode = ActivityInfo.COLOR_MODE_WIDE_COLOR_GAMUT
        }
        // A null bundle means a fresh start, so recreating the activity does not report the entry
        // again.
        if (savedInstanceState == null) {
            StatisticsUtils.reportEnterWatchWallpaper()
        }

        // Any RuntimeException in this block, including the IllegalArgumentExceptions thrown
        // below, is logged and closes the activity before the view model gets an Init event.
        try {
            val imageData = intent.data
                ?: throw IllegalArgumentException("Find no param image uri.")
            // A missing extra reads as -1; if fromCode gives null for it, the activity stops here.
            val sourceCode = intent.getIntExtra("source", -1)
            val source = StatisticsUtils.fromCode(sourceCode)
                ?: throw IllegalArgumentException("Unknown source code $sourceCode")
            // The parcelable extra is tried first. Failing that, the "deviceInfoStr" string is
            // parsed, with an empty string standing in when that extra is absent too.
            val deviceInfo = intent.getParcelableExtra<DeviceInfo>("deviceInfo")
                ?: parseDeviceInfo(intent.getStringExtra("deviceInfoStr") ?: "")
                ?: throw IllegalArgumentException("Find no param device info.")
            // Anything this throws as a RuntimeException lands in the catch below, before any view
            // is sized.
            DeviceInfo.checkIllegalDataAndThrowException(deviceInfo)
            val isScaleAnimationOn = intent.getBooleanExtra("scaleAnimationState", false)

            wallpaperData = intent.getStringExtra("setting_wallpaper_data")

            // The views are sized first, so the first rendered state already fits the device.
            setupPreviewViews(deviceInfo)
            postSetWallpaperEvent(imageData, source, deviceInfo, isScaleAnimationOn)
        } catch (e: RuntimeException) {
            LogUtils.error(TAG, "Illegal param value, activity finish. ${e.message}")
            finishAfterTransition()
        }
    }

    /**
     * The loading dialog is dismissed only if it is showing, but the apply-fail dialog is
     * dismissed whenever one is held. Both references are dropped so no dialog outlives the
     * window.
     */
    override fun onDestroy() {
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
        applyFailDialog?.dismiss()
        applyFailDialog = null
        super.onDestroy()
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == CROP_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                LogUtils.debug(TAG, "Succeed to crop wearable wallpaper")
                // If parseCropResult yields null, nothing is sent and the preview keeps its
                // current crop.
                val cropInfo = CropImageActivity.parseCropResult(data) ?: return
                viewModel.event.value = PreviewEvent.CropReady(cropInfo)
            } else {
                LogUtils.debug(TAG, "Cancel crop wearable wallpaper")
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Init is set synchronously before the observer is registered. Any state the view model
     * already holds is delivered to the new observer once the activity is started, and null states
     * are skipped.
     */
    private fun postSetWallpaperEvent(
        imageUri: Uri,
        source: SetWallpaperSource,
        deviceInfo: DeviceInfo,
        isScaleAnimationOn: Boolean
    ) {
        viewModel.event.value = PreviewEvent.Init(
            imageUri = imageUri,
            deviceInfo = deviceInfo,
            source = source,
            isScaleAnimationEnable = isScaleAnimationOn
        )
        viewModel.viewState.observe(this) { viewState ->
            if (viewState == null) return@observe
            renderViewState(viewState)
        }
    }

    /**
     * Each state redraws the bitmap and re-enables the crop button. For each one-shot field,
     * StateConsumed is sent before the activity acts on it, so the view model can clear that field
     * first.
     */
    private fun renderViewState(viewState: PreviewViewState) {
        getWallpaperImageView().setImageBitmap(viewState.wearableImage)
        getCropButton().isEnabled = true
        setLoadingVisible(viewState.isApplying)
        viewState.applyWallpaperResult?.let {
            viewModel.event.value =
                PreviewEvent.StateConsumed(PreviewViewState.ConsumableState.APPLY_WALLPAPER_RESULT)
            handleApplyResult(it)
        }
        viewState.requestCropImage?.let {
            viewModel.event.value =
                PreviewEvent.StateConsumed(PreviewViewState.ConsumableState.REQUEST_CROP_IMAGE)
            launchCropImage(it, CROP_REQUEST_CODE)
        }
    }

    /**
     * Hiding drops the reference only when a dialog was actually showing, so a later show builds a
     * fresh one.
     */
    private fun setLoadingVisible(visible: Boolean) {
        if (visible) {
            showLoadingDialog()
        } else {
            if (loadingDialog?.isShowing == true) {
                loadingDialog?.dismiss()
                loadingDialog = null
            }
        }
    }

    /**
     * Code 0 returns RESULT_OK with mode 4 and the stored wallpaperData, then finishes. Code 2
     * opens a dialog, and codes 1, 3, 4 and 5 show toasts that leave the preview open. Any other
     * code does nothing.
     */
    private fun handleApplyResult(result: SetWearableWallpaperResult) {
        when (result.resultCode) {
            0 -> {
                ToastHelper.showToast(this, R.string.tip_succeed_to_apply_watch_dial)
                val intent = Intent().apply {
                    putExtra("setting_wallpaper_result", true)
                    putExtra("setting_wallpaper_is_scroll", false)
                    putExtra("setting_wallpaper_mode", 4)
                    putExtra("setting_wallpaper_data", wallpaperData)
                }
                setResult(Activity.RESULT_OK, intent)
                finishAfterTransition()
            }
            3, 4 -> {
                ToastHelper.showToast(this, R.string.tip_fail_default_new)
            }
            1 -> {
                ToastHelper.showToast(this, R.string.tip_fail_because_of_watch_disconnected_new)
            }
            2 -> {
                // The positive button has no listener, so pressing it only dismisses the dialog.
                val dialog =
                    COUIAlertDialogBuilder(this)
                        .setTitle(R.string.title_apply_tip)
                        .setMessage(R.string.tip_fail_because_of_insufficient_watch_space)
                        .setPositiveButton(
                            R.string.know_confirm,
                            null
                        )
                        .setOnDismissListener {
                            // The identity check means an older dialog's dismissal never clears
                            // the reference to a newer one.
                            if (it === applyFailDialog) applyFailDialog = null
                        }.create()
                        .apply {
                            // The decor view is kept out of the accessibility tree.
                            window?.decorView?.importantForAccessibility =
                                View.IMPORTANT_FOR_ACCESSIBILITY_NO
                        }
                // A dialog that is still showing from an earlier result is closed, so at most one
                // stays on screen.
                if (applyFailDialog?.isShowing == true) {
                    applyFailDialog?.dismiss()
                }
                applyFailDialog = dialog
                dialog.show()
            }
            5 -> ToastHelper.showToast(
                this,
                R.string.tip_fail_because_of_low_battery_new
            )
        }
    }

    /**
     * Uses the rotating dialog style and applies DialogUtils.configureDialog to the dialog right
     * after it is shown.
     */
    private fun showLoadingDialog() {
        // The loading dialog cannot be cancelled, so the user cannot back out while it shows. A
        // call while a loading dialog is already showing keeps that dialog and builds no new one.
        if (loadingDialog?.isShowing == true) return
        loadingDialog = COUIAlertDialogBuilder(this, style.COUIAlertDialog_Rotating).apply {
            setCancelable(false)
        }.show().also {
            DialogUtils.configureDialog(it)
        }
    }

}
