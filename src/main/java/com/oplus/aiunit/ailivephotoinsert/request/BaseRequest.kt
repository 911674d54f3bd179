package com.oplus.aiunit.ailivephotoinsert.request

/**
 * 基础请求数据(支持扩展)
 */
interface BaseRequest {
    /**
     * 获取请求Id
     */
    val requestId: String

    /**
     * 获取请求超时
     */
    val timeout: Int
}
