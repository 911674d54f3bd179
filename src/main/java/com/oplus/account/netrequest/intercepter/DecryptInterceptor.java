/*
 * Decrypts the response bodies of requests marked with AcNeedEncrypt. The request is sent on
 * first. The returned body is then decrypted with AES in CTR mode, using the shared request key
 * and IV, and replaced with a JSON body. Requests the base class marks as ignored or
 * debug-skipped, requests without the annotation, null responses, and responses with code 233 or
 * 222 are all passed through unchanged.
 */
package com.oplus.account.netrequest.intercepter;

import android.text.TextUtils;

import com.oplus.account.netrequest.annotation.AcNeedEncrypt;
import com.oplus.account.netrequest.utils.AcLogger;
import com.oplus.account.netrequest.utils.AesCrypto;
import com.oplus.account.netrequest.utils.AnnotationUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DecryptInterceptor extends BaseInterceptor {

    /**
     * CTR is a stream mode, so no padding is applied or stripped.
     */
    private final String cipherTransform = "AES/CTR/NoPadding";
    private static byte[] AES_SECRET_KEY = AesCrypto.NET_REQ_AES_SECRET_KEY;
    private static byte[] AES_IV = AesCrypto.NET_REQ_AES_IV;
    private final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Request request = chain.request();
        if (isIgnoreIntercept(request)) {
            AcLogger.info("AcIntercept.Decrypt", "ignore intercept!");
            return chain.proceed(request);
        }

        // The request proceeds before the annotation is checked, so every request that is not
        // ignored reaches the network whether or not it is later decrypted.
        Response response = chain.proceed(request);
        AcNeedEncrypt acNeedEncrypt = (AcNeedEncrypt) AnnotationUtils.getAnnotation(request, AcNeedEncrypt.class);
        if (acNeedEncrypt == null) {
            AcLogger.info("AcIntercept.Decrypt", "ignore intercept! AcNeedEncrypt null");
            return response;
        }

        if (isDebugSkipInterceptor(request)) {
            AcLogger.info("AcIntercept.Decrypt", "ignore intercept! debug skip");
            return response;
        }

        // Only these exact codes bypass decryption; any other status, including error codes, falls
        // through to the decrypt step.
        if (response == null || 233 == response.code()) {
            AcLogger.info("AcIntercept.Decrypt", "not intercept!, response http code is: " + ((response != null) ? response.code() : "null"));
            return response;
        }

        // 222 状态码的响应原样返回
        if (222 == response.code()) {
            return response;
        }

        //解密
        String body = AesCrypto.decrypt(cipherTransform, response.body().string(), AES_SECRET_KEY, AES_IV);
        // An empty result is only logged; the response is still rebuilt around it.
        if (TextUtils.isEmpty(body)){
            AcLogger.error("AcIntercept.Decrypt", "intercept decryptedBody is empty");
        }
        ResponseBody decryptedResponseBody = ResponseBody.create(JSON_MEDIA_TYPE, body);
        // string() consumed the original body, so a new body must replace it; newBuilder keeps the
        // original status and headers.
        return response.newBuilder().body(decryptedResponseBody).build();
    }
}
