package com.oplus.effectengine

import android.graphics.Bitmap

/**
 * 名称：图形渲染结果返回回调
 * 功能：在效果处理完成后返回结果
 */
interface EffectResultCallback {
    /**
     * 效果结果成功返回
     * @param result 结果图像
     */
    fun onEffectDone(result: Bitmap)
}
