/*
 * Forwards a keyed Bundle to a KeyguardEventChannel only if the channel is a KeyguardStyleWrapper
 * that reports a handler. It sends a deep copy so receivers never share the caller's Bundle, and a
 * null bundle is sent as null.
 */
package com.oplus.keyguard.comm;

import android.os.Bundle;

import com.oplus.keyguard.KeyguardEventChannel;

public abstract class BundleDispatcher {
    public static final void dispatchBundle(KeyguardEventChannel target, String key, Bundle bundle) {
        KeyguardStyleWrapper keyguardStyleWrapper = target instanceof KeyguardStyleWrapper ? (KeyguardStyleWrapper) target : null;
        if (keyguardStyleWrapper == null) {
            return;
        }
        if (keyguardStyleWrapper.hasAnyHandler()) {
            target.sendEvent(key, bundle != null ? bundle.deepCopy() : null);
        }
    }
}
