/*
 * Sends the request on and, only when the reply's HTTP status is 222 and it has a body, reads that
 * body as a Base64 key. It turns the key into a server public key with KeyUtils.decryptKey, stores
 * it through RsaKeyUtils.saveServerKey and sends a copy of the request once more. Every other
 * reply is handed back unchanged, as is a reply whose body is missing or whose key comes out
 * empty.
 */
package com.oplus.account.netrequest.intercepter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.oplus.account.netrequest.utils.AcLogger;
import com.oplus.account.netrequest.utils.RsaKeyUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 服务端 结果码222 拦截处理
 * 返回码222. response body 为加密key，base64编码后返回。
 * 此类拦截器 根据返回码222 解码该key 并保存在本地。 随后将本次请求重发。
 */
public class Code222Interceptor extends BaseInterceptor {
    private static final String TAG = "AcIntercept.Code222";

    private Context context;

    public Code222Interceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (isIgnoreIntercept(request)) {
            AcLogger.log(TAG, "ignore intercept!");
            return chain.proceed(request);
        }
        // The original request always goes through first, because the 222 check can only be made
        // on its reply.
        Response response = chain.proceed(request);
        if (response == null || 222 != response.code()) {
            AcLogger.log(TAG, "not intercept!, " + "response http code is: " + (response == null ? "null" : response.code()));
            return response;
        }

        if (response.body() == null) {
            AcLogger.log(TAG, "Server Code 222 but body null return.");
            return response;
        }
         //对服务端返回的密钥进行解码
        byte[] key = Base64.decode(response.body().bytes(), Base64.NO_WRAP);
        String serverPublicKey = com.oplus.account.netrequest.utils.KeyUtils.decryptKey(key);

        if (TextUtils.isEmpty(serverPublicKey)) {
            AcLogger.log(TAG, "decode key failed then return");
            return response;
        }
        //保存到本地
        RsaKeyUtils.saveServerKey(context, serverPublicKey);

        AcLogger.log(TAG, "Server Code 222 create newRequest proceed request.");
        // There is only one retry: this second reply is returned as is, with no further 222 check.
        return chain.proceed(request.newBuilder().build());
    }
}
