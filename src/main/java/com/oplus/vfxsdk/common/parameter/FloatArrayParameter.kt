/*
 * Float-array parameter whose copy() returns a clone, so callers cannot change the stored array.
 */
package com.oplus.vfxsdk.common.parameter

internal class FloatArrayParameter(param: Param, update: ParameterListener) :
    AbstractParameter(param, update) {

    override fun copy(): FloatArray {
        return (getValue() as FloatArray).clone()
    }
}
