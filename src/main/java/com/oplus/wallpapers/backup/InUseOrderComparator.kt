package com.oplus.wallpapers.backup

import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData

/** Compare the in use order in inspiration theme */
internal class InUseOrderComparator : Comparator<InspirationThemeData?> {

  /**
   * Higher inUse sorts first; a null element throws NullPointerException.
   */
  override fun compare(o1: InspirationThemeData?, o2: InspirationThemeData?): Int {
    return compareValues(o2!!.inUse, o1!!.inUse)
  }
}
