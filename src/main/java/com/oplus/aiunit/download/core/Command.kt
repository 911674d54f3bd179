/*
 * Lists the four operations that a registered listener can be tied to.
 */
package com.oplus.aiunit.download.core

enum class Command {
    DOWNLOAD,

    UPDATE,

    QUERY,

    /**
     * 取消
     */
    CANCEL
}
