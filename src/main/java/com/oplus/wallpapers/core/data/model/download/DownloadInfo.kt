/*
 * Snapshot of one download's status and progress, tied by parentId to its handler; PREPARING
 * counts as downloading, as does DOWNLOADING.
 */
package com.oplus.wallpapers.core.data.model.download

data class DownloadInfo<IdType>(
    /**
     * Id that used with [DownloadHandler]
     */
    val parentId: IdType,
    val status: Status,
    val progress: Int,
) {
    enum class Status {
        DOWNLOADING,
        PAUSED,
        ERROR,
        PREPARING,
        SUCCESS,
    }

    companion object {
        val Status.isDownloading: Boolean
            get() = this == Status.DOWNLOADING || this == Status.PREPARING

        /**
         * Renamed on the JVM because the extension property's getter already compiles to
         * isDownloading(Status).
         */
        @JvmName("isStatusDownloading")
        fun isDownloading(status: Status): Boolean = status.isDownloading
    }
}
