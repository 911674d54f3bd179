/*
 * Collects usage statistics for the wallpaper and theme screens. Most public methods turn their
 * arguments, or the current theme data, into a flat string-to-string map and pass it with an event
 * key and a log tag to reportCommon, which hands it to the statistics library and contains any
 * failure. The nested enums supply the numeric codes written into those maps. Mutable maps, lists
 * and queues on the singleton let screens gather parameters during an edit session and send them
 * later through reportThemeEdit or reportExitEvent. Periodic snapshots are gated by
 * shouldUploadDaily and shouldUploadStyleInfo, each of which keeps its last upload time in its own
 * preference file.
 */
package com.oplus.wallpapers.core.data.utils

import android.content.Context
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperCategory
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeRepository
import com.oplus.wallpapers.core.data.model.wearable.SetWearableWallpaperResult
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.SharedPrefsUtil
import com.oplus.wallpapers.rely.utils.VersionUtil
import java.io.File
import java.util.LinkedList
import kotlin.math.abs
import org.json.JSONException
import org.json.JSONObject

/**
 * As a Kotlin object, this holds process-wide state, so every caller in the app process shares the
 * maps and queues declared below.
 */
object StatisticsUtils {

    private const val TAG = "StatisticsUtils"

    /**
     * Value written for an enabled live-photo switch in reportDesktopEditOperation; the disabled
     * case writes "0" as a literal.
     */
    private const val HOME_LIVE_PHOTO_SWITCH_ON = "1"

    /**
     * Log tag passed to reportCommon by most events here; the theme, privacy, func_enter and AOD
     * events pass the literal "202714" instead.
     */
    private const val PC_SERION_ID = "202711"

    /**
     * Preference keys read by reportAllConfigs for the daily themes snapshot; when unset, the
     * count defaults to 1 and the two strings default to "0".
     */
    private const val KEY_THEMES_COUNT = "key_themes_count"
    private const val KEY_THEMES_TYPE_LIST = "key_themes_type_list"
    private const val KEY_THEMES_TYPE = "key_themes_type"

    /**
     * Preference keys for the lock-screen snapshot in reportAllConfigs; their stored values are
     * copied into the report_lock_config map, with ints converted to strings.
     */
    private const val KEY_LOCK_CLOCK_TYPE = "key_lock_clock_type"
    private const val KEY_LOCK_CLOCK_STYLE = "key_lock_clock_style"
    private const val KEY_LOCK_CLOCK_WEIGHT = "key_lock_clock_weight"
    private const val KEY_LOCK_CLOCK_COLOR = "key_lock_clock_color"
    private const val KEY_LOCK_DATE_STYLE = "key_lock_date_style"
    private const val KEY_LOCK_ATTITUDE_STYLE = "lock_magazine_text_style"
    private const val KEY_ALBUM_GRAFFITI_STYLE = "lock_graffiti_style"
    private const val KEY_LOCK_BLUR = "key_lock_blur"
    private const val KEY_LOCK_GLASS_TEXTURE = "key_lock_glass_texture"
    private const val KEY_LOCK_DEPTH = "key_lock_depth"
    private const val KEY_LOCK_LIVE_PHOTO_STATE = "key_lock_live_photo_state"
    private const val KEY_LOCK_PHOTO_FRAME_STYLE_TYPE = "lock_photo_frame_style_type"
    private const val KEY_FASHION_WOLD_TYPE = "key_fashion_wold_type"
    private const val KEY_GRAFFITI_WOLD_TYPE = "key_graffiti_wold_type"
    private const val KEY_BIG_CLOCK_TYPE = "key_big_lock_type"
    private const val KEY_LOCK_WALLPAPER_TYPE = "key_lock_wallpaper_type"

    /**
     * Preference keys for the desktop snapshot that reportAllConfigs reads and passes to
     * reportDesktopConfig.
     */
    private const val KEY_HOME_WALLPAPER_STYLE = "key_home_wallpaper_style"
    private const val KEY_HOME_BLUR_STYLE = "key_home_blur_style"
    private const val KEY_HOME_GLASS_TEXTURE = "key_home_glass_texture"
    private const val KEY_HOME_SCROLL_WITH_DESKTOP = "key_home_scroll_with_desktop"
    private const val KEY_HOME_LIVE_PHOTO_STATE = "key_home_live_photo_state"
    private const val KEY_HOME_WALLPAPER_TYPE = "key_home_wallpaper_type"
    /**
     * Timestamp keys, each stored in its own preference file named by the *_SP constants below, so
     * the daily gate and the weekly gate never share state.
     */
    private const val LAST_STATIC_UPLOAD_TIME = "last_static_upload_time"
    private const val LAST_STATIC_UPLOAD_STYLE_INFO_TIME = "last_static_upload_style_info_time"
    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms; shouldUploadStyleInfo returns true once at least
     * this much time separates now from the stored timestamp.
     */
    private const val STYLE_INFO_WEEK_CYCLE_TIME = 7 * 24 * 60 * 60 * 1000L // 7 that means one week
    /**
     * Preference key under which reportWallpaperChangeSkeleton stores the index of the in-use
     * theme.
     */
    private const val KEY_WALLPAPER_CHANGE_SKELETON = "wallpaper_change_skeleton"
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, the minimum gap shouldUploadDaily requires between two
     * snapshot uploads.
     */
    private const val DAY_CYCLE_TIME = 24 * 60 * 60 * 1000L // 24 that means one day

    /**
     * File names passed to getSharedPreferences by the two upload gates; both files are opened
     * with MODE_PRIVATE.
     */
    private const val LAST_STATIC_UPLOAD_TIME_SP = "static_upload_sp"
    private const val LAST_STATIC_UPLOAD_STYLE_INFO_TIME_SP = "static_upload_style_info_sp"

    /**
     * Event keys used only by reportSortMyTheme and reportApplyInspiration.
     */
    private const val EVENT_SORT_THEME = "sort_my_theme"
    private const val EVENT_APPLY_INSPIRATION = "apply_inspiration"

    /**
     * Short parameter names exposed for callers that fill the shared parameter maps; some match
     * literal keys written below, for example "pos" and "time" in reportThemeApply and "apply" in
     * setExitReason.
     */
    const val AOD_STYLE = "aod_style"
    const val APPLY = "apply"
    const val ENTRY = "entry"
    const val F_ENTRY = "f_entry"
    const val F_H_WP = "f_h_wp"
    const val F_L_WP = "f_l_wp"
    const val F_SCR_SWITCH = "f_scr_switch"
    const val H_ICON = "h_icon"
    const val H_MATCH_L = "h_match_l"
    const val H_WP_STYLE = "h_wp_style"
    const val H_WP_TYPE = "h_wp_type"
    const val L_CLOCK = "l_clock"
    const val L_FRAME = "l_frame"
    const val L_GRAF = "l_graf"
    const val L_TEXT = "l_text"
    const val L_WP_BLUR = "l_wp_blur"
    const val L_WP_DEP = "l_wp_dep"
    const val L_WP_GLASS = "l_wp_glass"
    const val L_WP_TYPE = "l_wp_type"
    const val ON_PANEL_SHOW = "1"
    const val POS = "pos"
    const val TIME = "time"

    // 事件ID 报告primary的主题信息
    const val EVENT_THEMES_CONFIG = "report_themes_config"

    // 事件ID 报告锁屏的配置信息
    const val EVENT_LOCK_CONFIG = "report_lock_config"

    // 事件ID 报告桌面的配置信息
    const val EVENT_DESKTOP_CONFIG = "report_desktop_config"
    // 事件ID编辑页面桌面操作次数
    const val EVENT_DESKTOP_EDIT_OPERATION = "desktop_edit_operation"
    // 编辑页面点击打开色彩对话框事件
    const val EVENT_OPEN_COLOR_DIALOG = "open_color_dialog"

    // 事件ID设置柔和色彩开关状态
    const val EVENT_TRY_SET_COLOR = "try_set_color"

    // 事件ID use state of schrodinger wallpaper on desktop
    const val EVENT_HOME_LIVE_PHOTO_STATE = "home_live_photo_state"

    // 事件ID编辑页面锁屏操作次数
    const val EVENT_LOCK_EDIT_OPERATION = "lock_edit_operation"

    // 事件ID切换器页面上的用户操作
    const val EVENT_DISPLAY_EDIT_OPERATION = "display_edit_operation"

    // 事件ID enter flux themes more
    const val EVENT_ENTER_FLUX_THEMES_MORE = "enter_flux_themes_more"

    // 事件ID click inspiration template
    const val EVENT_CLICK_INSPIRATION_TEMPLATE = "click_inspiration_template"

    // 关闭切换器方式
    const val VALUE_SHUFFLING_TIPS_CLOSE_TYPE = "value_shuffling_tips_close_type"

    // 切换器显示次数
    const val VALUE_SHUFFLING_TIPS_SHOW_TIMES = "value_shuffling_tips_show_times"

    // 事件ID boot inspiration
    const val EVENT_ENTER_BOOT_INSPIRATION = "enter_boot_inspiration"

    // result of setting boot inspiration
    const val EVENT_SET_BOOT_INSPIRATION_RESULT = "set_boot_inspiration_result"


    // entrance name
    const val EVENT_ENTER_ENTRANCE = "event_enter_personal_entrance"

    // inspiration theme apply
    const val EVENT_THEME_APPLY = "theme_apply"

    // personal setting apply success
    const val EVENT_SET_WALLPAER_RESULT = "set_wallpaper_result"

    // 抠图主题使用反馈
    const val EVENT_AI_MATTING_THEME_APPLY = "ai_matting_theme_apply"
    /**
     * Counterpart of the apply event; reportAiMattingThemeCancel sends the same five parameters as
     * reportAiMattingThemeApply, only under this key.
     */
    const val EVENT_AI_MATTING_THEME_CANCEL = "ai_matting_theme_cancel"

    // Ai动态壁纸生成结果反馈
    const val EVENT_AI_WALLPAPER_GENERATE = "event_ai_wallpaper_statue"

    // personal setting 开关状态
    const val EVENT_SCALE_SWITCH_STATE = "scale_switch_state"
    /**
     * The value doubles as the parameter key inside the map built by reportBlurSwitchState.
     */
    const val EVENT_BLUR_SWITCH_STATE = "blur_switch_state"

    // click_cropping_watch_wallpaper
    const val EVENT_CLICK_CROPPING_WATCH_WALLPAPER = "click_cropping_watch_wallpaper"

    //click_more_wallpapers
    const val EVENT_CLICK_MORE_WALLPAPERS = "click_more_wallpapers"

    // click__scroll_with_launcher
    const val EVENT_CLICK_SCROLL_WITH_LAUNCHER = "click_scroll_with_launcher"

    // enter_home
    const val EVENT_ENTER_HOME = "enter_home"

    // enter_setting_all_wallpaper_including_watch
    const val EVENT_ENTER_SETTING_ALL_WALLPAPERS_INCLUDING_WATCH =
        "enter_setting_all_wallpaper_including_watch"

    // enter_setting_watch_wallpaper
    const val EVENT_ENTER_SETTING_WATCH_WALLPAPER = "enter_setting_watch_wallpaper"

    // set_lock_live_photo_state
    const val EVENT_LOCK_LIVE_PHOTO_USE_STATE = "lock_live_photo_state"

    // 数据埋点上报相关参数
    val themeEditParams: MutableMap<String, String> = LinkedHashMap()

    // 数据埋点上报相关参数
    val styleCache: MutableMap<String, Any> = LinkedHashMap()

    /**
     * Shared queue of integer pairs, like eventQueue below; formatQueue turns either one into a
     * "{first:second, ...}" string for a report value.
     */
    val pendingQueue = LinkedList<Pair<Int, Int>>()

    // The set of entry events
    val eventQueue = LinkedList<Pair<Int, Int>>()

    /**
     * 通用埋点上报
     */
    private fun reportCommon(key: String, map: Map<String, String>?, logTag: String, inTime: Boolean = false) {
        // Every report in this object ends here. The call first logs the key and the map, then
        // passes the application context, the fixed argument "20271", the caller's logTag, the
        // event key and the map (possibly null) to the statistics library.
        try {
            LogUtils.i(TAG, "onCommon map:$map key:$key")
            // Failures stay inside this method: any Exception is logged at info level, and a
            // NoSuchMethodError (thrown when the library on the device lacks this method) is
            // logged at error level, so no caller ever sees a reporting error.
            com.oplus.statistics.i.l(AbsWallpapersApp.getAppContext(), "20271", logTag, key, map)
        } catch (e: Exception) {
            LogUtils.i(TAG, "onCommon error")
        } catch (e: NoSuchMethodError) {
            LogUtils.e(TAG, "no such method error")
        }
    }

    /**
     * 上报进入个性化页面入口
     */
    @JvmStatic
    fun reportEnterEntrance(entranceName: String) {
        // Sends one parameter, entrance_name, carrying the caller's string unchanged.
        reportCommon(
            EVENT_ENTER_ENTRANCE, mapOf(
                "entrance_name" to entranceName
            ), PC_SERION_ID
        )
        LogUtils.i(TAG, "StatisticsInfo EVENT_ENTER_ENTRANCE entranceName $entranceName")
    }

    /**
     * 上报进入流量主题详情页事件
     */
    @JvmStatic
    fun reportEnterFluxThemesMore() {
        // The event carries no parameters, so a null map is passed.
        reportCommon(EVENT_ENTER_FLUX_THEMES_MORE, null, PC_SERION_ID)
    }

    /**
     * 上报点击灵感模板事件
     */
    @JvmStatic
    fun reportClickInspirationTemplate(controlsType: String, templateType: String) {
        // Both strings are passed through unchanged as controls_type and template_type.
        val statsMap = HashMap<String, String>().apply {
            this["controls_type"] = controlsType
            this["template_type"] = templateType
        }
        reportCommon(EVENT_CLICK_INSPIRATION_TEMPLATE, statsMap, PC_SERION_ID)
    }

    /**
     * 编辑页面桌面操作次数
     */
    @JvmStatic
    fun reportDesktopEditOperation(
        homeFollowLockscreen: Int,
        homeClickColor: Int,
        homeChangeWallpaper: Int,
        homeBottomStyle: Int,
        homeSlidingBlur: Int,
        homeGlassTexture: Int,
        homeLivePhoto: Boolean
    ) {
        // Each counter becomes its decimal string, so homeClickColor = 3 becomes "3"; the
        // live-photo Boolean becomes "1" or "0".
        val statsMap = HashMap<String, String>().apply {
            this["home_follow_lockscreen"] = homeFollowLockscreen.toString()
            this["home_click_color"] = homeClickColor.toString()
            this["home_change_wallpaper"] = homeChangeWallpaper.toString()
            this["home_bottom_style"] = homeBottomStyle.toString()
            this["home_sliding_blur"] = homeSlidingBlur.toString()
            this["home_glass_texture"] = homeGlassTexture.toString()
            if(homeLivePhoto){
                this["home_live_photo"] = HOME_LIVE_PHOTO_SWITCH_ON
            }else{
                this["home_live_photo"] = "0"
            }
        }
        reportCommon(EVENT_DESKTOP_EDIT_OPERATION, statsMap, PC_SERION_ID)
        LogUtils.i(TAG, "StatisticsInfo EVENT_DESKTOP_EDIT_OPERATION}")
    }

    /**
     * use state of schrodinger wallpaper on desktop
     */
    @JvmStatic
    fun reportHomeLivePhotoState(livePhotoState: LivePhotoState) {
            // Sends the enum code as a string: UNUSED becomes "0", INUSED "1" and
            // WALLPAPERONSWITCHOFF "2".
            reportCommon(EVENT_HOME_LIVE_PHOTO_STATE, mapOf(
                "home_live_photo_use_state" to livePhotoState.statsValue.toString()
            ), PC_SERION_ID)
    }

    /**
     * 上报功能入口
     */
    @JvmStatic
    fun reportFuncEnter(func: FuncEnterFunc, entry: FuncEnterEntry) {
        // Uses tag "202714"; for example, FuncEnterFunc.AOD entered from FuncEnterEntry.SETTINGS
        // sends func "5" and entry "1".
        reportCommon("func_enter", mapOf(
            "func" to func.statsValue.toString(),
            "entry" to entry.statsValue.toString()
        ), "202714")
    }

    /**
     * use state of schrodinger wallpaper on locksreen
     */
    @JvmStatic
    fun reportLockLivePhotoState(livePhotoState: LivePhotoState) {
        // Lock-screen counterpart of reportHomeLivePhotoState, with the same LivePhotoState codes
        // under the key lock_live_photo_use_state.
        reportCommon(EVENT_LOCK_LIVE_PHOTO_USE_STATE, mapOf(
            "lock_live_photo_use_state" to livePhotoState.statsValue.toString()
        ), PC_SERION_ID)
    }
    /**
     * 编辑页面锁屏操作次数
     */
    @JvmStatic
    fun reportLockEditOperation(
        lockscreenDateClock: Int,
        lockscreenMagazinePanel: Int,
        lockscreenGraffitiPanel: Int,
        lockscreenStylePanel: Int,
        lockscreenSlidingBlur: Int,
        lockscreenGlassTexture: Int,
        lockscreenChangeWallpaper: Int,
        lockscreenDepth: Int,
        lockscreenLivePhoto: Boolean
    ) {
        // Eight counters become decimal strings under lockscreen_* keys, and the live-photo
        // Boolean becomes "1" or "0".
        val statsMap = HashMap<String, String>().apply {
            this["lockscreen_date_clock_panel"] = lockscreenDateClock.toString()
            this["lockscreen_magazine_panel"] = lockscreenMagazinePanel.toString()
            this["lockscreen_graffiti_panel"] = lockscreenGraffitiPanel.toString()
            this["lockscreen_style_panel"] = lockscreenStylePanel.toString()
            this["lockscreen_sliding_blur"] = lockscreenSlidingBlur.toString()
            this["lockscreen_glass_texture"] = lockscreenGlassTexture.toString()
            this["lockscreen_change_wallpaper"] = lockscreenChangeWallpaper.toString()
            this["lockscreen_depth"] = lockscreenDepth.toString()
            if(lockscreenLivePhoto){
                this["lockscreen_live_photo"] = "1"
            }else{
                this["lockscreen_live_photo"] = "0"
            }
        }
        reportCommon(EVENT_LOCK_EDIT_OPERATION, statsMap, PC_SERION_ID)
        LogUtils.i(TAG, "StatisticsInfo EVENT_LOCKSCREEN_EDIT_OPERATION")
    }

    /**
     * 设置柔和色彩开关状态
     */
    @JvmStatic
    fun reportTrySetColor(isTry: Boolean) {
        // true is sent as "1" and false as "0".
        val statsMap = HashMap<String, String>().apply {
            if (isTry) {
                this["is_try_set_color"] = "1"
            } else {
                this["is_try_set_color"] = "0"
            }
        }
        reportCommon(EVENT_TRY_SET_COLOR, statsMap, PC_SERION_ID)
    }

    /**
     * 编辑页面点击打开色彩对话框事件
     */
    @JvmStatic
    fun reportOpenColorDialog() {
        // The value is always "1"; sending the event is what records that the dialog was opened.
        val statsMap = HashMap<String, String>().apply {
            this["is_open_color_dialog"] = "1"
        }
        reportCommon(EVENT_OPEN_COLOR_DIALOG, statsMap, PC_SERION_ID)
    }

    // 事件ID 隐私相关
    const val EVENT_PRIVACY_AGREE = "priv_agree" // 是否同意隐私空间政策
    const val EVENT_PRIVACY_LIVE = "priv_live" // 动态壁纸隐私空间开关
    const val EVENT_PRIVACY_SETTINGS = "priv_sett" // 壁纸下载控制
    // Options used in EVENT_PRIVACY_AGREE
    /**
     * @property AGREE_AND_USE 选择同意，并使用隐私空间
     * @property NOT_AGREE 不同意，不使用隐私空间
     * @property USE_BASIC_FUNCTION 仅使用基础功能
     */
    enum class PrivacyAgreeOptions(val statsValue: Int){
        NOT_AGREE(0),
        AGREE_AND_USE(1),
        USE_BASIC_FUNCTION(2)
    }

    /**
     * Codes for the option parameter of reportPrivacyLivePhoto, sent as the stringified
     * statsValue.
     */
    enum class PrivacyLivePhotoOptions(val statsValue: Int){
        DISAGREE(0),
        AGREE_AND_IMPROVE(1)
    }

    /**
     * Sent as "type" next to a PrivacySettingsOptions "option" in reportPrivacySettings; unlike
     * the option codes, these start at 1.
     */
    enum class PrivacySettingsType(val statsValue: Int) {
        WALLPAPER_DOWNLOAD(1),
        WITHDRAW_POLICY(2)
    }

    /**
     * "option" codes for reportPrivacySettings; CLOSE and OPEN describe a switch, while WITHDRAW
     * and NOT_WITHDRAW describe a policy withdrawal choice.
     */
    enum class PrivacySettingsOptions(val statsValue: Int) {
        CLOSE(0),
        OPEN(1),
        WITHDRAW(2),
        NOT_WITHDRAW(3)
    }

    /**
     * 上报隐私策略
     * @param option 所选选项
     */
    @JvmStatic
    fun reportPrivacyAgree(option: PrivacyAgreeOptions) {
        // The option becomes its numeric code as a string, for example USE_BASIC_FUNCTION becomes
        // "2".
        reportCommon(EVENT_PRIVACY_AGREE, mapOf(
                "option" to option.statsValue.toString()
            ), "202714")
    }

    /**
     * 上报动态壁纸隐私空间开关
     * @param option 所选选项
     */
    @JvmStatic
    fun reportPrivacyLivePhoto(option: PrivacyLivePhotoOptions) {
        // Same pattern as reportPrivacyAgree: only the option code is sent, under the key
        // "option".
        reportCommon(EVENT_PRIVACY_LIVE, mapOf(
                "option" to option.statsValue.toString()
            ), "202714")
    }

    /**
     * 上报壁纸下载
     * @param type 所选类型
     * @param option 所选选项
     */
    @JvmStatic
    fun reportPrivacySettings(
        type: PrivacySettingsType,
        option: PrivacySettingsOptions,
    ) {
        // Sends two codes, for example WALLPAPER_DOWNLOAD with OPEN gives type "1" and option "1".
        reportCommon(EVENT_PRIVACY_SETTINGS, mapOf(
                "type" to type.statsValue.toString(),
                "option" to option.statsValue.toString()
            ), "202714")
    }

    /**
     * 上报缩放开关状态
     */
    @JvmStatic
    fun reportScaleSwitchState(isOn: Boolean) {
        val statsMap = HashMap<String, String>().apply {
            if (isOn) {
                this["scale_switch_state"] = "1"
            } else {
                this["scale_switch_state"] = "0"
            }
        }
        reportCommon(EVENT_SCALE_SWITCH_STATE, statsMap, PC_SERION_ID)
    }

    /**
     * Reported as "entry" by reportThemeApply; for example, EDIT_PAGE becomes "1".
     */
    enum class ApplyEntry(val statsValue: Int){
        MAIN_PAGE(0),
        EDIT_PAGE(1),
        THEME_STORE(2)
    }
    /**
     * Value of "pos" in reportThemeApply: UNFOLD when the folding screen is open, FOLD otherwise.
     */
    enum class FoldState(val statsValue: Int) {
        UNFOLD(0),
        FOLD(1)
    }

    /**
     * 上报整体风格应用
     * @param context: Context 上下文
     */
    @JvmStatic
    fun reportThemeApply(context: Context, applyEntry: ApplyEntry, inspirationThemeData: InspirationThemeData, applyTime: Long){
        // "type" comes from getThemeStatType, so a classic theme reports "4" whatever its
        // themeType is; applyTime is sent as given.
        val statsMap = mutableMapOf<String, String>().apply {
            this["entry"] = applyEntry.statsValue.toString()
            this["type"] = getThemeStatType(inspirationThemeData).toString()
            this["time"] = applyTime.toString()
        }
        // "pos" is added only on fold-only devices; on any other device the key is absent from the
        // map.
        if(DisplayUtils.isFoldOnlyDeviceState(context)) {
            if (DisplayUtils.isSystemFoldingOpen(context)) {
                statsMap.put("pos", FoldState.UNFOLD.statsValue.toString())
            } else {
                statsMap.put("pos", FoldState.FOLD.statsValue.toString())
            }
        }
        reportCommon(EVENT_THEME_APPLY, statsMap,"202714")
    }

    /**
     * 删除风格
     * @param deleteNum 删除数量
     */
    @JvmStatic
    fun reportThemeDelete(deleteNum: String){
        // The delete count is passed through as the caller's string, without any parsing.
        reportCommon("theme_del", mapOf(
                "del_num" to deleteNum
            ), "202714")
    }

    /**
     * 进入编辑页面
     */
    @JvmStatic
    fun reportThemeEdit(){
        // Copies the current themeEditParams into a new map, so later edits to the shared map do
        // not change this report's map; an empty themeEditParams still sends the event with no
        // parameters.
        val statsMap = mutableMapOf<String, String>().apply {
            for(entry in themeEditParams.entries){
                this[entry.key] = entry.value
            }
        }
        reportCommon("theme_edit", statsMap, "202714")
    }

    /**
     * 新建风格
     * @param themeType 风格类型
     * @param typeName 类型名称
     * @param row 所在行
     * @param col 所在列
     * @param entry 入口
     */
    @JvmStatic
    fun reportNewTheme(themeType: String, typeName: String, row: Int, col: Int, entry: String) {
        // type_pos is built as "{row,col}", so row 2 and column 3 give "{2,3}".
        val statsMap = HashMap<String, String>().apply {
            this["type"] = themeType
            this["type_name"] = typeName
            // In the template "{$row,$col}" the first brace is literal text, and $row and $col are
            // interpolated.
            this["type_pos"] = "{$row,$col}"
            this["entry"] = entry
        }
        reportCommon("theme_new", statsMap, "202714")
    }

    /**
     * 上报风格信息
     */
    @JvmStatic
    fun reportStyleInfo(context: Context, inspirationThemeData: InspirationThemeData, secondaryData: InspirationThemeData?) {
        // Builds one large snapshot of the primary theme's lock and home settings; secondaryData
        // is read only in the fold-device branch at the end.
        val childStyleItem = inspirationThemeData.inspirationTheme
        val statsMap = HashMap<String, String>().apply {
            // theme_num is read from default preferences and is "" when the key was never written.
            this["theme_num"] = SharedPrefsUtil.getString(context, "key_themes_type_number", "")
            val theme = getThemeStatType(inspirationThemeData)
            this["theme_type"] = theme.toString()

            // The raw lock type drives both l_wp_type and the choice of l_wp_live: only type 1 (a
            // recognised live wallpaper component) sends the component name, and every other type
            // sends "".
            val lockWallpaperType = getLockWallpaperType(context, inspirationThemeData)
            this["l_wp_type"] = lockWallpaperType.toString()
            this["l_wp_live"] = when (lockWallpaperType) {
                1 -> childStyleItem.lockWallpaperStyle.lockWallpaperComponentName
                else -> ""
            }
            this["l_wp_label"] = childStyleItem.lockWallpaperStyle.lockWallpaperLabel
            this["l_wp_score"] = childStyleItem.lockWallpaperStyle.lockWallpaperScore.toString()
            // Blur radius and effect position go under keys "1" and "2" of a small map, which is
            // passed to the statistics library's helper; the string form of the result is the
            // value.
            this["l_wp_style"] = com.oplus.statistics.util.e.a(HashMap<String,String>().apply {
                this["1"] = childStyleItem.lockWallpaperStyle.blurParams.blurRadius.toString()
                this["2"] = childStyleItem.lockWallpaperStyle.effectMaterial.position.toString()
            }).toString()
            // Non-empty styleData is used as it is. Otherwise a built-in default is chosen: brand
            // value 2 selects the first default, and any other brand value selects the second.
            val clockStyleInLockWidget = childStyleItem.lockWidget.styleData.run {
                if (this.isNotEmpty()) {
                    this
                } else {
                    when (VersionUtil.getBrandValue(context)) {
                        2 -> {
                            "{\"clockStyleConfig\":\"{\\\"clockStyle\\\":2,\\\"coloringType\\\":1,\\\"primaryColor\\\":0,\\\"primaryColorDepthHSL\\\":[0.0,0.0,1.0],\\\"timeFamilyName\\\":\\\"sans-serif\\\",\\\"timeFontWeight\\\":600,\\\"extraMessageType\\\":2}\",\"pkg\":\"com.oplus.keyguard.clock.base\"}"
                        }
                        else -> {
                            "{\"clockStyleConfig\":\"{\\\"clockStyle\\\":0,\\\"coloringType\\\":1,\\\"primaryColor\\\":0,\\\"primaryColorDepthHSL\\\":[0.0,0.0,1.0],\\\"timeFamilyName\\\":\\\"sans-serif\\\",\\\"timeFontWeight\\\":600}\",\"pkg\":\"com.oplus.keyguard.clock.base\"}"
                        }
                    }
                }
            }
            // The style data is parsed twice, because the outer object holds "clockStyleConfig" as
            // a string that is itself JSON. Malformed input at either level falls back to an empty
            // JSONObject, so the extracted fields become 0 or "" instead of throwing.
            val jsonObject: JSONObject = try {
                JSONObject(clockStyleInLockWidget)
            } catch (e: JSONException) {
                JSONObject()
            }
            val configString = jsonObject.optString("clockStyleConfig")
            val configJsonObject: JSONObject = try {
                JSONObject(configString)
            } catch (e: JSONException) {
                JSONObject()
            }
            // A missing materialResIndex gives 0; neither built-in default contains that key, so
            // the fallback path always yields 0 here.
            val textStyleCode: Int = if (configJsonObject.has("materialResIndex")) {
                configJsonObject.optInt("materialResIndex")
            } else {
                0
            }
            // Five clock fields go under keys "1" to "5"; optInt and optString return 0 and "" for
            // missing keys, so a partial config still fills every key.
            this["l_clock"] = com.oplus.statistics.util.e.a(HashMap<String,String>().apply {
                this["1"] = configJsonObject.optInt("extraMessageType").toString()
                this["2"] = configJsonObject.optInt("clockStyle").toString()
                this["3"] = configJsonObject.optString("timeFamilyName").toString()
                this["4"] = configJsonObject.optInt("timeFontWeight").toString()
                this["5"] = configJsonObject.optInt("coloringType").toString()
            }).toString()
            // Theme 2 reports the text style from materialResIndex, theme 3 reports the background
            // texture, themes 1 and 5 report a frame map, and any other theme adds none of these
            // keys. A null backgroundStyle makes the values the text "null", because toString on a
            // Kotlin null gives "null".
            when (theme) {
                2 -> {
                    this["l_text_style"] = textStyleCode.toString()
                    this["l_text_color"] = childStyleItem.lockWallpaperStyle.backgroundStyle?.colorItemType.toString()

                }

                3 -> {
                    this["l_text_style"] = childStyleItem.lockWallpaperStyle.backgroundStyle?.textureStyle.toString()
                    this["l_text_color"] = childStyleItem.lockWallpaperStyle.backgroundStyle?.colorItemType.toString()
                }
                1,
                5 -> {
                    val statsFrameMap = HashMap<String, String>()
                    // A styleType of 0 puts the texture under key "1"; any other value, including
                    // null, puts it under "2". Theme 5 already implies styleType 1 in
                    // getThemeStatType, so for theme 5 the texture always lands under "2".
                    if(childStyleItem.lockWallpaperStyle.backgroundStyle?.styleType == 0){
                        statsFrameMap["1"] = childStyleItem.lockWallpaperStyle.backgroundStyle?.textureStyle.toString()
                    }else{
                        statsFrameMap["2"] = childStyleItem.lockWallpaperStyle.backgroundStyle?.textureStyle.toString()
                    }
                    statsFrameMap["3"] = childStyleItem.lockWallpaperStyle.backgroundStyle?.colorItemType.toString()
                    this["l_frame"] = com.oplus.statistics.util.e.a(
                        statsFrameMap
                    ).toString()
                }

            }
            // tiltShiftBlurEnable maps to "1" for true and "0" for false.
            this["l_wp_fill"] = when (childStyleItem.lockWallpaperStyle.tiltShiftBlurEnable) {
                true -> {
                    "1"
                }

                false -> {
                    "0"
                }
            }

            val depthIsSwitchOnAdapted = childStyleItem.lockWallpaperStyle.isDepthRangeSwitchOn
            val  depthIsRuleCheckPassAdapted = childStyleItem.lockWallpaperStyle.isDepthRuleCheckPass
            // The rule check is tested first: switch on with the rule passed gives PASS_AND_ON
            // (2), switch off with the rule passed gives PASS_AND_OFF (3), and a failed rule gives
            // NOT_PASS (1) whatever the switch is.
            val depthState = if(depthIsSwitchOnAdapted && depthIsRuleCheckPassAdapted){
                DepthState.PASS_AND_ON
            }else if(!depthIsSwitchOnAdapted && depthIsRuleCheckPassAdapted){
                DepthState.PASS_AND_OFF
            }else{
                DepthState.NOT_PASS
            }

            // Theme 5 always reports NOT_PASS ("1"), regardless of the computed depthState.
            this["l_wp_dep"] = when (theme) {
                5 -> {
                    DepthState.NOT_PASS.statsValue.toString()
                }

                else -> {
                    depthState.statsValue.toString()
                }
            }

            // l_wp_livep is present only for lock type 2 (live photo); for other types the key is
            // left out rather than sent as "0".
            if (lockWallpaperType == 2) {
                this["l_wp_livep"] = when (childStyleItem.lockWallpaperStyle.playableMediaDBEntity.playableMediaIsOpen) {
                    true -> "1"
                    false -> "0"
                }
            }

            // The raw home type decides h_wp_live and h_wp_livep, while h_wp_type reports
            // getHomeStatType, which can replace the raw type with 6, 7 or 8.
            val homeWallpaperType = getHomeWallpaperType(context, inspirationThemeData)
            this["h_wp_type"] = getHomeStatType(context, inspirationThemeData).toString()
            SharedPrefsUtil.getInt(context,
                    KEY_HOME_WALLPAPER_STYLE,
                    0
                )
            // When the home wallpaper is a live component with an empty component name and follows
            // the lock screen, the lock screen's component name is reported instead.
            this["h_wp_live"] = when (homeWallpaperType) {
                1 -> {
                    if (childStyleItem.homeWallpaperStyle.homeWallpaperComponentName.isEmpty() && childStyleItem.homeWallpaperStyle.followLockWallpaper == HomeFollowLock.FOLLOW.statsValue) {
                        childStyleItem.lockWallpaperStyle.lockWallpaperComponentName
                    } else {
                        childStyleItem.homeWallpaperStyle.homeWallpaperComponentName
                    }
                }

                else -> ""

            }
            this["h_wp_label"] = childStyleItem.homeWallpaperStyle.homeWallpaperLabel
            // The label falls back to the lock label only when the home label is empty and the
            // home follows the lock screen.
            if(childStyleItem.homeWallpaperStyle.homeWallpaperLabel.isEmpty() && childStyleItem.homeWallpaperStyle.followLockWallpaper == HomeFollowLock.FOLLOW.statsValue){
                this["h_wp_label"] = childStyleItem.lockWallpaperStyle.lockWallpaperLabel
            }
            this["h_wp_score"] = childStyleItem.homeWallpaperStyle.homeWallpaperScore.toString()
            // The score falls back to the lock score only when the home score is exactly 0f and
            // the home follows the lock screen.
            if(childStyleItem.homeWallpaperStyle.homeWallpaperScore == 0f && childStyleItem.homeWallpaperStyle.followLockWallpaper == HomeFollowLock.FOLLOW.statsValue){
                this["h_wp_score"] = childStyleItem.lockWallpaperStyle.lockWallpaperScore.toString()
            }
            this["h_wp_style"] = com.oplus.statistics.util.e.a(HashMap<String,String>().apply {
                this["1"] = childStyleItem.homeWallpaperStyle.blurParams.blurRadius.toString()
                this["2"] = childStyleItem.homeWallpaperStyle.effectMaterial.position.toString()
            }).toString()
            // Sends the raw followLockWallpaper int, which HomeFollowLock codes as 0 or 1.
            this["h_match_l"] = childStyleItem.homeWallpaperStyle.followLockWallpaper.toString()

            if (homeWallpaperType == 2) {
                this["h_wp_livep"] = when (childStyleItem.homeWallpaperStyle.playableMediaDBEntity.playableMediaIsOpen) {
                    true -> "1"
                    false -> "0"
                }
            }
            // rotateSwitch maps to "1" for true and "0" for false under h_scroll.
            this["h_scroll"] = when (childStyleItem.homeWallpaperStyle.rotateSwitch) {
                true -> { "1"   }
                false -> { "0" }
            }
            // A match needs the flag on both the primary and the secondary theme; a null
            // secondaryData or a missing nested style makes the safe-call comparison false, so the
            // value is NOT_MATCH ("0").
            if(DisplayUtils.isFoldOnlyDeviceState(context)){
               val lockFollowOtherScreen = childStyleItem.lockWallpaperStyle.isLockFollowOtherScreen  && secondaryData?.inspirationTheme?.lockWallpaperStyle?.isLockFollowOtherScreen == true
               val lockFollowOtherScreenState = if(lockFollowOtherScreen){
                    StatisticsUtils.FoldWallpaperMatch.MATCH
               }else{
                    StatisticsUtils.FoldWallpaperMatch.NOT_MATCH
               }
               this["f_l_wp_match"] = lockFollowOtherScreenState.statsValue.toString()
               val homeFollowLockState = if(childStyleItem.homeWallpaperStyle.isHomeFollowOtherScreen  && secondaryData?.inspirationTheme?.homeWallpaperStyle?.isHomeFollowOtherScreen == true){
                    StatisticsUtils.FoldWallpaperMatch.MATCH
               }else{
                    StatisticsUtils.FoldWallpaperMatch.NOT_MATCH
               }
               this["f_h_wp_match"] = homeFollowLockState.statsValue.toString()
            }
        }
        // The snapshot is sent as style_info with tag "202714"; keys whose condition failed above
        // are absent, not empty.
        reportCommon("style_info", statsMap, "202714")
    }

    enum class ExitReason(val statsValue: Int) {
        APPLY(1),                       // 应用
        CANCEL(2),                       // 取消
        OTHER_REASON(3),                   // 其他原因
        APPLY_BUTTON(1)                   // 点击应用按钮（同应用）
    }
    enum class FollowOtherScreen(val statsValue: Int){
        NOT_FOLLOW(0),       // 否
        FOLLOW(1)             // 是
    }

    /**
     * Compared against followLockWallpaper in reportStyleInfo and getHomeStatType; only FOLLOW's
     * value 1 triggers the lock-screen fallbacks and type 6.
     */
    enum class HomeFollowLock(val statsValue: Int){
        NOT_FOLLOW(0),             // 桌面壁纸不跟随锁屏壁纸
        FOLLOW(1)                  // 桌面壁纸跟随锁屏壁纸
    }
    /**
     * Depth codes start at 1; reportStyleInfo picks one from the depth switch and the rule check.
     */
    enum class DepthState(val statsValue: Int){
        NOT_PASS(1),            // 不适用
        PASS_AND_ON(2),         // 已开启深度引擎
        PASS_AND_OFF(3)         // 未开启深度引擎
    }
    /**
     * Values of f_l_wp_match and f_h_wp_match, sent only on fold-only devices.
     */
    enum class FoldWallpaperMatch(val statsValue: Int){
        NOT_MATCH(0),           //  不匹配
        MATCH(1)                // 匹配
    }

    /**
     * Stringified as "is_on" by reportAodOn.
     */
    enum class IsAodOn(val statsValue: Int){
        OFF(0),                 // 关闭
        ON(1)                   // 开启
    }

    /**
     * Shared by the home and lock live-photo reports, so the same three codes mean the same thing
     * on both screens.
     */
    enum class LivePhotoState(val statsValue: Int){
        UNUSED(0),
        INUSED(1),
        WALLPAPERONSWITCHOFF(2)
    }

    enum class FoldStateChange(val statsValue: Int){
        SMALL_TO_LARGE(1),          // 小屏切到大屏
        LARGE_TO_SMALL(2)           // 大屏切到小屏
    }

    /**
     * Sent as "location" by reportSetOnlineWallpaper: KEYGUARD becomes "0", LAUNCHER "1".
     */
    enum class SetWallpaperLocation(val statsValue: Int){
        KEYGUARD(0),          // 锁屏
        LAUNCHER(1)           // 桌面
    }


    /**
     * Compared with homeCheckBoxInitIndex in getHomeStatType; SECONDARY's "1" is also the
     * screen_type used by recordFlipWallpaperApplied.
     */
    enum class ScreenState(val statsValue: Int){
        MAIN(0),          // 主屏
        SECONDARY(1)           // 副屏
    }

    /**
     * "func" codes for reportFuncEnter, numbered 1 to 14.
     */
    enum class FuncEnterFunc(val statsValue: Int) {
        INSPIRATION_THEME_HOME(1),          // 灵感主题首页
        ALL_THEMES(2),           // 全部主题
        MY_THEME(3),
        WALLPAPERS(4),
        AOD(5),
        FONT(6),
        ICON(7),
        MORE_SETTINGS(8),
        COLORS(9),
        FINGERPRINT(10),
        EDGE_LIGHTING(11),
        VIDEO_RINGTONES(12),
        DESKTOP_SETTINGS(13),
        LOCK_SETTINGS(14),
    }

    /**
     * "entry" codes for reportFuncEnter, numbered 1 to 4.
     */
    enum class FuncEnterEntry(val statsValue: Int) {
        SETTINGS(1),
        INSPIRATION_THEME_HOME(2),
        MORE_SETTINGS(3),
        ALL_THEMES(4)
    }

    enum class TextEditType(val statsValue: Int) {
        MANUAL(1),          // 手动编辑
        AI(2),          // AI编辑
        AI_AND_MANUAL(3)          // 手动编辑+AI编辑
    }

    enum class AodType(val statsValue: Int) {
        FULL(1),           // 完整AOD
        INSPIRATION(2),
        CLASSIC(3)
    }

    /**
     * 关闭切换器页面以及关闭方式埋点上报
     *
     * @param isButton 是否是按钮点击
     */
    @JvmStatic
    fun reportShufflingTipsClose(isButton: Boolean) {
        // The mapping is the reverse of the other switches: a button close sends "0" and any other
        // close sends "1".
        val statsMap = HashMap<String, String>().apply {
            if (isButton) {
                this[VALUE_SHUFFLING_TIPS_CLOSE_TYPE] = "0"
            } else {
                this[VALUE_SHUFFLING_TIPS_CLOSE_TYPE] = "1"
            }
        }
        reportCommon("shuffling_tips_close_type", statsMap, PC_SERION_ID)
    }

    /**
     * Result code 1 maps to "0" and 2 maps to "1"; any other code gives null, and the two
     * watch-failure reports then send nothing.
     */
    private fun getFailReason(resultCode: Int): String? {
        val failReason = when (resultCode) {
            1 -> "0"
            2 -> "1"
            else -> null
        }

        return failReason
    }

    /**
     * switcher页面显示次数
     */
    @JvmStatic
    fun reportShufflingTipsShowTimes(times: Int) {
        // The count is sent as its decimal string under VALUE_SHUFFLING_TIPS_SHOW_TIMES.
        val statsMap = HashMap<String, String>().apply {
            this[VALUE_SHUFFLING_TIPS_SHOW_TIMES] = times.toString()
        }
        reportCommon("shuffling_tips_show_times", statsMap, PC_SERION_ID)
    }

    /**
     * 映射入口类型
     *
     * realEntry 为 10 时映射为 7，为 11 时映射为 8，其他保持 fromType 不变。
     * @param fromType 原始来源类型
     * @param realEntry 实际入口类型
     * @return 映射后的 fromType
     */
    @JvmStatic
    fun mapApplyFromType(fromType: Int, realEntry: Int): Int {
        // Only realEntry 10 and 11 change the result. For example, fromType 3 with realEntry 10
        // returns 7, while realEntry -1 or 5 returns 3.
        return when (realEntry) {
            -1 ->
                fromType
            10 ->{
                7
            }
            11 -> {
                8
            }
            else -> fromType
        }
    }

    /**
     * A reported that sorting the products has been changed
     */
    @JvmStatic
    fun reportSortMyTheme(sortThemeType: String, sortPosition: String) {
        // Both strings are sent unchanged, then logged.
        reportCommon(
            EVENT_SORT_THEME, mapOf(
                "sort_theme_type" to sortThemeType,
                "sort_position" to sortPosition
            ), PC_SERION_ID
        )
        LogUtils.i(
            TAG,
            "StatisticsInfo EVENT_SORT_THEME sortThemeType $sortThemeType sortPosition $sortPosition"
        )
    }

    /**
     * 上报设置壁纸来源
     */
    fun reportSetWallpaperByType(isSuccess: Boolean, wallpaperType: String, stickWallpaperName: String) {
        // Fixes location "0" and screen type "1" and forwards to reportSetWallpaperDetail.
        reportSetWallpaperDetail(isSuccess, "0", "1", wallpaperType, stickWallpaperName)
    }

    /**
     * Shared by reportSetWallpaperByType, reportSetWallpaperResult and recordFlipWallpaperApplied;
     * is_successful is sent as "true" or "false", not as "1" or "0".
     */
    fun reportSetWallpaperDetail(
        isSuccess: Boolean,
        location: String,
        screenType: String,
        wallpaperType: String,
        wallpaperName: String
    ) {
        LogUtils.i(
            TAG,
            "double location $location screenType $screenType wallpaperType $wallpaperType " +
                    "wallpaperName $wallpaperName"
        )
        reportCommon(
            EVENT_SET_WALLPAER_RESULT, mapOf(
                "is_successful" to "$isSuccess",
                "location" to location,
                "screen_type" to screenType,
                "wallpaper_type" to wallpaperType,
                "wallpaper_name" to wallpaperName
            ), PC_SERION_ID
        )
    }

    /**
     * Called only from reportAllConfigs, so it runs at most once per daily window.
     */
    @JvmStatic
    private fun reportThemesConfig(
        themesCount: Int,
        themesTypeList: String,
        themesType: String
    ) {
        val statsMap = HashMap<String, String>().apply {
            this["themes_count"] = themesCount.toString()
            this["themes_type_list"] = themesTypeList
            this["themes_type"] = themesType
        }
        reportCommon(EVENT_THEMES_CONFIG, statsMap, PC_SERION_ID)
        LogUtils.i(
            TAG,
            "StatisticsInfo EVENT_THEMES_CONFIG themesCount $themesCount themesTypeList $themesTypeList themesType $themesType"
        )
    }

    /**
     * Called only from reportAllConfigs; each int becomes its decimal string under a home_* key.
     */
    @JvmStatic
    private fun reportDesktopConfig(
        homeWallpaperStyle: Int,
        homeBlurStyle: Int,
        homeGlassTexture: Int,
        scrollState: Int,
        homeLivePhotoState: Int,
        homeWallpaperType: Int,
    ) {
        val statsMap = HashMap<String, String>().apply {
            this["home_wallpaper_style"] = homeWallpaperStyle.toString()
            this["home_blur_style"] = homeBlurStyle.toString()
            this["home_glass_texture"] = homeGlassTexture.toString()
            this["home_scroll_with_desktop"] = scrollState.toString()
            this["home_live_photo_use_state"] = homeLivePhotoState.toString()
            this["home_wallpaper_type"] = homeWallpaperType.toString()
        }
        reportCommon(EVENT_DESKTOP_CONFIG, statsMap, PC_SERION_ID)
        LogUtils.i(
            TAG,
            "StatisticsInfo EVENT_DESKTOP_CONFIG homeWallpaperStyle $homeWallpaperStyle homeBlurStyle $homeBlurStyle homeGlassTexture $homeGlassTexture scrollState $scrollState"
        )
    }

    /**
     * 根据锁屏壁纸判断壁纸统计类型
     */
    @JvmStatic
    fun getLockWallpaperType(context: Context, inspirationThemeData: InspirationThemeData): Int {
        // Checks run in order and the first match wins: stored type 3 with a recognised live
        // component gives 1, a live photo gives 2, a video gives 3, a theme-store origin gives 4,
        // any stored type other than 3 gives 0, and what remains gives -1. For example, stored
        // type 3 with an unrecognised component and no media or store flag gives -1.
        val inspirationThemeStyle = inspirationThemeData.inspirationTheme
        return when {
            (inspirationThemeStyle.lockWallpaperStyle.lockWallpaperType == 3 &&
                    isLiveWallpaperComponent(inspirationThemeStyle.lockWallpaperStyle.lockWallpaperComponentName))
            -> {
                1
            }

            (inspirationThemeStyle.lockWallpaperStyle.playableMediaDBEntity.isLivePhoto)
            -> {
                2
            }

            (inspirationThemeStyle.lockWallpaperStyle.playableMediaDBEntity.isVideo)
            -> {
                3
            }

            // Reached only when the component and media checks failed; any non-zero
            // lockFromThemeStore counts.
            inspirationThemeStyle.lockWallpaperStyle.lockFromThemeStore != 0 -> {
                4
            }

            inspirationThemeStyle.lockWallpaperStyle.lockWallpaperType != 3 ->
                0
            else -> -1
        }
    }

    /**
     * 根据桌面壁纸判断壁纸统计类型
     */
    @JvmStatic
    fun getHomeWallpaperType(context: Context, inspirationThemeData: InspirationThemeData): Int {
        // Same rules and order as getLockWallpaperType, applied to the home wallpaper style.
        val inspirationThemeStyle = inspirationThemeData.inspirationTheme
        return when {
            (inspirationThemeStyle.homeWallpaperStyle.homeWallpaperType == 3
                    && isLiveWallpaperComponent(inspirationThemeStyle.homeWallpaperStyle.homeWallpaperComponentName))
            -> {
                1
            }

            (inspirationThemeStyle.homeWallpaperStyle.playableMediaDBEntity.isLivePhoto)
            -> {
                2
            }

            (inspirationThemeStyle.homeWallpaperStyle.playableMediaDBEntity.isVideo)
            -> {
                3
            }

            inspirationThemeStyle.homeWallpaperStyle.homeFromThemeStore != 0 -> {
                4
            }

            inspirationThemeStyle.homeWallpaperStyle.homeWallpaperType != 3 ->
                0
            else -> -1
        }
    }

    /**
     * 判断桌面壁纸的统计类型
     */
    @JvmStatic
    fun getHomeStatType(context: Context, inspirationThemeData: InspirationThemeData): Int {
        // Starts from the raw home type and may replace it; the secondary-screen rule below runs
        // last, so it wins over the follow rule.
        var type = getHomeWallpaperType(context, inspirationThemeData)

        // A home that follows the lock screen with the main-screen checkbox index reports 6.
        if (inspirationThemeData.inspirationTheme.homeWallpaperStyle.followLockWallpaper == HomeFollowLock.FOLLOW.statsValue
            && inspirationThemeData.inspirationTheme.homeWallpaperStyle.homeCheckBoxInitIndex == ScreenState.MAIN.statsValue
        ) {
            type = 6
        }

        val homeStartColor = inspirationThemeData.inspirationTheme.homeWallpaperStyle.startColor
        val homeEndColor = inspirationThemeData.inspirationTheme.homeWallpaperStyle.endColor
        // With the secondary-screen index, equal colours, or a non-zero start colour with a zero
        // end colour, give 7, and anything else gives 8. For example, start 5 and end 0 give 7,
        // start 0 and end 5 give 8, and start 5 and end 9 give 8.
        if (inspirationThemeData.inspirationTheme.homeWallpaperStyle.homeCheckBoxInitIndex == ScreenState.SECONDARY.statsValue) {
            if (homeStartColor == homeEndColor || (homeStartColor != 0 && homeEndColor == 0)) {
                type = 7
            } else {
                type = 8
            }
        }
        return type
    }

    /**
     * 获取主题的统计类型
     */
    @JvmStatic
    fun getThemeStatType(inspirationThemeData: InspirationThemeData): Int {
        // "ClassicTheme" is checked first and gives 4; themeType 1 whose lock background styleType
        // is 1 gives 5; any other theme returns its own themeType unchanged.
        return when {
            inspirationThemeData.themeTypeByFrom == "ClassicTheme" -> 4
            inspirationThemeData.themeType == 1 &&
                    inspirationThemeData.inspirationTheme.lockWallpaperStyle.backgroundStyle?.styleType == 1 ->
                5
            else -> inspirationThemeData.themeType
        }
    }

    /**
     * 是不是动态壁纸组件
     */
    @JvmStatic
    fun isLiveWallpaperComponent(liveWallpaperComponentName: String?): Boolean {
        // Logs every name it receives; null or blank names return false without parsing.
        var isLiveWallpaperComponent = false
        LogUtils.i(TAG, "liveWallpaperComponentName = $liveWallpaperComponentName")
        if (!liveWallpaperComponentName.isNullOrBlank()) {
            // The package is the text before the first File.separator, so a component string
            // "a.b/.Service" yields "a.b"; a string without a separator is compared whole.
            val packageName = liveWallpaperComponentName.split(File.separator)[0]
            // Only two fixed package names count as live wallpaper components; every other package
            // returns false.
            if (packageName == "com.heytap.colorfulengine"
                || packageName == "com.android.wallpaper.livepicker"
            ) {
                isLiveWallpaperComponent = true
            }
        }
        return isLiveWallpaperComponent
    }

    @JvmStatic
    fun reportAllConfigs(context: Context) {
        // The gate stores the new timestamp as soon as it returns true, so any second call within
        // the day returns here without reporting.
        if (!shouldUploadDaily(context)) return
        // One try covers all three reports: an exception stops the remaining reports, but the ones
        // already sent stay sent, and the exception is only logged.
        try {
            val themesCount: Int =
                SharedPrefsUtil.getInt(context, KEY_THEMES_COUNT, 1)
            val themesTypeList: String =
                SharedPrefsUtil.getString(context, KEY_THEMES_TYPE_LIST, "0")
            val themesType: String =
                SharedPrefsUtil.getString(context, KEY_THEMES_TYPE, "0")

            reportThemesConfig(themesCount, themesTypeList, themesType)
            LogUtils.i(TAG, "StatisticsInfo111")
            LogUtils.i(TAG, "StatisticsInfo222")

            val lockClockType: String =
                SharedPrefsUtil.getString(context, KEY_LOCK_CLOCK_TYPE, "0")
            val lockClockStyle: String =
                SharedPrefsUtil.getString(context, KEY_LOCK_CLOCK_STYLE, "0")
            val lockClockWeight: String =
                SharedPrefsUtil.getString(context, KEY_LOCK_CLOCK_WEIGHT, "0")
            val lockClockColor: String =
                SharedPrefsUtil.getString(context, KEY_LOCK_CLOCK_COLOR, "0")
            val lockDateStyle: String =
                SharedPrefsUtil.getString(context, KEY_LOCK_DATE_STYLE, "0")
            val lockAttitudeStyle: String =
                SharedPrefsUtil.getString(context, KEY_LOCK_ATTITUDE_STYLE, "")
            val albumGraffitiStyle: String =
                SharedPrefsUtil.getString(context, KEY_ALBUM_GRAFFITI_STYLE, "")
            val lockBlur: Int =
                SharedPrefsUtil.getInt(context, KEY_LOCK_BLUR, 0)
            val lockGlassTexture: Int =
                SharedPrefsUtil.getInt(context, KEY_LOCK_GLASS_TEXTURE, 0)
            val lockDepth: Int = SharedPrefsUtil.getInt(context, KEY_LOCK_DEPTH, 0)
            val lockLivePhotoState: Int =
                SharedPrefsUtil.getInt(context, KEY_LOCK_LIVE_PHOTO_STATE, 0)
            // Joins the frame type and the graffiti style with "_", so "2" and "a" give "2_a", and
            // two unset keys give "0_".
            val photoFrameStyle =
                SharedPrefsUtil.getString(context, KEY_LOCK_PHOTO_FRAME_STYLE_TYPE, "0") +
                        "_" + SharedPrefsUtil.getString(context, KEY_ALBUM_GRAFFITI_STYLE, "")
            val fashionWordType = SharedPrefsUtil.getInt(context, KEY_FASHION_WOLD_TYPE, 0)
            val graffitiWordType = SharedPrefsUtil.getInt(context, KEY_GRAFFITI_WOLD_TYPE, 0)
            val bigClockClockType = SharedPrefsUtil.getString(context, KEY_BIG_CLOCK_TYPE, "")
            val lockWallpaperType  = SharedPrefsUtil.getInt(context, KEY_LOCK_WALLPAPER_TYPE, 0)

            reportLockConfig(
                lockClockType, lockClockStyle, lockClockWeight, lockClockColor,
                lockDateStyle, lockAttitudeStyle, albumGraffitiStyle, lockBlur,
                lockGlassTexture, lockDepth, lockLivePhotoState, photoFrameStyle,
                fashionWordType, graffitiWordType, bigClockClockType, lockWallpaperType
            )
            LogUtils.i(TAG, "StatisticsInfo333")

            val homeWallpaperStyle: Int =
                SharedPrefsUtil.getInt(context, KEY_HOME_WALLPAPER_STYLE, 0)
            val homeBlurStyle: Int =
                SharedPrefsUtil.getInt(context, KEY_HOME_BLUR_STYLE, 0)
            val homeGlassTexture: Int =
                SharedPrefsUtil.getInt(context, KEY_LOCK_GLASS_TEXTURE, 0)
            // Scroll state defaults to 1 when unset, while the other desktop values default to 0.
            val scrollState: Int =
                SharedPrefsUtil.getInt(context, KEY_HOME_SCROLL_WITH_DESKTOP, 1)
            val homeLivePhotoState: Int =
                SharedPrefsUtil.getInt(context, KEY_HOME_LIVE_PHOTO_STATE, 0)
            val homeWallpaperType: Int =
                SharedPrefsUtil.getInt(context, KEY_HOME_WALLPAPER_TYPE, 0)

            reportDesktopConfig(
                homeWallpaperStyle, homeBlurStyle, homeGlassTexture,
                scrollState, homeLivePhotoState, homeWallpaperType
            )
            LogUtils.i(TAG, "StatisticsInfo444")

            // Reads the preferences again only for the log line; unset string keys show "" here
            // where the report used "0".
            LogUtils.i(
                TAG, "StatisticsInfo statsUploadInfo KEY_THEMES_COUNT ${
                    SharedPrefsUtil.getInt(
                        context,
                        KEY_THEMES_COUNT,
                        1
                    )
                } " +
                        "${
                            SharedPrefsUtil.getString(
                                context,
                                KEY_THEMES_TYPE_LIST,
                                ""
                            )
                        } " +
                        "${SharedPrefsUtil.getString(context, KEY_THEMES_TYPE, "")} " +
                        "lock ${
                            SharedPrefsUtil.getString(
                                context,
                                KEY_LOCK_CLOCK_TYPE,
                                ""
                            )
                        } " +
                        "${SharedPrefsUtil.getString(context, KEY_LOCK_CLOCK_STYLE, "")} " +
                        "${SharedPrefsUtil.getString(context, KEY_LOCK_CLOCK_WEIGHT, "")} " +
                        "${SharedPrefsUtil.getString(context, KEY_LOCK_CLOCK_COLOR, "")} " +
                        "${SharedPrefsUtil.getString(context, KEY_LOCK_DATE_STYLE, "")} " +
                        "${SharedPrefsUtil.getString(context, KEY_LOCK_ATTITUDE_STYLE, "")} " +
                        "${SharedPrefsUtil.getString(context, KEY_ALBUM_GRAFFITI_STYLE, "")} " +
                        "${SharedPrefsUtil.getInt(context, KEY_LOCK_BLUR, 0)} " +
                        "${SharedPrefsUtil.getInt(context, KEY_LOCK_GLASS_TEXTURE, 0)} " +
                        "${SharedPrefsUtil.getInt(context, KEY_LOCK_DEPTH, 0)} " +
                        "${SharedPrefsUtil.getInt(context, KEY_LOCK_LIVE_PHOTO_STATE, 0)} " +
                        "home ${SharedPrefsUtil.getInt(context, KEY_HOME_WALLPAPER_STYLE, 0)} " +
                        "${SharedPrefsUtil.getInt(context, KEY_HOME_BLUR_STYLE, 0)} " +
                        "${SharedPrefsUtil.getInt(context, KEY_HOME_GLASS_TEXTURE, 0)} " +
                        "${SharedPrefsUtil.getInt(context, KEY_HOME_SCROLL_WITH_DESKTOP, 1)} " +
                        "${SharedPrefsUtil.getInt(context, KEY_HOME_LIVE_PHOTO_STATE, 0)}"
            )
        } catch (e: Exception) {
            LogUtils.i(TAG, "StatisticsInfo exception $e")
        }
    }

    /**
     * 一天上报一次静态数据信息
     *
     */
    @JvmStatic
    private fun shouldUploadDaily(context: Context): Boolean {
        // On the first call the stored time is 0, so the interval equals the current epoch time,
        // well over a day, and the gate opens.
        val sp = context.getSharedPreferences(LAST_STATIC_UPLOAD_TIME_SP, Context.MODE_PRIVATE)
        val lastTime = sp.getLong(LAST_STATIC_UPLOAD_TIME, 0L)
        val currentTime = System.currentTimeMillis()
        // abs makes a stored time in the future, for example after the clock was set back, count
        // as elapsed once it is a day or more away.
        val interval = abs(currentTime - lastTime)
        // For example, a stored time of 1,000,000 and a current time of 86,401,000 give exactly
        // 86,400,000, which opens the gate and stores the new time.
        if(interval >= DAY_CYCLE_TIME) {
            sp.edit().putLong(
                LAST_STATIC_UPLOAD_TIME,
                currentTime
            ).apply()
            return true
        }else{
            return false
        }
    }

    /**
     * 一周上报一次风格信息
     *
     */
    @JvmStatic
    fun shouldUploadStyleInfo(context: Context): Boolean {
        // Weekly version of shouldUploadDaily with its own file and key; it opens when at least
        // 604,800,000 ms separate now from the stored time, in either direction.
        val sp = context.getSharedPreferences(LAST_STATIC_UPLOAD_STYLE_INFO_TIME_SP, Context.MODE_PRIVATE)
        val lastTime = sp.getLong(LAST_STATIC_UPLOAD_STYLE_INFO_TIME, 0L)
        val currentTime = System.currentTimeMillis()
        val interval = abs(currentTime - lastTime)
        if(interval >= STYLE_INFO_WEEK_CYCLE_TIME) {
            sp.edit().putLong(
                LAST_STATIC_UPLOAD_STYLE_INFO_TIME,
                currentTime
            ).apply()
            return true
        }else{
            return false
        }
    }

    /**
     * Called only from reportAllConfigs with sixteen values read from preferences.
     */
    @JvmStatic
    private fun reportLockConfig(
        lockClockType: String, lockClockStyle: String, lockClockWeight: String,
        lockClockColor: String, lockDateStyle: String, lockAttitudeStyle: String,
        albumGraffitiStyle: String, lockBlur: Int, lockGlassTexture: Int,
        lockDepth: Int, lockLivePhotoState: Int, photoFrameStyle: String,
        fashionWordType: Int, graffitiWordType: Int, bigClockClockType: String, lockWallpaperType: Int
    ) {
        // String values are passed unchanged, and ints become decimal strings.
        val statsMap = HashMap<String, String>().apply {
            this["lock_clock_type"] = lockClockType
            this["lock_clock_style"] = lockClockStyle
            this["lock_clock_weight"] = lockClockWeight
            this["lock_clock_color"] = lockClockColor
            this["lock_date_style"] = lockDateStyle
            this["lock_magazine_text_style"] = lockAttitudeStyle
            this["lock_graffiti_style"] = albumGraffitiStyle
            this["lock_blur"] = lockBlur.toString()
            this["lock_glass_texture"] = lockGlassTexture.toString()
            this["lock_depth"] = lockDepth.toString()
            this["lock_live_photo_use_state"] = lockLivePhotoState.toString()
            this["lock_photo_frame_style"] = photoFrameStyle
            this["fashion_word_type"] = fashionWordType.toString()
            this["graffiti_word_type"] = graffitiWordType.toString()
            this["big_clock_clock_type"] = bigClockClockType
            this["lock_wallpaper_type"] = lockWallpaperType.toString()
        }
        reportCommon(EVENT_LOCK_CONFIG, statsMap, PC_SERION_ID)
    }

    /**
     * 应用壁纸埋点上报
     */
    @JvmStatic
    fun reportApplyInspiration(controlsType: String, templateType: String, cancelOrSubmit: String) {
        // All three strings, including cancelOrSubmit, are sent exactly as given.
        val statsMap = HashMap<String, String>().apply {
            this["controls_type"] = controlsType
            this["template_type"] = templateType
            this["cancel_or_submit"] = cancelOrSubmit
        }
        reportCommon(EVENT_APPLY_INSPIRATION, statsMap, PC_SERION_ID)
    }

    /**
     * 进入灵感开机样式埋点上报
     */
    @JvmStatic
    fun reportEnterBootInspiration() {
        // The event carries no parameters, so a null map is passed.
        reportCommon(EVENT_ENTER_BOOT_INSPIRATION, null, PC_SERION_ID)
    }

    /**
     * 设置灵感样式结果埋点上报
     * @param isSuccess 是否设置成功
     * @param isEnable 是否启用灵感开机样式
     */
    @JvmStatic
    fun reportBootInspirationResult(isSuccess: Boolean, isEnable: Boolean) {
        // Both Booleans are sent as "true" or "false".
        reportCommon(
            EVENT_SET_BOOT_INSPIRATION_RESULT, mapOf(
                "is_successful" to "$isSuccess",
                "is_enable" to "$isEnable"
            ), PC_SERION_ID
        )
    }

    /**
     * 九宫格壁纸来源埋点上报
     */
    fun reportSetWallpaperResult(result: Int, which: Int, wallpaperMode: Int) {
        // which 16 gives screen "2", 32 gives "1", 48 gives "3", and any other value keeps "2".
        // wallpaperMode 1 gives location "0", 2 gives "1", and anything else keeps "2".
        var screenType = "2"
        when (which) {
            16 -> {
                screenType = "2"
            }

            32 -> {
                screenType = "1"
            }

            48 -> {
                screenType = "3"
            }
        }

        var location = "2"
        when (wallpaperMode) {
            1 -> {
                location = "0"
            }
            2 -> {
                location = "1"
            }
        }
        // Only result 1 counts as success. For example, which 48, mode 2 and result 0 send screen
        // "3", location "1" and is_successful "false", always with wallpaper type "0" and an empty
        // name.
        reportSetWallpaperDetail(result == 1, location, screenType, "0", "")
    }

    /**
     * 表盘壁纸被选过
     */
    fun reportClickCroppingWatchWallpaper() {
        // The event carries no parameters, so a null map is passed.
        reportCommon(EVENT_CLICK_CROPPING_WATCH_WALLPAPER, null, PC_SERION_ID)
    }

    /**
     * 手表壁纸显示了更多壁纸
     */
    fun reportClickMoreWallpapers() {
        // The event carries no parameters, so a null map is passed.
        reportCommon(EVENT_CLICK_MORE_WALLPAPERS, null, PC_SERION_ID)
    }

    /**
     * 手机壁纸点击与窗口同滑
     */
    fun reportClickScrollWithLauncher(isScroll: Boolean) {
        // true is sent as "1" and false as "0" under state_scroll_with_launcher.
        val statsMap = hashMapOf<String, String>().apply {
            if (isScroll) {
                this["state_scroll_with_launcher"] = "1"
            } else {
                this["state_scroll_with_launcher"] = "0"
            }
        }
        reportCommon(EVENT_CLICK_SCROLL_WITH_LAUNCHER, statsMap, PC_SERION_ID)
    }

    /**
     * 进入手机壁纸埋点
     */
    fun reportEnterHome(source: EnterSource) {
        // "from" is "0" for PERSONALIZATION and "1" for LAUNCHER.
        reportCommon(EVENT_ENTER_HOME, mapOf(
            "from" to source.statsValue.toString()
        ), PC_SERION_ID)
    }

    /**
     * 进入all wallpapers including watch
     */
    fun reportEnterAllWallpaperIncludingWatch() {
        reportCommon(EVENT_ENTER_SETTING_ALL_WALLPAPERS_INCLUDING_WATCH, null, PC_SERION_ID)
    }

    /**
     * 进入手表壁纸
     */
    fun reportEnterWatchWallpaper() {
        reportCommon(EVENT_ENTER_SETTING_WATCH_WALLPAPER, null, PC_SERION_ID)
    }

    /**
     * 手表壁纸设置失败
     */
    fun reportFailSetWatchWallpaper(result: SetWearableWallpaperResult) {
        // Only result codes 1 and 2 produce a report; any other code is dropped without logging.
        val failReason = getFailReason(result.resultCode)
        failReason?.run {
            reportCommon("fail_to_set_watch_wallpaper", mapOf("reason" to failReason), PC_SERION_ID)
        }
    }

    /**
     * 手表壁纸设置成功
     */
    fun reportSucceedSetWatchWallpaper(source: SetWallpaperSource) {
        // Sends the source code, for example ART_WALLPAPER becomes "4".
        reportCommon("succeed_to_set_watch_wallpaper", mapOf(
            "set_wallpaper_source" to source.code.toString()
        ), PC_SERION_ID)
    }

    /**
     * 全部壁纸（包括手表设置失败)
     */
    fun reportFailSetAllWallpaper(result: SetWearableWallpaperResult) {
        // Same filtering as reportFailSetWatchWallpaper, under the all-wallpaper event key.
        val failReason = getFailReason(result.resultCode)
        failReason?.run {
            reportCommon("fail_to_set_all_wallpaper", mapOf("reason" to failReason), PC_SERION_ID)
        }
    }

    /**
     * 全部壁纸（包括手表设置成功）
     */
    fun reportSucceedSetAllWallpaper(source: SetWallpaperSource) {
        reportCommon("succeed_to_set_all_wallpaper", mapOf(
            "set_wallpaper_source" to source.code.toString()
        ), PC_SERION_ID)
    }

    /**
     * "set_wallpaper_source" codes, numbered 0 to 4; fromCode maps a raw code back to an entry.
     */
    enum class SetWallpaperSource(val code: Int) {
        GALLERY(0),
        THEME_STORE(1),
        CREATE_WALLPAPER(2),
        STATIC_WALLPAPER(3),
        ART_WALLPAPER(4)
    }

    /**
     * Searches the entries in declaration order; an unknown code such as 7 returns null.
     */
    fun fromCode(code: Int): SetWallpaperSource? {
        return SetWallpaperSource.values().firstOrNull { it.code == code }
    }

    /**
     * 记录当前使用中主题的位置
     */
    @JvmStatic
    suspend fun reportWallpaperChangeSkeleton(context: Context) {
        // The data service must be registered: a missing service makes !! throw before anything is
        // stored.
        val inspirationThemeRepo: InspirationThemeRepository = ServiceProvider.getService(
            IDataService::class.java
        )!!.inspirationThemeRepo
        // Suspends while the repository loads; the list may hold null entries, which the safe call
        // below skips.
        val chosenTheme = inspirationThemeRepo.getAllThemes()
        // find returns the first theme marked in use, so with several marked themes only the
        // earliest counts.
        val insideItemData = chosenTheme.find { it?.inUse == true }
        // indexOf looks the found element up again; with no theme in use the position is -1.
        val skeletonPosition = if (insideItemData != null) {
            chosenTheme.indexOf(insideItemData)
        } else {
            -1
        }
        // -1表示未应用主题
        val finalPosition = if (skeletonPosition != -1) {
            // With no theme in use the stored value is 0, the same as when the first theme is in
            // use. For example, [A, B(in use), C] stores 1, and a list with nothing in use stores
            // 0.
            skeletonPosition
        } else {
            0
        }
        LogUtils.i(TAG, "Skeleton inside apply is $finalPosition, itemCount is ${chosenTheme.size}")
        // Only the position is stored; this method sends no statistics event.
        SharedPrefsUtil.putInt(
            context, KEY_WALLPAPER_CHANGE_SKELETON, finalPosition
        )
    }

    /**
     * 上报ai大模型动态壁纸生成结果
     */
    @JvmStatic
    fun reportAiConvertStatus(
        statue: Int,
        times: Long,
        state: String,
        errorCode: String
    ) {
        // Four values are sent: status and time become strings, while state and errorCode are
        // passed as given.
        reportCommon(EVENT_AI_WALLPAPER_GENERATE, mapOf(
            "event_ai_wallpaper_generate_statue_key" to statue.toString(),
            "event_ai_wallpaper_generate_statue_count_time_key" to times.toString(),
            "event_ai_wallpaper_generate_current_state_key" to state,
            "event_ai_wallpaper_generate_service_error_key" to errorCode
        ), PC_SERION_ID)
        LogUtils.i(
            TAG,
            "StatisticsInfo EVENT_AI_WALLPAPER_GENERATE"
        )
    }

    /**
     * Count user actions on the switcher page
     */
    @JvmStatic
    fun reportDisplayEditOperation(displayOperation: String) {
        // The operation string is sent unchanged under display_operation.
        val statsMap = HashMap<String, String>().apply {
            this["display_operation"] = displayOperation
        }
        reportCommon(EVENT_DISPLAY_EDIT_OPERATION, statsMap, PC_SERION_ID)
        LogUtils.i(TAG, "StatisticsInfo EVENT_DISPLAY_EDIT_OPERATION displayOperation")
    }

    /**
     * 上报AOD开关状态
     */
    @JvmStatic
    fun reportAodOn(isAodOn: IsAodOn) {
        // Uses tag "202714"; ON is sent as "1" and OFF as "0".
        reportCommon("aod_on", mapOf(
            "is_on" to isAodOn.statsValue.toString()
        ), "202714")
    }

    /**
     * 上报模糊开关状态
     */
    @JvmStatic
    fun reportBlurSwitchState(isOn: Boolean) {
        // true is sent as "1" and false as "0" under blur_switch_state.
        val statsMap = HashMap<String, String>().apply {
            if (isOn) {
                this["blur_switch_state"] = "1"
            } else {
                this["blur_switch_state"] = "0"
            }
        }
        reportCommon(EVENT_BLUR_SWITCH_STATE, statsMap, PC_SERION_ID)
    }

    /**
     * "from" codes for reportEnterHome.
     */
    enum class EnterSource(val statsValue: Int) {
        PERSONALIZATION(0),
        LAUNCHER(1)
    }

    /**
     * 在线壁纸列表页加载壁纸时长及是否成果
     */
    fun reportLoadOnlineWallpaper(isSuccess: Boolean, timeInMillions: Long){
        // Success is sent as "true" or "false", and the elapsed time as its decimal string.
        reportCommon("load_online_wallpaper", mapOf("is_successful" to isSuccess.toString(),
            "time_in_millions" to timeInMillions.toString()), PC_SERION_ID)
    }

    /**
     * 在线壁纸应用成功的下载id、应用场景.
     * @param category 壁纸类型
     */
    fun reportSetOnlineWallpaper(wallpaperId: String, category: OnlineWallpaperCategory, location: SetWallpaperLocation){
        // The category's id is sent as "type", and the location enum becomes "0" or "1".
        reportCommon("set_online_wallpaper", mapOf("wallpaper_id" to wallpaperId,
            "type" to category.id, "location" to location.statsValue.toString()), PC_SERION_ID)
    }


    /**
     * 选中抠图信息上报
     */
    @JvmStatic
    fun reportAiMattingThemeApply(
        themeType: String,
        galleryLabel: String,
        galleryScore: String,
        lockDepth: String,
        themesCount: String
    ) {
        // All five values are caller strings passed unchanged, then logged.
        reportCommon(
            EVENT_AI_MATTING_THEME_APPLY,
            mapOf(
                "theme_type" to themeType,
                "gallery_label" to galleryLabel,
                "gallery_score" to galleryScore,
                "lock_depth" to lockDepth,
                "themes_count" to themesCount
            ), PC_SERION_ID
        )
        LogUtils.i(
            TAG,
            "StatisticsInfo EVENT_AI_MATTING_THEME_APPLY themeType $themeType galleryLabel $galleryLabel " +
                    "galleryScore $galleryScore lockDepth $lockDepth themesCount$themesCount"
        )
    }

    /**
     * 取消选择抠图信息上报
     */
    @JvmStatic
    fun reportAiMattingThemeCancel(
        themeType: String,
        galleryLabel: String,
        galleryScore: String,
        lockDepth: String,
        themesCount: String
    ) {
        // Same keys as the apply report, so the two events differ only in their event key.
        reportCommon(
            EVENT_AI_MATTING_THEME_CANCEL,
            mapOf(
                "theme_type" to themeType,
                "gallery_label" to galleryLabel,
                "gallery_score" to galleryScore,
                "lock_depth" to lockDepth,
                "themes_count" to themesCount
            ), PC_SERION_ID
        )
        LogUtils.i(
            TAG,
            "StatisticsInfo EVENT_AI_MATTING_THEME_CANCEL themeType $themeType galleryLabel $galleryLabel " +
                    "galleryScore $galleryScore lockDepth $lockDepth themesCount$themesCount"
        )
    }
    /**
     * 为控制生成索引和size
     */
    @JvmStatic
    fun formatQueue(queue: LinkedList<Pair<Int, Int>>): String {
        // Renders a queue as "{first:second, ...}"; for example [(1,2),(3,4)] gives "{1:2, 3:4}",
        // and an empty queue gives "{}".
        val queueString = StringBuilder()
        queueString.append("{")
        var i = 0
        for (item in queue) {
            queueString.append(item.first.toString() + ":" + item.second.toString())
            // The counter tracks the position so that no separator follows the last pair.
            if (i < queue.size - 1) {
                queueString.append(", ")
            }
            i++
        }
        queueString.append("}")
        return queueString.toString()
    }

    /* ---------- 编辑页退出事件参数与记录（随 reportExitEvent 一并上报） ---------- */

    private const val EVENT_THEME_EDIT_EXIT = "theme_edit_exit"
    /**
     * Used by onMoreSettingsClick, which sends it with no parameters.
     */
    private const val EVENT_MORE_SETTINGS_CLICK = "click_more_settings"

    /** 退出编辑页时上报的参数（apply、f_entry、f_scr_switch、f_l_wp、f_h_wp ...） */
    val eventParams: MutableMap<String, String> = LinkedHashMap()

    /** 与 [eventParams] 同一份参数：应用方式 */
    val applyStatsMap: MutableMap<String, String> get() = eventParams

    /** 折叠屏大小屏切换次数，键为 [FoldStateChange] 的值 */
    val foldStateChangeMap: MutableMap<String, String> = LinkedHashMap()

    /** 切屏记录，即 [foldStateChangeMap] */
    val screenSwitchRecords: MutableMap<String, String> get() = foldStateChangeMap

    /** 编辑期间锁屏/桌面壁纸的变更记录 */
    val lockWallpaperRecords: MutableList<String> = mutableListOf()
    /**
     * Each list holds entries that joinRecords can turn into one comma-separated report value.
     */
    val homeWallpaperRecords: MutableList<String> = mutableListOf()

    /**
     * ["a", "b"] gives "a,b"; an empty list gives "".
     */
    @JvmStatic
    fun joinRecords(records: List<String>): String = records.joinToString(",")

    /**
     * Returns eventParams itself, not a copy, so writes through it change what reportExitEvent
     * sends.
     */
    @JvmStatic
    fun getEntryParams(): MutableMap<String, String> = eventParams

    /**
     * The JvmName keeps this function from clashing with getThemeEditParams, the JVM getter
     * already generated for the themeEditParams property; Java callers use themeEditParamsMap.
     */
    @JvmStatic
    @JvmName("themeEditParamsMap")
    fun getThemeEditParams(): MutableMap<String, String> = themeEditParams

    /**
     * Returns the same themeEditParams map as lockScreenEditMap and themeEditParamsMap, so
     * lock-screen and theme-edit parameters share one key space.
     */
    @JvmStatic
    fun getLockEditMap(): MutableMap<String, String> = themeEditParams

    /**
     * Same shared map as getLockEditMap; a key written through either accessor is visible through
     * both.
     */
    @JvmStatic
    fun lockScreenEditMap(): MutableMap<String, String> = themeEditParams

    /**
     * Overwrites the "apply" entry; APPLY and APPLY_BUTTON both write "1", so the report cannot
     * tell them apart.
     */
    @JvmStatic
    fun setExitReason(reason: ExitReason) {
        eventParams["apply"] = reason.statsValue.toString()
    }

    /** 上报退出编辑页事件（携带 [eventParams]） */
    @JvmStatic
    fun reportExitEvent() {
        // Sends a copy of eventParams. The shared map itself is left as it is, so its entries
        // remain for the next exit report unless a caller removes them.
        reportCommon(EVENT_THEME_EDIT_EXIT, HashMap(eventParams), PC_SERION_ID)
    }

    /** 上报不带参数的单个事件 */
    @JvmStatic
    fun recordEvent(event: String) {
        // Any event key can be sent this way, always with a null map.
        reportCommon(event, null, PC_SERION_ID)
    }

    /**
     * Sends the click_more_settings event with no parameters.
     */
    @JvmStatic
    fun onMoreSettingsClick() = recordEvent(EVENT_MORE_SETTINGS_CLICK)

    /** 息屏显示编辑操作 */
    @JvmStatic
    fun statsAodDisplayEdit(option: String) {
        // Uses the option itself as the parameter key with value "1", under the same event that
        // reportDisplayEditOperation sends with the fixed key display_operation.
        reportCommon(EVENT_DISPLAY_EDIT_OPERATION, mapOf(option to "1"), PC_SERION_ID)
    }

    /**
     * Alias that forwards both strings to reportClickInspirationTemplate.
     */
    @JvmStatic
    fun statsClickInspirationTemplate(controlsType: String, templateType: String) =
        reportClickInspirationTemplate(controlsType, templateType)

    /**
     * Alias that forwards the option to reportPrivacyLivePhoto.
     */
    @JvmStatic
    fun reportPrivacyLivePhotoOption(option: PrivacyLivePhotoOptions) = reportPrivacyLivePhoto(option)

    /**
     * Alias that forwards the switch state to reportScaleSwitchState.
     */
    @JvmStatic
    fun onScaleAnimationSwitchChanged(isOn: Boolean) = reportScaleSwitchState(isOn)

    /** 外屏壁纸设置结果 */
    @JvmStatic
    fun recordFlipWallpaperApplied(isSuccess: Boolean, wallpaperType: String, wallpaperName: String) =
        reportSetWallpaperDetail(isSuccess, "0", ScreenState.SECONDARY.statsValue.toString(), wallpaperType, wallpaperName)

    /** 锁屏编辑操作（与 [reportLockEditOperation] 同一上报） */
    @JvmStatic
    fun statsLockScreenEdit(
        dateClock: Int, magazinePanel: Int, graffitiPanel: Int, stylePanel: Int, slidingBlur: Int,
        glassTexture: Int, changeWallpaper: Int, depth: Int, livePhoto: Boolean
    ) = reportLockEditOperation(dateClock, magazinePanel, graffitiPanel, stylePanel, slidingBlur, glassTexture, changeWallpaper, depth, livePhoto)

    /**
     * Alias: forwards all nine arguments in order to reportLockEditOperation, so it sends
     * lock_edit_operation with every counter.
     */
    @JvmStatic
    fun reportLockScreenStats(
        dateClock: Int, magazinePanel: Int, graffitiPanel: Int, stylePanel: Int, slidingBlur: Int,
        glassTexture: Int, changeWallpaper: Int, depth: Int, livePhoto: Boolean
    ) = reportLockEditOperation(dateClock, magazinePanel, graffitiPanel, stylePanel, slidingBlur, glassTexture, changeWallpaper, depth, livePhoto)

    /**
     * Another alias with the same signature and the same forwarding as reportLockScreenStats.
     */
    @JvmStatic
    fun reportLockScreenEdit(
        dateClock: Int, magazinePanel: Int, graffitiPanel: Int, stylePanel: Int, slidingBlur: Int,
        glassTexture: Int, changeWallpaper: Int, depth: Int, livePhoto: Boolean
    ) = reportLockEditOperation(dateClock, magazinePanel, graffitiPanel, stylePanel, slidingBlur, glassTexture, changeWallpaper, depth, livePhoto)

    /**
     * Despite the name, this sends the full lock_edit_operation counters; the live-photo flag is
     * only one of the nine values.
     */
    @JvmStatic
    fun reportLockLivePhotoOpen(
        dateClock: Int, magazinePanel: Int, graffitiPanel: Int, stylePanel: Int, slidingBlur: Int,
        glassTexture: Int, changeWallpaper: Int, depth: Int, livePhoto: Boolean
    ) = reportLockEditOperation(dateClock, magazinePanel, graffitiPanel, stylePanel, slidingBlur, glassTexture, changeWallpaper, depth, livePhoto)

    /**
     * Despite the name, this sends the full lock_edit_operation counters; depth is only one of the
     * nine values.
     */
    @JvmStatic
    fun reportDepthWallpaperSwitch(
        dateClock: Int, magazinePanel: Int, graffitiPanel: Int, stylePanel: Int, slidingBlur: Int,
        glassTexture: Int, changeWallpaper: Int, depth: Int, livePhoto: Boolean
    ) = reportLockEditOperation(dateClock, magazinePanel, graffitiPanel, stylePanel, slidingBlur, glassTexture, changeWallpaper, depth, livePhoto)

    /** 桌面编辑操作（与 [reportDesktopEditOperation] 同一上报） */
    @JvmStatic
    fun reportDeskLivePhotoOpen(
        followLockscreen: Int, clickColor: Int, changeWallpaper: Int, bottomStyle: Int, slidingBlur: Int,
        glassTexture: Int, livePhoto: Boolean
    ) = reportDesktopEditOperation(followLockscreen, clickColor, changeWallpaper, bottomStyle, slidingBlur, glassTexture, livePhoto)
}
