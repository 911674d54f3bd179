/*
 * Enumerates game types, each carrying a lowercase string alias.
 */
package com.oplus.aiunit.vision.common

/**
 * @des 游戏类型
 */
enum class GameType(val alias: String) {
    WZ("wz"),
    CJ("cj")
}
