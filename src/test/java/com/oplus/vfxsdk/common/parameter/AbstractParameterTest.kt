/*
 * Checks that FloatParameter stores a null passed to setValueAndNotify and does not report it to
 * its listener.
 */
package com.oplus.vfxsdk.common.parameter

import android.animation.TimeInterpolator
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AbstractParameterTest {

    @Test
    fun clearingAValueToNullStoresItWithoutACrash() {
        val reported = mutableListOf<Any>()
        val listener = object : ParameterListener {
            override fun onValueSet(key: String, value: Any) {
                reported += value
            }
        }
        val parameter = FloatParameter(Param("alpha", 1f, TimeInterpolator { it }), listener)

        parameter.setValueAndNotify(null)

        assertNull(parameter.getValue())
        // onValueSet takes a non-null Any, so a null cannot be handed to it; the list must stay
        // empty.
        assertTrue(reported.isEmpty())
    }
}
