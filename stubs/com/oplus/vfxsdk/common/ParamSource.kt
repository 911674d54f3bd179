// Stand-in for the maker's VFX SDK type ParamSource: the source object a parameter is resolved from or reported to.
package com.oplus.vfxsdk.common

interface ParamSource
