/*
 * Builds raw search-index rows that point the settings search at wallpaper and personalization
 * pages. On each raw-data query, queryRawData creates a fresh MatrixCursor with the contract's raw
 * columns and calls the add methods in a fixed order. Each add method builds an Intent, a title, a
 * semicolon-joined path of page titles and a key, then hands them to createRef, which places them
 * into column slots. Keywords travel through the shared mKeyWords field instead of a parameter, so
 * each add method must set it before calling createRef. Some rows are added only on tablet devices
 * or when their target intent resolves.
 */
package com.oplus.wallpapers.business.personalize;

import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;

import com.oplus.settingslib.provider.OplusSearchIndexablesProvider;
import com.oplus.settingslib.provider.SearchIndexablesContract;
import com.oplus.settingstilelib.base.SettingsController;
import com.oplus.uxdesign.common.PipelineRegion;
import com.oplus.wallpapers.business.personalize.launcherview.LaunchMoreSettingController;
import com.oplus.wallpapers.business.personalize.launcherview.LauncherIconStyleController;
import com.oplus.wallpapers.business.personalize.uxcolor.UxColorSettingsProvider;
import com.oplus.wallpapers.business.personalize.utils.DefaultDrawableUtils;
import com.oplus.wallpapers.personal.R;
import com.oplus.wallpapers.rely.utils.IntentUtil;
import com.oplus.wallpapers.rely.utils.DeviceUtil;

public class PersonalSearchIndexProvider extends OplusSearchIndexablesProvider {

    /**
     * Rank value that createRef writes into slot 0 of every row.
     */
    private static final int COLUMN_INDEX_RAW_RANK_LEVEL = 3;
    private static final String KEY_ICON = "uxdesign_icon_key";
    private static final String KEY_PERSONAL = "wallpaper_personal_key";
    private static final String KEY_WALLPAPER = "uxdesign_wallpaper_key";
    private static final String KEY_ITEM = "page_uxcolor_key";
    private static final String KEY_EXTERNAL_WALLPAPER = "page_externalwallpaper_key";
    private static final String KEY_EXTERNAL_CUTEPET = "page_externalcutepet_key";
    private static final String KEY_ICON_SIZE = "uxdesign_icon_size_key";
    private static final String KEY_ICON_NAME_SIZE = "uxdesign_icon_name_size_key";
    private static final String KEY_RINGTONE = "uxdesign_ringtone_key";
    private static final String KEY_EXTERNAL_SCREEN = "external_screen_style";
    private static final String KEY_EXTERNAL_FOLDER_SCREEN = "folder_external_screen_style";

    /**
     * Written into slot 13 of every row by createRef.
     */
    private static final int COLUMN_INDEX_RAW_USER_ID_VALUE = -1;
    /**
     * Keyword text for the row being built. Each add method sets it just before createRef, which
     * copies it into slot 5. A method that skipped this would reuse the previous row's keywords.
     */
    private String mKeyWords = null;
    /**
     * Passed as summaryOn only by the wallpaper row, and only once its intent resolves.
     */
    private static final String SUMMARY_ON = "ON";

    @Override
    public boolean onCreate() {
        // No setup is done here, because every value is read from getContext() when a query runs.
        return true;
    }

    @Override
    public Cursor queryRawData(String[] projection) {
        // A new cursor is built on every call, so rows reflect device type and installed intents
        // at query time. Call order sets row order, and addUxIconItem contributes three rows.
        MatrixCursor cursor = new MatrixCursor(SearchIndexablesContract.INDEXABLES_RAW_COLUMNS);
        addPersonalItem(cursor);
        addWallpaperItem(cursor);
        addUxColorItem(cursor);
        addUxIconItem(cursor);
        addUxCutePetItem(cursor);
        addCreateVideoRing(cursor);
        addExternalScreenItem(cursor);
        addFolderExternalScreenItem(cursor);
        return cursor;
    }

    @Override
    public Cursor queryXmlResources(String[] projection) {
        // This provider indexes no XML resources; all of its entries come from queryRawData.
        return null;
    }

    @Override
    public Cursor queryNonIndexableKeys(String[] projection) {
        return null;
    }

    /**
     * Only for tablets. This row opens the same action and package as the external wallpaper row
     * but uses its own title and key, under a three-level path.
     */
    private void addUxCutePetItem(MatrixCursor cursor) {
        if (!DeviceUtil.isTabletDevice()) {
            return;
        }

        Intent intent = new Intent("com.oplus.uxdesign.external.ACTION_AGILE_WINDOW_SETTINGS");
        intent.setPackage("com.oplus.uxdesign");
        String tileName = getContext().getResources()
                .getString(R.string.external_screen_stick_wallpaper);
        // This clears the keywords left by the previous row in queryRawData, which is the
        // app-name-size row from addUxIconItem.
        mKeyWords = null;

        Object[] ref = createRef(intent, tileName,
                getContext().getResources().getString(R.string.desktop_lockscreen_and_personalized)
                        + ";" + getContext().getResources().getString(R.string.external_screen_style_title) + ";" + tileName,
                com.oplus.uxdesign.common.R.drawable.ic_external_screen_wallpaper, KEY_EXTERNAL_CUTEPET, null);
        cursor.addRow(ref);
    }

    /**
     * One controller supplies the title and the intents for three rows. The size rows are built
     * with createActionIntent, and their paths begin at the icon tile title, so they sit one level
     * below it.
     */
    private void addUxIconItem(MatrixCursor cursor) {
        LauncherIconStyleController controller = new LauncherIconStyleController();
        String mTileName = controller.getTitle(getContext());

        mKeyWords = getContext().getResources().getString(R.string.icon_title_keywords) + "," +
                getContext().getResources().getString(R.string.icon_title_keywords_en);

        Object[] ref = createRef(controller.getIntent(), mTileName,
                getContext().getResources().getString(R.string.desktop_lockscreen_and_personalized)
                        + ";" + mTileName,
                R.drawable.personal_icon, KEY_ICON, null);
        cursor.addRow(ref);

        // mKeyWords is reassigned before each createRef, so each of the three rows carries its own
        // keyword pair instead of the icon title keywords.
        mKeyWords = getContext().getResources().getString(R.string.custom_icon_size_keywords) + "," +
                getContext().getResources().getString(R.string.custom_icon_size_keywords_en);

        Intent intentSize = controller.createActionIntent("com.oplus.uxdesign.icon.ACTION_UX_ICON_SIZE");
        Object[] refSize = createRef(intentSize,
                getContext().getResources().getString(com.oplus.uxicon.ui.R.string.custom_icon_size),
                mTileName + ";" + getContext().getResources().getString(com.oplus.uxicon.ui.R.string.custom_icon_size),
                R.drawable.personal_icon, KEY_ICON_SIZE, null);
        cursor.addRow(refSize);

        mKeyWords = getContext().getResources().getString(R.string.app_name_size_keywords) + "," +
                getContext().getResources().getString(R.string.app_name_size_keywords_en);

        Intent intentNameSize = controller.createActionIntent("com.oplus.uxdesign.icon.ACTION_UX_SHOW_NAME_SIZE");
        Object[] refNameSize = createRef(intentNameSize,
                getContext().getResources().getString(com.oplus.uxicon.ui.R.string.app_name_size),
                mTileName + ";" + getContext().getResources().getString(com.oplus.uxicon.ui.R.string.app_name_size),
                R.drawable.personal_icon, KEY_ICON_NAME_SIZE, null);
        cursor.addRow(refNameSize);
    }

    private void addWallpaperItem(MatrixCursor cursor) {
        Object[] unusedRef = new Object[SearchIndexablesContract.INDEXABLES_RAW_COLUMNS.length];
        unusedRef[7] = null;

        // Localized and English keyword strings are joined with a comma. The same pattern appears
        // in the other keyword-bearing rows.
        mKeyWords = getContext().getResources().getString(R.string.wallpaper_odd_keywords) + "," +
                getContext().getResources().getString(R.string.wallpaper_odd_keywords_en);

        String summary = null;
        // This is the first choice: the system set-wallpaper action, limited to the wallpapers
        // package.
        Intent wallpaperIntent = new Intent(Intent.ACTION_SET_WALLPAPER);
        String pkgName = "com.oplus.wallpapers";
        wallpaperIntent.setPackage(pkgName);
        // Fall back to the theme store when the wallpapers app cannot handle the intent
        if (!(IntentUtil.INSTANCE.isIntentAvailable(getContext(), wallpaperIntent)
                || PipelineRegion.isExportVersion())) {
            wallpaperIntent = new Intent("com.oplus.themestore.action.WALLPAPER_LANDING");
            wallpaperIntent.setPackage("com.heytap.themestore");
        }
        // This second fallback also runs in export builds when the first intent does not resolve.
        // For example, in an export build without a wallpapers handler, the first check is skipped
        // and this one switches to the second theme-store package.
        if (!IntentUtil.INSTANCE.isIntentAvailable(getContext(), wallpaperIntent)) {
            wallpaperIntent = new Intent("com.oplus.themestore.action.WALLPAPER_LANDING");
            wallpaperIntent.setPackage("com.oplus.themestore");
        }
        // The row is added only if the final chosen intent resolves. Otherwise the wallpaper entry
        // is absent from search.
        if (IntentUtil.INSTANCE.isIntentAvailable(getContext(), wallpaperIntent)) {
            summary = SUMMARY_ON;
            Object[] ref = createRef(wallpaperIntent,
                    getContext().getResources().getString(R.string.wallpaper_odd),
                    getContext().getResources().getString(R.string.desktop_lockscreen_and_personalized)
                            + ";" + getContext().getResources().getString(R.string.wallpaper_odd),
                    R.drawable.personal_icon, KEY_WALLPAPER, summary);
            cursor.addRow(ref);
        }
    }

    /**
     * This is the top-level entry. Its title and its path are the same single string, and it
     * targets this app's own package.
     */
    private void addPersonalItem(MatrixCursor cursor) {
        Intent personalIntent = new Intent("com.oplus.wallpapers.personal.ACTION_LAUNCH_PERSONAL_WALLPAPER");
        personalIntent.setPackage(getContext().getPackageName());
        mKeyWords = getContext().getResources().getString(R.string.wallpaper_and_personalized_keywords) + "," +
                getContext().getResources().getString(R.string.wallpaper_and_personalized_keywords_en);
        Object[] ref = createRef(personalIntent,
                getContext().getResources().getString(R.string.desktop_lockscreen_and_personalized),
                getContext().getResources().getString(R.string.desktop_lockscreen_and_personalized),
                R.drawable.personal_icon, KEY_PERSONAL, null);
        cursor.addRow(ref);
    }

    /**
     * The path runs through the "more settings" page title. For example, the top page, then more,
     * then the color tile, gives a three-level path.
     */
    private void addUxColorItem(MatrixCursor cursor) {
        SettingsController provider = new UxColorSettingsProvider();
        String mTileName = provider.getTitle(getContext());
        String morePageTitle = new LaunchMoreSettingController().getTitle(getContext());

        mKeyWords = getContext().getResources().getString(R.string.color_setting_title_keywords) + "," +
                getContext().getResources().getString(R.string.color_setting_title_keywords_en);

        Object[] ref = createRef(provider.getIntent(), mTileName,
                getContext().getResources().getString(R.string.desktop_lockscreen_and_personalized)
                        + ";" + morePageTitle + ";" + mTileName,
                R.drawable.personal_icon, KEY_ITEM, null);
        cursor.addRow(ref);
    }

    private void addUxExternalWallpaperItem(MatrixCursor cursor) {
        if (!DeviceUtil.isTabletDevice()) {
            return;
        }

        Intent intent = new Intent("com.oplus.uxdesign.external.ACTION_AGILE_WINDOW_SETTINGS");
        intent.setPackage("com.oplus.uxdesign");
        String tileName = getContext().getResources().getString(R.string.agile_window_setting_title);
        mKeyWords = null;

        Object[] ref = createRef(intent, tileName,
                getContext().getResources().getString(R.string.desktop_lockscreen_and_personalized)
                        + ";" + getContext().getResources().getString(R.string.external_screen_style_title) + ";" + tileName,
                com.oplus.uxdesign.common.R.drawable.ic_external_screen_wallpaper, KEY_EXTERNAL_WALLPAPER, null);
        cursor.addRow(ref);
    }

    /**
     * This has two gates: the ringing feature flag must be on, and the dispatch intent must
     * resolve. If either fails, no row is added.
     */
    private void addCreateVideoRing(MatrixCursor cursor) {
        if (!DefaultDrawableUtils.isRingingEnabled()) {
            return;
        }

        Intent intent = new Intent("com.oplus.lab.DISPATCH");
        intent.setPackage("com.heytap.lab");
        if (!IntentUtil.INSTANCE.isIntentAvailable(
                getContext(), intent)) {
            return;
        }
        // Keywords are cleared so the row does not inherit those of addUxCutePetItem, which runs
        // just before it.
        mKeyWords = null;
        Object[] ref = createRef(intent,
                getContext().getResources().getString(R.string.creating_ringtones), getContext()
                        .getResources().getString(R.string.desktop_lockscreen_and_personalized)
                        + ";" + getContext().getResources().getString(R.string.creating_ringtones),
                R.drawable.personal_icon, KEY_RINGTONE, null);
        cursor.addRow(ref);
    }

    /**
     * Only for tablets. The intent targets this app's own package, and the path has two levels
     * under the top page.
     */
    private void addExternalScreenItem(MatrixCursor cursor) {
        if (!DeviceUtil.isTabletDevice()) {
            return;
        }

        Intent intent = new Intent("com.oplus.uxdesign.externalScreen.ENTER_MAIN_ACTION");
        intent.setPackage(getContext().getPackageName());
        String tileName = getContext().getString(R.string.external_screen_style_title);
        mKeyWords = null;

        Object[] ref = createRef(intent, tileName,
                getContext().getResources().getString(R.string.desktop_lockscreen_and_personalized)
                        + ";" + getContext().getString(R.string.external_screen_style_title),
                R.drawable.personal_icon, KEY_EXTERNAL_SCREEN, null);
        cursor.addRow(ref);
    }

    /**
     * This uses the same intent and title as addExternalScreenItem, but its path starts from the
     * folder screen area. The distinct key keeps the two rows separate in the index.
     */
    private void addFolderExternalScreenItem(MatrixCursor cursor) {
        if (!DeviceUtil.isTabletDevice()) {
            return;
        }

        Intent intent = new Intent("com.oplus.uxdesign.externalScreen.ENTER_MAIN_ACTION");
        intent.setPackage(getContext().getPackageName());
        String tileName = getContext().getString(R.string.external_screen_style_title);
        mKeyWords = null;

        Object[] ref = createRef(intent, tileName,
                getContext().getResources().getString(R.string.folder_screen_area)
                        + ";" + getContext().getString(R.string.external_screen_style_title),
                R.drawable.personal_icon, KEY_EXTERNAL_FOLDER_SCREEN, null);
        cursor.addRow(ref);
    }

    /**
     * This maps one entry onto the contract's raw column positions. The argument named summary is
     * the semicolon path and goes to slot 6, while summaryOn goes to slot 2.
     */
    private Object[] createRef(Intent intent, String title, String summary, int resid, String key, String summaryOn) {
        ComponentName component = intent.getComponent();

        // When the intent has no component, slots 7 and 11 get null and the package comes from
        // intent.getPackage(). For example, the personal intent yields a null class and this app's
        // package name.
        String encodedTargetClass = component == null ? null : component.getClassName();
        String encodedTargetPackage = component == null ? intent.getPackage() : component.getPackageName();

        // A new array sized to the contract's column count is created per row. The slot indexes
        // below must stay in step with that column order.
        Object[] ref = new Object[SearchIndexablesContract.INDEXABLES_RAW_COLUMNS.length];
        ref[7] = encodedTargetClass;
        ref[9] = intent.getAction();
        ref[0] = COLUMN_INDEX_RAW_RANK_LEVEL;
        ref[1] = title;
        ref[6] = summary;
        ref[8] = resid;
        ref[10] = encodedTargetPackage;
        ref[12] = key;
        ref[13] = COLUMN_INDEX_RAW_USER_ID_VALUE;
        ref[11] = encodedTargetClass;
        ref[2] = summaryOn;
        ref[3] = null;
        ref[4] = null;
        // Read from the shared field here rather than passed in, so the value is whatever the
        // caller assigned last.
        ref[5] = mKeyWords;

        return ref;
    }
}
