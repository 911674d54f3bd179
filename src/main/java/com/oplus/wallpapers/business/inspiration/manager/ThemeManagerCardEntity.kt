/*
 * Wraps one theme for the manager grid together with selection and editing flags.
 */
package com.oplus.wallpapers.business.inspiration.manager

import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData

class ThemeManagerCardEntity(var themeData: InspirationThemeData) {
    var isSelected = false
    var isEditing = false
    override fun equals(other: Any?): Boolean {
        // Equality compares themeData and its inUse flag only; isSelected and isEditing are
        // ignored.
        return (other is ThemeManagerCardEntity) && themeData == other.themeData && themeData.inUse == other.themeData.inUse
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }

    override fun toString(): String {
        return "ThemeManagerCardEntity(themeData=$themeData)"
    }

}
