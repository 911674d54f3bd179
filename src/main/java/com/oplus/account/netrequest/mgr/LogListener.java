/*
 * Callback that receives error and info log lines, each with a tag.
 */
package com.oplus.account.netrequest.mgr;

public interface LogListener {
    void error(String tag, String msg);

    void info(String tag, String msg);
}
