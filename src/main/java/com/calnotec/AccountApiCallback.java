/*
 * Services supply a session id, answer keyed cache checks, and receive keyed API responses and
 * token-change notices.
 */
package com.calnotec;

import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;

/**
 * 各ApiService的接口响应回调
 */
public interface AccountApiCallback {
    String getSessionId();

    boolean isCached(String key);

    void onResponse(String key, AcApiResponse<?> response);

    void onTokenChanged(String key);
}
