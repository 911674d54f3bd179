// Stand-in for the network library's Room DAO interface of the downloads table (DownloadInfoDaoImpl implements it).
package com.oplus.uxsupportlib.uxnetwork.internal.download

import androidx.lifecycle.LiveData

/**
 * Operations on download records by id: insert, read, observe, delete, and status or progress
 * updates.
 */
internal interface DownloadDao {
    fun insert(downloadInfo: DownloadInfo): Long

    fun updateDownloadInfo(id: Long, status: Int, downloadBytes: Long, totalBytes: Long, modifyTime: Long): Int

    fun deleteDownloadInfos(list: List<Long>): Int

    fun updateDownloadProgress(
        id: Long, status: Int, downloadedBytes: Long, totalBytes: Long, lastModifyTime: Long, vararg states: Int
    ): Int

    fun updateStatusAndTimeByIds(id: Long, status: Int, lastModifyTime: Long, vararg expectedStatuses: Int): Int

    fun updateStatusByIds(id: Long, status: Int, lastModifyTime: Long, vararg expectedStatuses: Int): Int

    fun getAllDownloadInfos(): List<DownloadInfo>

    fun getDownloadInfo(id: Long): DownloadInfo?

    fun observeDownloadInfo(id: Long): LiveData<DownloadInfo?>
}
