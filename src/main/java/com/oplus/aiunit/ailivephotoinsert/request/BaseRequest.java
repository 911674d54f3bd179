package com.oplus.aiunit.ailivephotoinsert.request;

/**
 * 基础请求数据(支持扩展)
 */
public interface BaseRequest {
    /**
     * 获取请求Id
     */
    String getRequestId();

    /**
     * 获取请求超时
     */
    int getTimeout();
}
