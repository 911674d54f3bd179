/*
 * A plain holder for primary and backup URLs, region, timeouts and retry count.
 */
package com.oplus.account.netrequest.mgr;

public class ConfigParams {
    public String primaryUrl = null;
    public String backupUrl = null;
    public String regionCode = null;
    public int connectTimeout;
    public int readTimeout;
    public int retryCount;
}
