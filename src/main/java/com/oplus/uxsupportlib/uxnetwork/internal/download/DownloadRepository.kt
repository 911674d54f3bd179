/*
 * Wraps DownloadDao for the download code and also acts as its DownloadStatusUpdater. Instances
 * come only from the companion factories, which choose either the file or the in-memory database.
 * The file-backed variant rewrites persisted DOWNLOADING and PENDING rows to PAUSED on every
 * construction. Conditional updates hand expectedStatus to the DAO as the allowed current states,
 * and they return true only when the DAO reports at least one changed row.
 */
package com.oplus.uxsupportlib.uxnetwork.internal.download

import android.content.Context
import androidx.lifecycle.LiveData
import com.oplus.uxsupportlib.uxnetwork.internal.NetworkDatabase

internal class DownloadRepository private constructor(
    private val dao: DownloadDao,
    updateAllPausedStatus: Boolean = false
) : DownloadStatusUpdater {

    /**
     * The reset runs synchronously in the constructor. Each fromFileDatabase call therefore reads
     * the whole table and may write to it.
     */
    init {
        if (updateAllPausedStatus) {
            //updateAllPausedStatus
            dao.getAllDownloadInfos().filter {
                DownloadInfo.DOWNLOADING == it.status || DownloadInfo.PENDING == it.status
            }.forEach {
                // Only the status changes. Bytes and modification time are written back with their
                // stored values, so the progress needed to resume is kept.
                dao.updateDownloadInfo(it.id, DownloadInfo.PAUSED, it.downloadedBytes, it.totalBytes, it.lastModifyTime)
            }
        }
    }

    fun insert(downloadInfo: DownloadInfo): Long {
        return dao.insert(downloadInfo)
    }

    fun queryInfo(id: Long): DownloadInfo? {
        return dao.getDownloadInfo(id)
    }

    override fun updateProgressIfIn(
        id: Long,
        status: Int,
        downloadedBytes: Long,
        totalBytes: Long,
        lastModifyTime: Long,
        vararg expectedStatus: Int
    ): Boolean {
        return dao.updateDownloadProgress(
            id = id,
            status = status,
            downloadedBytes = downloadedBytes,
            totalBytes = totalBytes,
            lastModifyTime = lastModifyTime,
            states = *expectedStatus
        ) > 0
    }

    override fun updatePartialDownload(
        id: Long,
        status: Int,
        downloadedBytes: Long,
        enablePartialDownload: Boolean,
        vararg expectedStatus: Int
    ): Boolean {
        // The flag only picks which DAO query runs, and both receive the same id, status, byte
        // count and expected states.
        return if (enablePartialDownload) {
            dao.updateStatusByIds(id, status, downloadedBytes, *expectedStatus) > 0
        } else {
            dao.updateStatusAndTimeByIds(id, status, downloadedBytes, *expectedStatus) > 0
        }
    }

    fun observeInfo(id: Long): LiveData<DownloadInfo?> {
        return dao.observeDownloadInfo(id)
    }

    fun deleteByIds(vararg id: Long): Int {
        // The vararg is copied into a List for the DAO. The returned count can be smaller than the
        // number of ids if some rows do not exist.
        return dao.deleteDownloadInfos(id.toList())
    }

    internal companion object {
        fun fromFileDatabase(context: Context): DownloadRepository {
            return DownloadRepository(
                NetworkDatabase.getFileDatabase(context).getDownloadDao(),
                updateAllPausedStatus = true
            )
        }

        fun fromInMemoryDatabase(context: Context): DownloadRepository {
            // No reset is done here, because an in-memory database loses its rows when the process
            // ends.
            return DownloadRepository(NetworkDatabase.getInMemoryDatabase(context).getDownloadDao())
        }
    }
}
