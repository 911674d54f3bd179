/*
 * Attaches common headers to each request that isIntercepted accepts. The header map is merged
 * from the base, device and client header providers and then from the provider's own common
 * headers. Later sources overwrite equal keys, so common headers win. Failures while building
 * headers are logged and the request goes on; failures further down the chain are rethrown as
 * IOException.
 */
package com.platform.account.net.netrequest.uc;

import android.content.Context;

import com.platform.account.net.config.DeviceInfoProvider;
import com.platform.account.net.log.CloudNetLog;
import com.platform.account.net.netrequest.header.BaseHeaderProvider;
import com.platform.account.net.netrequest.header.DeviceHeaderProvider;
import com.platform.account.net.netrequest.interceptor.BaseInterceptor;
import com.platform.account.net.utils.ClientHeaders;
import com.platform.account.net.utils.HeaderEncoder;
import com.platform.account.net.utils.StringUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the common request headers.
 */
public class HeaderInterceptor extends BaseInterceptor {

  private final Context context;
  private final DeviceInfoProvider headerConfig;

  public HeaderInterceptor(Context context, DeviceInfoProvider config) {
    this.context = context;
    this.headerConfig = config;
  }

  @Override
  public Response intercept(Interceptor.Chain chain) throws IOException {
    Request request = chain.request();

    if (!this.isIntercepted(request)) {
      // no need intercept
      CloudNetLog.warn("HeaderInterceptor", "no need intercept");
      return chain.proceed(request);
    }

    try {
      // If building the map throws, no headers are added. If the loop throws partway, the request
      // keeps the headers added before the failure.
      Map<String, String> headerMap = BaseHeaderProvider.buildHeaders(context, headerConfig);
      headerMap.putAll(DeviceHeaderProvider.buildHeaders(context, headerConfig));
      headerMap.putAll(ClientHeaders.buildClientHeaders(headerConfig));
      if (headerConfig != null && headerConfig.getCommonHeader()!=null){
        headerMap.putAll(headerConfig.getCommonHeader());
      }
      if (!headerMap.isEmpty()) {
        for (Map.Entry<String, String> entry : headerMap.entrySet()) {
          String key = entry.getKey();
          String value = entry.getValue();
          // Entries with an empty key or value are skipped. Values are trimmed before
          // HeaderEncoder encodes them.
          if (!StringUtils.isEmpty(key) && !StringUtils.isEmpty(value)) {
            String newValue = HeaderEncoder.encode(value.trim());
            // addHeader appends, so a header the request already carries is kept alongside the new
            // value.
            request = request.newBuilder().addHeader(key.trim(), newValue).build();
          }
        }
      }
    } catch (Exception e) {
      CloudNetLog.error("HeaderInterceptor", e.toString());
    }

    try {
      return chain.proceed(request);
    } catch (Exception ex) {
      CloudNetLog.error("HeaderInterceptor", ex.toString());
      // Any exception, including an IOException, is wrapped in a new IOException, the only checked
      // type intercept may throw.
      throw new IOException(ex);
    }
  }
}
