// Stand-in for the maker's VFX engine renderer: one effect of a COEEngine scene, an ordered list of passes.
package com.oplus.vfxsdk.naive.coe.engine

class Renderer(val index: Int) {
    private val passes = ArrayList<Pass>()

    /** Pass [index]; passes are made as the scene asks for them. Null for a negative index. */
    fun getPass(index: Int): Pass? {
        if (index < 0) return null
        synchronized(passes) {
            while (passes.size <= index) passes.add(Pass(passes.size))
            return passes[index]
        }
    }

    fun passCount(): Int = synchronized(passes) { passes.size }

    /** Sets uniform [name] of pass [passIndex]. */
    fun setParameter(passIndex: Int, name: String, values: Array<*>) {
        getPass(passIndex)?.setParameter(name, values)
    }
}
