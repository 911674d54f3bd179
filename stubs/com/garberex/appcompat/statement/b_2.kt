// Stand-in for the maker's UI library statement link span b_2: a COUIClickableSpan that subclasses give their click.
package com.garberex.appcompat.statement

import android.content.Context
import com.garberex.appcompat.clickablespan.COUIClickableSpan

open class b_2(context: Context) : COUIClickableSpan(context)
