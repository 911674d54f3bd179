// Stand-in for the maker's UI library default spring interpolator f: a spring without overshoot.
package com.garberex.appcompat.animation

open class f : i(DEFAULT_RESPONSE, 0.0) {
    private companion object {
        const val DEFAULT_RESPONSE = 0.35
    }
}
