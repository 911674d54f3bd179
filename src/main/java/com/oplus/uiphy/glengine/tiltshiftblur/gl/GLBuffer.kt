/*
 * Describes a GL buffer resource: its CPU-side data plus creation parameters (target, usage, size
 * and per-attribute layout entries), reported under the resource type "buffer".
 */
package com.oplus.uiphy.glengine.tiltshiftblur.gl

import java.nio.Buffer

interface GLBuffer : GlResource {
    data class Parameters(
        val target: Int,
        val usage: Int,
        val size: Int,
        val metas: List<MetaData>,
    )

    data class MetaData(
        val location: Int,
        val size: Int,
        val type: Int,
        val normalized: Boolean,
        val stride: Int,
        val offset: Int,
    )

    val data: Buffer
    val parameters: Parameters

    override val type: String
        get() = "buffer"

    companion object {
        const val INVALID = -1
    }
}
