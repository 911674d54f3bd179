/*
 * Base activity for wallpaper preview screens that work with a wearable device. onCreate sets the
 * layout direction and runs a setup call on this activity, inflates the subclass layout, and then
 * styles the window and toolbar. Only when the wearable feature gate passes does it observe the
 * dark-wallpaper state, passing each value to onDarkWallpaperChanged until onDestroy unregisters.
 * Subclasses also get helpers to parse device info from JSON and to launch the crop screen.
 */
package com.oplus.wallpapers.wearable.preview

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.garberex.appcompat.button.COUIButton
import com.garberex.appcompat.theme.a_2
import com.garberex.appcompat.toolbar.COUIToolbar
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.oplus.wallpapers.R
import com.oplus.wallpapers.model.SingletonProvider
import com.oplus.wallpapers.model.wearable.DeviceInfo
import com.oplus.wallpapers.wearable.crop.CropImageActivity
import j5.CropImageRequest
import x4.DarkModeChecker
import x4.DarkWallpaperManager
import x4.DeviceUtils
import x4.Logger
import x4.WearableFeatureGate
import x4.WindowUtils
import x4.applyLayoutDirection
import x4.getDimensionPx
import x4.setViewMarginStart

abstract class BasePreviewWithWearableActivity : AppCompatActivity() {

    /**
     * Keeps registration and unregistration paired: a repeat call does not register twice, and
     * onDestroy unregisters only if a registration happened.
     */
    private var observing = false

    protected abstract val layoutId: Int

    protected abstract val logTag: String

    private val gson: Gson by lazy { SingletonProvider.getJsonHelper() }

    override fun onCreate(savedInstanceState: Bundle?) {
        applyLayoutDirection(this)
        super.onCreate(savedInstanceState)
        a_2.h().a(this)
        // Must come before initWindowAndToolbar, because that method finds the apply button,
        // toolbar and app bar by id in this layout.
        setContentView(layoutId)
        initWindowAndToolbar()
        if (WearableFeatureGate.isSupported(this)) {
            observeDarkWallpaper()
        }
    }

    override fun onDestroy() {
        stopObservingDarkWallpaper()
        super.onDestroy()
    }

    protected open fun onDarkWallpaperChanged(enable: Boolean) {}

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Both the toolbar's home arrow and the offset_hint item act as back navigation and
            // consume the event.
            android.R.id.home, R.id.offset_hint -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun observeDarkWallpaper() {
        if (observing) {
            return
        }
        DarkWallpaperManager.register(this)
        observing = true
        // Observing with this activity as lifecycle owner stops the callbacks when it is
        // destroyed, so the flag only tracks the manager registration.
        DarkWallpaperManager.enabledLiveData().observe(this) { isEnable: Boolean ->
            Logger.warn(logTag, "Is dark wallpaper enable: $isEnable")
            onDarkWallpaperChanged(isEnable)
        }
    }

    private fun stopObservingDarkWallpaper() {
        if (observing) {
            DarkWallpaperManager.unregister(this)
            observing = false
        }
    }

    protected open fun initWindowAndToolbar() {
        WindowUtils.setStatusBarColor(this, 0)
        WindowUtils.setDrawBehindStatusBar(this, true)
        // In dark mode the content draws behind a transparent navigation bar. Otherwise the
        // navigation bar is opaque black: -0x1000000 is ARGB 0xFF000000.
        if (DarkModeChecker.isDarkMode(this)) {
            WindowUtils.setDrawBehindNavigationBar(this, true)
            WindowUtils.setNavigationBarColor(this, 0x00000000)
            if (DeviceUtils.isRoundDevice(applicationContext)) {
                val applyButton = findViewById<COUIButton>(R.id.button_apply)
                // The apply button's start margin is the sum of two dimensions. For example, 16px
                // plus 24px gives 40px.
                val margin = getDimensionPx(this, R.dimen.apply_button_margin_start) +
                        getDimensionPx(this, R.dimen.image_preview_margin_horizontal)
                setViewMarginStart(applyButton, margin)
            }
        } else {
            WindowUtils.setDrawBehindNavigationBar(this, false)
            WindowUtils.setNavigationBarColor(this, -0x1000000)
        }
        val toolbar = findViewById<COUIToolbar>(R.id.toolbar)
        if (toolbar != null) {
            // A layout without a toolbar skips all styling and setSupportActionBar, so
            // supportActionBar may be null below, which is why the safe call is used.
            toolbar.backgroundTintList = ColorStateList.valueOf(-0x1000000)
            toolbar.setTitleTextColor(-0x1)
            toolbar.title = title
            toolbar.setNavigationIcon(R.drawable.ic_coui_back)
            setSupportActionBar(toolbar)
        }
        val actionBar = supportActionBar
        actionBar?.r(true)

        val appbarLayout = findViewById<AppBarLayout>(R.id.appbarLayout)
        appbarLayout?.let {
            WindowUtils.applyToAppBar(it, this)
        }
    }

    protected fun parseDeviceInfo(deviceInfoStr: String): DeviceInfo? {
        return try {
            // Malformed JSON is logged and gives null, and any other exception propagates. Callers
            // must handle a null result.
            gson.fromJson(deviceInfoStr, DeviceInfo::class.java)
        } catch (e: JsonSyntaxException) {
            Logger.error(logTag, "Fail convert str to device info, ${e.message}")
            null
        }
    }

    protected fun startCropImage(
        cropImageRequest: CropImageRequest,
        requestCode: Int
    ) {
        // When the request has no crop region, both the rect and the scale are passed as null.
        CropImageActivity.start(
            this,
            cropImageRequest,
            requestCode,
            cropImageRequest.cropRegion?.rect,
            cropImageRequest.cropRegion?.scale
        )
    }
}
