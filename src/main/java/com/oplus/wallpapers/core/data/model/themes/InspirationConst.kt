/*
 * Holds the shared keys, codes and defaults that the wallpaper theme screens pass to each other:
 * Intent extra names, settings keys, page and edit states, apply types, style identifiers, clock
 * plugin package names and default clock style JSON. Every member except COLORFUL_ENGINE_TYPE_SET
 * is a compile-time constant and is inlined at each use. That set is built when the object is
 * first accessed. Several groups reuse the same small integers, so a value only has meaning
 * together with the key or group it was read under.
 */
package com.oplus.wallpapers.core.data.model.themes

object InspirationConst {
    /**
     * Int result code, set apart from the small 0–11 ranges that the other Int groups here use.
     */
    const val RCODE_SUPER_WALLPAPER_URI_PERMISSION_FAIL = 1001

    const val EXTRA_THEME_EDIT_ENTRY = "entry"
    const val EXTRA_THEME_EDIT_ACTIVITY_IS_QUICK_ENTRY_SEARCH = "theme_edit_activity_is_quick_entry_search"
    const val ACTION_FINISH_THEME_EDIT = "com.oplus.wallpapers.action.FINISH_THEME_EDIT"

    const val WALLPAPER_PHOTO_GRAFFITI = "wallpaper_photo_graffiti"
    /**
     * Page types 0–2 share their values with PAGE_STATUS_* and EDIT_MODE_*, so an Int alone does
     * not say which group it came from.
     */
    const val PAGE_TYPE_AOD = 0
    const val PAGE_TYPE_LOCK = 1
    const val PAGE_TYPE_DESKTOP = 2

    const val KEYGUARD_WALLPAPER_SCALE_STATE_SETTINGS = "keyguard_wallpaper_scale_state"
    const val ENLARGE_STATIC_WALLPAPER_ON = "enlarge_static_wallpaper_on"

    const val CURRENT_SCREEN_HEIGHT = "current_screen_height"

    const val CARD_SETTING_INTENT = "card_setting_intent"

    /**
     * These statuses reuse 0–2, like PAGE_TYPE_*, so they need their own key when passed around.
     */
    const val PAGE_STATUS_EDIT = 0
    const val PAGE_STATUS_FULL_PREVIEW = 1
    const val PAGE_STATUS_FOLD_STATE_CHANGE = 2

    /**
     * The apply types form two numbering sets: 0–6 from here, then 0–4 from APPLY_TYPE_INSPIRATION
     * on. Branching over both sets in one place would mix them up.
     */
    const val APPLY_TYPE_DEFAULT = 0 // 单独应用
    const val APPLY_TYPE_DEAFULLT = 1 // 同时应用
    const val APPLY_TYPE_CUSTOM_MADE = 2 // 同时应用-定制机
    const val APPLY_TYPE_THEMESTORE = 3 // 透传主题商店 合图联动壁纸 - 创意镜/创意画/后期重叠模式
    const val APPLY_TYPE_THEMESTORE_NOT_GLOBAL = 4 // 透传主题商店
    const val APPLY_TYPE_THEMESTORE_LIVEPAPER = 5 // 透传主题商店 合图联动壁纸 - 互动丽屏
    const val APPLY_TYPE_THEMESTORE_INTERACTIVE_DESK = 6 // 透传主题商店 互动课桌
    /**
     * Numbering restarts at 0, so for example APPLY_TYPE_FOLD_CLOSE (1) equals APPLY_TYPE_DEAFULLT
     * (1), and only the caller's context tells them apart.
     */
    const val APPLY_TYPE_INSPIRATION = 0 // inspiration
    const val APPLY_TYPE_FOLD_CLOSE = 1 // inspiration 双开合图 小屏
    const val APPLY_TYPE_FOLD_EXPAND = 2 // inspiration 双开合图 大屏
    const val APPLY_TYPE_FLIP = 3 // inspiration flip设备 小屏
    const val APPLY_TYPE_PAD = 4 // inspiration pad

    // 登屏触发颜色引擎资源ready消息的类型：锁屏
    const val COLORFUL_ENGINE_RESOURCE_READY_TYPE_LOCK = 1

    // 登屏触发颜色引擎资源ready消息的类型：桌面
    const val COLORFUL_ENGINE_RESOURCE_READY_TYPE_HOME = 2


    // 颜色引擎生效的应用类型
    val COLORFUL_ENGINE_TYPE_SET = setOf(APPLY_TYPE_DEAFULLT, APPLY_TYPE_THEMESTORE)

    const val SETTING_INSPIRATION_THEME_TYPE = "Setting_Inspiration_Theme_Type"
    const val INSPIRATION_STYLE_TYPE_WITH_THE_LIGHT = "with_the_light"
    const val INSPIRATION_STYLE_TYPE_LIGHT_AND_SHADOW = "light_and_shadow"
    const val INSPIRATION_STYLE_TYPE_COMPOSITION = "composition"
    const val INSPIRATION_STYLE_TYPE_NEVER_SETTLE = "never_settle"
    const val INSPIRATION_STYLE_TYPE_CUSTOM_SUNYINGSHA = "custom_sunyingsha"
    const val INSPIRATION_STYLE_TYPE_TEMPLATES_ENTRY = "templates_entry"
    const val INSPIRATION_STYLE_TYPE_MEOKUKU = "meokuku"
    const val INSPIRATION_STYLE_TYPE_CUSTOM_TOP = "custom_top"
    const val INSPIRATION_STYLE_TYPE_SLEEK = "sleek"
    const val INSPIRATION_STYLE_TYPE_RHYTHM = "rhythm"
    const val INSPIRATION_STYLE_TYPE_POEM = "poem"
    const val INSPIRATION_STYLE_TYPE_MOUNTAIN = "mountain"
    const val INSPIRATION_STYLE_TYPE_TINTING = "tinting"
    const val INSPIRATION_STYLE_TYPE_PRESENT = "present"
    const val INSPIRATION_STYLE_TYPE_COLOR_OS = "color_os"
    const val INSPIRATION_STYLE_TYPE_HEALING = "healing"
    /**
     * Style identifiers are matched as exact strings. This value is the same "big_clock" as
     * THEME_TYPE_STRING_BIG_CLOCK, so one stored string matches both groups.
     */
    const val INSPIRATION_STYLE_TYPE_BIG_CLOCK = "big_clock"
    const val INSPIRATION_STYLE_TYPE_AERIAL_VIEW = "aerial_view"
    const val INSPIRATION_STYLE_TYPE_DEFINITION = "definition"
    const val INSPIRATION_STYLE_TYPE_BLOSSOMS = "blossoms"
    const val INSPIRATION_STYLE_TYPE_EXTRAORDINARY = "extraordinary"
    const val INSPIRATION_STYLE_TYPE_GALAXY = "galaxy"
    const val INSPIRATION_STYLE_TYPE_CALM = "calm"
    const val INSPIRATION_STYLE_TYPE_TAIL = "tail"
    const val INSPIRATION_STYLE_TYPE_PHOTO_FRAME_CLOCK = "photo_frame_clock"

    const val INSPIRATION_STYLE_TYPE_UNDEFINED = "undefined"

    // inspiration 页面路由值
    const val VALUE_INSPIRATION_HOME = "0"
    /**
     * Route values are Strings ("0", "1", "4"), not Ints, so they must be compared as text.
     */
    const val VALUE_INSPIRATION_EDIT = "1"

    /**
     * Alias rather than a separate route: LIST always resolves to the same "1" as EDIT and follows
     * any change to it.
     */
    const val VALUE_INSPIRATION_LIST = VALUE_INSPIRATION_EDIT
    const val VALUE_INSPIRATION_THEME = "4"

    // for GalleryPage
    const val GALLERY_STYLE_TYPE = "galleryStyleType"
    const val SETTING_GALLERY_STYLE_TYPE = "gallery_style_type"

    /**
     * Photo frame style types 0 and 1 have the same numbers as THEME_TYPE_DEFAULT and
     * THEME_TYPE_PHOTO_FRAME but form a separate group.
     */
    const val PHOTO_FRAME_STYLE_TYPE_GEOMETRY = 0
    const val PHOTO_FRAME_STYLE_TYPE_CLOCK = 1

    const val SET_GALLERY_STYLE_TYPE_METHOD = "setGalleryStyleType"

    /**
     * Theme store resource styles run 0–4 and are independent of the apply types and fromType
     * values that use the same numbers.
     */
    const val THEMESTORE_RES_STYLE_DEAFULT = 0
    const val THEMESTORE_RES_STYLE_STATIC = 1
    const val THEMESTORE_RES_STYLE_LIVE = 2
    const val THEMESTORE_RES_STYLE_THEME = 3
    const val THEMESTORE_RES_STYLE_ART_PLUS = 4

    // 恢复原壁纸开关的设置项
    const val RECOVER_TO_ORIGIN_WALLPAPER = "recover_to_origin_wallpaper"

    // 编辑页面的模式
    const val EXTRA_EDIT_MODE = "editMode"
    const val EDIT_MODE_DEFAULT = 0 // 从inspiration或默认入口进来的
    const val EDIT_MODE_DESKTOP = 1 // 从桌面卡片或查询架进来的
    const val EDIT_MODE_LOCK = 2 // 锁屏

    const val EXTRA_CREATE_THEME_TYPE = "createThemeType"

    const val EXTRA_UPDATE_THEME = "updateTheme"
    const val EXTRA_ONLINE_ID = "onlineId"

    // 生成编辑页面时传递主题数据
    const val EXTRA_THEME_DATA = "themeData"
    const val EXTRA_THEME_DATA_FROM_TYPE = "from_type"

    const val THEME_TYPE_FROM_INSPIRATIONTHEME = "InspirationTheme"
    const val THEME_TYPE_FROM_LIVEPAPERTHEME = "LivepaperTheme"
    const val THEME_TYPE_FROM_CLASSICTHEME = "ClassicTheme"

    // 从桌面传过来的数据
    const val EXTRA_THEME_DATA_FROM_TYPE_DESKTOP = "from_desktop"

    // 模板编辑需要
    const val EXTRA_THEME_TEMPLATE_DATA = "themeTemplateData"
    const val EXTRA_THEME_TEMPLATE_ROW_NAME = "themeTemplateRowName"
    const val EXTRA_THEME_TEMPLATE_ROW = "themeTemplateRow"
    const val EXTRA_THEME_TEMPLATE_COL = "themeTemplateCol"


    // fromType 预设值
    const val EXTRA_THEME_DATA_FROM_DEFAULT = -1
    const val EXTRA_THEME_DATA_FROM_TYPE_OTHER = 0
    const val EXTRA_THEME_DATA_FROM_TYPE_TEMPLATE = 1
    const val EXTRA_THEME_DATA_FROM_TYPE_LIVE_WALLPAPER = 2
    const val EXTRA_THEME_DATA_FROM_MY_THEME = 3
    const val EXTRA_THEME_DATA_FROM_TYPE_STATIC = 4
    const val EXTRA_THEME_DATA_FROM_TYPE_GALLERY = 5
    const val EXTRA_THEME_DATA_FROM_TYPE_THEME_STORE = 6
    const val EXTRA_THEME_DATA_FROM_FROM_THEME_STORE_ART_PLUS = 7
    const val EXTRA_THEME_DATA_FROM_THIRD_PARTY = 8
    const val EXTRA_THEME_DATA_FROM_QUICK_SEARCH = 9
    /**
     * A String extra key placed among the Int fromType codes. It differs from
     * EXTRA_THEME_EDIT_ACTIVITY_IS_QUICK_ENTRY_SEARCH only by the missing "entry", so the two keys
     * read different extras.
     */
    const val EXTRA_THEME_EDIT_ACTIVITY_IS_QUICK_SEARCH =
        "theme_edit_activity_is_quick_search"
    const val EXTRA_THEME_DATA_FROM_DESKTOP = 10
    // 上游来自主题面板入口的
    const val EXTRA_THEME_DATA_FROM_THEME_MANAGER = 11


    /**
     * A package name String, unlike the Int fromType codes around it.
     */
    const val EXTRA_THEME_DATA_FROM_PACKAGE_THEME_STORE = "com.heytap.themestore"

    // 默认锁屏时钟样式数据
    const val DEFAULT_STYLE_DATA =
        "{\"clockStyleConfig\":\"{\\\"clockStyle\\\":0,\\\"coloringType\\\":1,\\\"primaryColor\\\":0,\\\"primaryColorDepthHSL\\\":[0.0,0.0,1.0],\\\"timeFamilyName\\\":\\\"sans-serif\\\",\\\"timeFontWeight\\\":600}\",\"pkg\":\"com.oplus.keyguard.clock.base\"}"
    /**
     * Has the same shape as DEFAULT_STYLE_DATA: an outer JSON object whose clockStyleConfig field
     * holds a second JSON document as an escaped string, so reading it takes two parses. It
     * differs in clockStyle 2 instead of 0 and an added extraMessageType of 2.
     */
    const val DEFAULY_STYLE_DATA_ONEPLUS =
        "{\"clockStyleConfig\":\"{\\\"clockStyle\\\":2,\\\"coloringType\\\":1,\\\"primaryColor\\\":0,\\\"primaryColorDepthHSL\\\":[0.0,0.0,1.0],\\\"timeFamilyName\\\":\\\"sans-serif\\\",\\\"timeFontWeight\\\":600,\\\"extraMessageType\\\":2}\",\"pkg\":\"com.oplus.keyguard.clock.base\"}"

    /**
     * Equals the pkg value inside both default style JSON strings, so the constant and those
     * strings must change together.
     */
    const val CLOCK_PLUGIN_DEFAULT = "com.oplus.keyguard.clock.base"
    const val CLOCK_PLUGIN_FASHION = "com.oplus.keyguard.clock.magazine"
    const val CLOCK_PLUGIN_GRAFFITI = "com.oplus.keyguard.clock.graffiti"
    const val CLOCK_PLUGIN_PHOTO_FRAME = "com.oplus.keyguard.clock.gallery"
    const val CLOCK_PLUGIN_BIG_CLOCK = "com.oplus.keyguard.clock.big"

    /**
     * "classic" and "classical" below are distinct strings, and an exact comparison treats them as
     * different types.
     */
    const val THEME_TYPE_STRING_CLASSIC = "classic"

    const val THEME_TYPE_STRING_CLASSICAL = "classical"
    const val THEME_TYPE_STRING_FASHION = "fashion"

    const val THEME_TYPE_STRING_GRAFFITI = "graffiti"

    const val THEME_TYPE_STRING_PHOTO_FRAME = "photo_frame"

    const val THEME_TYPE_STRING_BIG_CLOCK = "big_clock"

    const val THEME_TYPE_STRING_MINIMALIST_TIME = "minimalist_time"

    const val THEME_TYPE_STRING_CLOCK_FRAME = "clock_frame"

    const val THEME_TYPE_STRING_PATTERN_GLASS = "pattern_glass"

    /**
     * The Int theme types are not in declaration order: 0–3, 5 and 6, then 4 for
     * THEME_TYPE_THIRD_THEME. The 100, 101, 102, 200 and 300 values stay clear of this small
     * range.
     */
    const val THEME_TYPE_DEFAULT = 0
    const val THEME_TYPE_PHOTO_FRAME = 1
    const val THEME_TYPE_FASHION = 2
    const val THEME_TYPE_GRAFFITI = 3
    const val THEME_TYPE_PHOTO_FRAME_CLOCK = 5
    const val THEME_TYPE_BIG_CLOCK = 6
    const val THEME_TYPE_THIRD_THEME = 4

    const val THEME_TYPE_STRING_WALLPAPER_VIDEO = "wallpaper_video"

    const val THEME_TYPE_THEME_STORE = 100

    const val THEME_TYPE_MORE_THEME = 101 // 更多

    const val THEME_TYPE_MORE_ONLINE_THEME = 102 // 更多 在线主题类型

    // 带尺寸的更多主题
    const val THEME_TYPE_MORE_THEME_WITH_SIZE = 300

    const val THEME_TYPE_UNDEFINED = 200

    /**
     * A String, although it shares the THEME_TYPE_ prefix with the Int constants, so it cannot be
     * compared with them.
     */
    const val THEME_TYPE_SUPER_WALLPAPER = "super_wallpaper"

    // 相框样式的最新版本
    const val NEWEST_PHOTO_FRAME_STYLE_VERSION = 2

    /**
     * Float score, so it is used with Float arithmetic (10f).
     */
    const val AIUNIT_DEFAULT_SCORE = 10f

    // 用户是否应用了默认主题
    const val KEY_USER_APPLY_DEFAULT_THEME = "key_user_apply_default_theme"

    // 编辑页面状态
    // 正在编辑中
    const val EDIT_STATE_EDITING = 0

    // 应用中
    const val EDIT_STATE_APPLYING = 1

    // 已应用
    const val EDIT_STATE_APPLIED = 2


    /**
     * Upper-case keys, unlike the lower-case keys elsewhere here. Key lookups are case-sensitive.
     */
    const val EDIT_PAGE_SCALE = "SCALE"

    const val EDIT_PAGE_HEIGHT = "HEIGHT"


    /**
     * Keys for the AOD id, its store flag and its URL, which are read back under these exact
     * names.
     */
    const val AOD_ID = "aodId"

    const val AOD_IS_STORE = "isStore"

    const val AOD_URL = "aodUrl"

}
