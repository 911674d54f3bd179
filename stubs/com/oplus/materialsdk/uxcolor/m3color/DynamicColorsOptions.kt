// Stand-in for the maker's colour SDK class DynamicColorsOptions: the seed colour a scheme is made from.
package com.oplus.materialsdk.uxcolor.m3color

class DynamicColorsOptions private constructor(private val seedColor: Int?) {

    fun getSeedColor(): Int? = seedColor

    class Builder {
        private var seed: Int? = null

        fun setSeedSource(color: Int): Builder = apply { seed = color }

        fun build(): DynamicColorsOptions = DynamicColorsOptions(seed)
    }
}
