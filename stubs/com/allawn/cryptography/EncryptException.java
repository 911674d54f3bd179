// Stand-in for the crypto SDK's failure of an encrypt or decrypt call.
package com.allawn.cryptography;

public class EncryptException extends Exception {
    public EncryptException(String message, Throwable cause) {
        super(message, cause);
    }
}
