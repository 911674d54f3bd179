// Stand-in for the maker's VFX engine surface target: a Surface a COEEngine pass renders into, with its colour standard.
package com.oplus.vfxsdk.naive.coe.api.surface

import android.view.Surface
import com.oplus.vfxsdk.naive.COEEngine

class SurfaceTarget(val surface: Surface, val colorStandardType: Int)

fun COEEngine.createSurfaceTarget(surface: Surface, colorStandardType: Int): SurfaceTarget =
    SurfaceTarget(surface, colorStandardType)
