// Stand-in for the account SDK's queued callback: a waiting caller and the trace id of its request.
package com.platform.usercenter.account.ams.apis;

public class AcInnerCallbackWrapper {
    public final String traceId;
    public final AcCallback<Object> callback;

    public AcInnerCallbackWrapper(String traceId, AcCallback<Object> callback) {
        this.traceId = traceId;
        this.callback = callback;
    }
}
