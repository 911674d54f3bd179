/*
 * Holds the string keys for download parameters: one key carries the request command, and the
 * others carry response fields such as group name, state, breakpoint, sizes, error code and speed.
 */
package com.oplus.aiunit.download.utls

const val PARAM_KEY_DOWNLOAD_REQUEST_COMMAND: String = "ai::download::key::request_command"

/**
 * Every key below shares the same prefix and differs only in its last segment.
 */
const val PARAM_KEY_DOWNLOAD_RESPONSE_COMMAND: String = "ai::key::download::response_command"
const val PARAM_KEY_DOWNLOAD_GROUP_NAME: String = "ai::key::download::group_name"
const val PARAM_KEY_DOWNLOAD_STATE: String = "ai::key::download::state"
const val PARAM_KEY_DOWNLOAD_FROM_BREAKPOINT: String = "ai::key::download::breakpoint"
const val PARAM_KEY_DOWNLOAD_FULL_SIZE: String = "ai::key::download::full_size"
const val PARAM_KEY_DOWNLOAD_OFFSET_SIZE: String = "ai::key::download::offset_size"
const val PARAM_KEY_DOWNLOAD_ACTUAL_SIZE: String = "ai::key::download::actual_size"
const val PARAM_KEY_DOWNLOAD_ERROR_CODE: String = "ai::key::download::error_code"
const val PARAM_KEY_DOWNLOAD_SPEED: String = "ai::key::download::speed"
