/*
 * Wraps OkHttp for the SDK's encrypted JSON traffic through a lazily created singleton that owns a
 * general client with 30-second timeouts and a separately cached client for server-sent event
 * streams. The async, sync and streaming POST paths follow the same order: strip header values to
 * printable ASCII, encrypt the JSON body with AIEncryptUtils, build the request, then decrypt the
 * response body or each stream event before handing it to the caller. postRequestData builds on
 * postRequest by parsing the decrypted text into ResponseRspData and checking its code.
 * downloadFile uses the general client and passes the raw body to a KMS handler that decrypts it
 * to a file.
 */
package com.oplus.aiunit.aikit.base.http;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oplus.aiunit.aikit.base.data.ResponseRspData;
import com.oplus.aiunit.aikit.base.encrypt.AIEncryptUtils;
import com.oplus.aiunit.aikit.base.encrypt.AIKmsEncryptHandler;
import com.oplus.aiunit.aikit.base.encrypt.StringBuilderHelper;
import com.oplus.aiunit.aikit.base.http.callback.HttpDataCallback;
import com.oplus.aiunit.aikit.base.http.callback.HttpResultCallback;
import com.oplus.aiunit.aikit.base.http.interceptor.TimingDnsInterceptor;
import com.oplus.aiunit.aikit.base.utils.LogUtil;
import com.oplus.aiunit.aikit.base.utils.ParserUtil;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;
import okhttp3.sse.EventSources;

/**
 * okhttp封装类
 */
public class OkHttpService {
    private static final String TAG = "OkHttpService";

    /**
     * Volatile is needed for the double-checked locking in getInstance, so another thread cannot
     * see a reference to a partly constructed service.
     */
    private static volatile OkHttpService instance = null;
    private final OkHttpClient mClient;
    /**
     * Built lazily by startEventStream and replaced whenever a stream asks for a read timeout
     * different from mSseTimeOut; because it starts null, the first stream always builds one even
     * when it asks for 30000 ms.
     */
    private OkHttpClient mSseClient;
    private long mSseTimeOut = 30000L;

    /**
     * Rewrites each value in place, keeping only characters from space (0x20) through '~' (0x7E),
     * so control characters, DEL and all non-ASCII text are dropped; for example "ab\tc" becomes
     * "abc" and a value with only CJK characters becomes "". Keys are not filtered, and a null
     * value would throw NullPointerException at value.length(). The same map is returned.
     */
    private static Map<String, String> encodeHeadInfo(Map<String, String> map) {
        map.forEach((key, value) -> {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < value.length(); ++i) {
                char c = value.charAt(i);
                if (c > '\u001f' && c < 127) {
                    stringBuilder.append(c);
                }
            }
            map.put(key, stringBuilder.toString());
        });
        return map;
    }

    /**
     * The 30000 ms call timeout here is the default that HttpApiClient's checkIfNeedSetTimeout
     * skips; per-call overrides come in through postRequest's timeout argument. DNS lookups go
     * through TimingDnsInterceptor for this client only.
     */
    private OkHttpService() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .dns(new TimingDnsInterceptor());
        this.mClient = builder
                .readTimeout(30000, TimeUnit.MILLISECONDS)
                .connectTimeout(30000, TimeUnit.MILLISECONDS)
                .writeTimeout(30000, TimeUnit.MILLISECONDS)
                .callTimeout(30000, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * The unsynchronized first check keeps later calls lock-free; the second check inside the lock
     * stops two threads that both saw null from each creating an instance.
     */
    public static OkHttpService getInstance() {
        if (instance == null) {
            synchronized (OkHttpService.class) {
                if (instance == null) {
                    instance = new OkHttpService();
                }
            }
        }
        return instance;
    }

    private MediaType getMediaType() {
        String mediaTypeStr = "application/json; charset=utf-8";
        return MediaType.parse(mediaTypeStr);
    }

    /**
     * Plain GET with no headers, sanitizing or timeout override. Network failure and a non-2xx
     * status both report 800014; a 2xx body goes to decryptTextFile, which writes outputPath, and
     * only its boolean result picks "success" or "kms decrypt fail". Callbacks run on OkHttp's
     * worker thread.
     */
    public void downloadFile(Context context, String url, String outputPath,
                             AIKmsEncryptHandler aiKmsEncryptHandler, HttpResultCallback resultCallback) {
        Request request = new Request.Builder().url(url).build();
        LogUtil.d(TAG, "downloadFile start " + url + " to " + outputPath);
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                resultCallback.onError(800014, e.getMessage());
                LogUtil.d(TAG, "downloadFile fail " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                LogUtil.i(TAG,
                        StringBuilderHelper.createBuilder("downloadFile onResponse ").append(response.isSuccessful()).toString());
                if (!response.isSuccessful()) {
                    resultCallback.onError(800014, response.message());
                    return;
                }
                boolean isSuccess = aiKmsEncryptHandler.decryptTextFile(response.body(), context, outputPath);
                if (isSuccess) {
                    resultCallback.onSuccess("success");
                } else {
                    resultCallback.onError(800014, "kms decrypt fail");
                }
            }
        });
    }

    /**
     * 调用post网络请求
     *
     * @param sessionId      会话id
     * @param url            网络请求地址
     * @param json           请求参数json字符串
     * @param headMap        网络请求header
     * @param resultCallback 回调
     */
    public Call postRequest(String sessionId, String url, String json, long timeout, Map<String, String> headMap,
                            HttpResultCallback resultCallback) {
        // Sanitizing comes first so that both encryptText and Headers.of receive the cleaned
        // values.
        headMap = encodeHeadInfo(headMap);
        LogUtil.i(TAG, "postRequest: start:");
        RequestBody body = AIEncryptUtils.encryptText(json, headMap);
        LogUtil.i(TAG, "postRequest: encryptText end");
        // addHeader appends rather than replaces, so when the map already holds reqId,
        // Cache-Control, Accept or Content-Type, as the maps from HttpApiClient do, the request
        // carries each of those names twice.
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .headers(Headers.of(headMap))
                .addHeader("reqId", sessionId)
                .addHeader("Cache-Control", "no-cache")
                .addHeader("Accept", "*/*")
                .addHeader("Content-Type", "application/json")
                .build();

        LogUtil.i(TAG, "postRequest: mClient.newCall, sessionId = " + sessionId);
        Call call = mClient.newCall(request);
        // A positive timeout replaces the 30000 ms call timeout. It is set before enqueue, because
        // the worker thread starts the call's timer when it runs the call.
        if (timeout > 0) {
            call.timeout().timeout(timeout, TimeUnit.MILLISECONDS);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                LogUtil.e(TAG, StringBuilderHelper.createBuilder("postRequest failure: sessionId = ")
                        .append(sessionId)
                        .append(", e = ")
                        .append(e.toString()).toString());
                // Timeouts surface as InterruptedIOException (SocketTimeoutException is a
                // subclass) and map to 800006; any other I/O failure, such as DNS or connection
                // errors, maps to 800012.
                if (e instanceof InterruptedIOException) {
                    resultCallback.onError(800006, e.toString());
                } else {
                    resultCallback.onError(800012, e.toString());
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                LogUtil.i(TAG, StringBuilderHelper.createBuilder("postRequest response.isSuccessful:")
                        .append(response.isSuccessful())
                        .append(" onResponse: sessionId = ")
                        .append(sessionId).toString());
                // onError receives the HTTP status and reason phrase, for example 503 and "Service
                // Unavailable", before the IOException is thrown out of onResponse, so the caller
                // hears about the failure even though the throw ends the callback.
                if (!response.isSuccessful()) {
                    IOException ioException = new IOException("Unexpected code " + response);
                    resultCallback.onError(response.code(), response.message());
                    throw ioException;
                }

                ResponseBody responseBody = response.body();
                try {
                    // Decryption or the caller's onSuccess throwing lands in the catch and is
                    // reported as 800000 with the exception message.
                    String result = AIEncryptUtils.decryptText(responseBody);
                    resultCallback.onSuccess(result);
                } catch (Exception e1) {
                    resultCallback.onError(800000, e1.getMessage());
                    LogUtil.e(TAG, "postRequest: catch = " + e1.getMessage());
                }
            }
        });
        return call;
    }

    /**
     * 调用post方法，返回为ResponseRspData格式
     */
    public Call postRequestData(String sessionId, String url, String json, long timeout, Map<String, String> headMap, HttpDataCallback dataCallback) {
        // Transport and HTTP errors pass through with their codes unchanged. A decrypted body that
        // does not parse reports 800001; a parsed body whose code is not 0, for example
        // {"code":1001,"message":"x"}, reports onError(1001, "x"); only code 0 reaches onSuccess
        // with the parsed object.
        return postRequest(sessionId, url, json, timeout, headMap, new HttpResultCallback() {
            @Override
            public void onError(int code, @Nullable String message) {
                dataCallback.onError(code, message);
            }

            @Override
            public void onSuccess(@NonNull String data) {
                ResponseRspData responseRspData = ParserUtil.getDataFromJson(data, ResponseRspData.class);
                if (responseRspData == null) {
                    LogUtil.e(TAG, "responseRspData == null ");
                    dataCallback.onError(800001, "error msg parse json failed");
                    return;
                }
                if (responseRspData.getCode() != 0) {
                    LogUtil.e(TAG, StringBuilderHelper.createBuilder("responseRspData errorCode: responseRspData.getCode() = ")
                            .append(responseRspData.getCode()).append(", message: ")
                            .append(responseRspData.getMessage()).toString());
                    dataCallback.onError(responseRspData.getCode(), responseRspData.getMessage());
                    return;
                }
                dataCallback.onSuccess(responseRspData);
            }
        });
    }

    /**
     * 同步调用post方法，返回字符串
     */
    public String postRequestSync(String sessionId, String url, String json, Map<String, String> headMap)
            throws IOException {
        // As in the async path, headers are sanitized here, because Headers.of throws on
        // non-ASCII values.
        headMap = encodeHeadInfo(headMap);
        RequestBody body = AIEncryptUtils.encryptText(json, headMap);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .headers(Headers.of(headMap))
                .addHeader("reqId", sessionId)
                .addHeader("Cache-Control", "no-cache")
                .addHeader("Accept", "*/*")
                .addHeader("Content-Type", "application/json")
                .build();

        LogUtil.i(TAG, "postRequestSync: mClient.newCall, sessionId = " + sessionId);
        // execute blocks the calling thread until the response arrives, so on Android this must
        // run off the main thread; no per-call timeout exists here, so the client's 30000 ms
        // limits apply.
        Response response = mClient.newCall(request).execute();

        try {
            // A non-2xx status reaches the caller as an IOException; the finally block closes the
            // response on both this path and the success path.
            if (!response.isSuccessful()) {
                LogUtil.e(TAG, "postRequestSync failed: sessionId = " + sessionId + ", code="
                        + response.code());
                throw new IOException("Unexpected code " + response);
            }

            LogUtil.i(TAG, "postRequestSync success: sessionId = " + sessionId);

            String result = null;

            // A decryption failure is only logged, so the method returns null instead of throwing
            // and callers must handle a null result.
            try {
                result = AIEncryptUtils.decryptText(response.body());
            } catch (Exception e) {
                LogUtil.e(TAG, "postRequestSync: catch = " + e.getMessage());
            }

            return result;
        } finally {
            response.close();
        }
    }

    /**
     * requestTime becomes the stream client's read timeout, which bounds the gap between received
     * bytes rather than the stream's total length; a value of 0 means no read timeout in OkHttp.
     */
    public EventSource startEventStream(String sessionId, String url,
                                        String json, long requestTime, Map<String, String> headMap, EventSourceListener listener) {
        headMap = encodeHeadInfo(headMap);
        RequestBody body = AIEncryptUtils.encryptText(json, headMap);
        LogUtil.i(TAG, "startEventStream: sessionId = " + sessionId + " requestTime:" + requestTime);

        // Unlike the POST paths, no headers are added here, so the sanitized map is the only
        // header source.
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .headers(Headers.of(headMap))
                .build();
        // Example: calls with 60000, 60000 and then 30000 build a client, reuse it, then build
        // again. A new client shares no connection pool with mClient.
        if (requestTime != mSseTimeOut || mSseClient == null) {
            // callTimeout 0 lifts the overall limit so long streams are not cut off; this builder
            // omits TimingDnsInterceptor, so OkHttp's default DNS and connect and write timeouts
            // apply to streams.
            mSseClient = new OkHttpClient.Builder()
                    .readTimeout(requestTime, TimeUnit.MILLISECONDS)
                    .callTimeout(0, TimeUnit.MILLISECONDS)
                    .build();
            mSseTimeOut = requestTime;
        }

        EventSource eventSource = EventSources.createFactory(mSseClient)
                .newEventSource(request, new EventSourceListener() {
                    @Override
                    public void onClosed(@NonNull EventSource eventSource) {
                        super.onClosed(eventSource);
                        LogUtil.i(TAG, StringBuilderHelper.createBuilder("startEventStream onClosed: sessionId = ")
                                .append(sessionId).toString());
                        listener.onClosed(eventSource);
                    }

                    @Override
                    public void onEvent(@NonNull EventSource eventSource, @Nullable String id, @Nullable String type, @NonNull String data) {
                        super.onEvent(eventSource, id, type, data);
                        LogUtil.i(TAG, StringBuilderHelper.createBuilder("startEventStream onEvent: sessionId = ")
                                .append(sessionId).toString());
                        try {
                            // Each event's data is decrypted on its own. A failure is reported
                            // through listener.onFailure with a null response, but the stream is
                            // not cancelled here, so later events can still arrive.
                            String result = AIEncryptUtils.decryptText(data);
                            listener.onEvent(eventSource, id, type, result);
                        } catch (Exception e) {
                            LogUtil.e(TAG, StringBuilderHelper.createBuilder("startEventStream onEvent: catch = ")
                                    .append(e.getMessage()).toString());
                            listener.onFailure(eventSource, e, null);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull EventSource eventSource, @Nullable Throwable t, @Nullable Response response) {
                        super.onFailure(eventSource, t, response);
                        LogUtil.e(TAG, StringBuilderHelper.createBuilder("startEventStream onFailure: sessionId = ")
                                .append(sessionId).toString());
                        LogUtil.e(TAG, t);
                        // The original throwable and response, which may be null, are passed on
                        // unchanged so the caller can tell an HTTP error from a transport error.
                        listener.onFailure(eventSource, t, response);
                    }

                    @Override
                    public void onOpen(@NonNull EventSource eventSource, @NonNull Response response) {
                        LogUtil.i(TAG, StringBuilderHelper.createBuilder("startEventStream onOpen: sessionId = ")
                                .append(sessionId).toString());
                        listener.onOpen(eventSource, response);
                        super.onOpen(eventSource, response);
                    }
                });
        return eventSource;
    }
}
