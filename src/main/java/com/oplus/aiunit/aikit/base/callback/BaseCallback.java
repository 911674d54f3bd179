package com.oplus.aiunit.aikit.base.callback;

/**
 * 通用异常的回调接口
 */
public interface BaseCallback {
    /**
     * 错误回调
     */
    void onError(int errorCode, String errorMsg, String errorExpends);
}
