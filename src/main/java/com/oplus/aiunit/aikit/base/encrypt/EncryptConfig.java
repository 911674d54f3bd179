/*
 * Holds the settings an encryption handler is set up from: a type plus either a public key or a
 * scene, host name and biz. The two-argument constructor fills only the key, and the four-argument
 * one fills only scene, host and biz. Unset strings stay empty, and AIKmsEncryptHandler treats an
 * empty key as a reason to skip initialization.
 */
package com.oplus.aiunit.aikit.base.encrypt;

public class EncryptConfig {
    public static final String ENCRYPT_TYPE_TEE = "tee";
    public static final String ENCRYPT_TYPE_ALLAWN = "allawn";
    public static final String ENCRYPT_TYPE_KMS = "kms";
    private String encryptType;
    private String scene = "";
    private String biz = "";
    private String hostName = "";
    private String publickKey = "";

    public EncryptConfig(String encryptType, String publickKey) {
        this.encryptType = encryptType;
        this.publickKey = publickKey;
    }

    public EncryptConfig(String encryptType, String scene, String hostName, String biz) {
        this.encryptType = encryptType;
        this.scene = scene;
        this.hostName = hostName;
        this.biz = biz;
    }

    public String getBiz() {
        return biz;
    }

    public String getEncryptType() {
        return encryptType;
    }

    public String getHostName() {
        return hostName;
    }

    public String getPublickKey() {
        return publickKey;
    }

    public String getScene() {
        return scene;
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }

    public void setEncryptType(String encryptType) {
        this.encryptType = encryptType;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setPublickKey(String publickKey) {
        this.publickKey = publickKey;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }
}
