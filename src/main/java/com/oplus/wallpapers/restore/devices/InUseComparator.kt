/*
 * Orders themes by descending inUse, since b is compared against a.
 */
package com.oplus.wallpapers.restore.devices

import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData

/** 用于在应用主题的排序 */
class InUseComparator : Comparator<InspirationThemeData> {
    override fun compare(a: InspirationThemeData, b: InspirationThemeData): Int {
        return compareValues(b.inUse, a.inUse)
    }
}
