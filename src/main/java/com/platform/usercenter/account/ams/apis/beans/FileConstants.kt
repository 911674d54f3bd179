/*
 * Single compile-time constant, inlined into callers wherever it is referenced.
 */
package com.platform.usercenter.account.ams.apis.beans

object FileConstants {
    /**
     * 鉴权刷新的本地缓存存储文件名
     * ！！！切记不需要改
     */
    const val AUTH_SP_NAME = "AuthLocal"
}
