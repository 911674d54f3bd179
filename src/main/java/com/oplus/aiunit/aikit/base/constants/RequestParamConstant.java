/*
 * Holds the shared string keys, method names and numeric codes used in requests and callbacks;
 * apart from INSTANCE, every member is a compile-time constant, so callers read them through the
 * class rather than through an object. Error codes are offsets from one base value, and most codes
 * pair with a message string of matching name.
 */
package com.oplus.aiunit.aikit.base.constants;

/**
 * 请求参数常量类
 */
public final class RequestParamConstant {
    /**
     * Private, so the only instance is INSTANCE below.
     */
    private RequestParamConstant() {

    }

    /**
     * Single shared instance; it holds no state, since all other members are static.
     */
    public static final RequestParamConstant INSTANCE = new RequestParamConstant();

    /** 默认的appTag */
    public static final String DEFAULT_APP_TAG = "defaultAppTag";

    /** CALLBACK 相关常量 */
    public static final String CALLBACK_METHOD_ON_HEART = "callback_method_on_heart";
    /**
     * Callback method names; each value is distinct, so one string is enough to tell the callbacks
     * apart.
     */
    public static final String CALLBACK_METHOD_ON_START = "callback_method_on_start";
    public static final String CALLBACK_METHOD_ON_DATA_AVAILABLE = "callback_method_on_data_available";
    public static final String CALLBACK_METHOD_ON_PROCESS = "callback_method_on_process";
    public static final String CALLBACK_METHOD_ON_RESULT = "callback_method_on_result";
    public static final String CALLBACK_METHOD_ON_ERROR = "callback_method_on_error";
    /** 用于自定义参数保存使用 */
    public static final String KEY_METHOD_NAME = "custom::method_name";
    /**
     * Keys under the custom:: prefix, which keeps them apart from unprefixed keys such as
     * SDK_VERSION.
     */
    public static final String KEY_CALL_BACK_TYPE = "custom::callback_type";
    public static final String KEY_BIZ_KEY = "custom::biz_key";
    public static final String SDK_VERSION = "sdk_version";

    /** 公共通讯常量 */
    public static final String METHOD_INIT = "method_init";
    /**
     * Method names for init, the two version queries, release and cancel.
     */
    public static final String METHOD_GET_PLUGIN_VERSION = "method_get_plugin_version";
    public static final String METHOD_GET_ALGORITHM_VERSION = "method_get_algorithm_version";
    public static final String METHOD_RELEASE = "method_release";
    public static final String METHOD_REQUEST_CANCEL = "method_request_cancel";


    /**
     * Success is 0 and failure -1, so neither value overlaps the error codes, which start at
     * 800000.
     */
    public static final int PROCESS_RESULT_CODE_SUCCESS = 0;
    public static final int PROCESS_RESULT_CODE_FAILED = -1;

    /**
     * Uses the package:: prefix rather than custom::.
     */
    public static final String KEY_CONFIG_UUID_TYPE = "package::config_uuid";

    /* 错误码 code 信息 msg 定义 */
    /** 错误码基点 */
    public static final int ERROR_CODE_BASE = 800000;
    /** 未知错误 **/
    public static final int ERROR_CODE_UNKNOWN = ERROR_CODE_BASE;
    /**
     * Unknown error uses the base value itself, so its code is 800000, and each later code adds
     * one to the offset.
     */
    public static final String ERROR_MSG_UNKNOWN = "error msg unknown";
    /** 解析json失败 */
    public static final int ERROR_CODE_PARSE_JSON_FAILED = ERROR_CODE_BASE + 1;
    public static final String ERROR_MSG_PARSE_JSON_FAILED = "error msg parse json failed";
    /** 网络不可达 */
    public static final int ERROR_CODE_NETWORK_UNREACHABLE = ERROR_CODE_BASE + 2;
    public static final String ERROR_MSG_NETWORK_UNREACHABLE = "error msg network unreachable";
    /** 参数非法 */
    public static final int ERROR_CODE_PARAMS_INVALID = ERROR_CODE_BASE + 3;
    public static final String ERROR_MSG_PARAMS_INVALID = "error msg params invalid";
    /** 未初始化 */
    public static final int ERROR_CODE_NOT_INIT = ERROR_CODE_BASE + 4;
    /**
     * Example: NOT_INIT is 800000 + 4 = 800004, reported with this message.
     */
    public static final String ERROR_MSG_NOT_INIT = "error msg not init";
    /** 主动取消 */
    public static final int ERROR_CODE_ACTIVE_CANCEL = ERROR_CODE_BASE + 5;
    public static final String ERROR_MSG_ACTIVE_CANCEL = "error msg active cancel";
    /** 请求超时 */
    public static final int ERROR_CODE_REQUEST_TIMEOUT = ERROR_CODE_BASE + 6;
    public static final String ERROR_MSG_REQUEST_TIMEOUT = "error msg request timeout";
    /**
     * CallBack调用失败
     */
    public static final int ERROR_CODE_CALLBACK_FAILED = ERROR_CODE_BASE + 7;
    public static final String ERROR_MSG_CALLBACK_FAILED = "error msg callback failed";
    /**
     * 检查处理失败
     */
    public static final int ERROR_CODE_CHECK_PROCESS_FAILED = ERROR_CODE_BASE + 8;
    public static final String ERROR_MSG_CHECK_PROCESS_FAILED = "error msg check process failed";
    /**
     * 插件不存在
     */
    public static final int ERROR_CODE_PLUGIN_NOT_EXIST = ERROR_CODE_BASE + 9;
    /**
     * Codes run without gaps from base + 0 to base + 14, that is 800000 to 800014.
     */
    public static final String ERROR_MSG_PLUGIN_NOT_EXIST = "error msg plugin not exist";
    /** 捕获到了异常 **/
    public static final int ERROR_CODE_TRY_EXCEPTION = ERROR_CODE_BASE + 10;
    public static final String ERROR_MSG_TRY_EXCEPTION = "error msg try exception";
    /**
     * AIUNIT 内部错误
     */
    public static final int ERROR_CODE_AIUNIT_INNER_ERROR = ERROR_CODE_BASE + 11;
    public static final String ERROR_MSG_AIUNIT_INNER_ERROR = "error msg aiunit inner error";

    /**
     * 网络未连接
     */
    public static final int ERROR_CODE_NETWORK_NOT_CONNECT = ERROR_CODE_BASE + 12;

    /**
     * 上传下载超时
     */
    public static final int ERROR_CODE_UP_DOWN_LOAD_TIMEOUT = ERROR_CODE_BASE + 13;

    /**
     * 上传下载错误
     */
    public static final int ERROR_CODE_UP_DOWN_LOAD_ERROR = ERROR_CODE_BASE + 14;

    /**
     * 回调函数支持调用处理结果：成功
     **/
    public static final int REQUEST_CODE_SUCCESS = 0;

    /**
     * 关键字定义
     */
    public static final String RESPONSE_CODE_KEY = "code";
    /**
     * Field names for the code, message and data parts of a response.
     */
    public static final String RESPONSE_MESSAGE_KEY = "message";
    public static final String RESPONSE_DATA_KEY = "data";

    /**
     * 错误码
     */
    public static final String KEY_JSON_ERRORCODE = "errorCode";
    /**
     * Field names for an error's code, message and extra detail; they match the three parameters
     * of BaseCallback.onError.
     */
    public static final String KEY_JSON_ERRORMSG = "errorMsg";
    public static final String KEY_JSON_EXPENDS = "expends";
}
