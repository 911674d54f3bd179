/*
 * Base for signed request bodies. The constructor fixes the business key and a millisecond
 * timestamp. sign() turns a request into a query string via ParamUtils, appends a key parameter
 * and stores the SignUtils2 result.
 */
package com.platform.account.net.netrequest.bean;

import android.text.TextUtils;

import com.platform.account.net.AppContext;
import com.platform.account.net.netrequest.annotation.SignExempt;
import com.platform.account.net.utils.MetaDataUtil;
import com.platform.account.net.utils.ParamUtils;
import com.platform.account.net.utils.SignUtils2;
import com.platform.account.net.utils.XorStrings;

/**
 * 请求最基础实体，包含sign和时间戳和业务key
 */
public abstract class BaseRequest {

    @SignExempt
    private static final String ADD = "&";

    private final String bizk;

    private final long timestamp;

    @SignExempt
    private String sign;

    /**
     * Prefers the configured request business key; when there is no config or the key is empty, it
     * reads a string through MetaDataUtil instead.
     */
    protected BaseRequest() {
        if (AppContext.getAppConfig() != null && !TextUtils.isEmpty(AppContext.getAppConfig().getRequestBizKey())) {
            bizk = AppContext.getAppConfig().getRequestBizKey();
        } else {
            bizk = MetaDataUtil.getMetaDataString(AppContext.getContext(), XorStrings.xorConstant6());
        }
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * Ensures one separator before the key parameter: "a=1" and "a=1&" both become "a=1&key=...",
     * and an empty string becomes "key=...".
     */
    private String appendKey(String params) {
        if (!TextUtils.isEmpty(params) && !params.endsWith(ADD)) {
            params += ADD;
        }
        params += "key=" + XorStrings.xorConstant9();
        return params;
    }

    public String getBizk() {
        return bizk;
    }

    public String getSign() {
        return sign;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Signs the argument's fields but stores the result on this object, so subclasses pass
     * themselves.
     */
    public void sign(BaseRequest baseRequest) {
        this.sign = SignUtils2.sign(appendKey(ParamUtils.toQueryString(baseRequest)));

    }


}
