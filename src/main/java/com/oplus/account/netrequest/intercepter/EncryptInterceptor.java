/*
 * Rewrites the body of POST requests whose Retrofit method carries AcNeedEncrypt into an envelope
 * of three dot-separated parts. The first two parts are the client AES key and the AES IV, each
 * RSA-encrypted with the saved server public key and Base64-encoded; the third is the body
 * encrypted with AES/CTR under that key and IV. GET requests are rebuilt as plain GETs. Requests
 * without the annotation, without a GET or POST annotation, or marked for ignore or debug skip go
 * on untouched. The server key must already be stored through RsaKeyUtils, which
 * Code222Interceptor does.
 */
package com.oplus.account.netrequest.intercepter;

import android.content.Context;
import android.util.Base64;

import com.oplus.account.netrequest.annotation.AcNeedEncrypt;
import com.oplus.account.netrequest.utils.AcLogger;
import com.oplus.account.netrequest.utils.AesCrypto;
import com.oplus.account.netrequest.utils.AnnotationUtils;
import com.oplus.account.netrequest.utils.KeyUtils;
import com.oplus.account.netrequest.utils.RsaKeyUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import retrofit2.http.GET;
import retrofit2.http.POST;

public class EncryptInterceptor extends BaseInterceptor {

    private Context context;
    private static final String TAG = "AcIntercept.Encrypt";

    public EncryptInterceptor(Context context) {
        this.context = context;
    }

    /**
     * Any exception, such as a missing server key or a crypto error, is caught and yields an empty
     * string, so the caller then sends an empty body instead of failing.
     */
    private String encryptBody(RequestBody requestBody) {
        AcLogger.log(TAG, "generateEncryptV1Body begin!!!!");
        //客户端的AES密钥AES_SECRET_KEY、向量IV
        byte[] AES_SECRET_KEY = AesCrypto.NET_REQ_AES_SECRET_KEY;
        byte[] AES_IV = AesCrypto.NET_REQ_AES_IV;
        String result = "";
        try {
            // The body's text is obtained by writing it into an in-memory buffer; the original
            // RequestBody object itself is not changed.
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            String body = buffer.readString(StandardCharsets.UTF_8);
            buffer.close();
            AcLogger.log(TAG, "read body content length is:" + body.length());

            //三段式的密文部分
            //取出本地保存的服务端公钥
            byte[] serverPublicKey = KeyUtils.decodeKey(RsaKeyUtils.getServerKey(context));
            //使用服务端公钥对密钥AES_SECRET_KEY、向量IV进行RSA加密
            String what = "RSA/NONE/OAEPPadding";
            // The parts are joined as keyPart + "." + ivPart + "." + bodyPart, and NO_WRAP keeps
            // line breaks out of the Base64 parts.
            result = Base64.encodeToString(RsaKeyUtils.encrypt(what, AES_SECRET_KEY, serverPublicKey), Base64.NO_WRAP)
                    + "." + Base64.encodeToString(RsaKeyUtils.encrypt(what, AES_IV, serverPublicKey), Base64.NO_WRAP) + "." +
                    //请求体进行AES加密 之后第三段
                    AesCrypto.encrypt("AES/CTR/NoPadding", body, AES_SECRET_KEY, AES_IV);
            AcLogger.log(TAG, "Encrypt result length is:" + result.length());
        } catch (Exception e) {
            AcLogger.log(TAG, "generateEncryptV1Body error：" + e.getMessage());
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (isIgnoreIntercept(request)) {
            AcLogger.log(TAG, "ignore intercept!");
            return chain.proceed(request);
        }

        AcNeedEncrypt anno = AnnotationUtils.getAnnotation(request, AcNeedEncrypt.class);
        if (anno == null) {
            AcLogger.log(TAG, "ignore intercept! AcNeedEncrypt null");
            return chain.proceed(request);
        }

        Annotation methodAnnotation = null;
        // GET is looked up first, so a method carrying both annotations counts as GET. Any other
        // HTTP method annotation leaves methodAnnotation null.
        if (AnnotationUtils.getAnnotation(request, GET.class) != null) {
            methodAnnotation = AnnotationUtils.getAnnotation(request, GET.class);
        } else {
            methodAnnotation = AnnotationUtils.getAnnotation(request, POST.class);
        }
        if (methodAnnotation == null) {
            AcLogger.log(TAG, "ignore intercept! httpMethodAnno null");
            return chain.proceed(request);
        }

        if (isDebugSkipInterceptor(request)) {
            AcLogger.log(TAG, "ignore intercept! debug skip");
            return chain.proceed(request);
        }
        if (methodAnnotation instanceof GET) {
            AcLogger.log(TAG, "ignore intercept! Get Method Request");
            // Rebuilding with get() sends the request as a GET with no body, and nothing is
            // encrypted.
            return chain.proceed(request.newBuilder().get().build());
        }

        AcLogger.log(TAG, "Post Method Request prepare to encrypt body:" + request.body());
        if (methodAnnotation instanceof POST && request.body() != null) {
            AcLogger.log(TAG, "begin encrypt........");
            // The Content-Type is replaced by JSON UTF-8, whatever the original type was.
            RequestBody newBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), encryptBody(request.body()));
            return chain.proceed(request.newBuilder().post(newBody).build());
        }
        // Reached only for a POST with no body, which goes on unchanged.
        return chain.proceed(request);
    }
}
