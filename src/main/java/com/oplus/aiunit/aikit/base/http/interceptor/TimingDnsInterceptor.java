/*
 * OkHttp Dns implementation that passes each hostname lookup to the system resolver, logs at info
 * level how many milliseconds it took, and returns the addresses unchanged.
 */
package com.oplus.aiunit.aikit.base.http.interceptor;

import androidx.annotation.NonNull;

import com.oplus.aiunit.aikit.base.encrypt.StringBuilderHelper;
import com.oplus.aiunit.aikit.base.utils.LogUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

public class TimingDnsInterceptor implements Dns {
    private final static String TAG = "TimingDnsInterceptor";

    @NonNull
    @Override
    public List<InetAddress> lookup(@NonNull String hostname) throws UnknownHostException {
        long t1 = System.currentTimeMillis();
        // SYSTEM is OkHttp's default resolver; if it throws UnknownHostException, nothing is
        // logged and the exception propagates to the caller.
        List<InetAddress> addresses = SYSTEM.lookup(hostname);
        long t2 = System.currentTimeMillis();
        LogUtil.i(TAG, StringBuilderHelper
                .createBuilder("DNS resolution for ")
                .append(t2 - t1)
                .append(" ms.")
                .toString());
        return addresses;
    }
}
