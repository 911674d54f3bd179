package com.platform.account.net.netrequest.uc;

import java.util.List;

/**
 * Null-safe list checks.
 */
public abstract class ListUtils {

    /**
     * Whether the list is null or has no elements.
     */
    public static boolean isNullOrEmpty(List list) {
        return list == null || list.isEmpty();
    }
}
