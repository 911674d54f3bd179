package com.oplus.wallpapers.backup

import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData

/**
 * Orders inspiration themes by their update time, descending
 */
internal class UpdateTimeComparator : Comparator<InspirationThemeData> {

  /**
   * Larger updateTime sorts first; a null element throws NullPointerException.
   */
  override fun compare(o1: InspirationThemeData?, o2: InspirationThemeData?): Int {
    return compareValues(o2!!.updateTime, o1!!.updateTime)
  }
}
