/*
 * Loads art wallpaper topics from the theme store and, when any exist, reports to the settings
 * search provider which wallpaper keys to leave out of its index. Call refreshData before reading
 * topics or topicCount. It fetches the list, takes the count from the first topic, and launches an
 * IO coroutine when that count is positive. The coroutine reads a stored non-index value from
 * preferences, sends it to the provider only if the provider declares the expected metadata, then
 * rewrites the stored value so the same request is not repeated.
 */
package com.oplus.wallpapers.core.data.model.themestore

import android.content.ContentProviderClient
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.net.Uri
import android.os.Bundle
import android.os.RemoteException
import android.text.TextUtils
import com.oplus.themestore.dtos.ArtTopicDto
import com.oplus.themestore.interaction.ThemeStoreInteraction
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.WallpaperPreferenceUtilsKotlin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

private const val TAG = "ArtWallpaperDao"

class ArtWallpaperDao(private var mContext: Context) {

    /**
     * Stays null until refreshData runs, then holds whatever the theme store returned.
     */
    private var mArtWallpapers: List<ArtTopicDto>? = null

    private var mTopicCount: Int = 0

    val topicCount: Int
        get() = mTopicCount

    val topics: List<ArtTopicDto>?
        get() = mArtWallpapers

    fun refreshData() {
        mArtWallpapers = ThemeStoreInteraction.getDataList(mContext, ArtTopicDto::class.java)
        // On an empty result the method returns before touching mTopicCount, so a count from an
        // earlier refresh remains.
        if (mArtWallpapers.isNullOrEmpty()) {
            LogUtils.warn(TAG, "refreshData: Art wallpaper data return empty.")
            return
        }
        // The count comes from the first topic's total field, not from the list size.
        mTopicCount = mArtWallpapers?.get(0)?.total ?: 0
        if (mTopicCount > 0) {
            // Each call creates a fresh scope and does not keep the launched job.
            CoroutineScope(Dispatchers.IO)
                .launch { notifyToUpdateSettingsIntelligence() }
        }
    }

    private fun notifyToUpdateSettingsIntelligence() {
        if (WallpaperPreferenceUtilsKotlin.contains(
                mContext,
                "wallpapers_search_non_index"
            )
        ) {
            val preKeyName = WallpaperPreferenceUtilsKotlin.getString(
                mContext,
                "wallpapers_search_non_index",
                ""
            )
            // An exact match clears the provider's keys: the empty string becomes the
            // "nonindexkey_null" marker in callSettingsIntelligence. Storing "" afterwards matches
            // neither branch, so later refreshes send nothing.
            if (preKeyName == "wallpapers_art_key") {
                // Reset the non-index keys
                callSettingsIntelligence(mContext, "")
                WallpaperPreferenceUtilsKotlin.putString(
                    mContext,
                    "wallpapers_search_non_index",
                    ""
                )
            } else if (preKeyName.contains("wallpapers_art_key_")) {
                // Report the keys that follow the art key prefix
                val nonIndexKeys = preKeyName.replace("wallpapers_art_key_", "")
                // E.g. "wallpapers_art_key_a,b" sends and stores "a,b". Because the stored value
                // no longer has the prefix, the next refresh skips both branches.
                callSettingsIntelligence(mContext, nonIndexKeys)
                WallpaperPreferenceUtilsKotlin.putString(
                    mContext,
                    "wallpapers_search_non_index",
                    nonIndexKeys
                )
            }
        }
    }

    /**
     * Returns true only when the package exists, a provider with the given authority is declared,
     * and that provider's metadata holds the key. The first provider with a matching authority
     * decides. An unknown package is logged and gives false.
     */
    private fun isMetaDataConfigured(
        context: Context,
        packageName: String,
        providerAuthority: String,
        metaDataKey: String,
    ): Boolean {
        try {
            val packageManager = context.packageManager
            val info = packageManager.getPackageInfo(
                packageName,
                PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA
            )
            val providers: Array<ProviderInfo>? = info.providers
            if (providers != null) {
                for (provider in providers) {
                    if (providerAuthority == provider.authority) {
                        return provider.metaData != null && provider.metaData.containsKey(
                            metaDataKey
                        )
                    }
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            LogUtils.error(TAG, "isMetaDataConfigured error: " + e.message)
        }
        return false
    }

    /**
     * Returns the provider's update_nonindex_result flag. It returns false when the metadata check
     * fails, no client is obtained, the call returns no bundle, or a RemoteException is caught.
     */
    @Suppress("DEPRECATION")
    private fun callSettingsIntelligence(context: Context, nonIndexKeys: String?): Boolean {
        var client: ContentProviderClient? = null
        try {
            if (isMetaDataConfigured(
                    context,
                    "com.android.settings.intelligence",
                    "com.android.settings.intelligence.OplusSearchProvider",
                    "search_mode_v2"
                )
            ) {
                // Null or empty keys are sent as the "nonindexkey_null" marker rather than an
                // empty value.
                val retKeys =
                    if (TextUtils.isEmpty(nonIndexKeys)) "nonindexkey_null" else nonIndexKeys
                val uri = Uri.parse("content://com.android.settings.intelligence.OplusSearchProvider")
                val extras = Bundle()
                extras.putString("update_authority", "com.oplus.wallpapers")
                extras.putString("nonindex_keys", retKeys)
                // The finally block closes the acquired client on every path, including the early
                // return with the provider's result.
                client = context.contentResolver.acquireUnstableContentProviderClient(uri)
                if (client != null) {
                    val bundle = client.call("update_nonindex", null, extras)
                    if (bundle != null) {
                        return bundle.getBoolean("update_nonindex_result")
                    }
                }
            }
        } catch (e: RemoteException) {
            LogUtils.debug(TAG, "Calling the provider error: " + e.message)
        } finally {
            client?.close()
        }
        return false
    }


}
