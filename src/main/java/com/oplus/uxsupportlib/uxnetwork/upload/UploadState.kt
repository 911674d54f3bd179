/*
 * Sealed upload outcome whose numeric state is fixed by the subclass: Success carries
 * STATE_SUCCESS, and Error carries STATE_FAILED along with its UploadException.
 */
package com.oplus.uxsupportlib.uxnetwork.upload

sealed class UploadState private constructor(val state: Int) {

    class Success : UploadState(STATE_SUCCESS)

    data class Error(val exception: UploadException) : UploadState(STATE_FAILED)

    companion object {
        const val STATE_UPLOADING = 1

        const val STATE_FAILED = 2

        const val STATE_SUCCESS = 3
    }
}
