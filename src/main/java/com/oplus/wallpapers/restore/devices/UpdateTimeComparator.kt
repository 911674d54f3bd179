/*
 * Orders themes with the larger updateTime first, since the arguments to compareValues are
 * swapped.
 */
package com.oplus.wallpapers.restore.devices

import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData

/** 用于主题的排序 */
class UpdateTimeComparator : Comparator<InspirationThemeData> {
    override fun compare(a: InspirationThemeData, b: InspirationThemeData): Int {
        return compareValues(b.updateTime, a.updateTime)
    }
}
