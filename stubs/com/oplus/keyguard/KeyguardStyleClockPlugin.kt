// Stand-in for the keyguard style plug-in package (com.oplus.keyguard.clock.*): the clock plug-in class the host loads from it by name.
package com.oplus.keyguard

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.widget.TextView
import java.util.Date
import java.util.function.BiConsumer
import java.util.function.BiPredicate
import java.util.function.IntFunction

/** A clock view (view type 0) showing the time the host sets, keeping the view state it is given and answering its visible rect. */
class KeyguardStyleClockPlugin(host: Context, pluginContext: Context) : TextView(host),
    IntFunction<View?>, BiConsumer<String?, Bundle?>, BiPredicate<BiConsumer<String, Bundle>, Boolean> {
    /** The shared personality clocks package also names the clock package to show. */
    constructor(host: Context, pluginContext: Context, clockPackage: String) : this(host, pluginContext)

    var viewState = -1
        private set
    private val callbacks = mutableSetOf<BiConsumer<String, Bundle>>()
    private var rendering = false

    init { showTime(System.currentTimeMillis()) }

    private fun showTime(time: Long) { text = DateFormat.getTimeFormat(context).format(Date(time)) }

    override fun apply(type: Int): View? = if (type == 0) this else null

    override fun accept(event: String?, data: Bundle?) {
        when (event) {
            "setTime" -> showTime(data!!.getLong("time"))
            "onViewStateChanged" -> viewState = data!!.getInt("viewState")
            // The host's reset asks for a fresh render; the plug-in answers once it has drawn, as the real one does
            // (a reset the host makes while handling that answer asks for nothing new).
            "reset" -> if (!rendering) try { rendering = true; callbacks.toList().forEach { it.accept("renderFinish", Bundle()) } } finally { rendering = false }
            "getClockVisibleRect" -> Bundle().apply { putParcelable("visibleRect", Rect().also { getGlobalVisibleRect(it) }) }
                .let { reply -> callbacks.forEach { it.accept("onVisibleRectReturn", reply) } }
        }
    }

    override fun test(callback: BiConsumer<String, Bundle>, register: Boolean): Boolean =
        if (register) callbacks.add(callback) else callbacks.remove(callback)
}
