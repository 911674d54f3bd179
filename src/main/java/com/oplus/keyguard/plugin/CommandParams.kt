/*
 * Identifies a command by destination and name. Equality and hashing ignore isSent and extras, so
 * two commands with the same toWhere and command are equal whatever their payload or sent flag.
 */
package com.oplus.keyguard.plugin

import android.os.Bundle

internal class CommandParams(
    val toWhere: Int,
    val command: String
) {
    var isSent: Boolean = false
    var extras: Bundle? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is CommandParams) return false

        if (this.toWhere != other.toWhere) return false
        if (this.command != other.command) return false

        return true
    }

    override fun hashCode(): Int {
        var result = toWhere
        result = 31 * result + command.hashCode()

        return result
    }

    override fun toString(): String {
        return "CommandParams(toWhere=$toWhere, command=$command)"
    }
}
