// Stand-in for the account SDK's result codes (4041 token expired, 4042 not signed in, as the app reads them).
package com.platform.usercenter.account.ams.ipc;

public enum ResponseEnum {
    SUCCESS(0, "success"),
    NET_AUTH_EXPIRED(4041, "token expired"),
    ERROR_NOT_AUTH(4042, "not signed in"),
    ERROR_UNKNOWN_CLIENT_ERROR(-1001, "unknown client error"),
    REMOTE_SERVICE_DEAD(-1002, "account service died"),
    ERROR_REQUEST_TIMEOUT(-1003, "request timed out"),
    ERROR_GET_OP_AGENT_ERROR(-1004, "account agent unavailable"),
    PARSE_ID_ERROR(-1005, "id could not be parsed");

    private final int code;
    private final String remark;

    ResponseEnum(int code, String remark) {
        this.code = code;
        this.remark = remark;
    }

    public int getCode() {
        return code;
    }

    public String getRemark() {
        return remark;
    }
}
