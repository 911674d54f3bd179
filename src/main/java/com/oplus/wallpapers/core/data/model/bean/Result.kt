/*
 * Wraps an operation outcome; both Success and Error may carry null data, and only Success reports
 * isSuccessful.
 */
package com.oplus.wallpapers.core.data.model.bean

sealed class Result<out DataType> {
    data class Success<out DataType>(val data: DataType? = null) : Result<DataType>()

    data class Error<out DataType>(val errorCode: Int, val data: DataType? = null) : Result<DataType>()

    val isSuccessful
        get() = this is Success
}
