/*
 * Holds the network module's settings (environment, region, HTTPS flag, request business key,
 * device-info provider and log level) in an object made through the nested Builder. build() fills
 * in AppEnv.RELEASE when no environment was set, then hands the builder to the private
 * constructor, which copies the values across. newBuilder() goes the other way: it seeds a Builder
 * from an existing config, so a changed copy can be built without touching the original. The built
 * object stays mutable through its own setters, which change only that instance.
 */
package com.platform.account.net.app;

import androidx.annotation.Keep;

import com.platform.account.net.config.DeviceInfoProvider;
import com.platform.account.net.config.NetConfig;
import com.platform.account.net.config.OkHttpClientConfig;
import com.platform.account.net.config.RetrofitConfig;
import com.platform.account.net.log.CloudLogLevel;
import com.platform.account.net.log.LogProvider;

/**
 * 网络模块配置参数维护
 * 如果外部想使用默认的实现就直接调用build()，不需要实现其他的接口
 */
@Keep
public class AppConfig {

    private LogProvider mLogProvider;

    private CloudLogLevel mLogLevel;

    private AppEnv mAppEnv;

    private String mRegion;

    private boolean mIsHttps;

    /**
     * Business key for requests; BaseRequest uses it as its bizk value whenever it is non-empty
     * and otherwise falls back to a looked-up string.
     */
    private String mRequestBizKey;

    private DeviceInfoProvider mBizHeaderManager;

    private NetConfig mNetConfig;

    private OkHttpClientConfig mOkHttpClientConfig;

    private RetrofitConfig mRetrofitConfig;

    /**
     * Only build() calls this, so mAppEnv is never null here, because build() substitutes RELEASE
     * first.
     */
    private AppConfig(Builder builder) {
        this.mLogLevel = builder.mLogLevel;
        this.mAppEnv = builder.mAppEnv;
        this.mRegion = builder.mRegion;
        this.mIsHttps = builder.mIsHttps;
        this.mRequestBizKey = builder.mRequestBizKey;
        this.mBizHeaderManager = builder.mBizHeaderManager;
    }

    public AppEnv getAppEnv() {
        return mAppEnv;
    }

    /**
     * Returns a fresh Builder seeded with this config's values; changes made on it reach only the
     * AppConfig it later builds, not this one.
     */
    public Builder newBuilder() {
        return new Builder(this);
    }

    public String getRegion() {
        return mRegion;
    }

    public boolean isHttps() {
        return mIsHttps;
    }

    /**
     * Unlike Builder.build, this setter applies no RELEASE default, so passing null leaves
     * getAppEnv() returning null.
     */
    public void setAppEnv(AppEnv mAppEnv) {
        this.mAppEnv = mAppEnv;
    }

    public void setRegion(String mRegion) {
        this.mRegion = mRegion;
    }

    public void setIsHttps(boolean mIsHttps) {
        this.mIsHttps = mIsHttps;
    }

    public String getRequestBizKey() {
        return mRequestBizKey;
    }

    public void setRequestBizKey(String mRequestBizKey) {
        this.mRequestBizKey = mRequestBizKey;
    }

    public DeviceInfoProvider getBizHeaderManager() {
        return mBizHeaderManager;
    }

    public void setBizHeaderManager(DeviceInfoProvider mBizHeaderManager) {
        this.mBizHeaderManager = mBizHeaderManager;
    }

    public LogProvider getLogProvider() {
        return null;
    }

    public void setLogProvider(LogProvider logProvider) {

    }

    public CloudLogLevel getLogLevel() {
        return mLogLevel;
    }

    public void setLogLevel(CloudLogLevel mLogLevel) {
        this.mLogLevel = mLogLevel;
    }

    public NetConfig getNetConfig() {
        return null;
    }

    public void setNetConfig(NetConfig netConfig) {

    }

    public OkHttpClientConfig getOkHttpClientConfig() {
        return null;
    }

    public void setOkHttpClientConfig(OkHttpClientConfig okHttpClientConfig) {

    }

    public RetrofitConfig getRetrofitConfig() {
        return null;
    }

    public void setRetrofitConfig(RetrofitConfig retrofitConfig) {

    }


    @Keep
    public static class Builder {

        private LogProvider mLogProvider;

        private CloudLogLevel mLogLevel;

        private AppEnv mAppEnv;

        private String mRegion;

        /**
         * HTTPS is on unless a caller turns it off, so a config built from a plain new Builder()
         * reports isHttps() as true.
         */
        private boolean mIsHttps = true;

        private String mRequestBizKey;

        private DeviceInfoProvider mBizHeaderManager;

        private NetConfig mNetConfig;

        private OkHttpClientConfig mOkHttpClientConfig;

        private RetrofitConfig mRetrofitConfig;

        public Builder() {

        }


        /**
         * Seeds the builder with the same six values the private AppConfig constructor copies, so
         * build() on an unchanged builder yields an equal config.
         */
        public Builder(AppConfig appConfig) {
            this.mLogLevel = appConfig.mLogLevel;
            this.mAppEnv = appConfig.mAppEnv;
            this.mRegion = appConfig.mRegion;
            this.mIsHttps = appConfig.mIsHttps;
            this.mRequestBizKey = appConfig.mRequestBizKey;
            this.mBizHeaderManager = appConfig.mBizHeaderManager;
        }

        public Builder setAppEnv(AppEnv appEnv) {
            this.mAppEnv = appEnv;
            return this;
        }

        public Builder setRegion(String region) {
            this.mRegion = region;
            return this;
        }

        public Builder setIsHttps(boolean https) {
            this.mIsHttps = https;
            return this;
        }

        public Builder setRequestBizKey(String bizKey) {
            this.mRequestBizKey = bizKey;
            return this;
        }

        public Builder setBizHeaderManager(DeviceInfoProvider manager) {

            this.mBizHeaderManager = manager;
            return this;
        }

        public Builder setLogProvider(LogProvider provider) {
            return this;
        }

        public Builder setLogLevel(CloudLogLevel logLevel) {
            this.mLogLevel = logLevel;
            return this;
        }

        public Builder setNetConfig(NetConfig netConfig) {
            return this;
        }

        public Builder setOkHttpClientConfig(OkHttpClientConfig okHttpClientConfig) {
            return this;
        }

        public Builder setRetrofitConfig(RetrofitConfig retrofitConfig) {
            return this;
        }

        /**
         * Substitutes AppEnv.RELEASE for a missing environment before construction; the default is
         * written back into the builder, so later builds from it keep RELEASE too.
         */
        public AppConfig build() {
            if (mAppEnv == null) {
                mAppEnv = AppEnv.RELEASE;
            }
            return new AppConfig(this);
        }
    }

}
