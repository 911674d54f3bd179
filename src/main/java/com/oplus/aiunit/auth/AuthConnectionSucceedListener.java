/*
 * Connection success listener that stores the given auth callback in a final field set once.
 */
package com.oplus.aiunit.auth;

import com.oplus.ocs.base.common.api.OnConnectionSucceedListener;

public final class AuthConnectionSucceedListener implements OnConnectionSucceedListener {
    public final AuthCallback callback;

    public AuthConnectionSucceedListener(AuthCallback callback) {
        this.callback = callback;
    }
}
