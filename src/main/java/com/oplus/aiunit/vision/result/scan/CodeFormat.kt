package com.oplus.aiunit.vision.result.scan

/**
 * Callers store format as a plain Int; these values are the codes it holds.
 */
enum class CodeFormat(val format:Int) {
    //一维码
    ONE_BAR_CODE(0),
    //二维码
    QR_CODE(1),
    //小程序码
    WX_CODE(2),
    //抖音码
    DY_CODE(3),
    //支付宝码
    ZFB_CODE(4),
    //淘宝码
    TB_CODE(5),
}
