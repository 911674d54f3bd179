/*
 * Supplies the system Settings search with entries for this app's wallpaper, theme and
 * personalization screens, and tells the search which entries to hide. queryRawData appends rows
 * through the add* helpers. Most helpers first set the shared mKeyWords field and then call
 * createRef, which copies that field into the keywords column, so each helper must assign it
 * before building its row. queryNonIndexableKeys and initNonIndexAbleKeys check feature flags and
 * the wallpaper repositories, and collect the keys of absent features in the comma-separated
 * mStringBuilder. notifyToUpdateSettingsIntelligence compares that list with the copy kept in
 * shared preferences and, only when it differs, pushes it to the search provider through a
 * content-provider call.
 */
package com.oplus.wallpapers;

import static com.oplus.settingslib.provider.SearchIndexablesContract.INDEXABLES_RAW_COLUMNS;

import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.oplus.settingslib.provider.OplusSearchIndexablesProvider;
import com.oplus.settingstilelib.base.SettingsController;
import com.oplus.themestore.helper.ThemeUris;
import com.oplus.themestore.interaction.ThemeStoreInteraction;
import com.oplus.uxdesign.common.PipelineRegion;
import com.oplus.wallpapers.business.personalize.blurredtexture.BlurredTextureTile;
import com.oplus.wallpapers.business.personalize.launcherview.LaunchMoreSettingController;
import com.oplus.wallpapers.business.personalize.launcherview.LauncherIconStyleController;
import com.oplus.wallpapers.business.personalize.uxcolor.UxColorSettingsProvider;
import com.oplus.wallpapers.business.personalize.utils.DefaultDrawableUtils;
import com.oplus.wallpapers.core.data.model.AppFeatureOptions;
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperCategory;
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItem;
import com.oplus.wallpapers.core.data.model.bean.WallpaperInfo;
import com.oplus.wallpapers.core.data.model.online.OnlineWallpaperRepo;
import com.oplus.wallpapers.core.data.model.online.OnlineWallpaperRepoImpl;
import com.oplus.wallpapers.home.HomeActivity;
import com.oplus.wallpapers.rely.utils.AppFeatureUtil;
import com.oplus.wallpapers.rely.utils.DeviceUtils;
import com.oplus.wallpapers.rely.utils.DeviceUtil;
import com.oplus.wallpapers.rely.utils.IntentUtil;
import com.oplus.wallpapers.rely.utils.LogUtils;
import com.oplus.wallpapers.rely.utils.SharedPrefsUtil;
import com.oplus.wallpapers.wallpaperpreview.PreviewStatementActivity;

import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

/**
 * Click the provider of Settings search entry
 */
public class WallpapersSearchIndexablesProvider extends OplusSearchIndexablesProvider {

    private static final String TAG = "WallpapersSearchIndexablesProvider";

    /**
     * Search provider authority for settings
     */
    private static final String SEARCH_PROVIDER_AUTHORITY_WITH_CONTENT =
            "content://com.android.settings.intelligence.OplusSearchProvider";
    /**
     * Non-indexable keys, comma separated
     */
    private StringBuilder mStringBuilder = new StringBuilder();
    /**
     * Keywords provided to the Settings - Search
     */
    private String mKeyWords = null;
    /**
     * Fixed user id value of a row
     */
    private static final int COLUMN_INDEX_RAW_USER_ID_VALUE = -1;

    /**
     * Online wallpaper key
     */
    private static final String ONLINE_WALLPAPER_RAW_KEY = "wallpapers_online_key";

    /**
     * Ai wallpaper key
     */
    private static final String AI_WALLPAPER_SELECT_WALLPAPER_RAW_KEY = "ai_wallpapers_select_key";

    /**
     * Art wallpaper key
     */
    private static final String ART_WALLPAPER_RAW_KEY = "wallpapers_art_key";

    /**
     * Action of the rows built by addAiWallpaperItem and addSelfSelectedItem. It is also the first
     * intent addWallpaperItem tries, limited there to this app's package.
     */
    private static final String HOME_ACTIVITY_INTENT_ACTION = "android.intent.action.SET_WALLPAPER";

    /**
     * Row key of the live-wallpaper entry. It is reported as non-indexable whenever
     * isDynamicWallPaperExisted returns false.
     */
    private static final String DYNAMIC_WALLPAPER_RAW_KEY = "wallpapers_dynamic_key";

    /**
     * Row key of the static-wallpaper entry. It is reported as non-indexable whenever
     * isStaticWallPaperExisted returns false.
     */
    private static final String STATIC_WALLPAPER_RAW_KEY = "wallpapers_static_key";

    /**
     * My theme
     */
    private static final String MY_THEME_RAW_KEY = "my_theme_key";

    /**
     * More themes
     */
    private static final String MORE_THEME_RAW_KEY = "more_theme_key";

    /**
     * Inspiration wallpaper
     */
    private static final String INSPIRATION_WALLPAPER_RAW_KEY = "wallpapers_inspiration_key";
    private static final String INSPIRATION_WALLPAPER_INTENT_ACTION =
            "${applicationId}.action.WALLPAPER_CREATE";
    /**
     * Key of the single row added by addInspirationTheme.
     */
    private static final String INSPIRATION_THEME_RAW_KEY = "inspiration_theme_key";
    private static final String INSPIRATION_CLASSICAL_RAW_KEY = "inspiration_classical_key";

    /**
     * Key of the recently used wallpapers
     */
    private static final String RECENT_USE_WALLPAPER_RAW_KEY = "wallpapers_recent_use_key";
    /**
     * Self-select wallpaper key
     */
    private static final String SELF_SELECT_WALLPAPER_RAW_KEY = "wallpapers_self_select_key";

    /**
     * Key shared by every row from addAddWidgetsQuick. queryRawData calls that helper fourteen
     * times, so those rows differ only in their keywords column.
     */
    private static final String ADD_WIDGETS_KEY = "add_widgets_key";
    /**
     * Key shared by the three rows from addKeyguardQuick. Those rows differ only in the keyword
     * each call passes.
     */
    private static final String KEYGUARD_QUICK_KEY = "keyguard_quick_key";

    /**
     * Wallpaper key
     */
    private static final String KEY_WALLPAPER = "uxdesign_wallpaper_key";

    /**
     * Ringtone key
     */
    private static final String KEY_RINGTONE = "uxdesign_ringtone_key";

    /**
     * Personalized key
     */
    private static final String KEY_PERSONAL = "wallpaper_personal_key";

    /**
     * Uxcolor key
     */
    private static final String KEY_ITEM = "page_uxcolor_key";

    /**
     * Icon key
     */
    private static final String KEY_ICON = "uxdesign_icon_key";

    /**
     * UX Icon Size key
     */
    private static final String KEY_ICON_SIZE = "uxdesign_icon_size_key";

    /**
     * UX Icon Name Size key
     */
    private static final String KEY_ICON_NAME_SIZE = "uxdesign_icon_name_size_key";

    /**
     * ExternalCuteScreen key
     */
    private static final String KEY_EXTERNAL_CUTEPET = "page_externalcutepet_key";
    /**
     * ExternalWallpaper key
     */
    private static final String KEY_EXTERNAL_WALLPAPER = "page_externalwallpaper_key";
    /**
     * ExternalScreen style key
     */
    private static final String KEY_EXTERNAL_SCREEN = "external_screen_style";
    /**
     * ExternalScreen folder style key
     */
    private static final String KEY_EXTERNAL_FOLDER_SCREEN = "folder_external_screen_style";
    /**
     * BlurredTexture key
     */
    private static final String KEY_BLURRED_TEXTURE = "page_blurred_texture_key";
    /**
     * BlurredVision key
     */
    private static final String KEY_BLURRED_VISION = "page_blurred_vision_key";
    /**
     * AnimationBlurry key
     */
    private static final String KEY_ANIMATION_BLURRY = "page_animation_blurry_key";

    /**
     * Package whose manifest isMetaDataConfigured inspects before callSettingsIntelligence makes
     * any call.
     */
    private static final String SEARCH_PACKAGE_NAME = "com.android.settings.intelligence";

    /**
     * Authority matched against the providers that package declares.
     * SEARCH_PROVIDER_AUTHORITY_WITH_CONTENT holds the same authority as a content URI and is used
     * for the call itself.
     */
    private static final String SEARCH_PROVIDER_AUTHORITY =
            "com.android.settings.intelligence.OplusSearchProvider";

    /**
     * This app's package. Several intents use it as their target package, and
     * callSettingsIntelligence sends it as update_authority.
     */
    private static final String SEARCH_AUTHORITY = "com.oplus.wallpapers";

    /**
     * The search provider must declare this meta-data key before callSettingsIntelligence will
     * call it.
     */
    private static final String SEARCH_METADATA_KEY = "search_mode_v2";

    /**
     * Written into column 2 by helpers that pass it as the status argument. Rows that pass null
     * leave column 2 empty.
     */
    private static final String SUMMARY_ON = "ON";

    /**
     * Despite its name, this is the value written into column 0 (rank) of every row, not a column
     * position.
     */
    private static final int COLUMN_INDEX_RAW_RANK_LEVEL = 3;

    /**
     * Creation needs no setup. All rows are built when a query arrives, so returning true is
     * enough.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * No XML-based indexables are offered. Every searchable entry comes from queryRawData.
     */
    @Override
    public Cursor queryXmlResources(String[] projection) {
        return null;
    }

    /**
     * Rebuilds the complete raw-entry cursor on each query, with rows in the order of the calls
     * below. Helpers that fail a device or intent-availability check add nothing, so the row count
     * varies between devices.
     */
    @Override
    public Cursor queryRawData(String[] projection) {
        // Every helper sizes its row to INDEXABLES_RAW_COLUMNS and writes fixed positions 0 to 13.
        // Those positions must stay in step with that column contract.
        MatrixCursor cursor = new MatrixCursor(INDEXABLES_RAW_COLUMNS);

        addDynamicItem(cursor);

        addStaticItem(cursor);

        addMyTheme(cursor);

        addInspirationTheme(cursor);

        addArtPlusItem(cursor);

        addRecentUseItem(cursor);

        addSelfSelectedItem(cursor);

        // Adds the AI wallpaper row only when camera movement is supported. In the opposite case
        // queryNonIndexableKeys lists its key as non-indexable.
        if (AppFeatureUtil.isAiCameraMovementSupported()) {
            addAiWallpaperItem(cursor);
        }

        // The online row is added unconditionally. Whether it stays searchable depends on the
        // ONLINE_WALLPAPER_RAW_KEY entry that queryNonIndexableKeys reports when the online
        // feature is off.
        addOnlineItem(cursor);

        addPersonalItem(cursor);

        addWallpaperItem(cursor);

        addUxColorItem(cursor);

        addUxIconItem(cursor);

        addUxCutePetItem(cursor);

        addCreateVideoRing(cursor);

        addExternalScreenItem(cursor);
        addFolderExternalScreenItem(cursor);

        addMoreTheme(cursor);

        LogUtils.d(TAG,"DeviceInfoUtilsKt.getAnimLevel() = "+ DeviceUtils.getAnimLevel());
        // Blur entries appear only at animation level 2 or lower. For example, level 2 adds three
        // rows (texture, vision, animation blur), while level 3 adds none.
        if (DeviceUtils.getAnimLevel() <= 2) {
            LogUtils.d(TAG, "addBlurredTextureItem()-A\u3001A+");
            addBlurredTextureItem(cursor, KEY_BLURRED_TEXTURE);
            addBlurredTextureItem(cursor, KEY_BLURRED_VISION);
            addBlurredTextureItem(cursor, KEY_ANIMATION_BLURRY);
        }

        // Adds three rows under KEYGUARD_QUICK_KEY, one per localized keyword, so each of those
        // words finds the same preview entry.
        addKeyguardQuick(cursor, getContext().getString(R.string.keyguard_quick_entry));
        addKeyguardQuick(cursor, getContext().getString(R.string.quick_entry));
        addKeyguardQuick(cursor, getContext().getString(R.string.quick_function));

        // Adds fourteen candidate rows under ADD_WIDGETS_KEY: five literal English keywords
        // followed by nine localized strings. All of them open the same preview activity.
        addAddWidgetsQuick(cursor, "Shortcuts");
        addAddWidgetsQuick(cursor, "Widget");
        addAddWidgetsQuick(cursor, "Widgets");
        addAddWidgetsQuick(cursor, "Lock screen shortcuts");
        addAddWidgetsQuick(cursor, "add widget");
        addAddWidgetsQuick(cursor, getContext().getString(R.string.lock_screen_component));
        addAddWidgetsQuick(cursor, getContext().getString(R.string.graffiti_add_widgets));
        addAddWidgetsQuick(cursor, getContext().getString(R.string.lock_screen_widgets));
        addAddWidgetsQuick(cursor, getContext().getString(R.string.inspiration_component));
        addAddWidgetsQuick(cursor, getContext().getString(R.string.lock_screen_tile));
        addAddWidgetsQuick(cursor, getContext().getString(R.string.lock_screen_shortcut_function));
        addAddWidgetsQuick(cursor, getContext().getString(R.string.lock_screen_plug_in));
        addAddWidgetsQuick(cursor, getContext().getString(R.string.lock_screen_widget));
        addAddWidgetsQuick(cursor, getContext().getString(R.string.plug_in));

        return cursor;
    }

    /**
     * Reports the keys of features absent on this device. Each absent key becomes a row with only
     * column 0 set, and is also appended to mStringBuilder so the same list can be stored and
     * compared later.
     */
    @Override
    public Cursor queryNonIndexableKeys(String[] projection) {
        LogUtils.i(TAG, "queryNonIndexableKeys+:start");
        MatrixCursor cursor = new MatrixCursor(
                INDEXABLES_RAW_COLUMNS);
        // Art support comes from the shared SingletonProvider. Without it, the art key is reported
        // as non-indexable.
        boolean supportArt = SingletonProvider.INSTANCE.isArtWallpaperSupported();
        LogUtils.i(TAG, "supportArt+:" + supportArt);
        if (!supportArt) {
            final Object[] ref = new Object[INDEXABLES_RAW_COLUMNS.length];
            ref[0] = ART_WALLPAPER_RAW_KEY;
            cursor.addRow(ref);
            addNonIndexAbleKeys(ART_WALLPAPER_RAW_KEY);
        } else {
            // With art support, a full art row is appended to this cursor, but only when the theme
            // store can handle the home-art URI built with argument 0.
            String openProductUri = ThemeUris.buildHomeArtUri(0);
            if (ThemeStoreInteraction.isAvailable(getContext(), openProductUri)) {
                addArtPlusItem(cursor);
            }
        }
        // The repository checks below block on futures. Any of the three caught exceptions skips
        // the remaining checks, so keys after the failing check are missing from that call's
        // result.
        try {
            // Live wallpapers count as absent if they are disabled or the built-in repository
            // returns an empty list.
            if (!isDynamicWallPaperExisted(getContext())) {
                final Object[] ref = new Object[INDEXABLES_RAW_COLUMNS.length];
                ref[0] = DYNAMIC_WALLPAPER_RAW_KEY;
                cursor.addRow(ref);
                addNonIndexAbleKeys(DYNAMIC_WALLPAPER_RAW_KEY);
            }
            // Static wallpapers count as absent only when the lists consulted by
            // isStaticWallPaperExisted are all empty.
            if (!isStaticWallPaperExisted(getContext())) {
                final Object[] ref = new Object[INDEXABLES_RAW_COLUMNS.length];
                ref[0] = STATIC_WALLPAPER_RAW_KEY;
                cursor.addRow(ref);
                addNonIndexAbleKeys(STATIC_WALLPAPER_RAW_KEY);
            }
            // The online entry is hidden whenever the online wallpaper feature option is off,
            // independent of any repository content.
            if (!AppFeatureOptions.Companion.isEnableOnlineWallpaper(getContext())) {
                final Object[] ref = new Object[INDEXABLES_RAW_COLUMNS.length];
                ref[0] = ONLINE_WALLPAPER_RAW_KEY;
                cursor.addRow(ref);
                addNonIndexAbleKeys(ONLINE_WALLPAPER_RAW_KEY);
            }
            // Mirrors the condition in queryRawData: the AI row is indexed only when camera
            // movement is supported, and hidden otherwise.
            if (!AppFeatureUtil.isAiCameraMovementSupported()) {
                final Object[] ref = new Object[INDEXABLES_RAW_COLUMNS.length];
                ref[0] = AI_WALLPAPER_SELECT_WALLPAPER_RAW_KEY;
                cursor.addRow(ref);
                addNonIndexAbleKeys(AI_WALLPAPER_SELECT_WALLPAPER_RAW_KEY);
            }
        } catch (ExecutionException | InterruptedException | CancellationException e) {
            // The exception is only logged. The cursor still holds the keys found before the
            // failure and is returned normally.
            LogUtils.i(TAG, "error" + e);
        }
        // Posted to the main looper, so the shared-preferences comparison runs after this query
        // returns. Here only its side effect of storing the current key list applies; its boolean
        // result is not used.
        new Handler(Looper.getMainLooper()).post(
                () -> isNeedCallSettingsIntelligence(getContext(), mStringBuilder.toString()));
        LogUtils.i(TAG, "queryNonIndexableKeys+:end");
        return cursor;
    }

    /**
     * Appends key to the comma-separated list only when its text is not already found there.
     * Example: an empty builder plus wallpapers_art_key gives wallpapers_art_key; adding
     * wallpapers_dynamic_key then gives wallpapers_art_key,wallpapers_dynamic_key; adding
     * wallpapers_art_key again changes nothing. Nothing in this class clears the builder, so keys
     * stay for the instance's lifetime.
     */
    private void addNonIndexAbleKeys(String key) {
        if (!mStringBuilder.toString().contains(key)) {
            // The first key gets no leading comma.
            if (TextUtils.isEmpty(mStringBuilder.toString())) {
                mStringBuilder.append(key);
            } else {
                mStringBuilder.append(",").append(key);
            }
        }
    }

    /**
     * More-themes row, added only when an activity in this app resolves the INSPIRATION_THEME
     * action. mKeyWords is set before the availability check, so an early return leaves these
     * words in the field until the next helper overwrites it.
     */
    private void addMoreTheme(MatrixCursor cursor) {
        final Object[] ref = new Object[INDEXABLES_RAW_COLUMNS.length];
        ref[7] = null;
        Intent intent = new Intent("android.intent.action.INSPIRATION_THEME");
        intent.setPackage(SEARCH_AUTHORITY);
        // The localized name and the English name, joined by a comma, become the keywords column.
        mKeyWords = getContext().getResources().getString(R.string.more_theme) + ","
                + getContext().getResources().getString(com.oplus.wallpapers.personal.R.string.more_theme_en);
        if (!IntentUtil.INSTANCE.isIntentAvailable(getContext(), intent)) {
            return;
        }
        // The screen path is the personalization title, then this entry's title, separated by a
        // semicolon. createRef stores it in column 6.
        cursor.addRow(createRef(intent,
                getContext().getResources().getString(R.string.more_theme),
                getContext().getResources().getString(
                        com.oplus.wallpapers.personal.R.string.desktop_lockscreen_and_personalized)
                        + ";" + getContext().getResources().getString(R.string.more_theme),
                com.oplus.wallpapers.personal.R.drawable.personal_icon,
                MORE_THEME_RAW_KEY,
                SUMMARY_ON));
    }

    /**
     * My-theme row. It has the same shape as addMoreTheme but must resolve the THEME_MANAGE action
     * inside this package.
     */
    private void addMyTheme(MatrixCursor cursor) {
        final Object[] ref = new Object[INDEXABLES_RAW_COLUMNS.length];
        ref[7] = null;
        Intent intent = new Intent("android.intent.action.THEME_MANAGE");
        intent.setPackage(SEARCH_AUTHORITY);
        // Localized and English theme names, comma-joined, go to column 5 through createRef.
        mKeyWords = getContext().getResources().getString(R.string.my_theme) + ","
                + getContext().getResources().getString(com.oplus.wallpapers.personal.R.string.my_theme_en);
        if (!IntentUtil.INSTANCE.isIntentAvailable(getContext(), intent)) {
            return;
        }
        cursor.addRow(createRef(intent,
                getContext().getResources().getString(R.string.my_theme),
                getContext().getResources().getString(
                        com.oplus.wallpapers.personal.R.string.desktop_lockscreen_and_personalized)
                        + ";" + getContext().getResources().getString(R.string.my_theme),
                com.oplus.wallpapers.personal.R.drawable.personal_icon,
                MY_THEME_RAW_KEY,
                SUMMARY_ON));
    }

    /**
     * Inspiration-theme row, added only when the personal-wallpaper launch action resolves inside
     * this package.
     */
    private void addInspirationTheme(final MatrixCursor cursor) {
        final Object[] ref = new Object[INDEXABLES_RAW_COLUMNS.length];
        ref[7] = null;
        Intent intent = new Intent("com.oplus.wallpapers.personal.ACTION_LAUNCH_PERSONAL_WALLPAPER");
        intent.setPackage(SEARCH_AUTHORITY);
        // Localized and English inspiration names, comma-joined, become the keywords.
        mKeyWords =
                getContext().getResources().getString(R.string.inspiration_theme) +
                        ","
                        + getContext()
                        .getResources()
                        .getString(com.oplus.wallpapers.personal.R.string.inspiration_theme_en);
        if (!IntentUtil.INSTANCE.isIntentAvailable(getContext(), intent)) {
            return;
        }
        cursor.addRow(
                createRef(
                        intent,
                        getContext().getResources().getString(R.string.inspiration_theme),
                        getContext()
                                .getResources()
                                .getString(com.oplus.wallpapers.personal.R.string.desktop_lockscreen_and_personalized)
                                +
                                ";"
                                + getContext()
                                .getResources()
                                .getString(R.string.inspiration_theme),
                        com.oplus.wallpapers.personal.R.drawable.personal_icon,
                        INSPIRATION_THEME_RAW_KEY,
                        SUMMARY_ON));
    }

    /**
     * One keyguard-quick row for the given keyword. Title, path, icon and key are the same for
     * every call; only the keywords column changes.
     */
    private void addKeyguardQuick(MatrixCursor cursor, String keyword) {
        final Object[] ref = new Object[INDEXABLES_RAW_COLUMNS.length];
        ref[7] = PreviewStatementActivity.class.getName();
        // The intent has an explicit component, an image MIME type and the extra from_type set to
        // 9. isIntentAvailable must resolve this exact intent, or no row is added.
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setAction("android.service.wallpaper.CROP_AND_SET_WALLPAPER");
        intent.setComponent(new ComponentName(
                "com.oplus.wallpapers",
                "com.oplus.wallpapers.wallpaperpreview.PreviewStatementActivity"));
        intent.setType("image/*");
        intent.putExtra("from_type", 9);
        // Must come before createRef, which copies mKeyWords into column 5.
        mKeyWords = keyword;
        if (!IntentUtil.INSTANCE.isIntentAvailable(getContext(), intent)) {
            return;
        }
        // Because the intent names a component, createRef fills columns 7 and 11 with the preview
        // activity class and column 10 with that component's package.
        cursor.addRow(
                createRef(
                        intent,
                        getContext().getString(R.string.keyguard_quick_entry),
                        getContext()
                                .getResources()
                                .getString(com.oplus.wallpapers.personal.R.string.desktop_lockscreen_and_personalized)
                                +
                                ";"
                                + getContext().getResources().getString(R.string.inspiration_theme),
                        com.oplus.wallpapers.personal.R.drawable.personal_icon,
                        KEYGUARD_QUICK_KEY,
                        SUMMARY_ON));
    }

    /**
     * Builds the same intent and runs the same availability check as addKeyguardQuick. Rows differ
     * from those only by the lock_screen_widgets title and the ADD_WIDGETS_KEY key.
     */
    private void addAddWidgetsQuick(MatrixCursor cursor, String keyword) {
        final Object[] ref = new Object[INDEXABLES_RAW_COLUMNS.length];
        ref[7] = PreviewStatementActivity.class.getName();
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setAction("android.service.wallpaper.CROP_AND_SET_WALLPAPER");
        intent.setComponent(new ComponentName(
                "com.oplus.wallpapers",
                "com.oplus.wallpapers.wallpaperpreview.PreviewStatementActivity"));
        intent.setType("image/*");
        intent.putExtra("from_type", 9);
        // The caller's keyword is the only per-row difference, carried to column 5 by createRef.
        mKeyWords = keyword;
        if (!IntentUtil.INSTANCE.isIntentAvailable(getContext(), intent)) {
            return;
        }
        cursor.addRow(
                createRef(
                        intent,
                        getContext().getResources().getString(R.string.lock_screen_widgets),
                        getContext()
                                .getResources()
                                .getString(com.oplus.wallpapers.personal.R.string.desktop_lockscreen_and_personalized)
                                +
                                ";" + getContext().getResources().getString(
                                R.string.inspiration_theme),
                        com.oplus.wallpapers.personal.R.drawable.personal_icon,
                        ADD_WIDGETS_KEY,
                        SUMMARY_ON));
    }

    /**
     * AI wallpaper row, filled column by column instead of through createRef, so it neither reads
     * nor changes mKeyWords.
     */
    private void addAiWallpaperItem(final MatrixCursor cursor) {
        final Object[] ref = new Object[INDEXABLES_RAW_COLUMNS.length];
        // Rank value 3, the same rank every row in this class gets.
        ref[0] = COLUMN_INDEX_RAW_RANK_LEVEL;
        ref[1] =
                getContext().getResources().getString(R.string.ai_wallpaper_entrance);
        // Summary column is set to ON, as the createRef rows with a non-null status are.
        ref[2] = SUMMARY_ON;
        ref[3] = null;
        ref[4] = null;
        // ai wallpaper entry info
        ref[5] =
                getContext().getResources().getString(R.string.ai_wallpaper_entrance)
                        + getContext().getResources().getString(R.string.application_name);
        // Three path segments: personalization title, app name, then the AI entry title.
        ref[6] =
                getContext().getResources().getString(
                        com.oplus.wallpapers.personal.R.string.desktop_lockscreen_and_personalized) + ";" +
                        getContext().getResources().getString(R.string.application_name) + ";" +
                        getContext().getResources().getString(R.string.ai_wallpaper_entrance);
        // Columns 7 and 11 both name HomeActivity, and column 10 is this app's package, so search
        // opens HomeActivity with the SET_WALLPAPER action.
        ref[7] = HomeActivity.class.getName();

        // intent
        ref[8] = R.drawable.wallpapers_icon;
        ref[9] = HOME_ACTIVITY_INTENT_ACTION;
        ref[10] = getContext().getPackageName();

        ref[11] = HomeActivity.class.getName();
        ref[12] = AI_WALLPAPER_SELECT_WALLPAPER_RAW_KEY;
        // The fixed user id value goes in the last column, as in every row.
        ref[13] = COLUMN_INDEX_RAW_USER_ID_VALUE;

        cursor.addRow(ref);
    }

    /**
     * Art row, filled column by column. queryRawData adds it without any check, and
     * queryNonIndexableKeys adds it when the art home URI is available.
     */
    private void addArtPlusItem(final MatrixCursor cursor) {

        // The two keyword strings are joined with commas by TextUtils.join, giving the value of
        // column 5.
        String[] searchKeyWords =
                new String[]{
                        getContext().getResources().getString(R.string.fuzzy_search_recent_art_plus),
                        getContext()
                                .getResources()
                                .getString(R.string.fuzzy_search_art_plus_en)
                };

        final Object[] ref = new Object[INDEXABLES_RAW_COLUMNS.length];
        ref[0] = COLUMN_INDEX_RAW_RANK_LEVEL;
        ref[1] =
                getContext()
                        .getResources()
                        .getString(R.string.art_wallpaper_v2);
        ref[2] = SUMMARY_ON;
        ref[3] = null;
        ref[4] = null;
        // 搜索时匹配的关键字
        ref[5] = TextUtils.join(",", searchKeyWords);
        // screen title path
        ref[6] =
                getContext().getResources().getString(R.string.application_name)
                        + ";" + getContext().getResources()
                        .getString(R.string.art_wallpaper_v2);
        // ActivityForSettingSearch receives the SET_ART_WALLPAPER action set in column 9 and
        // dispatches from it.
        ref[7] = ActivityForSettingSearch.class.getName();

        // intent
        ref[8] = R.drawable.wallpapers_icon;
        ref[9] = "com.oplus.wallpapers.SET_ART_WALLPAPER";
        ref[10] = getContext().getPackageName();
        ref[11] = ActivityForSettingSearch.class.getName();
        ref[12] = ART_WALLPAPER_RAW_KEY;
        ref[13] = COLUMN_INDEX_RAW_USER_ID_VALUE;

        cursor.addRow(ref);
    }

    private void addDisplay(final MatrixCursor cursor) {
        final Object[] ref = new Object[INDEXABLES_RAW_COLUMNS.length];
        ref[0] = COLUMN_INDEX_RAW_RANK_LEVEL;
        ref[1] = getContext().getResources().getString(R.string.theme_manager_title);
        ref[2] = null;
        ref[3] = null;
        ref[4] = null;
        // 搜索时匹配的关键字
        ref[5] =
                getContext().getResources().getString(R.string.theme_manager_title)
                        + getContext().getResources().getString(
                        com.oplus.wallpapers.personal.R.string.desktop_lockscreen_and_personalized);
        // screen title path
        ref[6] =
                getContext().getResources().getString(
                        com.oplus.wallpapers.personal.R.string.desktop_lockscreen_and_personalized)
                        + ";"
                        + getContext().getResources().getString(R.string.theme_manager_title);
        ref[7] = ActivityForSettingSearch.class.getName();

        // intent
        ref[8] = R.drawable.wallpapers_icon;
        ref[9] = "com.oplus.wallpapers.SET_STATIC_WALLPAPER";
        ref[10] = getContext().getPackageName();
        ref[11] = ActivityForSettingSearch.class.getName();
        ref[12] = MY_THEME_RAW_KEY;
        ref[13] = COLUMN_INDEX_RAW_USER_ID_VALUE;

        cursor.addRow(ref);
    }

    /**
     * Live-wallpaper row. The title is the live-wallpaper category string, and the two
     * fuzzy-search strings become the keywords.
     */
    private void addDynamicItem(final MatrixCursor cursor) {

        String onlineDynamicMain =
                getContext().getResources()
                        .getString(R.string.online_wallpaper_live_wallpaper_category);

        String[] searchKeyWords =
                new String[]{
                        getContext()
                                .getResources()
                                .getString(R.string.fuzzy_search_recent_live_wallpaper),
                        getContext()
                                .getResources()
                                .getString(R.string.fuzzy_search_live_wallpaper_en)
                };

        final Object[] ref = new Object[INDEXABLES_RAW_COLUMNS.length];
        ref[0] = COLUMN_INDEX_RAW_RANK_LEVEL;
        ref[1] = onlineDynamicMain;
        ref[2] = null;
        ref[3] = null;
        ref[4] = null;
        // 搜索时匹配的关键字
        ref[5] = TextUtils.join(",", searchKeyWords);
        // screen title path
        ref[6] =
                getContext().getResources().getString(R.string.application_name)
                        + ";"
                        + getContext()
                        .getResources()
                        .getString(R.string.online_wallpaper_live_wallpaper_category);
        ref[7] = ActivityForSettingSearch.class.getName();

        // intent
        ref[8] = R.drawable.wallpapers_icon;
        // The action tells ActivityForSettingSearch which target to open. The static, online, art
        // and recent rows share that activity but each has its own action.
        ref[9] = "com.oplus.wallpapers.SET_DYNAMIC_WALLPAPER";
        ref[10] = getContext().getPackageName();
        ref[11] = ActivityForSettingSearch.class.getName();
        ref[12] = DYNAMIC_WALLPAPER_RAW_KEY;
        ref[13] = COLUMN_INDEX_RAW_USER_ID_VALUE;

        cursor.addRow(ref);
    }

    /**
     * Static (classical) wallpaper row. Its title also serves as the first keyword, ahead of the
     * English fuzzy-search string.
     */
    private void addStaticItem(final MatrixCursor cursor) {

        String onlineDynamicMain =
                getContext().getResources().getString(R.string.classical_wallpaper);

        String[] searchKeyWords =
                new String[]{
                        onlineDynamicMain,
                        getContext()
                                .getResources()
                                .getString(R.string.fuzzy_search_static_wallpaper_en)
                };

        final Object[] ref = new Object[INDEXABLES_RAW_COLUMNS.length];
        ref[0] = COLUMN_INDEX_RAW_RANK_LEVEL;
        ref[1] = onlineDynamicMain;
        ref[2] = null;
        ref[3] = null;
        ref[4] = null;
        // 搜索时匹配的关键字
        ref[5] = TextUtils.join(",", searchKeyWords);
        // screen title path
        ref[6] =
                getContext().getResources().getString(R.string.application_name)
                        + ";"
                        + onlineDynamicMain;
        ref[7] = ActivityForSettingSearch.class.getName();

        // intent
        ref[8] = R.drawable.wallpapers_icon;
        // SET_STATIC_WALLPAPER action, dispatched through ActivityForSettingSearch like the other
        // wallpaper-category rows.
        ref[9] = "com.oplus.wallpapers.SET_STATIC_WALLPAPER";
        ref[10] = getContext().getPackageName();
        ref[11] = ActivityForSettingSearch.class.getName();
        ref[12] = STATIC_WALLPAPER_RAW_KEY;
        ref[13] = COLUMN_INDEX_RAW_USER_ID_VALUE;

        cursor.addRow(ref);
    }

    /**
     * Recently-used wallpaper row, opened through ActivityForSettingSearch with the
     * RECENT_USE_WALLPAPER action.
     */
    private void addRecentUseItem(final MatrixCursor cursor) {
        String[] searchKeyWords =
                new String[]{
                        getContext().getResources().getString(R.string.fuzzy_search_recent_use),
                        getContext()
                                .getResources()
                                .getString(R.string.fuzzy_search_recent_use_en)
                };

        final Object[] ref = new Object[INDEXABLES_RAW_COLUMNS.length];
        ref[0] = COLUMN_INDEX_RAW_RANK_LEVEL;
        ref[1] =
                getContext().getResources().getString(R.string.recently_used_wallpaper);
        ref[2] = null;
        ref[3] = null;
        ref[4] = null;
        // 搜索时匹配的关键字
        ref[5] = TextUtils.join(",", searchKeyWords);
        // screen title path
        ref[6] =
                getContext().getResources().getString(R.string.application_name) + ";" +
                        getContext().getResources().getString(R.string.recently_used_wallpaper);
        ref[7] = ActivityForSettingSearch.class.getName();
        // intent
        ref[8] = R.drawable.wallpapers_icon;
        ref[9] = "com.oplus.wallpapers.RECENT_USE_WALLPAPER";
        ref[10] = getContext().getPackageName();
        ref[11] = ActivityForSettingSearch.class.getName();
        ref[12] = RECENT_USE_WALLPAPER_RAW_KEY;
        ref[13] = COLUMN_INDEX_RAW_USER_ID_VALUE;

        cursor.addRow(ref);
    }

    /**
     * Self-selected image row. Its keywords are the title and the app name concatenated with no
     * separator, not a comma list.
     */
    private void addSelfSelectedItem(final MatrixCursor cursor) {

        final Object[] ref = new Object[INDEXABLES_RAW_COLUMNS.length];
        ref[0] = COLUMN_INDEX_RAW_RANK_LEVEL;
        ref[1] =
                getContext().getResources().getString(R.string.self_selected_image_OS16);
        // Summary column ON, unlike the static, live and recent rows, which leave it null.
        ref[2] = SUMMARY_ON;
        ref[3] = null;
        ref[4] = null;
        // 搜索时匹配的关键字
        ref[5] =
                getContext().getResources().getString(R.string.self_selected_image_OS16)
                        + getContext().getResources().getString(R.string.application_name);
        // screen title path
        ref[6] =
                getContext().getResources().getString(R.string.application_name)
                        + ";"
                        + getContext()
                        .getResources()
                        .getString(R.string.self_selected_image_OS16);
        // Opens HomeActivity with SET_WALLPAPER, the same target as the AI row but under
        // SELF_SELECT_WALLPAPER_RAW_KEY.
        ref[7] = HomeActivity.class.getName();

        // intent
        ref[8] = R.drawable.wallpapers_icon;
        ref[9] = HOME_ACTIVITY_INTENT_ACTION;
        ref[10] = getContext().getPackageName();
        ref[11] = HomeActivity.class.getName();
        ref[12] = SELF_SELECT_WALLPAPER_RAW_KEY;
        ref[13] = COLUMN_INDEX_RAW_USER_ID_VALUE;

        cursor.addRow(ref);
    }

    /**
     * Online wallpaper row, always added by queryRawData. queryNonIndexableKeys hides it when the
     * online feature is off.
     */
    private void addOnlineItem(final MatrixCursor cursor) {

        String[] searchKeyWords =
                new String[]{
                        getContext()
                                .getResources()
                                .getString(R.string.fuzzy_search_recent_online_wallpaper),
                        getContext()
                                .getResources()
                                .getString(R.string.fuzzy_search_online_wallpaper_en)
                };

        final Object[] ref = new Object[INDEXABLES_RAW_COLUMNS.length];
        ref[0] = COLUMN_INDEX_RAW_RANK_LEVEL;
        ref[1] =
                getContext().getResources().getString(R.string.online_wallpaper);
        ref[2] = SUMMARY_ON;
        ref[3] = null;
        ref[4] = null;
        // 搜索时匹配的关键字
        ref[5] = TextUtils.join(",", searchKeyWords);
        // screen title path
        ref[6] =
                getContext().getResources().getString(R.string.application_name)
                        + ";"
                        + getContext().getResources().getString(R.string.online_wallpaper);
        ref[7] = ActivityForSettingSearch.class.getName();

        // intent
        ref[8] = R.drawable.wallpapers_icon;
        // ActivityForSettingSearch dispatches on SET_ONLINE_WALLPAPER.
        ref[9] = "com.oplus.wallpapers.SET_ONLINE_WALLPAPER";
        ref[10] = getContext().getPackageName();
        ref[11] = ActivityForSettingSearch.class.getName();
        ref[12] = ONLINE_WALLPAPER_RAW_KEY;
        ref[13] = COLUMN_INDEX_RAW_USER_ID_VALUE;

        cursor.addRow(ref);
    }

    /**
     * Personalization root row. It is added without an availability check, and its intent targets
     * this app through getPackageName instead of SEARCH_AUTHORITY.
     */
    private void addPersonalItem(final MatrixCursor cursor) {
        Intent intent = new Intent("com.oplus.wallpapers.personal.ACTION_LAUNCH_PERSONAL_WALLPAPER");
        intent.setPackage(getContext().getPackageName());
        // Comma-joined localized and English personalization keywords.
        mKeyWords =
                getContext()
                        .getResources()
                        .getString(com.oplus.wallpapers.personal.R.string.wallpaper_and_personalized_keywords)
                        + ","
                        + getContext()
                        .getResources()
                        .getString(com.oplus.wallpapers.personal.R.string.wallpaper_and_personalized_keywords_en);
        // Title and path are the same single string, so this entry is the root of its own path. A
        // null status leaves column 2 empty.
        cursor.addRow(
                createRef(
                        intent,
                        getContext()
                                .getResources()
                                .getString(com.oplus.wallpapers.personal.R.string.desktop_lockscreen_and_personalized),
                        getContext()
                                .getResources()
                                .getString(com.oplus.wallpapers.personal.R.string.desktop_lockscreen_and_personalized),
                        com.oplus.wallpapers.personal.R.drawable.personal_icon,
                        KEY_PERSONAL,
                        null));
    }

    /**
     * Wallpaper row with a fallback chain. First it tries SET_WALLPAPER in this app, then the
     * landing action in one theme-store package outside restricted regions, then the landing
     * action in a second theme-store package. If none resolves, no row is added.
     */
    private void addWallpaperItem(final MatrixCursor cursor) {
        final Object[] ref = new Object[INDEXABLES_RAW_COLUMNS.length];
        ref[7] = null;

        Intent intent = new Intent(HOME_ACTIVITY_INTENT_ACTION);
        intent.setPackage(SEARCH_AUTHORITY);
        if (!IntentUtil.INSTANCE.isIntentAvailable(getContext(), intent)) {
            // The first theme-store package is tried only outside restricted regions. Inside them,
            // control falls straight to the next check.
            if (!PipelineRegion.isRestrictedRegion()) {
                intent = new Intent("com.oplus.themestore.action.WALLPAPER_LANDING");
                intent.setPackage("com.heytap.themestore");
            }
        }
        // Reached when the current intent still fails to resolve, whether from the region check or
        // from the first store package. The second store package is the last candidate.
        if (!IntentUtil.INSTANCE.isIntentAvailable(getContext(), intent)) {
            intent = new Intent("com.oplus.themestore.action.WALLPAPER_LANDING");
            intent.setPackage("com.oplus.themestore");
        }
        // Keywords are assigned before the final check, so a return below leaves them in mKeyWords
        // for the next helper.
        mKeyWords =
                getContext()
                        .getResources()
                        .getString(com.oplus.wallpapers.personal.R.string.wallpaper_odd_keywords)
                        + ","
                        + getContext()
                        .getResources()
                        .getString(com.oplus.wallpapers.personal.R.string.wallpaper_odd_keywords_en);
        // If no candidate resolves, nothing is added.
        if (!IntentUtil.INSTANCE.isIntentAvailable(getContext(), intent)) {
            return;
        }
        cursor.addRow(
                createRef(
                        intent,
                        getContext().getResources().getString(com.oplus.wallpapers.personal.R.string.wallpaper_odd),
                        getContext()
                                .getResources()
                                .getString(com.oplus.wallpapers.personal.R.string.desktop_lockscreen_and_personalized) +
                                ";"
                                + getContext().getResources().getString(
                                com.oplus.wallpapers.personal.R.string.wallpaper_odd),
                        com.oplus.wallpapers.personal.R.drawable.personal_icon,
                        KEY_WALLPAPER,
                        SUMMARY_ON));
    }

    /**
     * UX colour row. Its title and intent come from UxColorSettingsProvider, and
     * LaunchMoreSettingController supplies the middle segment of the path.
     */
    private void addUxColorItem(final MatrixCursor cursor) {
        final SettingsController controller = new UxColorSettingsProvider();
        String title = controller.getTitle(getContext());
        String mTitle = new LaunchMoreSettingController().getTitle(getContext());
        mKeyWords =
                getContext()
                        .getResources()
                        .getString(com.oplus.wallpapers.personal.R.string.color_setting_title_keywords)
                        + ","
                        + getContext()
                        .getResources()
                        .getString(com.oplus.wallpapers.personal.R.string.color_setting_title_keywords_en);
        // The path has the form personalization title;more-settings title;colour title, using the
        // three strings fetched above.
        cursor.addRow(
                createRef(
                        controller.getIntent(),
                        title,
                        getContext()
                                .getResources()
                                .getString(com.oplus.wallpapers.personal.R.string.desktop_lockscreen_and_personalized)
                                + ";"
                                + mTitle
                                + ";"
                                + title,
                        com.oplus.wallpapers.personal.R.drawable.personal_icon,
                        KEY_ITEM,
                        null));
    }

    /**
     * Adds three rows from one LauncherIconStyleController: the icon-style entry, then icon size
     * and app-name size, whose paths begin with the icon-style title. mKeyWords is reassigned
     * before each createRef so every row gets its own keywords.
     */
    private void addUxIconItem(final MatrixCursor cursor) {
        final LauncherIconStyleController controller = new LauncherIconStyleController();
        String title = controller.getTitle(getContext());
        mKeyWords =
                getContext().getResources().getString(com.oplus.wallpapers.personal.R.string.icon_title_keywords)
                        + ","
                        + getContext().getResources().getString(
                        com.oplus.wallpapers.personal.R.string.icon_title_keywords_en);
        cursor.addRow(
                createRef(
                        controller.getIntent(),
                        title,
                        getContext()
                                .getResources()
                                .getString(com.oplus.wallpapers.personal.R.string.desktop_lockscreen_and_personalized)
                                + ";"
                                + title,
                        com.oplus.wallpapers.personal.R.drawable.personal_icon,
                        KEY_ICON,
                        null));
        // New keywords for the icon-size row. Without this assignment, that row would repeat the
        // icon-style words.
        mKeyWords =
                getContext()
                        .getResources()
                        .getString(com.oplus.wallpapers.personal.R.string.custom_icon_size_keywords)
                        + ","
                        + getContext()
                        .getResources()
                        .getString(com.oplus.wallpapers.personal.R.string.custom_icon_size_keywords_en);
        // createActionIntent supplies the intent for the given size action, and createRef takes
        // its component or package for columns 7, 10 and 11.
        cursor.addRow(
                createRef(
                        controller.createActionIntent(
                                "com.oplus.uxdesign.icon.ACTION_UX_ICON_SIZE"),
                        getContext().getResources().getString(com.oplus.uxicon.ui.R.string.custom_icon_size),
                        title +
                                ";" + getContext()
                                .getResources()
                                .getString(com.oplus.uxicon.ui.R.string.custom_icon_size),
                        com.oplus.wallpapers.personal.R.drawable.personal_icon,
                        KEY_ICON_SIZE,
                        null));
        // New keywords for the app-name-size row.
        mKeyWords =
                getContext()
                        .getResources()
                        .getString(com.oplus.wallpapers.personal.R.string.app_name_size_keywords)
                        + ","
                        + getContext()
                        .getResources()
                        .getString(com.oplus.wallpapers.personal.R.string.app_name_size_keywords_en);
        cursor.addRow(
                createRef(
                        controller.createActionIntent(
                                "com.oplus.uxdesign.icon.ACTION_UX_SHOW_NAME_SIZE"),
                        getContext().getResources().getString(com.oplus.uxicon.ui.R.string.app_name_size),
                        title
                                + ";"
                                + getContext()
                                .getResources()
                                .getString(
                                        com.oplus.uxicon.ui.R.string.app_name_size),
                        com.oplus.wallpapers.personal.R.drawable.personal_icon,
                        KEY_ICON_NAME_SIZE,
                        null));
    }

    /**
     * Tablet-only entry. On other devices it returns before touching mKeyWords or the cursor.
     */
    private void addUxCutePetItem(final MatrixCursor cursor) {
        if (!DeviceUtil.isTabletDevice()) {
            return;
        }
        Intent intent = new Intent("com.oplus.uxdesign.external.ACTION_AGILE_WINDOW_SETTINGS");
        intent.setPackage("com.oplus.uxdesign");
        String title = getContext().getResources().getString(
                com.oplus.wallpapers.personal.R.string.external_screen_stick_wallpaper);
        // Set to null so createRef writes no keywords, instead of carrying over the previous
        // helper's words.
        mKeyWords = null;
        cursor.addRow(
                createRef(
                        intent,
                        title,
                        getContext().getResources().getString(
                                com.oplus.wallpapers.personal.R.string.desktop_lockscreen_and_personalized) + ";"
                                + getContext().getResources().getString(
                                com.oplus.wallpapers.personal.R.string.external_screen_style_title) + ";"
                                + title,
                        com.oplus.uxdesign.common.R.drawable.ic_external_screen_wallpaper,
                        KEY_EXTERNAL_CUTEPET,
                        null));
    }

    /**
     * Tablet-only external-screen style row, with null keywords.
     */
    private void addExternalScreenItem(final MatrixCursor cursor) {
        if (!DeviceUtil.isTabletDevice()) {
            return;
        }
        Intent intent = new Intent("com.oplus.uxdesign.externalScreen.ENTER_MAIN_ACTION");
        intent.setPackage("com.oplus.uxdesign");
        String title = getContext().getString(com.oplus.wallpapers.personal.R.string.external_screen_style_title);
        mKeyWords = null;
        cursor.addRow(
                createRef(
                        intent,
                        title,
                        getContext().getResources().getString(
                                com.oplus.wallpapers.personal.R.string.desktop_lockscreen_and_personalized)
                                + ";"
                                + getContext().getString(
                                com.oplus.wallpapers.personal.R.string.external_screen_style_title),
                        com.oplus.wallpapers.personal.R.drawable.personal_icon,
                        KEY_EXTERNAL_SCREEN,
                        null));
    }

    /**
     * Uses the same intent and title as addExternalScreenItem, but its path is rooted at
     * folder_screen_area and it has its own key.
     */
    private void addFolderExternalScreenItem(final MatrixCursor cursor) {
        if (!DeviceUtil.isTabletDevice()) {
            return;
        }
        Intent intent =
                new Intent("com.oplus.uxdesign.externalScreen.ENTER_MAIN_ACTION");
        intent.setPackage("com.oplus.uxdesign");
        String title = getContext().getString(com.oplus.wallpapers.personal.R.string.external_screen_style_title);
        mKeyWords = null;
        cursor.addRow(
                createRef(
                        intent,
                        title,
                        getContext().getResources().getString(
                                com.oplus.wallpapers.personal.R.string.folder_screen_area)
                                + ";"
                                + getContext().getString(
                                com.oplus.wallpapers.personal.R.string.external_screen_style_title),
                        com.oplus.wallpapers.personal.R.drawable.personal_icon,
                        KEY_EXTERNAL_FOLDER_SCREEN,
                        null));
    }

    /**
     * Ringtone-creation row, added only when ringing is enabled and the DISPATCH action resolves
     * in the target package. Both checks return before mKeyWords changes.
     */
    private void addCreateVideoRing(final MatrixCursor cursor) {
        if (!DefaultDrawableUtils.isRingingEnabled()) {
            return;
        }
        Intent intent = new Intent("com.oplus.lab.DISPATCH");
        intent.setPackage("com.heytap.lab");
        if (!IntentUtil.INSTANCE.isIntentAvailable(getContext(), intent)) {
            return;
        }
        // Null keywords, so this row gets no keyword column.
        mKeyWords = null;
        cursor.addRow(
                createRef(
                        intent,
                        getContext().getResources().getString(
                                com.oplus.wallpapers.personal.R.string.creating_ringtones),
                        getContext()
                                .getResources()
                                .getString(com.oplus.wallpapers.personal.R.string.desktop_lockscreen_and_personalized) +
                                ";"
                                + getContext()
                                .getResources()
                                .getString(com.oplus.wallpapers.personal.R.string.creating_ringtones),
                        com.oplus.wallpapers.personal.R.drawable.personal_icon,
                        KEY_RINGTONE,
                        null));
    }

    /**
     * One blur row per key. All three share the BlurredTextureTile intent and the blurred_texture
     * keyword, and differ in title, path tail and key.
     */
    private void addBlurredTextureItem(MatrixCursor cursor, String key) {
        final SettingsController controller = new BlurredTextureTile();
        String title = controller.getTitle(getContext());
        // The more-settings title is the middle path segment, as in addUxColorItem.
        String mTitle = new LaunchMoreSettingController().getTitle(getContext());
        String path;
        String subTitle = null;
        path =
                getContext().getResources().getString(
                        com.oplus.wallpapers.personal.R.string.desktop_lockscreen_and_personalized) +
                        ";"
                        + mTitle
                        + ";"
                        + title;
        mKeyWords = getContext().getResources().getString(R.string.blurred_texture);
        // Picks a subtitle from the key. For KEY_BLURRED_VISION the title becomes the
        // blurred_vision string and the path gains ";" plus that string. KEY_BLURRED_TEXTURE, or
        // any other key, keeps the tile title and the base path.
        switch (key) {
            case KEY_BLURRED_VISION:
                subTitle = getContext().getString(R.string.blurred_vision);
                break;
            case KEY_ANIMATION_BLURRY:
                subTitle = getContext().getString(R.string.animation_blurry);
                break;
            case KEY_BLURRED_TEXTURE:
            default:
                break;
        }

        // Uses the subtitle only when the switch set one; otherwise it uses the tile's own title
        // and path.
        cursor.addRow(
                createRef(
                        controller.getIntent(),
                        subTitle == null ? title : subTitle,
                        subTitle == null ? path : (path + ";" + subTitle),
                        com.oplus.wallpapers.personal.R.drawable.personal_icon,
                        key,
                        null));
    }

    /**
     * create row data: 0 rank, 1 title, 2 summary, 5 keywords, 6 screen title path,
     * 7 class name, 8 icon, 9 intent action, 10 target package, 11 target class, 12 key, 13 user id
     */
    private Object[] createRef(
            Intent intent, String title, String summary, int iconResId, String key, String status) {
        // Columns 7 and 11 get the component's class name when the intent names one, and null
        // otherwise.
        ComponentName componentName = intent.getComponent();
        String fragmentName = null;
        if (componentName != null) {
            fragmentName = componentName.getClassName();
        }
        // Column 10 prefers the component's package and falls back to the intent's package, for
        // example SEARCH_AUTHORITY for the theme rows.
        String packageName =
                componentName != null ? componentName.getPackageName() : intent.getPackage();
        final Object[] ref = new Object[INDEXABLES_RAW_COLUMNS.length];
        ref[7] = fragmentName;
        ref[9] = intent.getAction();
        ref[0] = COLUMN_INDEX_RAW_RANK_LEVEL;
        ref[1] = title;
        ref[6] = summary;
        ref[8] = iconResId;
        ref[10] = packageName;
        ref[12] = key;
        ref[13] = COLUMN_INDEX_RAW_USER_ID_VALUE;
        ref[11] = fragmentName;
        // The status argument (ON or null) becomes column 2, while the summary argument is stored
        // as the path in column 6.
        ref[2] = status;
        ref[3] = null;
        ref[4] = null;
        // Keywords come from the field, not a parameter. A caller that skips assigning mKeyWords
        // gets whatever the previous helper left there.
        ref[5] = mKeyWords;
        LogUtils.i(TAG, "createRef");
        return ref;
    }

    /**
     * Runs the same feature checks as queryNonIndexableKeys but only fills mStringBuilder, with no
     * cursor and no art URI check. notifyToUpdateSettingsIntelligence runs it just before
     * comparing lists.
     */
    private void initNonIndexAbleKeys(Context context) {
        boolean supportArt = SingletonProvider.INSTANCE.isArtWallpaperSupported();
        LogUtils.i(TAG, "supportArt+:" + supportArt);
        if (!supportArt) {
            addNonIndexAbleKeys(ART_WALLPAPER_RAW_KEY);
        }
        // As in queryNonIndexableKeys, an exception from a blocking check skips the later checks,
        // and the keys gathered so far stay in the builder.
        try {
            if (!isDynamicWallPaperExisted(context)) {
                addNonIndexAbleKeys(DYNAMIC_WALLPAPER_RAW_KEY);
            }
            if (!isStaticWallPaperExisted(context)) {
                addNonIndexAbleKeys(STATIC_WALLPAPER_RAW_KEY);
            }
            if (!AppFeatureOptions.Companion.isEnableOnlineWallpaper(context)) {
                addNonIndexAbleKeys(ONLINE_WALLPAPER_RAW_KEY);
            }
            if (!AppFeatureUtil.isAiCameraMovementSupported()) {
                addNonIndexAbleKeys(AI_WALLPAPER_SELECT_WALLPAPER_RAW_KEY);
            }
        } catch (ExecutionException | InterruptedException | CancellationException e) {
            LogUtils.i(TAG, "error" + e);
        }
    }

    /**
     * Returns true when live wallpapers are not disabled and the built-in live repository yields a
     * non-empty list. get() blocks the calling thread until the future completes, and its
     * exceptions propagate to the caller.
     */
    private boolean isDynamicWallPaperExisted(Context context)
            throws ExecutionException, InterruptedException {
        if (AppFeatureUtil.isLiveWallpaperDisabled()) {
            return false;
        }
        CompletableFuture<? extends List<?>> wallpapersAsync =
                SingletonProvider.INSTANCE.getBuiltInLiveWallpaperRepo().getWallpapersAsync();
        return !wallpapersAsync.get().isEmpty();
    }

    /**
     * Both futures are obtained before the feature check. Online wallpapers count only when the
     * online option is enabled and the repository is an OnlineWallpaperRepoImpl.
     */
    private boolean isStaticWallPaperExisted(Context context)
            throws ExecutionException, InterruptedException {
        OnlineWallpaperRepo repository = SingletonProvider.INSTANCE.getOnlineWallpaperRepo();
        // 在线静态壁纸
        CompletableFuture<List<OnlineWallpaperItem>> onlineStaticWallpapersFuture =
                repository.getWallpapersAsync(OnlineWallpaperCategory.STATIC);
        // 内置静态壁纸
        CompletableFuture<List<WallpaperInfo>> localStaticWallpapersFuture =
                SingletonProvider.INSTANCE.getBuiltInStaticWallpaperRepo().getWallpapersAsync();
        // If the online list is non-empty, the || returns true without waiting on the local
        // future. Only if it is empty is the built-in list awaited.
        if (AppFeatureOptions.Companion.isEnableOnlineWallpaper(context)
                && repository instanceof OnlineWallpaperRepoImpl) {
            // 在线和内置都为空，才代表静态壁纸不存在
            return !onlineStaticWallpapersFuture.get().isEmpty()
                    || !localStaticWallpapersFuture.get().isEmpty();
        } else {
            // Otherwise only built-in static wallpapers decide the result.
            return !localStaticWallpapersFuture.get().isEmpty();
        }
    }

    /**
     * Fetches the package with its meta-data and providers. Returns true only if the first
     * provider whose authority matches has meta-data containing the key. A missing package, no
     * providers or no match all give false.
     */
    private boolean isMetaDataConfigured(Context context,
                                         String providerPackage, String providerAuthority, String metaDataKey) {
        try {
            PackageInfo packageInfo =
                    context.getPackageManager()
                            .getPackageInfo(providerPackage, PackageManager.GET_META_DATA | PackageManager.GET_PROVIDERS);

            if (packageInfo != null && packageInfo.providers != null) {
                for (ProviderInfo info : packageInfo.providers) {
                    if (providerAuthority.equals(info.authority)) {
                        // Stops at the first matching authority, so later providers with the same
                        // authority are not examined.
                        return (info.metaData != null && info.metaData.containsKey(metaDataKey));
                    }
                }
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.i(TAG, "isMetaDataConfigured error: " + e.getMessage());
            return false;
        }
    }

    /**
     * Pushes the non-indexable key list to the search provider through ContentProviderClient.call
     * with method update_nonindex. Returns the provider's update_nonindex_result flag. It returns
     * false when the meta-data check fails, the client or the result is null, or any exception
     * occurs.
     */
    public boolean callSettingsIntelligence(Context context, String nonIndexKeys) {
        boolean isSettingsIntelligenceOk = false;
        ContentProviderClient client = null;
        try {
            if (!isMetaDataConfigured(
                    context,
                    SEARCH_PACKAGE_NAME,
                    SEARCH_PROVIDER_AUTHORITY,
                    SEARCH_METADATA_KEY)) {
                return false;
            }
            // An empty list is replaced by a fixed marker string, so the bundle always carries a
            // non-empty value.
            if (TextUtils.isEmpty(nonIndexKeys)) {
                nonIndexKeys = "nonindexkey_null";
            }
            Uri uri = Uri.parse(SEARCH_PROVIDER_AUTHORITY_WITH_CONTENT);
            Bundle bundle = new Bundle();
            bundle.putString("update_authority", SEARCH_AUTHORITY);
            bundle.putString("nonindex_keys", nonIndexKeys);
            // An unstable client means that if the remote process dies, the call fails with an
            // exception, which the catch below logs, rather than the failure spreading to this
            // process.
            client =
                    context.getContentResolver()
                            .acquireUnstableContentProviderClient(uri);
            if (client != null) {
                Bundle resultBundle =
                        client.call(
                                "update_nonindex",
                                null,
                                bundle);
                // A null result bundle leaves the return value false.
                if (resultBundle != null) {
                    isSettingsIntelligenceOk =
                            resultBundle.getBoolean("update_nonindex_result");
                    LogUtils.d(TAG,
                            "notifyToUpdateSettingsIntelligence: keys = " +
                                    nonIndexKeys + ", isSuccess = " + isSettingsIntelligenceOk);
                }
            }
        } catch (Exception e) {
            LogUtils.d(TAG, "Calling the provider error: " + e.getMessage());
        } finally {
            // Closed in finally, so the client is released on every path once it has been
            // acquired.
            if (client != null) {
                client.close();
            }
        }
        return isSettingsIntelligenceOk;
    }

    /**
     * Returns true and stores keys when no value is stored yet or the stored value differs;
     * returns false when they are equal. Example: stored a,b with keys a,b gives false, while keys
     * a gives true and stores a.
     */
    private boolean isNeedCallSettingsIntelligence(Context context, String keys) {
        // Used as the preference key in every SharedPrefsUtil call in this method.
        String sp_file_wallpapers_search_non_indexable_key_value = "wallpapers_search_non_index";
        // contains is checked separately from the value so that a first run with empty keys still
        // counts as a change; comparing against the "" default alone would treat it as unchanged.
        if (SharedPrefsUtil.contains(context, sp_file_wallpapers_search_non_indexable_key_value)) {
            if (!TextUtils.equals(
                    keys, SharedPrefsUtil.getString(context, sp_file_wallpapers_search_non_indexable_key_value, ""))) {
                // 如果内容不同，则刷新sp的数据
                LogUtils.d(TAG, "isNeedCallSettingsIntelligence: " + "Changes written to SP!");
                SharedPrefsUtil.putString(
                        context, sp_file_wallpapers_search_non_indexable_key_value, keys);
                return true;
            }
            return false;
        } else {
            LogUtils.d(TAG, "isNeedCallSettingsIntelligence: " + "First write to SP!");
            SharedPrefsUtil.putString(
                    context, sp_file_wallpapers_search_non_indexable_key_value, keys);
            return true;
        }
    }

    /**
     * Refreshes the search index only on change: it fills mStringBuilder, compares it with the
     * stored list, then calls the provider. The check posted by queryNonIndexableKeys also stores
     * the list, so a list it already stored makes this method return false without calling.
     */
    public boolean notifyToUpdateSettingsIntelligence(Context context) {
        // 执行非检索数据初始化方法，用于判断设备符合条件刷新数据.
        initNonIndexAbleKeys(context);
        String keys = mStringBuilder.toString();
        // 如果判断搜索数据库不需要刷新，则直接返回.
        if (!isNeedCallSettingsIntelligence(context, keys)) {
            LogUtils.d(TAG, "No changes, not call settings intelligence!");
            return false;
        }
        // 刷新搜索数据库
        return callSettingsIntelligence(context, keys);
    }

    /**
     * Delegates SDK initialization to the account repository held by SingletonProvider; it does
     * not affect the search rows.
     */
    public void initAccountHelper(Context context) {
        SingletonProvider.INSTANCE.getAccountInfoRepo().initAccountSDK(context);
    }
}
