package com.oplus.uiphy.utils.patternglass;

import java.util.concurrent.Future;

/**
 * A raw Future that can also push its result, as an untyped Object, to a ResultCallback.
 */
public interface PatternTask extends Future {

    void setResultListener(final ResultCallback callback);

    public static interface ResultCallback {
        void onResult(Object obj);
    }
}
