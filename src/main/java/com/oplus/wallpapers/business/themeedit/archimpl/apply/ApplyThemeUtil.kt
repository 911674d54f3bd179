/*
 * Runs the last step of the theme edit page and then records the chosen styles for statistics.
 * applyThemeInTheEnd is the entry point: it passes the themes to IApplyThemeService through
 * applyTheme, adds wallpaper history, deletes the old thumbnail file and then, on the main thread,
 * marks this aggregator as ready. In fold-only state the main and sub screen aggregators must both
 * be ready before checkApplyNeeded lets finishApply run; in any other state one ready aggregator
 * is enough. finishApply records timing, cross-links the two screens' thumbnails in the
 * repository, finishes the activity, saves statistics preferences and increments a system setting
 * counter.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.apply

import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.JsonParseException
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.toolkit.utils.WallpaperHistoryUtil
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.service.IApplyThemeService
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.WallpaperPrefs
import com.oplus.wallpapers.themes.edit.ThemeEditActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

/**
 * 主题编辑页应用主题，并记录统计数据
 */
class ApplyThemeUtil(val aggrViewModel: ViewModelAggregator) {

    /**
     * Read once at construction. It picks the log tag and the end-time slot. In fold-only state it
     * also decides whether applyTheme applies anything.
     */
    private val mainScreen = aggrViewModel.isMainScreen

    private val tag = "ApplyUtil_${if (mainScreen) "main" else "sub"}"

    private val activity: AppCompatActivity = aggrViewModel.activity

    /**
     * Cross-links the two screens' themes: each one's outThumbnail becomes the other's thumbnail,
     * both in memory and in the inspiration repository for each theme with a non-null id. If the
     * other screen has no data, the main data stands in for both, so the main theme's outThumbnail
     * becomes its own thumbnail. It is called only from finishApply in fold-only state, on an IO
     * coroutine that is not awaited.
     */
    private suspend fun updateOutThumbnails() {
        val mainScreenData = aggrViewModel.currentThemeData!!
        val subScreenData: InspirationThemeData = ViewModelManagerRegistry.getInspirationData(aggrViewModel) ?: mainScreenData

        val inspirationRepo =
            (ServiceProvider.getService(IDataService::class.java) as IDataService).inspirationThemeRepo
        mainScreenData.outThumbnail = subScreenData.thumbnail
        subScreenData.outThumbnail = mainScreenData.thumbnail
        mainScreenData.id?.let { inspirationRepo.updateThemeOutThumbnail( mainScreenData.outThumbnail, it.toInt()) }
        // After the swap above, mainScreenData.thumbnail equals subScreenData.outThumbnail, so
        // each row gets the other screen's thumbnail.
        subScreenData.id?.let { inspirationRepo.updateThemeOutThumbnail( mainScreenData.thumbnail, it.toInt()) }
    }

    /**
     * Chooses the arguments for applyInThemeEditActivity by device state: fold-only, non-pad, or
     * pad. In fold-only state only the main screen instance applies, sending both screens' themes
     * in one call. The sub instance returns without applying.
     */
    private suspend fun applyTheme() {
        if (DisplayUtils.isFoldOnlyDeviceState(activity)) {
            if (mainScreen) {
                if (aggrViewModel.currentThemeData != null) {
                    var otherScreenData: InspirationThemeData? = ViewModelManagerRegistry.getInspirationData(aggrViewModel)
                    if (otherScreenData == null) {
                        LogUtils.w(tag, "otherScreenData is null")
                        // Falling back to the current theme sends the same data for both screens
                        // instead of a null second theme.
                        otherScreenData = aggrViewModel.currentThemeData
                    }
                    LogUtils.d(
                        tag, "main parentThemeId:${aggrViewModel.currentThemeData?.parentThemeId}, " +
                                "main theme id:${aggrViewModel.currentThemeData?.id}, " +
                                "sub parentThemeId:${otherScreenData?.parentThemeId}, " +
                                "sub theme id:${otherScreenData?.id}"
                    )
                    // A parentThemeId of -1 puts the current theme first and the other screen's
                    // theme second. Any other value swaps them: for example, parentThemeId 5 sends
                    // otherScreenData first.
                    if (aggrViewModel.currentThemeData!!.parentThemeId == -1) {
                        val applyThemeService =
                            ServiceProvider.getService(IApplyThemeService::class.java) as IApplyThemeService
                        applyThemeService.applyInThemeEditActivity(
                            activity,
                            aggrViewModel.currentThemeData!!,
                            otherScreenData,
                            aggrViewModel.originThemeData,
                            aggrViewModel.lastThemeData
                        )
                    } else {
                        val applyThemeService =
                            ServiceProvider.getService(IApplyThemeService::class.java) as IApplyThemeService
                        applyThemeService.applyInThemeEditActivity(
                            activity,
                            otherScreenData!!,
                            aggrViewModel.currentThemeData!!,
                            aggrViewModel.originThemeData,
                            aggrViewModel.lastThemeData
                        )
                    }
                }
            }
        } else if (!DisplayUtils.isPadDevice()) {
            val applyThemeService = ServiceProvider.getService(IApplyThemeService::class.java) as IApplyThemeService
            // This branch sends no second theme, so the service receives null for it.
            applyThemeService.applyInThemeEditActivity(
                activity,
                aggrViewModel.currentThemeData!!,
                null,
                aggrViewModel.originThemeData,
                aggrViewModel.lastThemeData
            )
        } else {
            // On a pad the working theme is required. Without it, the method returns without
            // applying anything.
            val themeData = aggrViewModel.workingThemeData ?: return
            if (aggrViewModel.currentThemeData == null) {
                // Filling in currentThemeData from the working theme gives the later non-null
                // reads in applyThemeInTheEnd and saveUploadData a value when none was set.
                aggrViewModel.setCurrentTheme(themeData)
            }
            val applyThemeService = ServiceProvider.getService(IApplyThemeService::class.java) as IApplyThemeService
            applyThemeService.applyInThemeEditActivity(
                activity,
                themeData,
                aggrViewModel.currentThemeData,
                aggrViewModel.originThemeData,
                aggrViewModel.lastThemeData
            )
        }
    }


    /**
     * Returns true only when every aggregator that must apply has set isApplyReady. In fold-only
     * state, a missing sub-screen aggregator counts as not ready, so this instance does not
     * finish.
     */
    private fun checkApplyNeeded(viewModel: ViewModelAggregator): Boolean {
        // 强一致性，主副屏都需要满足
        return if (DisplayUtils.isFoldOnlyDeviceState(activity)) {
            val subScreenViewModel = ViewModelManagerRegistry.getViewModelAggr(viewModel)
            viewModel.isApplyReady && subScreenViewModel != null && subScreenViewModel.isApplyReady
        } else {//折叠屏展开态等都走这里
            viewModel.isApplyReady
        }
    }

    /**
     * Runs after checkApplyNeeded passes. The thumbnail update is launched without being awaited,
     * so it can still be running after applyAndFinish and the preference writes below.
     */
    private fun finishApply() {
        if (DisplayUtils.isFoldOnlyDeviceState(activity)) {
            CoroutineScope(Dispatchers.IO).launch {
                updateOutThumbnails()
            }
        }
        LogUtils.d(tag, "apply finish")
        ApplyThemeTimeUtil.setApplyEnd(System.currentTimeMillis())
        ApplyThemeTimeUtil.computeCosts(DisplayUtils.isFoldOnlyDeviceState(activity))
        ApplyThemeTimeUtil.logCosts(DisplayUtils.isFoldOnlyDeviceState(activity))

        (activity as? ThemeEditActivity)?.applyAndFinish()
        // saveUploadData catches only JSON parse exceptions. Any other failure inside it
        // propagates out of finishApply after applyAndFinish has already run.
        saveUploadData()

        // 在线动态资源有更新时，递增系统设置中的计数
        if (ViewModelAggregator.isOnlineLiveResChanged()) {
            LogUtils.d(tag, "seee, ONLINE_LIVE_RES_INTERNAL_UPDATE applied")
            // Reads the counter, treating an unset value as 0, and writes it plus one; for
            // example, 3 becomes 4. The flag is then cleared so the same change is counted once.
            Settings.System.putInt(
                activity.contentResolver,
                "online_wallpaper_res_changed",
                Settings.System.getInt(
                    activity.contentResolver,
                    "online_wallpaper_res_changed",
                    0
                ) + 1
            )
            ViewModelAggregator.setOnlineLiveResChanged(false)
        }
    }


    /**
     * theme edit apply end
     */
    suspend fun applyThemeInTheEnd() {
        // Must run in a coroutine. The apply, history and file steps run on the caller's
        // dispatcher, and only the readiness handshake moves to Main. currentThemeData must be
        // non-null once applyTheme returns, because it is dereferenced with !! from here on.
        LogUtils.d(tag, "applyThemeInTheEnd start")
        //apply新主题
        applyTheme()
        LogUtils.d(tag, "applyThemeInTheEnd end")
        val deskTopUri = aggrViewModel.currentThemeData!!.extThemeData.extHomeWallpaperStyleData.homeOriginUri
        val lockScreenUri = aggrViewModel.currentThemeData!!.extThemeData.extLockWallpaperStyle.lockOriginUri

        LogUtils.d(tag, "deskTopUri $deskTopUri  lockScreenUri $lockScreenUri")
        // Home wallpaper history is added only when homeCheckBoxInitIndex is non-zero, while the
        // lock URI is always added. Both calls take the same two flags, derived from
        // homeWallpaperMode and homeWallpaperType.
        if (aggrViewModel.currentThemeData!!.inspirationTheme.homeWallpaperStyle.homeCheckBoxInitIndex != 0) WallpaperHistoryUtil.addSettingWallpaperHistory(
            activity,
            deskTopUri,
            aggrViewModel.homeWallpaperMode != 0,
            ((aggrViewModel.currentThemeData!!.inspirationTheme.homeWallpaperStyle.homeWallpaperType == 1))
        )
        WallpaperHistoryUtil.addSettingWallpaperHistory(
            activity,
            lockScreenUri,
            aggrViewModel.homeWallpaperMode != 0,
            ((aggrViewModel.currentThemeData!!.inspirationTheme.homeWallpaperStyle.homeWallpaperType == 1))
        )
        // The current thumbnail path is handed to resourceSaver.deleteOldFile only after apply and
        // history are done.
        val mThemeCacheData = aggrViewModel.currentThemeData!!.thumbnail
        aggrViewModel.resourceSaver.deleteOldFile(mThemeCacheData)
        LogUtils.d(tag, "addThemeAndSaveDataToLocal ing...")
        // Switching to Main serializes the readiness check and the isApplyReady write across the two
        // screen instances, which run on the same thread.
        withContext(Dispatchers.Main) {
            LogUtils.d(tag, "addThemeAndSaveDataToLocal end")
            // The flag is set before the check so that whichever screen arrives second sees both
            // flags true. The first screen finds the other not ready and skips finishApply; the
            // second one runs it.
            aggrViewModel.isApplyReady = true
            // 统计apply主副屏完成的时间
            if (mainScreen) {
                // Each screen records its own end time, so the main and sub timings can be
                // compared.
                ApplyThemeTimeUtil.setMainApplyEnd(System.currentTimeMillis())
            } else {
                ApplyThemeTimeUtil.setSubApplyEnd(System.currentTimeMillis())
            }

            if (checkApplyNeeded(aggrViewModel)) {
                finishApply()
            }
        }
    }

    /**
     * Derives statistics codes from currentThemeData and the lock clock JSON, then stores them as
     * WallpaperPrefs entries. Clock values and nullable styles are stored as strings; blur,
     * texture, depth and home settings are stored as ints. A JSON parse error is logged and stops
     * the remaining writes.
     */
    private fun saveUploadData() {
        try {
            LogUtils.d(tag, "StatisticsInfo saveUploadData")
            val isDepthRangeSwitchOn =
                aggrViewModel.currentThemeData!!.inspirationTheme.lockWallpaperStyle.isDepthRangeSwitchOn

            val isDepthRuleCheckPass =
                aggrViewModel.currentThemeData!!.inspirationTheme.lockWallpaperStyle.isDepthRuleCheckPass

            val isLockBlurEnable = aggrViewModel.currentThemeData!!.inspirationTheme.lockWallpaperStyle.blurParams.isBlurEnable

            val lockBlurStyle = aggrViewModel.currentThemeData!!.inspirationTheme.lockWallpaperStyle.blurParams.blurRadius

            val lockGlassTextureStyle = aggrViewModel.currentThemeData!!.inspirationTheme.lockWallpaperStyle.effectMaterial.position

            val homeWallpaperType = aggrViewModel.currentThemeData!!.inspirationTheme.homeWallpaperStyle.homeWallpaperType

            LogUtils.d(tag, "StatisticsInfo homeWallpaperType $homeWallpaperType")

            val isHomeBlurEnable = aggrViewModel.currentThemeData!!.inspirationTheme.homeWallpaperStyle.blurParams.isBlurEnable

            val homeBlurStyle = aggrViewModel.currentThemeData!!.inspirationTheme.homeWallpaperStyle.blurParams.blurRadius

            val homeGlassTextureStyle = aggrViewModel.currentThemeData!!.inspirationTheme.homeWallpaperStyle.effectMaterial.position

            val followLockWallpaper = aggrViewModel.currentThemeData!!.inspirationTheme.homeWallpaperStyle.followLockWallpaper

            val startColor = aggrViewModel.currentThemeData!!.inspirationTheme.homeWallpaperStyle.startColor
            val endColor = aggrViewModel.currentThemeData!!.inspirationTheme.homeWallpaperStyle.endColor
            // Home style code: type 2 that follows the lock wallpaper gives 1. Not following, with
            // both colors 0, gives 2. Following, with both colors 0, gives 1. Otherwise the code
            // is 3. For example, type 1 with follow 0, startColor 0 and endColor 0 gives 2; the
            // same with startColor 5 gives 3.
            val homeWallpaperStyle =
                if (homeWallpaperType.equals("")) {
                    4
                } else if (homeWallpaperType == 2 && followLockWallpaper == 1) {
                    1
                } else if (followLockWallpaper == 0 && startColor == 0 && endColor == 0) {
                    2
                } else if (startColor == 0 && endColor == 0) {
                    1
                } else {
                    3
                }
            // Lock depth code: 2 when the depth switch is on and the rule check passed, 3 when
            // only the check passed, and 1 when only the switch is on or neither is.
            val lockWallpaperStyle =
                if (isDepthRangeSwitchOn && isDepthRuleCheckPass) {
                    2
                } else if (isDepthRangeSwitchOn) {
                    1
                } else if (isDepthRuleCheckPass) {
                    3
                } else {
                    1
                }

            // The ?. on backgroundStyle makes both values null when it is absent, and toString
            // then stores the text "null".
            val graffitiStyle =
                aggrViewModel.currentThemeData!!.inspirationTheme.lockWallpaperStyle.backgroundStyle?.textureStyle
            val photoFrameStyle =
                aggrViewModel.currentThemeData!!.inspirationTheme.lockWallpaperStyle.backgroundStyle?.styleType

            var clockStyleConfig = aggrViewModel.currentThemeData!!.inspirationTheme.lockWidget.styleData
            // Null or empty styleData falls back to a built-in config, with one variant for brand
            // value 2 and another for any other value. Both are nested: an outer object whose
            // clockStyleConfig value is itself a JSON string, plus a pkg field. Only the brand 2
            // variant includes extraMessageType.
            if (clockStyleConfig == null || clockStyleConfig.isEmpty()) {
                // 当clockStyleConfig无效时设置默认值
                clockStyleConfig = if (DeviceUtils.getBrandValue(activity) == 2) {
                    "{\"clockStyleConfig\":\"{\\\"clockStyle\\\":2,\\\"coloringType\\\":1," +
                            "\\\"primaryColor\\\":0,\\\"primaryColorDepthHSL\\\":[0.0,0.0,1.0]," +
                            "\\\"timeFamilyName\\\":\\\"sans-serif\\\",\\\"timeFontWeight\\\":600," +
                            "\\\"extraMessageType\\\":2}\",\"pkg\":\"com.oplus.keyguard.clock.base\"}"
                } else {
                    "{\"clockStyleConfig\":\"{\\\"clockStyle\\\":0,\\\"coloringType\\\":1," +
                            "\\\"primaryColor\\\":0,\\\"primaryColorDepthHSL\\\":[0.0,0.0,1.0]," +
                            "\\\"timeFamilyName\\\":\\\"sans-serif\\\",\\\"timeFontWeight\\\":600}\"," +
                            "\"pkg\":\"com.oplus.keyguard.clock.base\"}"
                }
            }
            // Parsing takes two steps because clockStyleConfig holds JSON as a string. The outer
            // object yields that string, which is then parsed again into the style object.
            val jsonObject = JSONObject(clockStyleConfig).getString("clockStyleConfig")
            val jsonObjectStyle = JSONObject(jsonObject)
            // materialResIndex is optional and falls back to 0. extraMessageType is optional and
            // is stored as the string "null" when absent. The other keys read below are
            // required: if any is missing, getInt or getString throws JSONException and none of
            // the preferences after that point are written.
            val magazineStyle = if (jsonObjectStyle.has("materialResIndex")) jsonObjectStyle.getInt("materialResIndex") else 0
            val clockStyle = jsonObjectStyle.getInt("clockStyle")
            val lockClockStyle = jsonObjectStyle.getString("timeFamilyName")
            val lockClockColor = jsonObjectStyle.getInt("coloringType")
            val lockClockWeight = jsonObjectStyle.getInt("timeFontWeight")
            val lockDateStyle = if (jsonObjectStyle.has("extraMessageType")) jsonObjectStyle.getInt("extraMessageType") else null
            WallpaperPrefs.putString(                    activity,                    "key_lock_clock_type",                    clockStyle.toString()                )
            WallpaperPrefs.putString(
                activity,
                "key_lock_clock_style",
                lockClockStyle.toString()
            )

            WallpaperPrefs.putString(                    activity,                    "key_lock_clock_weight",                    lockClockWeight.toString()                )

            WallpaperPrefs.putString(                    activity,                    "key_lock_clock_color",                    lockClockColor.toString()                )

            WallpaperPrefs.putString(                    activity,                    "key_lock_date_style",                    lockDateStyle.toString()                )

            WallpaperPrefs.putString(                    activity,        "lock_magazine_text_style",                    magazineStyle.toString()                )
            WallpaperPrefs.putString(                    activity,        "lock_graffiti_style",                    graffitiStyle.toString()                )
            WallpaperPrefs.putString(                    activity,                    "lock_photo_frame_style_type",                    photoFrameStyle.toString()                )
            //------key lock
            WallpaperPrefs.putInt(                    activity,                    "key_lock_blur",                    lockBlurStyle                )
            WallpaperPrefs.putInt(                    activity,                    "key_lock_glass_texture",                    lockGlassTextureStyle                )
            // lockWallpaperStyle and homeWallpaperStyle store the derived codes above, not raw
            // theme fields.
            WallpaperPrefs.putInt(                    activity,                    "key_lock_depth",                    lockWallpaperStyle                )
            //------key home
            WallpaperPrefs.putInt(                    activity,                    "key_home_wallpaper_style",                    homeWallpaperStyle                )
            WallpaperPrefs.putInt(                    activity,                    "key_home_blur_style",                    homeBlurStyle                )
            WallpaperPrefs.putInt(                    activity,                    "key_home_glass_texture",                    homeGlassTextureStyle                )
            // followLockWallpaper is stored unchanged under the scroll-with-desktop key.
            WallpaperPrefs.putInt(                    activity,                    "key_home_scroll_with_desktop",                    followLockWallpaper                )
        } catch (e: JsonParseException) {
            // Both parser exception types are logged the same way. The theme has already been
            // applied by this point, so a failure here affects only the statistics preferences.
            LogUtils.e(tag, "StatisticsInfo clockStyleConfig Error parsing clockStyle: ", e)
        } catch (e: JSONException) {
            LogUtils.e(tag, "StatisticsInfo clockStyleConfig Error parsing clockStyle: ", e)
        }
    }
}
