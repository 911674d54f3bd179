/*
 * Process-wide entry point of the network layer. init copies the context, configuration,
 * interceptors, overseas flag and log listener into the ServiceFactory, AcLogger and
 * HeaderInterceptor statics. createService passes service creation to the ServiceFactory
 * singleton.
 */
package com.oplus.account.netrequest.mgr;

import android.content.Context;

import com.oplus.account.netrequest.intercepter.HeaderInterceptor;
import com.oplus.account.netrequest.utils.AcLogger;

import java.util.List;

public class RequestManager {

    public static final String DEBUG_HEADER_DISABLE_ENVELOPE = "DisableEnvelope";

    public static final String EXCEPTION_CERT_EXPIRED = "CertificateExpiredException";

    public static final String EXCEPTION_CERT_NOT_YET_VALID = "CertificateNotYetValidException";


    /**
     * Holder idiom: INSTANCE is created when the holder class is first loaded, at the first
     * getInstance call, and JVM class initialisation makes that happen once.
     */
    private static abstract class RequestManagerHolder {
        private static RequestManager INSTANCE = new RequestManager();
    }

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        return RequestManagerHolder.INSTANCE;
    }

    /**
     * 创建service服务对象
     */
    public Object createService(Class service) {
        return ServiceFactory.getInstance().createService(service);
    }

    public void init(Context appContext, ConfigParams params, boolean isOverseaLogin, List interceptors, LogListener api) {
        AcLogger.setLogListener(api);

        ServiceFactory.getInstance().setContext(appContext);

        ServiceFactory.getInstance().setConfigParams(params);

        ServiceFactory.getInstance().setInterceptors(interceptors);

        HeaderInterceptor.setOverseasClient(isOverseaLogin);


        // With null params, the header interceptor's key settings keep their earlier values.
        if (params != null) {
            HeaderInterceptor.setSignKey(params.primaryUrl);
            HeaderInterceptor.setSecretKey(params.backupUrl);
        }
    }
}
