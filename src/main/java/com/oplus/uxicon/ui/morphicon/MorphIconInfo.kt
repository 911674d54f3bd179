/*
 * Holds the inputs that identify a morph icon: component, package, function type, config and
 * format. It also reports whether any are missing and gives value equality over all five.
 */
package com.oplus.uxicon.ui.morphicon

import android.content.ComponentName
import android.text.TextUtils
import com.oplus.uxicon.helper.IconConfig

@Suppress("unused")
class MorphIconInfo(
    var componentName: ComponentName? = null,
    var packageName: String? = null,
    var iconFuncType: Int? = null,
    var iconConfig: IconConfig? = null,
    var iconFormat: IconFormat? = null
) {
    /**
     * True when any field is missing; an empty package name counts as missing.
     */
    fun isIncomplete(): Boolean {
        return this.componentName == null || TextUtils.isEmpty(this.packageName)
                || this.iconFuncType == null || this.iconFormat == null || this.iconConfig == null
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MorphIconInfo) return false
        if (componentName != other.componentName) return false
        if (packageName != other.packageName) return false
        if (iconFuncType != other.iconFuncType) return false
        if (iconConfig != other.iconConfig) return false
        if (iconFormat != other.iconFormat) return false
        return true
    }

    /**
     * Uses the same five fields as equals, so equal instances hash alike. Every field is var, so
     * changing one after insertion into a hash map changes the hash.
     */
    override fun hashCode(): Int {
        var result = componentName?.hashCode() ?: 0
        result = 31 * result + (packageName?.hashCode() ?: 0)
        result = 31 * result + (iconFuncType?.hashCode() ?: 0)
        result = 31 * result + (iconConfig?.hashCode() ?: 0)
        result = 31 * result + (iconFormat?.hashCode() ?: 0)
        return result
    }

    /**
     * componentName is not included in the string.
     */
    override fun toString(): String {
        return "MorphIconInfo(pkgName=$packageName, iconFuncType=$iconFuncType, iconConfig=$iconConfig, iconFormat=$iconFormat)"
    }
}
