/*
 * Hands out Retrofit instances for a given base URL through a lazily created singleton. Each
 * getRetrofit call builds a fresh Retrofit on a fresh default OkHttpClient from
 * DefaultClientProvider, with responses converted by CloudGsonConverterFactory. Nothing is cached
 * per URL.
 */
package com.platform.account.net.netrequest.provider;

import com.platform.account.net.AppContext;
import com.platform.account.net.netrequest.converter.CloudGsonConverterFactory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class RetrofitProvider {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed instance to
     * other threads.
     */
    private static volatile RetrofitProvider instance = null;

    private RetrofitProvider() {

    }

    public static RetrofitProvider getInstance() {
        if(instance==null) {
            synchronized(RetrofitProvider.class) {
                if(instance == null) {
                    instance = new RetrofitProvider();
                }
            }
        }

        return instance;
    }

    private Retrofit buildRetrofit(String baseUrl, OkHttpClient client) {
        Retrofit.Builder builder = new Retrofit.Builder();
        // Retrofit rejects a null or unparseable base URL, as well as one whose path does not end
        // in a slash.
        builder.baseUrl(baseUrl);
        builder.client(client);

        // the returned config is not applied
        if(AppContext.getAppConfig() != null) {
            AppContext.getAppConfig().getRetrofitConfig();
        }

        builder.addConverterFactory(CloudGsonConverterFactory.create());

        return builder.build();
    }

    private Retrofit createRetrofit(String baseUrl) {
        return buildRetrofit(baseUrl, DefaultClientProvider.getDefaultClient());
    }

    public Retrofit getRetrofit(String baseUrl) {
        return createRetrofit(baseUrl);
    }
}
