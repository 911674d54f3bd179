/*
 * Connection failure listener that stores the given auth callback and client in final fields set
 * once by the constructor.
 */
package com.oplus.aiunit.auth;

import com.oplus.ocs.base.common.api.OnConnectionFailedListener;

public final class AuthConnectionFailedListener implements OnConnectionFailedListener {
    public final AuthCallback callback;
    public final AuthClient client;

    public AuthConnectionFailedListener(AuthCallback callback, AuthClient client) {
        this.callback = callback;
        this.client = client;
    }
}
