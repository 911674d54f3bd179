// Stand-in for the maker's UI library fling scroller g: the scroller b_2.
package com.garberex.appcompat.scroll

import android.content.Context

open class g(context: Context) : b_2(context)
