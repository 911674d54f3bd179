/*
 * Provides the app's feature options: init does nothing and isExp is always false. The online
 * wallpaper host is chosen again on every read from a secure setting that selects the service
 * environment.
 */
package com.oplus.wallpapers.utils

import android.content.Context

import com.oplus.wallpapers.core.data.model.AppFeatureOptions
import com.oplus.wallpapers.core.data.utils.SecureSettingsUtils
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.utils.LogUtils

object AppFeatureOptionsImpl : AppFeatureOptions {

    const val SETTINGS_SERVICE_ENV = "service_environment_type"
    const val PROD_ENV = 0
    const val DOM_TEST_ENV = 1
    const val FOREIGN_TEST_ENV = 2

    override fun init(application: Context) {

    }

    override fun isExp(): Boolean = false

    override val onlineWallpaperHost: String get() {
        val resolver = AbsWallpapersApp.getInstance().applicationContext.contentResolver
        // The setting is read with PROD_ENV as its default. A value of 1 or 2 selects a test host,
        // while 0 or any other value falls back to the interface's default host.
        val type = SecureSettingsUtils.getSecureInt(resolver, SETTINGS_SERVICE_ENV, PROD_ENV)
        val host = when (type) {
            DOM_TEST_ENV -> "http://module-dist-server.example"
            FOREIGN_TEST_ENV -> "http://module-dist-server.example/foreign/"
            else -> super.onlineWallpaperHost
        }
        LogUtils.debug("AppFeatureOptions", "host = $host")
        return host
    }
}
