/*
 * Configurable client that lazily builds and caches one OkHttpClient and one Retrofit per
 * instance. Callers set the base URL, debug flag and header provider on Builder, then call
 * getRetrofit, which first obtains the OkHttpClient. That client starts from a builder with a
 * 5-second connect timeout and 30-second read and write timeouts, plus optional trust setup from
 * ClientConfigHelper. Five default interceptors are inserted at the head of the interceptor list,
 * each list entry is copied onto the builder, and event listeners are applied. Retrofit then adds
 * the optional call adapter, a plain Gson converter and the base URL.
 */
package com.platform.account.net.netrequest.uc;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.platform.account.net.AppContext;
import com.platform.account.net.app.AppEnv;
import com.platform.account.net.config.DeviceInfoProvider;
import com.platform.account.net.log.CloudNetLog;
import com.platform.account.net.netrequest.header.DefaultHeaderConfig;
import com.platform.account.net.netrequest.interceptor.CloudLoggingInterceptor;
import com.platform.account.net.netrequest.interceptor.CommonParamsInterceptor;
import com.platform.account.net.netrequest.interceptor.RetryInterceptor;
import com.platform.account.net.utils.ClientConfigHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Client for cloud request.
 * 对外的请求client
 *
 */
public final class CloudNetClient {
    /**
     * 请求的域名
     */
    private final String baseUrl;

    /**
     * 是否开启调试模式
     */
    private final boolean debug;
    /**
     * May be null. Header creation then falls back to DefaultHeaderConfig, while CommonInterceptor
     * receives the null as is.
     */
    private final DeviceInfoProvider clientConfig;
    private final Object tag;
    /**
     * The same LinkedList object the Builder owns, not a copy. Default interceptors inserted here
     * therefore also appear in the Builder's list and in any other client built from that Builder.
     */
    private final LinkedList interceptors;
    /**
     * Read from the Builder's static field, so each client takes whatever reference was last
     * stored there for all builders.
     */
    private final WeakReference contextRef;
    private final CallAdapter.Factory callAdapterFactory;

    /**
     * Insertion position for the default interceptors. It is null from the Builder unless set, in
     * which case addDefaultInterceptors starts it at 0.
     */
    private AtomicInteger interceptorIndex;

    // 以下变量从Builder赋值
    EventListener.Factory eventListenerFactory;
    private final List pendingItems;
    EventListener eventListener;

    // 创建好的OkHttpClient和Retrofit（缓存）
    private OkHttpClient okHttpClient;
    private Retrofit retrofit;

    // CloudNetClient构造方法，只能由Builder构建
    CloudNetClient(Builder builder) {
        this.debug = builder.debug;
        this.baseUrl = builder.baseUrl;
        this.interceptors = builder.interceptors;
        this.contextRef = Builder.contextRef;
        this.tag = builder.tag;
        this.clientConfig = builder.clientConfig;
        this.interceptorIndex = builder.interceptorIndex;
        this.eventListener = builder.eventListener;
        this.eventListenerFactory = builder.eventListenerFactory;
        this.pendingItems = builder.pendingItems;
        this.callAdapterFactory = builder.callAdapterFactory;
    }

    // pendingItems 非空时直接失败
    private void dispatchPendingBefore() {
        Iterator iterator = this.pendingItems.iterator();
        if (iterator.hasNext()) {
            com.garberex.appcompat.opensource.a_2.a(iterator.next());
            throw null;
        }
    }

    // pendingItems 非空时直接失败
    private void dispatchPendingAfter() {
        Iterator iterator = this.pendingItems.iterator();
        if (iterator.hasNext()) {
            com.garberex.appcompat.opensource.a_2.a(iterator.next());
            throw null;
        }
    }

    // pendingItems 非空时直接失败
    private void dispatchPendingFinal() {
        Iterator iterator = this.pendingItems.iterator();
        if (iterator.hasNext()) {
            com.garberex.appcompat.opensource.a_2.a(iterator.next());
            throw null;
        }
    }

    // 封装循环add过程
    private void addInterceptors(OkHttpClient.Builder builder) {
        // ListUtils treats a null list like an empty one, so nothing is added in either case.
        if(ListUtils.isNullOrEmpty(interceptors)) {
            return;
        }
        Iterator iterator = interceptors.iterator();

        // Entries are added in list order, which is the order OkHttp runs them.
        while(iterator.hasNext()) {
            Interceptor interceptor = (Interceptor)iterator.next();
            builder.addInterceptor(interceptor);
        }
    }

    private static void logMessage(String message){
        CloudNetLog.info("Net", message);
    }



    /**
     * Follows the same rule as the default provider: BODY outside RELEASE, and BASIC in release or
     * without an app config.
     */
    private CloudLoggingInterceptor createLoggingInterceptor() {
        CloudLoggingInterceptor interceptor = new CloudLoggingInterceptor(s -> logMessage(s));
        if(AppContext.getAppConfig() != null) {
            if(AppContext.getAppConfig().getAppEnv() != AppEnv.RELEASE) {
                interceptor.setLevel(CloudLoggingInterceptor.Level.BODY);
            }else{
                interceptor.setLevel(CloudLoggingInterceptor.Level.BASIC);
            }
        } else {
            interceptor.setLevel(CloudLoggingInterceptor.Level.BASIC);
        }
        return interceptor;
    }

    // 创建HeaderInterceptor
    private HeaderInterceptor createHeaderInterceptor() {
        // A null clientConfig falls back to DefaultHeaderConfig, so HeaderInterceptor always gets
        // a provider.
        DeviceInfoProvider config;
        if (clientConfig != null) {
            config = clientConfig;
        } else {
            config = new DefaultHeaderConfig();
        }

        return new HeaderInterceptor(AppContext.getContext(), config);
    }

    // 创建Google gson
    private Gson createGson() {
        // A default Gson with no custom type adapters or naming policy.
        return (new GsonBuilder()).create();
    }

    // 配置 Retrofit.Builder
    private Retrofit.Builder configureRetrofit(Gson gson) {
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        if (this.contextRef != null && this.contextRef.get() != null) {
            com.garberex.appcompat.opensource.a_2.a(this.contextRef.get());
            throw null;
        }

        // The call adapter factory is optional; without one, Retrofit uses its built-in Call
        // adapter.
        if (this.callAdapterFactory != null) {
            retrofitBuilder.addCallAdapterFactory(this.callAdapterFactory);
        }

        // Retrofit's baseUrl throws on a null or unparseable value, so a bad URL from the Builder
        // surfaces here.
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson)).baseUrl(this.baseUrl);
        return retrofitBuilder;
    }

    private Interceptor createCommonInterceptor() {
        return new CommonInterceptor(clientConfig);
    }

    private void addDefaultInterceptors() {
        if (this.interceptorIndex == null) {
            this.interceptorIndex = new AtomicInteger(0);
        }

        this.dispatchPendingBefore();
        // Each getAndIncrement returns the current slot and then advances it. Starting at 0, the
        // defaults land at positions 0 to 4 in this order: header, common params, retry, logging,
        // common. All of them sit ahead of anything already in the list.
        interceptors.add(this.interceptorIndex.getAndIncrement(), this.createHeaderInterceptor());
        interceptors.add(this.interceptorIndex.getAndIncrement(), new CommonParamsInterceptor());
        interceptors.add(this.interceptorIndex.getAndIncrement(), new RetryInterceptor());
        this.dispatchPendingFinal();
        interceptors.add(this.interceptorIndex.getAndIncrement(), this.createLoggingInterceptor());
        interceptors.add(this.interceptorIndex.getAndIncrement(), this.createCommonInterceptor());
        this.dispatchPendingAfter();
    }

    private void applyEventListeners(OkHttpClient.Builder builder) {
        // When both a listener and a factory are set, OkHttp keeps only the last one applied, so
        // the factory wins.
        if (this.eventListener != null) {
            builder.eventListener(this.eventListener);
        }

        if (this.eventListenerFactory != null) {
            builder.eventListenerFactory(this.eventListenerFactory);
        }

    }

    private void applyTrustConfig(OkHttpClient.Builder builder) {
        // No trust setup happens without a live context reference.
        if (this.contextRef == null || this.contextRef.get() == null) {
            return;
        }

        // Applies the helper's settings to the builder, using the application context and the tag.
        ClientConfigHelper.configure(AppContext.getContext(), builder, this.tag);
        com.garberex.appcompat.opensource.a_2.a(this.contextRef.get());

        if (this.debug) {
            throw null;
        }
    }

    // 获取OkHttpClient（懒加载）
    public OkHttpClient getOkHttpClient() {
        // Order matters here. The defaults must be inserted into the list before addInterceptors
        // copies it onto the builder, or the built client would lack them. Later calls return the
        // cached client without adding the defaults again.
        if (this.okHttpClient == null) {
            OkHttpClient.Builder builder = this.newClientBuilder();
            this.applyTrustConfig(builder);
            this.addDefaultInterceptors();
            this.addInterceptors(builder);
            this.applyEventListeners(builder);
            this.okHttpClient = builder.build();
        }

        return this.okHttpClient;
    }

    // 根据配置得到Retrofit
    public Retrofit getRetrofit() {
        if (this.retrofit == null) {
            // Obtaining the Retrofit also builds the OkHttpClient if needed, so the Retrofit
            // always carries the default interceptors.
            this.retrofit = this.configureRetrofit(this.createGson()).client(this.getOkHttpClient()).build();
        }

        return this.retrofit;
    }

    // 创建OkHttpClient.Builder
    public OkHttpClient.Builder newClientBuilder() {
        // Public, so callers can get a builder with the same timeouts. It carries no interceptors
        // or trust settings.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(5L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS);

        return builder;
    }

    // 利用Builder模式创建CloudNetClient
    public static final class Builder {
        /**
         * Static and public, so a value stored here is seen by every Builder and by every client
         * built afterwards.
         */
        public static WeakReference contextRef;
        final String baseUrl;
        boolean debug;
        final LinkedList interceptors;
        DeviceInfoProvider clientConfig;
        Object tag;
        AtomicInteger interceptorIndex;
        EventListener eventListener;
        EventListener.Factory eventListenerFactory;
        final List pendingItems;
        private CallAdapter.Factory callAdapterFactory;

        /**
         * Starts with an empty interceptor list and an empty pending list. baseUrl is not checked
         * here; it is first used when Retrofit is configured.
         */
        public Builder(String baseUrl) {
            this.baseUrl = baseUrl;
            this.interceptors = new LinkedList();
            this.pendingItems = new ArrayList();
        }

        public Builder withDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public CloudNetClient.Builder withConfig(DeviceInfoProvider config) {
            // A null config is ignored, so any earlier config stays in place.
            if(config == null) {
                return this;
            }

            this.clientConfig = config;
            return this;
        }

        public CloudNetClient build() {
            // The new client takes the builder's lists by reference.
            return new CloudNetClient(this);
        }
    }

}
