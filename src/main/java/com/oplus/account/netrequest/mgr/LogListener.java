package com.oplus.account.netrequest.mgr;

public interface LogListener {
    void error(String str, String str2);

    void info(String str, String str2);
}
