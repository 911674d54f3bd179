/*
 * Checks that an AodTemplate whose refresh keeps the interface's default body calls
 * refreshAodClock exactly once. A dynamic proxy stands in for an implementing class.
 */
package com.oplus.wallpapers.business.themeedit.template.aod

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class AodTemplateTest {
    /** A template that keeps the default refresh refreshes its clock once. */
    @Test
    fun defaultRefreshRefreshesClock() {
        var clockRefreshes = 0
        lateinit var template: AodTemplate
        // The lateinit var lets the handler pass the proxy itself as receiver to the default body
        // in DefaultImpls. The handler returns null for every call.
        template = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AodTemplate::class.java)) { _, method, _ ->
            when (method.name) {
                "refresh" -> AodTemplate.DefaultImpls.refresh(template)
                "refreshAodClock" -> clockRefreshes++
            }
            null
        } as AodTemplate
        template.refresh()
        assertEquals(1, clockRefreshes)
    }
}
