/*
 * Callbacks for a download's life, from preparing and progress through success, install, cancel or
 * failure. Each size callback gets the full size and the size already done. Every method except
 * onQuery must be implemented. onQuery has an empty default, so listeners can ignore queries.
 */
package com.oplus.aiunit.download.core

interface DownloadListener {

    /**
     * 下载准备时回调
     */
    fun onPrepare(fullSize: Long, offsetSize: Long)

    /**
     * 下载启动时回调
     */
    fun onStart(fullSize: Long, offsetSize: Long)

    /**
     * 下载中进度变化
     */
    fun onProgress(fullSize: Long, offsetSize: Long, speed: Long)

    /**
     * 下载成功时回调
     */
    fun onSuccess(fullSize: Long, downloadSize: Long, fromBreakpoint: Boolean)

    /**
     * 安装成功后回调
     */
    fun onInstall()

    /**
     * 取消时回调
     */
    fun onCancel()

    /**
     * 失败时回调，[err] 失败原因
     */
    fun onFail(err: Int)

    /**
     * 查询回调
     */
    fun onQuery(info: DownloadInfo?) {}
}
