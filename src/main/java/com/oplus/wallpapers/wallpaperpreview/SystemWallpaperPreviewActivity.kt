/*
 * Shows a swipeable full-screen preview of either generated wallpaper bitmaps or system wallpaper
 * files, and lets the user apply the page on screen. onCreate inflates the binding, then initData
 * builds a ViewPager whose ScalableView pages Glide loads from WallpaperDatas, and setupCheckBoxes
 * and setupViews set up the controls, jump to the entry page and start the overlay preview. The
 * createFromWallpaper extra is read once and picks the source, which steers page count, page
 * loading, brightness detection and the statistics source. The current page's brightness, cached
 * per position, sets the clock and text colours through the StatusCallback given to
 * PreviewBitmapManager.
 */
package com.oplus.wallpapers.wallpaperpreview

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.oplus.wallpapers.business.preview.R
import com.oplus.wallpapers.business.preview.activity.BasePreviewActivity
import com.oplus.wallpapers.business.preview.databinding.SystemPreviewActivityBinding
import com.oplus.wallpapers.core.ability.scalable.ScalableView
import com.oplus.wallpapers.core.base.view.ColorClockView
import com.oplus.wallpapers.core.data.model.bean.WallpaperInfo
import com.oplus.wallpapers.core.data.utils.PreviewBitmapManager
import com.oplus.wallpapers.core.data.utils.PreviewBitmapManager.PreviewTag
import com.oplus.wallpapers.core.data.utils.PreviewBitmapManager.LauncherBitmapInfo
import com.oplus.wallpapers.core.data.utils.PreviewBitmapManager.State
import com.oplus.wallpapers.core.data.utils.PreviewBitmapManager.StatusCallback
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.core.data.model.WallpaperDatas
import com.oplus.wallpapers.core.util.ClickUtils
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.BitmapUtils2
import com.oplus.wallpapers.rely.utils.DeviceFeatures
import com.oplus.wallpapers.rely.utils.FeatureFlags
import com.oplus.wallpapers.rely.utils.GlideUtils
import com.oplus.wallpapers.rely.utils.isFoldingMode
import com.oplus.wallpapers.rely.utils.setBottomMargin
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@SuppressLint("NewApi")
class SystemWallpaperPreviewActivity : BasePreviewActivity(), WallpaperDatas.OnWallpaperDataChangeListener {
    /**
     * Page index from the "currentPosition" extra. setupViews jumps to it, and
     * refreshWallpaperData jumps back to it after every data change.
     */
    private var enterPosition = 0
    /**
     * Lets loadPreviewBitmap do the stateful first load only once. setupViews in onCreate sets it,
     * so the onResume that follows takes the plain reload path.
     */
    private var previewInitialized = false
    /**
     * True means pages come from createBitmaps, false means they come from systemWallpaperInfos.
     * It is read once in initData and never changes after that.
     */
    private var createFromWallpaper = false
    /**
     * Set only when the preview_lock_clock resource is true. Every use goes through ?., so the
     * clock is optional.
     */
    private var lockClockView: ColorClockView? = null
    private var context: Context? = null
    /**
     * Reference taken from WallpaperDatas. initData and refreshWallpaperData set it, and the
     * adapter reads it for page count and content.
     */
    private var systemWallpaperInfos: ArrayList<WallpaperInfo>? = null

    private var createBitmaps: Array<Bitmap>? = null

    private lateinit var binding: SystemPreviewActivityBinding

    /**
     * Kept in step with the pager by onPageSelected. onCurrentViewChanged reads it to pick the
     * page view and its bitmap.
     */
    private var currentIndex = 0

    /**
     * Page views keyed by position and filled by instantiateItem. destroyItem detaches the view
     * and clears its Glide request, but the map entry stays.
     */
    private val scalableViews = HashMap<Int, ScalableView>()

    // brightness per page: 1 = bright, 2 = dark
    private val scalableViewsColor = HashMap<Int, Int?>()

    /**
     * Callback through which PreviewBitmapManager hands back the launcher bitmap, switches preview
     * states and asks whether the current page is bright.
     */
    private var bitmapListener: StatusCallback = object : StatusCallback {
        // Builds the overlay's state order from getPreviewStates, dropping HOME_SCREEN when no
        // launcher bitmap came back. Watching is turned on only if some state remains, and then
        // the overlay is redrawn.
        override fun applyBitmapInfo(bitmapLauncher: LauncherBitmapInfo?) {
            val previewImageView = binding.sysCommonWallpaperPreview
            PreviewBitmapManager.getInstance().initImageViewTag(previewImageView)
            val tag = previewImageView.tag as PreviewTag
            val stateOrders = PreviewBitmapManager.getPreviewStates(this@SystemWallpaperPreviewActivity)
            if (bitmapLauncher != null) {
                tag.setBitmapInfo(State.HOME_SCREEN, bitmapLauncher)
            } else {
                stateOrders.remove(State.HOME_SCREEN)
            }
            tag.setStateOrder(stateOrders)
            tag.setWatching(tag.hasStates())

            AppLogger.debug(TAG, "updateImageData , bitmapLauncher = $bitmapLauncher")
            PreviewBitmapManager.getInstance().refreshPreviewBitmap(binding.sysCommonWallpaperPreview, null)

        }

        // Forwards to the base changePreviewState with the optional clock and the overlay view,
        // passing no second view.
        override fun onStateChanged(state: State, isForce: Boolean) {
            changePreviewState(
                state,
                lockClockView,
                binding.sysCommonWallpaperPreview,
                null,
                isForce
            )
        }

        // Returns true for a bright page and false for a dark one, with true as the default.
        // Generated wallpapers read WallpaperDatas.isWallpaperBrights at the pager position and
        // stay true past its end. System wallpapers use the cached scalableViewsColor value, or
        // measure once and cache the result. For example, a page measured dark stores 2, and later
        // calls return false without measuring again.
        override fun isRevertColor(): Boolean {
            val position = binding.systemWallpaperContainer.currentItem
            var isBrightStyle = true
            if (createFromWallpaper) {
                if (WallpaperDatas.isWallpaperBrights?.size!! > 0) {
                    if (position < WallpaperDatas.isWallpaperBrights?.size!!) {
                        isBrightStyle = WallpaperDatas.isWallpaperBrights?.get(position)!!
                    }
                }
            } else {
                AppLogger.debug(
                    TAG,
                    "mScalableViewsColor[position] = ${scalableViewsColor[position]}"
                )
                // A cached 2 gives dark. A 1, or any other stored value, keeps the bright default.
                if (null != scalableViewsColor[position]) {
                    val color = scalableViewsColor[position]
                    if (color == null || color != 1) {
                        val color1 = scalableViewsColor[position]
                        if (color1 != null && color1 == 2) {
                            isBrightStyle = false
                        }
                    }
                } else {
                    // Nothing cached yet. If the page view exists and has a drawing cache, the
                    // code copies the cache, tests its brightness, stores 1 or 2 and recycles the
                    // copy. If the view is missing or its cache is null, the result is true,
                    // nothing is stored, and a later call tries again.
                    val scalableView = scalableViews[position]
                    if (scalableView != null) {
                        scalableView.isDrawingCacheEnabled = true
                        if (scalableView.drawingCache != null) {
                            val scalableDrawingCache =
                                Bitmap.createBitmap(scalableView.drawingCache)
                            isBrightStyle = PreviewBitmapManager.getInstance()
                                .isWallpaperBright(this@SystemWallpaperPreviewActivity, scalableDrawingCache)
                            scalableView.isDrawingCacheEnabled = false
                            scalableViewsColor[position] = if (isBrightStyle) 1 else 2
                            PreviewBitmapManager.getInstance().recycleBitmap(scalableDrawingCache)
                        }
                    }
                }
            }
            return isBrightStyle
        }
    }

    /**
     * Reads the source flag, takes the WallpaperDatas lists, registers for change callbacks and
     * installs the pager adapter and page listener. It must run before setupViews, which sets
     * currentItem and so needs the adapter.
     */
    private fun initData() {
        try {
            createFromWallpaper = intent.getBooleanExtra("wallpaper_create_from_flag", false)
        } catch (e: Exception) {
            AppLogger.debug(TAG, "initData e = $e")
        }
        createBitmaps = WallpaperDatas.createBitmaps
        systemWallpaperInfos = WallpaperDatas.systemWallpaperInfos
        WallpaperDatas.registerWallpaperDataChangeListener(this, createFromWallpaper)

        // Keeps two pages on each side of the current one attached, so up to five ScalableViews
        // are live at once.
        binding.systemWallpaperContainer.offscreenPageLimit = 2
        binding.systemWallpaperContainer.adapter = object : PagerAdapter() {

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view == `object`
            }

            // Finds the view through scalableViews by position rather than through object. Because
            // map entries are never removed, the !! lookup finds the view created for that
            // position.
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(scalableViews[position])
                val requestManager = GlideUtils.getSafeRequestManager(container)
                if (requestManager != null) {
                    requestManager.clear(scalableViews[position]!!)
                }
            }

            // Size of whichever list the source flag selects. A null list gives 0 and an empty
            // pager.
            override fun getCount(): Int {
                var count = 0
                if (createFromWallpaper) {
                    val wallpaperBitmaps = createBitmaps
                    if (wallpaperBitmaps != null) {
                        count = wallpaperBitmaps.size
                    }
                } else {
                    val systemWallpaperInfos = systemWallpaperInfos
                    if (systemWallpaperInfos != null) {
                        count = systemWallpaperInfos.size
                    }
                }

                return count
            }

            // Creates a ScalableView for each page, starts an async Glide load into it, adds it to
            // the container and records it by position. thumbnail(0.3f) first shows a copy at 30%
            // of full size while the full image loads. A missing info entry or path still adds the
            // page, just without an image.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val scalableView = ScalableView(applicationContext)
                var wallpaperPath: String? = null
                if (createFromWallpaper) {
                    var bitmap: Bitmap? = null
                    if (createBitmaps != null) {
                        bitmap = createBitmaps!![position]
                    }
                    // Generated bitmaps are decoded as RGB_565, and Glide may not use hardware
                    // bitmaps for them.
                    val options = RequestOptions().format(DecodeFormat.PREFER_RGB_565).disallowHardwareConfig()
                    val requestManager = GlideUtils.getSafeRequestManager(scalableView)
                    if (requestManager != null) {
                        requestManager
                            .load(bitmap).apply(options).thumbnail(0.3f).into(scalableView)
                    }
                } else {
                    if (systemWallpaperInfos != null) {
                        val wallpaperInfo = systemWallpaperInfos!![position]
                        if (wallpaperInfo != null) {
                            wallpaperPath = wallpaperInfo.drawableFilePath
                        }
                    }
                    if (wallpaperPath != null) {
                        val requestManager = GlideUtils.getSafeRequestManager(scalableView)
                        if(requestManager != null) requestManager
                            .load(File(wallpaperPath)).thumbnail(0.3f).into(scalableView)
                        // Only system wallpapers give their file path to the view. Generated pages
                        // never get one.
                        scalableView.setWallpaperPath(wallpaperPath)
                    }
                }

                container.addView(scalableView)
                scalableViews.put(position, scalableView)
                return scalableView
            }
        }
        // Only page selection matters here: it records the index and recolours the clock, the text
        // and the overlay for the new page.
        binding.systemWallpaperContainer.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(arg0: Int) {
            }

            override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {
            }

            override fun onPageSelected(position: Int) {
                currentIndex = position
                refreshBrightnessStyle()
            }
        })
    }

    private fun setupViews(savedInstanceState: Bundle?) {
        if (resources.getBoolean(R.bool.preview_lock_clock)) {
            lockClockView = findViewById<ColorClockView>(R.id.lock_screen_clock)
            // Runs before the pager jumps to enterPosition, so it colours by the current item at
            // this point. refreshBrightnessStyle below recolours after the jump.
            lockClockView?.setTextColor(bitmapListener.isRevertColor())
        }

        // All four buttons route to this activity's onClick, which calls the base onClick first.
        binding.bottomLayout.settingWallpaper.setOnClickListener(this)
        binding.backIcon.setOnClickListener(this)
        binding.bottomLayout.extraButton.setOnClickListener(this)
        binding.bottomLayout.optionButton.setOnClickListener(this)
        isSetOriginalWallpaper = isFoldingMode(this)
        binding.bottomLayout.optionalView.visibility = View.GONE

        try {
            // If reading the extra throws, enterPosition stays 0.
            enterPosition = intent.getIntExtra("currentPosition", 0)
        } catch (e: Exception) {
            AppLogger.error(TAG, "SystemWallpaperPreviewActivity getCurrentPosition: Intent resolve Error")
        }

        AppLogger.debug(TAG, "init enterPosition = $enterPosition")
        // ViewPager clamps the index into 0..count-1. A change of index dispatches onPageSelected,
        // which also updates currentIndex.
        binding.systemWallpaperContainer.currentItem = enterPosition
        refreshBrightnessStyle()

        loadPreviewBitmap(savedInstanceState)
    }

    /**
     * The blur box is hidden but still wired. Toggling it stores the flag through DeviceFeatures,
     * calls changeBlurState on every recorded page view and notifies the base class.
     */
    private fun setupCheckBoxes() {
        binding.bottomLayout.checkBoxBlurWallpaper.visibility = View.GONE

        binding.bottomLayout.checkBoxRotateWallpaper.setOnCheckedListener { _, isChecked ->
            shouldScrollWithScreen = isChecked
            onScrollCheckedChanged(isChecked)
        }
        binding.bottomLayout.checkBoxBlurWallpaper.setOnCheckedListener { _, isChecked ->
            defaultStateFlag = isChecked
            DeviceFeatures.setBlurState(defaultStateFlag)
            for ((key, value) in scalableViews) {
                value.changeBlurState()
            }
            onBlurCheckedChanged(defaultStateFlag)
        }
        // Initial blur state comes from the saved bundle's "check_box_blur_wallpaper" entry. With
        // no saved Boolean, the box is unchecked and the global blur state is set to false
        // explicitly.
        val preferences = savedBundle

        val blur: Boolean? =
            preferences?.getSerializable("check_box_blur_wallpaper") as? Boolean

        if (blur != null) {
            binding.bottomLayout.checkBoxBlurWallpaper.setChecked(blur)
        } else {
            binding.bottomLayout.checkBoxBlurWallpaper.setChecked(false)
            DeviceFeatures.setBlurState(false)
        }

    }

    /**
     * The first call, from setupViews in onCreate, does the state-aware load with the saved
     * bundle. Every later call, including each onResume, reloads without that state and refreshes
     * the clock.
     */
    private fun loadPreviewBitmap(savedInstanceState: Bundle? = null) {
        if (!previewInitialized) {
            previewInitialized = true
            PreviewBitmapManager.getInstance().loadPreviewBitmapWithState(this, binding.sysCommonWallpaperPreview, null, bitmapListener, createFromWallpaper, savedInstanceState)
        } else {
            PreviewBitmapManager.getInstance().loadPreviewBitmap(this, binding.sysCommonWallpaperPreview, null, bitmapListener, false)
            lockClockView?.refreshClock()
        }
    }

    /**
     * Runs on the UI thread after WallpaperDatas reports a change. It takes fresh list references,
     * updates the adapter, moves back to the entry page if the pager is elsewhere and recolours.
     */
    private fun refreshWallpaperData() {
        createBitmaps = WallpaperDatas.createBitmaps
        systemWallpaperInfos = WallpaperDatas.systemWallpaperInfos

        // The default PagerAdapter.getItemPosition keeps existing pages unchanged, so this mainly
        // updates the count. It must come before the page change, which checks the count.
        binding.systemWallpaperContainer.adapter?.notifyDataSetChanged()
        if (binding.systemWallpaperContainer.currentItem != enterPosition) {
            binding.systemWallpaperContainer.currentItem = enterPosition
        }
        refreshBrightnessStyle()
    }

    /**
     * Asks isRevertColor about the current page, applies the result to the clock and the base text
     * colours, then has PreviewBitmapManager redraw the overlay.
     */
    private fun refreshBrightnessStyle() {
        AppLogger.debug(TAG, "Refresh brightness style")
        val isBrightStyle = bitmapListener.isRevertColor()

        lockClockView?.setTextColor(isBrightStyle)

        setBrightTextColors(isBrightStyle)

        PreviewBitmapManager.getInstance().refreshPreviewBitmap(binding.sysCommonWallpaperPreview, null)

    }

    /**
     * Scales the whole pager, either at once or through the base animation.
     */
    override fun updateScaleAnimation(isOn: Boolean, immediate: Boolean) {
        if (immediate) {
            setViewScaleImmediately(binding.systemWallpaperContainer, isOn)
        } else {
            startViewScaleAnimation(binding.systemWallpaperContainer, isOn)
        }
    }

    override fun onConfigChanged(config: Configuration) {
        super.onConfigChanged(config)
        PreviewBitmapManager.getInstance().refreshPreviewBitmap(binding.sysCommonWallpaperPreview, null)
    }

    override fun onDarkWallpaperChanged() {
        initWallpaperCover(binding.systemWallpaperCover)
    }

    /**
     * Builds the bitmap for the page at currentIndex and opens the set-wallpaper dialog, returning
     * early if no view is recorded there. A generated wallpaper with blur off uses a mutable
     * ARGB_8888 copy of its source, and previewMode records the source's hashCode. In every other
     * case the bitmap is drawn from the view's drawable.
     */
    override fun onCurrentViewChanged(currentView: View?) {
        val dialogItems = resources.getTextArray(R.array.select_dialog_items_inspiration)
        val dialogItemsForWearable = resources.getTextArray(R.array.select_dialog_items_with_wearable)
        val view = scalableViews[currentIndex] ?: return

        var bitmap: Bitmap?
        if (createFromWallpaper && !DeviceFeatures.isBlurState()) {
            bitmap = WallpaperDatas.createBitmaps?.get(currentIndex)
            // On a null bitmap, Kotlin's nullable hashCode gives 0.
            previewMode = bitmap.hashCode()
            bitmap = bitmap?.copy(Bitmap.Config.ARGB_8888, true)
        } else {
            bitmap = BitmapUtils2.drawableToBitmap(view.drawable)
        }
        originBitmap = bitmap

        // With multi-display support, a null or recycled bitmap stops the flow before any dialog
        // is shown.
        if (FeatureFlags.isMultiDisplaySupport()) {
            scaledBitmap = originBitmap
            val wallpaperBitmap = scaledBitmap
            if (wallpaperBitmap == null || wallpaperBitmap.isRecycled) {
                AppLogger.error(
                    TAG, "Fail to get wallpaper bitmap lastScalableViewBitmap=" + scaledBitmap
                )
                return
            }
        }
        // Main.immediate runs the block at once when already on the main thread. Any dialog still
        // showing is dismissed first, so only one stays open.
        launch(Dispatchers.Main.immediate) {
            if (currentDialog != null && currentDialog!!.isShowing) {
                currentDialog?.dismiss()
            }
            val dialog = createBottomDialogWithMultiButton(
                view,
                null,
                dialogItems,
                dialogItemsForWearable,
                createFromWallpaper,
                true,
                currentView
            )
            currentDialog = dialog
        }
    }

    override fun getSetWallpaperSourceAbstract(): StatisticsUtils.SetWallpaperSource {
        return if (createFromWallpaper) {
            StatisticsUtils.SetWallpaperSource.CREATE_WALLPAPER
        } else {
            StatisticsUtils.SetWallpaperSource.STATIC_WALLPAPER
        }
    }

    /**
     * When the bar shows, the miss-navi dimension is subtracted and the reported height is added.
     * For example, a margin of 100, a miss-navi height of 40 and a bar height of 120 give 180 px.
     * When the bar is hidden, the plain dimensions apply. The result is set on the set button and
     * on the scale and blur boxes.
     */
    override fun onNavigationBarChanged(layout: View?, isShowing: Boolean, height: Int) {
        var setting_margin_bottom = resources.getDimensionPixelSize(R.dimen.preview_setting_wallpaper_bottom_margin)
        var icon_margin_bottom = resources.getDimensionPixelSize(R.dimen.preview_icons_bottom_margin)
        if (isShowing) {
            val misNavi_Height = resources.getDimensionPixelSize(R.dimen.preview_setting_wallpaper_miss_navi_height)
            setting_margin_bottom -= misNavi_Height//decat navigation height;
            icon_margin_bottom -= misNavi_Height
        }

        if (isShowing) {
            binding.bottomLayout.settingWallpaper.setBottomMargin(setting_margin_bottom + height)
            binding.bottomLayout.checkBoxScaleWallpaper.setBottomMargin(icon_margin_bottom + height)
            binding.bottomLayout.checkBoxBlurWallpaper.setBottomMargin(icon_margin_bottom + height)
        } else {
            binding.bottomLayout.settingWallpaper.setBottomMargin(setting_margin_bottom)
            binding.bottomLayout.checkBoxScaleWallpaper.setBottomMargin(icon_margin_bottom)
            binding.bottomLayout.checkBoxBlurWallpaper.setBottomMargin(icon_margin_bottom)
        }
    }

    /**
     * Builds a file-scheme Uri straight from the path.
     */
    override fun getWallpaperUriAbstract(wallpaperPath: String): Uri {
        return Uri.fromFile(File(wallpaperPath))
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.setting_wallpaper -> {
                // A second tap within ClickUtils' double-click window is ignored.
                if (ClickUtils.isDoubleClick()){
                    return
                }
                // Uses the pager's currentItem directly and calls settleMatrix on that page before
                // the dialog reads its drawable.
                val currentScalableView = scalableViews[binding.systemWallpaperContainer.currentItem]
                currentScalableView?.settleMatrix()

                AppLogger.debug(TAG, "exec setting_wallpaper")
                if (createFromWallpaper) {
                    BasePreviewActivity.setPreviewFlag(true)
                }
                onCurrentViewChanged(v)
            }
        }
    }

    /**
     * Every later step reads the binding, so it is inflated first. initData must come before
     * setupViews, which needs the adapter and createFromWallpaper. setupCheckBoxes reads the base
     * class's savedBundle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SystemPreviewActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initCommon(binding.bottomLayout.root)

        initWallpaperCover(binding.systemWallpaperCover)

        initData()

        setupCheckBoxes()

        setupViews(savedInstanceState)

        context = this
    }

    /**
     * Clears overlay bitmaps only for system wallpapers. It unregisters with the same flag used to
     * register, then revokes the launcher bitmap permission and releases the manager.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (!createFromWallpaper) {
            PreviewBitmapManager.getInstance().clearBitmaps(binding.sysCommonWallpaperPreview)
        }
        WallpaperDatas.unregisterWallpaperDataChangeListener(createFromWallpaper)

        PreviewBitmapManager.getInstance().revokeLauncherBitmapPermission(this)
        PreviewBitmapManager.getInstance().release()

        createBitmaps = null
    }

    override fun onResume() {
        super.onResume()
        loadPreviewBitmap()
    }

    /**
     * Stores the overlay state so that the next onCreate can pass it to
     * loadPreviewBitmapWithState.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        PreviewBitmapManager.saveInstanceState(outState, binding.sysCommonWallpaperPreview)
    }

    /**
     * runOnUiThread runs the refresh at once on the UI thread and queues it from any other thread,
     * because the refresh touches views.
     */
    override fun onWallpaperDataChange() {
        AppLogger.debug(TAG, "onWallpaperDataChange")
        runOnUiThread { refreshWallpaperData() }
    }

    companion object {
        private const val TAG = "SystemWallpaperPreviewActivity"
    }
}
