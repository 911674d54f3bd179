package com.oplus.wallpapers.business.themeedit.edit.aicopywriter

/**
 * @desc 请求response，data数据类型
 */
data class Data(
    val code: Int,
    val requestId: String,
    val result: String,
    val resultStyle: String,
    val resStream: String,
    val msg: String
    )
