// Stand-in for the maker's UI library class COUIStatementPanelStateChangeListener: statement panel layouts and the size limits that pick them.
package com.garberex.appcompat.statement

interface COUIStatementPanelStateChangeListener {

    enum class PanelStatusTypeEnum { NORMAL, SMALL_LAND, SPLIT_SCREEN, TINY, MINI }

    /** A size limit in dp. */
    class Limit(val value: Int)

    fun onPanelStatusChanged(status: PanelStatusTypeEnum)

    companion object {
        private val TINY_WIDTH = Limit(360)
        private val SPLIT_SCREEN_HEIGHT = Limit(480)

        /** Windows narrower than this are tiny. */
        @JvmStatic
        fun a(): Limit = TINY_WIDTH

        /** Windows no taller than this are split-screen. */
        @JvmStatic
        fun b(): Limit = SPLIT_SCREEN_HEIGHT
    }
}
