/*
 * Acts as a frame-available callback for a COE engine: on each new frame it copies the u_MainTex
 * texture's transform matrix into u_STMatrix on passes 1 and 2 of renderer 0, then requests a
 * render.
 */
package com.oplus.wallpapers.business.themeedit.edit.olive

import com.oplus.vfxsdk.naive.COEEngine
import com.oplus.vfxsdk.naive.coe.api.FrameAvailableListener

class OliveViewModelInitCOETexture1(private val coeEngine: COEEngine) : FrameAvailableListener {

    override fun onFrameAvailableListener() {
        coeEngine.getRenderer(0)?.getPass(1)?.setParameter(
            "u_STMatrix",
            coeEngine.getTexture(0, "u_MainTex")?.getTransformMatrix()
        )
        coeEngine.getRenderer(0)?.getPass(2)?.setParameter(
            "u_STMatrix",
            coeEngine.getTexture(0, "u_MainTex")?.getTransformMatrix()
        )
        coeEngine.requestRender()
    }
}
