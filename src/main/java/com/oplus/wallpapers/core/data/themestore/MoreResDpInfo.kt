package com.oplus.wallpapers.core.data.themestore

/**
 * 全局依赖的主题包的信息
 *
 * @property dpPath    主题包路径
 * @property moreResName    加载商店主题包的名称
 */
data class MoreResDpInfo(val dpPath: String, val moreResName: String?)
