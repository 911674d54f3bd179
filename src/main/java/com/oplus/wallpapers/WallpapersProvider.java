/*
 * Keeps a capped history of wallpapers set from settings and serves it through a content provider
 * whose only working entry point is call. Each call first drops requests when the context is
 * missing or the calling package is empty. It then refuses callers that are neither system apps
 * nor accepted by ArtTopicUtils as the current theme store. The history is one JSON string of
 * WallpaperHistoryInfo entries held in shared preferences. The add method writes that string, and
 * the get method returns it unchanged.
 */
package com.oplus.wallpapers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oplus.wallpapers.core.data.model.WallpaperHistoryInfo;
import com.oplus.wallpapers.core.data.utils.ArtTopicUtils;
import com.oplus.wallpapers.core.data.utils.SystemCompatUtil;
import com.oplus.wallpapers.rely.utils.LogUtils;
import com.oplus.wallpapers.rely.utils.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.List;

public class WallpapersProvider extends ContentProvider {
    /**
     * Preference key for the JSON history list; it is also the Bundle key under which
     * getSettingWallpaperHistories returns that list.
     */
    private static final String KEY_SETTING_WALLPAPER_HISTORIES = "setting_wallpaper_histories";
    /**
     * Bundle extra keys read by addSettingWallpaperHistory; the add path looks them up as equal
     * string literals.
     */
    private static final String KEY_SETTING_WALLPAPER_PACKAGE = "setting_wallpaper_package";
    private static final String KEY_SETTING_WALLPAPER_TIME = "setting_wallpaper_time";
    private static final String KEY_SETTING_WALLPAPER_URI = "setting_wallpaper_uri";
    /**
     * Cap on stored entries; once the list is full, the oldest entry at index 0 is dropped before
     * the new one is appended.
     */
    private static final int MAX_WALLPAPER_HISTORIES_COUNT = 90;
    private static final String METHOD_ADD_SETTING_WALLPAPER_HISTORY = "addSettingWallpaperHistory";
    private static final String METHOD_GET_SETTING_WALLPAPER_HISTORIES = "getSettingWallpaperHistories";
    private static final String TAG = "WallpapersProvider";

    /**
     * Returns true only when the package resolves and has the system flag set. A missing
     * PackageManager, an unknown package or any lookup exception all give false, so the caller is
     * refused.
     */
    private boolean isSystemApp(String packageName) {
        PackageInfo packageInfo = null;
        try {
            PackageManager packageManager = getContext().getPackageManager();
            if (packageManager != null) {
                packageInfo = packageManager.getPackageInfo(packageName, 0);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "isSystemApp, e = " + e);
        }

        // 1 is ApplicationInfo.FLAG_SYSTEM
        return packageInfo != null && (packageInfo.applicationInfo.flags & 1) == 1;
    }

    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle bundle) {
        // Stays null on the add path and for unknown method names; only the get path fills it.
        Bundle result = null;
        Context context = getContext();
        if (context == null) {
            LogUtils.i(TAG, "call : context is null.");
            return null;
        }

        String callingPackage = getCallingPackage();
        LogUtils.i(TAG, "call, method = " + method + ", getCallingPackage() = " + callingPackage + ", context.getPackageName() = " + context.getPackageName());

        // An empty calling package can't be checked, so the request is dropped before any package
        // lookup.
        if (TextUtils.isEmpty(callingPackage)) {
            LogUtils.e(TAG, "call, getCallingPackage() = " + callingPackage);
            return null;
        } else if (!isSystemApp(callingPackage) && !ArtTopicUtils.isCurrentThemeStorePackage(context, callingPackage)) {
            LogUtils.e(TAG, "call, permission limit, is not SystemApp or ThemeStore.");
            return null;
        } else if ("addSettingWallpaperHistory".equals(method)) {
            if (bundle == null) {
                LogUtils.e(TAG, "call : extras is null.");
                return null;
            }

            String wallpaperUri = bundle.getString("setting_wallpaper_uri");
            long time = bundle.getLong("setting_wallpaper_time");
            String packageName = bundle.getString("setting_wallpaper_package");
            LogUtils.i(TAG, "call, addSettingWallpaperHistory wallpaperUri = " + wallpaperUri + ", time = " + time + ", package = " + packageName);

            // All three values are required and time must be positive; for example, time 0 or a
            // missing package ends the call without touching storage.
            if (TextUtils.isEmpty(wallpaperUri) || time <= 0 || TextUtils.isEmpty(packageName)) {
                LogUtils.e(TAG, "call : wallpaperHistoryInfo is error");
                return null;
            }

            List arrayList = new ArrayList();
            Gson gson = new Gson();
            String histories = SharedPrefsUtil.getString(getContext(), KEY_SETTING_WALLPAPER_HISTORIES, "");
            // With no stored string, the parse and duplicate check are skipped and the list starts
            // empty, so the first entry is simply appended.
            if (!TextUtils.isEmpty(histories)) {
                arrayList = (List) gson.fromJson(histories, new TypeToken<List<WallpaperHistoryInfo>>() {
                }.getType());
                // Gson can return null, for example when the stored text is the JSON literal null,
                // so fall back to an empty list.
                if (arrayList == null) {
                    arrayList = new ArrayList<>();
                }
                // An entry with the same URI is moved to the end with the new time and package
                // instead of being added twice. Returning right after the remove and add stops the
                // loop from going on over the changed list.
                for (WallpaperHistoryInfo wallpaperHistoryInfo : (List<WallpaperHistoryInfo>) arrayList) {
                    if (TextUtils.equals(wallpaperHistoryInfo.getWallpaperUri(), wallpaperUri)) {
                        arrayList.remove(wallpaperHistoryInfo);
                        wallpaperHistoryInfo.setTime(time);
                        wallpaperHistoryInfo.setPackage(packageName);
                        LogUtils.i(TAG, "call: addSettingWallpaperHistory update wallpaperHistoryInfo = " + wallpaperHistoryInfo);
                        arrayList.add(wallpaperHistoryInfo);
                        SharedPrefsUtil.putString(getContext(), KEY_SETTING_WALLPAPER_HISTORIES, gson.toJson(arrayList));
                        return null;
                    }
                }
                // Same limit as MAX_WALLPAPER_HISTORIES_COUNT: with 90 entries the oldest is
                // removed and the append below brings the count back to 90, so the newest entries
                // stay at the end.
                if (arrayList.size() >= 90) {
                    LogUtils.i(TAG, "call: addSettingWallpaperHistory remove wallpaperHistoryInfo = " + arrayList.get(0));
                    arrayList.remove(0);
                }
            }
            arrayList.add(new WallpaperHistoryInfo(time, wallpaperUri, packageName));
            SharedPrefsUtil.putString(getContext(), KEY_SETTING_WALLPAPER_HISTORIES, gson.toJson(arrayList));
        } else if ("getSettingWallpaperHistories".equals(method)) {
            // Returns the stored JSON without parsing it, or an empty string when nothing has been
            // saved.
            String histories = SharedPrefsUtil.getString(getContext(), KEY_SETTING_WALLPAPER_HISTORIES, "");
            LogUtils.i(TAG, "call, method = getSettingWallpaperHistories." + histories);
            result = new Bundle();
            result.putString(KEY_SETTING_WALLPAPER_HISTORIES, histories);
        }
        return result;
    }

    @Override // android.content.ContentProvider
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override // android.content.ContentProvider
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override // android.content.ContentProvider
    @Nullable
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        return null;
    }

    @Override // android.content.ContentProvider
    public boolean onCreate() {
        // Sets up SystemCompatUtil with the provider's context when the provider is created;
        // returning true reports a successful load.
        SystemCompatUtil.init(getContext());
        return true;
    }

    @Override // android.content.ContentProvider
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override // android.content.ContentProvider
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
