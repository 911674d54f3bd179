// Stand-in for the crypto SDK's per-scene settings.
package com.allawn.cryptography.entity;

public class SceneConfig {
    private String scene;
    private NegotiationAlgorithmEnum negotiationAlgorithm;
    private EncryptAlgorithmEnum encryptAlgorithm;
    private boolean needReuse;
    private long expireTime;
    private boolean needLongTermReuse;

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public NegotiationAlgorithmEnum getNegotiationAlgorithm() {
        return negotiationAlgorithm;
    }

    public void setNegotiationAlgorithm(NegotiationAlgorithmEnum negotiationAlgorithm) {
        this.negotiationAlgorithm = negotiationAlgorithm;
    }

    public EncryptAlgorithmEnum getEncryptAlgorithm() {
        return encryptAlgorithm;
    }

    public void setEncryptAlgorithm(EncryptAlgorithmEnum encryptAlgorithm) {
        this.encryptAlgorithm = encryptAlgorithm;
    }

    public boolean isNeedReuse() {
        return needReuse;
    }

    public void setNeedReuse(boolean needReuse) {
        this.needReuse = needReuse;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public boolean isNeedLongTermReuse() {
        return needLongTermReuse;
    }

    public void setNeedLongTermReuse(boolean needLongTermReuse) {
        this.needLongTermReuse = needLongTermReuse;
    }
}
