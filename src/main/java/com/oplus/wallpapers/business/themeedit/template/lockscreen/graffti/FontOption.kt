/*
 * Holds one font choice for the graffiti text: style and icon numbers plus path and resource-id
 * strings, with value equality over all four.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti

class FontOption(
    val style: Int,  // font style
    val icon: Int,   // font icon drawable
    var path: String = "", // font path
    var fontResId: String = "" // font resource id
) {
    /**
     * path and fontResId are var, so changing them alters equals and hashCode. A FontOption
     * already used as a hash set element or map key would then no longer be found.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FontOption) return false
        if (style != other.style) return false
        if (icon != other.icon) return false
        if (path != other.path) return false
        if (fontResId != other.fontResId) return false
        return true
    }

    override fun hashCode(): Int {
        var result = style
        result = 31 * result + icon
        result = 31 * result + path.hashCode()
        result = 31 * result + fontResId.hashCode()
        return result
    }

    override fun toString(): String {
        return "FontType(style=$style, icon=$icon, path=$path, fontResId=$fontResId)"
    }
}
