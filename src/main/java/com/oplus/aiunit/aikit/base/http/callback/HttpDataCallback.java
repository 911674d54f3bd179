/*
 * Receives an HTTP outcome as either an error code with a message or a ResponseRspData object.
 */
package com.oplus.aiunit.aikit.base.http.callback;

import com.oplus.aiunit.aikit.base.data.ResponseRspData;

public interface HttpDataCallback {
    void onError(int code, String message);

    void onSuccess(ResponseRspData responseRspData);
}
