/*
 * Talks to the secondary-home content provider through ContentProviderClient.call to ask whether
 * another agile window may be added and to add one with a static or live wallpaper, and shows a
 * dialog when too many exist. Each call acquires an unstable client and closes it with use; if the
 * provider cannot be acquired, the call is skipped silently. A static wallpaper travels as a file:
 * the bitmap is written to a cache file from the data service, exposed through a FileProvider URI,
 * and read permission is granted to the receiving package before the call. A live wallpaper is
 * sent by component name only.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.core.content.FileProvider
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.BitmapUtils2
import com.oplus.wallpapers.rely.utils.LogUtils
import org.json.JSONObject

object SecondaryHomeHelper {

    const val TAG_HELPER = "SecondaryHomeApplyHelper"
    const val NEW_STYLE_WINDOW_PROVIDER = "com.oplus.systemui.secondary_home_provider"
    const val NEW_STYLE_WINDOW_RESPONSE = "response"
    /**
     * The wallpaper type values below are sent under this key: applyLiveWallpaper sends the live
     * value, while applyStaticWallpaper sends whatever type its caller passes.
     */
    const val NEW_STYLE_WINDOW_WALLPAPER_TYPE_KEY = "wallpaperType"
    const val NEW_STYLE_WINDOW_LIVE_WALLPAPER_TYPE = 1
    const val NEW_STYLE_WINDOW_LIVE_WALLPAPER_COMPONENT_NAME_KEY = "liveWallpaperComponentName"
    const val NEW_STYLE_WINDOW_STATIC_WALLPAPER_TYPE = 0
    const val NEW_STYLE_WINDOW_CUSTOMIZE_STATIC_WALLPAPER_TYPE = 2
    /**
     * Method name for the capacity query; its Boolean answer is read from the response key.
     */
    const val QUERY_MAXIMUM_AGILE_WINDOW_METHOD = "queryMaximumAgileWindow"
    /**
     * An Intent action, not a class name, used by the dialog's positive button to open the window
     * manager screen.
     */
    const val CLASS_AGILE_WINDOW_MANAGER_ACTIVITY = "com.oplus.secondaryhome.action.AGILE_WINDOW_MANAGER_WINDOW"
    const val FINISH_AFTER_DELETE = "finishAfterDelete"


    /**
     * Check if can add agile window
     */
    @JvmStatic
    fun canAddAgileWindow(context: Context): Boolean {
        // canAdd stays false when the provider is missing, when the call returns null, or when the
        // response lacks the key, since Bundle.getBoolean defaults to false.
        var canAdd = false
        // The empty Bundle is sent as the call's extras and carries no arguments.
        val bundle = Bundle()
        context.contentResolver.acquireUnstableContentProviderClient(NEW_STYLE_WINDOW_PROVIDER)
            ?.use { client ->
                client.call(
                    NEW_STYLE_WINDOW_PROVIDER,
                    QUERY_MAXIMUM_AGILE_WINDOW_METHOD,
                    null,
                    bundle
                )?.apply {
                    canAdd = getBoolean(NEW_STYLE_WINDOW_RESPONSE)
                }
            }
        LogUtils.i(TAG_HELPER, "checkCanAddAgileWindow $canAdd")
        return canAdd
    }

    /**
     * Apply static wallpaper by bitmap
     */
    @JvmStatic
    fun applyStaticWallpaper(context: Context, scaleBitmap: Bitmap, wallpaperType: Int) {
        // Each call takes a new cache file from the data service's wallpaper repo; the !! throws
        // if IDataService is not registered.
        val newStyleWindowStaticFile =
            (ServiceProvider.getService(IDataService::class.java)!! as IDataService).wallpaperRepo.newCacheNewStyleFile()
        // The bitmap is written to disk before the URI is built and granted, so the file exists
        // when the other package opens it.
        BitmapUtils2.saveBitmapToFile(scaleBitmap, newStyleWindowStaticFile.path, null, null)
        val bundle = Bundle()
        bundle.putInt(NEW_STYLE_WINDOW_WALLPAPER_TYPE_KEY, wallpaperType)
        // getUriForFile sits outside the try, so an IllegalArgumentException from it, such as for
        // a file outside the provider's configured paths, reaches the caller.
        val path = FileProvider.getUriForFile(context, "com.oplus.wallpapers.fileProvider", newStyleWindowStaticFile)
        // Read access is granted before the provider call so the receiving package can open the
        // URI while it handles the request.
        context.grantUriPermission(
            "com.oplus.secondaryhome",
            path,
            Intent.FLAG_GRANT_READ_URI_PERMISSION
        )
        bundle.putString("staticWallpaperFileUri", path.toString())
        try {
            context.contentResolver.acquireUnstableContentProviderClient(NEW_STYLE_WINDOW_PROVIDER)
                ?.use { client ->
                    val response = client.call(
                        NEW_STYLE_WINDOW_PROVIDER,
                        "addCustomDefaultAgileWindow",
                        null,
                        bundle
                    )
                    response?.let { responseBundle ->
                        val responseString = responseBundle.getString(NEW_STYLE_WINDOW_RESPONSE)
                        LogUtils.i(TAG_HELPER, "setNewStyleWindow $responseString")
                        // The response string is parsed as JSON, and its result field is read as a
                        // string.
                        val jsonObject = JSONObject(responseString)
                        val result = jsonObject.getString("result")
                        // 授权成功以后去掉临时授权权限
                        if (result.toBoolean()) {
                            // toBoolean is true only for "true" in any letter case, so "TRUE"
                            // revokes the grant while "1" or "false" leaves it in place.
                            context.revokeUriPermission(
                                "com.oplus.secondaryhome",
                                path,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION
                            )
                        }
                    }
                }
        } catch (e: IllegalArgumentException) {
            // Only an IllegalArgumentException thrown inside the try is caught; it is logged and
            // the method returns normally.
            LogUtils.e(TAG_HELPER, "setNewStyleWindow failed message = ${e.message }")
        }
    }

    /**
     * Apply live wallpaper by ComponentName
     */
    @JvmStatic
    fun applyLiveWallpaper(context: Context, liveWallpaperComponentName: String?) {
        // Unlike the static path, no file or URI grant is involved: the provider receives only the
        // type and the component name, which may be null.
        val bundle = Bundle()
        bundle.putInt(
            NEW_STYLE_WINDOW_WALLPAPER_TYPE_KEY,
            NEW_STYLE_WINDOW_LIVE_WALLPAPER_TYPE
        )
        bundle.putString(
            NEW_STYLE_WINDOW_LIVE_WALLPAPER_COMPONENT_NAME_KEY,
            liveWallpaperComponentName
        )
        try {
            context.contentResolver.acquireUnstableContentProviderClient(NEW_STYLE_WINDOW_PROVIDER)
                ?.use { client ->
                    client.call(
                        NEW_STYLE_WINDOW_PROVIDER,
                        "addCustomDefaultAgileWindow",
                        null,
                        bundle
                    )
                        ?.apply {
                            // The response is used only for logging, and nothing is returned to
                            // the caller.
                            LogUtils.i(
                                TAG_HELPER,
                                "setNewStyleWindowForLive: $liveWallpaperComponentName = ${this.getString(
                                    NEW_STYLE_WINDOW_RESPONSE
                                )}"
                            )
                        }
                }
        } catch (e: IllegalArgumentException) {
            LogUtils.e(
                TAG_HELPER,
                "setNewStyleWindowForLive: $liveWallpaperComponentName, failed message = ${e.message}"
            )
        }
    }

    @JvmStatic
    fun showTooMuchAgileWindowDialog(context: Context) {
        // The positive button opens the window manager by action with finishAfterDelete set to
        // false; the negative button has an empty listener, so it only closes the dialog.
        val dialog = COUIAlertDialogBuilder(context)
            .setTitle(R.string.too_much_agile_window_tips_v2)
            .setPositiveButton(R.string.agile_window_manager_button_v2) { _, _ ->
                val intent = Intent()
                intent.setAction(CLASS_AGILE_WINDOW_MANAGER_ACTIVITY)
                intent.putExtra(FINISH_AFTER_DELETE, false)
                context.startActivity(intent)
            }
            .H(true)
            .setNegativeButton(R.string.permission_block_cancel) { _, _ -> }
            .create()
        // IMPORTANT_FOR_ACCESSIBILITY_NO applies to the decor view itself; its children keep their
        // own accessibility settings.
        dialog.window?.decorView?.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_NO
        dialog.show()
    }

}
