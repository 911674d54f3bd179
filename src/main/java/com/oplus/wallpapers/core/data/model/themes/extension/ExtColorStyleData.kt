/*
 * Holds one mutable temporary URI string, and bases equality, hash code and text form only on that
 * field.
 */
package com.oplus.wallpapers.core.data.model.themes.extension

data class ExtColorStyleData(
    var tempUri: String = "",
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null or a different class returns false here, so the cast below cannot fail.
        if (javaClass != other?.javaClass) return false

        other as ExtColorStyleData

        return tempUri == other.tempUri
    }

    override fun hashCode(): Int {
        return tempUri.hashCode()
    }

    override fun toString(): String {
        return "ExtColorStyleData(tempUri='$tempUri')"
    }
}
