/*
 * Kept data class describing one animation of a named uniform: its type, Bézier values, target
 * value and duration, with hand-written equals and hashCode over all five fields.
 */
package com.oplus.vfxsdk.common

import androidx.annotation.Keep

@Keep
data class Anim(
    val uniformName: String, val type: String, val bezier: Array<Float>, val value: Any, val duration: Long
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Anim) return false

        if (uniformName != other.uniformName) return false
        if (type != other.type) return false
        // Arrays compare by reference here, so two Anims with distinct bezier arrays of equal
        // content are unequal, although hashCode still gives them the same hash.
        if (bezier != other.bezier) return false
        if (value != other.value) return false
        if (duration != other.duration) return false

        return true
    }

    override fun hashCode(): Int {
        var result = uniformName.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + bezier.contentHashCode()
        result = 31 * result + value.hashCode()
        result = 31 * result + duration.hashCode()
        return result
    }
}
