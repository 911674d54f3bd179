/*
 * Holds an error code, message and extra text, which Gson maps from JSON fields of the same names.
 */
package com.oplus.aiunit.aikit.base.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ErrorRsp(
    @SerializedName("errorCode")
    val errorCode: Int,
    @SerializedName("errorMsg")
    val errorMsg: String?,
    @SerializedName("expends")
    val expends: String?,
) {
    /**
     * Quotes every field value, the numeric code included.
     */
    override fun toString(): String {
        return "ErrorRsp{, errorCode='$errorCode', errorMsg='$errorMsg', expends='$expends'}"
    }
}
