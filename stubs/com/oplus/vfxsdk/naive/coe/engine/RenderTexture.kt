// Stand-in for the maker's VFX engine class RenderTexture: an off-screen render target of a COEEngine with one or more colour attachments.
package com.oplus.vfxsdk.naive.coe.engine

class RenderTexture(val owner: Any?, val width: Int, val height: Int, val attachments: List<Texture> = emptyList()) {
    fun release() {
        attachments.forEach { it.release() }
    }
}
