package com.oplus.aiunit.ailivephotoinsert.callback;

/**
 * 取消请求回调
 */
public interface CancelCallback extends BaseCallback {
    /**
     * 取消请求后回调
     */
    void onFinish();
}
