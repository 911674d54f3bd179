/*
 * Int parameter whose copy() casts the stored value, which fails when it is null or not an Int.
 */
package com.oplus.vfxsdk.common.parameter

internal class IntParameter(param: Param, update: ParameterListener) :
    AbstractParameter(param, update) {

    override fun copy(): Int {
        return getValue() as Int
    }
}
