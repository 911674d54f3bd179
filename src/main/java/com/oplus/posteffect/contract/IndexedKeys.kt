/*
 * Builds per-index Bundle keys: index 0 keeps the base key, and any other index is appended in
 * brackets, e.g. index 2 gives "key[2]".
 */
package com.oplus.posteffect.contract

/**
 * 统一索引化 key 的生成规则。
 */
object IndexedKeys {
    fun indexedKey(baseKey: String, i: Int): String {
        return if (i == 0) baseKey else "$baseKey[$i]"
    }
}
