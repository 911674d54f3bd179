/*
 * Builds and serves dynamic-card settings entries gathered from content providers that answer a
 * customization intent. A scan asks each provider for its switch list and then for a dynamic image
 * per key. For each usable switch it builds an IPCCardDtoBundle, holds it in the in-memory cache
 * and persists it as a parcel under "<key>_parcel". Lookups try memory, then the persisted parcel,
 * then a full scan. All public entry points and the scan synchronize on the one shared instance,
 * and restartCache forces a fresh scan.
 */
package com.oplus.wallpapers.business.personalize

import android.content.ContentProviderClient
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import com.oplus.wallpapers.business.personalize.bean.IPCCardDtoBundle
import com.oplus.wallpapers.core.util.PersonalConfig
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.utils.IntentUtil
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.WallpaperLog
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Description: This helper class is designed for dynamic card request
 */
class SettingHelper {

    /**
     * Set after a scan even when the scan threw and was caught, so later lookups skip rescanning
     * until restartCache clears it.
     */
    private var initialized = AtomicBoolean(false)

    /**
     * Keyed by the provider's keyhint string; filled by scans and by unmarshalled persisted
     * parcels.
     */
    val cache: MutableMap<String, IPCCardDtoBundle> = HashMap()

    companion object {
        private var instance: SettingHelper? = null
        // Lazily creates the single shared instance; all synchronized methods lock on it.
        fun getInstance(): SettingHelper {
            if (null == instance) {
                synchronized(SettingHelper::class.java) {
                    if (null == instance) {
                        instance = SettingHelper()
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * 初始化动态卡设置项
     */
    @Synchronized
    private fun initDynamicSettings() {
        if (initialized.get()) {
            return
        }
        WallpaperLog.logVerbose("InnerWallpaper", "SettingHelper", "initDynamicSettingPics begin")
        // A scan rebuilds the map from scratch, dropping entries previously restored from
        // persisted parcels.
        cache.clear()
        loadSettingsFromProviders(Intent("com.oplus.uxdesign.personalized.customization"))
        initialized.set(true)
        WallpaperLog.logVerbose("InnerWallpaper", "SettingHelper", "initDynamicSettingPics end")
    }

    private fun loadSettingsFromProviders(intent: Intent) {
        var targetClient: ContentProviderClient? = null
        try {
            val packageManager = AbsWallpapersApp.appScope.packageManager
            // Every provider that resolves the intent is visited in turn; one exception aborts the
            // rest of the loop via the outer catch.
            val resolveInfos = packageManager.queryIntentContentProviders(intent, PackageManager.MATCH_ALL)
            WallpaperLog.logVerbose("InnerWallpaper", "SettingHelper", "resolveInfos:${resolveInfos.size}")
            for (querySettings in resolveInfos) {
                val providerInfo = querySettings.providerInfo
                WallpaperLog.logVerbose("InnerWallpaper", "SettingHelper", "providerInfo.authority:${providerInfo.authority} name:${providerInfo.name}")
                //排除themestore的提供者
                if (querySettings.providerInfo.packageName == "com.heytap.themestore" ||
                    querySettings.providerInfo.packageName == "com.oplus.themestore"){
                    // Providers from these two packages are skipped entirely.
                    continue
                }
                // An unstable client is used, so a crashing provider does not take this process
                // down; a null client only skips that provider.
                targetClient = AbsWallpapersApp.appScope.contentResolver.acquireUnstableContentProviderClient(providerInfo.authority)
                if (targetClient == null) {
                    WallpaperLog.logError("InnerWallpaper", "SettingHelper", "providerInfo.authority:${providerInfo.authority} has not found")
                    continue
                }

                val queryBundle: Bundle? = targetClient.call("getSwitchData",
                    null, null)
                if (queryBundle != null) {
                    val switchList = queryBundle.getParcelableArrayList<Parcelable>("switch_data")
                    // A missing or empty switch list moves on to the next provider.
                    if (switchList.isNullOrEmpty()) {
                        continue
                    }
                    // Entries that are not Bundles are silently dropped.
                    val switchBundleList = switchList.mapNotNull { it as? Bundle }
                    for (switch in switchBundleList) {
                        val itemKey = switch.getString("com.android.settings.keyhint")
                        // The first provider that supplies a key wins; a later duplicate of the
                        // same key is ignored.
                        if (itemKey.isNullOrEmpty() || cache[itemKey] != null) {
                            continue
                        }
                        // 判断是否有目标动态卡
                        val action = providerInfo.authority
                        // Only switches whose target component is an Intent produce a card.
                        val parcelable = switch.getParcelable<Parcelable>("com.oplus.settings.target_component")
                        if (parcelable is Intent) {
                            val mJumpIntent: Intent = parcelable
                            // 如果跳转页面不存在，则继续循环匹配
                            if (!IntentUtil.isIntentAvailable(AbsWallpapersApp.appScope, mJumpIntent)) {
                                // A target intent that no installed component can handle skips
                                // this switch.
                                WallpaperLog.logVerbose("InnerWallpaper", "SettingHelper", itemKey + ": " + action + "; jump intent does not exist")
                                continue
                            }
                            // The second provider call is made per key, passing the keyhint so the
                            // provider returns that key's image.
                            val mQueryParams = Bundle()
                            mQueryParams.putString("com.android.settings.keyhint", itemKey)
                            // 调用动态卡接口
                            val dynamicImage: Bundle? = targetClient.call("getDynamicImage", null, mQueryParams)

                            if (dynamicImage == null) {
                                continue
                            }
                            val imageUri = dynamicImage.getString("com.oplus.settings.dynamic_image_uri")
                            // Bundle.getInt yields 0 when the id is absent.
                            val imageId = dynamicImage.getInt("com.oplus.settings.dynamic_image_id")
                            val cardDtoBundle = IPCCardDtoBundle(mJumpIntent, imageId)

                            try {
                                // Defaults to -1 when the switch carries no title id.
                                val titleId = switch.getInt("com.android.settings.title", -1)
                                cardDtoBundle.position = titleId
                            } catch (e: Exception) {
                                WallpaperLog.logError("InnerWallpaper", "SettingHelper", "titleId error: ${e.message}")
                            }

                            WallpaperLog.logVerbose("InnerWallpaper", "SettingHelper", "imageUri: ${imageUri}，imageId：${imageId}" + "，itemKey：${itemKey}")
                            // The title field holds the image URI string, the summary holds the
                            // provider authority and actionKey holds the provider's package name.
                            cardDtoBundle.title = imageUri
                            cardDtoBundle.setSummary(action)
                            cardDtoBundle.appInfo = providerInfo.applicationInfo
                            cardDtoBundle.actionKey = providerInfo.packageName
                            cache[itemKey] = cardDtoBundle
                            LogUtils.log("SettingHelper", "settings cache insert key: $itemKey , imageUri: $imageUri")

                            // Persisted so later lookups can restore the card without querying
                            // providers; for key "wifi" the entry is "wifi_parcel".
                            PersonalConfig.getInstance(AbsWallpapersApp.appScope).putParcelable(cardDtoBundle, "${itemKey}_parcel")
                        }
                    }
                }
            }
        } catch (e: Exception) {
            WallpaperLog.logError("InnerWallpaper", "SettingHelper", "$e")
        } finally {
            targetClient?.close()
        }
    }

    /**
     * 暴露给外部调用的方法
     *
     * @return IPCCardDtoBundle
     */
    @Synchronized
    fun getDynamicSettingBundle(itemKey: String): IPCCardDtoBundle? {
        WallpaperLog.logVerbose("InnerWallpaper", "SettingHelper", "getDynamicSettingBundle itemKey: ${itemKey}")
        // Empty keys return null without touching the cache or starting a scan.
        if (TextUtils.isEmpty(itemKey)) {
            return null
        }
        // Lookup order: in-memory cache, then the persisted parcel, then a provider scan.
        var element = cache[itemKey]
        if (element == null) {
            val getAll = PersonalConfig.getInstance(AbsWallpapersApp.appScope).getAll()
            val filterKeys = getAll.filterKeys { it.endsWith("_parcel") }
            // No persisted "_parcel" entry at all means nothing was ever stored, so a full scan is
            // run instead of reading storage.
            if (filterKeys.isEmpty()) {
                WallpaperLog.logVerbose("InnerWallpaper", "SettingHelper", "filterKeys itemKey: ${itemKey}")
                initDynamicSettings()
                element = cache[itemKey]
            } else {
                try {
                    // Only this key's parcel is read; a decoded bundle is also put in the memory
                    // cache.
                    PersonalConfig.getInstance(AbsWallpapersApp.appScope).getParcel("${itemKey}_parcel") { parcel ->
                        WallpaperLog.logVerbose("InnerWallpaper", "SettingHelper", "getDynamicSettingBundle unmarshall ${parcel != null}, itemKey:${itemKey}")
                        parcel?.let {
                            element = IPCCardDtoBundle.CREATOR.createFromParcel(it)
                            cache[itemKey] = element!!
                        }
                    }
                } catch (e: Exception) {
                    WallpaperLog.logError("InnerWallpaper", "SettingHelper", "getDynamicSettingBundle error:$e")
                }
            }
        }
        WallpaperLog.logVerbose("InnerWallpaper", "SettingHelper", "getDynamicSettingBundle mJumpIntent: ${element?.mJumpIntent}")
        // Also covers a restored bundle without a jump intent; the rescan only happens if no scan
        // has run since the last restart, since initDynamicSettings returns early once
        // initialized.
        if (element?.mJumpIntent == null) {
            initDynamicSettings()
            element = cache[itemKey]
        }
        return element
    }

    @Synchronized
    fun restartCache() {
        WallpaperLog.logVerbose("InnerWallpaper", "SettingHelper", "SettingHelper restartCache")
        // Cleared first so the scan at the end actually runs.
        initialized.set(false)
        val getAll = PersonalConfig.getInstance(AbsWallpapersApp.appScope).getAll()
        getAll.forEach { (key, _) ->
            if (key.endsWith("_parcel")) {
                // Persisted parcels are blanked to empty strings rather than removed.
                PersonalConfig.getInstance(AbsWallpapersApp.appScope).putString(key, "")
            }
        }
        cache.clear()
        initDynamicSettings()
    }
}
