/*
 * Generic mutable holder wrapping one request value of type T.
 */
package com.oplus.aiunit.aikit.base.data;

import androidx.annotation.Keep;

/**
 * Keep stops code shrinkers from removing or renaming this class.
 */
@Keep
public class BaseExpendRequestData<T> {
    private T request;
    public BaseExpendRequestData(T request) {
        this.request = request;
    }

    public final T getRequest() {
        return request;
    }

    public final void setRequest(T request) {
        this.request = request;
    }
}
