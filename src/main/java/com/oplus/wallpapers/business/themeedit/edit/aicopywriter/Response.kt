package com.oplus.wallpapers.business.themeedit.edit.aicopywriter

/**
 * @desc 请求response数据类型
 */
data class Response(
    val code: Int,
    val msg: String,
    val data: Data
)
