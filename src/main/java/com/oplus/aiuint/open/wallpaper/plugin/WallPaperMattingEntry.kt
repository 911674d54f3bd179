/*
 * Carries the matting options that the input slot serializes to JSON. An IntArray compares by
 * identity, so equals and hashCode are overridden to treat labelArray by its contents.
 */
package com.oplus.aiuint.open.wallpaper.plugin

data class WallPaperMattingEntry(
    val isNormalMode: Boolean,
    val aestheticsScore: Float,
    val labelArray: IntArray,
    val onlyCheck: Boolean = false
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as WallPaperMattingEntry

        if (isNormalMode != other.isNormalMode) return false
        if (aestheticsScore != other.aestheticsScore) return false
        // For example, two separately created intArrayOf(1, 2) arrays count as equal here.
        if (!labelArray.contentEquals(other.labelArray)) return false
        if (onlyCheck != other.onlyCheck) return false

        return true
    }

    override fun hashCode(): Int {
        var result = isNormalMode.hashCode()
        result = 31 * result + aestheticsScore.hashCode()
        // Hashing by contents keeps equal entries hashing alike.
        result = 31 * result + labelArray.contentHashCode()
        result = 31 * result + onlyCheck.hashCode()
        return result
    }
}
