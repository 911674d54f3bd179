/*
 * Generic envelope for core service replies. Gson fills it from the JSON fields code, message or
 * msg, success, data and error, or error() builds it directly for locally made failures.
 * traceControl and logControl derive their tracing and logging choices from the success flag
 * alone.
 */
package com.platform.account.net.netrequest.uc;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.platform.account.net.trace.LogScope;

import java.util.Map;

/**
 * Core service response structure.
 *
 * @param <Result>    返回的data数据
 * @param <ErrorData> 错误时返回的额外数据
 */
@Keep
public class CoreResponseAndError<Result, ErrorData> {

    public int code;

    /**
     * Gson reads the value from either a message or a msg key and writes it as message.
     */
    @SerializedName(alternate = "msg", value = "message")
    public String message;

    /**
     * Defaults to false, so a reply missing this field counts as a failure for tracing and
     * logging.
     */
    public boolean success;

    public Result data;

    public ErrorResp<ErrorData> error;

    /**
     * Set only by error(). It is distinct from error.errorData, which comes from the JSON error
     * object.
     */
    private ErrorData errorData;

    private CoreResponseAndError(int code, String message, ErrorData e) {
        this.code = code;
        this.message = message;
        this.errorData = e;
    }

    /**
     * Leaves success false and data null, so the result is treated as a failure.
     */
    public static <Result, ErrorData> CoreResponseAndError<Result, ErrorData> error(int code, String message, ErrorData errInfo) {
        return new CoreResponseAndError<>(code, message, errInfo);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Result getData() {
        return data;
    }

    public void setData(Result data) {
        this.data = data;
    }

    public ErrorResp<ErrorData> getError() {
        return error;
    }

    public void setError(ErrorResp<ErrorData> error) {
        this.error = error;
    }

    @Keep
    public static class ErrorResp<ErrorData> {
        public int code;
        @SerializedName(alternate = "msg", value = "message")
        public String message;
        public ErrorData errorData;
    }

    /**
     * The headers are not consulted; tracing is requested only when success is false.
     */
    public boolean traceControl(@NonNull Map<String, String> headers) {
        return !success;
    }

    @NonNull
    public LogScope logControl() {
        // Successful replies are logged partly in clear text, while failures are logged in full.
        if (success) {
            return LogScope.LOG_CLEARTEXT_PART;
        }
        return LogScope.LOG_ALL;
    }

    public ErrorData getErrorData() {
        return errorData;
    }
}
