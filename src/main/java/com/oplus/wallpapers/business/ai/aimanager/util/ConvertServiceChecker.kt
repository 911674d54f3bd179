/*
 * Reports whether a Service class of the calling package is running, by matching class name and
 * package in ActivityManager's running-service list.
 */
package com.oplus.wallpapers.business.ai.aimanager.util

import android.app.ActivityManager
import android.app.Service
import android.content.Context

/**
 * 判断本应用的某个服务当前是否在运行。
 */
object ConvertServiceChecker {

    @Suppress("DEPRECATION")
    fun isServiceRunning(serviceClass: Class<out Service>, context: Context?): Boolean {
        // A null context, or a system service that is not an ActivityManager, gives false without
        // throwing.
        val activityManager = context?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
        // For the caller's own services getRunningServices still reports them.
        return activityManager.getRunningServices(Int.MAX_VALUE).any { info ->
            info.service.className == serviceClass.name && info.service.packageName == context.packageName
        }
    }
}
