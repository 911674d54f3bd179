// Stand-in for the maker's AI unit SDK enum ErrorCode: result codes of AI unit calls.
package com.oplus.aiunit.core.protocol.common

enum class ErrorCode(private val code: Int) {
    kErrorNone(0),
    kErrorNotReady(1001),
    kErrorConfigInvalid(1002),
    kErrorProcessFail(1003),
    kErrorAIUnitVersionNotSupported(1004),
    UNKNOWN(-1);

    fun value(): Int = code

    companion object {
        @JvmStatic
        fun find(value: Int): ErrorCode = values().firstOrNull { it.code == value } ?: UNKNOWN
    }
}
