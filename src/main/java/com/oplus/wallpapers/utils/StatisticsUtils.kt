/*
 * Turns wallpaper-app user actions and their results into statistics events. Each public report
 * method builds a small map of string values and passes it, with an event key, to reportCommon.
 * Booleans become "1"/"0" or "true"/"false", and enums are sent through their getValue codes.
 * reportCommon logs the call and hands it, with the application context and a fixed group string,
 * to StatisticsDataManager.l. Raw integer codes from other code, such as screen modes and result
 * codes, are translated into report strings before anything is sent.
 */
package com.oplus.wallpapers.utils

import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.model.bean.OnlineWallpaperCategory
import com.oplus.wallpapers.model.wearable.SetWearableWallpaperResult
import com.oplus.statistics.i as StatisticsDataManager
import com.oplus.wallpapers.rely.utils.LogUtils as Logger

object StatisticsUtils {

    /**
     * Integer codes sent as set_wallpaper_source; findWallpaperSource maps a code back to its
     * entry.
     */
    enum class WallpaperSource(private val value: Int) {
        GALLERY(0),
        THEME_STORE(1),
        CREATE_WALLPAPER(2),
        STATIC_WALLPAPER(3),
        ART_WALLPAPER(4);

        fun getValue(): Int {
            return value
        }
    }

    /**
     * Sent as the "from" value of the enter_home event.
     */
    enum class HomeEntrySource(private val value: Int) {
        PERSONALIZATION(0),
        LAUNCHER(1);

        fun getValue(): Int {
            return value
        }
    }

    fun reportSetAllWallpaperSucceeded(source: WallpaperSource) {
        reportCommon("succeed_to_set_all_wallpaper", mapOf("set_wallpaper_source" to source.getValue().toString()), "202711", false)
    }

    fun reportSetWatchWallpaperSucceeded(source: WallpaperSource) {
        reportCommon("succeed_to_set_watch_wallpaper", mapOf("set_wallpaper_source" to source.getValue().toString()), "202711", false)
    }

    /**
     * Linear scan over the enum, where the first entry with a matching code wins and an unmatched
     * code yields null; for example, 4 gives ART_WALLPAPER and 5 gives null.
     */
    fun findWallpaperSource(value: Int): WallpaperSource? {
        for (source in WallpaperSource.values()) {
            if (source.getValue() == value) {
                return source
            }
        }
        return null
    }

    fun reportCreateWallpaperSuccess() {
        reportCommon("event_create_wallpaper_success", null, "202711", false)
    }

    fun reportEnterCreateWallpaperMainPage() {
        reportCommon("enter_create_wallpaper_main_page_times", null, "202712", false)
    }

    fun reportClickScrollWithLauncher(isScrolled: Boolean) {
        val stateValue = if (isScrolled) "1" else "0"
        val map = hashMapOf("state_scroll_with_launcher" to stateValue)
        reportCommon("click_scroll_with_launcher", map, "202711", false)
    }

    fun reportClickGotoCreateWallpapers() {
        reportCommon("click_goto_create_wallpapers", null, "202711", false)
    }

    fun reportClickCroppingWatchWallpaper() {
        reportCommon("click_cropping_watch_wallpaper", null, "202711", false)
    }

    fun reportCreateWallpaperTypes(types: String) {
        val input = hashMapOf("state_create_wallpaper_types" to types)
        reportCommon("create_wallpaper_types", input, "202712", false)
    }

    fun reportClickMoreWallpapers() {
        reportCommon("click_more_wallpapers", null, "202711", false)
    }

    fun reportEnterHome(source: HomeEntrySource) {
        reportCommon("enter_home", mapOf("from" to source.getValue().toString()), "202711", false)
    }

    fun reportEnterSettingAllWallpaper() {
        reportCommon("enter_setting_all_wallpaper_including_watch", null, "202711", false)
    }

    fun reportEnterSettingWatchWallpaper() {
        reportCommon("enter_setting_watch_wallpaper", null, "202711", false)
    }

    /**
     * Nothing is reported when mapResultCode returns null, so only result codes 1 and 2 produce a
     * failure event; the same holds for the watch variant below.
     */
    fun reportSetAllWallpaperFailed(result: SetWearableWallpaperResult) {
        mapResultCode(result.resultCode)?.let {
            reportCommon("fail_to_set_all_wallpaper", mapOf("reason" to it), "202711", false)
        }
    }

    fun reportSetWatchWallpaperFailed(result: SetWearableWallpaperResult) {
        mapResultCode(result.resultCode)?.let {
            reportCommon("fail_to_set_watch_wallpaper", mapOf("reason" to it), "202711", false)
        }
    }

    /**
     * Both values are sent as their toString text; for example, true and 350 become "true" and
     * "350".
     */
    fun reportLoadOnlineWallpaper(isSuccessful: Boolean, timeInMillis: Long) {
        val input = mapOf("is_successful" to isSuccessful.toString(), "time_in_millions" to timeInMillis.toString())
        reportCommon("load_online_wallpaper", input, "202711", false)
    }

    fun reportSetOnlineWallpaper(wallpaperId: String, category: OnlineWallpaperCategory, location: WallpaperLocation) {
        val coui_input = mapOf(
            "wallpaper_id" to wallpaperId,
            "type" to category.id,
            "location" to location.getValue().toString()
        )
        reportCommon("set_online_wallpaper", coui_input, "202711", false)
    }

    /**
     * Uses a fixed location "0" and screen type "1", while the wallpaper type and name come from
     * the caller.
     */
    fun reportStickWallpaperSet(isSuccessful: Boolean, wallpaperType: String, stickWallpaperName: String) {
        reportSetWallpaperResult(isSuccessful, "0", "1", wallpaperType, stickWallpaperName)
    }

    /**
     * Translates raw codes into report strings. Screen mode 32 gives "1", 48 gives "3", and 16 or
     * any other value gives "2". Location code 2 gives "1", 1 gives "0", and anything else gives
     * "2". Only isSuccessful == 1 counts as success; for example, (1, 48, 2) reports success with
     * location "1", screen type "3", wallpaper type "0" and an empty name.
     */
    fun reportSetWallpaperResultByScreen(isSuccessful: Int, screenMode: Int, locationCode: Int) {
        val screenType = when (screenMode) {
            32 -> "1"
            48 -> "3"
            16 -> "2"
            else -> "2"
        }
        val location = when (locationCode) {
            2 -> "1"
            1 -> "0"
            else -> "2"
        }
        reportSetWallpaperResult(isSuccessful == 1, location, screenType, "0", "")
    }

    /**
     * Shared by the stick and by-screen paths; all five values go into one set_wallpaper_result
     * map, with the boolean sent as "true" or "false".
     */
    fun reportSetWallpaperResult(isSuccessful: Boolean, location: String, screenType: String, wallpaperType: String, wallpaperName: String) {
        Logger.i(TAG, "double location $location screenType $screenType wallpaperType $wallpaperType wallpaperName $wallpaperName")
        val coui_input = mapOf(
            "is_successful" to isSuccessful.toString(),
            "location" to location,
            "screen_type" to screenType,
            "wallpaper_type" to wallpaperType,
            "wallpaper_name" to wallpaperName
        )
        reportCommon("set_wallpaper_result", coui_input, "202711", false)
    }

    /**
     * Common sink for every report method. It logs the key and map, then passes them to
     * StatisticsDataManager.l with the application context, the fixed "20271" string and the
     * eventId. A null map is passed through unchanged for events that carry no parameters.
     */
    private fun reportCommon(key: String, map: Map<String, String>?, eventId: String, flag: Boolean) {
        try {
            Logger.i(TAG, "onCommon map:$map key:$key")
            StatisticsDataManager.l(AbsWallpapersApp.appContext, "20271", eventId, key, map)
        } catch (e: Exception) {
            Logger.i(TAG, "onCommon error")
        } catch (e: NoSuchMethodError) {
            Logger.e(TAG, "no such method error")
        }
    }

    /**
     * Result code 1 becomes "0" and 2 becomes "1"; every other code gives null, which both failure
     * reporters treat as "send nothing".
     */
    private fun mapResultCode(code: Int): String? {
        return when (code) {
            1 -> "0"
            2 -> "1"
            else -> null
        }
    }

        private const val TAG = "StatisticsUtils"

        @JvmField
        val instance = StatisticsUtils

        /**
         * Encoding is inverted here: closing sends "0" and not closing sends "1".
         */
        @JvmStatic
        fun reportShufflingTipsClose(isClose: Boolean) {
            val keyValue = if (isClose) "0" else "1"
            val map = hashMapOf("value_shuffling_tips_close_type" to keyValue)
            StatisticsUtils.instance.reportCommon("shuffling_tips_close_type", map, "202711", false)
        }

        /**
         * The count is sent as its decimal text, so 3 becomes "3".
         */
        @JvmStatic
        fun reportShufflingTipsShowTimes(times: Int) {
            val map = hashMapOf("value_shuffling_tips_show_times" to times.toString())
            StatisticsUtils.instance.reportCommon("shuffling_tips_show_times", map, "202711", false)
        }

        @JvmStatic
        fun reportBlurSwitch(isOn: Boolean) {
            val blurState = if (isOn) "1" else "0"
            val map = hashMapOf("blur_switch_state" to blurState)
            StatisticsUtils.instance.reportCommon("blur_switch_state", map, "202711", false)
        }

        @JvmStatic
        fun reportEnterInspiration() {
            StatisticsUtils.instance.reportCommon("enter_inspiration", null, "202711", false)
        }

        @JvmStatic
        fun reportEnterLehuaWallpaper() {
            StatisticsUtils.instance.reportCommon("enter_lehua_wallpaper", null, "202711", false)
        }

        @JvmStatic
        fun reportTrySetColor(isTry: Boolean) {
            val valueColor = if (isTry) "1" else "0"
            val map = hashMapOf("is_try_set_color" to valueColor)
            StatisticsUtils.instance.reportCommon("try_set_color", map, "202711", false)
        }

        /**
         * The value is always "1", so only the fact that the dialog opened is recorded.
         */
        @JvmStatic
        fun reportOpenColorDialog() {
            val map = hashMapOf("is_open_color_dialog" to "1")
            StatisticsUtils.instance.reportCommon("open_color_dialog", map, "202711", false)
        }

        /**
         * Uses the same "1"/"0" encoding as reportBlurSwitch, under the scale_switch_state key.
         */
        @JvmStatic
        fun reportScaleSwitch(isOn: Boolean) {
            val blurState = if (isOn) "1" else "0"
            val map = hashMapOf("scale_switch_state" to blurState)
            StatisticsUtils.instance.reportCommon("scale_switch_state", map, "202711", false)
        }

    /**
     * Sent as the location value of set_online_wallpaper; for example, LAUNCHER is sent as "1".
     */
    enum class WallpaperLocation(private val value: Int) {
        KEYGUARD(0),
        LAUNCHER(1);

        fun getValue(): Int {
            return value
        }
    }
}
