// Stand-in for the key service's settings: the server public key the material is made for.
package com.andes.crypto.entity;

public class ConfigureEntity {
    private final String publicKey;

    private ConfigureEntity(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String publicKey;

        public Builder setPublicKey(String publicKey) {
            this.publicKey = publicKey;
            return this;
        }

        public ConfigureEntity build() {
            return new ConfigureEntity(publicKey);
        }
    }
}
