// Stand-in for the maker's colour SDK enum MaterialStyle: which Material 3 scheme variant a seed colour produces.
package com.oplus.materialsdk.uxcolor.color

enum class MaterialStyle {
    /** Colours that stay close to the seed (Material SchemeContent). */
    CONTENT
}
