/*
 * Turns a ClientConfig into an OkHttpClient. ClientConfig is built only through withInterceptors,
 * which copies the given interceptors and leaves the three timeouts at 30 seconds and every
 * socket, TLS and listener field null. createClient then copies each non-null setting onto an
 * OkHttpClient.Builder and adds the interceptors in list order.
 */
package com.platform.account.net.netrequest.provider;

import com.platform.account.net.AppContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public abstract class HttpClientFactory {

    public static class ClientConfig {
        /**
         * Timeouts are in seconds; createClient applies them with TimeUnit.SECONDS.
         */
        private int connectTimeout = 30;
        private int readTimeout = 30;
        private int writeTimeout = 30;
        private SocketFactory socketFactory;
        private SSLSocketFactory sslSocketFactory;
        private X509TrustManager trustManager;
        private HostnameVerifier hostnameVerifier;
        private List interceptors = new ArrayList<>();
        private EventListener eventListener;
        private EventListener.Factory eventListenerFactory;

        /**
         * Copies the list elements into its own list, so later changes to the caller's list do not
         * reach this config. A null list leaves the chain empty.
         */
        private ClientConfig(List list) {
            if (list != null) {
                interceptors.addAll(list);
            }

            // the returned config is not applied
            if(AppContext.getAppConfig()!=null){
                AppContext.getAppConfig().getOkHttpClientConfig();
            }
        }

        public static ClientConfig withInterceptors(List interceptorList){
            return new ClientConfig(interceptorList);
        }
    }

    public static OkHttpClient createClient(ClientConfig config) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // A null config yields a client with OkHttp's built-in defaults and no interceptors.
        if (config == null) {
            return builder.build();
        }

        builder.connectTimeout(config.connectTimeout, TimeUnit.SECONDS)
                .readTimeout(config.readTimeout, TimeUnit.SECONDS)
                .writeTimeout(config.writeTimeout, TimeUnit.SECONDS);

        if (config.socketFactory != null) {
            builder.socketFactory(config.socketFactory);
        }

        // OkHttp takes the SSL socket factory and its trust manager together, so a factory without
        // a manager is ignored.
        if (config.sslSocketFactory != null && config.trustManager != null) {
            builder.sslSocketFactory(config.sslSocketFactory, config.trustManager);
        }

        if(config.hostnameVerifier != null) {
            builder.hostnameVerifier(config.hostnameVerifier);
        }

        if(config.eventListener != null) {
            builder.eventListener(config.eventListener);
        }

        if(config.eventListenerFactory != null) {
            builder.eventListenerFactory(config.eventListenerFactory);
        }

        if (config.interceptors != null) {
            Iterator it = config.interceptors.iterator();
            while (it.hasNext()) {
                // Each element is cast to Interceptor here, so a list holding any other type fails
                // with ClassCastException while the client is being built.
                Interceptor interceptor = (Interceptor) it.next();
                builder.addInterceptor(interceptor);
            }
        }

        return builder.build();
    }


}
