package com.oplus.wallpapers.model.themes

import android.content.ContentProvider
import android.os.Bundle
import com.oplus.uxdesign.IPermissionCallback
import com.oplus.wallpapers.apply.controller.SystemUiController
import com.oplus.wallpapers.business.themeedit.template.InspirationThemeRepoImpl
import com.oplus.wallpapers.core.data.ThemeResourceSaver
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.core.data.utils.SecureSettingsUtils
import com.oplus.wallpapers.core.util.ParcelableUtils
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class InspirationThemeProvider : ContentProvider() {

    companion object

    private val mutex = Mutex()
    private lateinit var mScope: CoroutineScope

    // Theme-store handling: reads the store bundle, restores or saves the last theme,
    // and applies the chosen theme in a coroutine guarded by a mutex.
    private fun getThemeByStore(bundle: Bundle?) {
        // Taken before any work so it can be compared later with the stored theme's updateTime; a
        // newer updateTime means another apply finished while this one ran.
        val startTime = System.currentTimeMillis()
        // Bundle.getBoolean returns false for a missing key, so these Boolean? values are null
        // only when the whole bundle is null.
        val isTrial: Boolean? = bundle?.getBoolean("isTrial")
        val masterId: String? = bundle?.getString("masterId")
        val uuid: String? = bundle?.getString("uuid")
        // A null bundle gives false for both isLock and isWallpaper, so the method returns at the
        // target check below without applying anything.
        val isLock: Boolean = bundle?.getBoolean("isLock") ?: false
        val isWallpaper: Boolean = bundle?.getBoolean("isWallpaper") ?: false
        val isTrialRecover: Boolean? = bundle?.getBoolean("isTrialRecover")
        val inspirationThemeRecover: Boolean? = bundle?.getBoolean("inspirationalThemeRecover")
        val isTrialEndAndRecoverDefault: Boolean = bundle?.getBoolean("isTrialEndAndRecoverDefault") ?: false
        val extraBundle = bundle?.getBundle("extra_bundle")
        val isOneShotTheme = extraBundle?.getBoolean("isOneShotTheme") ?: false
        val providerContext = this.context
        LogUtils.d(
            "InspirationThemeProvider",
            "getThemeByStore:masterId: $masterId,  isTrial:$isTrial,   uuid:$uuid,  isLock:$isLock,   isWallpaper:$isWallpaper,  isTrialEnd:$isTrialRecover,  inspirationThemeRecover:$inspirationThemeRecover,  isTrialEndAndRecoverDefault:$isTrialEndAndRecoverDefault"
        )
        // Recovery requests return here, or fall through only when restoring fails; a trial
        // request saves the current theme first so it can be restored later.
        if (inspirationThemeRecover == true) {
            recoverLastTheme()
            return
        } else if (isTrialRecover == true && !isTrialEndAndRecoverDefault) {
            // If reductionLastTheme returns false, the request goes on to the normal apply path
            // below.
            if (reductionLastTheme()) {
                return
            }
        } else if (isTrial == true) {
            saveLastTheme()
        }

        // Nothing to apply when neither the lock screen nor the wallpaper is targeted.
        if (!isLock && !isWallpaper) {
            return
        }
        val context = this.context
        if (context != null) {
            // The lock screen is being replaced, so both AOD settings are reset to 0; one-shot
            // themes leave them as they are.
            if (isLock && !isOneShotTheme) {
                SecureSettingsUtils.putInt(
                    context.contentResolver,
                    "Setting_AodState",
                    0
                )
                SecureSettingsUtils.putInt(
                    context.contentResolver,
                    "Setting_Aod_ShowWallpaper",
                    0
                )
            }
            // The mutex serialises applies so that two store requests cannot read the same current
            // theme and both add or update a record.
            mScope.launch {
                mutex.withLock {
                    val info = Bundle()
                    info.putString("masterId", masterId)
                    info.putString("uuid", uuid)
                    var applyType = bundle?.getString("apply_type")
                    val jumpAction = bundle?.getString("jumpAction")
                    val customThemePath = bundle?.getString("customThemePath")
                    val binder = bundle?.getBinder("permission_revoke")
                    // The store may pass a binder under "permission_revoke"; it is wrapped here
                    // and passed to applyTheme on the theme paths only.
                    val permissionCallback = IPermissionCallback.Stub.asInterface(binder)
                    val impl = InspirationThemeRepoImpl.getInstance(context)
                    val inspirationThemeData = impl.getCurrentUseTheme()
                    // Kept so the previous theme can be removed with deleteTrialTheme once a new
                    // record has been added.
                    val oldThemeId = inspirationThemeData.id
                    val now = System.currentTimeMillis()
                    LogUtils.d("InspirationThemeProvider", "getThemeByStore, applyType: $applyType")
                    var currentTheme = inspirationThemeData
                    // Every apply type other than "theme", "default_theme" and "custom_theme",
                    // including null, takes the livepaper path.
                    if (!applyType.equals("theme") && !applyType.equals("default_theme") && !applyType.equals("custom_theme")) {
                        // For a live theme a fresh record with the next repository id is built;
                        // otherwise the current record and its id are reused and updated in place.
                        val isLiveTheme = isAddLiveWallpaperTheme(inspirationThemeData, isLock)
                        // "cancel_interactive_desk" keeps the existing depth scenery; display 1 is
                        // cleared only when a sub display exists.
                        if (isLiveTheme && applyType != "cancel_interactive_desk" && providerContext != null) {
                            SystemUiController.removeDepthScenery(providerContext, 0)
                            if (DisplayUtils.hasSubDisplay(context)) {
                                SystemUiController.removeDepthScenery(providerContext, 1)
                            }
                        }

                        val saver = if (isLiveTheme) {
                            currentTheme = InspirationThemeData()
                            currentTheme.themeType = 0
                            val nextId = ServiceProvider.getService(IDataService::class.java)!!
                                .inspirationThemeRepo.getNextId()
                            ThemeResourceSaver(context, nextId)
                        } else {
                            // Throws if the current theme has no id.
                            ThemeResourceSaver(context, inspirationThemeData.id!!)
                        }
                        currentTheme.inUse = true
                        currentTheme.themeStoreIsTrial = isTrial == true
                        // "ClassicTheme" is kept only for a wallpaper-only apply over a classic
                        // theme; every other case becomes "LivepaperTheme".
                        if (inspirationThemeData.themeTypeByFrom == "ClassicTheme" && !isLock && isWallpaper) {
                            currentTheme.themeTypeByFrom = "ClassicTheme"
                        } else {
                            currentTheme.themeTypeByFrom = "LivepaperTheme"
                        }
                        if (applyType?.equals("livepaper") == true) {
                            currentTheme.applyType = 5
                        } else if (applyType?.equals("interactive_desk") == true) {
                            currentTheme.applyType = 6
                        } else if (applyType?.equals("cancel_interactive_desk") == true) {
                            currentTheme.themeTypeByFrom = "InspirationTheme"
                            currentTheme.themeType = 0
                            applyType = "default_theme"
                        }
                        currentTheme = applyTheme(
                            context, isLock, isWallpaper, inspirationThemeData, currentTheme, saver,
                            null, 2, applyType, extraBundle = extraBundle
                        )
                        // Same condition as the saver choice, so a new record is added only when a
                        // new id was reserved above.
                        if (isAddLiveWallpaperTheme(inspirationThemeData, isLock) && applyType != "cancel_interactive_desk") {
                            currentTheme.id = saver.resolveThemeId()
                            // Another apply stored a newer theme after this call started, so this
                            // record must not also be marked in use.
                            if ((getCurrentTheme()?.updateTime ?: 0L) > startTime) {
                                LogUtils.d(
                                    "InspirationThemeProvider",
                                    "currentTime is  :$startTime   currentTheme updateTime is ${getCurrentTheme()?.updateTime ?: 0L}"
                                )
                                currentTheme.inUse = false
                            }
                            // A one-shot theme stays in use even when a newer apply was seen.
                            if (isOneShotTheme) {
                                currentTheme.inUse = true
                            }
                            InspirationThemeRepoImpl.getInstance(context).addTheme(currentTheme, false)
                            // On sub-display or large-screen devices a copy takes id + 1 and
                            // points back through parentThemeId; with id 41 the copy gets 41 and
                            // parentThemeId 41 becomes its link, e.g. id 42 with parent 41.
                            if (providerContext != null && (DisplayUtils.hasSubDisplay(providerContext) || DisplayUtils.isLargeScreen())) {
                                // Extra copy linked to the applied theme through parentThemeId
                                val secondTheme = ParcelableUtils.copy(currentTheme) as InspirationThemeData
                                secondTheme.id = currentTheme.id!! + 1
                                secondTheme.parentThemeId = currentTheme.id!!
                                secondTheme.inUse = false
                                inspirationThemeRepository.addTheme(secondTheme, false)
                            }
                            StatisticsUtils.reportThemeApply(
                                StatisticsUtils.getThemeStatId(currentTheme).toString(),
                                "COLOR_OS",
                                -1,
                                -1,
                                "6"
                            )
                            LogUtils.d("InspirationThemeProvider", "getThemeByStore add theme :$currentTheme")
                            if (oldThemeId != null) {
                                deleteTrialTheme(oldThemeId, context)
                            }
                        } else {
                            currentTheme.updateTime = System.currentTimeMillis()
                            InspirationThemeRepoImpl.getInstance(context).updateInspirationTheme(currentTheme)
                            saver.saveThumbnail(currentTheme.thumbnail)
                            LogUtils.d("InspirationThemeProvider", "getThemeByStore update theme :$currentTheme")
                        }
                    } else {
                        // A null masterId passes on; only an empty string stops the apply.
                        if (masterId != null && masterId.isEmpty()) {
                            LogUtils.d("InspirationThemeProvider", "getThemeByStore:masterId is null ")
                            return@withLock
                        }
                        // A lock-screen apply always creates a new record, so the trial theme left
                        // behind can be deleted afterwards.
                        if (isLock) {
                            if (providerContext != null) {
                                SystemUiController.removeDepthScenery(providerContext, 0)
                                if (DisplayUtils.hasSubDisplay(context)) {
                                    SystemUiController.removeDepthScenery(providerContext, 1)
                                }
                            }
                            currentTheme = InspirationThemeData()
                            currentTheme.themeType = 0
                            currentTheme.inUse = true
                            currentTheme.themeStoreUuid = uuid.toString()
                            // Default and custom themes get fixed master ids because the store
                            // gives none that identifies them.
                            if (applyType.equals("default_theme")) {
                                currentTheme.themeStoreMasterId = "default_theme_masterid"
                            } else if (applyType.equals("custom_theme")) {
                                currentTheme.themeStoreMasterId = "custom_theme_masterid"
                            } else {
                                // toString on a null masterId stores the text "null".
                                currentTheme.themeStoreMasterId = masterId.toString()
                            }
                            currentTheme.themeStoreIsTrial = isTrial == true
                            currentTheme.themeTypeByFrom = "ClassicTheme"
                            currentTheme.applyType = 3
                            val nextId = ServiceProvider.getService(IDataService::class.java)!!
                                .inspirationThemeRepo.getNextId()
                            val saver = ThemeResourceSaver(context, nextId)
                            // The id is resolved before applyTheme so that resources are saved
                            // under the new record.
                            currentTheme.id = saver.resolveThemeId()
                            currentTheme = applyTheme(
                                context, isLock, isWallpaper, inspirationThemeData, currentTheme, saver,
                                info, 3, applyType, jumpAction, customThemePath, permissionCallback, extraBundle
                            )
                            // Same rule as above: a newer stored apply means this record is not
                            // marked in use.
                            if ((getCurrentTheme()?.updateTime ?: 0L) > startTime) {
                                LogUtils.d(
                                    "InspirationThemeProvider",
                                    "currentTime is  :$startTime   currentTheme updateTime is ${getCurrentTheme()?.updateTime ?: 0L}"
                                )
                                currentTheme.inUse = false
                            }
                            InspirationThemeRepoImpl.getInstance(context).addTheme(currentTheme, false)
                            if (providerContext != null && (DisplayUtils.hasSubDisplay(providerContext) || DisplayUtils.isLargeScreen())) {
                                // Extra copy linked to the applied theme through parentThemeId
                                val secondTheme = ParcelableUtils.copy(currentTheme) as InspirationThemeData
                                secondTheme.id = currentTheme.id!! + 1
                                secondTheme.parentThemeId = currentTheme.id!!
                                secondTheme.inUse = false
                                inspirationThemeRepository.addTheme(secondTheme, false)
                            }
                            StatisticsUtils.reportThemeApply(
                                StatisticsUtils.getThemeStatId(currentTheme).toString(),
                                "COLOR_OS",
                                -1,
                                -1,
                                "6"
                            )
                            LogUtils.d("InspirationThemeProvider", "getThemeByStore add theme :$currentTheme")
                            if (oldThemeId != null) {
                                deleteTrialTheme(oldThemeId, context)
                            }
                        } else if (isWallpaper) {
                            // A wallpaper-only apply overwrites the resources of the current
                            // record instead of creating a new one.
                            val saver = ThemeResourceSaver(context, inspirationThemeData.id!!, overwrite = true)
                            currentTheme = applyTheme(
                                context, isLock, isWallpaper, inspirationThemeData, currentTheme, saver,
                                info, 3, applyType, jumpAction, customThemePath, permissionCallback, extraBundle
                            )
                            currentTheme.updateTime = System.currentTimeMillis()
                            InspirationThemeRepoImpl.getInstance(context).updateInspirationTheme(currentTheme)
                            saver.saveThumbnail(currentTheme.thumbnail)
                            if (providerContext != null && (DisplayUtils.hasSubDisplay(providerContext) || DisplayUtils.isLargeScreen())) {
                                var secondTheme: InspirationThemeData? = null
                                // Only a parent record (parentThemeId of -1) looks up its linked
                                // copy, which is then applied with its own saver.
                                if (inspirationThemeData.parentThemeId == -1) {
                                    val id = inspirationThemeData.id
                                    if (id != null) {
                                        secondTheme = InspirationThemeRepoImpl.getInstance(providerContext).getThemeDataByPid(id)
                                    }
                                }
                                if (secondTheme != null) {
                                    val secondSaver = ThemeResourceSaver(context, secondTheme.id!!, overwrite = true)
                                    LogUtils.d("InspirationThemeProvider", "getThemeByStore secondSaver id:${secondTheme.id!!}")
                                    val secondData = applyTheme(
                                        context, isLock, isWallpaper, secondTheme, secondTheme, secondSaver,
                                        info, 3, applyType, jumpAction, customThemePath, permissionCallback, extraBundle
                                    )
                                    secondData.updateTime = System.currentTimeMillis()
                                    // On large screens the copy takes the origin home image URI
                                    // from the main theme when its own is empty.
                                    if (DisplayUtils.isLargeScreen() &&
                                        secondData.inspirationTheme.homeWallpaperStyle.themeStoreOriginHomeImageUri.isEmpty()
                                    ) {
                                        secondData.inspirationTheme.homeWallpaperStyle.themeStoreOriginHomeImageUri =
                                            currentTheme.inspirationTheme.homeWallpaperStyle.themeStoreOriginHomeImageUri
                                    }
                                    InspirationThemeRepoImpl.getInstance(context).updateInspirationTheme(secondData)
                                    secondSaver.saveThumbnail(secondData.thumbnail)
                                }
                            }
                            LogUtils.d("InspirationThemeProvider", "getThemeByStore update theme :$currentTheme")
                        }
                    }

                    // The cost is measured from inside the lock, so time spent waiting for the
                    // mutex is not counted.
                    if (providerContext != null) {
                        StatisticsUtils.reportApplyCost(
                            providerContext,
                            StatisticsUtils.ApplyEntry.THEME_STORE,
                            currentTheme,
                            System.currentTimeMillis() - now
                        )
                    }
                    // Display 0 is always applied; display 1 only when a sub display exists.
                    SystemUiController(context, currentTheme).applyToDisplay(0)
                    if (DisplayUtils.hasSubDisplay(context)) {
                        SystemUiController(context, currentTheme).applyToDisplay(1)
                    }
                }
            }
        }
    }
}
