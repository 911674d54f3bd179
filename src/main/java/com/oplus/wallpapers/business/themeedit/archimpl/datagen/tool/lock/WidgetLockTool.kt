/*
 * Builds and saves lock-screen data for a freehand-text or texture-sticker lock template, and
 * composes off-screen previews of it. applyTemplate starts many save jobs on the view model's
 * template scope, waits for all of them, then writes the AOD height, a secure setting and the
 * chosen style index. applyTemplateData fills backgroundStyle with the widget color, masks and
 * transition videos. checkDepth loads tinted texture bitmaps on a background thread and then runs
 * the base depth check on the main thread. addOverlayViewsAsync and applyDepthToMatrix reuse those
 * bitmaps and the lazily created text bitmap, and addOverlayViewsAsync recycles the texture
 * bitmaps once its thumbnails are complete.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.datagen.tool.lock

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.isVisible
import com.garberex.appcompat.cardview.COUICardView
import com.oplus.keyguard.OplusKeyguardStyleClock
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.archimpl.apply.WallpaperApplier
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.template.lockscreen.BaseLockscreenTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.LockscreenView
import com.oplus.wallpapers.business.themeedit.template.lockscreen.LockscreenWidgetHost
import com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti.FontAlignmentController
import com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti.createFreehandTypeface
import com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti.createTypeface
import com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti.GraffitiDifference
import com.oplus.wallpapers.business.themeedit.toolkit.utils.BitmapMaskUtils
import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeUtil
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.business.themeedit.toolkit.utils.ThemeEditUtil
import com.oplus.wallpapers.core.ability.scalable.AutoResetScalableView
import com.oplus.wallpapers.core.ability.scalable.ScalableView
import com.oplus.wallpapers.core.ability.utils.toColorInt
import com.oplus.wallpapers.core.base.view.GraffitiTextView
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.utils.AssetsUtil
import com.oplus.wallpapers.core.data.utils.BitmapUtil
import com.oplus.wallpapers.core.data.utils.SecureSettingsUtils
import com.oplus.wallpapers.core.util.ContextResourceUtils
import com.oplus.wallpapers.core.util.KeyguardSettings
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.WallpaperPrefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

/**
 * 锁屏手绘风格模板的数据生成
 */
class WidgetLockTool(
    viewModelAggr: ViewModelAggregator,
    private val graffitiTemplate: LockscreenWidgetHost
) : BaseLockscreenTemplateGen(viewModelAggr, graffitiTemplate as LockscreenView) {
    /**
     * The log tag ends in "main" or "sub" according to the aggregator's screen, so output from two
     * screens can be told apart.
     */
    private val logTag4 = "GraffitiLockscreenTemplateGen_${if (viewModelAggr.isMainScreen) "main" else "sub"}"

    /**
     * Read once at construction, so every job and preview in this instance uses the same style
     * object. createTextBitmap can also write back into its textContent.
     */
    private val freehandStyle = inspirationData.inspirationTheme.lockWallpaperStyle.freehandBrushstrokesStyle

    /**
     * The primary color is used in text mode (segmentSelectIndex 0). The secondary color is used
     * otherwise, see applyTemplateData.
     */
    private val mainColor = graffitiTemplate.primaryColorEntity
    private val subColor = graffitiTemplate.secondaryColor

    /**
     * This is null when the difference is not a GraffitiDifference. All later uses go through safe
     * calls, so wallpaper, mask and video inputs then become null.
     */
    private val difference = inspirationData.extThemeData.extLockWallpaperStyle.difference as? GraffitiDifference
    private val widgetCount: Int = graffitiTemplate.widgetCount

    /**
     * Lazily created by createTextBitmap. It is shared by editFrameJob and addOverlayViewsAsync,
     * so it is built at most once per instance.
     */
    private var textBitmap: Bitmap? = null
    /**
     * The tinted middle texture and the sticky texture are produced by loadTextureBitmaps. After
     * addOverlayViewsAsync they are recycled but the references stay set, so
     * createOtherTextureView checks isRecycled.
     */
    private var middleBitmap: Bitmap? = null
    private var stickyBitmap: Bitmap? = null

    private val boxView = graffitiTemplate.boxView
    private val graffitiText = graffitiTemplate.graffitiText

    /**
     * Stores the selected segment of the current theme under a preference key. If currentThemeData
     * is null, nothing is written.
     */
    private fun saveGraffitiType() {
        viewModel.currentThemeData?.let { themeData ->
            val segmentSelectIndex =
                themeData.inspirationTheme.lockWallpaperStyle.freehandBrushstrokesStyle.segmentSelectIndex
            WallpaperPrefs.putInt(activity, "key_graffiti_wold_type", segmentSelectIndex)
        }
    }

    /**
     * Runs the save steps as separate Default-dispatcher jobs so they proceed in parallel. joinAll
     * then blocks until every one finishes before the final settings are written. The
     * Main-dispatcher job that hides boxView is not joined.
     */
    override suspend fun applyTemplate() {
        LogUtils.log(logTag4, "apply start")
        viewModel.templateScope.launch(Dispatchers.Main) {
            boxView?.setVisibleAnimated(false, -1)
            boxView?.templateApplying = true
        }

        // Launching returns at once. Only the joinAll further down guarantees this job has
        // finished.
        val saveThumbnailJob = viewModel.templateScope.launch(Dispatchers.Default) {
            LogUtils.log(logTag4, "saveThumbnailJob start")
            saveOriginThumbnail()
            LogUtils.log(logTag4, "saveThumbnailJob done")
        }

        val storeOriginJob = viewModel.templateScope.launch(Dispatchers.Default) {
            LogUtils.log(logTag4, "saveThemeStoreOriginWallpaperTemp start")
            // Replaces the theme-store origin URI with the URI returned by
            // saveLockscreenWallpaperUriTemp. An empty or null URI is left untouched.
            viewModel.currentThemeData?.inspirationTheme?.lockWallpaperStyle?.themeStoreOriginLockImageUri?.let { uri ->
                if (uri.isNotEmpty()) {
                    viewModel.currentThemeData?.inspirationTheme?.lockWallpaperStyle?.themeStoreOriginLockImageUri =
                        viewModel.resourceSaver.saveLockscreenWallpaperUriTemp(uri)
                }
            }
            LogUtils.log(logTag4, "saveThemeStoreOriginWallpaperTemp done")
        }

        val thumbnailJob = viewModel.templateScope.launch(Dispatchers.Default) {
            LogUtils.log(logTag4, "saveThemeStoreOriginWallpaperThumbnail start")
            // Same pattern as storeOriginJob, but for the origin thumbnail: it is rewritten only
            // when non-empty.
            viewModel.currentThemeData?.inspirationTheme?.lockWallpaperStyle?.themeStoreOriginWallpaperThumbnail?.let { uri ->
                if (uri.isNotEmpty()) {
                    viewModel.currentThemeData?.inspirationTheme?.lockWallpaperStyle?.themeStoreOriginWallpaperThumbnail =
                        viewModel.resourceSaver.saveLockWallpaperThumbnailTemp(uri)
                }
            }
            LogUtils.log(logTag4, "saveThemeStoreOriginWallpaperThumbnail done")
        }
        // The stored version of this theme is looked up by its numeric id before the jobs start,
        // so every job compares against the same snapshot. A null id gives null.
        val oldTheme = inspirationData.id?.let { id ->
            ServiceProvider.getService(IDataService::class.java)!!.inspirationThemeRepo.getInspirationThemeById(
                id.toInt()
            )
        }

        val localWallpaperJob = viewModel.templateScope.launch(Dispatchers.Default) {
            LogUtils.log(logTag4, "saveLocalWallpaperJob start")
            saveLockWallpaper(inspirationData, oldTheme, difference?.wallpaperBitmap)
            LogUtils.log(logTag4, "saveLocalWallpaperJob done")
        }

        val localThumbnailJob = viewModel.templateScope.launch(Dispatchers.Default) {
            LogUtils.log(logTag4, "saveLocalWallpaperThumbnailJob start")
            // The double-bang means a missing current-use theme throws inside this job rather than
            // passing null on.
            val currentUseTheme = ServiceProvider.getService(IDataService::class.java)!!.inspirationThemeRepo.getCurrentUseTheme()!!
            inspirationData.inspirationTheme.lockWallpaperStyle.wallpaperThumbnail =
                saveLockWallpaperThumbnail(inspirationData, currentUseTheme, oldTheme)
            LogUtils.log(logTag4, "saveLocalWallpaperThumbnailJob done")
        }
        // Saves the cropped lock wallpaper. A live-photo lock is saved only when the lock side is
        // static while the home side is playable media with playback turned on.
        val cropLockJob = viewModel.templateScope.launch(Dispatchers.Default) {
            LogUtils.log(logTag4, "croppedLockWallpaperJob start")
            inspirationData.inspirationTheme.lockWallpaperStyle.lockWallpaperCrop =
                saveCroppedLockWallpaper(inspirationData, oldTheme)

            // 锁屏是静态，其他页是直播并且直播是开的
            if (!LiveThemeDataUtil.isLockPlayableMedia(inspirationData)
                && LiveThemeDataUtil.isHomePlayableMedia(inspirationData)
                && LiveThemeDataUtil.isHomePlayableOpen(inspirationData)
            ) {
                LogUtils.log(logTag4, "save livephoto lock start")
                WallpaperApplier.saveLivePhotoLock(
                    inspirationData, viewModel.isMainScreen
                )
                LogUtils.log(logTag4, "save livephoto lock done")
            }

            LogUtils.log(logTag4, "croppedLockWallpaperJob done")
        }

        val cropSupplementJob = viewModel.templateScope.launch(Dispatchers.Default) {
            LogUtils.log(logTag4, "croppedLockWallpaperWithSupplementJob start")
            inspirationData.inspirationTheme.lockWallpaperStyle.lockWallpaperCropWithSupplement =
                saveCroppedLockWallpaperWithSupplement(inspirationData, oldTheme)
            LogUtils.log(logTag4, "croppedLockWallpaperWithSupplementJob done")
        }

        // Only text mode (segmentSelectIndex 0) saves an edit-frame image. textStyle -1 forces the
        // primary color into the rounded capture; other values keep the view's own colors.
        val editFrameJob = viewModel.templateScope.launch(Dispatchers.Default) {
            LogUtils.log(logTag4, "saveEditFrameWallpaperJob start")
            if (freehandStyle.segmentSelectIndex == 0) {
                graffitiText?.let { textView ->
                    val textRectF = textView.textRectF
                    val textColor = if (freehandStyle.textStyle == -1) mainColor?.color else null
                    val bitmap = BitmapUtil.viewToRoundedBitmap(textView, textRectF, textColor)
                    if (bitmap != null) {
                        inspirationData.inspirationTheme.lockWallpaperStyle.backgroundStyle?.fashionStickyUri =
                            viewModel.resourceSaver.saveEditFrameWallpaper(bitmap)
                    }
                }
                // On a pad, two sticky images are kept, one per orientation. The capture of the
                // live view belongs to the current orientation, and the generated text bitmap
                // fills the other slot. In landscape, the live capture goes to
                // landFashionStickyUri; in portrait, it goes to fashionStickyUri.
                if (DisplayUtils.isPad()) {
                    if (textBitmap == null) {
                        textBitmap = createTextBitmap()
                    }
                    val textBitmapUri = textBitmap?.let { viewModel.resourceSaver.saveEditFrameWallpaperForOther(it) }
                    // 2 为横屏
                    if (DisplayUtils.getOrientation(activity) == 2) {
                        viewModel.currentThemeData?.inspirationTheme?.lockWallpaperStyle?.backgroundStyle?.landFashionStickyUri =
                            inspirationData.inspirationTheme.lockWallpaperStyle.backgroundStyle?.fashionStickyUri
                        viewModel.currentThemeData?.inspirationTheme?.lockWallpaperStyle?.backgroundStyle?.fashionStickyUri =
                            textBitmapUri
                    } else {
                        viewModel.currentThemeData?.inspirationTheme?.lockWallpaperStyle?.backgroundStyle?.landFashionStickyUri =
                            textBitmapUri
                        viewModel.currentThemeData?.inspirationTheme?.lockWallpaperStyle?.backgroundStyle?.fashionStickyUri =
                            inspirationData.inspirationTheme.lockWallpaperStyle.backgroundStyle?.fashionStickyUri
                    }
                }
            }
            LogUtils.log(logTag4, "saveEditFrameWallpaperJob done")
        }

        // Waits for the local jobs plus the base-class jobs. A failure in any of them surfaces
        // here before the settings below are written.
        joinAll(
            startCheckPadDepthJob(),
            saveAiUnitCoreWallpaperJob(oldTheme),
            storeOriginJob,
            thumbnailJob,
            localWallpaperJob,
            localThumbnailJob,
            cropLockJob,
            saveOtherScreenWallpaperJob(),
            cropSupplementJob,
            saveThumbnailJob,
            saveLivePhotoVideoAndImageJob(),
            editFrameJob,
            saveClockData(),
            saveOtherScreenAiMattingJob()
        )
        LogUtils.log(logTag4, "saveLivePhotoVideoAndImageJob done")

        // Computed only after all jobs finish, because it may depend on the files saved above.
        inspirationData.inspirationTheme.lockWallpaperStyle.withoutClockWallpaper = getWithoutClockWallpaper()

        // When the current theme has an AOD style, its cropHeight is scaled by 0.64, converted
        // from dp to px, and stored as the AOD wallpaper content height.
        viewModel.currentThemeData?.inspirationTheme?.aodStyle?.let { aodData ->

            val padding = aodData.cropHeight
            KeyguardSettings.setAodWallpaperContentHeight(
                activity, ContextResourceUtils.dp2px(activity, padding * 0.64)
            )
        }

        // 写入 Secure Setting_Inspiration_Theme_Type
        SecureSettingsUtils.putSecureInt(
            activity.contentResolver, "Setting_Inspiration_Theme_Type", inspirationData.themeType
        )
        // 记录选取的类型
        saveGraffitiType()

        LogUtils.log(logTag4, "apply end")
    }

    /**
     * 其他屏预览图
     * 分别绘制：背景图，文字图或贴图，挂件图
     */
    override suspend fun addOverlayViewsAsync(addPip: Boolean?) {
        // The layout params take the screen height as width and the screen width as height. This
        // lays the other screen's preview out with swapped dimensions.
        val width = DisplayUtils.getScreenWidth(activity)
        val height = DisplayUtils.getScreenHeight(activity)
        val params = ViewGroup.LayoutParams(height, width)

        generateOtherClockView { clockRoot ->
            // 背景图
            val backgroundView = ImageView(activity).apply {
                layoutParams = params
                scaleType = ImageView.ScaleType.CENTER_CROP
                setImageDrawable(BitmapDrawable(viewModel.backgroundBitmap))
            }

            // The picture-in-picture layer is built always but added only when addPip is true.
            val startView = ImageView(activity).apply {
                layoutParams = params
                scaleType = ImageView.ScaleType.CENTER_CROP
                setImageDrawable(BitmapDrawable(viewModel.pipBitmap))
            }

            // 计算样式
            val bitmap = if (freehandStyle.segmentSelectIndex == 0) {
                if (textBitmap == null) {
                    textBitmap = createTextBitmap()
                }
                textBitmap
            } else {
                middleBitmap
            }

            val textureView = createOtherTextureView(bitmap)
            val stickyView = createOtherTextureView(stickyBitmap)
            // Layers are added back to front: background, text or texture, sticky, optional
            // picture-in-picture, then the clock on top. A null texture or sticky view is simply
            // skipped.
            val lockView = COUICardView(activity).apply {
                layoutParams = params
                addView(backgroundView, params)
                textureView?.let { textureView ->
                    addView(textureView)
                }
                stickyView?.let { stickyView ->
                    addView(stickyView)
                }
                if (addPip == true) {
                    addView(startView, params)
                }
                //挂件
                addView(clockRoot, params)
            }
            //按锁屏正常比例排列
            lockView.measure(height, width)
            lockView.layout(0, 0, height, width)
            savePadOtherTemplateThumbnail(lockView, clockRoot)
        }
        // The texture bitmaps are recycled only after the thumbnail work completes, since the
        // views above still draw them.
        waitOtherThumbnailComplete()
        middleBitmap?.recycle()
        stickyBitmap?.recycle()
    }

    /**
     * Inflates a detached text view at edit-page scale, styles it from freehandStyle, captures it,
     * and scales the capture back to unscaled size. For example, with a ratio of 0.8 a 400x200
     * capture becomes 500x250.
     */
    private fun createTextBitmap(): Bitmap? {
        val editHeightRatio = ThemeEditUtil.getEditPageHeightRatio(activity)
        val textFrameHeight = (activity.resources.getDimensionPixelSize(R.dimen.graffiti_edit_frame_height)
                * editHeightRatio).toInt()
        val textFrameWidth =
            (activity.resources.getDimensionPixelSize(R.dimen.graffiti_edit_frame_width_middle_and_large_screen)
                    * editHeightRatio).toInt()
        val graffitiText =
            LayoutInflater.from(activity).inflate(R.layout.graffiti_middle_text_view, null, false) as? GraffitiTextView
        graffitiText?.apply {
            val layoutParams = FrameLayout.LayoutParams(
                textFrameWidth, textFrameHeight
            )
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL
            layoutParams.topMargin =
                this.context.resources.getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top)
            this.layoutParams = layoutParams
            setTextSizeScale(editHeightRatio)
            applyTypeface(
                viewModel.createFreehandTypeface(freehandStyle), freehandStyle.textStyle, false
            )

            // 重置文本和文字大小
            if (freehandStyle.segmentSelectIndex == 0) {
                this.isVisible = true
                setText(freehandStyle.textContent, false)
                setTextSize(
                    if (freehandStyle.textSize > 0) freehandStyle.textSize else this.getDefaultTextSize(), false
                )
            } else {
                val defaultText = this.context.getString(R.string.template_preset_slogan)
                setText(defaultText, false)
                setTextSize(this.getDefaultTextSize(), false)
                freehandStyle.textContent = defaultText
                this.isVisible = false
            }

            // 设置对齐
            if (freehandStyle.textAlignment < FontAlignmentController.textAlignments.size) {
                setTextAlignmentMode(
                    FontAlignmentController.textAlignments[freehandStyle.textAlignment], 0
                )
            } else {
                setTextAlignmentMode(
                    FontAlignmentController.textAlignments[freehandStyle.textAlignment - 3], 1
                )
            }

            //设置文字颜色
            setTextColor(mainColor?.color)
        }

        // If the capture is not a BitmapDrawable, or the layout did not inflate as a
        // GraffitiTextView, the result is null.
        val drawable: Any? = graffitiText?.let { BitmapUtil.captureViewAsDrawable(it) }
        return (drawable as? BitmapDrawable)?.bitmap?.let { bitmap ->
            val originalWidth = bitmap.width / editHeightRatio
            val originalHeight = bitmap.height / editHeightRatio
            val scaledBitmap = Bitmap.createScaledBitmap(
                bitmap,
                originalWidth.toInt(),
                originalHeight.toInt(),
                true
            )
            scaledBitmap
        }
    }

    /**
     * Fills backgroundStyle for the applied theme. It writes the widget color, reuses or
     * regenerates the masks, and sets the video URIs and color-change fields. backgroundStyle must
     * be non-null, or the double-bang throws.
     */
    override suspend fun applyTemplateData(themeData: InspirationThemeData?) {
        /**
         * 1.widget color
         */
        inspirationData.inspirationTheme.lockWallpaperStyle.lockDefaultH = viewModel.widgetColor?.defaultH.toString()
        val lockColor =
            if (freehandStyle.segmentSelectIndex == 0) {
                mainColor?.color ?: 0
            } else {
                subColor?.color ?: 0
            }

        // Alpha is dropped and six hex digits are kept. For example, lockColor 0xFF3366CC gives
        // "#3366CC", and a missing color (0) gives "#000000".
        val color = String.format("#%06X", 0xFFFFFF and lockColor)

        /**
         * 2.saveMask
         */
        val backgroundStyle = inspirationData.inspirationTheme.lockWallpaperStyle.backgroundStyle!!

        // If the stored theme already has the same texture and sticker, its mask paths are copied,
        // with empty strings when they are missing. This avoids writing new mask files.
        val isSame = InspirationThemeUtil.isLockBackgroundStyleSame(
            themeData, backgroundStyle.textureStyle, 0, difference?.sticky
        )
        // 如果背景是相同的贴纸则按照之前设置的保存，否则保存当前蒙版
        if (isSame) {
            backgroundStyle.photoFrameFrontMask =
                (themeData?.inspirationTheme?.lockWallpaperStyle?.backgroundStyle?.photoFrameFrontMask) ?: ""
            backgroundStyle.photoFrameBackMask =
                (themeData?.inspirationTheme?.lockWallpaperStyle?.backgroundStyle?.photoFrameBackMask) ?: ""
            LogUtils.log(
                logTag4,
                "updateBackgroundStyle saveFrontMask same return, photoFrameFrontMask:${backgroundStyle.photoFrameFrontMask},photoFrameBackMask:${backgroundStyle.photoFrameBackMask}"
            )
        } else {
            // Otherwise new front and back masks are saved from the difference's sticky and middle
            // bitmaps. These may be null when difference is absent.
            backgroundStyle.photoFrameFrontMask = saveFrontMask(difference?.stickyBitmap)
            backgroundStyle.photoFrameBackMask = saveBackMask(difference?.middleBitmap)
        }

        /**
         * 3.backgroundStyle data
         */
        backgroundStyle.lock2AodVideo = resolveContentUri(false, null, difference?.lock2AodVideo)
        backgroundStyle.aod2LockVideo = resolveContentUri(true, difference?.aod2LockVideo, null)
        backgroundStyle.photoFrameStartColor = color

        // A null change way is stored as -1.
        backgroundStyle.colorItemType = viewModel.widgetColor?.itemType
        backgroundStyle.colorChangeWay = viewModel.widgetColor?.changeWay ?: -1
    }


    /**
     * Returns as soon as the coroutine is launched. The texture load and the base depth check run
     * later, first on Default and then on Main, outside the caller's scope.
     */
    override suspend fun checkDepth() {
        CoroutineScope(Dispatchers.Default).launch {
            loadTextureBitmaps()
            CoroutineScope(Dispatchers.Main).launch {
                super.checkDepth()
            }
        }
    }

    /**
     * Loads the middle and sticky textures selected by textureStyle, defaulting to 0, at a fixed
     * width. Each is copied to a mutable ARGB_8888 bitmap and the loaded originals are recycled.
     */
    private fun loadTextureBitmaps() {
        val lockWallpaperStyle = inspirationData.inspirationTheme.lockWallpaperStyle
        val height = activity.resources.getDimension(R.dimen.graffiti_middle_texture_width)
        val textureIndex = inspirationData.inspirationTheme.lockWallpaperStyle.backgroundStyle?.textureStyle ?: 0

        // get(textureIndex) on the resource path lists will throw when the index is past the end
        // of a list.
        val middleBitmapPath = viewModel.currentThemeData?.extThemeData?.extLockWallpaperStyle?.difference?.allMiddleResPath?.get(textureIndex)
        val middleBitmap = middleBitmapPath?.let {
            AssetsUtil.loadBitmapWithFixedWidth(
                activity, it, height, "inspiration_theme_styles", true
            )
        }
        val stickyBitmapPath = viewModel.currentThemeData?.extThemeData?.extLockWallpaperStyle?.difference?.allStickyResPath?.get(textureIndex)
        val stickyBitmap = stickyBitmapPath?.let {
            AssetsUtil.loadBitmapWithFixedWidth(
                activity, it, height, "inspiration_theme_styles", true
            )
        }
        this.middleBitmap = middleBitmap?.copy(Bitmap.Config.ARGB_8888, true)

        // Drawing the bitmap onto itself through a MULTIPLY color filter tints it with the frame
        // start color. For example, white texels take on the frame color and black ones stay
        // black.
        val photoFrameColor = lockWallpaperStyle.backgroundStyle?.photoFrameStartColor.toColorInt()
        val colorFilter = PorterDuffColorFilter(photoFrameColor, PorterDuff.Mode.MULTIPLY)
        val paintTemp = Paint().apply {
            this.colorFilter = colorFilter
        }
        this.middleBitmap?.let { middleBitmap ->
            val canvas = Canvas(middleBitmap)
            canvas.drawBitmap(middleBitmap, 0f, 0f, paintTemp)
        }
        stickyBitmap?.let {
            this.stickyBitmap = it.copy(Bitmap.Config.ARGB_8888, true)
        }

        middleBitmap?.recycle()
        stickyBitmap?.recycle()
    }

    /**
     * Takes the clock bounds and shifts them by the display view's on-screen position, which gives
     * a rect relative to that view. A null bound becomes an empty Rect.
     */
    private fun getClockVisibleRectOf(
        clockView: OplusKeyguardStyleClock, widgetLockscreenDisplayView: AutoResetScalableView
    ): Rect {
        // Both reads are synchronized on the view objects themselves, so they only exclude other
        // code that locks the same views.
        val clockRect = synchronized(clockView) {
            clockView.theme.getClockBounds()
        }
        val location = IntArray(2)
        synchronized(widgetLockscreenDisplayView) {
            widgetLockscreenDisplayView.getLocationOnScreen(location)
        }
        clockRect?.offset(-location[0], -location[1])
        LogUtils.log(logTag4, "getPadOtherClockVisibleRectInWallpaper: $clockRect")
        return clockRect ?: Rect()
    }

    /**
     * Uses the view's global visible rect, made relative to the given view's screen location. A
     * null target gives an empty rect offset by that location.
     */
    private fun getViewRectInWallpaperOf(targetView: View?, widgetLockscreenDisplayView: ScalableView): Rect {
        val rect = Rect()
        targetView?.getGlobalVisibleRect(rect)
        val location = IntArray(2)
        synchronized(widgetLockscreenDisplayView) {
            widgetLockscreenDisplayView.getLocationOnScreen(location)
        }
        rect.offset(-location[0], -location[1])
        LogUtils.log(logTag4, "getViewRectInWallpaper: $rect")
        return rect
    }

    /**
     * Rebuilds the other screen's composition: background, middle texture and clock. It then
     * decides whether depth display is allowed, based on the clock and texture rects mapped into
     * depth-bitmap space.
     */
    override fun applyDepthToMatrix(depthBitmap: ByteArray?, depthLevel: Int, clockScreenToDepthMatrix: Matrix) {
        val width = DisplayUtils.getScreenWidth(activity)
        val height = DisplayUtils.getScreenHeight(activity)
        val params = ViewGroup.LayoutParams(
            height,
            width
        )
        generateOtherClockView { clockRoot ->
            val widgetLockscreenDisplayView = AutoResetScalableView(activity)
            widgetLockscreenDisplayView.layoutParams = params

            // 背景图
            widgetLockscreenDisplayView.setImageDrawable(BitmapDrawable(viewModel.backgroundBitmap))

            val root = COUICardView(activity)

            // 贴图
            val textureView = createOtherTextureView(middleBitmap)

            root.layoutParams = params
            root.addView(widgetLockscreenDisplayView, params)
            textureView?.let { textureView ->
                root.addView(textureView)
            }

            //挂件
            root.addView(clockRoot, params)
            root.measure(height, width)
            root.layout(0, 0, height, width)

            // Decision order: an invalid depth bitmap gives false, an empty clock rect gives true,
            // and clock overlap above depthLevel gives false. Otherwise the result comes from the
            // edge and pixel checks below.
            val isEmpty = !template.isValidImage(depthBitmap)
            if (isEmpty) {
                LogUtils.log(logTag4, "checkdepth the depthBitmap is empty")
                updateShowDepthValues(false)
            } else {
                /**
                 * 1.clock to depth
                 */
                val clockRect = getClockVisibleRectOf(clockRoot, widgetLockscreenDisplayView)
                if (clockRect.isEmpty) {
                    LogUtils.log(logTag4, "checkdepth the clockRect is null")
                    updateShowDepthValues(true)
                } else {
                    val wallpaperScaleFactor = widgetLockscreenDisplayView.wallpaperScaleFactor

                    val bitmapBounds = template.getImageBounds(widgetLockscreenDisplayView)
                    val clockOnDepth =
                        BitmapMaskUtils.mapRectWithInverseMatrix(
                            clockScreenToDepthMatrix, RectF(clockRect), wallpaperScaleFactor, bitmapBounds
                        )

                    if ((template as BaseLockscreenTemplate).isDepthOverlapping(
                            depthBitmap, depthLevel, clockOnDepth
                        )
                    ) {
                        LogUtils.log(logTag4, "checkIsReachThreshold is true")
                        updateShowDepthValues(false)
                    } else {
                        /**
                         * 2.clock in other rect
                         */
                        val isInsideClock = BitmapMaskUtils.hasOpaqueEdge(
                            clockOnDepth, depthLevel, depthBitmap
                        )
                        // The texture rect is measured against mainView, not the off-screen
                        // display view, before it is mapped into depth space.
                        val graffitiOnDepth = getViewRectInWallpaperOf(textureView, mainView)
                        val graffitiRectOnDepth =
                            BitmapMaskUtils.mapRectWithInverseMatrix(
                                clockScreenToDepthMatrix, RectF(graffitiOnDepth), wallpaperScaleFactor, bitmapBounds
                            )
                        val intGraffitiRectOnDepth = Rect()
                        graffitiRectOnDepth.roundOut(intGraffitiRectOnDepth)
                        /**
                         * 3.clock on depth
                         */
                        val visibleEnable = if (isInsideClock) {
                            true
                        } else {
                            depthBitmap != null && (BitmapMaskUtils.hasOpaqueEdge(graffitiRectOnDepth, depthLevel, depthBitmap) || BitmapMaskUtils.hasOpaquePixelsInArea(
                                depthBitmap, depthLevel,
                                intGraffitiRectOnDepth.left,
                                intGraffitiRectOnDepth.right,
                                intGraffitiRectOnDepth.top,
                                intGraffitiRectOnDepth.bottom,
                                1
                            ))
                        }
                        LogUtils.log(logTag4, "checkIsInClock=$isInsideClock, visibleEnable=$visibleEnable")
                        updateShowDepthValues(visibleEnable)
                    }
                }
            }
            // The clock theme is reset after each check so the next composition starts fresh.
            clockRoot.theme.reset()
        }
    }

    /**
     * Returns null for a missing or recycled bitmap so callers can skip the layer. Otherwise it
     * returns a wrap-content view centered horizontally under the edit-frame top margin.
     */
    private fun createOtherTextureView(bitmap: Bitmap?): ImageView? {
        if (bitmap == null || bitmap.isRecycled) {
            LogUtils.log(logTag4, "initOtherTextureView, bitmap is null or isRecycled")
            return null
        }
        return ImageView(activity).apply {
            val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL
            layoutParams.topMargin =
                this.context.resources.getDimensionPixelSize(R.dimen.graffiti_edit_frame_margin_top)
            this.layoutParams = layoutParams
            setImageBitmap(bitmap)
        }
    }

}
