// Stand-in for the crypto SDK's init settings: device id, host per business key and the scenes.
package com.allawn.cryptography.entity;

import android.content.Context;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CryptoInitParameters {
    private final Context context;
    private final String deviceId;
    private final Map<String, String> bizHostnameMap;
    private final List<SceneConfig> sceneConfigList;

    private CryptoInitParameters(Builder builder) {
        this.context = builder.context;
        this.deviceId = builder.deviceId;
        this.bizHostnameMap = builder.bizHostnameMap;
        this.sceneConfigList = builder.sceneConfigList;
    }

    public Context getContext() {
        return context;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public Map<String, String> getBizHostnameMap() {
        return bizHostnameMap;
    }

    public List<SceneConfig> getSceneConfigList() {
        return sceneConfigList;
    }

    public static class Builder {
        private final Context context;
        private String deviceId;
        private Map<String, String> bizHostnameMap = Collections.emptyMap();
        private List<SceneConfig> sceneConfigList = Collections.emptyList();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setBizHostnameMap(Map<String, String> bizHostnameMap) {
            this.bizHostnameMap = bizHostnameMap;
            return this;
        }

        public Builder setSceneConfigList(List<SceneConfig> sceneConfigList) {
            this.sceneConfigList = sceneConfigList;
            return this;
        }

        public CryptoInitParameters build() {
            return new CryptoInitParameters(this);
        }
    }
}
