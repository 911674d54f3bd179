package com.oplus.wallpapers.core.data.inspiration.online.remote;

import androidx.lifecycle.LiveData;

import com.oplus.wallpapers.core.data.inspiration.bean.OnlineThemeItem;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Remote operations on online theme downloads, each suspending, plus an observable stream of
 * download progress.
 */
public interface OnlineThemeDownloadRemote {

    Object downloadTheme(OnlineThemeItem theme, Continuation $completion);

    /**
     * Takes a list, so several themes can be cancelled in one call.
     */
    Object cancelDownload(List theme, Continuation $completion);

    Object pauseDownload(OnlineThemeItem theme, Continuation $completion);

    Object resumeDownload(OnlineThemeItem theme, Continuation $completion);

    /**
     * Progress is exposed as LiveData rather than per-call results, so observers see state from
     * every download.
     */
    LiveData getResourceDownloadInfo();
}
