/*
 * One download's status and percent-style progress, tagged with its parent's id; PREPARING also
 * counts as downloading.
 */
package com.oplus.wallpapers.model.download

data class DownloadInfo<IdType>(val parentId: IdType, val status: Status, val progress: Int) {

    enum class Status {
        DOWNLOADING,
        PAUSED,
        ERROR,
        PREPARING,
        SUCCESS
    }

    companion object {
        fun Status.isDownloading() = this == Status.DOWNLOADING || this == Status.PREPARING
    }
}
