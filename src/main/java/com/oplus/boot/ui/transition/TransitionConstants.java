/*
 * Holds the shared constants for the boot wizard's page transitions: page keys, extra keys and
 * their values, result codes, animation timings and scale and alpha ranges, plus a table that
 * gives each page key a progress step. Everything is static and built once when the class loads.
 * INSTANCE and its two getters only hand back the static animInterpolator object and the page
 * table. Page keys such as "appmarket" or "cloudservice" differ from the matching EXTRA_FROM
 * values ("app_market", "cloud_service"), so one set cannot stand in for the other.
 */
package com.oplus.boot.ui.transition;

import com.garberex.appcompat.animation.f;

import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class TransitionConstants {
    public static final String ACCOUNT = "account";
    public static final String ACTION_BOOT_REG = "com.coloros.bootreg.wizard.NEXT";
    public static final String APP_MARKET = "appmarket";
    public static final String BOOT_REG_PAGE = "bootreg_page";
    /**
     * Shares the value 350 with the content, navigation bar and progress durations. Each is a
     * separate constant, so each must be changed on its own.
     */
    public static final long CLEAR_TRANSITION_DELAY_TIME = 350;
    public static final String CLOUD_SERVICE = "cloudservice";
    public static final String COLOR_MODE = "colormode";
    public static final long CONTENT_ANIM_DURATION = 350;
    public static final float CONTENT_SCALE_ANIM_END = 1.0f;
    /**
     * Content scales from 0.9 up to 1.0, so it grows by about 11% of its starting size (0.1 /
     * 0.9).
     */
    public static final float CONTENT_SCALE_ANIM_START = 0.9f;
    public static final String COTA = "cota";
    /**
     * 7 is one more than the highest index constant, INDEX_6, while pageIndexMap itself uses only
     * steps 0 to 5.
     */
    public static final int DEFAULT_INDEX_TOTAL = 7;
    public static final long DEFAULT_TRANSITION_BACKGROUND_FADE_DURATION = 300;
    public static final String EXTRA_BACKGROUND_FADE_DURATION = "background_fade_duration";
    public static final String EXTRA_BACKGROUND_FADE_DURATION_MULTIPLIER = "background_fade_duration_multiplier";
    public static final String EXTRA_FROM = "extraFrom";
    /**
     * Has the same text as ACCOUNT, as EXTRA_FROM_COTA, EXTRA_FROM_SHORTCUT, EXTRA_FROM_SIM and
     * EXTRA_FROM_SPEECH_ASSIST do with their page keys, so a string comparison cannot tell these
     * pairs apart.
     */
    public static final String EXTRA_FROM_ACCOUNT = "account";
    public static final String EXTRA_FROM_ACCOUNT_FROM_LOGIN = "account_from_login";
    public static final String EXTRA_FROM_APP_MARKET = "app_market";
    public static final String EXTRA_FROM_BACK_TO_SOFTWARE_STORE = "back_to_software_store";
    public static final String EXTRA_FROM_CHILDREN_MODE = "children_mode";
    public static final String EXTRA_FROM_CLOUD_SERVICE = "cloud_service";
    public static final String EXTRA_FROM_COLOR_MODE = "color_mode";
    public static final String EXTRA_FROM_COTA = "cota";
    public static final String EXTRA_FROM_GESTURE_NAV = "GestureNav";
    public static final String EXTRA_FROM_INSPIRATION_THEME = "inspiration_theme";
    public static final String EXTRA_FROM_PHONE_CLONE_DATA_MIGRATION = "phoneclone_datamigration";
    public static final String EXTRA_FROM_QUICK_PAY = "quickPay";
    public static final String EXTRA_FROM_QUICK_SETUP_START = "phoneclone_quickstart";
    public static final String EXTRA_FROM_SHORTCUT = "shortcut";
    public static final String EXTRA_FROM_SIM = "sims";
    public static final String EXTRA_FROM_SKIP_SPEECH_ASSIST = "skip_speechassist";
    public static final String EXTRA_FROM_SPEECH_ASSIST = "speechassist";
    public static final String EXTRA_FROM_WALLPAPERS = "wallpapers";
    public static final String EXTRA_IS_NEED_ENTER_TRANSITION = "is_need_enter_transition";
    public static final String EXTRA_IS_NEED_EXIT_TRANSITION = "is_need_exit_transition";
    public static final String EXTRA_IS_NEED_TRANSITION = "is_need_transition";
    public static final String EXTRA_IS_NEW_JUMP_METHOD = "is_new_jump_method";
    public static final String EXTRA_LAST_PAGE_ID = "last_page_id";
    public static final String EXTRA_NEXT_ACTON = "next_action";
    public static final String EXTRA_NEXT_PACKAGE = "next_package";
    public static final String EXTRA_PAGE_ID = "page_id";
    public static final String EXTRA_PROGRESS_TOTAL = "progress_total";
    public static final String EXTRA_SKIP_LAST = "extra_skip_last";
    public static final String FIND_PHONE = "findphone";
    public static final String GESTURE = "gesture";
    public static final String GUIDE = "guide";
    /**
     * A relative path ending in a slash, so a file name can be appended to it directly.
     */
    public static final String ICON_RES_FILE_PATH = "my_stock/etc/bootreg/icon/";
    public static final int INDEX_0 = 0;
    public static final int INDEX_1 = 1;
    public static final int INDEX_2 = 2;
    public static final int INDEX_3 = 3;
    public static final int INDEX_4 = 4;
    public static final int INDEX_5 = 5;
    public static final int INDEX_6 = 6;
    public static final TransitionConstants INSTANCE = new TransitionConstants();
    public static final String INSPIRATION_THEME = "inspirationtheme";
    public static final String LANGUAGE = "language";
    public static final String LOCK_PAGE = "lock";
    public static final float MULTIPLE_ICON_SPEED = 1.5f;
    public static final long NAVIGATION_BAR_ANIM_DURATION = 350;
    public static final String PACKAGE_BOOT_REG = "com.coloros.bootreg";
    public static final String PERMISSION = "permission";
    public static final long PROGRESS_ANIM_DURATION = 350;
    public static final String QUICK_SETUP = "quicksetup";
    public static final String RECOMMEND = "recommend";
    /**
     * RESULT_OK and RESULT_CANCELED carry Android's standard -1 and 0, and the skip, n/a and
     * finish codes sit at 10001 to 10003, so none of them collide with those two.
     */
    public static final int RESULT_CANCELED = 0;
    public static final String RESULT_CODE = "resultCode";
    public static final int RESULT_FINISH = 10003;
    public static final int RESULT_NA = 10002;
    public static final int RESULT_OK = -1;
    public static final int RESULT_SKIP = 10001;
    public static final String SHORTCUT = "shortcut";
    public static final String SIMS = "sims";
    public static final String SPEECH_ASSIST = "speechassist";
    /**
     * The title fades from 0 to 1 over 200 after a 150 delay, so if it starts together with the
     * content animation it ends at 150 + 200 = 350, the same point as CONTENT_ANIM_DURATION.
     */
    public static final float TITLE_ALPHA_ANIM_END = 1.0f;
    public static final float TITLE_ALPHA_ANIM_START = 0.0f;
    public static final long TITLE_ANIM_DELAY = 150;
    public static final long TITLE_ANIM_DURATION = 200;
    /**
     * Fixed multiplier steps from 0 to 10, with Float.MAX_VALUE as the largest entry.
     */
    public static final float TRANSITION_MULTIPLE_0 = 0.0f;
    public static final float TRANSITION_MULTIPLE_0_25 = 0.25f;
    public static final float TRANSITION_MULTIPLE_0_5 = 0.5f;
    public static final float TRANSITION_MULTIPLE_0_75 = 0.75f;
    public static final float TRANSITION_MULTIPLE_1 = 1.0f;
    public static final float TRANSITION_MULTIPLE_10 = 10.0f;
    public static final float TRANSITION_MULTIPLE_1_25 = 1.25f;
    public static final float TRANSITION_MULTIPLE_1_5 = 1.5f;
    public static final float TRANSITION_MULTIPLE_1_75 = 1.75f;
    public static final float TRANSITION_MULTIPLE_2 = 2.0f;
    public static final float TRANSITION_MULTIPLE_3 = 3.0f;
    public static final float TRANSITION_MULTIPLE_4 = 4.0f;
    public static final float TRANSITION_MULTIPLE_5 = 5.0f;
    public static final float TRANSITION_MULTIPLE_MAX = Float.MAX_VALUE;
    public static final String WALLET = "wallet";
    public static final String WARM_TIPS = "tips";
    public static final String WLAN = "wlan";
    /**
     * A single instance, created at class load and returned by getAnimInterpolator, so every
     * caller shares the same object.
     */
    public static final f animInterpolator = new f();

    /**
     * Looking up a key that is not in the table returns null, so a caller that asks for an
     * unlisted page gets no step.
     */
    public static final Map<String, Integer> pageIndexMap;

    // Maps each boot wizard page to its progress step index.
    static {
        // There are twenty pairs, one for each distinct page key. Each step number is boxed once
        // and reused. Several pages share a step; for example sims, wlan and findphone all map to
        // 3.
        Pair[] pairs = new Pair[20];
        pairs[0] = TuplesKt.to(GUIDE, 0);
        Integer index1 = 1;
        pairs[1] = TuplesKt.to(LANGUAGE, index1);
        pairs[2] = TuplesKt.to(WARM_TIPS, index1);
        Integer index2 = 2;
        pairs[3] = TuplesKt.to(PERMISSION, index2);
        pairs[4] = TuplesKt.to(RECOMMEND, index2);
        pairs[5] = TuplesKt.to(QUICK_SETUP, index2);
        pairs[6] = TuplesKt.to(INSPIRATION_THEME, index2);
        Integer index3 = 3;
        pairs[7] = TuplesKt.to(SIMS, index3);
        pairs[8] = TuplesKt.to(WLAN, index3);
        pairs[9] = TuplesKt.to(FIND_PHONE, index3);
        Integer index4 = 4;
        pairs[10] = TuplesKt.to(ACCOUNT, index4);
        pairs[11] = TuplesKt.to(CLOUD_SERVICE, index4);
        pairs[12] = TuplesKt.to(LOCK_PAGE, index4);
        Integer index5 = 5;
        pairs[13] = TuplesKt.to(WALLET, index5);
        pairs[14] = TuplesKt.to(SPEECH_ASSIST, index5);
        pairs[15] = TuplesKt.to(APP_MARKET, index5);
        pairs[16] = TuplesKt.to(COTA, index5);
        pairs[17] = TuplesKt.to(GESTURE, index5);
        pairs[18] = TuplesKt.to(SHORTCUT, index5);
        pairs[19] = TuplesKt.to(COLOR_MODE, index5);
        // mapOf keeps the order above when the map is iterated, so entries come out grouped by
        // step from 0 to 5. If a key were repeated, the later pair would win.
        pageIndexMap = MapsKt.mapOf(pairs);
    }

    private TransitionConstants() {
    }

    /**
     * Instance-side access to the static field, for callers that go through INSTANCE.
     */
    public final f getAnimInterpolator() {
        return animInterpolator;
    }

    /**
     * Returns the same static table as a raw Map, so callers must cast each value to Integer
     * themselves.
     */
    public final Map getPageIndexMap() {
        return pageIndexMap;
    }
}
