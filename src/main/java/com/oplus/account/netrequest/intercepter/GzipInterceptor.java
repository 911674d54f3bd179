/*
 * Gzip-compresses every outgoing request body on the fly and marks the request with a
 * Content-Encoding: gzip header. A request is left alone if it is ignored, has no body or already
 * declares a Content-Encoding.
 */
package com.oplus.account.netrequest.intercepter;

import com.oplus.account.netrequest.utils.AcLogger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

public class GzipInterceptor extends BaseInterceptor {
    private static final String TAG = "AcIntercept.Gzip";

    private RequestBody gzipBody(final RequestBody body) {
        return new RequestBody() {
            @Override
            public long contentLength() {
                // Returning -1 tells OkHttp the length is unknown, because the compressed size is
                // only known after writing. The body is therefore streamed without a fixed
                // Content-Length.
                return -1;
            }

            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                body.writeTo(gzipSink);
                // Closing the gzip sink flushes it and writes the gzip trailer; without this step
                // the compressed stream would be cut short.
                gzipSink.close();
            }
        };
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Request request = chain.request();
        if (isIgnoreIntercept(request)) {
            AcLogger.log(TAG, "ignore intercept!");
            return chain.proceed(request);
        }
        if (request.body() == null
                || request.header("Content-Encoding") != null) {
            AcLogger.log(TAG, "not interceptor!");
            return chain.proceed(request);
        }

        long orgSizeLength = request.body().contentLength();
        Request compressedRequest = request.newBuilder()
                .header("Content-Encoding", "gzip")
                .method(request.method(), gzipBody(request.body()))
                .build();

        AcLogger.log(TAG, "compressed, body size from " + orgSizeLength + " to "
                + compressedRequest.body().contentLength());
        return chain.proceed(compressedRequest);
    }
}
