package com.oplus.wallpapers.model.bean

/**
 * Numeric codes reported for download outcomes; the values are distinct, so callers can compare
 * them directly.
 */
object DownloadErrorCode {

    /**
     * The file is already downloading.
     */
    const val ALREADY_DOWNLOADING = 1

    /**
     * The file is already downloaded.
     */
    const val ALREADY_DOWNLOADED = 2

    /**
     * Fail to download the file.
     */
    const val FAIL_TO_DOWNLOAD = 3

    /**
     * No wallpaper is found.
     */
    const val FIND_NO_WALLPAPER = 4

    /**
     * Download is canceled.
     */
    const val DOWNLOAD_CANCELED = 5

}
