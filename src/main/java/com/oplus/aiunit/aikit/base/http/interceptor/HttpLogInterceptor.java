/*
 * OkHttp interceptor that passes each request down the chain and times it in wall-clock
 * milliseconds. It then builds one summary line for the request and one for the response. The
 * request line holds the method, the connection when one is attached, and the body length. The
 * response line holds the status code, the message, the URL, the body length and the elapsed time.
 * Both lines are written to the debug log only when the flag given to the constructor is set. A
 * failure in the chain is logged as an error and rethrown, and a successful response is returned
 * unchanged.
 */
package com.oplus.aiunit.aikit.base.http.interceptor;

import com.oplus.aiunit.aikit.base.encrypt.StringBuilderHelper;
import com.oplus.aiunit.aikit.base.utils.LogUtil;

import java.io.IOException;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpLogInterceptor implements Interceptor {
    private final static String TAG = "HttpLogInterceptor";

    private final boolean isDebug;

    public HttpLogInterceptor(boolean isDebug) {
        this.isDebug = isDebug;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long t1 = System.currentTimeMillis();

        Response response;
        try {
            // The timing covers only the downstream chain; an exception is logged and rethrown so
            // the caller still sees the failure.
            response = chain.proceed(request);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            throw e;
        }

        long t2 = System.currentTimeMillis();

        String requestInfo = StringBuilderHelper
                .createBuilder("-->")
                .append(request.method())
                .append(" ")
                .toString();

        // OkHttp returns null here when no connection is attached, as for an application
        // interceptor, so the connection part is then left out.
        Connection connection = chain.connection();
        if (connection != null) {
            requestInfo = StringBuilderHelper
                    .createBuilder(requestInfo)
                    .append(connection)
                    .append(" ")
                    .toString();
        }

        Headers headers = request.headers();
        // Headers are logged only in debug mode.
        if (this.isDebug) {
            for (int i = 0; i < headers.size(); i++) {
                LogUtil.d(TAG, headers.name(i) + ": " + headers.value(i));
            }
        }

        RequestBody requestBody = request.body();
        if (requestBody != null) {
            long contentLength = requestBody.contentLength();
            // A content length of -1 means unknown; for example, a 42-byte body appends "42-body
            // length".
            requestInfo = requestInfo + (contentLength == -1L ? "unknown-length" : contentLength + "-body length");
        }

        String responseStringBuilder = StringBuilderHelper
                .createBuilder("<-- ")
                .append(response.code())
                .append(" ")
                .toString();

        if (!response.message().isEmpty()) {
            responseStringBuilder = StringBuilderHelper
                    .createBuilder(responseStringBuilder)
                    .append(response.message())
                    .append(" ")
                    .toString();
        }
        responseStringBuilder = StringBuilderHelper
                .createBuilder(responseStringBuilder)
                .append(request.url())
                .append(" ")
                .toString();

        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            long contentLength = responseBody.contentLength();
            // Reading contentLength does not consume the body, so the returned response can still
            // be read by the caller.
            responseStringBuilder += (contentLength != -1L ? contentLength + "-body length" : "unknown-length");
        }
        // For example, t1=1000 and t2=1250 append "(250ms)".
        responseStringBuilder += "(" + (t2 - t1) + "ms)";

        if (this.isDebug) {
            LogUtil.d(TAG, requestInfo);
            LogUtil.d(TAG, responseStringBuilder);
        }

        return response;
    }
}
