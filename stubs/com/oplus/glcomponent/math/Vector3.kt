// Stand-in for the maker's GL library class Vector3: a mutable three-component float vector.
package com.oplus.glcomponent.math

class Vector3(
    @JvmField var x: Float,
    @JvmField var y: Float,
    @JvmField var z: Float
)
