package com.oplus.wallpapers.core.data.inspiration.db;

import androidx.lifecycle.LiveData;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Suspending methods take a Continuation and return Object, the result or a suspension marker, as
 * Kotlin compiles them.
 */
public interface InspirationDao {
    Object findItemById(String itemId, Continuation continuation);

    /**
     * Takes both entity lists in one call so items and pick items are replaced together.
     */
    Object replaceAll(List<com.oplus.wallpapers.core.data.inspiration.bean.OnlineTheme> inspirationItemEntityList, List<?> pickItemEntityList, Continuation<? super List<com.oplus.wallpapers.core.data.inspiration.bean.OnlineTheme>> continuation);

    Object deleteById(String itemId, Continuation continuation);

    Object deleteAll(Continuation continuation);

    /**
     * LiveData that re-emits when the stored items change, as opposed to the one-shot getAllItems.
     */
    LiveData observeAllItems();

    Object updateItemField(String itemId, String value, Continuation continuation);

    Object getAllItems(Continuation continuation);
}
