/*
 * Performs one multipart upload synchronously inside run and reports it through an UploadHandler,
 * passing the same TaskState to every callback. doUpload sets status 2 and calls onProgress,
 * checks that the files exist, then builds one part per file. It picks the API method by whether
 * form fields are present. Exactly 200 leads to status 4 and onSuccess; other outcomes go through
 * fail and onFailure, except an IOException on a cancelled call, which ends with no final
 * callback.
 */
package com.oplus.uxsupportlib.uxnetwork.internal.upload

import com.oplus.uxsupportlib.uxnetwork.internal.api.MultipartUploadApi
import com.oplus.uxsupportlib.uxnetwork.internal.util.UxLogger
import com.oplus.uxsupportlib.uxnetwork.upload.UploadTask
import com.oplus.uxsupportlib.uxnetwork.upload.UploadTaskBase
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import java.io.File
import java.io.IOException
import java.util.LinkedHashMap

/**
 * This class wraps all what we need to execute an upload and should not be used for anything else.
 *
 * @param apiService the [MultipartUploadApi] for actual work.
 * @param handler the callback when upload is done.
 */
internal class UploadRunnable(
    uploadTask: UploadTask,
    private val apiService: MultipartUploadApi,
    private val logUtils: UxLogger,
    private val handler: UploadHandler
) : Runnable {
    companion object {
        private const val TAG = "UploadRunnable"
        private const val FORM_PARAM_NAME_FILE = "file"
    }

    private val state: TaskState = TaskState(uploadTask)
    private var call: Call<ResponseBody>? = null

    override fun run() {
        doUpload()
    }

    private fun doUpload() {
        state.status = 2
        handler.onProgress(state)

        // checkFiles has already reported the failure when it returns false, so returning here
        // avoids a second callback.
        if (!checkFiles()) return

        // Part names follow file order: two files become parts "file0" and "file1".
        val parts = state.files.mapIndexed { index, file -> buildPart(index, file) }.toTypedArray()

        try {
            val newCall = if (state.fields.isEmpty()) {
                apiService.uploadParts(state.url, *parts)
            } else {
                // A LinkedHashMap keeps fields in their given order; when two fields share a name,
                // the later value replaces the earlier one.
                val hashMap = LinkedHashMap<String, RequestBody>()
                state.fields.forEach {
                    hashMap[it.name] = it.value.toRequestBody()
                }
                apiService.uploadPartsWithFields(state.url, hashMap, *parts)
            }
            call = newCall
            val response = newCall.execute()
            // Only 200 counts as success; 201 or 204, for example, take the failure branch with
            // that code as errorCode.
            if (response.code() == 200) {
                state.status = 4
                handler.onSuccess(state)
            } else {
                logUtils.debug(
                    TAG,
                    "Unsuccessful response. Code: ${response.code()}. Task: ${state.id}.",
                    " Url: ${state.url}. ErrorBody: ${response.errorBody()?.string()}"
                )
                state.fail(response.code())
                handler.onFailure(state, "Unsuccessful response.")
            }
        } catch (e: RuntimeException) {
            // Reached also when handler.onSuccess or onFailure throws a RuntimeException inside
            // the try, which then leads to a further onFailure call.
            logUtils.error(
                TAG,
                "Fail to create request. Task: ${state.id}.",
                " Url: ${state.url}", e
            )
            state.fail(1001)
            handler.onFailure(state, "Fail to create request.")
        } catch (e: IOException) {
            call?.also {
                // A cancelled call surfaces as an IOException; returning here ends the upload
                // quietly with no failure reported.
                if (it.isCanceled) return
            }
            logUtils.warn(
                TAG,
                "Fail to talk to service. Task: ${state.id}.",
                " Url: ${state.url}", e
            )
            state.fail(1001)
            handler.onFailure(state, "Fail to talk to service.")
        }
    }

    /**
     * @return `false` if a file cannot be uploaded; the failure has then been reported.
     */
    private fun checkFiles(): Boolean {
        // Every file is checked before any part is built, and the first missing path fails the
        // task with 1001. An empty list passes, and the request is sent with no file parts.
        for (file in state.files) {
            if (!File(file.filePath).exists()) {
                state.fail(1001)
                handler.onFailure(state, "File not found.")
                return false
            }
        }
        return true
    }

    private fun buildPart(index: Int, file: UploadTaskBase): MultipartBody.Part {
        val file = File(file.filePath)
        return MultipartBody.Part.createFormData(
            FORM_PARAM_NAME_FILE + index,
            file.name,
            file.asRequestBody("application/octet-stream".toMediaType())
        )
    }

    abstract class UploadHandler {
        abstract fun onFailure(uploadTask: TaskState, message: String)
        open fun onProgress(uploadTask: TaskState) {
            // Ignored.
        }

        abstract fun onSuccess(uploadTask: TaskState)
    }

    /**
     * The job state wrapper.
     */
    class TaskState(uploadTask: UploadTask) {
        val id: Long = uploadTask.taskId
        var status: Int = uploadTask.status
            set(value) {
                field = value
            }
        /**
         * Only fail changes errorCode, always together with setting status to 3.
         */
        var errorCode: Int = uploadTask.reason
            private set
        val url: String = uploadTask.url
        val fields: List<UploadCallback.NameValue<String>> = uploadTask.contents
        val files: List<UploadTaskBase> = uploadTask.fileInfo

        fun fail(code: Int) {
            status = 3
            errorCode = code
        }
    }
}
