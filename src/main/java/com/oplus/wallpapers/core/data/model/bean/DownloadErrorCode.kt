package com.oplus.wallpapers.core.data.model.bean

/**
 * Codes are plain Ints rather than an enum. NO_ERROR is zero, so any nonzero value reports a
 * failure or a skipped download.
 */
object DownloadErrorCode {
    const val NO_ERROR = 0

    // down loading
    const val ALREADY_DOWNLOADING = 1

    // downloaded
    const val ALREADY_DOWNLOADED = 2

    // fail to download
    const val FAIL_TO_DOWNLOAD = 3

    // find no wallpaper
    const val FIND_NO_WALLPAPER = 4

    // download canceled
    const val DOWNLOAD_CANCELED = 5

    // no net
    const val NO_NETWORK = 6

    const val NO_SPACE = 7
}
