/*
 * Receives parameter updates, where implementers must write only onValueSet.
 */
package com.oplus.vfxsdk.common.parameter

import com.oplus.vfxsdk.common.ParamSource

interface ParameterListener {

    /**
     * 外部可以监听这个入参的源头
     */
    fun onChanged(source: ParamSource?, key: String, value: Any, index: Int) {
        // The default drops source and index and forwards only the key and value.
        onValueSet(key, value)
    }

    /**
     * 入参自己监听自己的变动
     */
    fun onValueSet(key: String, value: Any)
}
