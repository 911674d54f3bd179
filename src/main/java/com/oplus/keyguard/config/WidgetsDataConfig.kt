/*
 * Immutable widget layout config: a rows-by-columns container size, which defaults to 1 by 4, plus
 * a grid data string. toString prints each container dimension separately.
 */
package com.oplus.keyguard.config

import kotlin.Pair

data class WidgetsDataConfig(
    val containerSize: Pair<Int, Int> = Pair(DEFAULT_CONTAINER_ROWS, DEFAULT_CONTAINER_COLS),
    val gridDataString: String? = "",
) : Config() {
    companion object {
        const val DEFAULT_CONTAINER_ROWS = 1
        const val DEFAULT_CONTAINER_COLS = 4
    }

    override fun toString(): String {
        return "containerRows=${containerSize.first}" +
                ", containerCols=${containerSize.second}" +
                ", gridDataString=${gridDataString}"
    }
}
