// Stand-in for the crypto SDK's data ciphers.
package com.allawn.cryptography.entity;

public enum EncryptAlgorithmEnum {
    AES_GCM_NOPADDING_256
}
