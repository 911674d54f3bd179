/*
 * Declares data access for stored inspiration themes and their items, mostly as suspend-style
 * methods that take a Kotlin Continuation. Items can be looked up by id, listed, deleted,
 * field-updated or replaced wholesale.
 */
package com.oplus.wallpapers.core.data.inspiration.db;

import androidx.lifecycle.LiveData;

import com.oplus.wallpapers.core.data.inspiration.bean.OnlineTheme;
import com.oplus.wallpapers.core.data.inspiration.bean.OnlineThemeItem;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface InspirationDao {
    Object findItemById(String itemId, Continuation<? super OnlineTheme> continuation);

    Object replaceAll(List<com.oplus.wallpapers.core.data.inspiration.bean.OnlineTheme> inspirationItemEntityList, List<?> pickItemEntityList, Continuation<? super List<com.oplus.wallpapers.core.data.inspiration.bean.OnlineTheme>> continuation);

    Object findThemeItemById(String itemId, Continuation<? super OnlineThemeItem> continuation);

    Object deleteAll(Continuation<? super List<OnlineThemeItem>> continuation);

    /**
     * The only method here that returns a LiveData instead of taking a Continuation, so callers
     * observe it rather than await it.
     */
    LiveData<List<OnlineThemeItem>> observeAllItems();

    Object updateItemField(String itemId, String value, Continuation<? super Unit> continuation);

    Object getAllItems(Continuation<? super List<OnlineThemeItem>> continuation);
}
