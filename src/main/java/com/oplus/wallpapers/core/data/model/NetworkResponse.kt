/*
 * Gson maps a network reply's JSON fields onto this wrapper, which holds a status code, a payload
 * of type T, a success flag and a message.
 */
package com.oplus.wallpapers.core.data.model

import com.google.gson.annotations.SerializedName

/**
 * network response wrapper
 *
 */
data class NetworkResponse<T> (
    @SerializedName("code") val code: Int,
    @SerializedName("data") val data: T,
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String
) {
    /**
     * These values are the HTTP status codes for OK and Not Modified.
     */
    object Code {
        /**
         * 请求成功
         */
        const val SUCCESS = 200

        /**
         * 请求无修改
         */
        const val NO_MODIFY = 304
    }
}
