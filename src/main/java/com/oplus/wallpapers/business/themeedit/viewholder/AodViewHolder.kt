/*
 * Drives one always-on-display preview page of a theme editor, switching between a classics panel,
 * a panel with clockView and aodInspirationFrame, and a full panel with aodFullFrame and
 * fullClockView, as the editor's view models publish events. onAttached reads the AOD switch from
 * secure settings, registers nine LiveData observers on viewModelAggr and picks the first panel;
 * onDetached removes the same observer instances and cancels pending work. Most events end in
 * refreshDifferenceImage, which debounces through setImageRunnable on the main Handler; the
 * runnable starts setFullImage and setDifferenceImage, which render bitmaps on IO coroutines
 * guarded by one Mutex and post them back on Main. State shared across these paths includes
 * isOpen, isDepthOn, viewType, photoFrameMask and the cached bitmaps, and some of it is written
 * from IO threads and read on the main thread.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeAodViewState
import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeUtil
import com.oplus.wallpapers.core.util.provider.AodProviderUtils
import com.oplus.wallpapers.rely.utils.GlideOptionsUtils
import com.oplus.wallpapers.rely.utils.GlideUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.toBitmapOrNull
import androidx.core.view.drawToBitmap
import androidx.lifecycle.Observer
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.bumptech.glide.Glide
import com.oplus.anim.EffectiveAnimationView
import com.oplus.keyguard.OplusKeyguardStyleClock
import com.oplus.keyguard.color.ColorUtil
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.archimpl.datagen.data.AodData
import com.oplus.wallpapers.business.themeedit.databinding.ThemeEditAodDefaultLayoutBinding
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.WallpaperEvents
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeClockViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeColorViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeDepthViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeStyleViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeWallpaperViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.FashionViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.GraffitiViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.InitViewState
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeAodStatus
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeClockStatus
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeColorStatus
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeDepthStatus
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeStyleStatus
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeWallpaperStatus
import com.oplus.wallpapers.business.themeedit.mvvm.state.FashionStatus
import com.oplus.wallpapers.business.themeedit.mvvm.state.GraffitiStatus
import com.oplus.wallpapers.business.themeedit.mvvm.state.InitStatus
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.template.aod.AodTemplate
import com.oplus.wallpapers.business.themeedit.template.aod.DefaultAodTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.FashionLockscreenTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.GraffitiLockscreenTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.LockscreenView
import com.oplus.wallpapers.business.themeedit.template.lockscreen.fashion.FashionImageView
import com.oplus.wallpapers.business.themeedit.template.lockscreen.fashion.MagazineColorController
import com.oplus.wallpapers.business.themeedit.toolkit.utils.AodStyleHelper
import com.oplus.wallpapers.business.themeedit.toolkit.utils.DialogOpenTipsUtils
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.business.themeedit.toolkit.utils.ThemeEditUtil
import com.oplus.wallpapers.business.themeedit.toolkit.utils.WallpaperInfoChecker
import com.oplus.wallpapers.business.themeedit.toolkit.utils.setModelClickListener
import com.oplus.wallpapers.core.base.fingerprint.FingerprintClientManager
import com.oplus.wallpapers.core.base.fingerprint.util.FingerprintLogger as FingerprintLog
import com.oplus.wallpapers.core.base.view.GraffitiTextView
import com.oplus.wallpapers.core.data.model.themes.AodStyle
import com.oplus.wallpapers.core.data.utils.AodSettingsUtils
import com.oplus.wallpapers.core.data.utils.BitmapUtil
import com.oplus.wallpapers.core.data.utils.SecureSettingsUtils
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.core.data.utils.ThemeStoreUtils
import com.oplus.wallpapers.core.util.ClickUtils
import com.oplus.wallpapers.core.util.ParcelableUtils
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.BitmapUtils
import com.oplus.wallpapers.rely.utils.DimenUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.setTopMargin
import com.oplus.wallpapers.themes.edit.ThemeEditActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * viewModelAggr supplies themeData, the event streams and the activity; template supplies the
 * content view, the fingerprint view and the bitmap generators. Theme types 1, 2 and 3, and the
 * other types that reach generateDifferenceBitmap, cast template with as to DefaultAodTemplate, so
 * those paths need that concrete type.
 */
class AodViewHolder(
    itemView: View,
    private val viewModelAggr: ViewModelAggregator,
    val template: AodTemplate,
) : BaseLivecycleViewHolder(itemView) {
    /**
     * Null anywhere in the chain gives false through the == true comparison, so depth counts as on
     * only when lockWallpaperStyle exists and both isDepthRangeSwitchOn and isDepthRuleCheckPass
     * are true. updateDepthState applies the same test but stores the result in the field.
     */
    private fun isDepthOn():Boolean {
        return viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.let { it.isDepthRangeSwitchOn && it.isDepthRuleCheckPass } == true
    }

    /**
     * arg1 must hold a Bundle, because the hard cast throws on anything else. One bitmap is
     * rendered with the depth state read fresh from themeData, handed to clockView's theme and,
     * for theme type 3, also to fullClockView's theme, and then recycled.
     */
    suspend fun applyWallpaperBitmap(changeState: ChangeAodViewState) {
        val bundle = changeState.args.arg1 as Bundle
        // The Bundle is also kept in pendingBundle, which the EVENT_AOD_FULL_CLOCK handler
        // overwrites with its own argument.
        pendingBundle = bundle
        // The live helper is used rather than the isDepthOn field, which holds the last value an
        // event or setFullImage stored and can lag the theme data.
        val isDepthOn = isDepthOn()
        val fullWallPaperBitmap: Bitmap? = createAodBitmap(isDepthOn)
        LogUtils.log(
            TAG,
            "fullWallpaperBitmap: $fullWallPaperBitmap，wallpaperOption: $pendingBundle"
        )
        clockView?.theme?.applyImage(fullWallPaperBitmap, pendingBundle)
        if (viewModelAggr.themeData?.themeType == 3) {
            fullClockView?.theme?.applyImage(fullWallPaperBitmap, pendingBundle)
        }
        // The bitmap is recycled as soon as both applyImage calls return, and no field keeps a
        // reference to it.
        fullWallPaperBitmap?.recycle()
    }

    /**
     * Shows the last bitmap that setFullImage stored, and does nothing when there is none or when
     * the content view is not an ImageView. No dispatcher switch happens here, so the caller must
     * already be on the main thread to touch the view.
     */
    suspend fun applyBitmapToImage() {
        screenShotBitmap?.let {
            (template.getContentView() as? ImageView)?.setImageBitmap(
                it
            )
        }
    }

    /**
     * Sizes aodImageWallpaper to the pixel size of the cached cover bitmap and then recomputes its
     * top margin. The early return keeps the current size when no bitmap has been rendered, so the
     * view is not shrunk to 0 by 0.
     */
    suspend fun resizeImageToBitmap() {
        if (wallpaperBitmap == null) {
            return
        }
        aodImageWallpaper?.apply {
            this.setImageBitmap(wallpaperBitmap)
            this.layoutParams?.width = wallpaperBitmap?.width ?: 0
            this.layoutParams?.height = wallpaperBitmap?.height ?: 0
        }
        updateFashionMargin()
    }

    /**
     * A non-empty uri is used as given. For null or empty, the provider method getAodScreenStyle
     * is called, and its aodUrl, aodId and isStore values are copied into the theme's aodStyle,
     * falling back to "", 0 and false when the provider returns no Bundle; the aodUrl string then
     * becomes the uri to load.
     */
    private suspend fun updateClassicsData(uri: String?) {
        // Without a given uri, the current AOD style is read from the provider
        val resultUri: String? = uri.takeUnless { it.isNullOrEmpty() }
            ?: AodProviderUtils.callAodProvider(
                itemView.context,
                "getAodScreenStyle",
                null,
                null
            ).let {
                LogUtils.log(
                    TAG,
                    "upClassicsData—resultBundle:${
                        it?.getInt(
                            "aodId"
                        )
                    }，${
                        it?.getString("aodUrl")
                    }"
                )
                viewModelAggr.themeData?.inspirationTheme?.aodStyle?.also { aodStyle ->
                    aodStyle.aodThumbnail = it?.getString("aodUrl") ?: ""
                    aodStyle.aodId = it?.getInt("aodId") ?: 0
                    aodStyle.aodFromThemeStore =
                        it?.getBoolean("isStore") ?: false
                }
                it?.getString("aodUrl")
            }
        LogUtils.log(
            TAG, "upClassicsData_uri:$resultUri"
        )
        // Glide's into must run on the main thread, hence the switch before loading.
        withContext(Dispatchers.Main) {
            loadClassicsImage(resultUri)
        }

    }

    /**
     * Disk caching is off and the memory cache is skipped, so a changed file behind the same uri
     * is read again. Nothing is loaded when getSafeRequestManager returns null. A failed load
     * falls back to the drawable resource from getAodClassicsClockDrawableId at 500 by 500, while
     * the main request keeps the original size and applies the shared GlideOptionsUtils options.
     */
    private fun loadClassicsImage(uri: String?) {

        val bitmapThumb =
            GlideUtils.getSafeRequestManager(binding.classicalAodImage)?.load(uri)
                ?.apply(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                )
        if (bitmapThumb != null) {
            // Despite its name, height holds the drawable resource id that is used as the error
            // fallback.
            val height = InspirationThemeUtil.getAodClassicsClockDrawableId(
                itemView.context
            )
            bitmapThumb.error(
                GlideUtils.getSafeRequestManager(
                    binding.classicalAodImage
                )?.load(height)?.override(500, 500)
            )
                ?.override(Target.SIZE_ORIGINAL)?.apply(
                    GlideOptionsUtils.getRequestOptions(
                        itemView.context
                    )
                ) ?.into( binding.classicalAodImage)
        }
    }

    class HideViewsListener(
        private val hideViews: List<View>,
        private val showView: View
    ) :
        AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            for (view in hideViews) {
                view.visibility = View.VISIBLE
                view.alpha = 1f
            }
            showView.visibility = View.VISIBLE
        }
    }

    /**
     * When the animation ends, every view in showViews is left VISIBLE at alpha 1 and hideView
     * INVISIBLE at alpha 0. The platform also calls onAnimationEnd after a cancel, so an
     * interrupted cross-fade settles in the same final state.
     */
    class ShowViewsListener(
        private val showViews: List<View>,
        private val hideView: View
    ) : AnimatorListenerAdapter() {

        override fun onAnimationEnd(animation: Animator) {
            for (view in showViews) {
                view.visibility = View.VISIBLE
                view.alpha = 1f
            }
            hideView.visibility = View.INVISIBLE
            hideView.alpha = 0f
        }
    }

    /**
     * HSL_S and HSL_L replace the saturation and lightness of the widget color when
     * titleController.itemType is 3. MIDDLE_TEXT_PINT_COLOR is the paint color for the theme type
     * 2 graffiti cover, GRAFFITI_SCALE scales the clock height in the theme type 3 margin, and
     * FLASH_SCALE shrinks cover bitmaps to 60 percent, for example 500 by 300 to 300 by 180.
     */
    companion object {
        private const val TAG = "AodViewHolder"
        const val HSL_S = 0.5f
        const val HSL_L = 0.65f
        const val MIDDLE_TEXT_PINT_COLOR = -1
        const val GRAFFITI_SCALE = 0.68f
        const val CLOCK_PHOTO_WIDTH_SCALE = 0.64f
        const val FLASH_SCALE = 0.6f
    }

    /**
     * bind attaches to the already inflated itemView and does not inflate a new layout.
     */
    private val binding: ThemeEditAodDefaultLayoutBinding = ThemeEditAodDefaultLayoutBinding.bind(itemView)

    /**
     * 互斥锁变量
     */
    private val mutex = Mutex()

    /**
     * Set from outside through setLockTemplate. Fashion paths cast it to FashionLockscreenTemplate
     * and graffiti paths to GraffitiLockscreenTemplate; when it is null or of the other type,
     * those paths produce null bitmaps or zero sizes.
     */
    private var lockscreenTemplate: LockscreenView? = null

    private var pendingBundle: Bundle? = null

    /**
     * A parcel copy taken in onAttached, so later edits to the theme's aodStyle do not reach it.
     * EVENT_AOD_INSPIRATION uses it to restore aodFromThemeStore.
     */
    private var aodStyle: AodStyle? = null

    /**
     * Rebuilt by each theme type 2 render with the id layout_flash_clone_image, which lets
     * updateCloneImage find and remove the previous clone before adding the new one.
     */
    private var fashionImageView: FashionImageView? = null

    private var fashionBitmap: Bitmap? = null

    /**
     * Each fadeIn and fadeOut overwrites these two fields, so they hold only the latest animator
     * of each kind, and onDetached can cancel only those two.
     */
    private var inAnimator: ValueAnimator? = null

    private var outAnimator: ValueAnimator? = null

    /**
     * A LayoutParams set separate from the one given to fashionImageView. It is applied to
     * fullArtisticImage in depth mode, because one LayoutParams object should not be shared by two
     * views.
     */
    private var cloneLayoutParams: FrameLayout.LayoutParams? = null

    /**
     * The depth layer for theme type 2. Its absence turns depth mode off for that render, even
     * when the switch is on.
     */
    private var depthMatrixBitmap: Bitmap? = null

    /**
     * Starts from extLockWallpaperStyle.photoFrameClockType, or 0, and is replaced by
     * EVENT_CHANGE_PHOTO_FRAME_MASK. It feeds generatePhotoFrameAodBitmap and, through
     * refreshClocks, setClockStyle.
     */
    private var photoFrameMask = 0

    /**
     * Written by updateDepthState and the depth observer on the main thread, and by setFullImage
     * on an IO thread. The coloring listener reads it later when it redraws the clone.
     */
    private var isDepthOn = false

    /**
     * Mirrors the secure setting Setting_AodSwitchEnable. While it is false, setViewVisible does
     * nothing and updateAodState shows only frameAodOff.
     */
    private var isOpen = false

    /**
     * Tracks the panel currently shown: 0 for frameAodOff, 10 for the classics panel, 11 for
     * clockView and 12 for aodFullFrame. setViewVisible reads it to know which panel to fade out,
     * so it must be updated after each switch.
     */
    private var viewType = 0

    /**
     * 封面的Bitmap
     */
    private var wallpaperBitmap: Bitmap? = null

    /**
     * 截屏壁纸
     */
    private var screenShotBitmap: Bitmap? = null

    /**
     * Reset to false on attach and set to true by EVENT_REFRESH_AOD_CHANGE_OTHER and
     * EVENT_AOD_CHANGE_URL. While true, EVENT_AOD_CLASSICS loads a personality.png thumbnail
     * directly instead of asking the provider.
     */
    private var isAlert = false

    /**
     * Main-looper Handler used only to debounce setImageRunnable.
     */
    private val handler = Handler(Looper.getMainLooper())

    fun setLockTemplate(template: LockscreenView?) {
        this.lockscreenTemplate = template
    }

    /**
     * Observers are registered with unchecked casts to Observer<Any>. onDetached must pass the
     * very same instances so removal matches.
     */
    override fun onAttached() {
        super.onAttached()
        isAlert = false
        template.onCreate()
        viewModelAggr.observeStyle(styleObserver as Observer<Any>)
        viewModelAggr.observeDepth(depthObserver as Observer<Any>)
        viewModelAggr.observeColor(colorObserver as Observer<Any>)
        viewModelAggr.observeGraffiti(graffitiObserver as Observer<Any>)
        viewModelAggr.observeFashion(fashionObserver as Observer<Any>)
        viewModelAggr.observeClock(clockObserver as Observer<Any>)
        viewModelAggr.observeAod(aodObserver as Observer<Any>)
        viewModelAggr.observeWallpaper(wallpaperObserver as Observer<Any>)
        viewModelAggr.observeInit(initObserver as Observer<Any>)

        photoFrameMask = viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle?.photoFrameClockType ?: 0

        // When currentValue is 1, the type comes from AodStyleHelper.getAodStyleCode; otherwise
        // the stored type goes through resolveAodStyle. It is written back into themeData before
        // the copy below, so the snapshot in aodStyle holds the resolved type.
        viewModelAggr.themeData?.inspirationTheme?.aodStyle?.aodType =
            if (viewModelAggr.currentValue == 1) {
                AodStyleHelper.getAodStyleCode(itemView.context)
            } else {
                AodStyleHelper.resolveAodStyle(
                    itemView.context, viewModelAggr.themeData?.inspirationTheme?.aodStyle?.aodType
                )
            }
        aodStyle = viewModelAggr.themeData?.inspirationTheme?.aodStyle?.let { ParcelableUtils.copyParcelable(it) as AodStyle? }
        LogUtils.d(
            "AodViewHolder",
            "aodType:${viewModelAggr.themeData?.inspirationTheme?.aodStyle?.aodType},aodThumbnail:${viewModelAggr.themeData?.inspirationTheme?.aodStyle?.aodThumbnail}"
        )

        // A missing setting reads as 0, which counts as closed.
        isOpen = SecureSettingsUtils.getSecureInt(itemView.context.contentResolver, "Setting_AodSwitchEnable", 0) == 1
        // Both clocks start transparent and INVISIBLE, so that the first fadeIn from applyAodType
        // animates them into view.
        clockView?.alpha = 0f
        fullClockView?.alpha = 0f
        clockView?.visibility = View.INVISIBLE
        fullClockView?.visibility = View.INVISIBLE
        WallpaperEvents.notifyAodSwitch(viewModelAggr, isOpen)
        // bindClickListeners also runs updateAodState, which chooses the first visible panel from
        // isOpen and aodType.
        bindClickListeners()
        // The classics panel opens the AOD settings page only while the switch is open and the tap
        // is not part of a rapid burst.
        binding.fragmentAodClassics.setOnClickListener {
            if (isOpen && !ClickUtils.isRapidSuccessionClick()) {
                reportAodSettings()
            }
        }
    }

    fun onReserved() {}

    /**
     * Reverses onAttached. Fingerprint cleanup runs only when the feature check passes, matching
     * the condition under which applyAodType creates the fingerprint observer.
     */
    override fun onDetached() {
        super.onDetached()
        template.onDestroy()
        viewModelAggr.unobserveStyle(styleObserver as Observer<Any>)
        viewModelAggr.unobserveDepth(depthObserver as Observer<Any>)
        viewModelAggr.unobserveColor(colorObserver as Observer<Any>)
        viewModelAggr.unobserveGraffiti(graffitiObserver as Observer<Any>)
        viewModelAggr.unobserveFashion(fashionObserver as Observer<Any>)
        viewModelAggr.unobserveClock(clockObserver as Observer<Any>)
        viewModelAggr.unobserveAod(aodObserver as Observer<Any>)
        viewModelAggr.unobserveWallpaper(wallpaperObserver as Observer<Any>)
        viewModelAggr.unobserveInit(initObserver as Observer<Any>)
        if (AppFeatureUtil.isFingerprintPreviewSupported()) {
            fingerprintObserver?.let {
                FingerprintClientManager.getInstance().refreshLiveData.removeObserver(it)
            }
            template.getFingerprintView().findViewById<EffectiveAnimationView>(R.id.lottie_fingerprint_preview).p()
            Glide.with(itemView.context.applicationContext)
                .clear(template.getFingerprintView().findViewById<View>(R.id.img_fingerprint_preview))
        }
        // Removing the callback drops a debounced render that has not started yet. Coroutines that
        // have already started run on their own CoroutineScope and are not affected.
        handler.removeCallbacks(setImageRunnable)
        inAnimator?.cancel()
        inAnimator = null
        outAnimator?.cancel()
        outAnimator = null
    }

    /**
     * Captures the current values of isOpen, isDepthOn and photoFrameMask, together with the
     * aggregator, the template and the lock screen template.
     */
    fun toDataSnapshot(): AodData {
        return AodData(viewModelAggr, template, isOpen, isDepthOn, lockscreenTemplate, photoFrameMask)
    }

    /**
     * Both callbacks end in updateCloneImage, so the clone image is placed whether coloring
     * succeeds or stops. On success, the alpha level is set to 0 when widgetColor.itemType is 1
     * and to 1 otherwise, and the depth flag used is the field that setFullImage just wrote.
     */
    private val materialColorController: MagazineColorController = MagazineColorController(
        "material", false
    ).apply {
        addStateListener(object : MagazineColorController.StateListener {
            /**
             * 取色完成
             */
            override fun onColoringReady() {
                this@apply.setAlphaLevel(
                    if (viewModelAggr.widgetColor?.itemType == 1) 0f else 1f,
                    true
                )
                LogUtils.d("AodViewHolder", "materialColorController onColoringPrepared")
                updateCloneImage(isDepthOn)
            }

            /**
             * 取色失败
             */
            override fun onColoringStopped() {
                LogUtils.d("AodViewHolder", "materialColorController onColoringFailed")
                updateCloneImage(isDepthOn)
            }
        })
    }

    /**
     * Like every observer here except the fashion one, the log line dereferences themeData with
     * !!, so themeData must be non-null whenever an event arrives.
     */
    private val styleObserver = Observer<ChangeStyleViewState> { viewState ->
        LogUtils.d("AodViewHolder", "ChangeStyleObserver, state:${viewState.state}, isMainScreen: ${viewModelAggr.isMainScreen()}, aodType:${viewModelAggr.themeData!!.inspirationTheme.aodStyle.aodType}")
        when (viewState.state) {
            // Depth is recomputed from themeData before the render is queued, so the render uses
            // the fresh value.
            ChangeStyleStatus.EVENT_CHANGE_AI_UNIT_CORE_WALLPAPER -> {
                updateDepthState()
                LogUtils.d("AodViewHolder", "AodType-EVENT_CHANGE_AI_UNIT_CORE_WALLPAPER")
                refreshDifferenceImage(isDepthOn)
            }
            // A filter change only reapplies the clock id from lockWidget.styleData; no bitmap is
            // rendered again.
            ChangeStyleStatus.EVENT_CHANGE_LOCK_WALLPAPER_FILTER -> {
                //设置滤镜变化
                clockView?.theme?.setClockId(viewModelAggr.themeData?.inspirationTheme?.lockWidget?.styleData)
                LogUtils.d("AodViewHolder", "clockView?.styleData: ${clockView?.theme?.path}")
            }
            ChangeStyleStatus.EVENT_CHANGE_PHOTO_FRAME_MASK -> {
                //设置遮罩变化
                updateDepthState()
                LogUtils.d("AodViewHolder", "mIsDepthOn:$isDepthOn")
                // arg2 must be an Int to take effect; anything else resets the mask to 0. It is
                // set before refreshDepthAndClock, which reads it in setClockStyle and later in
                // setDifferenceImage.
                photoFrameMask = (viewState.args.arg2 as? Int) ?: 0
                refreshDepthAndClock()
            }
            else -> {}
        }
    }

    /**
     * Depth here comes from the event arguments, where a missing or non-Boolean value counts as
     * false, and not from themeData.
     */
    private val depthObserver = Observer<ChangeDepthViewState> { viewState ->
        LogUtils.d("AodViewHolder", "ChangeDepthObserver, state:${viewState.state}, isMainScreen: ${viewModelAggr.isMainScreen()}, aodType:${viewModelAggr.themeData!!.inspirationTheme.aodStyle.aodType}")
        when (viewState.state) {
            ChangeDepthStatus.EVENT_CHANGE_AI_SWITCH -> {
                val isChecked = (viewState.args.arg1 as? Boolean) ?: false
                val isEnabled = (viewState.args.arg2 as? Boolean) ?: false
                // The field is updated even when one of the returns below skips the render, so the
                // next render queued by another event uses this value.
                isDepthOn = (isChecked && isEnabled)
                LogUtils.d("AodViewHolder", "isChecked:$isChecked,isEnabled:$isEnabled")
                // Media code 1 without video depth media skips the render. Code 2 skips it only
                // when, in addition, lockWallpaperOnlineId is non-empty; for example, code 2 with
                // no depth media and an empty id still renders.
                if (LiveThemeDataUtil.getLockPlayableMediaType(viewModelAggr.themeData!!).mediaCode == 1 && !LiveThemeDataUtil.hasLockVideoDepthMedia(viewModelAggr.themeData!!)) {
                    return@Observer
                }

                if (LiveThemeDataUtil.getLockPlayableMediaType(viewModelAggr.themeData!!).mediaCode == 2 && !LiveThemeDataUtil.hasLockVideoDepthMedia(viewModelAggr.themeData!!) && viewModelAggr.themeData!!.inspirationTheme.lockWallpaperStyle.lockWallpaperOnlineId.isNotEmpty()) {
                    return@Observer
                }
                refreshDifferenceImage(isChecked && isEnabled)
            }
            else -> {}
        }
    }

    private val colorObserver = Observer<ChangeColorViewState> { viewState ->
        LogUtils.d("AodViewHolder", "ChangeColorObserver, state:${viewState.state}, isMainScreen: ${viewModelAggr.isMainScreen()}, aodType:${viewModelAggr.themeData!!.inspirationTheme.aodStyle.aodType}")

        when (viewState.state) {
            ChangeColorStatus.EVENT_CHANGE_PHOTO_FRAME_GRADIENT_COLOR -> {
                refreshDepthAndClock()
            }
            else -> {}
        }
    }

    private val graffitiObserver = Observer<GraffitiViewState> { viewState ->
        val isMainScreen: Boolean = viewModelAggr.isMainScreen()
        LogUtils.d("AodViewHolder", "GraffitiObserver, state:${viewState.state}, isMainScreen: $isMainScreen, aodType:${viewModelAggr.themeData!!.inspirationTheme.aodStyle.aodType}")

        when (viewState.state) {
            // Style and color changes need the clocks resynced as well as a new render, while a
            // text change only needs a new render.
            GraffitiStatus.EVENT_GRAFFITI_STYLE_CHANGE,
            GraffitiStatus.EVENT_GRAFFITI_COLOR_CHANGE,
            -> {
                refreshDepthAndClock()
            }
            GraffitiStatus.EVENT_GRAFFITI_TEXT_CHANGE -> {
                refreshDifferenceImage(isDepthOn)
            }
            else -> {}
        }
    }

    private var fashionObserver = Observer<FashionViewState> { viewState ->
        LogUtils.d("AodViewHolder", "FashionObserver, state: ${viewState.state}, isMainScreen: ${viewModelAggr.isMainScreen()}")

        when (viewState.state) {
            FashionStatus.EVENT_SYNC_FASHION_STYLE,
            FashionStatus.EVENT_SYNC_FASHION_REFRESH_AOD,
                -> {
                updateDepthState()
                LogUtils.d("AodViewHolder", "AodType-EVENT_SYNC_FASHION_STYLE")
                refreshDifferenceImage(isDepthOn)
            }
            else -> {}
        }
    }

    /**
     * arg1 must be a clock and arg2 an Int; a non-clock arg1 skips the event. When
     * otherClockChange is true, the clocks are synced with the third flag true and styleData is
     * left alone. Otherwise the incoming clock's theme path is stored in lockWidget.styleData
     * first and the clocks are synced with false.
     */
    private val clockObserver = Observer<ChangeClockViewState> { viewState ->
        LogUtils.d("AodViewHolder", "ChangeClockObserver, state:${viewState.state}, isMainScreen: ${viewModelAggr.isMainScreen()}, aodType:${viewModelAggr.themeData!!.inspirationTheme.aodStyle.aodType}")

        when (viewState.state) {
            ChangeClockStatus.EVENT_CLOCK_CHANGE_OTHER,
            ChangeClockStatus.EVENT_CLOCK_CHANGE_OTHER_AOD,
                -> {
                LogUtils.d("AodViewHolder", "EVENT_CLOCK_CHANGE_OTHER_AOD : ${viewState.args.arg1 == null}")
                (viewState.args.arg1 as? OplusKeyguardStyleClock)?.let {
                    if (viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.otherClockChange == true) {
                        val flag = viewState.args.arg2 as Int
                        clockView?.syncClockWithFlags(it, flag, true, true)
                        fullClockView?.syncClockWithFlags(it, flag, true, true)
                    } else {
                        viewModelAggr.themeData?.inspirationTheme?.lockWidget?.styleData = it.theme.path.toString()
                        val flag = viewState.args.arg2 as Int
                        clockView?.syncClockWithFlags(it, flag, false, true)
                        fullClockView?.syncClockWithFlags(it, flag, false, true)
                    }
                }
            }
            ChangeClockStatus.EVENT_CLOCK_VIEW_ON_CALL -> {
                refreshClocks()
            }
            else -> {}
        }
    }

    private val aodObserver = Observer<ChangeAodViewState> { viewState ->
        LogUtils.d("AodViewHolder", "ChangeAodObserver, state:${viewState.state}, isMainScreen: ${viewModelAggr.isMainScreen()}, aodType:${viewModelAggr.themeData!!.inspirationTheme.aodStyle.aodType}")

        when (viewState.state) {
            // setViewVisible runs before viewType changes, so the previous panel fades out. A
            // personality.png thumbnail is loaded directly only when isAlert is true; for example,
            // an empty thumbnail fails the contains check and goes to fetchAodFile, as does any
            // thumbnail while isAlert is false.
            ChangeAodStatus.EVENT_AOD_CLASSICS -> {
                setViewVisible(true, false, false)
                LogUtils.d("AodViewHolder", "mIsAlert :${isAlert}")
                if ((viewModelAggr.themeData?.inspirationTheme?.aodStyle?.aodThumbnail?.isEmpty() == true) || isAlert) {
                    if (viewModelAggr.themeData!!.inspirationTheme.aodStyle.aodThumbnail.contains("personality.png")) {
                        loadAodThumbnail(viewModelAggr.themeData!!.inspirationTheme.aodStyle.aodThumbnail)
                    } else {
                        fetchAodFile()
                    }
                } else {
                    fetchAodFile()
                }
                viewType = 10
                syncAodStyle()
            }
            ChangeAodStatus.EVENT_AOD_INSPIRATION -> {
                setViewVisible(false, true, false)
                // TextUtils.equals treats two nulls as equal. When the time thumbnail still
                // matches the copy taken on attach, aodFromThemeStore is restored from that copy.
                aodStyle?.let {
                    val currentAodStyle = viewModelAggr.themeData?.inspirationTheme?.aodStyle
                    if (TextUtils.equals(it.aodInspirationTimeThumbnail,
                            currentAodStyle?.aodInspirationTimeThumbnail)
                    ) {
                        currentAodStyle?.aodFromThemeStore = it.aodFromThemeStore
                        LogUtils.d("AodViewHolder", "reset aodFromThemeStore=${it.aodFromThemeStore}")
                    }

                }
                viewType = 11
                syncAodStyle()
            }
            ChangeAodStatus.EVENT_AOD_FULL -> {
                setViewVisible(false, false, true)
                viewType = 12
                syncAodStyle()
            }
            ChangeAodStatus.EVENT_AOD_REFRESH -> {
                LogUtils.d("AodViewHolder", "isSmallScreen:${DisplayUtils.isSmallScreen(itemView.context)},isMainScreenState:${viewModelAggr.isMainScreen()}")
                // On a large display that is not the main screen, the classics panel's horizontal
                // margins are replaced with the second-screen dimension before the panel is chosen
                // again from aodType.
                if (!DisplayUtils.isSmallScreen(itemView.context) && !viewModelAggr.isMainScreen()) {
                    val layoutParams = binding.fragmentAodClassics.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.marginStart = itemView.context.resources.getDimensionPixelSize(R.dimen.aod_classics_margin_second_horizontal)
                    layoutParams.marginEnd = itemView.context.resources.getDimensionPixelSize(R.dimen.aod_classics_margin_second_horizontal)
                    binding.fragmentAodClassics.layoutParams = layoutParams
                }
                applyAodTypeStyle(viewModelAggr.themeData!!.inspirationTheme.aodStyle)
                WallpaperEvents.notifyAodSwitch(viewModelAggr, isOpen)
            }
            ChangeAodStatus.EVENT_LOCK_AOD_REFRESH -> {
                LogUtils.d("AodViewHolder", "AodType: ${viewState.state}")
                refreshDepthAndClock()
            }

            ChangeAodStatus.EVENT_REFRESH_AOD_CHANGE_OTHER -> {
                LogUtils.d("AodViewHolder", "EVENT_REFRESH_AOD_CHANGE_OTHER")
                isAlert = true
                // Only a Boolean true opens the switch; false, null or any other value closes it.
                isOpen = viewState.args.arg1 == true
                refreshDifferenceImage(isDepthOn)
            }

            ChangeAodStatus.EVENT_AOD_CHANGE_OPEN -> {
                // Only a true argument refreshes the panels; a false one is ignored and does not
                // fade to the off frame.
                if (viewState.args.arg1 == true) {
                    updateAodState()
                }
            }
            ChangeAodStatus.EVENT_AOD_CHANGE_URL -> {
                isAlert = true
                // Clearing Glide's memory cache makes a thumbnail at the same URL decode again
                // instead of coming from the cache.
                Glide.get(itemView.context).clearMemory()
                loadAodThumbnail(viewModelAggr.themeData!!.inspirationTheme.aodStyle.aodThumbnail)
                syncAodStyle()
                refreshDifferenceImage(isDepthOn)
            }
            ChangeAodStatus.EVENT_AOD_FULL_CLOCK -> {
                // The IO coroutine only stores the Bundle, or null when arg1 is not a Bundle, and
                // then hops back to Main to resync the clocks.
                CoroutineScope(Dispatchers.IO).launch {
                    pendingBundle = viewState.args.arg1 as? Bundle
                    withContext(Dispatchers.Main) {
                        refreshClocks()
                    }
                }
            }
            else -> {}
        }
    }

    private val wallpaperObserver = Observer<ChangeWallpaperViewState> { viewState ->
        LogUtils.d("AodViewHolder", "ChangeWallpaperObserver, state:${viewState.state}, isMainScreen: ${viewModelAggr.isMainScreen()}, aodType:${viewModelAggr.themeData!!.inspirationTheme.aodStyle.aodType}")

        when (viewState.state) {
            ChangeWallpaperStatus.EVENT_CHANGE_LOCK_WALLPAPER -> {
                applyAodTypeStyle(viewModelAggr.themeData!!.inspirationTheme.aodStyle)
            }
            else -> {}
        }
    }

    private val initObserver = Observer<InitViewState> { viewState ->
        LogUtils.d("AodViewHolder", "InitObserver, state:${viewState.state}, isMainScreen: ${viewModelAggr.isMainScreen()}, aodType:${viewModelAggr.themeData!!.inspirationTheme.aodStyle.aodType}")

        when (viewState.state) {
            // Only the depth flag is recomputed, and no render is queued.
            InitStatus.EVENT_NOTIFY_DESKTOP_VIEW_HOLDER_INIT -> {
                updateDepthState()
            }
            InitStatus.EVENT_CHANGE_PAGE_STATUS_MODE -> {
                viewModelAggr.pageStatusMode?.let {
                    val mode = it.toInt()
                    LogUtils.d("AodViewHolder", "EVENT_CHANGE_PAGE_STATUS_MODE: $mode")
                    // Mode 0 runs playClassicsBackground(true), which animates alpha from 0 to
                    // 255; mode 1 runs it with false, which animates alpha from 255 to 0. Other
                    // modes do nothing.
                    if (mode == 0) {
                        playClassicsBackground(true)
                    } else if (mode == 1) {
                        playClassicsBackground(false)
                    }
                }
            }
            InitStatus.EVENT_ON_CONFIGURATION_CHANGED -> {
                // On a fold screen with aodType 12, a configuration change leaves sizes and the
                // switch notification untouched.
                if (DisplayUtils.isFoldScreen(viewModelAggr.activity) && viewModelAggr.themeData?.inspirationTheme?.aodStyle?.aodType == 12) {
                    return@Observer
                }
                updateClockSize()
                WallpaperEvents.notifyAodSwitch(viewModelAggr, isOpen)
            }
            else -> {}
        }
    }

    /**
     * onAnimationEnd also runs after a cancel, so an interrupted fade-in still leaves appearView
     * and every animated child VISIBLE at alpha 1.
     */
    private fun appearAnimatorListener(list: MutableList<View>, appearView: View?): Animator.AnimatorListener {
        return object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                appearView?.visibility = View.VISIBLE
                list.forEach { view ->
                    view.alpha = 1.0f
                    view.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * The mirror of appearAnimatorListener: an ended or cancelled fade-out leaves every animated
     * view INVISIBLE at alpha 0.
     */
    private fun disappearAnimatorListener(list: MutableList<View>, disappearView: View?): Animator.AnimatorListener {
        return object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                disappearView?.visibility = View.INVISIBLE
                list.forEach { view ->
                    view.alpha = 0.0f
                    view.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * The provider method getAodIsFile receives the current thumbnail and id, with 0 when none is
     * set, and its aodUrl and aodId overwrite the theme's aodStyle. A null reply resets them to ""
     * and 0, after which loadAodThumbnail starts its own IO coroutine.
     */
    private fun fetchAodFile() {
        CoroutineScope(Dispatchers.IO).launch {
            val bundle = Bundle()
            bundle.putString("aodThumbnail", viewModelAggr.themeData?.inspirationTheme?.aodStyle?.aodThumbnail)
            bundle.putInt("aodId", viewModelAggr.themeData?.inspirationTheme?.aodStyle?.aodId ?: 0)
            val repairData = AodProviderUtils.callAodProvider(itemView.context, "getAodIsFile", null, bundle)
            LogUtils.d(
                "AodViewHolder", "getClassicsFile_aodUrl:${repairData?.getString("aodUrl")},aodId:${repairData?.getInt("aodId")}"
            )
            viewModelAggr.themeData?.inspirationTheme?.aodStyle?.aodThumbnail = repairData?.getString("aodUrl") ?: ""
            viewModelAggr.themeData?.inspirationTheme?.aodStyle?.aodId = repairData?.getInt("aodId") ?: 0
            loadAodThumbnail(viewModelAggr.themeData?.inspirationTheme?.aodStyle?.aodThumbnail)
        }
    }

    /**
     * Returns the content view's current width and height, which are 0 and 0 before layout. The
     * DisplayMetrics only carries the two numbers, and hostContext is used only for the null
     * check.
     */
    private fun getScreenSize(hostContext: Context?): IntArray? {
        if (hostContext == null) {
            return null
        }
        val displayMetrics = DisplayMetrics()
        displayMetrics.widthPixels = template.getContentView().width
        displayMetrics.heightPixels = template.getContentView().height
        return intArrayOf(
            displayMetrics.widthPixels,
            displayMetrics.heightPixels
        )
    }

    /**
     * Yields a bitmap only when lockscreenTemplate is a FashionLockscreenTemplate with a graffiti
     * text view. BitmapUtil.viewToRoundedBitmap crops it to textRectF, and a null paintColor is
     * passed through as is.
     */
    private fun getClockBitmap(paintColor: Int?): Bitmap? {
        val view: GraffitiTextView? = (lockscreenTemplate as? FashionLockscreenTemplate)?.getStyleGraffitiText()
        return view?.let { BitmapUtil.viewToRoundedBitmap(it, it.textRectF, paintColor) }
    }

    /**
     * Type 1 renders through generateBitmap with depth, and type 3 through generateGraffitiBitmap
     * using the graffiti text bitmap, which may be null. Any other type, including a null
     * themeData, gets generateDifferenceBitmap only when the lock wallpaper component name is
     * empty or is a colorful engine component, and null otherwise.
     */
    private suspend fun createAodBitmap(isDepthOn: Boolean): Bitmap? {
        return when (viewModelAggr.themeData?.themeType) {
            1 -> {
                (template as DefaultAodTemplate).generateBitmap(isDepthOn)
            }
            3 -> {
                val bitmap = getLockWallpaperBitmap()
                val aodTemplate = template as DefaultAodTemplate
                aodTemplate.generateGraffitiBitmap(itemView.context, isDepthOn, bitmap)
            }
            else -> {
                val componentName = viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.lockWallpaperComponentName
                if (componentName.isNullOrEmpty() || WallpaperInfoChecker.isColorfulEngineComponent(componentName)
                ) (template as DefaultAodTemplate).generateDifferenceBitmap() else null
            }
        }
    }

    /**
     * 获取壁纸
     */
    private fun getLockWallpaperBitmap() =
        when (viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.freehandBrushstrokesStyle?.segmentSelectIndex) {
            // Only segment index 0 yields a bitmap. The widget color is passed only when textStyle
            // is -1; otherwise the paint color is null.
            0 -> {
                val color = if (isTextStyleDefault()) {
                    viewModelAggr.widgetColor?.color
                } else {
                    null
                }
                getGraffitiBitmap(color)
            }
            else -> {
                null
            }
        }

    private fun getGraffitiBitmap(paintColor: Int?): Bitmap? {
        // The GraffitiLockscreenTemplate counterpart of getClockBitmap, returning null for any
        // other template type.
        val view: GraffitiTextView? = (lockscreenTemplate as? GraffitiLockscreenTemplate)?.graffitiTextView
        return view?.let { BitmapUtil.viewToRoundedBitmap(it, it.textRectF, paintColor) }
    }

    /**
     * 指纹观察者
     */
    private var fingerprintObserver: Observer<Unit>? = null

    /**
     * 初始化指纹图标
     */
    private fun initFingerprintPreview() {
        // Called from applyAodType each time a panel is applied, so every step here must be safe
        // to repeat. The previous observer is removed below before a new one is created, which
        // keeps them from piling up.
        val fingerPrintClientManager = FingerprintClientManager.getInstance()
        val fingerprintView = template.getFingerprintView()
        val lottieFingerprintPreview = fingerprintView.findViewById<EffectiveAnimationView>(R.id.lottie_fingerprint_preview)
        val imgFingerprintPreview = fingerprintView.findViewById<ImageView>(R.id.img_fingerprint_preview)
        fingerprintView.visibility = View.VISIBLE
        fingerprintView.contentDescription = viewModelAggr.activity.getString(R.string.wallpaper_fingerprint)
        lottieFingerprintPreview.repeatCount = ObjectAnimator.INFINITE
        // ClickUtils.isDuplicateClick filters repeated taps on the same view id. When the host is
        // a ThemeEditActivity, its edit type is set to 87 after the preview opens.
        fingerprintView.setOnClickListener {
            if (!ClickUtils.isDuplicateClick(it.id)) {
                FingerprintLog.d("AodViewHolder", "imageView ---- clicked")
                fingerPrintClientManager.openPreviewActivity(viewModelAggr.activity)
                if (viewModelAggr.activity is ThemeEditActivity) {
                    (viewModelAggr.activity as ThemeEditActivity).setEditType(87)
                }
            }
        }
        val isCustom = FingerprintClientManager.getInstance().isCustomImageSelected(viewModelAggr.activity)
        FingerprintLog.d("AodViewHolder", "isCustom==$isCustom")
        // With a custom image selected, both views are shown and the animation URL is built with
        // true; otherwise the static image is hidden and the URL is built with false.
        if (isCustom) {
            lottieFingerprintPreview.visibility = View.VISIBLE
            imgFingerprintPreview.visibility = View.VISIBLE
            fingerPrintClientManager.loadImage(viewModelAggr.activity, imgFingerprintPreview)
            fingerPrintClientManager.loadAnimFromUri(viewModelAggr.activity, fingerPrintClientManager.buildAnimUrl(true), lottieFingerprintPreview)
        } else {
            imgFingerprintPreview.visibility = View.GONE
            lottieFingerprintPreview.visibility = View.VISIBLE
            fingerPrintClientManager.loadAnimFromUri(viewModelAggr.activity, fingerPrintClientManager.buildAnimUrl(false), lottieFingerprintPreview)
        }
        // The observe call after this block needs a lifecycle owner in itemView's view tree, which
        // the !! asserts, and it removes itself when that owner is destroyed as well as in
        // onDetached.
        fingerprintObserver?.let {
            fingerPrintClientManager.refreshLiveData.removeObserver(it)
        }
        fingerprintObserver = Observer {
            FingerprintLog.d("AodViewHolder", " fingerprintObserver.fingerrintType = ${fingerPrintClientManager.state.type}")
            // State type 1 shows the image and hides the animation only for style 3. Type 2 shows
            // both and loads the animation, reloading the image for style 3. Type 3 shows the
            // animation alone, and other types change nothing.
            when (fingerPrintClientManager.state.type) {
                1 -> {
                    FingerprintLog.d("AodViewHolder", "lastCustomFingerprintType: ${fingerPrintClientManager.state.style}")
                    if (fingerPrintClientManager.state.style == 3) {
                        lottieFingerprintPreview.visibility = View.GONE
                    }
                    imgFingerprintPreview.visibility = View.VISIBLE
                    fingerPrintClientManager.loadImage(viewModelAggr.activity, imgFingerprintPreview)
                }
                2 -> {
                    lottieFingerprintPreview.visibility = View.VISIBLE
                    imgFingerprintPreview.visibility = View.VISIBLE
                    fingerPrintClientManager.loadAnim(viewModelAggr.activity, lottieFingerprintPreview)
                    if (fingerPrintClientManager.state.style == 3) {
                        fingerPrintClientManager.loadImage(viewModelAggr.activity, imgFingerprintPreview)
                    }
                }
                3 -> {
                    imgFingerprintPreview.visibility = View.GONE
                    lottieFingerprintPreview.visibility = View.VISIBLE
                    fingerPrintClientManager.loadAnim(viewModelAggr.activity, lottieFingerprintPreview)
                }
                else -> {}
            }
        }
        /** 指纹观察者观察刷新LiveData */
        fingerPrintClientManager.refreshLiveData
            .observe(itemView.findViewTreeLifecycleOwner()!!, fingerprintObserver!!)
    }

    private fun bindClickListeners() {
        // The initial panel is applied before the listener is set, so the page reflects the switch
        // state as soon as it attaches.
        updateAodState()
        binding.aodOpen.setOnClickListener {
            // Returns when ClickUtils.isRapidSuccessionClick() is true, so a burst of taps enables
            // the setting only once.
            if (!!ClickUtils.isRapidSuccessionClick()) {
                return@setOnClickListener
            }
            Toast.makeText(itemView.context, R.string.aod_open_toast_hint, Toast.LENGTH_SHORT).show()
            DialogOpenTipsUtils.setTipsDialogShown(itemView.context)
            AodSettingsUtils.enableAodSettings(itemView.context)
            // The local flag is set directly after enabling the setting, so the panel switch does
            // not wait for the setting to be read back.
            isOpen = true
            WallpaperEvents.notifyAodSwitch(viewModelAggr, isOpen)
            updateAodState()
            StatisticsUtils.statsAodDisplayEdit("display_switch_on")
            LogUtils.d(
                "AodViewHolder", "StatisticsInfo statsAodDisplayEdit display_switch_on"
            )

        }
    }

    /**
     * The argument is 0, 1 or 2 as mapped by updateAodState: 1 shows clockView with
     * aodInspirationFrame, 2 shows aodFullFrame with fullClockView, and any other value shows the
     * classics panel. viewType and the notified type become 11, 12 and 10 respectively, and no
     * isOpen check happens here.
     */
    private fun applyAodType(aodType: Int) {
        when (aodType) {
            1 -> {
                fadeOut(binding.fragmentAodClassics)
                fadeOut(aodFullFrame)
                fullClockView?.let { fadeOut(it) }
                clockView?.let { fadeIn(it) }
                fadeIn(aodInspirationFrame)
                viewType = 11
                WallpaperEvents.notifyAodType(viewModelAggr, 11)
            }
            2 -> {
                fadeOut(binding.fragmentAodClassics)
                fadeOut(aodInspirationFrame)
                clockView?.let { fadeOut(it) }
                fadeIn(aodFullFrame)
                fullClockView?.let { fadeIn(it) }
                viewType = 12
                WallpaperEvents.notifyAodType(viewModelAggr, 12)
            }
            else -> {
                clockView?.let { fadeOut(it) }
                fullClockView?.let { fadeOut(it) }
                fadeOut(aodFullFrame)
                fadeOut(aodInspirationFrame)
                fadeIn(binding.fragmentAodClassics)
                viewType = 10
                WallpaperEvents.notifyAodType(viewModelAggr, 10)
            }
        }
        // Whatever branch ran, the off frame is faded out, and the fingerprint preview is set up
        // again when the feature is supported.
        fadeOut(binding.frameAodOff)
        if (AppFeatureUtil.isFingerprintPreviewSupported()) {
            initFingerprintPreview()
        }
    }

    /**
     * True only when the brushstroke style exists and its textStyle equals -1; a missing style
     * gives false.
     */
    private fun isTextStyleDefault(): Boolean {
        return with(viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.freehandBrushstrokesStyle) {
            this != null && this.textStyle == -1
        }
    }

    private fun reportAodSettings() {
        AodSettingsUtils.enterClassicalAodPage(viewModelAggr.activity)
    }

    /**
     * Places aodImageWallpaper with a top margin chosen per theme type. Types 2, 3 and the theme
     * store case read on-screen positions, so it must run on the main thread after layout. Without
     * themeData the margin is left unchanged.
     */
    private fun updateFashionMargin() {
        val themeData = viewModelAggr.themeData ?: return
        val themeType = themeData.themeType
        val scale = ThemeEditUtil.getEditPageScaleFactor(itemView.context, viewModelAggr)
        // Type 1 picks the fold secondary-screen dimension or the default one, then multiplies it
        // by the edit page scale and the secondary scale; for example 100 px times 0.8 times 1
        // gives 80.
        val marginTop = if (themeType == 1) {
            val offsetMarginTop = if (DisplayUtils.isFoldScreen(itemView.context) && !viewModelAggr.isMainScreen()) {
                itemView.context.resources.getDimensionPixelSize(R.dimen.aod_inspiration_photo_margin_top_fold_secondary)
            } else itemView.context.resources.getDimensionPixelSize(R.dimen.aod_inspiration_photo_margin_top)
            (scale * offsetMarginTop * ThemeEditUtil.getSecondaryScaleFactor(itemView.context, viewModelAggr.isMainScreen())).toInt()
        } else if (themeType == 2) {
            // Type 2 places the cover above the clock text: clock Y minus frame Y minus the cover
            // height minus the scaled interval. For example 900 minus 300 minus 200 minus 40 gives
            // 360. A missing clock text leaves its Y at 0, which can make the margin negative.
            val scaleY = ThemeEditUtil.getDisplayCardInfo(itemView.context, viewModelAggr).first.toFloat()

            val offsetWidth = (itemView.context.resources.getDimensionPixelOffset(R.dimen.aod_inspiration_flash_bitmap_interval) * scaleY).toInt()
            val clockTextView = clockView?.theme?.findView(1)
            val clockViewLocation = IntArray(2)
            if (clockTextView != null) {
                synchronized(clockTextView) {
                    clockTextView.getLocationOnScreen(clockViewLocation)
                }
            }
            val frameLocation = IntArray(2)
            val inspirationFrame = aodInspirationFrame
            if (inspirationFrame != null) {
                synchronized(inspirationFrame) {
                    inspirationFrame.getLocationOnScreen(frameLocation)
                }
            }
            val wPadding = wallpaperBitmap?.height ?: 0
            val offsetY = clockViewLocation[1] - frameLocation[1] - wPadding - offsetWidth

            LogUtils.d("AodViewHolder", "THEME_TYPE_FASHION marginTop:$offsetY")
            offsetY
        } else if (themeType == 3) {
            // Type 3 places the cover below the top of the clock text: clock Y plus clock height
            // times scaleY times 0.68, minus frame Y. For example, height 100, scaleY 1, clock Y
            // 500 and frame Y 200 give 68 plus 300, which is 368.
            val scaleY = ThemeEditUtil.getDisplayCardInfo(itemView.context, viewModelAggr).first.toFloat()
            val clockTextView = clockView?.theme?.findView(1)
            val width = ((clockTextView?.height ?: 0) * scaleY * GRAFFITI_SCALE).toInt()
            val clockViewLocation = IntArray(2)
            if (clockTextView != null) {
                synchronized(clockTextView) {
                    clockTextView.getLocationOnScreen(clockViewLocation)
                }
            }
            val frameLocation = IntArray(2)
            val inspirationFrame = aodInspirationFrame
            if (inspirationFrame != null) {
                synchronized(inspirationFrame) {
                    inspirationFrame.getLocationOnScreen(frameLocation)
                }
            }
            val offsetY = clockViewLocation[1] + width - frameLocation[1]
            LogUtils.d(
                "AodViewHolder",
                "clockLocation:${clockViewLocation[1]}, frameLocation：${frameLocation[1]},clockView?.height：${width},marginTop:$offsetY"
            )
            offsetY
        } else if (ThemeStoreUtils.isAodThemeStoreLocked(viewModelAggr.themeData)) {
            val clockTextView = clockView?.theme?.findView(1)
            val clockViewLocation = IntArray(2)
            if (clockTextView != null) {
                synchronized(clockTextView) {
                    clockTextView.getLocationOnScreen(clockViewLocation)
                }
            }
            // A theme store locked inspiration uses the dimension as a floor and raises it to the
            // scaled clock bottom when that is larger. For example, height 80, y 60 and scale 0.5
            // give 70, so a 120 px floor stays 120.
            var offsetY = itemView.context.resources.getDimensionPixelOffset(R.dimen.aod_theme_store_inspiration_margin_top)
            if (clockTextView != null) {
                val clockBottom = (ThemeEditUtil.getDisplayCardInfo(itemView.context, viewModelAggr).first.toFloat() * (clockTextView.height + clockTextView.y)).toInt()
                if (clockBottom > offsetY) {
                    offsetY = clockBottom
                }
            }
            offsetY
        } else {
            itemView.context.resources.getDimensionPixelOffset(R.dimen.aod_inspiration_default_margin_top)
        }
        aodImageWallpaper?.setTopMargin(marginTop)
    }

    /**
     * Only fold screens keep two aggregators in step. The main screen pushes a deep copy of its
     * aodStyle to the paired aggregator, and the other screen pulls a deep copy from it, so the
     * two screens never share one mutable object.
     */
    private fun syncAodStyle() {
        if (!DisplayUtils.isFoldScreen(itemView.context)) {
            return
        }
        val otherViewModel = ViewModelManagerRegistry.getViewModelAggr(viewModelAggr) ?: return
        if (viewModelAggr.isMainScreen()) {
            viewModelAggr.themeData?.inspirationTheme?.aodStyle?.let {
                otherViewModel.themeData?.inspirationTheme?.aodStyle = it.deepCopy()
            }
        } else {
            otherViewModel.themeData?.inspirationTheme?.aodStyle?.let {
                viewModelAggr.themeData?.inspirationTheme?.aodStyle = it.deepCopy()
            }
        }
    }

    /**
     * Each call installs a freshly fetched background drawable and animates its alpha over 500 ms,
     * from 0 to 255 when isOut is true and from 255 to 0 otherwise. The update listener
     * invalidates the view on every frame, and the fingerprint view gets its own drawable and
     * animator when the feature is supported.
     */
    private fun playClassicsBackground(isOut: Boolean) {
        val oLd: Drawable = itemView.context.resources.getDrawable(R.drawable.aod_classics_bg)
        binding.fragmentAodClassics.background = oLd
        val alphaAnim: ObjectAnimator = if (isOut) {
            ObjectAnimator.ofInt(oLd, "alpha", 0, 255)
        } else {
            ObjectAnimator.ofInt(oLd, "alpha", 255, 0)
        }
        alphaAnim.duration = 500
        alphaAnim.addUpdateListener { binding.fragmentAodClassics.invalidate() }
        alphaAnim.start()
        if (AppFeatureUtil.isFingerprintPreviewSupported()) {
            val fingerprintBackground: Drawable = itemView.context.resources.getDrawable(R.drawable.aod_classics_bg)
            template.getFingerprintView().background = fingerprintBackground
            val fingerprintAlphaAnim: ObjectAnimator = if (isOut) {
                ObjectAnimator.ofInt(fingerprintBackground, "alpha", 0, 255)
            } else {
                ObjectAnimator.ofInt(fingerprintBackground, "alpha", 255, 0)
            }
            fingerprintAlphaAnim.duration = 500
            fingerprintAlphaAnim.addUpdateListener { template.getFingerprintView().invalidate() }
            fingerprintAlphaAnim.start()
        }
    }

    private fun setClockStyle(styleType: Int) {
        // Gallery style applies only to theme type 1; other types return before any clock is
        // touched.
        if (viewModelAggr.themeData?.themeType != 1) {
            LogUtils.d("AodViewHolder", "setClockStyle is not THEME_TYPE_PHOTO_FRAME")
            return
        }
        val data = Bundle()
        LogUtils.d("AodViewHolder", "aod setClockStyle styleType:$styleType")
        // The style travels under the key galleryStyleType, and both clocks receive the same
        // Bundle through applyConfig with 2 and setGalleryStyleType.
        data.putInt("galleryStyleType", styleType)
        clockView?.theme?.applyConfig(2, "setGalleryStyleType", data)
        fullClockView?.theme?.applyConfig(2, "setGalleryStyleType", data)
    }

    /**
     * 图片封面、clock
     */
    private fun refreshDifferenceImage(isDepthOn: Boolean) {
        // While the full preview shows, the request is dropped rather than deferred, so closing
        // the preview re-renders only when a later event calls here again.
        if (viewModelAggr.isPreviewShowing) {
            LogUtils.d("AodViewHolder", "setDifferenceImage isInFullPreview is true")
            return
        }
        LogUtils.d("AodViewHolder", "setDifferenceImage themeType ${viewModelAggr.themeData?.themeType},aodType:${viewModelAggr.themeData?.inspirationTheme?.aodStyle?.aodType}isDepthOn:${isDepthOn}isDepthRangeSwitchOn:${viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.isDepthRangeSwitchOn}isDepthRuleCheckPass:${viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.isDepthRuleCheckPass}")
        // Debounce: the newest depth value replaces the stored one, and the delay restarts at each
        // call. Calls at 0, 40 and 90 ms therefore give one run at about 190 ms, with the last
        // depth value.
        setImageRunnable.updateDepth(isDepthOn)
        handler.removeCallbacks(setImageRunnable)
        handler.postDelayed(setImageRunnable, 100L)
    }

    /**
     * Only theme types 1 and 2 are resized, and the margin is recomputed afterward. Type 1 takes
     * the size that DefaultAodTemplate will generate. Type 2 takes the graffiti textRectF size for
     * segment 0, and otherwise the fashion image view at 60 percent, so 500 by 300 becomes 300 by
     * 180. A missing template leaves 0 by 0.
     */
    private fun updateClockSize() {
        if (viewModelAggr.themeData?.themeType != 1 && viewModelAggr.themeData?.themeType != 2) {
            return
        }
        if (viewModelAggr.themeData?.themeType == 1) {
            val screenSize = (template as DefaultAodTemplate).getGenerateBitmapSize()
            aodImageWallpaper?.let {
                it.layoutParams?.width = screenSize[0]
                it.layoutParams?.height = screenSize[1]
            }
        } else if (viewModelAggr.themeData?.themeType == 2) {
            var width = 0
            var height = 0
            val fashionTemplate = lockscreenTemplate as? FashionLockscreenTemplate
            if (viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.freehandBrushstrokesStyle?.segmentSelectIndex == 0) {
                fashionTemplate?.getStyleGraffitiText()?.let { view ->
                    view.textRectF.run {
                        width = this.width().toInt()
                        height = this.height().toInt()
                    }
                }
            } else {
                fashionTemplate?.getFashionImageView()?.let { imageView ->
                    width = (imageView.width * FLASH_SCALE).toInt()
                    height = (imageView.height * FLASH_SCALE).toInt()
                }
            }
            aodImageWallpaper?.let {
                it.layoutParams?.width = width
                it.layoutParams?.height = height
            }
        }
        //位置重置
        updateFashionMargin()
    }

    /**
     * One shared instance, so that removeCallbacks in refreshDifferenceImage and onDetached
     * matches the posted runnable. run executes on the main thread and starts both renders, each
     * of which waits for the mutex.
     */
    private val setImageRunnable = object : Runnable {
        private var depthOn = false

        fun updateDepth(isDepthOn: Boolean) {
            this.depthOn = isDepthOn
        }

        override fun run() {
            LogUtils.d("AodViewHolder", "setImageRunnable run isDepthOn:$depthOn")
            setFullImage(this.depthOn)
            setDifferenceImage(this.depthOn)
        }
    }

    /**
     * 获取Aod背景图片
     */
    private fun setFullImage(isDepthOn: Boolean) {

        // Under the mutex, screenShotBitmap is rendered and shown in the content view first. The
        // clone-image work after that runs only for theme type 2, and setScreenShot later blurs
        // that same screenShotBitmap.
        CoroutineScope(Dispatchers.IO)
            .launch {
                mutex.withLock {
                    LogUtils.d(
                        "AodViewHolder",
                        "setFullImage themeType: ${viewModelAggr.themeData?.themeType}"
                    )
                    screenShotBitmap = createAodBitmap(isDepthOn)
                    withContext(Dispatchers.Main) {
                        (template.getContentView() as? ImageView)?.setImageBitmap(screenShotBitmap)
                    }

                    if (viewModelAggr.themeData?.themeType == 2) {
                        depthMatrixBitmap =
                            (template as DefaultAodTemplate).generateDifferenceBitmapForContext(itemView.context, isDepthOn)
                        // Depth counts as on only when the depth matrix bitmap exists, and the
                        // result is written to the field from this IO thread before the coloring
                        // callbacks read it.
                        val mIsDepthOn = isDepthOn && (depthMatrixBitmap != null)
                        this@AodViewHolder.isDepthOn = mIsDepthOn
                        LogUtils.d(
                            "AodViewHolder",
                            "depthOn: $isDepthOn,isDepthOn:$mIsDepthOn, depthMatrixBitmap:$depthMatrixBitmap"
                        )
                        val freehandBrushstrokesStyle =
                            viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.freehandBrushstrokesStyle
                        val isGraffiti = freehandBrushstrokesStyle != null && freehandBrushstrokesStyle.segmentSelectIndex == 0
                        val lockscreenTemplate = (lockscreenTemplate as? FashionLockscreenTemplate)
                        // Graffiti, meaning segment index 0, takes its color from
                        // getTertiaryColor; other segments use getWidgetColor. A null controller
                        // leaves the color unchosen, so no coloring is started further down.
                        val titleController = if (isGraffiti) {
                            lockscreenTemplate?.getTertiaryColor()
                        } else {
                            lockscreenTemplate?.getWidgetColor()
                        }

                        val scale = ThemeEditUtil.getEditPageScaleFactor(itemView.context, viewModelAggr)

                        val sourceImageView: FashionImageView?
                        var bitmap: Bitmap?
                        if (isGraffiti) {
                            // In graffiti mode, the source view that supplies the sampling area is
                            // used only while the template's text is editable.
                            sourceImageView = if (lockscreenTemplate != null && lockscreenTemplate.isTextEditable()) {
                                lockscreenTemplate.getFashionImageView()
                            } else {
                                null
                            }
                            bitmap = getClockBitmap(
                                if (isTextStyleDefault() && titleController != null) {
                                    titleController.color
                                } else {
                                    null
                                }
                            )
                            val textScale = lockscreenTemplate?.textScale ?: 1f
                            // The graffiti bitmap is scaled by the template's textScale, or 1,
                            // unless needWidgetScale is 0.
                            if (freehandBrushstrokesStyle == null || freehandBrushstrokesStyle.needWidgetScale != 0) {
                                bitmap = bitmap?.let { template.scaleBitmap(it, textScale) }
                            }
                        } else {
                            sourceImageView = lockscreenTemplate?.getFashionImageView()
                            val sourceBitmap = lockscreenTemplate?.let {
                                // The fashion image is taken from the view's current drawing, and
                                // only once the view has been laid out; otherwise the bitmap is
                                // null and the coroutine ends below. It is scaled by 0.92 times
                                // the page scale, for example 1000 px at scale 0.5 gives 460, and
                                // then by fashionScale when a component is present, for example
                                // 0.8 gives 368.
                                it.getFashionImageView()?.takeIf { v -> v.isLaidOut }?.drawToBitmap()
                            }
                            LogUtils.d("AodViewHolder", "fashionBitmap :${sourceBitmap},${sourceBitmap?.width},${sourceBitmap?.height}")
                            bitmap = sourceBitmap?.let {
                                template.scaleBitmap(
                                    it,
                                    0.92f * scale
                                )
                            }
                            val zoomOut = lockscreenTemplate?.fashionScale ?: 1f
                            if (viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.hasComponent == true) {
                                bitmap = bitmap?.let { template.scaleBitmap(it, zoomOut) }
                            }
                        }
                        fashionBitmap = bitmap
                        // A null bitmap ends the coroutine before fashionImageView is rebuilt, so
                        // the previous clone stays on screen.
                        if (fashionBitmap == null) {
                            LogUtils.w("AodViewHolder", "fashionBitmap is null")
                            return@launch
                        }
                        LogUtils.d("AodViewHolder", "fashionImage fashionBitmap:$fashionBitmap,${fashionBitmap?.width},${fashionBitmap?.height}")
                        fashionImageView = FashionImageView(itemView.context)
                        fashionImageView?.id = R.id.layout_flash_clone_image

                        val frameMarginTop = itemView.context.resources.getDimensionPixelSize(R.dimen.fashion_edit_frame_margin_top).toFloat()
                        // Without depth, the margin is divided by fullClockView's scaleY, so 60 px
                        // at scaleY 0.5 gives 120. With depth, it is the page scale times 60 px,
                        // so 0.5 gives 30.
                        val marginTop = if (!mIsDepthOn) {
                            (frameMarginTop * (1 / (fullClockView?.scaleY ?: 1f))).toInt()
                        } else {
                            (scale * frameMarginTop).toInt()
                        }

                        fashionImageView?.layoutParams =
                            FrameLayout.LayoutParams(
                                (fashionBitmap?.width ?: 1), (fashionBitmap?.height ?: 1)
                            ).also {
                                // Gravity 1 is Gravity.CENTER_HORIZONTAL.
                                it.gravity = 1
                                it.topMargin =
                                    marginTop
                            }
                        cloneLayoutParams =
                            FrameLayout.LayoutParams(
                                (fashionBitmap?.width ?: 1), (fashionBitmap?.height ?: 1)
                            )
                        cloneLayoutParams?.gravity = 1
                        cloneLayoutParams?.topMargin = marginTop

                        // Targets are reset on every run so the color controller drives only one
                        // image: fullArtisticImage in depth mode, otherwise the new clone.
                        materialColorController.clearTargets()
                        if (mIsDepthOn) {
                            fullArtisticImage?.let { it2 ->
                                materialColorController.addTarget(it2)
                            }
                        } else {
                            fashionImageView?.let { it2 ->
                                materialColorController.addTarget(it2)
                            }
                        }
                        // For itemType 1, colors are sampled from the blurred screenshot in the
                        // source view's sampling area. updateCloneImage is not called here; it
                        // comes from the controller's ready or stopped callback.
                        if (titleController != null && titleController.itemType == 1) {
                            if (mIsDepthOn) {
                                sourceImageView?.getSamplingArea()?.let {
                                    fullArtisticImage?.setSamplingArea(it)
                                }
                            } else {
                                sourceImageView?.getSamplingArea()?.let {
                                    fashionImageView?.setSamplingArea(it)
                                }
                            }
                            setScreenShot()
                            materialColorController.updateColoring(1, -1)
                        } else {
                            // Other item types get a fixed color: -1 for type 2, lightColor for
                            // type 4, and otherwise the controller color through HSL, with type 3
                            // forcing saturation 0.5 and lightness 0.65, so hue 200 at 0.9 and 0.3
                            // becomes 200 at 0.5 and 0.65. A null controller skips coloring, but
                            // the clone is still placed.
                            val widgetColor: Int? = if (titleController != null && titleController.itemType == 2) {
                                -1
                            } else if (titleController != null && titleController.itemType == 4) {
                                titleController.lightColor
                            } else {
                                val hsl = titleController?.let { BitmapUtils.colorToHsl(it.color) }
                                if (titleController != null && titleController.itemType == 3) {
                                    hsl?.set(1, HSL_S)
                                    hsl?.set(2, HSL_L)
                                }
                                hsl?.let { ColorUtils.HSLToColor(it) }
                            }
                            if (widgetColor != null) {
                                materialColorController.updateColoring(
                                    titleController?.itemType ?: 1,
                                    widgetColor
                                )
                            }
                            updateCloneImage(mIsDepthOn)
                        }
                    }
                }
            }
    }

    /**
     * 重新添加ImageView并更新Bitmap
     */
    private fun updateCloneImage(isDepthOn: Boolean) {
        // Runs only when both the clone view and its bitmap exist. On Main, it removes the old
        // clone from the clock text's parent FrameLayout by id and hides both depth images. In
        // depth mode, the images are shown with the fashion bitmap and the depth matrix; otherwise
        // the clone gets the inverse of fullClockView's scale, 2 for a scale of 0.5, and is added
        // to that parent.
        if (fashionImageView != null && fashionBitmap != null) {
            CoroutineScope(Dispatchers.Main).launch {
                val clockTextView = fullClockView?.theme?.findView(1)
                val layout = clockTextView?.parent as? FrameLayout
                val oldCloneView = layout?.findViewById<ImageView>(R.id.layout_flash_clone_image)
                if (oldCloneView != null) {
                    layout.removeView(oldCloneView)
                }
                fullArtisticImage?.visibility = View.GONE
                fullDepthImage?.visibility = View.GONE
                val scaleX = 1.0f / (fullClockView?.scaleX ?: 1.0f)
                val scaleY = 1.0f / (fullClockView?.scaleY ?: 1.0f)
                LogUtils.d(
                    "AodViewHolder",
                    "isDepthOn:$isDepthOn,scaleX $scaleX, scaleY:$scaleY， mCloneImageView:${fashionImageView?.width},${fashionImageView?.height}"
                )
                if (isDepthOn) {
                    fullArtisticImage?.layoutParams = cloneLayoutParams
                    fullArtisticImage?.visibility = View.VISIBLE
                    fullArtisticImage?.setImageBitmap(fashionBitmap)
                    fullDepthImage?.visibility = View.VISIBLE
                    fullDepthImage?.setImageBitmap(depthMatrixBitmap)
                } else {
                    fashionImageView?.setImageBitmap(fashionBitmap)
                    fashionImageView?.scaleX = scaleX
                    fashionImageView?.scaleY = scaleY
                    layout?.addView(fashionImageView)
                }
            }
            return
        }
        LogUtils.d("AodViewHolder", "mCloneImageView is null or mFashionBitmap is null")
    }

    /**
     * 设置背景图片
     */
    private fun setDifferenceImage(isDepthOn: Boolean) {
        // Themes that are not of type 1, 2 or 3 and not theme store locked clear the cover on Main
        // without taking the mutex. In the when below, theme type is checked before the store
        // lock, so a locked type 1 theme still takes the type 1 route.
        val isThemeStoreInspiration = ThemeStoreUtils.isAodThemeStoreLocked(viewModelAggr.themeData)
        val themeType = viewModelAggr.themeData?.themeType
        if (themeType != 1 && themeType != 3 && themeType != 2 && !isThemeStoreInspiration) {
            CoroutineScope(Dispatchers.Main).launch {
                aodImageWallpaper?.setImageBitmap(null)
            }
            return
        }
        CoroutineScope(Dispatchers.IO)
            .launch {
                mutex.withLock {
                    LogUtils.d(
                        "AodViewHolder",
                        "setDifferenceImage_start_time:${System.currentTimeMillis()},isDepthOn:${isDepthOn}"
                    )
                    when {
                        viewModelAggr.themeData?.themeType == 1 -> {
                            LogUtils.d("AodViewHolder", "photoFrameMaskStyle:$photoFrameMask")
                            // The photo frame cover depends on both the depth flag and
                            // photoFrameMask, so a mask change needs a new render here.
                            wallpaperBitmap = template.generatePhotoFrameAodBitmap(isDepthOn, photoFrameMask, false) as Bitmap?
                        }
                        viewModelAggr.themeData?.themeType == 3 -> {
                            wallpaperBitmap =
                                when (viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.freehandBrushstrokesStyle?.segmentSelectIndex) {
                                    0 -> {
                                        val bitmap = getLockWallpaperBitmap()
                                        // The fallback of 1 only matters when the bitmap is null,
                                        // and let then returns null anyway. A 400 by 200 bitmap
                                        // scales to 240 by 120.
                                        val width = (bitmap?.width ?: 1) * FLASH_SCALE
                                        val height = (bitmap?.height ?: 1) * FLASH_SCALE
                                        bitmap?.let { Bitmap.createScaledBitmap(it, width.toInt(), height.toInt(), true) }
                                    }
                                    else -> {
                                        (template as DefaultAodTemplate).createAodBitmap(itemView.context, 260f)
                                    }
                                }
                        }
                        viewModelAggr.themeData?.themeType == 2 -> {
                            wallpaperBitmap =
                                when (viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.freehandBrushstrokesStyle?.segmentSelectIndex) {
                                    0 -> {
                                        // Theme type 2 segment 0 paints the clock bitmap with
                                        // MIDDLE_TEXT_PINT_COLOR and scales it by 0.6. Other
                                        // segments rasterize the fashion drawable at 0.6 of its
                                        // intrinsic size, and a missing drawable gives null.
                                        val bitmap = getClockBitmap(MIDDLE_TEXT_PINT_COLOR)
                                        val width = (bitmap?.width ?: 1) * FLASH_SCALE
                                        val height = (bitmap?.height ?: 1) * FLASH_SCALE
                                        bitmap?.let { Bitmap.createScaledBitmap(it, width.toInt(), height.toInt(), true) }
                                    }
                                    else -> {
                                        val drawable = (lockscreenTemplate as? FashionLockscreenTemplate)?.getFashionImageView()?.drawable
                                        val width = (drawable?.intrinsicWidth ?: 1) * FLASH_SCALE
                                        val height = (drawable?.intrinsicHeight ?: 1) * FLASH_SCALE
                                        drawable?.toBitmapOrNull(width.toInt(), height.toInt())
                                    }
                                }
                        }
                        isThemeStoreInspiration -> {
                            val scaleInfo = ThemeEditUtil.getDisplayCardInfo(itemView.context, viewModelAggr)
                            wallpaperBitmap = ThemeStoreUtils.loadAodThumbnailBitmap(
                                itemView.context, viewModelAggr.themeData, scaleInfo.third.toInt()
                            )
                            // A missing store thumbnail also clears aodInspirationTimeThumbnail in
                            // the theme data.
                            if (wallpaperBitmap == null) {
                                LogUtils.e("AodViewHolder", "themestore inspiration aod image missing!")
                                viewModelAggr.themeData?.inspirationTheme?.aodStyle?.aodInspirationTimeThumbnail = ""
                            }
                        }
                    }
                    LogUtils.d("AodViewHolder", "mWallpaperBitmap:$wallpaperBitmap")
                    // The margin is recomputed after the new bitmap is set, because for theme type
                    // 2 it subtracts the cover height.
                    withContext(Dispatchers.Main) {
                        aodImageWallpaper?.setImageBitmap(wallpaperBitmap)
                        updateFashionMargin()
                    }
                }
            }
    }

    /**
     * Same rule as isDepthOn(), but the result is stored in the field that refreshDifferenceImage
     * callers pass on.
     */
    private fun updateDepthState() {
        val lockWallpaperStyle = viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle
        isDepthOn = lockWallpaperStyle != null && lockWallpaperStyle.isDepthRangeSwitchOn &&
            viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.isDepthRuleCheckPass == true
    }

    /**
     * 添加透明度动画
     */
    private fun fadeIn(appearView: View?) {
        // For a clock, only its child views 1 and 11 fade in from 0, while the clock itself is
        // made VISIBLE at alpha 1 at once; any other view fades itself in. The fade lasts 250 ms
        // after a 50 ms delay, and only the newest animator is kept in inAnimator.
        if (appearView == null) {
            return
        }
        LogUtils.d("AodViewHolder", "setInAlpha:$appearView")
        val appearViews: MutableList<View> = ArrayList<View>()
        if (appearView is OplusKeyguardStyleClock) {
            appearView.clockUI.findView(1)?.let { view1 ->
                appearViews.add(view1)
                view1.visibility = View.VISIBLE
                view1.alpha = 0f
            }
            appearView.clockUI.findView(11)?.let { view2 ->
                appearViews.add(view2)
                view2.visibility = View.VISIBLE
                view2.alpha = 0f
            }
            appearView.visibility = View.VISIBLE
            appearView.alpha = 1f
        } else {
            appearViews.add(appearView)
            appearView.visibility = View.VISIBLE
            appearView.alpha = 0f
        }
        inAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 250
            startDelay = 50
            interpolator = PathInterpolator(0.33f, 0f, 0.67f, 1f)
            addListener(appearAnimatorListener(appearViews, appearView))
            addUpdateListener { value -> updateAppearAlpha(appearViews, value) }
            start()
        }
    }

    private fun updateAppearAlpha(appearViews: MutableList<View>, value: ValueAnimator) {
        // The animated value runs from 0 to 1, so every collected view moves to the same alpha on
        // each frame.
        appearViews.forEach { view ->
            view.alpha = value.animatedValue as Float
        }
    }

    /**
     * 隐藏透明度动画
     */
    private fun fadeOut(disappearView: View?) {
        // Alpha is driven from 1 down to 0 over 120 ms without delay, whatever the view's current
        // alpha. For a clock, children 1 and 11 fade, and the end listener also hides the clock
        // itself.
        LogUtils.d("AodViewHolder", "setOutAlpha:$disappearView")
        if (disappearView == null) {
            return
        }
        val disAppearViews: MutableList<View> = ArrayList<View>()
        if (disappearView is OplusKeyguardStyleClock) {
            disappearView.clockUI.findView(1)?.let { view1 -> disAppearViews.add(view1) }
            disappearView.clockUI.findView(11)?.let { view2 -> disAppearViews.add(view2) }
        } else {
            disAppearViews.add(disappearView)
        }
        outAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 120
            interpolator = PathInterpolator(0.33f, 0f, 0.67f, 1f)
            addListener(disappearAnimatorListener(disAppearViews, disappearView))
            addUpdateListener { value -> updateDisappearAlpha(disAppearViews, value) }
            start()
        }
    }

    private fun updateDisappearAlpha(dissAppearViews: MutableList<View>, value: ValueAnimator) {
        dissAppearViews.forEach { view ->
            view.alpha = value.animatedValue as Float
        }
    }

    /**
     * Types 10, 11 and 12 pick the classics, inspiration and full panels, and any other type
     * changes nothing. Only the classics case reloads the thumbnail. viewType is set after the
     * fade, and it is updated even when setViewVisible returns early because the switch is closed.
     */
    private fun applyAodTypeStyle(aodStyle: AodStyle) {
        when (aodStyle.aodType) {
            10 -> {
                setViewVisible(true, false, false)
                loadAodThumbnail(aodStyle.aodThumbnail)
                viewType = 10
            }
            11 -> {
                setViewVisible(false, true, false)
                viewType = 11
            }
            12 -> {
                setViewVisible(false, false, true)
                viewType = 12
            }
        }
    }

    private fun setScreenShot() {
        // The bounds come from the content view size, or 0 by 0, and the blurred source is
        // whatever setFullImage stored earlier in the same locked run.
        val bounds = getScreenSize(itemView.context) ?: intArrayOf(0, 0)
        val backgroundBitmap = ColorUtil.getBlurredScreenshot(screenShotBitmap)
        LogUtils.d("AodViewHolder", "setScreenShot bounds:${bounds[0]}  ${bounds[1]}")
        materialColorController.setWallpaperBitmap(backgroundBitmap, bounds)
    }

    /**
     * Does nothing while the switch is closed. The view to hide comes from viewType, with 0
     * meaning frameAodOff, and the view to show is chosen in the order classics, inspiration,
     * full. For example, from viewType 12 with isClassics true, aodFullFrame and fullClockView
     * fade out and the classics panel fades in.
     */
    private fun setViewVisible(isClassics: Boolean, isInspiration: Boolean, isFull: Boolean) {
        LogUtils.d(
            "AodViewHolder",
            "setViewVisible-isClassics:$isClassics,isInspiration:$isInspiration, isFull:$isFull"
        )
        if (!isOpen) {
            return
        }
        val faseOutView: View?
        val faseInView: View?
        var faseClockView: OplusKeyguardStyleClock? = null
        LogUtils.d("faseInView", "viewType:$viewType")
        faseOutView = when (viewType) {
            10 -> binding.fragmentAodClassics
            11 -> clockView
            12 -> {
                faseClockView = fullClockView
                aodFullFrame
            }
            else -> binding.frameAodOff
        }
        when {
            isClassics -> faseInView = binding.fragmentAodClassics
            isInspiration -> faseInView = clockView
            else -> {
                faseClockView = fullClockView
                faseInView = aodFullFrame
            }
        }

        LogUtils.d(
            "faseInView",
            "faseInView:$faseInView,faseOutView:$faseOutView，faseClockView:$faseClockView"
        )
        // Asking for the panel already shown, for example 11 with isInspiration true, returns
        // without starting any animation.
        if (faseInView == faseOutView) return
        if (faseOutView != null) {
            fadeOut(faseOutView)
            // clockView always travels with aodInspirationFrame, so both fade together, in either
            // direction.
            if (faseOutView == clockView) {
                fadeOut(aodInspirationFrame)
            }
        }
        if (faseInView != null) {
            fadeIn(faseInView)
            if (faseInView == clockView) {
                fadeIn(aodInspirationFrame)
            }
        }
        // fullClockView is set whenever the full panel is involved, so it fades in when entering
        // the full panel and fades out when leaving it.
        if (faseClockView != null) {
            if (isFull) {
                fadeIn(faseClockView)
            } else {
                fadeOut(faseClockView)
            }
        }
    }

    private fun loadAodThumbnail(fileUrl: String?) {
        // The Glide load blocks the IO thread until it finishes. Any failure, including a null or
        // empty URL, becomes null and clears the classics foreground.
        CoroutineScope(Dispatchers.IO).launch {
            val thumbnail = runCatching {
                Glide.with(itemView.context).load(fileUrl).submit().get()
            }.getOrNull()
            withContext(Dispatchers.Main) {
                binding.fragmentAodClassics.foreground = thumbnail
            }
        }
    }

    /**
     * 初始化或刷新视图
     */
    private fun updateAodState() {
        // When closed, only the off frame fades in and viewType becomes 0. When open, the
        // template's click listener is installed and aodType is mapped for applyAodType, 11 to 1,
        // 12 to 2 and anything else to 0.
        LogUtils.d("AodViewHolder", "isOpen：$isOpen")
        if (!isOpen) {
            fadeIn(binding.frameAodOff)
            viewType = 0
            return
        }
        //显示图片
        template.setModelClickListener(itemView, viewModelAggr)
        val type = viewModelAggr.themeData?.inspirationTheme?.aodStyle?.aodType
        applyAodType(
            when (type) {
                11 -> 1
                12 -> 2
                else -> 0
            }
        )
    }

    private fun refreshClocks() {
        // Both clocks copy the lock screen template's clock with flag 2 and both options false,
        // and receive null when no template is set. The gallery style is then reapplied from
        // photoFrameMask.
        clockView?.syncClockWithFlags(
            lockscreenTemplate?.getClockView(),
            2, false, false
        )
        fullClockView?.syncClockWithFlags(
            lockscreenTemplate?.getClockView(),
            2, false, false
        )
        setClockStyle(photoFrameMask)
    }

    private fun refreshDepthAndClock() {
        // The clocks are always resynced. The render is skipped while the full preview shows, a
        // condition that refreshDifferenceImage also checks.
        refreshClocks()
        if (!viewModelAggr.isPreviewShowing) {
            refreshDifferenceImage(isDepthOn)
            LogUtils.d("AodViewHolder", "StatisticsInfo mIsDepthOn $isDepthOn")
        }
    }
}
