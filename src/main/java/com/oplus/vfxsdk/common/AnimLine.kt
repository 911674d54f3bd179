/*
 * Kept animation track for one uniform of a node: identifiers, UniformType, index, last time,
 * keyframes and an optional ParamSource. The pop resolver and update listener are mutable extras
 * declared outside the constructor, so equals and hashCode ignore them.
 */
package com.oplus.vfxsdk.common

import androidx.annotation.Keep
import com.oplus.vfxsdk.common.parameter.ParameterListener
import com.oplus.vfxsdk.common.parameter.ParameterResolver

@Keep
data class AnimLine(
    val nodeId: String,
    val key: String,
    val name: String,
    val type: UniformType,
    val index: Int,
    val lastTime: Float,
    val animKeys: Array<KeyFrame>,
    var channelData: ParamSource?
) {

    var pop: ParameterResolver? = null
    var update: ParameterListener? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AnimLine) return false

        if (nodeId != other.nodeId) return false
        if (key != other.key) return false
        if (name != other.name) return false
        if (type != other.type) return false
        if (index != other.index) return false
        // lastTime compares through compareTo to agree with Float.hashCode, so a NaN lastTime
        // still equals itself.
        if (lastTime.compareTo(other.lastTime) != 0) return false
        // animKeys compares by array reference, while hashCode hashes its content.
        if (animKeys != other.animKeys) return false
        return channelData == other.channelData
    }

    override fun hashCode(): Int {
        var result = nodeId.hashCode()
        result = 31 * result + key.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + index.hashCode()
        result = 31 * result + lastTime.hashCode()
        result = 31 * result + animKeys.contentHashCode()
        result = 31 * result + (channelData?.hashCode() ?: 0)
        return result
    }
}
