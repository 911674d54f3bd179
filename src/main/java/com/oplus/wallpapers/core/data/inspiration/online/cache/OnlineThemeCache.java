/*
 * Declares a cache for online theme items through suspend-style methods taking a Continuation:
 * save one or many items, load all, and remove or clear a given list.
 */
package com.oplus.wallpapers.core.data.inspiration.online.cache;

import com.oplus.wallpapers.core.data.inspiration.bean.OnlineThemeItem;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface OnlineThemeCache {
    Object clearThemes(List<OnlineThemeItem> list, Continuation<? super kotlin.Unit> continuation);

    Object loadAllThemes(Continuation<? super List<OnlineThemeItem>> continuation);

    Object removeThemes(List<OnlineThemeItem> list, Continuation<? super kotlin.Unit> continuation);

    /**
     * saveTheme alone takes a raw Continuation, so its result type is not fixed here.
     */
    Object saveTheme(OnlineThemeItem onlineThemeItem, Continuation continuation);

    Object saveThemes(List<OnlineThemeItem> list, Continuation<? super kotlin.Unit> continuation);
}
