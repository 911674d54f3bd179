// Stand-in for the maker's UI library spring config c: SpringConfigBuilder under the name callers use.
package com.garberex.appcompat.animation.dynamicanimation

open class c : SpringConfigBuilder {
    constructor() : super()
    constructor(finalPosition: Float) : super(finalPosition)
}
