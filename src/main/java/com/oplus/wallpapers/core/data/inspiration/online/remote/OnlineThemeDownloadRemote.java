/*
 * Declares the suspend-style calls that download, pause, resume and cancel online theme downloads.
 * It also exposes a LiveData map of per-resource download info for observers.
 */
package com.oplus.wallpapers.core.data.inspiration.online.remote;

import androidx.lifecycle.LiveData;

import com.oplus.wallpapers.core.data.inspiration.bean.OnlineTheme;
import com.oplus.wallpapers.core.data.inspiration.bean.OnlineThemeItem;
import com.oplus.wallpapers.core.data.model.bean.Result;
import com.oplus.wallpapers.core.data.model.download.DownloadInfo;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface OnlineThemeDownloadRemote {

    Object downloadTheme(OnlineThemeItem theme, Continuation<? super Unit> $completion);

    /**
     * Cancel takes a list of OnlineTheme rather than one item, so a single call can stop several
     * downloads.
     */
    Object cancelDownload(List<OnlineTheme> theme, Continuation<? super Unit> $completion);

    Object pauseDownload(OnlineThemeItem theme, Continuation<? super Unit> $completion);

    /**
     * Unlike the other calls, resume completes with a Result, so callers can tell whether resuming
     * succeeded.
     */
    Object resumeDownload(OnlineThemeItem theme, Continuation<? super Result<Object>> $completion);

    LiveData<Map<String, DownloadInfo<String>>> getResourceDownloadInfo();
}
