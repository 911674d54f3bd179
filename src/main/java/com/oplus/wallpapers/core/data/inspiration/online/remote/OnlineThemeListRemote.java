/*
 * Declares one suspend-style call that loads themes for the given categories and completes with a
 * GetThemeContract.Response.
 */
package com.oplus.wallpapers.core.data.inspiration.online.remote;

import com.oplus.wallpapers.core.data.inspiration.bean.ThemeCategory;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface OnlineThemeListRemote {

    Object loadThemes(List<ThemeCategory> themeList, Continuation<? super GetThemeContract.Response> $completion);
}
