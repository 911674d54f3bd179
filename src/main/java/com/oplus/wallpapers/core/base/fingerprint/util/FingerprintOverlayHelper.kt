/*
 * Finds the enabled fingerprint-animation overlay and exposes its resource ids. init stores the
 * context and scans installed applications whose metadata carries the fingerprint icon key. For
 * each one, a reflective OverlayManager query for overlays targeting SystemUI decides whether that
 * package is enabled for the current user. Values from an enabled match are copied into the public
 * read-only properties and into the shared animStyle object, so init must run before they are
 * read.
 */
package com.oplus.wallpapers.core.base.fingerprint.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Process
import java.lang.reflect.InvocationTargetException

@SuppressLint("PrivateApi")
object FingerprintOverlayHelper {
    const val META_DATA_KEY_FINGERPRINT_ICON = "fingerprint_icon"
    const val META_DATA_DEFAULT_FINGERPRINT_ANIM_CUSTOM_ID = "default_fingerprint_anim"
    const val META_DATA_KEY_FINGERPRINT_ANIM_CUSTOM_ID = "fingerprint_preview_anim"

    const val META_DATA_KEY_FINGERPRINT_ANIM = "fingerprint_anim"
    const val META_DATA_KEY_FINGERPRINT_SOUND = "fingerprint_sound"
    const val META_DATA_KEY_FINGERPRINT_NAME = "fingerprint_name"
    const val META_DATA_KEY_FINGERPRINT_ORDER = "order"
    const val META_FINGERPRINT_PREVIEW_ICON = "fingerprint_preview_icon"

    const val PACKAGE_NAME_SYSTEMUI = "com.android.systemui"
    const val TAG = "OverlayManagerSingleton"

    private var appContext: Context? = null

    /**
     * The same instance is mutated in place by each scan and never replaced, so a reference taken
     * before init sees later values.
     */
    var animStyle = AnimStyle()
        private set

    var packageName = ""
        private set

    /**
     * -1 means no enabled overlay was found or its metadata lacks the key.
     */
    var defaultAnimRes = -1
        private set
    var previewAnimRes = -1
        private set

    /**
     * Values from an earlier call are kept when a new scan finds no enabled overlay, since nothing
     * resets them.
     */
    fun init(context: Context) {
        appContext = context
        loadOverlayAnimStyles(context)
    }

    private fun isOverlayEnabled(context: Context, targetPackage: String): Boolean {
        return try {
            val overlayManager = context.getSystemService("overlay")
            // This early return exits the whole method with false, not just the try block.
            if (overlayManager == null) {
                FingerprintLogger.e(TAG, "OverlayManager service is null")
                return false
            }
            val overlayManagerClass = Class.forName("android.content.om.OverlayManager")
            val userHandleClass = Class.forName("android.os.UserHandle")

            // 获取当前用户
            val getUserHandleMethod = userHandleClass.getMethod("getUserHandleForUid", Int::class.javaPrimitiveType)
            val userHandle = getUserHandleMethod.invoke(null, Process.myUid())

            // Lists overlays that target SystemUI for this user. targetPackage is matched against
            // each overlay's own package name below, and a missing match or a non-list result
            // yields false.
            val infos = overlayManagerClass.getMethod("getOverlayInfosForTarget", String::class.java, userHandleClass)
                .invoke(overlayManager, PACKAGE_NAME_SYSTEMUI, userHandle)

            @Suppress("UNCHECKED_CAST")
            (infos as? List<Any>)?.firstOrNull { info ->
                val pkg = info.javaClass.getMethod("getPackageName").invoke(info) as String
                targetPackage == pkg
            }?.let { info ->
                info.javaClass.getMethod("isEnabled").invoke(info) as Boolean
            } ?: false
        } catch (e: Exception) {
            // Both branches only log, and every exception ends in false.
            when (e) {
                is ClassNotFoundException, is NoSuchMethodException, is IllegalAccessException, is InvocationTargetException -> {
                    FingerprintLogger.e(TAG, "Error: ${e.message}")
                }
                else -> {
                    FingerprintLogger.e(TAG, "Unexpected error: ${e.message}")
                }
            }
            false
        }
    }

    private fun loadOverlayAnimStyles(context: Context) {
        FingerprintLogger.d(TAG, "loadOverlayAnimStyles() started")
        try {
            val packageManager = context.packageManager
            // GET_META_DATA fills metaData; MATCH_UNINSTALLED_PACKAGES also returns packages that
            // were uninstalled with their data kept.
            val installedPackages = packageManager.getInstalledApplications(
                PackageManager.GET_META_DATA or PackageManager.MATCH_UNINSTALLED_PACKAGES
            )
            // Each enabled match overwrites the previous one, so the last enabled package in list
            // order wins.
            installedPackages.forEach {
                // The per-package try keeps one failing package from ending the scan.
                try {
                    val appInfo = it
                    if (appInfo.metaData != null && appInfo.metaData.containsKey(META_DATA_KEY_FINGERPRINT_ICON)) {
                        if (isOverlayEnabled(context, appInfo.packageName)) {
                            val metaData = appInfo.metaData
                            packageName = appInfo.packageName
                            // Each int key absent from the metadata reads as -1, except order
                            // below, which defaults to 0. The default and preview anim ids are
                            // stored both here and in animStyle.
                            defaultAnimRes = metaData.getInt(META_DATA_DEFAULT_FINGERPRINT_ANIM_CUSTOM_ID, -1)
                            previewAnimRes = metaData.getInt(META_DATA_KEY_FINGERPRINT_ANIM_CUSTOM_ID, -1)
                            animStyle.apply {
                                icResId = metaData.getInt(META_DATA_KEY_FINGERPRINT_ICON, -1)
                                iconResId = metaData.getInt(META_FINGERPRINT_PREVIEW_ICON, -1)
                                animResId = metaData.getInt(META_DATA_DEFAULT_FINGERPRINT_ANIM_CUSTOM_ID, -1)
                                animResCustomId = metaData.getInt(META_DATA_KEY_FINGERPRINT_ANIM_CUSTOM_ID, -1)
                                soundResId = metaData.getInt(META_DATA_KEY_FINGERPRINT_SOUND, -1)
                                selected = true
                                overlayPackageName = appInfo.packageName
                                // Null when the name key is absent.
                                resourceName = metaData.getString(META_DATA_KEY_FINGERPRINT_NAME)
                                resourceUserName = appInfo.loadLabel(packageManager).toString()
                                order = metaData.getInt(META_DATA_KEY_FINGERPRINT_ORDER, 0)
                            }
                            FingerprintLogger.d(TAG, "overlayAnimStyle:$animStyle")
                        }
                    }
                } catch (e: Exception) {
                    FingerprintLogger.e(TAG, "Process package failed: ${it.packageName}, error: ${e.message}")
                }
            }
        } catch (e: Exception) {
            FingerprintLogger.e(TAG, "Failed to load anim styles: ${e.message}")
        }
    }

}
