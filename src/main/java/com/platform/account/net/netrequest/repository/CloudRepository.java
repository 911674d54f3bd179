/*
 * Fetches the dynamic host configuration with one blocking call to CloudInnerService, through a
 * service created by NetRequestFactory. An IOException, a null response, a non-2xx status and an
 * empty body all end in a null return after logging. Callers cannot tell these failures apart and
 * must null-check the result.
 */
package com.platform.account.net.netrequest.repository;

import com.platform.account.net.log.CloudNetLog;
import com.platform.account.net.netrequest.NetRequestFactory;
import com.platform.account.net.netrequest.bean.DynamicHostRequest;
import com.platform.account.net.netrequest.bean.DynamicHostResponse;
import com.platform.account.net.netrequest.service.CloudInnerService;
import com.platform.account.net.netrequest.uc.CoreResponse;

import java.io.IOException;

import retrofit2.Response;

public abstract class CloudRepository {

    public static DynamicHostResponse getDynamicHostConfig2(String baseUrl) {
        DynamicHostRequest request = new DynamicHostRequest();
        Response<CoreResponse<DynamicHostResponse>> response = null;
        try {
            // execute() runs the request on the calling thread, so this method must not be called
            // on the Android main thread.
            response = ((CloudInnerService) NetRequestFactory.createService(baseUrl, CloudInnerService.class)).getDynamicHostConfig(request).execute();
        }catch (IOException e)
        {
            e.printStackTrace();
        }

        if (response == null) {
            CloudNetLog.warn("CloudRepository", "getDynamicHostConfig, response is null");
            return null;
        }

        CloudNetLog.warn("CloudRepository", "getDynamicHostConfig, response = " + response) ;
        // isSuccessful covers status codes 200 to 299. For any other code the error body is not
        // read and null is returned.
        if (response.isSuccessful()) {
            CoreResponse<DynamicHostResponse> responseBody = response.body();
            if (responseBody != null) {
                CloudNetLog.warn("CloudRepository", "getDynamicHostConfig, responseBody = " + responseBody);
                // The data field may itself be null even when the envelope parsed.
                return responseBody.getData();
            } else {
                CloudNetLog.warn("CloudRepository", "getDynamicHostConfig, responseBody is null");
            }
        }
        return null;
    }
}
