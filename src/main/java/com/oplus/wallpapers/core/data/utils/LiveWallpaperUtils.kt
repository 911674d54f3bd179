/*
 * Connects online live wallpapers to the live picker package. getOnlineWallpaperCat sorts an item
 * into one of three categories by its name. findLiveWallpaperInfo and matchesCategory use that
 * category to pick the picker's wallpaper service, and showOnlineLiveWallpaper opens a preview
 * with the matching service. Before a preview, copyItemResources and launchCheckCopyRes grant the
 * picker read access to the video and thumbnail URIs and ask its provider to copy them. Every
 * granted URI is recorded in copiedResUris so that revokeResPermissions can later revoke the
 * grants.
 */
package com.oplus.wallpapers.core.data.utils

import android.app.Activity
import android.app.WallpaperInfo
import android.content.ComponentName
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.service.wallpaper.WallpaperService
import com.oplus.wallpapers.core.data.model.bean.LiveWallpaper
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItem
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import java.io.IOException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.xmlpull.v1.XmlPullParserException

//在线动态壁纸分类
const val ONLINE_LIVE_VIDEO_CAT = 0
/**
 * Category values are returned by getOnlineWallpaperCat and checked in matchesCategory; each value
 * maps to exactly one picker service class.
 */
internal const val ONLINE_LIVE_INTUITION_CAT = 1
internal const val ONLINE_LIVE_FOLD_CAT = 2
/**
 * Authority passed to acquireUnstableContentProviderClient; the KEY_* constants below name the
 * Bundle entries read by that provider's methods.
 */
internal const val ONLINE_WALLPAPER_URI = "com.android.wallpaper.livepicker.OnlineWallpaperResProvider"
internal const val METHOD_COPY_RES = "checkCopyRes"
internal const val METHOD_SET_SELECT_ONLINE_WALLPAPER_ID = "setSelectOnlineWallpaperId"
internal const val KEY_THUMBNAIL = "thumbnailUri"
internal const val KEY_RES = "mp4Uri"
internal const val KEY_ID = "onlineId"

/**
 * Filled by launchCheckCopyRes, two entries per successful grant and duplicates kept, and read by
 * revokeResPermissions; it is written from IO coroutines.
 */
internal val copiedResUris = arrayListOf<String>()

private val scope = CoroutineScope(Job() + Dispatchers.IO + CoroutineExceptionHandler { _, throwable ->
    LogUtils.e("LiveWallpaperUtils", throwable.message)
})

private val yellowWallpaperItem: OnlineWallpaperItem? = runBlocking {
    val dataService = ServiceProvider.getService(IDataService::class.java)!!
    dataService.onlineWallpaperRepo.getWallpaperByName("intuitionYellowWallpaper")
}

//选中绿球动态壁纸时，追加黄球视频uri和空缩略图uri
internal fun addYellowWallpaperUris(onlineWallpaperUriList: MutableList<Uri>, context: Context) {
    // A null path would make the !! in the filter below throw.
    val uriPaths = onlineWallpaperUriList.map {
        it.path
    }
    val flaggedUriList = uriPaths.filter {
        it!!.contains("intuitionGreenWallpaper")
    }
    // The two extra URIs are added only once, however many green entries the list holds; the
    // caller's list is changed in place.
    if (flaggedUriList.isNotEmpty()) {
        val yellowPath = context.filesDir.path + "/online/intuitionYellowWallpaper/resource.mp4"
        LogUtils.i("LiveWallpaperUtils", "INTUITION_GREEN_WALLPAPER 1, yellow Path = $yellowPath")
        onlineWallpaperUriList.add(WallpaperUtils.getWallpaperFileUri(context, yellowPath))
        val thumbnailPath = ""
        onlineWallpaperUriList.add(WallpaperUtils.getWallpaperFileUri(context, thumbnailPath))
    }
}

/**
 * Works out the video and thumbnail URIs for an item and starts the copy request; the returned Job
 * lets callers wait for the grant and provider call.
 */
internal fun copyItemResources(context: Context, item: OnlineWallpaperItem): Job {
    val mp4FilePath =
        if (DisplayUtils.isFoldDeviceOpen(context))
            // An open foldable uses the full-size video, e.g.
            // ".../resource/wallpaper_group_sub/v.mp4" becomes ".../resource/v.mp4"; a null path
            // then fails at the !! below.
            item.localVideoPath?.replace("resource/wallpaper_group_sub/", "resource/")
        else
            item.localVideoPath

    val resUri = WallpaperUtils.getWallpaperFileUri(context, mp4FilePath!!).toString()
    val thumbnailUri = WallpaperUtils.getWallpaperFileUri(context, item.thumbnailLocalPath!!).toString()
    return launchCheckCopyRes(
        context,
        thumbnailUri,
        resUri,
        item.id
    )
}

//调用livepicker Provider 的 checkCopyRes 方法
//传递参数：thumbnailUri、mp4Uri、id
internal fun launchCheckCopyRes(context: Context?, thumbnailUri: String, resUri: String, onlineId: String): Job {
    // Runs in a new IO scope rather than a shared one, so the returned Job is the caller's only
    // handle; any exception, including from the provider call, is logged and ends the job quietly.
    return CoroutineScope(Dispatchers.IO).launch {
        try {
            if (context == null) return@launch
            val resolver = context.contentResolver ?: return@launch
            // use closes the provider client after the call; if the provider cannot be acquired,
            // nothing is granted or recorded.
            resolver.acquireUnstableContentProviderClient(ONLINE_WALLPAPER_URI)?.use {
                val param = Bundle()
                param.putString(KEY_THUMBNAIL, thumbnailUri)
                param.putString(KEY_RES, resUri)
                param.putString(KEY_ID, onlineId)

                // Read access is granted before call() so the provider can open both URIs while it
                // copies them.
                context.grantUriPermission("com.android.wallpaper.livepicker", Uri.parse(thumbnailUri), Intent.FLAG_GRANT_READ_URI_PERMISSION)
                context.grantUriPermission("com.android.wallpaper.livepicker", Uri.parse(resUri), Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // Recorded so revokeResPermissions can withdraw these grants later.
                copiedResUris.add(thumbnailUri)
                copiedResUris.add(resUri)

                LogUtils.i("LiveWallpaperUtils", "checkNeedCopyRes2LivePicker: $param")
                it.call(METHOD_COPY_RES, null, param)
            }
        } catch (e: Exception) {
            LogUtils.e("LiveWallpaperUtils", "checkNeedCopyRes2LivePicker, call failed e: $e")
        }
    }
}

/**
 * True only when the service class is the one assigned to the category, e.g. category 1 matches
 * only IntuitionWallpaperService; unknown categories match nothing.
 */
internal fun matchesCategory(ri: ResolveInfo, category: Int): Boolean {
    return when {
        ri.serviceInfo.name == "com.android.wallpaper.livepicker.service.video.OnlineVideoWallpaperService" && category == ONLINE_LIVE_VIDEO_CAT -> true
        ri.serviceInfo.name == "com.android.wallpaper.livepicker.service.video.intuition.IntuitionWallpaperService" && category == ONLINE_LIVE_INTUITION_CAT -> true
        ri.serviceInfo.name == "com.android.wallpaper.livepicker.service.video.OnLineFoldWallpaperService" && category == ONLINE_LIVE_FOLD_CAT -> true
        else -> false
    }
}

internal fun getEnvironmentPrefix(): String {
    val contentResolver: ContentResolver = AbsWallpapersApp.instance.applicationContext.contentResolver
    // A missing setting counts as 0 and gives the "Peacock_" prefix; any other value selects the
    // second prefix.
    return if (SecureSettingsUtils.getSecureInt(contentResolver, "service_environment_type", 0) == 0) {
        "Peacock_"
    } else {
        "00123"
    }
}

/**
 * Returns the index of the first OpenGL live wallpaper, or 0 if none is found; a null info or
 * component turns into the string "null" before the prefix check.
 */
fun getOnlineLiveInsertPos(liveList: List<LiveWallpaper>): Int {
    liveList.forEachIndexed { index, it ->
        val info = it.info
        val name = info?.component?.className
        LogUtils.i("LiveWallpaperUtils", "getOnlineLiveWallpaperInsertPos, liveWallpapers name: $name")
        if (isOpenGlLiveWallpaper(name.toString())) return@getOnlineLiveInsertPos index
    }
    return 0
}

/**
 * Returns true as soon as any entry of WallpaperUtils.OPENGL_LIVE_WALLPAPER_PREFIX is a prefix of
 * the name.
 */
internal fun isOpenGlLiveWallpaper(name: String): Boolean {
    WallpaperUtils.OPENGL_LIVE_WALLPAPER_PREFIX.forEach {
        if (name.startsWith(it)) return true
    }

    return false
}

//根据动态壁纸的name、uri, 跳转到livepicker显示动态壁纸预览
fun showOnlineLiveWallpaper(name: String, onlineWallpaperUriList: List<Uri>, onlineWallpaperCatList: List<Int>, id: String, activity: Activity) {
    val livePackageName = "com.android.wallpaper.livepicker"
    // The branches follow the same name rules as getOnlineWallpaperCat: a prefixed name goes to
    // the fold service, the green name to the intuition service, and anything else to the video
    // service.
    if (name.startsWith(getEnvironmentPrefix())) {
        WallpaperUtils.startPreviewBuiltInLiveWallpaper(
            activity,
            ComponentName(
                livePackageName,
                "com.android.wallpaper.livepicker.service.video.OnLineFoldWallpaperService"
            ),
            onlineWallpaperUriList, onlineWallpaperCatList, id
        )
        return
    } else if (name == "intuitionGreenWallpaper") {
        WallpaperUtils.startPreviewBuiltInLiveWallpaper(
            activity,
            ComponentName(
                livePackageName,
                "com.android.wallpaper.livepicker.service.video.intuition.IntuitionWallpaperService"
            ),
            onlineWallpaperUriList, onlineWallpaperCatList, "intuitionGreenWallpaper"
        )
        return
    }
    LogUtils.i("LiveWallpaperUtils", "show online live wallpaper, onlineWallpaperUriList: $onlineWallpaperUriList")
    WallpaperUtils.startPreviewBuiltInLiveWallpaper(
        activity,
        ComponentName(
            livePackageName,
            "com.android.wallpaper.livepicker.service.video.OnlineVideoWallpaperService"
        ),
        onlineWallpaperUriList, onlineWallpaperCatList, id
    )
}

//查找livepicker下的wallpaperService，返回第一个与wallpaper分类对应的WallpaperInfo
fun findLiveWallpaperInfo(context: Context, wallpaper: OnlineWallpaperItem): WallpaperInfo? {
    val intent = Intent(WallpaperService.SERVICE_INTERFACE)
    intent.setPackage("com.android.wallpaper.livepicker")

    // GET_META_DATA is needed because the WallpaperInfo constructor reads the service's wallpaper
    // metadata.
    val services = context.packageManager
        .queryIntentServices(intent, PackageManager.GET_META_DATA)
    val catId = getOnlineWallpaperCat(wallpaper)
    for (ri in services) {
        LogUtils.i("LiveWallpaperUtils", "findLiveWallpapers wallpaper catId = $catId, riName: ${ri.serviceInfo.name}")
        if (matchesCategory(ri, catId)) {
            try {
                LogUtils.i("LiveWallpaperUtils", "!!!! findLiveWallpapers wallpaper ri: $ri")
                // Only the first matching service is tried; if its metadata fails to parse, null
                // is returned without checking later services.
                return WallpaperInfo(context, ri)
            } catch (e: XmlPullParserException) {
                LogUtils.e("LiveWallpaperUtils", "findLiveWallpapers Skipping wallpaper ri: $ri" + "e: ${e}")
            } catch (e: IOException) {
                LogUtils.e("LiveWallpaperUtils", "findLiveWallpapers Skipping wallpaper ri: $ri" + "e: ${e}")
            }
            return null
        }
    }
    return null
}

//移除授予livepicker的uri读权限
fun revokeResPermissions(context: Context) {
    // Revokes every recorded URI but leaves the list as it is, so later calls revoke the same URIs
    // again.
    copiedResUris.forEach { uri ->
        context.revokeUriPermission(
            "com.android.wallpaper.livepicker",
            Uri.parse(uri),
            Intent.FLAG_GRANT_READ_URI_PERMISSION
        )
    }
}

//调用livepicker Provider 的 setSelectOnlineWallpaperId 方法
// 传递参数：id
internal fun launchSetOnlineWallpaperId(context: Context?, onlineId: String): Job {
    // Follows the same pattern as launchCheckCopyRes but sends only the id and grants no URI
    // permission.
    return CoroutineScope(Dispatchers.IO).launch {
        try {
            if (context == null) return@launch
            val resolver = context.contentResolver ?: return@launch
            resolver.acquireUnstableContentProviderClient(ONLINE_WALLPAPER_URI)?.use {
                val param = Bundle()
                param.putString(KEY_ID, onlineId)

                LogUtils.i("LiveWallpaperUtils", "setOnlineWallpaperId2LivePicker: $param")
                it.call(METHOD_SET_SELECT_ONLINE_WALLPAPER_ID, null, param)
            }
        } catch (e: Exception) {
            LogUtils.e("LiveWallpaperUtils", "setOnlineWallpaperId2LivePicker, call failed e: $e")
        }
    }
}

//绿球动态壁纸cat 1，名称以环境前缀开头的cat 2，其余在线动态壁纸cat 0
internal fun getOnlineWallpaperCat(wallpaper: OnlineWallpaperItem): Int {
    return when {
        // The green check comes first, so that name gives category 1 even if it also starts with
        // the environment prefix; e.g. with the setting at 0, "Peacock_x" gives 2 and "sunset"
        // gives 0.
        wallpaper.name == "intuitionGreenWallpaper" -> ONLINE_LIVE_INTUITION_CAT
        wallpaper.name.startsWith(getEnvironmentPrefix()) -> ONLINE_LIVE_FOLD_CAT
        else -> ONLINE_LIVE_VIDEO_CAT
    }
}
