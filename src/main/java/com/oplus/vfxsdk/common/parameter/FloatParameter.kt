/*
 * Float parameter whose copy() casts the stored value, which fails when it is null or not a Float.
 */
package com.oplus.vfxsdk.common.parameter

internal class FloatParameter(param: Param, update: ParameterListener) :
    AbstractParameter(param, update) {

    override fun copy(): Float {
        return getValue() as Float
    }
}
