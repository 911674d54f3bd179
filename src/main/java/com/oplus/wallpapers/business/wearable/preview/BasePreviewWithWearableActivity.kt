/*
 * Base activity for wallpaper preview screens that also target a paired wearable. onCreate sets
 * the content layout and runs initView, which styles the system bars and toolbar and lifts the
 * apply button above a taskbar in full screen. When the context supports dark wallpaper, it
 * subscribes to DarkWallpaperTracker and passes each change to onDarkModeChanged. onDestroy
 * releases that subscription. Subclasses also get helpers to launch the crop screen and to turn a
 * JSON string into DeviceInfo.
 */
package com.oplus.wallpapers.business.wearable.preview

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import com.garberex.appcompat.button.COUIButton
import com.garberex.appcompat.theme.a_2
import com.garberex.appcompat.toolbar.COUIToolbar
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.oplus.wallpapers.business.wearable.R
import com.oplus.wallpapers.business.wearable.crop.CropImageRequest
import com.oplus.wallpapers.business.wearable.utils.DarkWallpaperTracker
import com.oplus.wallpapers.core.base.activity.BaseDefaultDensityActivity
import com.oplus.wallpapers.core.base.utils.ScreenUtils
import com.oplus.wallpapers.core.base.utils.SystemBarHelper
import com.oplus.wallpapers.core.data.model.wearable.DeviceInfo
import com.oplus.wallpapers.core.util.ContextResourceUtils
import com.oplus.wallpapers.rely.service.IAppService
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.LazyUtils
import com.oplus.wallpapers.rely.utils.getDimenPixelOffset
import com.oplus.wallpapers.rely.utils.setBottomMargin
import com.oplus.wallpapers.rely.utils.setTransparentStatusBar
import com.oplus.wallpapers.wearable.crop.CropImageActivity

abstract class BasePreviewWithWearableActivity : BaseDefaultDensityActivity() {

    /**
     * Subclass-supplied tag used by every log line written here.
     */
    protected abstract val logTag : String

    /**
     * The JSON helper is looked up from the app service only on first use, so screens that never
     * parse device info never resolve it.
     */
    private val gsonLazy = LazyUtils.createLazy {
        ServiceProvider.getService(IAppService::class.java)!!.jsonHelper
    }
    private val gson: Gson get() = gsonLazy.value

    /**
     * Keeps DarkWallpaperTracker acquire and release paired: acquire runs at most once, and
     * release runs only after a matching acquire.
     */
    private var isObserving = false

    /**
     * Acquires the tracker before observing its LiveData; the observer is bound to this activity's
     * lifecycle.
     */
    private fun startObserving() {
        if (isObserving) return
        DarkWallpaperTracker.acquire(this)
        isObserving = true
        // Every emitted value is logged and forwarded to the subclass hook.
        DarkWallpaperTracker.darkWallpaper.observe(this) { isOn ->
            AppLogger.i(logTag, "Is dark wallpaper enable: $isOn")
            onDarkModeChanged(isOn!!)
        }
    }

    /**
     * Does nothing if observing never started, so onDestroy can call it whether or not dark
     * wallpaper is supported.
     */
    private fun stopObserving() {
        if (isObserving) {
            DarkWallpaperTracker.release(this)
            isObserving = false
        }
    }

    /**
     * Default is a no-op; subclasses react to dark wallpaper being turned on or off.
     */
    protected open fun onDarkModeChanged(isOn: Boolean) {
        // subclass can override
    }


    /**
     * Splits the optional crop info into area and scale; with no cropInfo both arrive at the crop
     * screen as null.
     */
    protected fun launchCropImage(cropImageRequest: CropImageRequest, requestCode: Int) {
        val area = cropImageRequest.cropInfo?.area
        val scale = cropImageRequest.cropInfo?.scale
        CropImageActivity.start(this, cropImageRequest, requestCode, area, scale)
    }

    protected abstract val layoutResId: Int

    /**
     * The status bar is made transparent before super.onCreate, and setContentView must come
     * before initView because initView looks up views from the layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setTransparentStatusBar()
        super.onCreate(savedInstanceState)
        a_2.h().a(this)
        setContentView(layoutResId)
        initView()
        if (ContextResourceUtils.isDarkWallpaperSupported(this)) {
            startObserving()
        }
    }

    /**
     * Releases the tracker before the base class tears down.
     */
    override fun onDestroy() {
        stopObserving()
        super.onDestroy()
    }


    /**
     * Needs views with ids button_apply, toolbar and appbarLayout in the layout given by
     * layoutResId.
     */
    protected open fun initView() {
        SystemBarHelper.setStatusBarColor(this, Color.TRANSPARENT)
        SystemBarHelper.setLightStatusBar(this, true)

        val applyButton = findViewById<COUIButton>(R.id.button_apply)
        val toolbar = findViewById<COUIToolbar>(R.id.toolbar)
        val appBarLayout = findViewById<AppBarLayout>(R.id.appbarLayout)

        // Full screen uses immersive mode with a transparent navigation bar. With the taskbar on,
        // the apply button's bottom margin is the two dimens added, e.g. 24 + 48 = 72 px.
        if (ScreenUtils.isFullScreen(this)) {
            SystemBarHelper.setImmersiveMode(this, true)
            SystemBarHelper.setNavigationBarColor(this, Color.TRANSPARENT)
            if (AppFeatureUtil.isTaskbarEnabled()) {
                val buttonMargin = getDimenPixelOffset(this,R.dimen.bottom_button_bottom_margin_fullscreen)
                val taskbarLength = getDimenPixelOffset(this, R.dimen.bottom_taskbar_margin_bottom_fullscreen)
                applyButton.setBottomMargin(taskbarLength + buttonMargin)
            }
        } else {
            SystemBarHelper.setImmersiveMode(this, false)
            SystemBarHelper.setNavigationBarColor(this, Color.BLACK)
        }

        // The toolbar is always black with white title and back arrow, whatever the theme.
        toolbar.backgroundTintList = ColorStateList.valueOf(Color.BLACK)
        toolbar.setTitleTextColor(Color.WHITE)
        toolbar.title = title
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow_white)
        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        SystemBarHelper.applyStatusBarPadding(appBarLayout)

    }

    /**
     * Both the up arrow and the cancel menu item act as back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home, R.id.action_cancel -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }


    /**
     * Returns null and logs when the string is not valid JSON; other exceptions are not caught.
     */
    protected fun parseDeviceInfo(deviceInfoStr: String): DeviceInfo? {
        return try {
            gson.fromJson(deviceInfoStr, DeviceInfo::class.java)
        }catch (e: JsonSyntaxException) {
            AppLogger.e(logTag, "Fail convert str to device info" + ", " + e.message)
            null
        }
    }
}
