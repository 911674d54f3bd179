// Stand-in for the maker's UI library class COUICardListHelper: card backgrounds for grouped list items.
package com.garberex.appcompat.cardlist

import android.view.View

object COUICardListHelper {
    @JvmStatic
    fun setItemCardBackground(view: View?, position: Int) = a_2.d(view, position)
}
