// Stand-in for the maker's blur-effect library class com.oplus.posteffect.agsl.ShaderItem: one named piece of a blur drawable's AGSL shader.
package com.oplus.posteffect.agsl

class ShaderItem(val name: String, val source: String)
