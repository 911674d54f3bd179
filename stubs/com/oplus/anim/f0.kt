// Stand-in for the maker's animation library composition factory (named f0 by its callers): loads a composition from JSON text, a raw resource or an asset.
package com.oplus.anim

import android.content.Context

object f0 {
    class Task(private val result: a_2?, val exception: Throwable?) {
        fun b(): a_2? = result
    }

    private fun load(block: () -> String): Task = try {
        Task(a_2.fromJson(block()), null)
    } catch (e: Exception) {
        Task(null, e)
    }

    @JvmStatic
    fun s(json: String, cacheKey: String?): Task = load { json }

    @JvmStatic
    fun v(context: Context, rawRes: Int): Task =
        load { context.resources.openRawResource(rawRes).bufferedReader().use { it.readText() } }

    @JvmStatic
    fun l(context: Context, assetName: String): Task =
        load { context.assets.open(assetName).bufferedReader().use { it.readText() } }
}
