/*
 * Receives an HTTP outcome as either an error code with a message or the raw response string.
 */
package com.oplus.aiunit.aikit.base.http.callback;

public interface HttpResultCallback {
    void onError(int code, String message);

    void onSuccess(String res);
}
