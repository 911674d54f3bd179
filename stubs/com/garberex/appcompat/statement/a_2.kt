// Stand-in for the maker's UI library statement movement method a_2: lets links in statement text be tapped.
package com.garberex.appcompat.statement

import android.text.method.LinkMovementMethod

object a_2 : LinkMovementMethod()
