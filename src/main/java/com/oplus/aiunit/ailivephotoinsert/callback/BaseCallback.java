package com.oplus.aiunit.ailivephotoinsert.callback;

/**
 * 请求的基础回调
 */
public interface BaseCallback {
    /**
     * 异常回调
     *
     * @param errCode 错误码
     * @param errMsg 异常信息
     */
    void onError(int errCode, String errMsg);
}
