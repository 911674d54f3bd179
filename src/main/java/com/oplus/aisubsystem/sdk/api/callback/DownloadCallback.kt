package com.oplus.aisubsystem.sdk.api.callback

/**
 * 应用业务下载回调类
 **/
interface DownloadCallback {

    /**
     * 通知下载任务开始
     */
    fun onDownloadStarted()

    /**
     * 通知下载完成
     */
    fun onDownloadCompleted()

    /**
     * 通知下载进度
     */
    fun onDownloadProgress()

    /**
     * 通知下载等待中
     */
    fun onDownloadPending()

    /**
     * 下载失败
     */
    fun onDownloadFailed()

}
