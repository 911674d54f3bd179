// Stand-in for the key service's refusal (unknown key material or a failed cipher).
package com.andes.crypto.exception;

public class AuthException extends java.io.IOException {
    public AuthException(String message, Throwable cause) {
        super(message, cause);
    }
}
