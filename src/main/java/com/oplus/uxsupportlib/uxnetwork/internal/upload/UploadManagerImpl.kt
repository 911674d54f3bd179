/*
 * Turns upload requests into UploadTask records and runs each with an UploadRunnable, in the
 * background or on the calling thread. enqueue stores the task in the shared UploadTaskStore and
 * registers a TaskStoreHandler under the new id. It then hands the runnable to the configured
 * executor, and the handler writes progress and results back into the store, where query and
 * queryAsLiveData read them. execute bypasses the store and reports only the final result to an
 * UploadListener through ListenerHandler.
 */
package com.oplus.uxsupportlib.uxnetwork.internal.upload

import androidx.annotation.RestrictTo
import androidx.lifecycle.LiveData
import com.oplus.uxsupportlib.uxnetwork.NetworkConfig
import com.oplus.uxsupportlib.uxnetwork.internal.api.MultipartUploadApi
import com.oplus.uxsupportlib.uxnetwork.internal.upload.UploadRunnable.TaskState
import com.oplus.uxsupportlib.uxnetwork.internal.upload.UploadRunnable.UploadHandler
import com.oplus.uxsupportlib.uxnetwork.internal.util.HttpUtils
import com.oplus.uxsupportlib.uxnetwork.internal.util.UxLogger
import com.oplus.uxsupportlib.uxnetwork.upload.UploadBase
import com.oplus.uxsupportlib.uxnetwork.upload.UploadException
import com.oplus.uxsupportlib.uxnetwork.upload.UploadListener
import com.oplus.uxsupportlib.uxnetwork.upload.UploadState
import com.oplus.uxsupportlib.uxnetwork.upload.UploadTask
import retrofit2.Retrofit
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Default [UploadCallback] implementation.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
internal class UploadManagerImpl(
    retrofit: Retrofit,
    private val mLogUtils: UxLogger,
    networkConfiguration: NetworkConfig
) : UploadCallback {
    private val mApiService: MultipartUploadApi =
        retrofit.create(MultipartUploadApi::class.java)
    private val mExecutor: Executor = networkConfiguration.networkExecutor
    private var mBaseUrlProvider: NetworkConfig.UrlResolver? = null
    private val mUploadTaskStore = UploadTaskStore()
    /**
     * Handlers of enqueued uploads keyed by task id; an entry leaves when its upload ends or
     * through remove.
     */
    private val mAsynchronousHandlersMap = ConcurrentHashMap<Long, TaskStoreHandler>()

    init {
        mBaseUrlProvider = networkConfiguration.urlResolver
    }

    override fun enqueue(request: UploadBase): Long {
        val uploadTask = createUploadTask(request)
        val newTaskId = mUploadTaskStore.addTask(uploadTask)
        // addTask stores its own copy carrying the id, while uploadTask still holds
        // TASK_ID_NO_INITIALIZED. The runnable needs the copy so that TaskState.id matches the
        // store key; otherwise every onChunkResult call would miss the task.
        val copiedUploadTask = uploadTask.copy(taskId = newTaskId)
        val handler = TaskStoreHandler(mUploadTaskStore, mLogUtils, mAsynchronousHandlersMap)
        // Registered before the runnable is submitted, so remove can find the handler even if the
        // executor starts the upload at once.
        mAsynchronousHandlersMap[newTaskId] = handler
        mExecutor.execute(UploadRunnable(copiedUploadTask, mApiService, mLogUtils, handler))
        return newTaskId
    }

    /**
     * Blocks the caller until the request ends; the task never enters the store, so query cannot
     * see it.
     */
    override fun execute(request: UploadBase, listener: UploadListener) {
        val uploadTask = createUploadTask(request)
        val handler = ListenerHandler(listener, mLogUtils)
        UploadRunnable(uploadTask, mApiService, mLogUtils, handler).run()
    }

    override fun query(taskId: Long): UploadTask? = mUploadTaskStore.getTask(taskId)

    override fun queryAsLiveData(taskId: Long): LiveData<UploadTask> =
        mUploadTaskStore.observeTask(taskId)

    /**
     * The count comes only from the store: an id with no stored task adds nothing, though its
     * handler entry, if any, is still removed.
     */
    override fun remove(vararg taskId: Long): Int {
        taskId.forEach {
            mAsynchronousHandlersMap.remove(it)?.cancel()
        }
        return mUploadTaskStore.removeTasks(*taskId)
    }

    /**
     * Create an [UploadTask] and validate for common usage error.
     * @param request the request that user give us
     * @return processed [UploadTask]
     */
    private fun createUploadTask(request: UploadBase): UploadTask {
        val url = HttpUtils.buildUrl(mBaseUrlProvider, request)
        return UploadTask(
            taskId = UploadTask.TASK_ID_NO_INITIALIZED,
            status = UploadTask.STATUS_PENDING,
            reason = UploadTask.EMPTY_REASON,
            lastModifyTime = System.currentTimeMillis(),
            url = url,
            contents = request.contents.toList(),
            fileInfo = request.files.toList()
        )
    }

    /**
     * Reports only the final outcome to an UploadListener; progress calls fall through to the
     * empty default in UploadHandler.
     */
    private class ListenerHandler(
        private val listener: UploadListener,
        private val logUtils: UxLogger
    ) : UploadHandler() {
        override fun onFailure(uploadTask: TaskState, message: String) {
            dispatchResult(UploadState.Error(UploadException(uploadTask.errorCode, message)))
        }

        override fun onSuccess(uploadTask: TaskState) {
            dispatchResult(UploadState.Success())
        }

        /**
         * Listener errors are logged and swallowed because dispatchResult runs inside
         * UploadRunnable's try block. A RuntimeException escaping onSuccess would otherwise be
         * caught there and reported as a failure, a second result for the same upload.
         */
        private fun dispatchResult(result: UploadState) {
            try {
                listener.onResult(result)
            } catch (e: Throwable) {
                logUtils.error(
                    "UploadManagerImpl",
                    "Receive a throwable from user listener. " +
                            "Check your implementation of UploadListener.",
                    null,
                    e
                )
            }
        }
    }

    /**
     * Mirrors each state change of an enqueued upload into the store and unregisters itself from
     * the handler map once the upload finishes.
     */
    private class TaskStoreHandler(
        private val taskStore: UploadTaskStore,
        private val logUtils: UxLogger,
        private val handlerMap: ConcurrentHashMap<Long, TaskStoreHandler>
    ) : UploadHandler() {
        private val cancelled: AtomicBoolean = AtomicBoolean(false)

        override fun onFailure(uploadTask: TaskState, message: String) {
            saveTask(uploadTask)
            // The two-argument remove deletes the entry only while it still maps to this handler.
            handlerMap.remove(uploadTask.id, this)
        }

        override fun onProgress(uploadTask: TaskState) {
            saveTask(uploadTask)
        }

        override fun onSuccess(uploadTask: TaskState) {
            saveTask(uploadTask)
            handlerMap.remove(uploadTask.id, this)
        }

        private fun saveTask(uploadTask: TaskState) {
            val modifyTime = System.currentTimeMillis()
            taskStore.onChunkResult(
                taskId = uploadTask.id,
                status = uploadTask.status,
                reason = uploadTask.errorCode,
                fileInfo = uploadTask.files.toMutableList(),
                lastModifyTime = modifyTime
            )
        }

        fun cancel() {
            cancelled.set(true)
        }
    }

    companion object {
        private const val MINI_PROGRESS_TIME: Long = 2000
        private const val MINI_STEP: Long = 65536
    }
}
