/*
 * Classifies one UTF-16 char at a time against fixed ranges and single values, with no state and
 * no lookup.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.utils

/**
 * Emoji test for text typed into the theme editor; a char counts as emoji when it lies in the
 * symbol, pictograph or surrogate ranges that emoji sequences are built from.
 */
object EmojiUtils {
    @JvmStatic
    fun isEmoji(c: Char): Boolean {
        // c.code is a UTF-16 unit of at most 0xFFFF, so characters above that match only through
        // the surrogate range: U+1F600 arrives as 0xD83D then 0xDE00, and both give true.
        val codepoint = c.code
        return codepoint in 0x2600..0x27BF || // Miscellaneous Symbols and Dingbats
                codepoint in 0x2300..0x23FF || // Miscellaneous Technical
                codepoint in 0x2B00..0x2BFF || // Miscellaneous Symbols and Arrows
                codepoint in 0x2900..0x297F || // Supplemental Arrows-B
                codepoint in 0x3200..0x32FF || // Enclosed CJK Letters and Months
                codepoint in 0xD800..0xDFFF || // Surrogates (astral emoji halves)
                codepoint in 0xFE00..0xFE0F || // Variation Selectors
                codepoint == 0x200D || // Zero Width Joiner
                codepoint == 0x20E3 || // Combining Enclosing Keycap
                codepoint == 0x303D || // Part Alternation Mark
                codepoint == 0x2049 || // Exclamation Question Mark
                codepoint == 0x203C || // Double Exclamation Mark
                codepoint == 0x00A9 || codepoint == 0x00AE || codepoint == 0x2122 // (c) (R) TM
    }
}
