/*
 * Keeps the settings search provider's list of hidden wallpaper keys in step with a string saved
 * in shared preferences. updateSearchHideKeys removes one key from the saved string, pushes the
 * result through updateNonIndexKeys, and saves the new string back. It ignores the push result.
 * updateNonIndexKeys first asks hasProviderMetaData whether the target provider declares the
 * search_mode_v2 meta-data. Only then does it call the provider's update_nonindex method and read
 * back a boolean.
 */
package com.oplus.wallpapers.core.data.utils

import android.content.ContentProviderClient
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.RemoteException
import android.text.TextUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.SharedPrefsUtil

object SearchNonIndexUpdater {

    // 更新内容提供者的不索引信息
    @JvmStatic
    private fun updateNonIndexKeys(context: Context, keys: String): Boolean {
        // Declared outside the try block so the finally block can close it on every exit path.
        var contentProviderClient: ContentProviderClient? = null
        try {
            if (!hasProviderMetaData(
                    context,
                    "com.android.settings.intelligence",
                    "com.android.settings.intelligence.OplusSearchProvider",
                    "search_mode_v2")
            ) {
                // Without the meta-data the provider is never contacted and the result is false.
                return false
            }

            val uri = Uri.parse("content://com.android.settings.intelligence.OplusSearchProvider")
            // An empty key list is sent as the nonindexkey_null marker, never as an empty string.
            val nonIndexKey = if (TextUtils.isEmpty(keys)) "nonindexkey_null" else keys
            val extras = Bundle().apply {
                putString("update_authority", "com.oplus.wallpapers")
                putString("nonindex_keys", nonIndexKey)
            }

            // With an unstable client, the provider process dying shows up here as a
            // RemoteException rather than ending this process.
            contentProviderClient = context.contentResolver.acquireUnstableContentProviderClient(uri)
            contentProviderClient?.let { client ->
                val bundle = client.call("update_nonindex", null, extras)
                // A null client or a null bundle falls through to return false.
                if (bundle != null) {
                    return bundle.getBoolean("update_nonindex_result")
                }
            }
        } catch (e: RemoteException) {
            LogUtils.i("SearchHideKeyUpdateUtils", "Calling the provider error: ${e.message}")
        } finally {
            // Runs on every exit, including the early return inside let, so the client is always
            // released.
            contentProviderClient?.close()
        }
        return false
    }

    // 检查指定包中对应 authority 的 provider 是否配置了该 meta-data
    @JvmStatic
    private fun hasProviderMetaData(
        context: Context,
        providerPackage: String,
        authority: String,
        metaDataKey: String
    ): Boolean {
        var result = false
        try {
            // Both flags are needed so that providers and each provider's metaData are filled in.
            val packageInfo = context.packageManager.getPackageInfo(
                providerPackage,
                PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA
            )

            packageInfo.providers?.let {
                for (provider in it) {
                    // The first provider whose authority string exactly equals the given one
                    // decides the result, and the loop stops there.
                    if (authority == provider.authority) {
                        result = provider.metaData != null && provider.metaData.containsKey(metaDataKey)
                        break
                    }
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // A missing package leaves the result false.
            LogUtils.e("SearchHideKeyUpdateUtils", "isMetaDataConfigured error: ${e.message}")
        }
        return result
    }

    @JvmStatic
    fun updateSearchHideKeys(context: Context) {
        // Nothing happens when the preference has never been written.
        if (SharedPrefsUtil.contains(context, "wallpapers_search_non_index")) {
            val savedKeys: String = SharedPrefsUtil.getString(
                context,
                "wallpapers_search_non_index",
                ""
            )!!
            // When this key is the only saved key, an empty list is pushed (sent as the marker)
            // and "" is stored.
            if (savedKeys == "ai_wallpapers_select_key") {
                updateNonIndexKeys(context, "")
                SharedPrefsUtil.putString(context, "wallpapers_search_non_index", "")
                return
            }
            if (savedKeys.contains("ai_wallpapers_select_key")) {
                // Removes every occurrence but leaves separators as they are. For example,
                // "x,ai_wallpapers_select_key" becomes "x,". The preference is saved even if the
                // provider update returned false.
                val newKeys: String = savedKeys.replace("ai_wallpapers_select_key", "")
                updateNonIndexKeys(context, newKeys)
                SharedPrefsUtil.putString(context, "wallpapers_search_non_index", newKeys)
            }
        }
    }
}
