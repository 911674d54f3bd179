/*
 * Merges the DownloadInfo streams of several download handlers into one map keyed by id. Each
 * update copies the current map and is published only if it is the first for that id, changes
 * status, or changes progress at least throttleTime ms after the last published progress change. A
 * handler is dropped once its download reaches SUCCESS or ERROR, but its entry stays in the map
 * until removeValue.
 */
package com.oplus.wallpapers.core.data.model.download

import androidx.annotation.MainThread
import androidx.lifecycle.MediatorLiveData

import com.oplus.wallpapers.rely.utils.LogUtils

private const val TAG = "DownloadInfoMapLiveData"

class DownloadInfoMapLiveData<T> : MediatorLiveData<Map<T, DownloadInfo<T>>>() {
    private val mObservingHandlers = LinkedHashMap<T, DownloadHandler<T>>()
    private val throttleTime: Long = 1000
    /**
     * Shared by all ids, so a progress update for one download can hold back another's within the
     * same second; status changes neither check nor reset it.
     */
    private var lastUpdateTime: Long = 0L
    private var currentTime: Long = 0L

    @MainThread
    fun addSource(id: T, handler: DownloadHandler<T>): Boolean {
        if (!mObservingHandlers.containsKey(id)) {
            LogUtils.d(TAG, "Observing wallpaper $id")
            mObservingHandlers[id] = handler
            addSource(handler.downloadInfo) { downloadInfo ->
                downloadInfo ?: return@addSource
                updateMap(downloadInfo)
                if (downloadInfo.isDownloadFinish) {
                    LogUtils.d(TAG, "Stop observing wallpaper $id")
                    // remove(id, handler) succeeds only while this exact handler is still
                    // registered for the id, so a newer handler under the same id is left alone.
                    removeSource(downloadInfo.parentId, handler)
                }
            }
            return true
        }
        LogUtils.d(TAG, "Already observing wallpaper $id")
        return false
    }

    @MainThread
    fun clearSource() {
        for (item in mObservingHandlers.values) {
            removeSource(item.downloadInfo)
        }
        mObservingHandlers.clear()
    }

    @MainThread
    fun removeSource(id: T, handler: DownloadHandler<T>) = mObservingHandlers
        .remove(id, handler)
        .also {
            if (it) {
                removeSource(handler.downloadInfo)
            }
        }

    @MainThread
    fun removeValue(id: T) {
        val map = value
        if (!map.isNullOrEmpty() && map.containsKey(id)) {
            // Copies rather than mutating, so a map already handed to observers does not change
            // under them.
            value = map.toMutableMap().also { it.remove(id) }
        }
    }

    private fun copyCurrentMap(): MutableMap<T, DownloadInfo<T>> {
        return value?.toMutableMap() ?: LinkedHashMap()
    }

    private val DownloadInfo<T>.isDownloadFinish: Boolean
        get() = status == DownloadInfo.Status.SUCCESS || status == DownloadInfo.Status.ERROR

    private fun setNewMap(map: MutableMap<T, DownloadInfo<T>>) {
        value = map
    }

    private fun shouldUpdateValue(oldValue: DownloadInfo<T>?, newValue: DownloadInfo<T>): Boolean {
        if (oldValue == null) {
            return true
        }
        // Example: old DOWNLOADING 40 and new DOWNLOADING 45 with the last publish 600 ms ago give
        // false; at 1200 ms they give true and reset lastUpdateTime. The same status and progress
        // is dropped as a duplicate.
        return when {
            newValue.status != oldValue.status -> true
            newValue.progress == oldValue.progress -> false
            else -> {
                currentTime = System.currentTimeMillis()
                val diffTime = currentTime - lastUpdateTime

                when {
                    // Update ui immediately
                    diffTime >= throttleTime -> {
                        lastUpdateTime = currentTime
                        true
                    }
                    else -> false
                }
            }
        }
    }

    fun updateMap(downloadInfo: DownloadInfo<T>) {
        LogUtils.d(TAG, "Update download info $downloadInfo")
        val map = copyCurrentMap()
        if (shouldUpdateValue(map[downloadInfo.parentId], downloadInfo)) {
            map[downloadInfo.parentId] = downloadInfo
            setNewMap(map)
        }
    }
}
