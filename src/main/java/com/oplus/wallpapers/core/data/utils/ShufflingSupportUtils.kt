/*
 * Decides whether shuffling wallpaper can be offered by combining two checks against an external
 * package. The first is a title, taken from the label of the activity that handles the guide
 * action or, failing that, from the package's application metadata. The second is an entrance
 * switch read through a content provider call. isShufflingWallpaperAvailable runs both checks once
 * and keeps the combined answer in an object-level cache, so later calls skip the package manager
 * and the provider. openShufflingGuide starts the guide activity and passes the caller's package
 * name as an extra.
 */
package com.oplus.wallpapers.core.data.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.startActivitySafely
import com.oplus.wrapper.os.UserHandle

object ShufflingSupportUtils {
    private const val TAG = "ShufflingUtil"

    /*第一次查询是否支持轮播壁纸时，结果转换为bool类型放入cache中，避免重复查询*/
    private var cachedShufflingAvailable: Boolean? = null

    private val providerUri = Uri.parse("content://com.heytap.pictorial.wallpaper.provider")

    /**
     * 判断是否支持轮播壁纸，
     * 轮播壁纸获取title && 入口开关为true -> 支持
     */
    @JvmStatic
    fun isShufflingWallpaperAvailable(context: Context?): Boolean {
        // Once any result is stored, including false, it is returned without querying again, and
        // nothing in this object resets it.
        cachedShufflingAvailable?.let {
            return it
        }

        val shufflingTitle = getShufflingWallpaperTitle(context)
        // The title is checked first, so the provider call is skipped when the title is empty;
        // only a non-empty title together with the switch on gives true.
        val result = !TextUtils.isEmpty(shufflingTitle) && isWallpaperEntranceShow(context)
        LogUtils.debug(TAG, "is shuffling wallpaper available: $result")
        cachedShufflingAvailable = result
        return result
    }

    /**
     * 轮播title是否存在，判断轮播能力是否存在
     */
    @JvmStatic
    fun getShufflingWallpaperTitle(context: Context?): String {
        val userId = UserHandle.myUserId()
        LogUtils.debug(TAG, "current user id is: $userId")
        var title = ""
        // Only a non-null context under user id 0 is queried; any other user gets an empty title,
        // which makes availability false.
        if (context != null && userId == 0) {
            try {
                var titleFromLabel = ""
                val intent = Intent("com.heytap.pictorial.wallpaper.ui.GUIDE_ACTION")
                intent.setPackage("com.heytap.pictorial")
                val resolveInfo = context.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
                val info = resolveInfo?.activityInfo
                // A label resource of 0 means the activity carries no label resource of its own,
                // so the metadata entry is read instead.
                if (resolveInfo != null && info != null && info.labelRes != 0) {
                    titleFromLabel = info.loadLabel(context.packageManager).toString()
                }

                LogUtils.debug(TAG, "getShufflingWallpaperTitle, titleFromLabel: $titleFromLabel")
                if (TextUtils.isEmpty(titleFromLabel)) {
                    val bundle = context.packageManager.getApplicationInfo(
                        "com.heytap.pictorial",
                        PackageManager.GET_META_DATA,
                    ).metaData
                    val titleFromMetadata = bundle?.getString("wallpaper_title") ?: ""
                    LogUtils.debug(TAG, "getShufflingWallpaperTitle, titleFromMetadata: $titleFromMetadata")
                    title = titleFromMetadata
                } else {
                    title = titleFromLabel
                }
            } catch (e: PackageManager.NameNotFoundException) {
                // Only a missing package is caught here, and it leaves the title empty; any other
                // exception reaches the caller.
                Log.e(TAG, "getShufflingWallpaperTitle e: $e")
            }
        }
        return title
    }

    /*从pictorial中获取入口开关*/
    @JvmStatic
    fun isWallpaperEntranceShow(context: Context?): Boolean {
        var isWallpaperEntranceShow = false
        try {
            if (context == null || context.contentResolver == null) {
                return false
            }
            // A null client yields false, and use closes the client once the call has returned or
            // thrown.
            val client = context.contentResolver.acquireUnstableContentProviderClient(providerUri) ?: return false
            client.use {
                val response = it.call("method_wallpaper_entrance_show", null, null)
                isWallpaperEntranceShow = response?.getBoolean(
                    "is_wallpaper_entrance_show",
                ) ?: false
                LogUtils.debug(TAG, "isWallpaperEntranceShow: $isWallpaperEntranceShow")
            }
        } catch (e: Exception) {
            // Any failure while acquiring or calling the provider is logged and counts as the
            // entrance being hidden.
            LogUtils.error(TAG, "isWallpaperEntranceShow, call failed e: $e")
            isWallpaperEntranceShow = false
        }
        return isWallpaperEntranceShow
    }

    @JvmStatic
    fun openShufflingGuide(context: Context?) {
        // A null context makes this a no-op; the intent sets an action but no package.
        if (context != null) {
            val intent = Intent("com.heytap.pictorial.wallpaper.ui.GUIDE_ACTION").putExtra(
                "package_jump_from",
                context.packageName,
            )
            context.startActivitySafely(intent)
        }
    }
}
