/*
 * Holds the texts a download UI shows and moves them into and out of an Android Bundle under fixed
 * "ai::download::key::" keys. buildTerms reads every field from a bundle, and fillBody writes
 * every field into one. The two use the same seven keys, so filling a bundle and then building
 * from it gives back equal values. Any key changed on one side must be changed on the other.
 */
package com.oplus.aiunit.download.api

import android.os.Bundle

/**
 * 用于自定义的的UI上显示文案项
 */
class CustomTerms {
    /**
     * 下载任务定制别名，默认使用空字符串
     */
    @Deprecated(message = "不再使用")
    var aliasName: String = ""

    /**
     * 标题显示
     */
    var title: String = ""

    /**
     * 描述文案覆盖，用于在下载过程中显示提示
     */
    var description: String = ""

    /**
     * 下载失败需要重试文案
     */
    var downloadRetry: String = ""

    /**
     * 安装时需要重试文案
     */
    var installRetry: String = ""

    /**
     * 正在下载文案，如果'应用正在下载中'等描述文字
     */
    var downloading: String = ""

    /**
     * 下载完成文案，显示下载完成
     */
    var complete: String = ""

    companion object {
        /**
         * 从数据包中读取文案，缺失项使用空字符串
         */
        @JvmStatic
        fun buildTerms(body: Bundle): CustomTerms {
            val terms = CustomTerms()
            // A key that is absent, or holds null, gives the empty string. So a field is never
            // null. The deprecated alias is still read here and written in fillBody, so it
            // round-trips like the others.
            terms.aliasName = body.getString("ai::download::key::alias_name", "")
            terms.title = body.getString("ai::download::key::title", "")
            terms.description = body.getString("ai::download::key::description", "")
            terms.downloadRetry = body.getString("ai::download::key::term_download_retry", "")
            terms.installRetry = body.getString("ai::download::key::term_install_retry", "")
            terms.downloading = body.getString("ai::download::key::term_downloading", "")
            terms.complete = body.getString("ai::download::key::term_download_complete", "")
            return terms
        }
    }

    /**
     * 构造数据包
     */
    fun fillBody(body: Bundle) : Bundle {
        // This writes into the caller's bundle and returns that same object. It replaces any
        // values already under these keys and leaves other keys alone.
        body.putString("ai::download::key::alias_name", aliasName)
        body.putString("ai::download::key::title", title)
        body.putString("ai::download::key::description", description)
        body.putString("ai::download::key::term_download_retry", downloadRetry)
        body.putString("ai::download::key::term_install_retry", installRetry)
        body.putString("ai::download::key::term_downloading", downloading)
        body.putString("ai::download::key::term_download_complete", complete)

        return body
    }
}
