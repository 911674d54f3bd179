/*
 * Keeps upload tasks in memory under ids from a private counter, along with LiveData for each id
 * that someone observes. Stored tasks are never edited in place: onChunkResult swaps in copies and
 * posts each copy to the id's LiveData if one exists.
 */
package com.oplus.uxsupportlib.uxnetwork.internal.upload

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.oplus.uxsupportlib.uxnetwork.upload.UploadTask
import com.oplus.uxsupportlib.uxnetwork.upload.UploadTaskBase
import java.util.concurrent.ConcurrentHashMap

/**
 * Manage [UploadTask] in memory.
 */
internal class UploadTaskStore : UploadResultHandler {
    private val idGenerator: IdGenerator = IdGenerator()
    private val tasks = ConcurrentHashMap<Long, UploadTask>()
    private val liveData = ConcurrentHashMap<Long, MutableLiveData<UploadTask>>()
    private val lock: Any = Any()

    /**
     * Add a upload task into store.
     * @return the generated id for this task.
     */
    fun addTask(task: UploadTask): Long {
        val taskId = idGenerator.next()
        // The stored copy carries its own id, which postToLiveData later uses as the LiveData key.
        tasks[taskId] = task.copy(taskId = taskId)
        return taskId
    }

    fun observeTask(taskId: Long): LiveData<UploadTask> {
        var result: LiveData<UploadTask>?
        if (liveData[taskId].also { result = it } == null) {
            // Double-checked creation under lock stops two threads from making separate LiveData
            // for one id. LiveData for an unknown id is still created but stays empty, since
            // onChunkResult ignores ids not in tasks.
            synchronized(lock) {
                if (liveData[taskId].also { result = it } == null) {
                    createLiveData(taskId).also { result = it }
                    val task = tasks[taskId]
                    if (task != null) {
                        postToLiveData(task)
                    }
                }
            }
        }
        return result!!
    }

    /**
     * @return the [UploadTask] with given ID or `null` if `taskId` is error.
     */
    fun getTask(taskId: Long): UploadTask? {
        return tasks[taskId]
    }

    /**
     * Removes the task specific by given unique id.
     * @return the count of tasks that have been removed successfully.
     */
    fun removeTasks(vararg taskId: Long): Int {
        var count = 0
        for (id in taskId) {
            // Observers receive null before the task is dropped, and the LiveData entry stays in
            // the map. An id listed twice is counted once.
            liveData[id]?.postValue(null)
            if (tasks.remove(id) != null) {
                count += 1
            }
        }
        return count
    }

    override fun onChunkResult(
        taskId: Long,
        status: Int,
        reason: Int,
        fileInfo: MutableList<UploadTaskBase>,
        lastModifyTime: Long
    ): Boolean {
        val task = tasks[taskId] ?: return false
        val copiedTask = task.copy(
            status = status,
            reason = reason,
            fileInfo = fileInfo,
            lastModifyTime = lastModifyTime
        )
        // replace fails if the task was removed after the lookup above, so a late result does not
        // undo a concurrent removeTasks.
        val r = tasks.replace(taskId, copiedTask) != null
        if (r) {
            liveData[taskId]?.postValue(copiedTask)
        }
        return r
    }

    private fun createLiveData(taskId: Long): MutableLiveData<UploadTask> {
        val newLiveData = MutableLiveData<UploadTask>()
        liveData[taskId] = newLiveData
        return newLiveData
    }

    private fun postToLiveData(task: UploadTask) {
        val liveData = liveData[task.taskId]
        liveData?.postValue(task)
    }

    private class IdGenerator {
        private var lastId: Long = 0

        @Synchronized
        operator fun next(): Long {
            // Ids start at 1 and wrap back to 1 after Long.MAX_VALUE, so 0 is never returned.
            if (lastId == Long.MAX_VALUE) {
                lastId = 0
            }
            return ++lastId
        }
    }
}
