/*
 * Wraps an operation's outcome as Success or Error. Both can carry nullable data; only Error
 * carries an integer code.
 */
package com.oplus.wallpapers.model.bean

/**
 * 封装结果数据，用于表示操作成功或失败的情况。
 *
 * @param DataType 结果数据的类型。
 */
sealed class Result<DataType> {

    /**
     * 判断请求是否成功。
     *
     * @return 如果请求成功返回true，失败返回false。
     */
    val isSuccessful: Boolean
        get() = this is Success<*>

    data class Success<DataType>(val data: DataType? = null) : Result<DataType>()

    data class Error<DataType>(val errorCode: Int, val data: DataType? = null) : Result<DataType>()

}
