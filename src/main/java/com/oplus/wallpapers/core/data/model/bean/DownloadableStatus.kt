/*
 * Contract describing a download's state: an integer progress, an identifier, and one boolean flag
 * per state.
 */
package com.oplus.wallpapers.core.data.model.bean

interface DownloadableStatus {
    val progress: Int
    val downloadId: String
    val isSuccess: Boolean
    val isDownloaded: Boolean
    val isError: Boolean
    val isNotDownload: Boolean
    val isDownloading: Boolean
    val isPaused: Boolean
}
