// Stand-in for the maker's AI unit SDK class FramePackage: one frame of parameters sent between client and AI service.
package com.oplus.aiunit.core;

public class FramePackage {
    public static final String KEY_CONFIG_UUID = "package::config_uuid";
    public static final String KEY_JSON_RESULT = "package::json_result";
    public static final String KEY_JSON_SOURCE = "package::json_source";
    public static final String KEY_ERROR_CODE = "package::error_code";
    public static final String KEY_ERROR_MESSAGE = "package::error_message";
    public static final String KEY_CLIENT_MESSENGER = "package:client_messenger";

    private final ParamPackage paramPackage = new ParamPackage();

    public FramePackage() {
        this(null);
    }

    public FramePackage(String configUuid) {
        if (configUuid != null) {
            paramPackage.setParam(KEY_CONFIG_UUID, configUuid);
        }
    }

    public ParamPackage getParamPackage() {
        return paramPackage;
    }

    public void setParam(String key, Object value) {
        paramPackage.setParam(key, value);
    }

    public String getParamStr(String key) {
        return paramPackage.getParamStr(key);
    }

    public int getParamInt(String key) {
        return paramPackage.getParamInt(key);
    }

    public String getJsonResultParam() {
        return paramPackage.getParamStr(KEY_JSON_RESULT);
    }

    public void setJsonResultParam(String json) {
        paramPackage.setParam(KEY_JSON_RESULT, json);
    }

    public int getIntErrorCode() {
        return paramPackage.getParamInt(KEY_ERROR_CODE);
    }

    public void setIntErrorCode(int code) {
        paramPackage.setParam(KEY_ERROR_CODE, code);
    }

    /** The parameters under the short name some SDK callers use. */
    public ParamPackage i() {
        return paramPackage;
    }

    /** A byte-array parameter (short name some SDK callers use), or null. */
    public byte[] s(String key) {
        Object value = paramPackage.getParam(key);
        return value instanceof byte[] ? (byte[]) value : null;
    }

    /** Records an error code on the frame (short name some SDK callers use). */
    public void t(com.oplus.aiunit.core.protocol.common.ErrorCode code) {
        setIntErrorCode(code.value());
    }

    public String getErrorMessage() {
        return paramPackage.getParamStr(KEY_ERROR_MESSAGE);
    }

    public void setErrorMessage(String message) {
        paramPackage.setParam(KEY_ERROR_MESSAGE, message);
    }
}
