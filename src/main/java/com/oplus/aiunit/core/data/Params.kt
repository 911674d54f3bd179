/*
 * Defines the shared string keys and method values, plus a few integer status codes, used to name
 * entries in parameter packages and the methods being requested. As top-level const vals they are
 * copied into callers at build time, so callers compiled before a change keep the old string. Most
 * keys follow a prefix scheme ("ai::key::", "ai::value::", "package::"), but several do not, so
 * code must always match on the exact string rather than build or parse one from a prefix.
 */
package com.oplus.aiunit.core.data

/**
 * Sdk interface define
 */
const val PARAM_KEY_METHOD_COMMON_CALL = "ai::key::method_call"
/**
 * The PARAM_KEY_METHOD_* strings use the "ai::key::" prefix while the PARAM_VALUE_METHOD_* strings
 * that follow use "ai::value::", so a method value never equals any of these key strings.
 */
const val PARAM_KEY_METHOD_CALL_SOC = "ai::key::method_call_soc"
const val PARAM_KEY_CALL_STATUS = "ai::key::call_status"
const val PARAM_KEY_DIALOG_TYPE = "ai::key::dialog_type"
const val PARAM_VALUE_METHOD_GET_SETTINGS = "ai::value::get_settings"
const val PARAM_VALUE_METHOD_SET_SETTINGS = "ai::value::set_settings"
const val PARAM_VALUE_METHOD_AUTHORIZE = "ai::value::authorize"
const val PARAM_VALUE_METHOD_GET_AUTHORIZE_STATUS = "ai::value::get_authorize_status"
const val PARAM_VALUE_METHOD_AUTHENTICATE_CHECK = "ai::value::authenticate_check"
const val PARAM_VALUE_METHOD_CHECK_PRIVACY = "ai::value::check_privacy"
const val PARAM_VALUE_METHOD_PREPARE_INNER_MODEL = "ai::value::prepare_inner_model"
const val PARAM_VALUE_METHOD_DISMISS_SETTINGS_UI = "ai::value::dismiss_settings_ui"
const val PARAM_VALUE_METHOD_REQUEST_CONFIGURATION_UPDATE =
    "ai::value::request_configuration_update"
const val PARAM_VALUE_METHOD_GET_LAST_PROVISION_TIMESTAMP =
    "ai::value::get_last_provision_timestamp"
const val PARAM_VALUE_METHOD_QUERY_VERSION_COMPACT = "ai::value::query_version_compact"
const val PARAM_VALUE_METHOD_SET_CLIENT_RUNNING_VERSION =
    "ai::value::set_client_running_version"
const val PARAM_VALUE_METHOD_PROTOCOL = "ai::value::protocol_method"
const val PARAM_VALUE_METHOD_GET_SCENE_DATA = "ai::value::get_scene_data"
const val PARAM_VALUE_METHOD_GET_LLM_SETTINGS = "ai::value::get_llm_settings"
const val PARAM_VALUE_METHOD_GET_LLM_QUEUE_STATUS = "ai::value::get_llm_queue_status"
const val PARAM_VALUE_METHOD_GET_LLM_USER_PREFERENCE_SETTINGS =
    "ai::value::get_llm_user_preference_settings"
const val PARAM_VALUE_METHOD_SET_LLM_USER_PREFERENCE_SETTINGS =
    "ai::value::set_llm_user_preference_settings"
const val PARAM_VALUE_SUB_METHOD = "ai::value::sub_method"

const val PARAM_KEY_CONFIG_UUID = "package::config_uuid"
const val PARAM_KEY_CONFIG_PACKAGE = "package::config_package"

const val PARAM_KEY_DETECTOR_TYPE = "package::detector_type"
/**
 * PARAM_KEY_OAP_ID is an alias of PARAM_KEY_DETECTOR_TYPE: both are "package::detector_type", so
 * an entry written under one is read back under the other.
 */
const val PARAM_KEY_OAP_ID = PARAM_KEY_DETECTOR_TYPE
const val PARAM_KEY_INFERENCE_CALLBACK = "package::inference_callback"
const val PARAM_KEY_UNIT_ID = "package::unit_id"
const val PARAM_KEY_UNIT_ID_LIST = "package::unit_id_list"
const val PARAM_KEY_UNIT_NAME = "package::unit_name"
/**
 * PARAM_KEY_UNIT_NAME, PARAM_KEY_DETECT_NAME and PARAM_KEY_OAP_API all resolve to
 * "package::unit_name", while PARAM_KEY_DETECT_NAME_NEW is a different key,
 * "package::detect_name". A value put under PARAM_KEY_DETECT_NAME is therefore found by
 * PARAM_KEY_UNIT_NAME but not by PARAM_KEY_DETECT_NAME_NEW.
 */
const val PARAM_KEY_DETECT_NAME = "package::unit_name"
const val PARAM_KEY_DETECT_NAME_NEW = "package::detect_name"
const val PARAM_KEY_OAP_API = PARAM_KEY_DETECT_NAME
/**
 * PARAM_KEY_DETECT_LIST is "package::detect_name_list", which is distinct from
 * PARAM_KEY_DETECT_DATA_LIST ("package::detect_data_list") further down.
 */
const val PARAM_KEY_DETECT_LIST = "package::detect_name_list"
const val PARAM_KEY_UNIT_VERSION = "package::unit_version"
const val PARAM_KEY_PACKAGE_VERSION = "package::package_version"
/**
 * The OTA and oplus version keys use the "ai::key::" prefix, while the neighbouring unit, package
 * and SDK version keys use "package::".
 */
const val PARAM_KEY_OTA_VERSION = "ai::key::ota_version"
const val PARAM_KEY_OPLUS_VERSION = "ai::key::oplus_version"
const val PARAM_KEY_SDK_VERSION = "package::sdk_version"
const val PARAM_KEY_SDK_VERSION_NAME = "package::sdk_version_name"
const val PARAM_KEY_PACKAGE_NAME = "package::package_name"
const val PARAM_KEY_ERROR_CODE = "package::error_code"
const val PARAM_KEY_ERROR_MESSAGE = "package::error_message"

const val PARAM_KEY_PRIVACY_STATUS = "ai::key::privacy_status"
/**
 * PARAM_KEY_PRIVACY_LOAD joins with a single underscore after "ai::key" instead of "::", so it
 * does not start with "ai::key::" like its neighbours.
 */
const val PARAM_KEY_PRIVACY_LOAD = "ai::key_privacy_load"

const val PARAM_KEY_DETECT_DOWNLOAD_SIZE = "ai::key::detect_download_size"

const val PARAM_KEY_UNIT_LISTENER = "package::unit_listener"

const val PARAM_KEY_UNIT_CUSTOM = "ai::key::unit_config_custom"

const val PARAM_KEY_UNIT_CHECK_SUPPORTED_RESULT = "package::unit_supported"

const val PARAM_KEY_REQUEST_CONFIG_UPDATE_RESULT = "package::request_config_update_result"

const val PARAM_KEY_SCENE_NAME = "package::scene_name"
const val PARAM_KEY_SCENE_SUPPORT = "ai::key::scene_support"
const val PARAM_KEY_SCENE_DOWNLOAD_SIZE = "ai::key::scene_download_size"
const val PARAM_KEY_SCENE_DOWNLOAD_TYPE = "ai::key::scene_download_type"
const val PARAM_KEY_LLM_SETTINGS_LIST = "ai::key::llm_settings_list"
const val PARAM_KEY_AUTHORIZE_STATUS = "ai::key::authorize_status"
const val PARAM_KEY_LLM_MODELS_STATUS = "ai::key::llm_model_status"
const val PARAM_KEY_LLM_USER_PREFERENCE_SETTINGS = "ai::key::llm_user_preference_settings"
const val PARAM_KEY_LLM_USER_PREFERENCE_RESULT = "ai::key::llm_user_preference_result"
const val PARAM_KEY_PROCESS_RETRY = "ai::key::process_retry"
const val PARAM_KEY_FILTER_ATTACH_LOCAL_LLM = "ai::key::filter_attach_local_llm"
const val PARAM_KEY_FILTER_LOCAL_LLM = "ai::key::filter_local_llm"
const val PARAM_KEY_NOTICE_DIALOG_TYPE = "ai::key::notice_dialog_type"
const val PARAM_KEY_AUTHORIZE_RESULT_CODE = "ai::key::authorize_result_code"
const val PARAM_KEY_NEED_CONFIG_UPDATE_TIME = "ai::key::need_config_update_time"
const val PARAM_KEY_COMMON_CALLBACK = "ai::key::ai_callback"
const val PARAM_KEY_DETECT_DATA_STATE = "ai::key::detect_data_state"
const val PARAM_KEY_DETECT_DATA_RUN_TYPE = "ai::key::detect_data_run_type"
const val PARAM_KEY_DETECT_DATA_LLM = "ai::key::detect_data_llm"
const val PARAM_KEY_DETECTOR_EXTRAS = "ai::key::detector_extras"
const val PARAM_KEY_API_LEVEL = "package::unit_api_level"
const val PARAM_KEY_AUTH_STYLE = "package::auth_style"
const val PARAM_KEY_CLIENT_PACKAGE_NAME = "package::client_package_name"
const val PARAM_KEY_CLIENT_PID = "package::client_pid"
const val PARAM_KEY_CLIENT_UID = "package::client_uid"
const val PARAM_KEY_AIUNIT_OCS_SWITCH = "package::aiunit_ocs_switch"
const val PARAM_KEY_DISABLE_TOAST = "ai::key::disable_toast"
const val PARAM_KEY_DETECT_DATA_AVAILABLE = "ai::key::detect_data_available"
const val PARAM_KEY_DETECT_DATA_UNAVAILABLE_SELF = "ai::key::detect_data_unavailable_self"
const val PARAM_KEY_DETECT_DATA_UNIT_INFO_LIST = "ai::key::detect_data_unit_info_list"
const val PARAM_VALUE_METHOD_GET_DETECT_DATA = "ai::value::get_detect_data"
const val PARAM_VALUE_METHOD_GET_DETECT_DATA_LIST = "ai::value::get_detect_data_list"
const val PARAM_KEY_DOWNLOAD_GROUP = "ai::key::download_group"
const val PARAM_KEY_DOWNLOAD_ENABLE = "ai::key::download_enable"
const val PARAM_KEY_SETTINGS_ENABLE = "ai::key::settings_enable"
const val PARAM_KEY_SETTINGS_UI_STATUS = "ai::key::settings_ui_status"
const val PARAM_KEY_SETTINGS_STATUS = "ai::key::settings_status"
const val PARAM_KEY_DOWNLOAD_PRIORITY = "ai::key::download_priority"
/**
 * Despite its KEY name, this string starts with "ai::value::", as do the three
 * PARAM_KEY_LOCAL_DETECT_* keys further down.
 */
const val PARAM_KEY_PRIVACY_UI_VISIBLE = "ai::value::privacy_ui_visible"
/**
 * This key uses a single colon ("package:client_messenger"), so it does not start with
 * "package::".
 */
const val PARAM_KEY_CLIENT_MESSENGER = "package:client_messenger"
const val PARAM_KEY_CLIENT_PROTOCOL = "ai::key::client_protocol"
const val PARAM_KEY_LLM_QUEUE_STATUS = "ai::key::llm_queue_status"
const val PARAM_KEY_SELL_MODE = "ai::key::sell_mode"
const val PARAM_KEY_CUSTOM_PLUGIN_ERROR_MSG = "ai::key::custom_plugin_error_msg"
const val PARAM_KEY_DETECT_CONFIG_LAST_UPDATE_TIME = "package::detect_config_last_update_time"
const val PARAM_KEY_SETTINGS_GUIDE_ENABLE = "ai::key::settings_guide_enable"
const val PARAM_KEY_SETTINGS_CALLBACK_TYPE = "ai::key::settings_callback_type"

const val PARAM_KEY_ACTIVITY_INTENT_DATA = "ai::key::activity_intent_data"
const val PARAM_KEY_LOCAL_DETECT_STATUS = "ai::value::local_detect_status"
const val PARAM_KEY_LOCAL_DETECT_SWITCH = "ai::value::local_detect_switch"
const val PARAM_KEY_LOCAL_DETECT_SWITCH_AUTO = "ai::value::local_detect_switch_auto"
const val PARAM_KEY_DETECT_DATA_LIST = "package::detect_data_list"
const val PARAM_KEY_CONFIG_LIST = "package::ai_config_list"

/**
 * METHOD_CHECK_UNIT_SUPPORTED, METHOD_INNER_CALL and METHOD_COMMON_CALL are bare strings with no
 * prefix at all.
 */
const val METHOD_CHECK_UNIT_SUPPORTED = "check_unit_supported"

/**
 * The two SoC values add a vendor segment after "ai::value::method_call_soc::", reusing the suffix
 * of PARAM_KEY_METHOD_CALL_SOC under the value prefix.
 */
const val PARAM_VALUE_METHOD_CALL_SOC_QCOM = "ai::value::method_call_soc::qcom"
const val PARAM_VALUE_METHOD_CALL_SOC_MTK = "ai::value::method_call_soc::mtk"
const val PARAM_VALUE_METHOD_SET_CLIENT_VERSION_LIST =
    "ai::value::set_client_version_list"

// AiUnit环境参数
const val PARAM_CORE_SDK_VERSION = "package::core_sdk_version"
/**
 * PARAM_CORE_SDK_VERSION, just above, and these two init keys share "package::", but the stored
 * names, "start_time" and "cost_time", differ from the constant names.
 */
const val PARAM_INIT_START_TIME = "package::start_time"
const val PARAM_INIT_DURATION_TIME = "package::cost_time"

/**
 * LLM request status
 */
const val LLM_STATUS_NO_QUEUE = 0
/**
 * The LLM status codes are not in declaration order: LLM_STATUS_NO_QUEUE above is 0, SUCCESS is 3,
 * FAILED is 2 and NO_NEED is -1. Compare against the named constants with equality rather than
 * less-than or greater-than; a test such as status >= LLM_STATUS_FAILED is true for both 2 and 3.
 */
const val LLM_STATUS_SUCCESS = 3
const val LLM_STATUS_FAILED = 2
const val LLM_STATUS_NO_NEED = -1

const val METHOD_INNER_CALL = "inner_call"
const val METHOD_COMMON_CALL = "common_call"

// ocr性能设置参数
const val PARAM_PARAMETERS_PERFORMANCE_OCR_AR = "package::parameters_performance::ocr_ar"
/**
 * Each OCR performance key is "package::parameters_performance::" followed by the matching
 * DetectName value, for example "ocr_ar" for DetectName.VISION_OCR_AR. Keeping these three equal
 * to those names needs both places edited together.
 */
const val PARAM_PARAMETERS_PERFORMANCE_OCR_DETECTION =
    "package::parameters_performance::ocr_detection"
const val PARAM_PARAMETERS_PERFORMANCE_OCR_RECOGNITION =
    "package::parameters_performance::ocr_recognition"
