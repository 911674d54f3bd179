/*
 * Checks that ServiceProvider keys services by the interface class they are registered under and
 * returns null for an interface with none. It also checks that registering again under the same
 * interface replaces the earlier instance.
 */
package com.oplus.wallpapers.rely.service

import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The registry every screen reaches its part's service through (WallpapersApp fills it). */
@RunWith(RobolectricTestRunner::class)
class ServiceProviderTest {
    /**
     * Two unrelated private interfaces serve as separate keys; Second is never registered, so its
     * lookups stay null.
     */
    private interface First : IService
    private interface Second : IService

    @Test
    fun serviceIsFoundUnderItsOwnInterfaceAndALaterRegistrationReplacesIt() {
        // Two distinct objects of the same interface show replacement by identity, which
        // assertSame checks.
        val a = object : First {}
        val b = object : First {}
        assertNull(ServiceProvider.getService(Second::class.java))
        ServiceProvider.registerService(First::class.java, a)
        assertSame(a, ServiceProvider.getService(First::class.java))
        assertNull(ServiceProvider.getService(Second::class.java))
        // The second registration under First must win over the first one.
        ServiceProvider.registerService(First::class.java, b)
        assertSame(b, ServiceProvider.getService(First::class.java))
    }
}
