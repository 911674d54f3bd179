// Stand-in for the account SDK's client config: app id, key and request timeout.
package com.platform.usercenter.account.ams;

public class AcAccountConfig {
    public static final long DEFAULT_REQ_TIMEOUT = 5000L;

    private final String appId;
    private final String appKey;
    private final long timeout;

    private AcAccountConfig(Builder builder) {
        this.appId = builder.appId;
        this.appKey = builder.appKey;
        this.timeout = builder.timeout;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public long getTimeout() {
        return timeout;
    }

    public static class Builder {
        private String appId;
        private String appKey;
        private long timeout = DEFAULT_REQ_TIMEOUT;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public AcAccountConfig create() {
            return new AcAccountConfig(this);
        }
    }
}
