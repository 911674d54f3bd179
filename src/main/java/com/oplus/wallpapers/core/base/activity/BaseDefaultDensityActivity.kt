/*
 * Gives an activity that serves its resources through getNoScaleResource, and calls applyDensity
 * in onCreate, onResume, on multi-window changes and on configuration changes. Where the device
 * reports wide colour gamut support, it also switches the window to that colour mode during
 * creation.
 */
package com.oplus.wallpapers.core.base.activity

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.oplus.wallpapers.core.base.utils.getNoScaleResource
import com.oplus.wallpapers.rely.utils.applyDensity
import com.oplus.wallpapers.rely.utils.isWideColorGamutSupported

/**
 * 使用不缩放资源的 Activity，在创建、恢复、多窗口及配置变化时重新应用密度
 */
@SuppressLint("Registered")
open class BaseDefaultDensityActivity : AppCompatActivity() {

    override fun getResources(): Resources {
        // Every resource lookup on this activity goes through the wrapper built from the default
        // Resources, so subclasses see the same values.
        return getNoScaleResource(this@BaseDefaultDensityActivity, super.getResources())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The wide gamut mode is set only when supported, so other devices keep the default colour
        // mode.
        if (isWideColorGamutSupported(this)) {
            window.colorMode = ActivityInfo.COLOR_MODE_WIDE_COLOR_GAMUT
        }
        // Density is applied after super.onCreate, once the window and resources of the base class
        // are ready.
        applyDensity()
    }

    override fun onResume() {
        super.onResume()
        applyDensity()
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean, newConfig: Configuration) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig)
        applyDensity()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        applyDensity()
    }
}
