/*
 * Sorts inspiration themes by update time, descending, and a null argument throws a
 * NullPointerException.
 */
package com.oplus.wallpapers.backup

import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData

internal class UpdateTimeOrderComparator : Comparator<InspirationThemeData?> {

  override fun compare(o1: InspirationThemeData?, o2: InspirationThemeData?): Int {
    return compareValues(o2!!.updateTime, o1!!.updateTime)
  }
}
