package com.oplus.wallpapers.backup

import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData

/** Orders inspiration themes by their in-use value, descending */
internal class InUseComparator : Comparator<InspirationThemeData?> {

  /**
   * Passing o2 first gives descending order; a null element throws NullPointerException.
   */
  override fun compare(o1: InspirationThemeData?, o2: InspirationThemeData?): Int {
    return compareValues(o2!!.inUse, o1!!.inUse)
  }
}
