package com.oplus.aiunit.aikit.base.http;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.oplus.aiunit.aikit.base.encrypt.AIEncryptUtils;
import com.oplus.aiunit.aikit.base.encrypt.EncryptConfig;
import com.oplus.aiunit.aikit.base.http.callback.HttpDataCallback;
import com.oplus.aiunit.aikit.base.http.callback.HttpResultCallback;
import com.oplus.aiunit.aikit.base.http.utils.OdinHeaderConfig;
import com.oplus.aiunit.aikit.base.http.utils.OdinHeaderTools;
import com.oplus.aiunit.aikit.base.http.utils.RandomIdUtils;
import com.oplus.aiunit.aikit.base.http.utils.SignUtils;
import com.oplus.aiunit.aikit.base.request.BaseRequest;
import com.oplus.aiunit.aikit.base.utils.LogUtil;
import com.oplus.aiunit.aikit.base.utils.StdidUtil;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;

/**
 * api接口调用
 */
public class HttpApiClient {
    private static final String TAG = "HttpApiClient";

    private static final String REQUEST_ID = "requestid";
    private static final String REQID = "reqId";
    private static final String TRACE_ID = "traceId";
    private static final String ACCEPT_KEY = "Accept";
    private static final String ACCEPT_VALUE = "*/*";
    private static final String CONTENT_TYPE_KEY = "Content-Type";
    private static final String CONTENT_TYPE_VALUE = "application/json";
    private static final String REQID_KEY = "reqId";
    private static final String CACHE_CONTROL_KEY = "Cache-Control";
    private static final String CACHE_CONTROL_VALUE = "no-cache";
    
    /**
     * Both start empty; the signed request methods read whatever values are set when they are
     * called.
     */
    private String appId = ""; 
    private String appKey = "";    
    private OdinHeaderTools odinHeaderTools = new OdinHeaderTools();

    /**
     * 初始化
     *
     * @param context           上下文
     * @param encryptConfig     加密参数
     * @param odinHeaderConfig  请求头配置
     * @param appId             新启动应用ID参数
     * @param appKey            新启动访问密钥参数
     * @throws InterruptedException
     */
    public void initConfig(Context context, EncryptConfig encryptConfig, OdinHeaderConfig odinHeaderConfig, String appId, String appKey) throws InterruptedException {
        //StdidUtil初始化
        LogUtil.i(TAG, "initConfig start");
        // The context, encryption settings and header config are set up here, before any request
        // method runs. Nothing in this class checks that initConfig was called first.
        StdidUtil.initContext(context);
        //加密参数
        AIEncryptUtils.initEncrypt(encryptConfig);
        //请求头
        odinHeaderTools.init(odinHeaderConfig);
        this.appId = appId;
        this.appKey = appKey;
        LogUtil.i(TAG, "initConfig end");
    }

    /**
     * 初始化
     *
     * @param context           上下文
     * @param encryptConfig     加密参数
     * @param odinHeaderConfig  请求头配置
     * @throws InterruptedException
     */
    public void initConfig(Context context, EncryptConfig encryptConfig, OdinHeaderConfig odinHeaderConfig) throws InterruptedException {
        // This overload sets appId and appKey back to empty. Any values set earlier through
        // setAppId or setAppKey are overwritten.
        initConfig(context, encryptConfig, odinHeaderConfig, "", "");
    }

    /**
     * post请求，返回字符串
     *
     * @param reqId    请求id
     * @param t        请求参数
     * @param url      请求地址url
     * @param callback 回调
     * @param <T>      泛型
     * @return call 当前请求信息，可用于判断是否处于执行状态和cancel操作
     */
    public <T> Call postRequest(String reqId, T t, String url, HttpResultCallback callback) {
        return postRequest(reqId, t, url, null, callback);
    }

    /**
     * post请求，返回为ResponseRspData类
     *
     * @param reqId    请求id
     * @param t        请求参数
     * @param url      请求地址url
     * @param callback 回调
     * @param <T>      泛型
     * @return call 当前请求信息，可用于判断是否处于执行状态和cancel操作
     */
    public <T> Call postRequestData(String reqId, T t, String url, HttpDataCallback callback) {
        return postRequestData(reqId, t, url, null, callback);
    }

    /**
     * post请求，返回字符串
     *
     * @param reqId    请求id
     * @param t        请求参数
     * @param url      请求地址url
     * @param headers  请求头
     * @param callback 回调
     * @param <T>      泛型
     * @return call 当前请求信息，可用于判断是否处于执行状态和cancel操作
     */
    public <T> Call postRequest(String reqId, T t, String url, Map<String, String> headers, HttpResultCallback callback) {
        LogUtil.i(TAG, "[sendHttpRequestByPost]");
        // A String argument is sent as is, without the U+2028/U+2029 conversion. Any other type is
        // serialized by Gson. If serialization fails, the result is null and is passed on
        // unchanged.
        String dataString = getJsonString(t);
        // getRequestHeaders builds a fresh map on every call. Caller headers are applied after it,
        // so they override the defaults, including reqId, requestid and traceId.
        Map<String, String> postHeadersMap = getRequestHeaders(reqId);
        if (headers != null) {
            postHeadersMap.putAll(headers);
        }
        Call call = OkHttpService.getInstance().postRequest(reqId, url, dataString, checkIfNeedSetTimeout(t), postHeadersMap, callback);
        return call;
    }

    /**
     * post请求，返回为ResponseRspData类
     *
     * @param reqId    请求id
     * @param t        请求参数
     * @param url      请求地址url
     * @param headers  请求头
     * @param callback 回调
     * @param <T>      泛型
     * @return call 当前请求信息，可用于判断是否处于执行状态和cancel操作
     */
    public <T> Call postRequestData(String reqId, T t, String url, Map<String, String> headers, HttpDataCallback callback) {
        LogUtil.i(TAG, "[sendHttpRequestByPostRequestData]");
        String dataString = getJsonString(t);
        Map<String, String> postHeadersMap = getRequestHeaders(reqId);
        if (headers != null) {
            postHeadersMap.putAll(headers);
        }
        Call call = OkHttpService.getInstance().postRequestData(reqId, url, dataString, checkIfNeedSetTimeout(t), postHeadersMap, callback);
        return call;
    }

    /**
     * post请求，sse形式
     *
     * @param reqId    请求id
     * @param t        请求参数
     * @param url      请求地址url
     * @param callback 回调
     * @param <T>      泛型
     * @return eventSource 当前请求信息，可用于判断是否处于执行状态和cancel操作
     */
    public <T extends BaseRequest> EventSource startSseRequest(String reqId, String url, T t, EventSourceListener callback) {
        return startSseRequest(reqId, url, t, null, callback);
    }

    /**
     * post请求，sse形式
     *
     * @param reqId    请求id
     * @param t        请求参数
     * @param url      请求地址url
     * @param headers  请求头
     * @param callback 回调
     * @param <T>      泛型
     * @return eventSource 当前请求信息，可用于判断是否处于执行状态和cancel操作
     */
    public <T extends BaseRequest> EventSource startSseRequest(String reqId, String url, T t, Map<String, String> headers, EventSourceListener callback) {
        LogUtil.i(TAG, "[startSseRequest]");
        String dataString = getJsonString(t);
        Map<String, String> postHeadersMap = getRequestHeaders(reqId);
        if (headers != null) {
            postHeadersMap.putAll(headers);
        }
        // t must not be null because its timeout is read here. The timeout becomes the SSE
        // client's read timeout.
        return OkHttpService.getInstance().startEventStream(reqId, url, dataString, t.getTimeout(), postHeadersMap, callback);
    }

    /**
     * @param t           请求参数
     * @param signTreeMap 签名参数
     * @param baseUrl     请求根地址
     * @param urlPath     请求地址path
     * @param callback    回调
     * @param <T>         泛型
     */
    public <T> Call postRequestWithSign(String reqId, T t, TreeMap<String, String> signTreeMap, String baseUrl, String urlPath, HttpResultCallback callback) {
        LogUtil.i(TAG, "[postRequestWithSign]");
        String dataString = getJsonString(t);
        // The URL includes the current time in milliseconds and a random4 nonce, so two identical
        // bodies still get different URLs. The signature is computed over dataString, and that
        // same string is then sent as the body.
        String url = SignUtils.getCompleteUrl(System.currentTimeMillis(), RandomIdUtils.random4(),
                baseUrl, urlPath, "POST", signTreeMap, dataString, appId, appKey);
        Map<String, String> postHeadersMap = getRequestHeaders(reqId);
        // The signed path takes no caller headers; only the defaults from getRequestHeaders are
        // sent.
        Call call = OkHttpService.getInstance().postRequest(reqId, url, dataString, checkIfNeedSetTimeout(t), postHeadersMap, callback);
        return call;
    }

    /**
     * 设置appId
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * 设置appKey
     */
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * @param t          请求参数
     * @param signMap    签名参数
     * @param baseUrl    请求根地址
     * @param urlPath    请求地址path
     * @param callback   回调
     * @param <T>        泛型
     */
    public <T extends BaseRequest> EventSource startSseRequestWithSign(String reqId, T t, TreeMap<String, String> signMap, String baseUrl, String urlPath, EventSourceListener callback) {
        LogUtil.i(TAG, "[startSseWithSign]");
        String dataString = getJsonString(t);
        // Signing is the same as in postRequestWithSign, but the body goes out as an event stream
        // using t's timeout.
        String url = SignUtils.getCompleteUrl(System.currentTimeMillis(), RandomIdUtils.random4(), baseUrl, urlPath,
                "POST", signMap, dataString, appId, appKey);
        Map<String, String> postHeadersMap = getRequestHeaders(reqId);
        return OkHttpService.getInstance().startEventStream(reqId, url, dataString, t.getTimeout(), postHeadersMap, callback);
    }
    
    /**
     * Only a BaseRequest carries a timeout. A positive value other than 30000 is returned for
     * OkHttpService to set on the call before it is enqueued, overriding the client's 30000 ms call
     * timeout; for example, 60000 allows 60 s. Otherwise 0 is returned and 30000 stays.
     */
    private <T> long checkIfNeedSetTimeout(T t) {
        if (t instanceof BaseRequest) {
            long timeout = ((BaseRequest) t).getTimeout();
            // 30000ms 为默认超时时间，无需重复设置
            if (timeout > 0 && timeout != 30000L) {
                LogUtil.i(TAG, "Setting custom timeout: " + timeout + "ms");
                return timeout;
            }
        }
        return 0L;
    }

    private String convertEscapeCharacter(String jsonString) {
        try {
            jsonString = jsonString.replace("\\u2028", "\\n").replace("\\u2029", "\\n\\n");
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
        return jsonString;
    }

    private <T> String getJsonString(T t) {
        String jsonString;
        if (t instanceof String) {
            jsonString = (String) t;
        } else {
            try {
                jsonString = new GsonBuilder().disableHtmlEscaping().create().toJson(t);
                jsonString = convertEscapeCharacter(jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                jsonString = null;
                LogUtil.e(TAG, e.getMessage());
            }
        }
        return jsonString;
    }

    private Map<String, String> getRequestHeaders(String reqId) {
        // The map returned here must be mutable because entries are put into it. All three id
        // headers carry the same reqId value.
        Map<String, String> headersMap = odinHeaderTools.get(null);
        headersMap.put(REQID, reqId);
        headersMap.put(REQUEST_ID, reqId);
        headersMap.put(TRACE_ID, reqId);
        headersMap.put(CACHE_CONTROL_KEY, CACHE_CONTROL_VALUE);
        headersMap.put(ACCEPT_KEY, ACCEPT_VALUE);
        headersMap.put(CONTENT_TYPE_KEY, CONTENT_TYPE_VALUE);
        return headersMap;
    }
}
