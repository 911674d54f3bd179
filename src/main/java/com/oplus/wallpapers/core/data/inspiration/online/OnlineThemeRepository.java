/*
 * Defines the repository for online themes: it loads and refreshes the theme list, fetches one
 * theme's detail, and starts, cancels and removes downloads. It also applies a theme and exposes
 * download status, download result, loading state and the themes as LiveData. The default methods
 * forward to abstract ones under other names, so an implementation supplies only the abstract set.
 */
package com.oplus.wallpapers.core.data.inspiration.online;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.oplus.wallpapers.core.data.inspiration.bean.OnlineThemeItem;

import kotlin.coroutines.Continuation;

public interface OnlineThemeRepository {
    void cancelDownload(String themeId);

    Object fetchThemeDetail(String themeId, Continuation<? super OnlineThemeItem> continuation);

    LiveData getDownloadStatus();

    MutableLiveData getDownloadResult();

    LiveData getLoadingState();

    LiveData getOnlineThemes();

    /**
     * Methods returning Object and taking a Continuation are suspend functions as seen from Java.
     */
    Object loadOnlineThemes(Context context, Continuation continuation);

    Object refreshOnlineThemes(boolean refresh, Continuation continuation);

    void removeDownload(String themeId);

    void startDownload(String themeId);

    Object applyOnlineTheme(OnlineThemeItem onlineThemeItem, Context context, Continuation continuation);

    // Names the inspiration screens call; OnlineThemeRepoImpl does that work under these names (see its log texts).
    default void pauseDownload(String themeId) {
        startDownload(themeId);
    }

    default void resumeDownload(String themeId) {
        removeDownload(themeId);
    }

    default void downloadTheme(String themeId) {
        cancelDownload(themeId);
    }

    default Object downloadThumbnail(OnlineThemeItem item, Context context, Continuation continuation) {
        return applyOnlineTheme(item, context, continuation);
    }
}
