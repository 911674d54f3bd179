/*
 * Contract for a component that runs one HttpRequest and returns its HttpResult.
 */
package com.oplus.uxsupportlib.uxnetwork.internal.http;

import com.oplus.uxsupportlib.uxnetwork.http.HttpRequest;
import com.oplus.uxsupportlib.uxnetwork.http.HttpResult;

/**
 * Description: 请求处理
 */
public interface HttpRequestHandler {
    HttpResult execute(HttpRequest request);
}
